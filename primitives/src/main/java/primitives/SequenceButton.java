/*
 * A control button that, when pressed, clicks a stored list of other control buttons one at a
 * time. doAction rewinds to the first button and starts a SequenceTimer. Every 400 ms the timer's
 * thread calls SequenceTimerListener, which runs nextButtonAction on the Swing event thread to
 * click the next button. After the last button, one more tick rewinds and pauses the timer. The
 * static evaluate and construct methods build instances from a parsed expression or from the
 * selection and register them for undo.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * This class provides a special ControlButton -- it interacts with
 * a 'SequenceTimerListener' to periodically "click" the buttons it
 * is sequencing.
 */
public class SequenceButton extends ControlButton {
    public static SequenceButton classObject = new SequenceButton();
    public static String name = "sequencecontrol";

    public Vector buttons;
    public SequenceTimer timer;
    public SequenceTimerListener timerListener = null;
    private int btnIndex = 0;  // Current button in sequence.

    /**
     * This constructor should be called from 'construct' so that
     * sequence buttons are placed conveniently.
     */
    public SequenceButton(GeomPanel gp, Vector buttons) {
	super(gp, 0, gp.controlBtnYorigin, 
	      getLocaleStr("SequenceBtnTitle"));
	// Moves the shared origin down 40 pixels for the next button placed by construct. Once it
	// passes panel_size - 10 it wraps to 0: with panel_size 400, an origin of 360 becomes 400,
	// which exceeds 390, so it resets.
	gp.controlBtnYorigin += 40;
	if (gp.controlBtnYorigin > gp.panel_size - 10)
	    gp.controlBtnYorigin = 0;
	// Shallow copy, so later changes to the caller's Vector leave the sequence alone, though the
	// buttons themselves are shared.
	this.buttons = (Vector) buttons.clone();
	timerListener = new SequenceTimerListener(this);
	timer = new SequenceTimer(400, timerListener);
	setParents();
    }

    /**
     * This constructor places the sequence button at the given
     * integer location.
     */
    public SequenceButton(GeomPanel gp, int x, int y, Vector buttons) {
	super(gp, x, y, getLocaleStr("SequenceBtnTitle"));
	this.buttons = (Vector) buttons.clone();
	timerListener = new SequenceTimerListener(this);
	timer = new SequenceTimer(400, timerListener);
	setParents();
    }

    /**
     * Constructor taking virtual coordinates.
     */
    public SequenceButton(GeomPanel gp, double vx, double vy, Vector buttons) {
        super(gp, vx, vy, getLocaleStr("SequenceBtnTitle"));
	this.buttons = (Vector) buttons.clone();
	timerListener = new SequenceTimerListener(this);
	timer = new SequenceTimer(400, timerListener);
        setParents();
    }

    /**
       Dummy constructor used by ConstructManager to get the className
       of the invoking object. Typing out the explicit classname
       here is unneccessary duplication since the first call to 'new'
       will be a direct call to the appropriate constructor.
    */
    public SequenceButton() { 
    }

    public void setParents() {
	 for (int i=0; i<buttons.size(); i++)
	     setOneParent((LabeledPrimitive) buttons.elementAt(i));
     }
 
     public String userFriendlyString() {
	 String str = "";
	 str += getLocaleStr("SequenceBtnUser") + " { ";
	 
	 // The first label is read before the loop, with no leading comma, so the list needs at least
	 // one button.
	 LabeledPrimitive lp = (LabeledPrimitive) buttons.elementAt(0);
	 str += lp.getLabelString();
	 for (int i=1; i<buttons.size(); i++) {
	     lp = (LabeledPrimitive) buttons.elementAt(i);
	     str += ", " + lp.getLabelString();
	 }
	 return str + " }\n";
     }


    public String toBaseString() {
	String str = name + "(";
	// Writes virtual coordinates; evaluate reads non-integer numbers back through the
	// virtual-coordinate constructor.
	str += getVirtX() + "," + getVirtY() + ",";
	str += PrimHelper.stringValueOfPrimVector(buttons, this) + ")";
	return str;
    }

    public String name() {
	return name;
    }

    public void doAction() { 
	// Rewinding first means each press restarts from the first button; with no buttons the timer
	// is never started.
	btnIndex = 0;
	if (buttons.size()==0) return;
	timer.startFiring();
    } 

