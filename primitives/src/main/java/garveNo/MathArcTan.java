/*
 * Implements arctan and its symbolic derivative. evaluate uses the same cache, arity, undefined
 * and indeterminate checks, but has no range check because every real number is a valid argument.
 * getDerivative builds (1 + u^2)^(-1) * u' from sum, power and product nodes, simplifies it, and
 * unwraps a result with one child.
 */
package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTPlusNode;
import parser.ASTPowerNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class MathArcTan extends SimpleFunction 
    implements MathParserTreeConstants {

    public MathArcTan() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("arctan");
    }
    
    /* Function name semantics determined here */
    public SimpleNode evaluate(SimpleNode varSeq,Cases c)
	throws EvalException {
	
        String varStr = varSeq.stringRep();
        varSeq = varSeq.eval(c);
        if (rememberTable.get(varStr) != null) {
            return (SimpleNode)rememberTable.get(varStr);
        } else 
        if (varSeq instanceof ASTExprSeqNode) {
	        throw new EvalException(
                "error: too many arguments to arctan (1 expected)"
            );
        } else 
        if (SimpleMath.isUndefined(varSeq)) {
            return kernel.undefined;
        } else 
        if (!SimpleMath.isNumber(varSeq)) {
            return kernel.indet;
        } else {
            // Any numeric argument reaches Math.atan here; for example, 1 gives about 0.7854.
            ASTRealNode result = new ASTRealNode(45);
            result.val = new Double(Math.atan(SimpleMath.realVal(varSeq)));
            return result;
        }
    }
    
    // convert deriv(atan(x)) 
    // to ((1+x^2)^(-1))
    public SimpleNode getDerivative(SimpleNode fNode,ASTNameNode varNode)
      throws EvalException {

        if (fNode.jjtGetNumChildren() == 1) {
            return fNode;
        } else if (!(fNode instanceof ASTFuncCallNode)) {
            return fNode.deriv(varNode);
        } else {

            SimpleNode arg = (SimpleNode) fNode.jjtGetChild(1);
            SimpleNode argDeriv = arg.deriv(varNode);
    
            ASTPowerNode squared = MathPower.makePower(
                arg,
                SimpleMath.makeInteger(2)
        		    );
    
            Vector v = new Vector();
            v.addElement(kernel.unit);
            v.addElement(squared);
            ASTPlusNode bottom = MathPlus.makePlusNode(v);
    
            // Raising 1 + u^2 to kernel.neg_unit forms its reciprocal. For u = x at x = 1 the
            // factor is 1/2.
            ASTPowerNode almostNode = MathPower.makePower(
                bottom,
                kernel.neg_unit
		);
    
            v = new Vector();
            v.removeAllElements();
            v.addElement(almostNode);
            v.addElement(argDeriv);
    
            // The product holds the reciprocal followed by the argument's derivative, so the chain
            // rule is applied before simplification.
            ASTMultNode returnNode = MathTimes.makeMultNode(v);

            // When simplify leaves a node with a single child, that child is returned instead of
            // the wrapper.
            SimpleNode evalReturn = (SimpleNode) returnNode.simplify();
            if (evalReturn.jjtGetNumChildren() == 1) {
                return (SimpleNode)evalReturn.jjtGetChild(0);
            }
            else {
                return evalReturn;
            }
        }
    }
}
