/*
 * Implements cos and its symbolic derivative. evaluate returns a cached result or raises
 * EvalException for an argument sequence. It maps undefined input to kernel.undefined and
 * non-numeric input to kernel.indet, and otherwise returns Math.cos of the real value, taken in
 * radians. getDerivative rewrites cos(u) as (-1) * sin(u) * u' and simplifies the product.
 */
package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class MathCos extends SimpleFunction 
    implements MathParserTreeConstants {

    public MathCos() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("cos");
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
            throw new EvalException("error: too many arguments to cos (1 expected)");
        } else 
        if (SimpleMath.isUndefined(varSeq)) {
            return kernel.undefined;
        } else 
        if (!SimpleMath.isNumber(varSeq)) {
            return kernel.indet;
        } else {
            // Any numeric kind is converted to double first, so cos(0) yields the real 1.0 rather
            // than an integer.
            ASTRealNode result = new ASTRealNode(45);
            result.val = new Double(Math.cos(SimpleMath.realVal(varSeq)));
            return result;
        }
    }
        
    // convert deriv(cos(x)) 
    // to (-1)*sin(x)*deriv(x)
    public SimpleNode getDerivative(SimpleNode fNode,ASTNameNode varNode)
      throws EvalException {

        // A call node with only its name child carries no argument to differentiate and is
        // returned unchanged. Non-call nodes use their own deriv.
        if (fNode.jjtGetNumChildren() == 1) {
            return fNode;
        } else if (!(fNode instanceof ASTFuncCallNode)) {
                return fNode.deriv(varNode);
        } else {
            // The new sin call mirrors the call-node layout: name as child 0 and the original
            // argument as child 1.
            ASTFuncCallNode sinNode = new ASTFuncCallNode(38);
            ASTNameNode sinName = new ASTNameNode(50);
            sinName.val = new String("sin");
            sinNode.jjtAddChild(sinName);
            sinNode.jjtAddChild((SimpleNode) fNode.jjtGetChild(1));
    
            Vector v = new Vector();
            // Three factors give the chain rule for cos: the sign, sin(u), and the derivative of
            // the argument.
            v.addElement(kernel.neg_unit);
            v.addElement(sinNode);
            v.addElement(((SimpleNode)fNode.jjtGetChild(1)).deriv(varNode));
    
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
