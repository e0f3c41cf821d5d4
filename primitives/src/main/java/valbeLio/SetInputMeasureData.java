/*
 * Script function setinputmeasuredata: evaluates six arguments and, if the first is an input
 * measure, the middle four are numbers and the last is a boolean, sets in turn the measure's
 * speed, range minimum, range maximum, step size and continuous flag. A wrong argument shape or
 * count throws EvalException; any type mismatch returns before anything is set.
 */
package valbeLio;

import measure.PrimInputMeasure;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * setinputmeasuredata(measure, speed, min, max, step, continuous): restores
 * the animation data of an input measure (written by
 * PrimInputMeasure.attributeString()).
 */
public class SetInputMeasureData extends GeomFunction
				   implements MathParserTreeConstants {

	public SetInputMeasureData() {
		super();
		name = new ASTNameNode(50);
		name.val = new String("setinputmeasuredata");
	}

	public SimpleNode evaluate(SimpleNode varSeq, Cases c)
			throws EvalException {

		varSeq.setNodeVisitData(getFunctionData());

		SimpleNode varValue = varSeq.eval(c);
		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException
			("error: need six arguments to setinputmeasuredata");

		if (varValue.jjtGetNumChildren() != 6)
			throw new EvalException
				("error: need six arguments to setinputmeasuredata");

		SimpleNode[] ops = new SimpleNode[6];
		// All six are evaluated up front so the type checks below can run before the measure is
		// touched.
		for (int i = 0; i < 6; i++)
			ops[i] = ((SimpleNode)varValue.jjtGetChild(i)).eval(c);

		if (!(ops[0] instanceof PrimInputMeasure) ||
		    !(ops[5] instanceof ASTBoolConstNode))
			return null;
		// Indices 1 to 4 are speed, min, max and step; checking all of them first keeps a partly
		// bad call from half-updating the measure.
		for (int i = 1; i < 5; i++)
			if (!SimpleMath.isNumber(ops[i])) return null;

		PrimInputMeasure measure = (PrimInputMeasure) ops[0];
		measure.setSpeed(SimpleMath.realVal(ops[1]));
		// Min and max are set as given, with no check here that min is at most max.
		measure.setRangeMin(SimpleMath.realVal(ops[2]));
		measure.setRangeMax(SimpleMath.realVal(ops[3]));
		measure.setStepSize(SimpleMath.realVal(ops[4]));
		measure.setContinuous(((ASTBoolConstNode)ops[5]).val);
		return null;
	}
}
