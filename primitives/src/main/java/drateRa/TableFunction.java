/*
 * Registers a function named "table" whose evaluation passes the argument sequence and cases
 * straight to a new TableNode, which builds the table.
 */
package drateRa;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class TableFunction extends SimpleFunction implements MathParserTreeConstants
{
  public TableFunction() { name = new ASTNameNode(50); name.val = new String("table"); }
  public SimpleNode evaluate (SimpleNode varSeq, Cases c) throws EvalException {    
    return new TableNode("TableNode",varSeq,c); 
  }
}
