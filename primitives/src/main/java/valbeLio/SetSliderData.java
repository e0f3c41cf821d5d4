package valbeLio;

import measure.PrimSlider;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTNameNode;
import parser.Cases;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import garveNo.SimpleMath;

/********************************************************************
 * Class:           SetSliderData
 * Parser subclass for handling the setsliderdata operation for the geom-plane.
 *
 * This method sets a slider's data given the slider as an argument
 *
 * Usage:   setsliderdata(SL,speed,min,max,delta,cont) 
 *
 ********************************************************************/
public class SetSliderData extends GeomFunction implements MathParserTreeConstants 
{
    public SetSliderData()
    {
	name = new ASTNameNode(50);
	name.val = new String("setsliderdata");
    }
    
    /*
      rep invariant:

      ${a slider, speed value, range min, range max, delta value , and boolean cont}
      {setsliderdata(slider, speed, min, max, step, cont) 
          or setsliderdata(slider, speed, min, max, step, cont, value) }
      ${the slider is displayed with the new data} 
      {...}
      ${an appropriate error message generated}
      {}
      ${an appropriate error message generated}
      {}

    */
    /** code to set slider data */
    public SimpleNode evaluate(SimpleNode varSeq, Cases c) throws EvalException 
    {
	SimpleNode op1; 
	SimpleNode op2; 
	SimpleNode op3; 
	SimpleNode op4; 
	SimpleNode op5; 
	SimpleNode op6; 
	SimpleNode op7 = null;
	ASTListNode primDataList = null;

	varSeq.setNodeVisitData(getFunctionData());
	SimpleNode varValue = varSeq.eval(c);
	// Six or seven arguments are accepted; anything else throws.
	if (!(varValue instanceof ASTExprSeqNode))
	    throw new EvalException("error: wrong number of arguments to setsliderdata");
	else if (varValue.jjtGetNumChildren() != 6 && varValue.jjtGetNumChildren() != 7)
	    throw new EvalException("error: wrong number of arguments to setsliderdata");

	// All arguments are evaluated before the slider check, so a non-slider first argument still
	// evaluates the rest and then returns null.
	op1  = ((SimpleNode)varValue.jjtGetChild(0)).eval(c);
	op2  = ((SimpleNode)varValue.jjtGetChild(1)).eval(c);
	op3  = ((SimpleNode)varValue.jjtGetChild(2)).eval(c);
	op4  = ((SimpleNode)varValue.jjtGetChild(3)).eval(c);
	op5  = ((SimpleNode)varValue.jjtGetChild(4)).eval(c);
	op6  = ((SimpleNode)varValue.jjtGetChild(5)).eval(c);
	// op7 stays null with six arguments; only the seven-argument branch reads it.
	if (varValue.jjtGetNumChildren() == 7 )
		 op7  = ((SimpleNode)varValue.jjtGetChild(6)).eval(c);
	
	// A first argument that is not a slider is ignored without an error.
	if (!(op1 instanceof PrimSlider))
	    return null;
	
	PrimSlider slider;
	
	slider = (PrimSlider) op1; // get slider
	 // Every type check runs before any setter, so if one argument has the wrong type the slider
	 // is left entirely unchanged.
	 if (varValue.jjtGetNumChildren() == 6 && SimpleMath.isNumber(op2) && SimpleMath.isNumber(op3)
	    	&& SimpleMath.isNumber(op4) &&  SimpleMath.isNumber(op5) && op6 instanceof ASTBoolConstNode)
		{
			// The order is speed, range min, range max, step size, continuous flag, matching the
			// argument order.
			slider.setSpeed(SimpleMath.realVal(op2));
			slider.setRangeMin(SimpleMath.realVal(op3));
			slider.setRangeMax(SimpleMath.realVal(op4));
			slider.setStepSize(SimpleMath.realVal(op5));
			slider.setContinuous(((ASTBoolConstNode) op6).val);
		} 
		else if (varValue.jjtGetNumChildren() == 7 && SimpleMath.isNumber(op2) && SimpleMath.isNumber(op3)
	    	&& SimpleMath.isNumber(op4) &&  SimpleMath.isNumber(op5) && op6 instanceof ASTBoolConstNode
	    	&& SimpleMath.isNumber(op7))
		{
			slider.setSpeed(SimpleMath.realVal(op2));
			slider.setRangeMin(SimpleMath.realVal(op3));
			slider.setRangeMax(SimpleMath.realVal(op4));
			slider.setStepSize(SimpleMath.realVal(op5));
			slider.setContinuous(((ASTBoolConstNode) op6).val);
		    // The value is set last, after the new range and step are in place.
		    slider.setDoubleValue(SimpleMath.realVal(op7));
		}
		// Null is returned whether or not the slider changed.
		return null;
    }    
}
