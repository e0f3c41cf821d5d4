/*
 * Holds a number the user types into an editable box. The text is evaluated, clamped into [minVal,
 * maxVal], stored in value.val and written back into the box in formatted form. During animation
 * the box text is cleared, so drawSelf paints the value itself. On each timer tick,
 * updateAnimation moves the value by stepVal, either continuously or in discrete steps, and flips
 * the AnimPrimData direction at either bound. Range, step, speed and motion type are set from
 * strings run through the panel's evaluator, and attributeString writes them as a
 * setinputmeasuredata call ahead of the inherited attributes. The static evaluate and construct
 * methods create instances from a parsed expression or a properties dialog and register them for
 * undo.
 */
package measure;

import display.ConstructManager;
import display.DialogManager;
import display.Evaluator;
import display.GeomPanel;
import display.PropertiesDialog;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyInputData;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.AnimPrimData;
import primitives.ParamSet;
import primitives.PrimLabel;

/**
 * This class defines a measurement primitive whose value is a number
 *	typed in by the user. The value is kept between a minimum and a
 *	maximum and can be animated between them.
 */

public class PrimInputMeasure extends PrimMeasure {
    /**
     * Shared instance that getClassName uses to report the runtime class name.
     */
    public static PrimInputMeasure classObject = new PrimInputMeasure();
    public static String ver1name="inputmeasure";
    /**
     * Keyword written by toBaseString and pushed by getClassExprNames, so changing it changes the
     * expression text this primitive produces.
     */
    public static String name="inputparameter";
    /**
     * Prefix used by measureExprString, so a parameter labelled a appears as param(a).
     */
    public static String calculatorDisplayName="param";
    public static final double DOUBLE_INC=0.05;
    public static final int INT_INC=1;

    /**
     * Ticks counted since the last discrete step; startAnimation resets it, and so does each step.
     */
    public int timerCount=0;

    // minimum, maximum, step
    public double minVal=-100.0;
    public double maxVal=100.0;
    /**
     * Amount one discrete step moves the value; continuous motion spreads it over the ticks of one
     * step period.
     */
    public double stepVal=1.0;
    /**
     * Copy of the speed that AnimPrimData also holds; setSpeed updates both and adjustToData
     * copies the data's speed back.
     */
    public double animSpeed=1.0;

    /**
     * Width of the value area enclosed by drawOutline; drawSelf resets it to width, and
     * drawAnimatingText widens it for longer value text.
     */
    public int outlineWidth=0;
    /**
     * Pixel width of the most recently painted animated value string.
     */
    public int newWidth=0;

    /**
     * Chooses updateContinuousAnimation when true and updateDiscreteAnimation when false.
     */
    public boolean speedChangeContinuous=true;

    /**
     * Colour for the name label and the animated value; null falls back to getColor().
     */
    public Color nameColor=null;

    public PrimInputMeasure()
    {
    }

    public PrimInputMeasure(GeomPanel gp)
    {
        super(gp,gp.panel_size/2,3*gp.panel_size/4,true);

        nameString=getLocaleStr("InputMeasName");
        isInputBox=true;

        nameColor=getColor();

        setBoxOutline(false);

		// Because setText runs valueOkay whenever the text changes, value.val is set from this
		// text as well.
		setText("0.0");
    }

    public PrimInputMeasure(GeomPanel gp, int x, int y)
    {
        super(gp,x,y,true);

        nameString=getLocaleStr("InputMeasName");
        isInputBox=true;

        nameColor=getColor();

        setBoxOutline(false);

		setText("0.0");

    }

    public PrimInputMeasure(GeomPanel gp, double vx, double vy)
    {
        super(gp,vx,vy,true);

        nameString=getLocaleStr("InputMeasName");
        isInputBox=true;

        nameColor=getColor();

        setBoxOutline(false);

		setText("0.0");

    }

