package measure;

import display.GeomPanel;
import display.PrefAgent;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyMeasureData;

import java.awt.Color;
import java.awt.Graphics2D;

import parser.ASTRealNode;
import parser.Cases;
import parser.EvalException;
import parser.SimpleNode;

import primitives.TextBox;
import primitives.VirtPoint;

/**
 * The base of every measure: a canvas text box that shows the name of the
 * measure and its value (for example "Length(AB) = 2.35"). The text is
 * rebuilt from measureString() whenever the measure is updated, that is,
 * whenever its parents move. The current value is kept in value, so that
 * measures can be used in the calculator, in functions and as parameters of
 * transforms.
 */
public class PrimMeasure extends TextBox {

	/** Current value of the measure (as shown, e.g. degrees for angles). */
	public ASTRealNode value = new ASTRealNode(JJTREALNODE);
	{
		// The value stays 0 until a subclass's measureString first sets it.
		value.val = new Double(0.0);
	}

	/** Name shown in front of the value. */
	public String nameString = "";
	/**
	 * Set by every call to setNameString.
	 */
	public boolean nameStringChanged = false;
	public boolean nameVisible = true;

	/** Decoration of the name: underline and over-mark (0 none, 1 overline,
	 *  2 double arrow, 3 left arrow, 4 right arrow, 5 arc). */
	public boolean isUnderlined = false;
	/**
	 * Any style other than 1 to 5 draws no over-mark.
	 */
	public int overlineStyle = 0;

	public PrimMeasure() {
	}

	/** A measure placed at the next free measure position of the panel. */
	public PrimMeasure(GeomPanel gp) {
		super(gp);
		initMeasure(false);
	}

	public PrimMeasure(GeomPanel gp, int x, int y, boolean isEdit) {
		super(gp, x, y, isEdit);
		initMeasure(isEdit);
	}

	public PrimMeasure(GeomPanel gp, double vx, double vy, boolean isEdit) {
		super(gp, vx, vy, isEdit);
		initMeasure(isEdit);
	}

	/**
	 * The text of a measure is computed, not typed: it is editable only for
	 * input measures, and its changes are not kept for the text undo.
	 */
	private void initMeasure(boolean isEdit) {
		isEditable = isEdit;
		setEditable(isEdit);
		// Text changes come from recomputation, so they are kept out of the text box's undo.
		getStyledDocument().removeUndoableEditListener(undoManager);
		setBoxOutline(false);
	}

	/** The text shown by the measure; subclasses compute it and set value. */
	public String measureString() {
		return "";
	}

	/** The value used in computations (angles of arcs give radians). */
	public double workingValue() {
		return value.val.doubleValue();
	}

	/**
	 * Recomputes the measure when its parents have changed.
	 */
	public void update() {
		super.update();
		// Input boxes keep the text the user typed; only computed measures rebuild their text.
		if (!isInputBox)
			updateMeasureText();
	}

	/**
	 * Sets the text to the current measure string and decorates the name
	 * part of it.
	 */
	public void updateMeasureText() {
		if (text == null)
			return;
		String str = measureString();
		// An unchanged string leaves the text and its decoration as they are.
		if (str.equals(getText()))
			return;
		setText(str);
		// The decoration ranges depend on the new text, so they must be set after setText.
		setNameDecoration();
	}

	/** Puts the name underline and over-mark on the name part of the text. */
	public void setNameDecoration() {
		int len = getText().length();
		// The name is decorated only when it is shown and the text really begins with it.
		// Otherwise every mark is just cleared.
		int nameLen = (isNameVisible() && getText().startsWith(getNameString()))
			? getNameString().length() : 0;

		// Every mark is cleared over the whole text first, so a change of style leaves no old mark
		// behind.
		setFontUnderline(false, 0, len);
		setFontOverline(false, 0, len);
		setFontOverDoubleArrow(false, 0, len);
		setFontOverLeftArrow(false, 0, len);
		setFontOverRightArrow(false, 0, len);
		setFontOverArc(false, 0, len);
		if (nameLen == 0)
			return;

		setFontUnderline(isUnderlined, 0, nameLen);
		switch (overlineStyle) {
			case 1: setFontOverline(true, 0, nameLen);         break;
			case 2: setFontOverDoubleArrow(true, 0, nameLen);  break;
			case 3: setFontOverLeftArrow(true, 0, nameLen);    break;
			case 4: setFontOverRightArrow(true, 0, nameLen);   break;
			case 5: setFontOverArc(true, 0, nameLen);          break;
			default:                                           break;
		}
	}

	/** Forces the text to be rebuilt (after a change of name or style). */
	public void refreshMeasureText() {
		if (isInputBox || text == null)
			return;
		// Emptying the text makes updateMeasureText pass its "unchanged" check and rebuild the
		// text.
		setText("");
		updateMeasureText();
	}

