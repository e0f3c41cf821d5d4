/*
 * Implements arccosh for one numeric argument. After the cache, arity, undefined and indeterminate
 * checks, arguments below 1 give kernel.undefined. Otherwise the result is ln(x) + ln(1 + sqrt(1 -
 * 1/x^2)), which equals ln(x + sqrt(x^2 - 1)) for x >= 1. getDerivative yields no expression.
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

public class MathArcCosh extends SimpleFunction 
    implements MathParserTreeConstants {

    public MathArcCosh() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("arccosh");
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
                "error: too many arguments to arccosh (1 expected)"
    	    );
	} else 
	    if (SimpleMath.isUndefined(varSeq)) {
	    return kernel.undefined;
	} else 
	    if (!SimpleMath.isNumber(varSeq)) {
	    return kernel.indet;
	} else 
	    if (MathLessThan.lessThan(varSeq,kernel.unit)) {
	    return kernel.undefined;
	} else {
	    ASTRealNode result = new ASTRealNode(45);
	    double x = SimpleMath.realVal(varSeq);
        // With x >= 1, quot lies in (0, 1], so the value under the square root stays between 0 and
        // 1. For example, x = 2 gives quot 0.5, sqrt(0.75) ≈ 0.866, and ln 2 + ln 1.866 ≈ 1.317.
        double quot = 1/x;
	    result.val = new Double(Math.log(x) 
            + Math.log(1 + Math.sqrt(1 - (quot * quot))));
	    return result;
	    }
    }

    /**
     * Always returns null, so no derivative expression is built for arccosh.
     */
    public SimpleNode getDerivative(SimpleNode fNode,ASTNameNode varNode)
      throws EvalException {
        return null;
    }
}