   /**
    * Hit test that only counts the name strip left of the box: 0 inside it, 1000 elsewhere. With
    * pos (200,100), a name width of 40 and height 20, (170,110) gives 0 and (210,110) gives 1000.
    * The width is taken from the label plus " = " whether or not the name is shown.
    */
   public int distanceFrom( int x, int y)
	{
		Point pos=positionPt.convertToPanelCoords(gp);

        String nameStr=getNameString()+" = ";
        FontMetrics fm=gp.canvas.getFontMetrics(getPrimFont());
        int nameWidth=fm.stringWidth(nameStr);

		if( ( ((pos.x-nameWidth)<=x) &&
		     (x<=(pos.x+2)) &&
		     (pos.y<=y) &&
		     (y<=(pos.y+height)))
			)
		{
			return 0;
		}
		else
		{
			return 1000;
		}
	}

    /**
     * Re-applied on every draw, so the text pane stays editable and focusable even if something
     * else changed those flags.
     */
    public void update()
    {
        gpTextMode=true;
        setEditable(true);
        setFocusable(true);
    }

    public void  drawSelf()
    {
        if (!hasBeenInitted) return;


        update();

        // When the primitive is off the canvas, the text pane is hidden as well, so no stray
        // editable box remains.
        if (!isVisibleOnCanvas())
        {
            setTextVisible(false);
            return;
        }

		Graphics2D g2=gp.canvas.getOurGraphics();

        super.drawSelf();

        Point pos=positionPt.convertToPanelCoords(gp);

        g2.setColor(Color.lightGray);


        String nameStr="";

        if (isNameVisible())
        {
            nameStr=PrimLabel.convertFromGrammarRep(getLabelString())+" =  ";
        }
        else
        {
            nameStr="";
        }

        // fm is inherited font metrics; with the name hidden, nameWidth is 0 and the strip shrinks
        // to padding only.
        int nameWidth=fm.stringWidth(nameStr);

        // Light-grey name strip from pos.x-nameWidth-6 to pos.x-5, with 7 pixels of padding above
        // the text height and 6 below it.
        g2.fillRect(pos.x-nameWidth-6,pos.y-6-1,nameWidth+1,height+12+1);

        if (nameStr.length()>0)
        {
            drawNameString(nameStr,getNameString());
        }

        g2.setColor(Color.black);

        g2.drawRect(pos.x-nameWidth-6,pos.y-6-1,nameWidth+1,height+12+1);

        // Reset to the widget width every frame, before drawAnimatingText may widen it.
        outlineWidth=width;

        // While animating, the box text is empty because startAnimation cleared it, so the value
        // has to be painted here.
        if (isAnimating())
        {
            drawAnimatingText(g2);
        }
        else
        {
            drawOutline(g2);
        }
    }

    /**
     * decorStr is the undecorated label handed to drawLabelStyleString along with the underline
     * and overline styles; nameStr is the text actually shown.
     */
    public void drawNameString(String nameStr, String decorStr)
    {
        Point pos=positionPt.convertToPanelCoords(gp);

        FontMetrics fm=gp.canvas.getFontMetrics(getPrimFont());
        int nameWidth=fm.stringWidth(nameStr);

        Color color;
        if (nameColor!=null)
        {
            color=nameColor;
        }
        else
        {
            color=getColor();
        }


        Insets insets=getTextPane().getMargin();
        int topInset=insets.top;

        int nameMidW=(int)((double)(nameWidth)/2.0);

        // the name is centred on the box's left edge, on the text baseline
		int textBottom=pos.y+height-insets.bottom-fm.getDescent();
        // The vertical position is textBottom minus half the font height: with pos.y 100, height
        // 20, bottom inset 2, descent 4 and font height 16, textBottom is 114 and the label is
        // drawn at 106.
        int nameMidH=(int)((double)(fm.getHeight())/2.0);

        PrimLabel.drawLabelStyleString(gp,
        		nameStr,
        		decorStr,
        		getPrimFont(),
        		color,
        		getNameUnderlined(),
        		getNameOverlineStyle(),
        		pos.x-nameMidW,
        		textBottom-nameMidH,
        		0,0);

    }

