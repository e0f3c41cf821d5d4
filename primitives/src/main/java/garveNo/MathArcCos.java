/*
 * Implements arccos and its symbolic derivative. evaluate runs the cache, arity, undefined and
 * indeterminate checks and returns kernel.undefined outside [-1, 1]. Otherwise it returns a real
 * Math.acos value, so even an integer 1 yields the real 0.0. getDerivative builds (-1) * (1 +
 * (-1)*u^2)^(-1/2) * u' from product, sum and power nodes, simplifies it, and unwraps a
 * single-child result.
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

public class MathArcCos extends SimpleFunction 
    implements MathParserTreeConstants {

    public MathArcCos() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("arccos");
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
                "error: too many arguments to arccos (1 expected)"
            );
        } else 
        if (SimpleMath.isUndefined(varSeq)) {
            return kernel.undefined;
        } else 
        if (!SimpleMath.isNumber(varSeq)) {
            return kernel.indet;
        } else 
        if (MathLessThan.lessThan(varSeq, kernel.neg_unit) ||
		MathLessThan.lessThan(kernel.unit, varSeq)) {
	    return kernel.undefined;
	} else {
            ASTRealNode result = new ASTRealNode(45);
            result.val = new Double(Math.acos(SimpleMath.realVal(varSeq)));
            return result;
        }
    }

	// convert deriv(acos(x)) 
	// to -((1-x^2)^(-1/2))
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
    
            // One Vector is cleared and refilled for each node built below. It holds first the
            // factors of (-1)*u^2, then the terms of 1 plus that product, then the three final
            // factors.
            Vector v = new Vector();
            v.addElement(kernel.neg_unit);
            v.addElement(squared);
            ASTMultNode minusArgSquare = MathTimes.makeMultNode(v);
    
            v.removeAllElements();
            v.addElement(kernel.unit);
            v.addElement(minusArgSquare);
            ASTPlusNode inSqrtNode = MathPlus.makePlusNode(v);
    
            // The rational exponent -1/2 turns 1 - u^2 into 1/sqrt(1 - u^2). At u = 0 this is 1,
            // so the derivative reduces to -u'.
            ASTPowerNode almostNode = MathPower.makePower(
                inSqrtNode,
                SimpleMath.makeRational(-1, 2)
		    );
    
            v.removeAllElements();
            // This leading neg_unit factor is the only difference from the arcsin derivative's
            // structure.
            v.addElement(kernel.neg_unit);
            v.addElement(almostNode);
            v.addElement(argDeriv);
    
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
