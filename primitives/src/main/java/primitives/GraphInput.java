package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyGraphInputData;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

//  These primitives link graph variables to position on the panel so
// the value of the variable can be edited in the panel

public class GraphInput extends TextBox {
	
	// ############### CLASS VARIABLES ################

    public static GraphInput classObject = new GraphInput();
    public static String name="graphinput";

    public PrimGraphFunction func;  //  The function this input box links to
    public String customFcnName = null; // Custom Name of this function (if not null)
	public boolean nameVisible = true;  // should function name be visible
	public boolean exprVisible = true;  // should function expression be visible
    public Color nameColor = null;  // color of the function name (if not null)
  
	// ############### CONSTRUCTORS ################

    public GraphInput() {
    }
	
    // text box constructor relative to a graph function
    public GraphInput(GeomPanel gp, PrimGraphFunction func) {
        // Default spot is horizontally centered and three quarters down the panel; with panel_size
        // 400 the box starts at (200, 300).
        super(gp, gp.panel_size/2, 3*gp.panel_size/4);
        this.func = func;
        // Back-link so the function can reach its input box; every constructor sets it.
        func.input = this;
        isInputBox = true;
        // The label color is fixed from the box color at construction, so later box color changes
        // do not recolor the name unless nameColor is set to null.
        nameColor = getColor();
        setText(func.getExprStr());  // initial text
        setBoxOutline(false);
        setParents();
    }
  
    public GraphInput(GeomPanel gp, int x, int y, PrimGraphFunction func) {
        super(gp, x,y);
        this.func = func;
        func.input = this;
        isInputBox = true;
        nameColor = getColor();
        setText(func.getExprStr());  // initial text
        setBoxOutline(false);
        setParents();
     }
  
    public GraphInput(GeomPanel gp, double vx, double vy, PrimGraphFunction func) {
        super(gp, vx, vy);
        this.func = func;
        func.input = this;
        isInputBox = true;
        nameColor = getColor();
        setText(func.getExprStr());  // initial text
		setBoxOutline(false);
        setParents();
    }
  
    public void setParents() {
        setOneParent(func);
    }

	// ############### PRIMITIVE ACTION METHODS ################

	// turn on the text mode and make the text editable and focusable
	public void update() {
		// drawSelf calls this on every paint, so the text stays editable and focusable even if
		// something turned those off.
		gpTextMode = true;
	    if (text != null) {
            text.setEditable(true);
            if (!text.isFocusable())
            	text.setFocusable(true);
	    }
	}

	// draw the input box with the function name label in front of it
  	public void drawSelf()  {
  		update();
  		if (!isVisibleOnCanvas()) return;
		Graphics2D g2 = gp.canvas.getOurGraphics();
  		super.drawSelf();
		// calculate size and position of the function name outline
		g2.setFont(getPrimFont());
		FontMetrics fm = gp.canvas.getFontMetrics(getPrimFont());
        Point pos = positionPt.convertToPanelCoords(gp);
        String nameStr = getFuncName();
        // This return comes after super.drawSelf, so the box is still drawn when the name is
        // hidden or there is no function.
        if ((nameStr == null) || !nameVisible) return;
		// Two trailing spaces keep the label text clear of the box.
		nameStr = nameStr + "  ";
        int nameWidth = fm.stringWidth(nameStr);
		g2.setColor(Color.lightGray);
		// The gray label block sits left of the box, with 6 px margins; with pos.x 100 and
		// nameWidth 50 it starts at x 44.
		g2.fillRect(pos.x-nameWidth-6,pos.y-6-1,
					nameWidth + 1,
					height+12 + 1);
		g2.setColor(Color.black);
		g2.drawRect(pos.x-nameWidth-6,pos.y-6-1,
					nameWidth + 1,
					height+12 + 1);
		// draw the function name
		if (nameColor != null)  g2.setColor(nameColor);
		else  g2.setColor(getColor());
		g2.drawString(nameStr, pos.x-nameWidth, pos.y+fm.getHeight());
		g2.setColor(Color.black);
		// This outline encloses both the label and the box.
		g2.drawRect(pos.x-nameWidth-6,pos.y-6-1,
					nameWidth+width+12 +1 ,
					height+12 + 1);
		if (isSelected()) {
		}
    }