    public void drawOutline(Graphics2D g2)
    {
        g2.setColor(Color.black);

        Point pos=positionPt.convertToPanelCoords(gp);

        String nameStr="";

        if (isNameVisible())
        {
            nameStr=PrimLabel.convertFromGrammarRep(getNameString())+" =  ";
        }
        else
        {
            nameStr="";
        }

        int nameWidth=fm.stringWidth(nameStr);

        // Outline around the strip and the value area together: with pos.x 200, nameWidth 40 and
        // outlineWidth 30 it runs from 154 to 237.
        g2.drawRect(pos.x-nameWidth-6,pos.y-6-1,nameWidth+outlineWidth+12+1,height+12+1);
    }

    /**
     * Clears a white area as wide as the value string to the right of pos.x and draws the value
     * with its baseline at pos.y plus the font height. It widens outlineWidth so the outline
     * encloses the value, then adds the selection frame when selected.
     */
    public void drawAnimatingText(Graphics2D g2)
    {
        Point pos=positionPt.convertToPanelCoords(gp);

        String valStr=measureString();

        g2.setFont(getPrimFont());

        int valStrWidth=fm.stringWidth(valStr);

        newWidth=valStrWidth;

        if (newWidth > outlineWidth)
        {
            outlineWidth=newWidth;
        }

        g2.setColor(Color.white);

        g2.fillRect(pos.x+1,pos.y-6,newWidth,height+12+1);

        if (nameColor!=null)
        {
            g2.setColor(nameColor);
        }
        else
        {
            g2.setColor(getColor());
        }

        g2.drawString(valStr,pos.x,pos.y+fm.getHeight());

        drawOutline(g2);

        if (isSelected())
        {
            super.drawSelected(g2,pos.x-6,pos.y-6,newWidth+12,height+12);
        }
    }

    public void startAnimation()
    {
        super.startAnimation();
        // An empty string makes valueOkay return false, so clearing the text leaves value.val
        // untouched.
        setText("");
        timerCount=0;

        // A value outside the range restarts at the midpoint: with the default -100..100, a value
        // of 150 becomes 0.
        if (getDoubleValue() < minVal)
        {
            setDoubleValue((minVal+maxVal)/2.0);
        }
        else
        {
            if (getDoubleValue() > maxVal)
            {
                setDoubleValue((minVal+maxVal)/2.0);
            }
        }
    }

    public void endAnimation()
    {
        super.endAnimation();
        // Puts the current value back into the box; setText runs it through valueOkay again, which
        // re-evaluates and clamps it.
        setText(measureString());

    }

    // continuous motion moves a fraction of a step on every timer tick,
    // discrete motion moves a whole step once enough ticks have passed
    public void updateAnimation(AnimPrimData data)
    {
        // Ticks that arrive after the animation has stopped are ignored.
        if (!isAnimating()) return;

        if (speedChangeContinuous)
        {
            updateContinuousAnimation(data);
        }
        else
        {
            updateDiscreteAnimation(data);
        }
    }

    public void updateDiscreteAnimation(AnimPrimData data)
    {
        // timer tick, in seconds
        double timerInterval=0.02;

        // The speed is read as steps per second: one step every 1/speed seconds of 0.02-second
        // ticks. Speed 2 gives 25 ticks per step.
        double myTimeInterval=1.0/data.getSpeed();

        double numClockCycles=myTimeInterval/timerInterval;

        // Speeds above 50 give fewer than one tick and are clamped to a step every tick. A speed
        // of 0 yields infinity, which the int cast turns into Integer.MAX_VALUE ticks.
        if (numClockCycles < 1.0)
        {
            numClockCycles=1.0;
        }

        int numCycles=(int)numClockCycles;

        timerCount++;

        if (timerCount < numCycles)
        {
            return;
        }
        else
        {
            // given the speed,
            // we got enough timer clicks to progress
            // one step.  Reset timer count.
            int direction=data.getDirection();

            // Direction 0 moves upward; any other value moves downward.
            if (direction==0)
            {
                incValue(stepVal,data);
            }
            else
            {
                decValue(stepVal,data);
            }

            // The count also resets when incValue or decValue only turned the direction, so the
            // turn-around takes one full step period.
            timerCount=0;

        }
    }

