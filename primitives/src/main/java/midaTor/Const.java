/*
 * Built-in function registered as "const": it wraps whatever argument it receives in a new
 * ConstNode.
 */
package midaTor;

import parser.ASTNameNode;
import parser.Cases;
import parser.ConstNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Const extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Const()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "const" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// A missing argument returns null rather than a ConstNode wrapping null.
		if ( varSeq == null ) return null;
		return new ConstNode( varSeq );
	}

}