	//***************************************************************
	// Name of the measure

	public String getNameString() {
		return nameString;
	}

	public void setNameString(String newName) {
		// A null name is ignored; an empty name is accepted.
		if (newName == null)
			return;
		nameString = newName;
		nameStringChanged = true;
		refreshMeasureText();
	}

	/** Sets the name as written in a file (escaped as in the grammar). */
	public void setNameStringFromFileIO(String newName) {
		setNameString(convertTextLineFromGrammarRep(newName));
	}

	public boolean isNameVisible() {
		return nameVisible;
	}

	public void setNameVisible(boolean val) {
		nameVisible = val;
		refreshMeasureText();
	}

	public void setNameUnderlined(boolean val) {
		isUnderlined = val;
		refreshMeasureText();
	}

	public boolean getNameUnderlined() {
		return isUnderlined;
	}

	public void setNameOverlineStyle(int style) {
		overlineStyle = style;
		refreshMeasureText();
	}

	public int getNameOverlineStyle() {
		return overlineStyle;
	}

	/**
	 * The measure without its value, as listed in the calculator and in
	 * descriptions of transforms using the measure: "Length(AB)".
	 */
	public String measureExprString() {
		// The name is shown for a moment so the string has the "name = value" form. Then the
		// setting is put back.
		boolean vis = nameVisible;
		nameVisible = true;
		String str = measureString();
		nameVisible = vis;
		// The cut is at the last '=': "Length(AB) = 2.35" gives "Length(AB)", and a name holding
		// '=' keeps it. With no '=' the whole string is returned.
		int eq = str.lastIndexOf('=');
		if (eq > 0)
			return str.substring(0, eq).trim();
		return str;
	}

	/** The measure as shown in a calculator expression. */
	public String measureCalculatorString() {
		return measureExprString();
	}

	/** Measures get the labels a, b, c, ... of the label master. */
	public String getLabelString() {
		if (label != null)
			return label.getString();
		return gp.labelMaster.measure_label(labelIndex);
	}

	public void setLabelIndex() {
		labelIndex = gp.labelMaster.measure_index();
	}

	//***************************************************************
	// Position

	/** Moves the measure to a panel position. */
	public void setPosition(int x, int y) {
		positionPt = VirtPoint.makeFromPanel(gp, x, y);
	}

	/** Moves the measure to a position in virtual coordinates. */
	public void setPosition(double vx, double vy) {
		positionPt = new VirtPoint(vx, vy);
	}

	/** Draws the selection rectangle around a measure. */
	public void drawSelected(Graphics2D g2, int x, int y, int w, int h) {
		g2.setColor(Color.red);
		g2.drawRect(x, y, w, h);
	}

	//***************************************************************
	// Evaluation

	/** A measure bound as a constant evaluates to its value. */
	public SimpleNode evalAsBound() throws EvalException {
		ASTRealNode node = new ASTRealNode(JJTREALNODE);
		// workingValue is used, not value, so subclasses that convert (arcs giving radians) apply
		// here too.
		node.val = new Double(workingValue());
		return node;
	}

	public SimpleNode evalAsBound(Cases c) throws EvalException {
		return evalAsBound();
	}

	//***************************************************************
	// Precision of the shown values

	/** The value with the number of digits chosen in the preferences. */
	public String userPrecisionForm(double val) {
		// The number of digits comes from the global preference PrefAgent.PREC_TYPE.
		return precisionFormOf(val);
	}

	public static String precisionFormOf(double val) {
		return precisionFormOf(val, PrefAgent.PREC_TYPE);
	}

	public static String precisionFormOf(double val, int numDigits) {
		return ASTRealNode.precisionFormOf(val, numDigits);
	}

	/** The form of a value computed by the calculator. */
	public static String calcPrecisionFormOf(double val) {
		return precisionFormOf(val);
	}

	//***************************************************************
	// File and properties

	/** Name state, decoration and position of the measure. */
	public String attributeString() {
		String id = primtype() + "(" + getPrimID() + ")";
		// The name is escaped to fit inside quotes; setNameStringFromFileIO undoes this escape.
		String str = " setmeasuretext(" + id + ", \""
			+ convertTextLineToGrammarRep(getNameString()) + "\");\n";
		str += " setmeasurenamevisible(" + id + ", " + isNameVisible() + ");\n";
		str += " setmeasureunderline(" + id + ", " + getNameUnderlined() + ");\n";
		str += " setmeasureoverline(" + id + ", " + getNameOverlineStyle() + ");\n";
		str += " setmeasureposition(" + id + ", " + positionPt.getX() + ", "
			+ positionPt.getY() + ");\n";
		// The measure's own lines come before those of the text box.
		return str + super.attributeString();
	}

	public PropertyData getPropertyData() {
		return new PropertyMeasureData(this);
	}
}