    public void updateContinuousAnimation(AnimPrimData data)
    {

        // timer tick, in seconds
        double timerInterval=0.02;

        double myTimeInterval=1.0/data.getSpeed();

        double numClockCycles=myTimeInterval/timerInterval;

        if (numClockCycles < 1.0)
        {
            numClockCycles=1.0;
        }

        int numCycles=(int)numClockCycles;

        // One stepVal per step period, split evenly: a step of 1 at speed 2 gives 25 ticks of 0.04
        // each.
        double stepDelta=stepVal/numCycles;

        int direction=data.getDirection();

        if (direction==0)
        {
            incValue(stepDelta,data);
        }
        else
        {
            decValue(stepDelta,data);
        }

    }

    public ParamSet getAnimationResetParams()
    {
        // Reset parameters are the value current when this is called, as packed by getParams.
        return getParams();
    }

    public String getNameString()
    {
    	// Returns the label rather than the nameString field, so renaming works through
    	// setNameString.
    	return getLabelString();
    }

    public String getVisibleNameString()
    {
    	if( isNameVisible())
    	{
    		return getNameString();
    	}
    	else
    	{
    		return "";
    	}
    }

    public void setNameString(String newName)
    {
    	// Marks the name as changed before storing it in the label.
    	nameStringChanged=true;
    	setLabelString(newName);
    }

    public String measureString()
    {
    	// Formats value.val, not the box text; drawAnimatingText and endAnimation rely on this.
    	return userPrecisionForm(value.val);
    }

    public String measureExprString()
    {
    	return calculatorDisplayName+"("+getLabelString()+")";
    }

    public String measureCalculatorString()
    {
    	return getLabelString();
    }

    public String measureValString()
    {
    	// The raw box text, which can differ from value.val while the user is still typing.
    	return getText();
    }

    public String getPopupMenuString()
	{
		return getLocaleStr("PrimInputSimple");
	}

    public String userFriendlyString()
    {

        return getLocaleStr("PrimInputMeasureUser")+getNameString()+"\n";

	}

    /**
     * Produces inputparameter(x, y, "text"), the three-argument form that evaluate accepts.
     */
    public String toBaseString()
	{
	  	String result="";

	  	result=result+name+"(";

	  	result=result+
	  	positionPt.getX()+", "+
			positionPt.getY()+", "+
			"\""+
			getText()+
			"\")";

	    return result;
	}


    public String attributeString()
    {
    	String result="";

    	// Serialises speed, range, step and motion type against this primitive's type and id.
    	result=result+
    	" setinputmeasuredata("+
    	primtype()+"("+primID+")"+
    	","+animSpeed+", "+
    	minVal+", "+
    	maxVal+", "+
    	stepVal+", "+
    	speedChangeContinuous+");\n";

    	return result+super.attributeString();
    }

    public String name()
    {
        return name;
    }

    /**
     * Only Enter is handled by this override: it commits the typed text through valueOkay and then
     * repaints the canvas.
     */
    public void processKeyEvent(KeyEvent event)
    {
        int keyCode=event.getKeyCode();

        // on Enter, take over the typed value and redraw
        if (keyCode==KeyEvent.VK_ENTER)
        {
            valueOkay();
            gp.canvas.updateSelf();
        }

    }

    /**
     * When the text is unchanged, re-evaluation is skipped. Otherwise the first line of the text
     * is stored and valueOkay then replaces it with the clamped, formatted value.
     */
    public void setText(String text)
    {
    	String curText=getText();

    	// nothing to do if the text is unchanged
    	if (curText.equals(text)) return;

        super.setText(fixText(text));
        valueOkay();
    }


    // keeps only the first line of the text
    public String fixText(String text)
    {
        // A newline at index 0 is not cut, so "\nabc" comes back unchanged, while "1.5\nx" becomes
        // "1.5".
        int newlineIndex=text.indexOf("\n");

        if (newlineIndex > 0)
        {
            return text.substring(0,newlineIndex);
        }

        return text;
    }

    public synchronized void setNameUnderlined(boolean val)
    {
    	isUnderlined=val;
    }

    public boolean getNameUnderlined()
    {
    	return isUnderlined;
    }

    public synchronized void setNameOverlineStyle( int style)
    {
    	overlineStyle=style;
    }

    public int getNameOverlineStyle()
    {
    	return overlineStyle;
    }


