/*
 * Built-in function registered as "eval". evaluateArgs passes the argument through untouched,
 * while evaluate runs a single eval on it under the given cases and returns that value.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Eval extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Eval()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "eval" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// The node's type decides the result; the base SimpleNode eval returns the node itself.
		return varSeq.eval( c );
	}

	public SimpleNode evaluateArgs( SimpleNode varSeq ) throws EvalException {
		return evaluateArgs( varSeq, null );
	}

		// just return the args for eval
	public SimpleNode evaluateArgs( SimpleNode varSeq, Cases c ) throws EvalException {
		return varSeq;
	}
}
