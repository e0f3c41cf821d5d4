/*
 * Built-in function registered as "clear": it removes a single name from the kernel and returns
 * that name node as its result.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Clear extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Clear()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "clear" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// Only a bare name can be cleared; any other argument returns the kernel's null value and
		// clears nothing.
		if (!(varSeq instanceof ASTNameNode)) return Clear.kernel.nullValue;
		
		Clear.kernel.clearName( (ASTNameNode)varSeq );
		return varSeq;
	}

}
