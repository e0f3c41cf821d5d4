/*
 * Clears the protect flag of a named function and returns the name. Definitions and bindings check
 * this flag before replacing a name.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.Function;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/** unprotect(f): undoes protect(f), so that f may be redefined or cleared. */
public class UnProtect extends SimpleFunction
	implements MathParserTreeConstants 
{

	public UnProtect()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "unprotect" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// Only a bare name is accepted, not an expression that evaluates to one.
		if ( !(varSeq instanceof ASTNameNode) )
			throw new EvalException( "error: argument to unprotect must be a function name" );

		Function f = kernel.getFunction( (ASTNameNode) varSeq );
		// An unknown name gives null and changes nothing.
		if ( f == null ) 
			return null;

		f.protect = false;
		return varSeq;
	}
}
