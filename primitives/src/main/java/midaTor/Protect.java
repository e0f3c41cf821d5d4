/*
 * Built-in "protect" function: given a function name, it looks the function up in the kernel, sets
 * its protect flag and returns the name.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.Function;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Protect extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Protect()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "protect" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		if ( !(varSeq instanceof ASTNameNode) )
			throw new EvalException( "error: argument to protect must be a function name" );

		Function f = kernel.getFunction( (ASTNameNode) varSeq );
		// An unknown name returns null without error, unlike a non-name argument, which throws.
		if ( f == null ) 
			return null;

		f.protect = true;
		return varSeq;
	}
}
