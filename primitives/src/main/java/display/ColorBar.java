/*
 * Grid of color swatch buttons, numRows by numColumns, all in one ButtonGroup. Clicking a swatch
 * records chosenColor and sends it to one receiver: the panel's turtle dialog when isTurtleCB is
 * set, else a PropertyPanel callback object, else a registered style panel, else the GeomPanel
 * itself. Swatches start from a generated palette, or all black when resetColors is requested,
 * after which addColor fills them in order. stringListRep writes the palette as a bracketed list
 * of color(r,g,b) terms.
 */
package display;

import display.propertyPanels.GenericStylePanel;
import display.propertyPanels.PropertyPanel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import jclass.JCRowColLayout;

public class ColorBar extends JPanel implements ActionListener {

    public static int DEFAULT_SQUARE_SIZE = 10;
    public static int DEFAULT_NUM_ROWS = 3;
    public static int DEFAULT_NUM_COLS = 10;

    public GeomPanel gp;
  
    public int colorSquareSize = DEFAULT_SQUARE_SIZE;
    private int numRows = DEFAULT_NUM_ROWS;
    private int numColumns = DEFAULT_NUM_COLS;
  
    /**
     * Next slot addColor writes. A non-zero value also tells stringListRep to list only the added
     * colors instead of every button.
     */
    public int colorIndex = 0;
    public int numColors;
  
    public Color[] colors;
    public Color[] defaultColors;
    public Color chosenColor = null;
    public ColorButton[] cbtns;
    public boolean isTurtleCB = false;   // is this colorButton for turtle color?
    public boolean hasAlteredColors = false;
    public Object callBackObject = null;
    public GenericStylePanel eventPanel = null;
  
    /**
     * Tells createColorButtons whether to read defaultColors or colors. It is false only with
     * resetColors, because defaultColors is then never built.
     */
    public boolean defaultCB = true;
  
    public ColorBar() {
  	this(DEFAULT_SQUARE_SIZE, DEFAULT_NUM_ROWS, DEFAULT_NUM_COLS, 
  		false, DialogManager.getMiscString("CbTitle"));
    }
  
    public ColorBar(int squareSize, int numRows, int numCols) {
  	this(squareSize, numRows, numCols, false, DialogManager.getMiscString("CbTitle"));
    }
  
    public ColorBar(int squareSize, int numRows, int numCols, boolean resetColors) {
  	this(squareSize, numRows, numCols, resetColors, DialogManager.getMiscString("CbTitle"));
    }
  
    public ColorBar(int squareSize, int numRows, int numCols, 
  		    boolean resetColors, String title) {
  	colorSquareSize = squareSize;
  	this.numRows = numRows;
  	numColumns = numCols;
  
  	// With resetColors the default palette is skipped. The buttons are first built from the colors
  	// array's null entries, then resetColors paints them all black.
  	if (! resetColors) {
  	    setDefaultColors(); defaultCB = true;
  	} else defaultCB = false;
  
  	colors = new Color[numRows * numCols];
  	numColors = numRows * numCols;
  
  	setLayout(new JCRowColLayout(numRows, numColumns));
  	if (title.length() > 0) 
  	    setBorder(BorderFactory.createTitledBorder(
  					       BorderFactory.createEtchedBorder(), title,
  					       TitledBorder.LEFT,
  					       TitledBorder.DEFAULT_POSITION));
  	createColorButtons();   
  	if (resetColors) resetColors();
    }
  
    public void createColorButtons() {
  	ButtonGroup group = new ButtonGroup();
  	cbtns = new ColorButton[numRows * numColumns];
  	for (int j=0; j<numRows; j++)  {
  	    for (int i=0; i<numColumns; i++) {
  		ColorButton btn;
  		if (defaultCB) btn = new ColorButton(defaultColors[j*numColumns+i], 
  						     colorSquareSize, this);
  		else btn = new ColorButton(colors[j*numColumns+i], colorSquareSize, this);
  		cbtns[j*numColumns + i] = btn;
  		group.add(btn);
  		add(btn);
  		btn.addActionListener(this);
  	    }
  	}
    }
  
    public void actionPerformed(ActionEvent event) {
  	if (! (event.getSource() instanceof ColorButton)) return;
  	ColorButton btn = (ColorButton)event.getSource();
  	chosenColor = btn.getColor();
  	if (isTurtleCB) {
  	    gp.getTurtleDialog().addColorButton.setEnabled(true);
  	    gp.getTurtleDialog().setTurtleColor(chosenColor);
  	}
  	else if (callBackObject != null) {
  	    if (callBackObject instanceof PropertyPanel) {
  		((PropertyPanel)callBackObject).setColor(chosenColor);
  	    }
  	}
  	else if (eventPanel != null) eventPanel.setColorTo(chosenColor);
  	else gp.setColor(chosenColor);
    }
  
  
    /**
     * Selects the first swatch whose color equals c. If none matches, including when c is null,
     * the selection is left unchanged.
     */
    public void setColor(Color c) {
  	for (int i=0; i<cbtns.length; i++) {
  	    Color btnc = cbtns[i].getColor();
  	    if (btnc.equals(c)) {
  		cbtns[i].setSelected(true);
  		return;
  	    }
  	}
    }
  
