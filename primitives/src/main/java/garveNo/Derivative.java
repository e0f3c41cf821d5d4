/*
 * Implements deriv. It takes a two-element argument sequence, evaluates the second element to get
 * the variable, and asks the still-unevaluated first element to differentiate itself with respect
 * to that variable. A result cached in rememberTable under the argument's string form is returned
 * before any arity check. getDerivative hands back the call node unchanged.
 */
package garveNo;

import parser.ASTExprSeqNode;
import parser.ASTFuncCallNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class Derivative extends SimpleFunction 
    implements MathParserTreeConstants {

    public Derivative() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("deriv");
    }
    
    /* Function name semantics determined here */
    public SimpleNode evaluate(SimpleNode varSeq,Cases c)
        throws EvalException {
        
        String varStr = varSeq.stringRep();
        if (rememberTable.get(varStr) != null) {
            return (SimpleNode)rememberTable.get(varStr);
        } else 
        if (!(varSeq instanceof ASTExprSeqNode)) {
            throw new EvalException("error: need two arguments to deriv");
        } else 
        if (varSeq.jjtGetNumChildren() != 2) {
            throw new EvalException("error: need two arguments to deriv");
        }
        
        // Only the second argument is evaluated, and it must come out as an ASTNameNode. A
        // variable bound to another name therefore resolves to that name.
        SimpleNode derivName = (SimpleNode) varSeq.jjtGetChild(1);
        derivName = derivName.eval(c);
        
        if (!(derivName instanceof ASTNameNode)) {
            throw new EvalException(
                "error: second argument to deriv must be a variable name"
            );
        }
        
        // The expression child is passed to deriv without eval, so it is differentiated in
        // symbolic form rather than as a computed value.
        SimpleNode expr = (SimpleNode) varSeq.jjtGetChild(0);
        
        return expr.deriv((ASTNameNode)derivName);
    }     

    public SimpleNode getDerivative(ASTFuncCallNode fNode,ASTNameNode varNode) {
        // need a better error here
        return fNode;
    }

}
