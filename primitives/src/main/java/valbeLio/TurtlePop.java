/*
 * Implements turtlepop. It evaluates its argument with function data attached and calls pop when
 * the result is a Turtle. Any other result is ignored without error, and the call always returns
 * null.
 */
package valbeLio;

import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.Turtle;

public class TurtlePop extends GeomFunction implements MathParserTreeConstants {

    public TurtlePop() {
        super();
        name = new ASTNameNode(50);
        name.val = new String("turtlepop");
    }

    public SimpleNode evaluate(SimpleNode varSeq,Cases c)
        throws EvalException {
        
        varSeq.setNodeVisitData(getFunctionData());
        varSeq = varSeq.eval(c);

        if (varSeq instanceof Turtle) {
            Turtle turtle = (Turtle) varSeq;
            turtle.pop();
        }

        return null;
    }
}
