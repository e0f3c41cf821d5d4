/*
 * Adapts a function to the JGL UnaryFunction interface so that it can be applied element by
 * element. With a SimpleFunction, it evaluates that function on the element, passing the data
 * argument as the Cases; an evaluation error is reported and yields null. With only a name, it
 * builds an unevaluated call node f_name(element).
 */
package drateRa;

import jgl.JGLObject;
import jgl.UnaryFunction;

import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.ErrorHandler;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class UnaryMapFunction implements UnaryFunction, MathParserTreeConstants {

  SimpleFunction f = null;
  ASTNameNode f_name;
  SimpleNode localVarSeq;
  boolean builtin = false;
    
  public UnaryMapFunction(SimpleFunction f) {
    this.f = f;    
    
    // builtin is set when the function has no numVarsTable entries; otherwise localVarSeq takes
    // the entry under key 1.
    if (f.numVarsTable.size()==0)	
       builtin = true;
    else
       localVarSeq = (SimpleNode) f.numVarsTable.get(new Integer(1));
  }
  
  public UnaryMapFunction(ASTNameNode f_name) { 
    this.f_name = f_name;
  }

  /**
   * Without data, the function is evaluated with null Cases.
   */
  public Object execute(Object element) { return execute(element,(JGLObject) null); }

  public Object execute(Object element, JGLObject data) { 	
    if (f != null) {
      SimpleNode node = null;
      try { node = f.evaluate((SimpleNode) element, (Cases) data); return node; }
      catch (EvalException e) { 
         ErrorHandler.report(e);
	 return null;
      }
    }
    else {
      ASTFuncCallNode f_call = new ASTFuncCallNode(38);
      f_call.jjtAddChild(f_name);
      f_call.jjtAddChild((SimpleNode) element);
      return f_call;
    }
  }

}
