/*
 * Built-in function registered as "holdfunction". evaluateArgs hands its argument through without
 * evaluation, and evaluate reduces any argument that is not a function call by calling that
 * argument's eval under the given cases.
 */
package midaTor;

import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class HoldFunction extends SimpleFunction
	implements MathParserTreeConstants 
{

	public HoldFunction()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "holdfunction" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// Only function-call nodes get past this check; anything else, such as a name or a
		// sequence, is evaluated directly and returned.
		if (!(varSeq instanceof ASTFuncCallNode)) return varSeq.eval( c );
		
		ASTFuncCallNode fCall = (ASTFuncCallNode)varSeq;
		
		ASTFuncCallNode f = new ASTFuncCallNode( 38 );
		
				return null;
	
	}
	
	//	evaluate just the args of hold functions
	public SimpleNode evaluateArgs( SimpleNode varSeq ) throws EvalException {
		return evaluateArgs( varSeq, null );
	}
	
	public SimpleNode evaluateArgs( SimpleNode varSeq, Cases c ) throws EvalException {
		//	HoldFunction's dont eval there args
		return varSeq;
	}

}
