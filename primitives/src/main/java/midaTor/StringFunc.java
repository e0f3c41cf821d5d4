/*
 * Built-in "string" function that turns its argument into a string node. evaluateArgs hands the
 * argument through as is, and evaluate wraps the argument's stringRep in double quotes.
 */
package midaTor;

import parser.ASTNameNode;
import parser.ASTStringNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class StringFunc extends SimpleFunction
	implements MathParserTreeConstants 
{

	public StringFunc()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "string" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq  ) throws EvalException {
		return evaluate( varSeq, null );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq, Cases c  ) throws EvalException
	{
		// A null argument comes back as null.
		if ( varSeq != null )
		{
			ASTStringNode result = new ASTStringNode( 46 );
			// For an argument whose stringRep is x+1, val becomes "x+1", with the quote characters
			// stored as part of the text.
			result.val = "\"" + varSeq.stringRep() + "\"";
			return result;
      	}
      	else
      		return varSeq;
	}

	//	evaluate just the args of this function
	public SimpleNode evaluateArgs( SimpleNode varSeq ) throws EvalException {
		return evaluateArgs( varSeq, null );
	}

	public SimpleNode evaluateArgs( SimpleNode varSeq, Cases c ) throws EvalException {
		//	StringFunction's dont eval there args
		return varSeq;
	}
}
