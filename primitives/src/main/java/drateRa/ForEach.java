/*
 * Applies a named function to every element of a set, list or expression sequence for its effects,
 * then returns the evaluated sequence node itself. The name is wrapped in a UnaryMapFunction and
 * passed with the Cases to Applying.forEach.
 */
package drateRa;

import jgl.Applying;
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

public class ForEach extends SimpleFunction implements MathParserTreeConstants
{
	public ForEach() {
		name = new ASTNameNode(50);
		((ASTNameNode)name).val = new String("foreach");
	}
	
	public SimpleNode evaluate(SimpleNode varSeq, Cases c) 
	  throws EvalException
	{			
		if (varSeq.jjtGetNumChildren() < 2)
			throw new EvalException("error: too few arguments to foreach");

		SimpleNode f = ((SimpleNode)varSeq.jjtGetChild(0)).eval(c);
		SimpleNode sequence = ((SimpleNode)varSeq.jjtGetChild(1)).eval(c);
		
		// A first argument that is not a name yields null.
		if (! (f instanceof ASTNameNode))
			return null;
		
	  SimpleFunction func = ((ASTNameNode)f).getFunction();
	
		UnaryMapFunction uf;
		
    // A name bound to a function wraps that function, and a name without one wraps the name node
    // itself, so foreach accepts names that countif turns away.
    if (func != null) {
    	uf = new UnaryMapFunction(func);
    	
    	// A user function with no local variable sequence for this arity is refused with an error.
    	if (!uf.builtin && uf.localVarSeq == null) {
	      throw new EvalException
	        ("error: argument 1 to foreach does not map to a defined function");
	    }
    }
    else
    	uf = new UnaryMapFunction((ASTNameNode)f);
    
		if (sequence instanceof ASTSetNode) {
			Applying.forEach(((ASTSetNode)sequence).set, uf, c);
			return sequence;
		}
		else if (sequence instanceof ASTListNode) {
			Applying.forEach(((ASTListNode)sequence).list, uf, c);
			return sequence;
		}
		else if (sequence instanceof ASTExprSeqNode) {
			// The SList exists only to walk the children; the node returned is the sequence, not
			// this list.
			SList seqList = new SList();
			for (int i = 0; i < sequence.jjtGetNumChildren(); i++) {
				seqList.add(sequence.jjtGetChild(i));
			}
			Applying.forEach(seqList, uf, c);
			return sequence;
		}
		
		// Other kinds of value yield null.
		return null;
	}
}
