package measure;

import display.ConstructManager;
import display.DialogManager;
import display.GeomPanel;
import display.PropertiesDialog;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertySliderData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.AnimPrimData;
import primitives.ParamSet;

/**
 * A slider: a measure whose value the user sets by dragging a knob along a
 * track, between a minimum and a maximum. The name and value are shown as
 * the text of the measure, the track is drawn below it, horizontally or
 * vertically. Like an input parameter, a slider can be animated: its value
 * then runs back and forth between the minimum and the maximum.
 */
public class PrimSlider extends PrimMeasure {
	public static PrimSlider classObject = new PrimSlider();
	public static String name = "slider";

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	/** Space between the text and the track, and size of the knob. */
	public static final int TRACK_GAP = 10;
	public static final int KNOB_SIZE = 8;

	// range, step and speed of the value
	public double minVal = 0.0;
	public double maxVal = 10.0;
	public double stepVal = 0.1;
	public double animSpeed = 1.0;
	public boolean speedChangeContinuous = true;

	public int orientation = HORIZONTAL;
	/** Length of the track, in pixels. */
	public int length = 150;

	public int timerCount = 0;
	public boolean isDragging = false;

	public PrimSlider() {
	}

	public PrimSlider(GeomPanel gp) {
		super(gp);
		// A new slider starts at the minimum.
		value.val = new Double(minVal);
		// the next measure goes below the track
		gp.measureYorigin += TRACK_GAP + KNOB_SIZE;
	}

	/**
	 * Placed at a given virtual position, so measureYorigin is not moved.
	 */
	public PrimSlider(GeomPanel gp, double vx, double vy) {
		super(gp, vx, vy, false);
		value.val = new Double(minVal);
	}

	//***************************************************************
	// Name: the label of the slider

	public String getNameString() {
		// The name of a slider is its label, so renaming it relabels it.
		return getLabelString();
	}

	public void setNameString(String newName) {
		if (newName == null)
			return;
		nameStringChanged = true;
		setLabelString(newName);
		refreshMeasureText();
	}

	public String getLabelString() {
		if (label != null)
			return label.getString();
		// Without a label of its own, the default slider label for labelIndex is used.
		return gp.labelMaster.slider_label(labelIndex);
	}

	public void setLabelIndex() {
		labelIndex = gp.labelMaster.slider_index();
	}

	public String measureString() {
		String valStr = userPrecisionForm(workingValue());
		if (isNameVisible())
			return getNameString() + " = " + valStr;
		return valStr;
	}

	/**
	 * The calculator refers to the slider by its name alone.
	 */
	public String measureCalculatorString() {
		return getNameString();
	}

	public String measureExprString() {
		return name + "(" + getNameString() + ")";
	}

	//***************************************************************
	// Track geometry (panel coordinates)

	/** The end of the track for the minimum value. */
	public Point getTrackStart() {
		Point pos = positionPt.convertToPanelCoords(gp);
		// The track starts TRACK_GAP below the text. A vertical track starts at the bottom and its
		// end lies length pixels above, so the value grows upward. For example, with pos.y 20,
		// height 15 and length 150, start.y is 195 and end.y is 45.
		int top = pos.y + height + TRACK_GAP;
		// (indented so that the knob at the end stays on the canvas)
		if (isHorizontal())
			return new Point(pos.x + KNOB_SIZE, top);
		return new Point(pos.x + KNOB_SIZE, top + length);
	}

	/** The end of the track for the maximum value. */
	public Point getTrackEnd() {
		Point start = getTrackStart();
		if (isHorizontal())
			return new Point(start.x + length, start.y);
		return new Point(start.x, start.y - length);
	}

	public Point getKnobPoint() {
		Point start = getTrackStart();
		Point end = getTrackEnd();
		double frac = 0.0;
		// An empty or inverted range keeps the knob at the start. The clamp pins a value outside
		// the range to the nearer end.
		if (maxVal > minVal)
			frac = (workingValue() - minVal) / (maxVal - minVal);
		frac = Math.max(0.0, Math.min(1.0, frac));
		// With min 0, max 10, value 2.5, start.x 108 and length 150, the knob x is 108 + 0.25 *
		// 150 = 145.5, which rounds to 146.
		return new Point((int) Math.round(start.x + frac * (end.x - start.x)),
		                 (int) Math.round(start.y + frac * (end.y - start.y)));
	}