    public void setNameColor(Color c)
    {
    	nameColor=c;
    }

    public Color getNameColor()
    {
    	return nameColor;
    }

    public void setParameterColor(Color c)
    {
    	// The parameter colour is the primitive's own colour, which is also the fallback when
    	// nameColor is null.
    	setColor(c);
    }

    public Color getParameterColor()
    {
    	return getColor();
    }

    // evaluates the typed text, clamps it to the range and stores it
    public boolean valueOkay()
    {
        String text;
        double v;

        // Empty text leaves value.val unchanged and reports false.
        if ((text=fixText(getText()))==null || text.equals("")) return false;

        Evaluator evaluator=gp.getEvaluator();
        SimpleNode num=evaluator.evaluate(text);

        v=SimpleMath.realVal(num);

        // An expression that does not reduce to a real number shows an error and keeps the
        // previous value.
        if (Double.isNaN(v))
        {
            ConstructManager.showError(DialogManager.getDialogString("InvalidNum"));
            return false;
        }

        // Clamps into the range: with the defaults, "250" becomes 100 and "-3*50" becomes -100.
        if (v>maxVal)
        {
            v=maxVal;
        }
        else
            if (v<minVal)
            {
                v=minVal;
            }

        value.val=new Double(v);
        // Calls super.setText rather than this.setText, so rewriting the box does not re-enter
        // valueOkay.
        super.setText(""+userPrecisionForm(v));

        return true;
    }


    public void setDoubleValue(double x)
    {
    	// Stores the value with no clamping and no update of the box text.
    	value.val=new Double(x);
    }

    public void setDoubleValue(Double valClass)
    {
	    value.val=valClass;
    }

    public double getDoubleValue()
    {
        return value.val;
    }

    // steps up, or turns the animation around at the maximum
    public void incValue(double inc,
                         AnimPrimData data)
    {

        double val=value.val;

        // A step that would pass maxVal is dropped rather than shortened: with maxVal 100, value
        // 99.5 and inc 1, the value stays at 99.5 and the direction flips.
        if (val+inc>maxVal)
        {
            data.switchDirection();
            return;
        }

        setDoubleValue(val+inc);
    }

    // steps down, or turns the animation around at the minimum
    public void decValue(double dec,
                         AnimPrimData data)
    {


        double val=value.val;

        // Mirrors incValue: a step that would fall below minVal is dropped, and only the direction
        // flips.
        if (val-dec < minVal)
        {
            data.switchDirection();
            return;
        }

        setDoubleValue(val-dec);
    }

    public ParamSet getParams()
	{
        // Wraps the current value together with a back-reference to this primitive;
        // setFromParamSet reads it back from p1.
        ParamSet inputParams=new ParamSet(value.val);
		inputParams.lp=this;
		return inputParams;
	}

    public void setFromParamSet(ParamSet params)
	{
		// A null set or a null p1 leaves the value unchanged; a restored value is neither clamped
		// nor shown in the box.
		if (params!=null)
		if (params.p1 != null)
		{
            setDoubleValue((Double)(params.p1));
		}
	}

    public void setContinuous(boolean val)
    {
        speedChangeContinuous=val;
    }

    public boolean isContinuous()
    {
        return speedChangeContinuous;
    }

    public void setMotionTypeForPrim(String motionStr)
    {
        // Compares against the localised continuous label; any other string selects discrete
        // motion.
        if (motionStr.equals(DialogManager.getDialogString("AnimCont")))
        {
            setContinuous(true);
        }
        else
        {
            setContinuous(false);
        }

    }

    public void setRangeMin(double min)
    {
        minVal=min;
    }

    public double getRangeMin()
    {
        return minVal;
    }

    public void setParamMinForPrim(String minStr)
    {
        // The bound comes from an evaluated expression; a non-numeric result keeps the old
        // minimum, and it is not checked against the maximum.
        double minValue=SimpleMath.realVal(gp.getEvaluator().evaluate(minStr));
        if (!(Double.isNaN(minValue)))
        {
      	setRangeMin(minValue);
        }
    }


    public void setRangeMax(double max)
    {
        maxVal=max;
    }

    public double getRangeMax()
    {
        return maxVal;
    }

