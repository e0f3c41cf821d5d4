package display;

import java.io.ByteArrayInputStream;

import parser.MathParser;
import parser.SimpleNode;

/**
 * The Notebook of a GeomPanel evaluates the expressions that the user types (or that
 * a construction file contains) with the panel's own parser and Evaluator.
 */
public class Notebook {

	public GeomPanel gp;

	public Evaluator evaluator;

	// true while a construction file of version 1.0 is being read
	public boolean version10 = false;

	public Notebook(GeomPanel gp) {
		this.gp = gp;
		// The parser starts with empty input; apart from the evaluator, this object keeps no
		// reference to it.
		MathParser parser = new MathParser(new ByteArrayInputStream(new byte[0]));
		evaluator = new Evaluator(gp.getFrame(), gp, parser);
	}

	/**
	 * Evaluates an expression and redraws the panel.
	 * @return the value of the expression, or null after an error
	 */
	public SimpleNode evaluateExpression(String exprStr) {
		SimpleNode result = evaluator.evaluate(exprStr);
		// The panel is redrawn even when evaluation fails and null is returned.
		gp.updateCanvasAndRecorder();
		return result;
	}

	/** Are the transforms to be read with the rules of version 1.0 files? */
	public boolean isVersion10() {
		return version10;
	}
}