	public void drawSelf() {
		if (!hasBeenInitted)
			return;
		super.drawSelf();
		// The track is drawn only while the text pane is visible.
		if (!isVisibleOnCanvas() || !getTextPane().isVisible())
			return;

		Graphics2D g2 = gp.canvas.getOurGraphics();
		Point start = getTrackStart();
		Point end = getTrackEnd();
		Point knob = getKnobPoint();

		g2.setColor(Color.gray);
		g2.drawLine(start.x, start.y, end.x, end.y);
		g2.setColor(getColor());
		g2.fillOval(knob.x - KNOB_SIZE / 2, knob.y - KNOB_SIZE / 2, KNOB_SIZE, KNOB_SIZE);
		g2.setColor(Color.black);
		g2.drawOval(knob.x - KNOB_SIZE / 2, knob.y - KNOB_SIZE / 2, KNOB_SIZE, KNOB_SIZE);

		if (isSelected()) {
			// The selection box covers the track with a margin of KNOB_SIZE on every side.
			int x = Math.min(start.x, end.x) - KNOB_SIZE;
			int y = Math.min(start.y, end.y) - KNOB_SIZE;
			drawSelected(g2, x, y, Math.abs(end.x - start.x) + 2 * KNOB_SIZE,
			             Math.abs(end.y - start.y) + 2 * KNOB_SIZE);
		}
	}

	/** Close to the text or to the track. */
	public int distanceFrom(int x, int y) {
		if (super.distanceFrom(x, y) == 0)
			return 0;
		// The result is 0 for a hit and 1000 otherwise, not a real distance.
		return isNearTrack(x, y) ? 0 : 1000;
	}

	public boolean isNearTrack(int x, int y) {
		Point start = getTrackStart();
		Point end = getTrackEnd();
		// A point within KNOB_SIZE pixels of the track segment counts as on it.
		return Line2D.ptSegDist(start.x, start.y, end.x, end.y, x, y) <= KNOB_SIZE;
	}

	/** A press on the track starts dragging the knob. */
	public void mouseDown(int x, int y) {
		// A press away from the track ends dragging, so mouseDrag does nothing until the next
		// press on the track.
		isDragging = isNearTrack(x, y);
		if (isDragging)
			setValueFromPanel(x, y);
	}

	public void mouseDrag(int x, int y) {
		if (isDragging)
			setValueFromPanel(x, y);
	}

	/** Sets the value from the position of the knob on the track. */
	public void setValueFromPanel(int x, int y) {
		Point start = getTrackStart();
		double frac;
		if (isHorizontal())
			frac = (double) (x - start.x) / length;
		else
			frac = (double) (start.y - y) / length;
		frac = Math.max(0.0, Math.min(1.0, frac));
		double val = minVal + frac * (maxVal - minVal);
		// Discrete motion snaps to the nearest multiple of the step above the minimum, capped at
		// the maximum. With min 0 and step 0.5, 3.7 becomes 3.5.
		if (!speedChangeContinuous && stepVal > 0.0)
			val = Math.min(maxVal, minVal + Math.round((val - minVal) / stepVal) * stepVal);
		setDoubleValue(val);
		updateMeasureText();
	}

	//***************************************************************
	// Value, range, step, speed, orientation

	public void setDoubleValue(double x) {
		value.val = new Double(x);
	}

	public void setRangeMin(double min) {
		minVal = min;
	}

	public double getRangeMin() {
		return minVal;
	}

	public void setRangeMax(double max) {
		maxVal = max;
	}

	public double getRangeMax() {
		return maxVal;
	}

	public void setStepSize(double step) {
		stepVal = step;
	}

	public double getStepSize() {
		return stepVal;
	}

	public void setSpeed(double speed) {
		// A running animation gets the new speed as well.
		AnimPrimData data = gp.animMaster.getPrimDataFor(this);
		if (data != null)
			data.setSpeed(speed);
		animSpeed = speed;
	}

	public double getSpeed() {
		return animSpeed;
	}

	public void setContinuous(boolean val) {
		speedChangeContinuous = val;
	}

	public boolean isContinuous() {
		return speedChangeContinuous;
	}

	public void setOrientation(int orient) {
		orientation = orient;
	}

	public int getOrientation() {
		return orientation;
	}

	public boolean isHorizontal() {
		return orientation == HORIZONTAL;
	}

	public int getLength() {
		return length;
	}

	//***************************************************************
	// Settings typed in the properties panel

	/** The number an expression typed by the user evaluates to (NaN if none). */
	public double evalNumber(String str) {
		return SimpleMath.realVal(gp.getEvaluator().evaluate(str));
	}

	public void setParamMinForPrim(String minStr) {
		double v = evalNumber(minStr);
		// Text that does not evaluate to a number leaves the setting as it was. Minimum and
		// maximum are not compared here.
		if (!Double.isNaN(v))
			setRangeMin(v);
	}

	public void setParamMaxForPrim(String maxStr) {
		double v = evalNumber(maxStr);
		if (!Double.isNaN(v))
			setRangeMax(v);
	}

	public void setParamStepForPrim(String stepStr) {
		double v = evalNumber(stepStr);
		if (!Double.isNaN(v))
			setStepSize(v);
	}

	public void setParamSpeedForPrim(String speedStr) {
		double v = evalNumber(speedStr);
		if (!Double.isNaN(v))
			setSpeed(v);
	}

	public void setLengthForPrim(String lengthStr) {
		double v = evalNumber(lengthStr);
		// Lengths below 1 are rejected; others are rounded to whole pixels.
		if (!Double.isNaN(v) && v >= 1.0)
			length = (int) Math.round(v);
	}

