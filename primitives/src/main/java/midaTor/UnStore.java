/*
 * Turns off value storing for a named function by clearing its storeVals flag, and returns the
 * name.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.Function;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/** unstore(f): undoes store(f); f no longer remembers the values it computes. */
public class UnStore extends SimpleFunction
	implements MathParserTreeConstants 
{

	public UnStore()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "unstore" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// Only a bare name is accepted, not an expression that evaluates to one.
		if ( !(varSeq instanceof ASTNameNode) )
			throw new EvalException( "error: argument to unstore must be a function name" );

		Function f = kernel.getFunction( (ASTNameNode) varSeq );
		// An unknown name gives null and leaves everything unchanged.
		if ( f == null ) 
			return null;

		f.storeVals = false;
		return varSeq;
	}
}
