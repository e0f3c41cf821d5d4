/*
 * Maps a named function over a set, list or expression sequence like map, but puts the results
 * into a newly built node of the same kind. The evaluated argument node is not modified by this
 * code. The function name is resolved and wrapped in a UnaryMapFunction before
 * Transforming.collect runs over the elements.
 */
package drateRa;

import jgl.OrderedSet;
import jgl.SList;
import jgl.Transforming;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.ASTSetNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class MapCopy extends SimpleFunction implements MathParserTreeConstants
{
	public MapCopy() {
		name = new ASTNameNode(50);
		((ASTNameNode)name).val = new String("mapcopy");
	}
	
	public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
	  throws EvalException
	{		
		// Too few arguments yields null here, not the EvalException that the other primitives
		// throw.
		if (varSeq.jjtGetNumChildren() < 2)
			return null;
		
		SimpleNode f = ((SimpleNode)varSeq.jjtGetChild(0)).eval(c);

		SimpleNode sequence = ((SimpleNode)varSeq.jjtGetChild(1)).eval(c);
		
		if (! (f instanceof ASTNameNode))
			return null;
		
    SimpleFunction func = ((ASTNameNode)f).getFunction();
		
		UnaryMapFunction uf;
		
    // A name without a function is wrapped as the name node itself, so unbound names still map.
    if (func != null)
    {
    	uf = new UnaryMapFunction(func);
    	
    	// The error text names map, as the map primitive's does.
    	if (!uf.builtin && uf.localVarSeq == null) 
	      throw new EvalException
	        ("error: argument 1 to map does not associate to a defined function");
    }
    else
    	uf = new UnaryMapFunction((ASTNameNode)f);

		if (sequence instanceof ASTSetNode) {
			ASTSetNode resultSet = (ASTSetNode)new ASTSetNode(39);
			resultSet.set = (OrderedSet)Transforming.collect(((ASTSetNode)sequence).set, uf, c);
			return resultSet;
		}
		else if (sequence instanceof ASTListNode) {
			ASTListNode resultList = (ASTListNode)new ASTListNode(40);
			resultList.list = (SList)Transforming.collect(((ASTListNode)sequence).list, uf, c);
			return resultList;
		}
		else if (sequence instanceof ASTExprSeqNode) {
			// The mapped children are appended in input order to a fresh sequence node, one per
			// input child, so the result has the input's length.
			ASTExprSeqNode resultSeq = (ASTExprSeqNode)new ASTExprSeqNode(16);
			int i;
			SList seqList = new SList();
			for (i = 0; i < sequence.jjtGetNumChildren(); i++) {
				seqList.add(sequence.jjtGetChild(i));
			}
			seqList = (SList)Transforming.collect(seqList, uf, c);
			for (i = 0; i < sequence.jjtGetNumChildren(); i++) {
				resultSeq.jjtAddChild((SimpleNode)seqList.at(i));
			}
			return resultSeq;
		}
		
		// Other kinds of value yield null.
		return null;
	}
}
