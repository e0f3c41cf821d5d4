/*
 * Built-in "store" function: for a function name it sets that kernel function's storeVals flag and
 * returns the name. It follows the same steps as protect, but sets a different flag.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.Function;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Store extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Store()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "store" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// Non-name arguments throw; a name the kernel does not know returns null.
		if ( !(varSeq instanceof ASTNameNode) )
			throw new EvalException( "error: argument to store must be a function name" );

		Function f = kernel.getFunction( (ASTNameNode) varSeq );
		if ( f == null ) 
			return null;

		f.storeVals = true;
		return varSeq;
	}
}
