/*
 * Counts how many elements of a set, list or expression sequence satisfy a named predicate and
 * returns the count as an integer node. evaluate evaluates both arguments and resolves the first
 * to a SimpleFunction. It wraps that function in a SetListUnaryPredicateFunction and passes the
 * matching container to Counting.countIf.
 */
package drateRa;

import jgl.Counting;
import jgl.SList;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTSetNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import garveNo.MyBigInteger;

public class CountIf extends SimpleFunction implements MathParserTreeConstants
{
	public CountIf() {
		name = new ASTNameNode(50);
		((ASTNameNode)name).val = new String("countif");
	}
  
	public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
	  throws EvalException
	{		
		// The predicate name comes first and the sequence second; any further arguments are
		// ignored.
		if (varSeq.jjtGetNumChildren() < 2)
			throw new EvalException("error: too few arguments to countif");
		
		SimpleNode f = ((SimpleNode)varSeq.jjtGetChild(0)).eval(c);
		SimpleNode sequence = ((SimpleNode)varSeq.jjtGetChild(1)).eval(c);
    
		// A first argument that is not a name, or a name with no function behind it, yields null
		// rather than an error.
		if (! (f instanceof ASTNameNode))
			return null;
	
	  SimpleFunction func = ((ASTNameNode)f).getFunction();
    
		if (func == null)
			return null;
				
    SetListUnaryPredicateFunction uf = 
      new SetListUnaryPredicateFunction(func);
    
    // A user function whose wrapper found no one-argument definition cannot be called on single
    // elements, so it is refused here.
    if (!uf.builtin && uf.localVarSeq == null) {
      throw new EvalException
        ("error: argument 1 to countif does not map to a defined function");
    }
        
		ASTIntegerNode result = (ASTIntegerNode)new ASTIntegerNode(44);
		
		if (sequence instanceof ASTSetNode) {
			int count = Counting.countIf(((ASTSetNode)sequence).set, uf);
			result.val = MyBigInteger.valueOf((long)count);
		}
		else if (sequence instanceof ASTListNode) {
			int count = Counting.countIf(((ASTListNode)sequence).list, uf);
			result.val = MyBigInteger.valueOf((long)count);
		}
		else if (sequence instanceof ASTExprSeqNode) {
			// Children are copied into an SList so the same countIf call applies; for example,
			// children (1, 4, 6) under an even test count 2.
			SList seqList = new SList();
			for (int i = 0; i < sequence.jjtGetNumChildren(); i++) {
				seqList.add(sequence.jjtGetChild(i));
			}
			int count = Counting.countIf(seqList, uf);
			result.val = MyBigInteger.valueOf((long)count);
		}
		else
			result.val = kernel.zero.val;
				
		return result;
	}
}
