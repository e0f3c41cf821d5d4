/*
 * Registers one built-in function per measure name with the kernel, each an anonymous GeomFunction
 * that puts its function data on the argument sequence and hands that sequence to the static
 * evaluate of the matching measure class. The constructor only stores the kernel, so nothing is
 * registered until init is called. Both input measure names share the same handler. The
 * measurevalue function works differently: it takes a measure as its argument and returns the
 * measure's current value as a real node.
 */
package measure;

import parser.Cases;
import parser.EvalException;
import parser.Kernel;
import parser.SimpleNode;

import valbeLio.GeomFunction;

/** Registers the measure functions (length, area, slope, ...) with the kernel. */
public class PrimMeasureFunctions {

	/**
	 * Kernel that receives the functions; init adds to it on every call.
	 */
	public Kernel kernel;

	public PrimMeasureFunctions(Kernel kernelIn) {
		this.kernel = kernelIn;
	}

	/* Load all the measure related built-in functions into the parser */
	public void init() {

		// The Cases argument is ignored. The function data must be set as visit data before
		// delegating, because each shown evaluate finds its panel with getGPfromNodeData on that
		// sequence.
		kernel.addBuiltInFunction(new GeomFunction(PrimArcAngle.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimArcAngle.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimArcLength.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimArcLength.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimArea.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimArea.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimCircumference.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimCircumference.evaluate(varSeq);}});

		// Compound measures rebuilt from a file come back through this handler, with an expression
		// string, the calculator text and a list of parent measures.
		kernel.addBuiltInFunction(new GeomFunction(PrimCompoundMeasure.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimCompoundMeasure.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimInputMeasure.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimInputMeasure.evaluate(varSeq);}});

		// files of the first version call input measures by their old name
		kernel.addBuiltInFunction(new GeomFunction(PrimInputMeasure.ver1name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimInputMeasure.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimLength.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimLength.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimRadius.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimRadius.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimRatio.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimRatio.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimSlider.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimSlider.evaluate(varSeq);}});

		kernel.addBuiltInFunction(new GeomFunction(PrimSlope.name) { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			varSeq.setNodeVisitData(getFunctionData()); return PrimSlope.evaluate(varSeq);}});

		// measurevalue(m): the current value of the measure m, as the calculator's
		// compound measures and the function graphs read their measures
		kernel.addBuiltInFunction(new GeomFunction("measurevalue") { 
		public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException { 
			// The argument is tested as it is, without evaluating it; anything other than a
			// measure raises the argument-count error.
			if (!(varSeq instanceof PrimMeasure))
				throw new EvalException(PrimMeasure.getLocaleErrorStr("NumArgs") + " measurevalue");
			// evalAsBound returns a new real node holding workingValue, which is the value the
			// measure last stored.
			return ((PrimMeasure) varSeq).evalAsBound();}});
	}
}
