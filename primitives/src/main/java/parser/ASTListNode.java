/*
 * Represents a list whose elements live in an SList, and the child accessors read and write that
 * SList. Adding a child also stores it in the inherited child array, but an expression-sequence
 * child is spread into its elements. So a sequence a,b,c becomes three list entries. eval and
 * deriv build new list nodes element by element and leave this list unchanged. stringRep prints
 * the elements comma-separated in brackets.
 */
package parser;

import java.util.Enumeration;

import jgl.SList;

public class ASTListNode extends SimpleNode implements MathParserTreeConstants {
	
	/**
	 * jjtGetNumChildren and jjtGetChild report this list. It can differ from the inherited child
	 * array, because a sequence child is one array entry but several list entries.
	 */
	public SList list = new SList();
	
	public ASTListNode(int id) {
		super(id);
	}

	public ASTListNode(MathParser p, int id) {
		super(p, id);
	}
	
	// the child accessors read from the SList rather than the child array
	
	public void jjtAddChild(Node n) {
		SimpleNode node = (SimpleNode)n;
		super.jjtAddChild(node);
		if (!(node instanceof ASTExprSeqNode))
			list.add(node);
		else {
			ASTExprSeqNode seq = (ASTExprSeqNode)node;
			for (int i = 0; i < seq.jjtGetNumChildren(); i++)
				list.add((SimpleNode)seq.jjtGetChild(i));
		}
	}
	
	public void jjtAddChild(Node n, int k) {
		SimpleNode node = (SimpleNode)n;
		// The node is placed at k only in the inherited array; in the list it is appended after
		// the existing entries.
		super.jjtAddChild(node, k);
		if (!(node instanceof ASTExprSeqNode))
			list.add(node);
		else {
			ASTExprSeqNode seq = (ASTExprSeqNode)node;
			for (int i = 0; i < seq.jjtGetNumChildren(); i++)
				list.add((SimpleNode)seq.jjtGetChild(i));
		}
	}
	
	public Node jjtGetChild(int i) {
		return (Node)list.at(i);
	}
	
	public int jjtGetNumChildren() {
		return list.size();
	}
	
	public void setChild(int i, Node n) {
		// Only the list entry is replaced; the inherited child array keeps its old node.
		list.put(i, n);
	}
	
	public void dump(String prefix) {
		System.out.println(prefix + ": " + stringRep());
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		String str = new String("[");
		Enumeration e = list.elements();
		// An empty list prints as [].
		if (e.hasMoreElements()) {
			SimpleNode node = (SimpleNode)e.nextElement();
			str += node.stringRep(stripAstVars);
			while (e.hasMoreElements()) {
				node = (SimpleNode)e.nextElement();
				str += "," + node.stringRep(stripAstVars);
			}
		}
		str += "]";
	    return str;
	}
	
	public SimpleNode eval() throws EvalException {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException{
	
		ASTListNode result = new ASTListNode(40);
		Enumeration e = list.elements();
		// An empty list yields a new empty list node with its own SList.
		if (e.hasMoreElements()) {
			SList evalList = new SList();
			while (e.hasMoreElements()) {
				SimpleNode node = (SimpleNode)e.nextElement();
				// Elements are evaluated front to back, all with the same cases c.
				SimpleNode newNode = node.eval(c);
				evalList.add(newNode);
			}
			result.list = evalList;
		}
		return result;
	}
	
	// 	take the derivative of each element in the list and return a list
	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		ASTListNode result = new ASTListNode(40);
		Enumeration e = list.elements();
		if (e.hasMoreElements()) {
			SList evalList = new SList();
			while (e.hasMoreElements()) {
				SimpleNode node = (SimpleNode)e.nextElement();
				evalList.add(node.deriv(varNode));
			}
			result.list = evalList;
		}
		return result;
	}
	
	public boolean contentEquals(SimpleNode n) {
		// The element counts come from the lists, so sequence elements are counted one by one.
		if (!(n instanceof ASTListNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTListNode node = (ASTListNode)n;
				
				for (int i = 0; i < jjtGetNumChildren(); i++) {
					SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
					SimpleNode myElement = (SimpleNode)jjtGetChild(i);
					if ((nodeElement.contentEquals(myElement)) == false) {
						return false;
					}
				}
				return true;
			}
		}
	}
}