    public void nextButtonAction() {
	// Each tick clicks one button: select it, run its action, refresh the canvas, then deselect
	// it. With three buttons, ticks 1 to 3 click buttons 0 to 2, and tick 4 rewinds and pauses the
	// timer without clicking.
	if (btnIndex < buttons.size()) {
	    ControlButton cb = (ControlButton) buttons.elementAt(btnIndex);
	    cb.setSelected(true);
	    cb.doAction();
	    gp.updateCanvasAndRecorder();
	    cb.setSelected(false);
	    btnIndex++;
	}
	else {
	    btnIndex = 0;
	    // This only pauses firing; the timer thread keeps looping so a later doAction can resume
	    // it.
	    timer.interrupt();
	}
    }

    public void drawIcon(Graphics2D g2) {
	int startX = getX() + 2;
	int startY = getY() + 5 + iconDim.width;
	// Three 3x3 dots across the icon: with iconDim.width 12, delta is 4 and the dots start at
	// startX+2, +8 and +14.
	int delta = iconDim.width/3;
	g2.fillOval(startX + delta/2, startY, 3, 3); 
	g2.fillOval(startX + 2*delta, startY, 3, 3); 
	g2.fillOval(startX + 3*delta + delta/2, startY, 3, 3); 
    }

    public static String getClassName() { 
	return classObject.getClass().getName(); 
    }

    public Stack getClassExprNames()  {
        Stack names = super.getClassExprNames();
        names.push(name);
	return names;
    }

    public static SimpleNode evaluate(SimpleNode varSeq) 
	throws EvalException
    {
	// use varSeq to get panelIndex
	GeomPanel evalGP = getGPfromNodeData(varSeq);
	SimpleNode varValue = varSeq.eval();
	SequenceButton result = null;
	Vector parents = new Vector();
	// Exactly three arguments are expected (x, y, list of buttons). A wrong count throws, while a
	// non-list third argument or any element that is not a ControlButton returns null.
	if (!(varValue instanceof ASTExprSeqNode))
	    throw new EvalException(
                        getLocaleErrorStr("NumArgs") + " sequencecontrol");
	else if (varValue.jjtGetNumChildren() != 3)
	    throw new EvalException(
                        getLocaleErrorStr("NumArgs") + " sequencecontrol");
	SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	SimpleNode buttons = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	if (!(buttons instanceof ASTListNode))
	    return null;
	for (int i=0; i<buttons.jjtGetNumChildren(); i++) {
	    SimpleNode op = ((SimpleNode) buttons.jjtGetChild(i)).eval();
	    if (!(op instanceof ControlButton))
		return null;
	}
	// Integer coordinates go to the pixel constructor and other numbers to the virtual one.
	// Anything else gives null, and nothing is registered for undo.
	if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2))
	    result = new SequenceButton(evalGP, SimpleMath.integerVal(op1),
			       SimpleMath.integerVal(op2), 
			       PrimPolygonInterior.convertToVector((ASTListNode)buttons));
	else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
            result = new SequenceButton(
                         evalGP, SimpleMath.realVal(op1),
                         SimpleMath.realVal(op2), 
                         PrimPolygonInterior.convertToVector(
                                                 (ASTListNode)buttons));
	else
	    result = null;
	if (result != null)
	    ConstructManager.addUndoPrimitive((LabeledPrimitive) result, evalGP);
	return result;
    }

    /**
     * True only for a non-empty selection made entirely of ControlButtons.
     */
    public static boolean validBasis(GeomPanel gp, Vector prims) {
	Enumeration e;
	LabeledPrimitive p1;
	boolean ok = false;

        //  with no buttons selected the basis is not valid
        if (prims.size()==0)
            return false;
	for (e=prims.elements(); e.hasMoreElements(); ) {
	    p1 = (LabeledPrimitive) e.nextElement();
	    if (!(p1 instanceof ControlButton)) {
		return false;
	    }
	    else
		ok = true;
	}
	return ok;
    }

    public static void construct(GeomPanel gp, Vector selected)  {
	Enumeration e = selected.elements();
	Vector buttons = new Vector();
	LabeledPrimitive p1;
	while (e.hasMoreElements()) {
	    p1 = (LabeledPrimitive) e.nextElement();
	    //  selected buttons are treated as a sequence
	    if (p1 instanceof ControlButton) 
		buttons.addElement(p1);
        }
	// Non-button elements were dropped above. This constructor also advances the panel's
	// control-button origin.
	SequenceButton sequence = new SequenceButton(gp, buttons);
	ConstructManager.addUndoPrimitive((LabeledPrimitive) sequence, gp);
    }

}