    public void setParamMaxForPrim(String maxStr)
    {
        // As with the minimum, a non-numeric result keeps the old maximum.
        double maxValue=SimpleMath.realVal(gp.getEvaluator().evaluate(maxStr));
        if (!(Double.isNaN(maxValue)))
        {
      	setRangeMax(maxValue);
        }
    }

    public void setStepSize(double step)
    {
        stepVal=step;
    }

    public double getStepSize()
    {
        return stepVal;
    }

    public void setParamStepForPrim(String stepStr)
    {
        // A non-numeric result keeps the old step size.
        double stepValue=SimpleMath.realVal(gp.getEvaluator().evaluate(stepStr));
        if (!(Double.isNaN(stepValue)))
        {
      	setStepSize(stepValue);
        }
    }

    public void setSpeed(double speed)
    {
        // The animation data is only updated if the animation master has an entry for this
        // primitive; animSpeed is stored either way.
        AnimPrimData data=gp.animMaster.getPrimDataFor(this);
        if (data!=null) {
          data.setSpeed(speed);
        }
        animSpeed=speed;
    }

    public double getSpeed()
    {
        return animSpeed;
    }

    public void setParamSpeedForPrim(String speedStr)
    {
        // A non-numeric result leaves the speed unchanged.
        double speedValue=SimpleMath.realVal(gp.getEvaluator().evaluate(speedStr));
        if (!(Double.isNaN(speedValue)))
        {
      	setSpeed(speedValue);
        }
    }

    public void adjustToData( AnimPrimData data)
    {
    	animSpeed=data.getSpeed();
    }

    public PropertyData getPropertyData()
    {
    	return new PropertyInputData(this);
    }

    public static String getClassName()
    {
        return classObject.getClass().getName();
    }

    public Stack getClassExprNames()
    {
        // Adds this class's keyword to the inherited list of expression names.
        Stack names=super.getClassExprNames();

        names.push(name);

        return names;
    }

	// expects (x, y, "text")
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
        {
          	PrimInputMeasure result=null;
        	GeomPanel evalGP=getGPfromNodeData(varSeq);

            SimpleNode varValue;

           varValue=varSeq.eval();

            SimpleNode op1;
            SimpleNode op2;
            SimpleNode op3;

            // A non-sequence argument or a count other than three raises EvalException.
            if (!(varValue instanceof ASTExprSeqNode))
            {
            throw new EvalException(DialogManager.getErrorString("NumArgs")+"inputmeasure");
            }


            if (varValue.jjtGetNumChildren()!=3)
            {
            throw new EvalException(DialogManager.getErrorString("NumArgs")+"inputmeasure");
            }

                op1=((SimpleNode) varValue.jjtGetChild(0)).eval();
                op2=((SimpleNode) varValue.jjtGetChild(1)).eval();

                op3=((SimpleNode) varValue.jjtGetChild(2)).eval();

                // A third argument that is not a string yields null rather than an error.
                if (!(op3 instanceof ASTStringNode))
                {
                    return null;
                }

            if (SimpleMath.isNumber (op1) && SimpleMath.isNumber (op2))
            {
                result=new PrimInputMeasure(evalGP,
                                            SimpleMath.realVal(op1),
                                            SimpleMath.realVal(op2));
            }
            else
            {
                result=null;
            }

                if (result!=null)
                {
                    // Registered for undo before the text is applied. If the text is not a number,
                    // valueOkay shows an error, but the primitive is still returned.
                    ConstructManager.addUndoPrimitive(result,evalGP);

                    result.setText(((ASTStringNode)op3).unquotedVal());
                }

                return result;
        }


    public static void construct(GeomPanel gp, Vector prims)
    {
        PrimInputMeasure inputMeasure=new PrimInputMeasure(gp);

        // Opens the properties dialog on the new primitive, positioned at the panel-size default,
        // before recording it for undo.
        PropertiesDialog dialog=(PropertiesDialog)(DialogManager.getDialog(143));

        dialog.run(inputMeasure.gp,
        		inputMeasure,
        		8);

        ConstructManager.addUndoPrimitive(inputMeasure,gp);
    }

}
