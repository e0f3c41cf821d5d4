/*
 * Implements hyperdistance, which returns a real node holding the hyperbolic distance between two
 * points given as four numbers. The whole argument sequence is evaluated, then each of its four
 * children is evaluated again and converted to a double. The pairs (first, second) and (third,
 * fourth) each build a HyperComplex with the flag true, and GeomMath.hyperDistance measures
 * between them.
 */
package garveNo;

import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

import primitives.GeomMath;

import transform.HyperComplex;

public class HyperDistance extends SimpleFunction 
    implements MathParserTreeConstants {

    public HyperDistance() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("hyperdistance");
    }
    
    /* Function name semantics determined here */
    public SimpleNode evaluate(SimpleNode varSeq,Cases c)
        throws EvalException {
        
        varSeq.stringRep();
        // The sequence is evaluated before the arity test, so the test sees the evaluated node.
        // Anything other than an ASTExprSeqNode with exactly four children raises EvalException.
        varSeq = varSeq.eval(c);

        if (!(varSeq instanceof ASTExprSeqNode)) {
            throw new EvalException(
                "error: wrong number of arguments to hyperdistance (4 expected)"
            );
        } else 
        if (varSeq.jjtGetNumChildren() != 4) {
            throw new EvalException(
                "error: wrong number of arguments to hyperdistance (4 expected)"
            );
        }

        SimpleNode op1 = (SimpleNode) varSeq.jjtGetChild(0);
        SimpleNode op2 = (SimpleNode) varSeq.jjtGetChild(1);
        SimpleNode op3 = (SimpleNode) varSeq.jjtGetChild(2);
        SimpleNode op4 = (SimpleNode) varSeq.jjtGetChild(3);


        op1 = op1.eval(c);
        op2 = op2.eval(c);
        op3 = op3.eval(c);
        op4 = op4.eval(c);

        // Operands map to points in argument order: the first two build z1 and the last two build
        // z2.
        double s1 = SimpleMath.realVal(op1);
        double theta1 = SimpleMath.realVal(op2);
        double s2 = SimpleMath.realVal(op3);
        double theta2 = SimpleMath.realVal(op4);

        HyperComplex z1 = new HyperComplex(s1, theta1, true);
        HyperComplex z2 = new HyperComplex(s2, theta2, true);
        
        ASTRealNode result = new ASTRealNode(45);
        double hd = GeomMath.hyperDistance(z1, z2);
        System.out.println("hd = " + hd + "\n");
        result.val = new Double(GeomMath.hyperDistance(z1, z2));
	return result;
    }

    /**
     * Returns null for every input, so no derivative expression is produced for hyperdistance.
     */
    public SimpleNode getDerivative(SimpleNode fNode,ASTNameNode varNode)
      throws EvalException {
      return null;
    }

}
