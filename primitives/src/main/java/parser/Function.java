package parser;

import java.util.Hashtable;
import java.util.Stack;

/**
 * Holds the tables a function definition uses; subclasses decide how assignment, remembering and
 * evaluation fill and read them.
 */
abstract public class Function
{
  //=======================================================
  // DATA -------------------------------
  //=======================================================
  public ASTNameNode name = null;

  //table that relates variable sequences to the right side of the function
  public Hashtable assignTable = new Hashtable();

  //table that relates variable nodes input values to the right side of
  // the function -- associate with string rep of the node for now
  public Hashtable rememberTable = new Hashtable();

  //table that relates the number of inputs to a given function to the variable
  // sequences to ease the task of determining which variable sequence to use
  // from the input values.
  public Hashtable numVarsTable = new Hashtable();

  // a stack of the sequences that the function is using to be used when
  // spliting up the cartesian product function calls expecting a list
  public Stack varSeqStack;

  // any extra data associated with the function -- this is an interface
  // for adding and accessing additional data simply
  public Object data = null;

    //flag indicating if function is user defined, or special defined
  // if protected then can't edit the definition
  // if unprotected then is user defined
  public boolean protect = false;

    // keep track of input/output pairs to make an interface to a lookup table
  public boolean storeVals = false;

  //=======================================================
  // Functions -------------------------------
  //=======================================================

  abstract public void assign(SimpleNode varSeq, SimpleNode rightSide);

  abstract public void remember(String var, SimpleNode val);

  abstract public void clearTables();
  /**
   * Sets the protect flag; while protected the definition is not meant to be edited.
   */
  abstract public void setProtection(boolean state);

  /**
   * Each evaluation has a form taking Cases, so case data can be passed through as with
   * SimpleNode.eval(Cases).
   */
  abstract public SimpleNode evaluate(SimpleNode input) throws EvalException;
  abstract public SimpleNode evaluate(SimpleNode input, Cases casePts) throws EvalException;

  abstract public SimpleNode evaluateArgs(SimpleNode args) throws EvalException;
  abstract public SimpleNode evaluateArgs(SimpleNode args, Cases casePts) throws EvalException ;


  /**
   * The data field is public, so it can be read or set directly as well as through these
   * accessors.
   */
  abstract public void setFunctionData(Object data);
  abstract public Object getFunctionData();
}
