/*
 * Keeps the elements of a set, list or expression sequence for which a named predicate is false
 * and returns them in a new node of the same kind, leaving the argument node as it was. The
 * predicate is a SetListUnaryPredicateFunction handed to Filtering.reject together with the Cases.
 */
package drateRa;

import jgl.Filtering;
import jgl.OrderedSet;
import jgl.SList;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTSetNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Reject extends SimpleFunction implements MathParserTreeConstants
{
	public Reject() {
		name = new ASTNameNode(50);
		((ASTNameNode)name).val = new String("reject");
	}
	
	public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
	  throws EvalException
	{
	
		if (varSeq.jjtGetNumChildren() < 2)
			throw new EvalException("error: too few arguments to reject");
				
		SimpleNode f = ((SimpleNode)varSeq.jjtGetChild(0)).eval(c);
		SimpleNode sequence = ((SimpleNode)varSeq.jjtGetChild(1)).eval(c);
		
		if (! (f instanceof ASTNameNode))
			return null;
		
    SimpleFunction func = ((ASTNameNode)f).getFunction();
		
		// A predicate must be a real function, so a name without one yields null instead of being
		// wrapped as map does.
		if (func == null)
			return null;
		
    SetListUnaryPredicateFunction uf = 
      new SetListUnaryPredicateFunction(func);
    
    // A user function with no one-argument definition is refused.
    if (!uf.builtin && uf.localVarSeq == null)
    {
      throw new EvalException
        ("error: argument 1 to reject does not map to a defined function");
    }
    
  
		// For example, rejecting with an even test over the set {1, 2, 3, 4} gives a new set {1,
		// 3}.
		if (sequence instanceof ASTSetNode) {
			ASTSetNode resultSet = (ASTSetNode)new ASTSetNode(39);
			resultSet.set = (OrderedSet)Filtering.reject(((ASTSetNode)sequence).set, uf, c);
			return resultSet;
		}
		else if (sequence instanceof ASTListNode) {
			ASTListNode resultList = (ASTListNode)new ASTListNode(40);
			resultList.list = (SList)Filtering.reject(((ASTListNode)sequence).list, uf, c);
			return resultList;
		}
		else if (sequence instanceof ASTExprSeqNode) {
			ASTExprSeqNode resultSeq = (ASTExprSeqNode)new ASTExprSeqNode(16);
			int i;
			SList seqList = new SList();
			for (i = 0; i < sequence.jjtGetNumChildren(); i++) {
				seqList.add(sequence.jjtGetChild(i));
			}
			// The wrapper turns an evaluation error into false, so under reject an element whose
			// test fails is kept.
			seqList = (SList)Filtering.reject(seqList, uf, c);
			// The filtered size is used because rejecting can shorten the sequence; the input
			// count could read past the end of seqList.
			for (i = 0; i < seqList.size(); i++) {
				resultSeq.jjtAddChild((SimpleNode)seqList.at(i));
			}
			return resultSeq;
		}
		
		// Other kinds of value yield null.
		return null;
	}
}
