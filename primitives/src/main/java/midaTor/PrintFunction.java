/*
 * Built-in "print" function. For each argument it writes a line to standard output with the
 * argument's string form, then "evaluated = " and the string form of its value, and it returns the
 * kernel's null value. evaluateArgs passes arguments through unchanged.
 */
package midaTor;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class PrintFunction extends SimpleFunction
	implements MathParserTreeConstants 
{

	public PrintFunction()
	{
		name = new ASTNameNode( 50 );
		name.val = new String( "print" );
	}
	
	public SimpleNode evaluate( SimpleNode varSeq ) throws EvalException {
		return evaluate( varSeq, null );
	}
		
	public SimpleNode evaluate( SimpleNode varSeq, Cases c ) throws EvalException {
	
		// A single argument prints one line; an expression sequence prints one line per child, in
		// order.
		if (!(varSeq instanceof ASTExprSeqNode))
			System.out.println( varSeq.stringRep() + "evaluated = " + varSeq.eval().stringRep() );
		else
		{
			for (int i=0; i<varSeq.jjtGetNumChildren(); i++)
				System.out.println( ((SimpleNode)varSeq.jjtGetChild(i)).stringRep() + 
							"evaluated = " + 
							((SimpleNode)varSeq.jjtGetChild(i)).eval().stringRep() );
		}
			
		return this.kernel.nullValue;
	}
		
	
	public SimpleNode evaluateArgs( SimpleNode varSeq ) throws EvalException {
		return evaluateArgs( varSeq, null );
	}
		
	public SimpleNode evaluateArgs( SimpleNode varSeq, Cases c ) throws EvalException {
		return varSeq;
	}

}
