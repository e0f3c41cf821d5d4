/*
 * Implements isnumber. The single argument is evaluated in the current cases, and
 * SimpleMath.isNumber decides whether the result is numeric; the answer is wrapped in a new
 * boolean constant node. No cache lookup or arity check is made.
 */
package garveNo;

import parser.ASTBoolConstNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleFunction;
import parser.SimpleNode;

public class IsNumerical extends SimpleFunction 
    implements MathParserTreeConstants {

    public IsNumerical() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("isnumber");
    }
    
    /* Function name semantics determined here */
public SimpleNode evaluate(SimpleNode node,Cases c)
	throws EvalException {
	
    ASTBoolConstNode result = new ASTBoolConstNode(47);
    result.val = SimpleMath.isNumber(node.eval(c));
    return result;
} 
}
