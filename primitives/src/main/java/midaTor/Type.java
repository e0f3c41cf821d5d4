package midaTor;

import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

/**
 * type(expr): a string naming the type of the value of expr, taken from the
 * class of the value: "integer", "rational", "real", "string", "boolean",
 * "list", "set", "tuple", "name", "plus", ... and for a geometric object its
 * kind ("segment", "circle", "length", ...).
 */
public class Type extends SimpleFunction
	implements MathParserTreeConstants 
{

	public Type()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "type" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		ASTStringNode result = new ASTStringNode( 46 );
		// The type name is returned as a string in double quotes.
		result.val = "\"" + typeName( varSeq ) + "\"";
		return result;
	}

	// the class name without the AST/Prim prefix and the Node suffix, in lower case
	private static String typeName( SimpleNode value ) {
		// Booleans are named here, since stripping would not give "boolean".
		if ( value instanceof ASTBoolConstNode )
			return "boolean";
		// The simple name is used, so the package does not matter. For example, PrimCircle gives
		// "circle".
		String str = value.getClass().getSimpleName();
		if ( str.startsWith( "AST" ) )
			str = str.substring( 3 );
		// The length checks keep a class named just "Prim" or "Node" from becoming empty.
		if ( str.startsWith( "Prim" ) && str.length() > 4 )
			str = str.substring( 4 );
		if ( str.endsWith( "Node" ) && str.length() > 4 )
			str = str.substring( 0, str.length() - 4 );
		return str.toLowerCase();
	}
}