    /**
     * Drops every button and color reference. The bar must not be used afterward, since methods
     * that read cbtns or colors would meet null.
     */
    public void freeComponents() {
  	gp = null;
  	for (int i=0; i<cbtns.length; i++) {
  	    cbtns[i].freeComponents();
  	    cbtns[i] = null;
  	}
  	cbtns = null;
  	colors = null;
  	defaultColors = null;
  	chosenColor = null;
    }
  
    public void resetGP(GeomPanel gp) {
  	this.gp = gp;
    }
    
    // register the style panel that receives color callbacks
    public void setEventPanel(GenericStylePanel p) { eventPanel = p; }
  
    // object used in color callbacks
    public void setCallBackObject(Object cbo) { callBackObject = cbo; }
  
    public void addColor(Color c) {
  	// Once every slot is filled, further colors are ignored; with 3x10 the 31st call does nothing.
  	if (colorIndex >= numColumns*numRows) {
  	    return;
  	}
  
  	colors[colorIndex] = c;
  	cbtns[colorIndex].setColor(c);
  
  	colorIndex++;
  	setColorButtonsAltered(true);
  	repaint();
    }
  
    public void resetColors() {
  	// Every slot becomes black and colorIndex returns to 0, so stringListRep again lists all
  	// buttons. hasAlteredColors is left as it was.
  	for (int i=0; i<numColumns*numRows; i++) {
  	    colors[i] = new Color(0,0,0);
  	    cbtns[i].setColor(colors[i]);
  	}
  	colorIndex = 0;
  	repaint();
    }
  
    public void setColorButtonsAltered(boolean val) {
  	hasAlteredColors = val;
    }
  
    public boolean getColorButtonsAltered() {
  	return hasAlteredColors;
    }
  
    public void setDefaultColors() {
  	// Example: 3x10 gives 30 slots and delta = 1/29. Slots 2..29 get hues i/29 for i = 0..27, at
  	// saturation 0.94 and full brightness, which leaves slots 0 and 1 for black and white. At
  	// least two slots are needed.
  	float delta = 1.0f / ((float)(numRows*numColumns - 1.0f));
  	defaultColors = new Color[numRows*numColumns];
  	for (int i=0; i<numRows*numColumns - 2; i++)  {
  	    defaultColors[i+2] = Color.getHSBColor(i * delta, .94f, 1.0f);
  	}
  	defaultColors[0] = new Color(0,0,0);
  	defaultColors[1] = new Color(255,255,255);
    }
  
    public void setDefaultColors2() {
  	// This method writes indexes 0..29 directly, so it fits only a bar with at least 30 slots,
  	// such as the default 3x10. The constructors here do not call it.
  	defaultColors = new Color[numRows*numColumns];
  	// row 1 is mostly bright colors
  	defaultColors[0] = Color.black;
  	defaultColors[1] = Color.red;
  	defaultColors[2] = Color.green;
  	defaultColors[3] = Color.yellow;
  	defaultColors[4] = Color.blue;
  	defaultColors[5] = Color.magenta;
  	defaultColors[6] = Color.cyan;
  	defaultColors[7] = Color.orange;
  	defaultColors[8] = Color.pink;
  	// purple
  	defaultColors[9] = new Color(140,0,255);
  
  	// row 2 is grays
  	defaultColors[10] = new Color(255,255,255);
  	defaultColors[11] = new Color(230,230,230);
  	defaultColors[12] = new Color(205,205,205);
  	defaultColors[13] = new Color(180,180,180);
  	defaultColors[14] = new Color(155,155,155);
  	defaultColors[15] = new Color(130,130,130);
  	defaultColors[16] = new Color(105,105,105);
  	defaultColors[17] = new Color(80,80,80);
  	defaultColors[18] = new Color(55,55,55);
  	defaultColors[19] = new Color(30,30,30);
  
  	// row 3 starts with light colors
  	defaultColors[20] = new Color(255,140,255);
  	defaultColors[21] = new Color(255,255,140);
  	defaultColors[22] = new Color(140,255,255);
  	defaultColors[23] = new Color(255,140,140);
  	defaultColors[24] = new Color(140,255,140);
  	defaultColors[25] = new Color(140,140,255);
  
  	// then darker ones
  	defaultColors[26] = new Color(30,140,140);
  	defaultColors[27] = new Color(140,140,30);
  	defaultColors[28] = new Color(140,30,140);
  	defaultColors[29] = new Color(30,140,30);
    }
  
    public String stringListRep() {
  	String str = "";
  	// Example: after addColor with red and then blue, this returns [color(255,0,0),
  	// color(0,0,255)] instead of all 30 buttons.
  	if (colorIndex == 0) {
  	    str += "[" + colorString(cbtns[0].getColor());
  	    for (int i=1; i<numColors; i++)
  		str += ", " + colorString(cbtns[i].getColor());
  	    return str + "]";
  	}
  	// if colorIndex != 0 then user has changed default colorbar.
  	str = str + "[" + colorString(colors[0]);
  	for (int i=1; i<colorIndex; i++)
  	    str += ", " + colorString(colors[i]);
  	return str + "]";
    }
  
    /**
     * Alpha is not written; Color.white gives color(255,255,255).
     */
    public static String colorString(Color c) {
  	return "color(" + c.getRed() + "," + c.getGreen() + "," + 
  	    c.getBlue() + ")";
    }
 }
