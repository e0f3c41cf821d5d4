/*
 * Returns a reversed copy of a list or expression sequence, while sets come back unchanged.
 * Elements are copied into a jgl Array, reversed in place by Reversing.reverse, and then copied
 * into a new node of the same kind.
 */
package drateRa;

import jgl.Array;
import jgl.Reversing;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTSetNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Reverse extends SimpleFunction
  implements MathParserTreeConstants
{
	public Reverse() {
		name = new ASTNameNode(50);
		((ASTNameNode)name).val = new String("reverse");
	}
	
	public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
	  throws EvalException
	{	
		// The whole argument is evaluated as a single value; it is not split into function and
		// sequence children as in the other primitives.
		SimpleNode sequence = varSeq.eval(c);
		int i;
		
		// sets are ordered, so reversing leaves them unchanged
		if (sequence instanceof ASTSetNode) {
			return sequence;
		}
		else if (sequence instanceof ASTListNode) {
			ASTListNode resultList = (ASTListNode)new ASTListNode(40);
			// For example, a list [a, b, c] fills temp as [a, b, c], which reverses to [c, b, a]
			// and is appended to a new list; the input list is not changed.
			Array temp = new Array();
			for (i = 0; i < ((ASTListNode)sequence).list.size(); i++) {
				temp.add(((ASTListNode)sequence).list.at(i));
			}
			Reversing.reverse(temp);
			for (i = 0; i < ((ASTListNode)sequence).list.size(); i++) {
				resultList.list.add(temp.at(i));
			}
			return resultList;
		}
		else if (sequence instanceof ASTExprSeqNode) {
			ASTExprSeqNode resultSeq = (ASTExprSeqNode)new ASTExprSeqNode(16);
			// The input child count is used on both passes, so the result has exactly as many
			// children as the input.
			Array temp = new Array();
			for (i = 0; i < sequence.jjtGetNumChildren(); i++) {
				temp.add(sequence.jjtGetChild(i));
			}
			Reversing.reverse(temp);
			for (i = 0; i < sequence.jjtGetNumChildren(); i++) {
				resultSeq.jjtAddChild((SimpleNode)temp.at(i));
			}
			return resultSeq;

		}
		
		// Other kinds of value yield null.
		return null;
	}
}