	// This must be redefined for case with function name
    public int distanceFrom(int x, int y) {
        String nameStr = getFuncName();
        if (nameStr == null)  nameStr = "";
        Point pos = positionPt.convertToPanelCoords(gp);
		FontMetrics fm = (gp.canvas).getFontMetrics(getPrimFont());
        int nameWidth = fm.stringWidth(nameStr);
        // Only the label strip left of the box, up to 2 px past its edge, counts as a hit: 0
        // inside, 1000 anywhere else.
        if ((pos.x-nameWidth<=x) && (x<=pos.x+2) &&
        		(pos.y<=y) && (y<=pos.y+height))  return 0;
        else  return 1000;
    }

	// ############### GETTER and SETTER METHODS ################

    public String userFriendlyString() {
	    String str = "";
		str = str + getLocaleStr("GraphInputUser")+" "+func.getLabelString()+"\n";
		return str;
    }
  
    public String toBaseString() {
        String str = "";
		// Written as graphinput(x, y, type(id), "text"), the four arguments that evaluate reads
		// back.
		str = name+"("+positionPt.getX()+", "+positionPt.getY()
					+", "+primtype()+"("+func.getPrimID()+"), "
					+"\""+getText()+"\")";
		return str;
    }

    public String name() { return name; }
  
    // get the name given to this function (default name or local customized name)
    public String getFuncName() {
    	if (func == null) return null;
    	if (customFcnName != null) return customFcnName;
    	String nameStr;
        // The argument letter follows the function type; any other type falls back to "(x) =".
        if (func instanceof PrimGraphXYFunction)	nameStr = func.getName()+"(x) =";
        else if (func instanceof PrimGraphPolarFunction) nameStr = func.getName()+"(\u03b8) =";
        else if (func instanceof PrimGraphParametricFunction) nameStr = func.getName()+"(t) =";
        else nameStr = func.getName()+"(x) =";
    	return nameStr;
    }
    
    // set a local name to be associated with this input -- only affects display text
    public void setNameString(String str) {
    	// Null is ignored, so an existing custom name stays.
    	if (str == null) return;
    	customFcnName = str;
    }

    // turn on/off whether function name is visible in the label
    public void setNameVisible(boolean val) { nameVisible =  val; }
    public boolean getNameVisible() { return nameVisible;  }

    // turn on/off whether function expression is visible in the label
    public void setExprVisible(boolean val) { exprVisible =  val; }
    public boolean getExprVisible() { return exprVisible;  }

    // set the color (primitive color) of the function label text
    public void setNameColor(Color c) {  nameColor = c; }
    public Color getNameColor() { return nameColor; }
    
    // set the color (primitive color) of the text associated with the input box
    public void setExprColor(Color c) {  
    	// Select all so the color reaches every character, then clear the selection again.
    	selectAll();
    	setColor(c);
    	unSelectAll();
    }
    public Color getExprColor() { return getColor(); }
    
    // set the inputbox text string
    public void setExprText(String str) { setText(str); }
    public String getExprText() { return getText(); }
    
    // redefine the setting of the font for this input
    public void setPrimFont( Font f) {
		super.setPrimFont(f);
		// Same select-apply-unselect pattern as setExprColor, so the font covers the whole text.
		selectAll();
		setFontSize(f.getSize());
		setFontFamily(f.getFamily());
		setFontBold(f.isBold());
		setFontItalic(f.isItalic());
		unSelectAll();
    }
    
    // restore the label text's font to the setting defined by this primitive
    public void restoreFont() {
    	setPrimFont( getPrimFont() );
    }

