/*
 * Builds an ordered map from parsed arguments, where each argument becomes one entry. An argument
 * is stored under a generated 1-based integer key, unless it is a list of two or more items; then
 * its first item is the key and its second item's evaluated value is the value. addValueToTable
 * appends later entries the same way. jjtGetChild and jjtGetNumChildren expose the entries as
 * two-element list nodes, and stringRep prints them.
 */
package drateRa;

import java.util.Enumeration;

import jgl.OrderedMap;
import jgl.SList;

import parser.ASTExprSeqNode;
import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.Node;
import parser.SimpleNode;

import garveNo.MyBigInteger;

public class TableNode extends SimpleNode implements MathParserTreeConstants {
  
  public OrderedMap table;
  
  public TableNode(String id, SimpleNode contents, Cases c) throws EvalException {
    super(id);
    table = new OrderedMap();
    // A single argument that is not a sequence is stored under kernel.unit; null contents store
    // kernel.nullValue there instead.
    if (!(contents instanceof ASTExprSeqNode)) {
      if (contents == null)
        table.put(kernel.unit,kernel.nullValue);
      else {
        table.put(kernel.unit,contents.eval(c));
      }
    } 
    else {
      ASTExprSeqNode keyValueList = (ASTExprSeqNode) contents;      
      // Positional keys come from the argument position i+1, not from the number of entries stored
      // so far: for arguments [a,1], 7 the second argument is stored under key 2 even though the
      // first used key a.
      for (int i=0; i<keyValueList.jjtGetNumChildren(); i++) {
        ASTIntegerNode index = new ASTIntegerNode(44);
        SimpleNode pair = (SimpleNode) keyValueList.jjtGetChild(i);        
        index.val = MyBigInteger.valueOf(i+1);
        if (!(pair instanceof ASTListNode)) 
          table.put(index,pair.eval(c));
        else {
          SList pairList = (((ASTListNode) pair).list);          
          // An empty list stores nullValue, and a one-item list stores that item's value under the
          // position key. Items past the second are ignored, and the key item is stored without
          // evaluation.
          if (pairList.size() == 0)
            table.put(index,kernel.nullValue);
          else if (pairList.size() == 1)
            table.put(index,((SimpleNode) pairList.at(0)).eval(c));
          else // key and value
            table.put(pairList.at(0),((SimpleNode) pairList.at(1)).eval(c));          
        }
      }
    }
  }
  
  public void addValueToTable(Node node, Cases c) throws EvalException {
    ASTIntegerNode index = new ASTIntegerNode(44);
    // The key is the current entry count plus one, so a table holding 3 entries gives the next
    // positional entry key 4.
    index.val = MyBigInteger.valueOf(table.size()+1);
    if (!(node instanceof ASTListNode)) 
      table.put(index,((SimpleNode) node).eval(c));
    else {
      SList pairList = (((ASTListNode) node).list);      
      if (pairList.size() == 0) 
        table.put(index,kernel.nullValue);
      else if (pairList.size() == 1) 
        table.put(index,((SimpleNode) pairList.at(0)).eval(c));
      else // key and value
        table.put(pairList.at(0),((SimpleNode) pairList.at(1)).eval(c));
    }
  }
  
  /**
   * Returns a new list node [key, value] for the i-th key the map enumerates; reaching it means
   * stepping through i keys first.
   */
  public Node jjtGetChild(int i) {
    Enumeration e = table.keys(); //O(n) indexing
    int k=0;
    while (k < i) {k++; e.nextElement();};
    if (k > table.size()) return null;
    ASTListNode result = new ASTListNode(40);
    SimpleNode keyNode = ((SimpleNode) e.nextElement());
    result.jjtAddChild(keyNode);
    result.jjtAddChild(((SimpleNode) table.get(keyNode)));
    return result;
  }
  public int jjtGetNumChildren() { return table.size(); }
  /**
   * Writes are ignored, so entries change only through the constructor or addValueToTable.
   */
  public void setChild(int i, Node n) { /*not supported*/ }
  public void dump(String prefix) {    
    System.out.println(prefix+": "+stringRep());
  }
  
  /**
   * Prints entries in the map's key order as table([k1,v1], [k2,v2]); the first entry is written
   * before the loop so that ", " appears only between entries.
   */
  public String stringRep() {
    String str = new String("table(");
    Enumeration e = table.keys();    
    if (e.hasMoreElements()) {
      SimpleNode key = (SimpleNode) e.nextElement();
      SimpleNode value = (SimpleNode) table.get(key);
      str += "["+key.stringRep()+","+value.stringRep()+"]";
    }
    while (e.hasMoreElements()) {
      SimpleNode key = (SimpleNode) e.nextElement();
      SimpleNode value = (SimpleNode) table.get(key);
      str += ", ";
      str += "["+key.stringRep()+","+value.stringRep()+"]";      
    }
    str+=")";
    return str;
  }
}
