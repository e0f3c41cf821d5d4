/*
 * Built-in "equal" function: it evaluates two expressions under the same cases and returns a
 * boolean constant node. The sequence overloads take the first two children of the argument as the
 * operands.
 */
package midaTor;

import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.MathEqual;

public class Equal extends SimpleFunction
	implements MathParserTreeConstants
{

    public Equal()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "equal" );
    }
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, (Cases)null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
  		
		// Further children are ignored.
		SimpleNode op1 = (SimpleNode) varSeq.jjtGetChild( 0 );
		SimpleNode op2 = (SimpleNode) varSeq.jjtGetChild( 1 );
		return evaluate( op1, op2, c );
	}
	
	public SimpleNode evaluate( SimpleNode op1, SimpleNode op2 ) throws EvalException {
		return evaluate( op1, op2, (Cases)null );
	}
	
	public SimpleNode evaluate( SimpleNode op1, SimpleNode op2, Cases c ) throws EvalException
	{
		ASTBoolConstNode result = new ASTBoolConstNode( 47 );
		
	    op1 = op1.eval( c );
		op2 = op2.eval( c );
		
		// Mathematical equality is tried first; failing that, contentEquals on the evaluated nodes
		// decides, and by default it matches their string forms.
		if ( MathEqual.equals( op1, op2, c ) )
			result.val = true;
		else if ( op1.contentEquals( op2 ) )
			result.val = true;
		else
			result.val = false;
		return result;
	}		
}