    // catch special key events (e.g., ENTER)
    public void processKeyEvent(KeyEvent e) {
      int keyCode = e.getKeyCode();
      // Only ENTER acts here; other key codes are ignored.
      if (keyCode == KeyEvent.VK_ENTER) {
		checkFunctionDef();
		gp.canvas.updateSelf();
      }
    }
    
    // redefine the setting of the text in this input field
    public void setText(String str) {
    	String curText = getText();
    	// Skips the update when the text is unchanged.
    	if (curText.equals(str))  return;
    	super.setText(fixText(str));
    }

    // helper method for fixing the string displayed in the TextBox
    // only shows the first line of text
    public String fixText(String str) {
    	int i = str.indexOf("\n");
    	// Cut at the first newline; a newline at index 0 leaves the string whole.
    	if (i > 0)  return str.substring(0,i);
    	else return str;
    }
 	
    // check if new function definition input same as current
	// update current text of graph function definition if different
	public void checkFunctionDef() {
		String fStr = getText();
		// Null or empty input leaves the function untouched.
		if (fStr == null || fStr.equals(""))  return;
		if (!fStr.equals(func.fExprStr)) {
			SimpleNode rhs = gp.getEvaluator().parse(fStr, null);
			// The new text is stored only if it parses; otherwise the old expression stays while
			// the box keeps the new text.
			if (rhs != null)  func.setExpr(fStr);
		}
	}
	
	public PropertyData getPropertyData() {
		return new PropertyGraphInputData(this);
	}

	// ############### STATIC SUPPORT METHODS ################

	public static String getClassName() {
		return classObject.getClass().getName();
	}
	
    public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
    }

	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	    GeomPanel evalGP = getGPfromNodeData(varSeq);
	    SimpleNode varValue = (SimpleNode) varSeq.eval();
	    GraphInput result = null;
	
	    if (!(varValue instanceof ASTExprSeqNode))
	      throw new EvalException(getLocaleErrorStr("NumArgs") + " graphinput");
	    // Expects exactly four arguments: x, y, function and text. A wrong count throws, but wrong
	    // argument types return null.
	    if (varValue.jjtGetNumChildren() != 4)
	      throw new EvalException(getLocaleErrorStr("NumArgs") + " graphinput");
	
	    SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	    SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	    SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	    SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
	    
	    if (!(op3 instanceof PrimGraphFunction)) return null;
	    if (!(op4 instanceof ASTStringNode)) return null;
	    // Integers are tested first, so an integer pair uses the panel-pixel constructor; any
	    // other numeric pair uses virtual coordinates.
	    if (SimpleMath.isInteger(op1) && SimpleMath.isInteger(op2)) {
	      result = new GraphInput(evalGP, SimpleMath.integerVal(op1), SimpleMath.integerVal(op2),
	      							(PrimGraphFunction) op3);
	    } else if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2)) {
	      result = new GraphInput(evalGP, SimpleMath.realVal(op1), SimpleMath.realVal(op2),
	      						  (PrimGraphFunction) op3);
	    }
	
	    // Registered for undo only when a box was actually built.
	    if (result != null)  ConstructManager.addUndoPrimitive(result, evalGP);
	    return result;
	}

	public static void construct(GeomPanel gp, Vector selected) {
		Enumeration e = selected.elements();
		Vector parents = new Vector();
		LabeledPrimitive p1, found;
		PrimGraphFunction function = null;
		// Only the first selected element is used; selected must not be empty.
		p1 = (LabeledPrimitive) e.nextElement();
	  	if (p1 instanceof PrimGraphFunction)
	  		function = (PrimGraphFunction) p1;
		if (function == null) return;
		parents.addElement(function);
	    // No second input box is made for a function that already has one.
	    if ((found = (gp.canvas).primCheckFor(parents, getClassName())) == null) {
	        GraphInput input = new GraphInput(gp, function);
	        ConstructManager.addUndoPrimitive(input, gp);
	    }
	    return;
	}
}
