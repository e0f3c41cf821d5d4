/*
 * Implements abs for one argument and its symbolic derivative. evaluate returns a rememberTable
 * hit if present and rejects argument sequences. It maps undefined input to kernel.undefined and
 * non-numeric input to kernel.indet, then records the argument's sign as a case. It returns an
 * absolute value of the same numeric kind: real, integer or rational. getDerivative rewrites
 * abs(u) as step(u) times the derivative of u, then simplifies that product.
 */
package garveNo;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTIntegerNode;
import parser.ASTMultNode;
import parser.ASTNameNode;
import parser.ASTRationalNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class MathAbs extends SimpleFunction 
    implements MathParserTreeConstants {

    public MathAbs() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("abs");
    }
    
    /* Function name semantics determined here */
    public SimpleNode evaluate(SimpleNode varSeq,Cases c)
	throws EvalException {
	
        // The cache key is the argument's text taken before eval replaces varSeq, but evaluation
        // still runs before the lookup.
        String varStr = varSeq.stringRep();
        varSeq = varSeq.eval(c);
        if (rememberTable.get(varStr) != null) {
            return (SimpleNode)rememberTable.get(varStr);
        } else 
        if (varSeq instanceof ASTExprSeqNode) {
            throw new EvalException("error: too many arguments to abs (1 expected)");
        } else 
        if (SimpleMath.isUndefined(varSeq)) {
            return kernel.undefined;
        } else if (!SimpleMath.isNumber(varSeq)) {
            return kernel.indet;
        } else {
            double x = SimpleMath.realVal(varSeq);

            // Adds 1, -1 or 0 to the Cases record for a positive, negative or zero argument; for
            // example, x = -2.5 adds -1. A NaN value or a null Cases adds nothing.
            if (!Double.isNaN(x) && c != null)
                c.addCase( 
                    x > 0 ? 1 : x < 0 ? -1 : 0
                );

            if (SimpleMath.isReal(varSeq)) {
                ASTRealNode result = new ASTRealNode(45);
                result.val = new Double(Math.abs(SimpleMath.realVal(varSeq)));
                return result;
            } 
            else if (SimpleMath.isInteger(varSeq)) {
                ASTIntegerNode resultInt = new ASTIntegerNode(44);
                resultInt.val = ((ASTIntegerNode)varSeq).val.abs();
                return resultInt;
            }
            else if (SimpleMath.isRational(varSeq)) {
                ASTRationalNode resultRat = new ASTRationalNode(51);
                // Numerator and denominator each take their own absolute value, so both -3/4 and
                // 3/-4 give 3/4.
                resultRat.num().val = ((ASTRationalNode)varSeq).num().val.abs();
                resultRat.denom().val = ((ASTRationalNode)varSeq).denom().val.abs();
                return resultRat;
            } else {
                return kernel.undefined;
            }
        }
    }

    // convert deriv(abs(x)) 
    // to step(x)*deriv(x)
    public SimpleNode getDerivative(SimpleNode fNode,ASTNameNode varNode)
      throws EvalException {

        // A call node with one child holds only the function name and no argument (the argument is
        // child 1), so it is returned as is. Nodes that are not calls differentiate themselves.
        if (fNode.jjtGetNumChildren() == 1) {
            return fNode;
        } else if (!(fNode instanceof ASTFuncCallNode)) {
            return fNode.deriv(varNode);
        } else {
            // Builds step(u) with the same layout as a call node: the name child first, then the
            // argument child.
            ASTFuncCallNode stepNode= new ASTFuncCallNode(38);
            ASTNameNode stepName = new ASTNameNode(50);
            stepName.val = new String("step");
            stepNode.jjtAddChild(stepName);
            stepNode.jjtAddChild((SimpleNode) fNode.jjtGetChild(1));
    
            Vector v = new Vector();
            v.addElement(stepNode);
            v.addElement(((SimpleNode)fNode.jjtGetChild(1)).deriv(varNode));

            ASTMultNode returnNode = 
                MathTimes.makeMultNode(v);
            // When simplify leaves a node with a single child, that child is returned instead of
            // the one-element wrapper.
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
