/*
 * Built-in "self" function whose arguments pass through unevaluated and whose derivative is the
 * function node itself. A two-child argument is read as a node and a level. At level 1 each child
 * of the node is evaluated and the results are discarded; the node itself is returned in every
 * case.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.SimpleMath;

public class Self extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Self()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "self" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException 
	{
		// Any other child count returns the argument as it is.
		if ( varSeq.jjtGetNumChildren() == 2 )
		{
			SimpleNode node = (SimpleNode) varSeq.jjtGetChild( 0 );
			SimpleNode levelNode = (SimpleNode) varSeq.jjtGetChild( 1 );
			// A non-integer level, for example a name, returns the node without evaluating
			// anything; integer levels other than 1 do the same.
			if ( !SimpleMath.isInteger( levelNode ) )
			   return node;
			int level = SimpleMath.integerVal( levelNode );
			
			if ( level == 1 )
				evaluateChildren( node, c );
			return node;
		}
		return varSeq;
	}

	// evaluate the children of "parent"
	public void evaluateChildren( SimpleNode parent, Cases c ) throws EvalException
	{
		for ( int i = 0; i < parent.jjtGetNumChildren(); i++ )
		{
			SimpleNode child = (SimpleNode)parent.jjtGetChild( i );
			child.eval( c );
		}
	}

	public SimpleNode evaluateArgs( SimpleNode varSeq ) throws EvalException {
		return evaluateArgs( varSeq, null );
	}
	
	public SimpleNode evaluateArgs( SimpleNode varSeq, Cases c ) throws EvalException {
		return varSeq;
	}
	
	public SimpleNode getDerivative( SimpleNode fNode, ASTNameNode varNode ) throws EvalException {
		return fNode;
	}

}
