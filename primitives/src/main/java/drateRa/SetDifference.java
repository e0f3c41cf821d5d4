/*
 * Computes the difference of two set nodes through OrderedSet.difference and returns the result in
 * a new set node.
 */
package drateRa;

import jgl.OrderedSet;

import parser.ASTNameNode;
import parser.ASTSetNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class SetDifference extends SimpleFunction 
	implements MathParserTreeConstants
{
	public SetDifference() {
		name = new ASTNameNode(50);
		((ASTNameNode)name).val = new String("setDifference");
	}
	
	/**
	 * This form passes null as the Cases; the Cases is unused by the three-argument form in any
	 * case.
	 */
	public SimpleNode evaluate(ASTSetNode op1, ASTSetNode op2) throws EvalException
	{
		return evaluate(op1, op2, null);
	}
	
	public SimpleNode evaluate(ASTSetNode op1, ASTSetNode op2, Cases c) throws EvalException
	{
		OrderedSet set1 = op1.set;
		OrderedSet set2 = op2.set;
		ASTSetNode result = new ASTSetNode(39);
		// Operand order matters: {1, 2, 3} minus {2, 4} gives {1, 3}, while the reverse order
		// gives {4}.
		result.set = set1.difference(set2);
		return result;
	}
}