	public void setMotionTypeForPrim(String motionStr) {
		// Any text other than the "AnimCont" dialog string selects discrete motion.
		setContinuous(motionStr.equals(DialogManager.getDialogString("AnimCont")));
	}

	public void setOrientTypeForPrim(String orientStr) {
		if (orientStr.equals(DialogManager.getDialogString("PropPnlSliderHoriz")))
			setOrientation(HORIZONTAL);
		else
			setOrientation(VERTICAL);
	}

	//***************************************************************
	// Animation: the value runs between the minimum and the maximum

	public void startAnimation() {
		super.startAnimation();
		timerCount = 0;
		double val = workingValue();
		// A value outside the range is reset to the midpoint so the animation starts inside it.
		if (val < minVal || val > maxVal)
			setDoubleValue((minVal + maxVal) / 2.0);
	}

	/**
	 * One tick (0.02 s) of the animation timer: a continuous motion moves a
	 * fraction of a step on every tick, a discrete one a whole step once
	 * enough ticks have passed for the speed. The direction turns around at
	 * the ends of the range.
	 */
	public void updateAnimation(AnimPrimData data) {
		if (!isAnimating())
			return;
		// These are ticks per step: (1 / speed) / 0.02, at least 1. At speed 2 that is 25 ticks,
		// so continuous motion moves step / 25 per tick and discrete motion moves one step every
		// 25th tick.
		int numCycles = Math.max(1, (int) ((1.0 / data.getSpeed()) / 0.02));
		double delta;
		if (speedChangeContinuous)
			delta = stepVal / numCycles;
		else {
			timerCount++;
			if (timerCount < numCycles)
				return;
			timerCount = 0;
			delta = stepVal;
		}
		// Direction 0 increases the value.
		double val = workingValue() + ((data.getDirection() == 0) ? delta : -delta);
		// A step that would leave the range is not taken. Only the direction turns on this tick.
		if (val > maxVal || val < minVal)
			data.switchDirection();
		else
			setDoubleValue(val);
	}

	public ParamSet getAnimationResetParams() {
		return getParams();
	}

	public ParamSet getParams() {
		// Reset parameters hold only the current value.
		ParamSet params = new ParamSet(value.val);
		params.lp = this;
		return params;
	}

	public void setFromParamSet(ParamSet params) {
		if (params != null && params.p1 != null)
			value.val = (Double) params.p1;
	}

	public void adjustToData(AnimPrimData data) {
		animSpeed = data.getSpeed();
	}

	//***************************************************************
	// File and properties

	public String getPopupMenuString() {
		return getLocaleStr("PrimSliderSimple");
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimSliderUser") + " " + getNameString() + "\n";
	}

	/** slider(x, y, length, orientation) in virtual coordinates. */
	public String toBaseString() {
		return name + "(" + positionPt.getX() + ", " + positionPt.getY() + ", "
			+ length + ", " + orientation + ")";
	}

	/** Range, step, speed, motion and value of the slider. */
	public String attributeString() {
		// The order is speed, min, max, step, continuous, value.
		String str = " setsliderdata(" + primtype() + "(" + getPrimID() + "), "
			+ animSpeed + ", " + minVal + ", " + maxVal + ", " + stepVal + ", "
			+ speedChangeContinuous + ", " + workingValue() + ");\n";
		return str + super.attributeString();
	}

	public String name() {
		return name;
	}

	public PropertyData getPropertyData() {
		return new PropertySliderData(this);
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	/** slider(x, y) or slider(x, y, length, orientation) */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		SimpleNode varValue = varSeq.eval();

		if (!(varValue instanceof ASTExprSeqNode))
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		int numArgs = varValue.jjtGetNumChildren();
		// Only 2 or 4 arguments are accepted. A non-number argument gives null instead of an
		// error.
		if (numArgs != 2 && numArgs != 4)
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);

		SimpleNode[] ops = new SimpleNode[numArgs];
		for (int i = 0; i < numArgs; i++) {
			ops[i] = ((SimpleNode) varValue.jjtGetChild(i)).eval();
			if (!SimpleMath.isNumber(ops[i]))
				return null;
		}

		PrimSlider result = new PrimSlider(evalGP, SimpleMath.realVal(ops[0]),
		                                   SimpleMath.realVal(ops[1]));
		if (numArgs == 4) {
			// The third argument is the track length, the fourth the orientation (HORIZONTAL 0,
			// VERTICAL 1).
			result.length = SimpleMath.integerVal(ops[2]);
			result.orientation = SimpleMath.integerVal(ops[3]);
		}
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** A new slider, set up in the properties dialog. */
	public static void construct(GeomPanel gp, Vector prims) {
		PrimSlider slider = new PrimSlider(gp);
		PropertiesDialog dialog = (PropertiesDialog) DialogManager.getDialog(143);
		dialog.run(gp, slider, 10);
		// The slider is added to undo after the properties dialog has run.
		ConstructManager.addUndoPrimitive(slider, gp);
	}
}
