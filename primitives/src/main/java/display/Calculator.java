/*
 * Implements a calculator window that builds an expression as a list of terms and evaluates it
 * against the measures of a GeomPanel. Buttons, typed keys, mouse clicks and double-clicks on the
 * measure list edit the term list at a term-index pointer, and each edit ends in updateSelf, which
 * rewrites the text box from the terms and places the caret. Each term renders into several string
 * forms: one for display, one for the evaluator, and ones for compound measures and recording.
 * evaluateExpr stores the parsed expression and enables the add button, which addToGP then needs.
 * refresh saves and restores the editing state for each GeomPanel when the calculator is shared
 * between panels.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.Caret;

import jclass.JCRowColLayout;

import measure.PrimCompoundMeasure;
import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTRealNode;
import parser.ConstNode;
import parser.SimpleNode;

import garveNo.SimpleMath;

///////////////////////////////////////////////////////// CLASS Calculator
// A client of GeomPanel.
// Implements the Calculator Window, including
// the Expression Button Panel, the Function Button Panels,
// the Measures List Panel, the Expression and Result Areas, & the Menu Bar.
public class Calculator
    extends JFrame
    implements ActionListener,
		MouseListener,
		MouseMotionListener,
		KeyListener,
		WindowListener,
		InputMethodListener {

    static public Font default_font = DialogManager.getFont("DefaultFont");
    static public Font button_font = DialogManager.getFont("CalculatorButtonFont");
    static public String default_title =
	DialogManager.getMiscString("CalcTitle");
    /**
     * Upper bound on character positions accepted by movePtrTo and on the number of terms
     * deleteSelection will remove.
     */
    static final int MAX_EXPR_LENGTH = 20000;
    /**
     * The two label sets of the function buttons, toggled by switchButtons; BTNS_LOW is the set
     * the buttons are built with.
     */
    static final int BTNS_LOW = 0;
    static final int BTNS_HIGH = 1;

    // Menu Instance Variables
    public JMenuBar mb = new JMenuBar();
    public JMenuItem closeMenu;
    public JMenuItem copyExpressionMenu, copyEvaluationMenu;
    // Calculator instance data
    public GeomPanel gp = null;
    public Frame frame; // Main window
    public SimpleNode parsedExpr = null;
    public SimpleNode evalExpr = null;
    public JTextArea exprTextBox;// Expr text to evaluate
    public JTextArea resultTextBox; // Results
    public CalculatorList measureList; // Measure var's
    public String exprString = "";
	/**
	 * The expression itself: each element is either a String token such as "sin" or "(", or a
	 * ConstNode whose node is a PrimMeasure. The text in exprTextBox is always regenerated from
	 * this vector.
	 */
	public Vector exprTerms = new Vector();
    /**
     * Maps each GeomPanel to the CalculatorState saved when the calculator last switched away from
     * it.
     */
    public HashMap calcGeomPanelMap = new HashMap(); //CalculatorState's
    /**
     * Buttons keyed by their property key, filled by addButtonToPanel so that switchButtons can
     * find them again.
     */
    public HashMap calcBtnsMap = new HashMap();
    public JButton addButton;
	public JButton clearButton;
	public JButton evalButton;
    /**
     * Insertion point as a term index from 0 to exprTerms.size(), not a character offset; new
     * terms go in before the term at this index.
     */
    public int exprPointer = 0;
    /**
     * Term index recorded at mouse press, used as the fixed end of a drag selection.
     */
    public int mouseDownPos = 0;
    /**
     * Selection bounds as term indices, with -1 meaning no selection; set by setSelectedExpression
     * and reset on press, clear and backspace.
     */
    public int exprSelStartPtr = -1;
    public int exprSelEndPtr = -1;
    public int btnState = BTNS_LOW;
    public boolean dblClick = false;
    /**
     * True until the first run packs the window, so position and size are set only once.
     */
    public boolean firstTime = true;

    /**
     * Builds the whole window, with the text areas on top, the button and measure panels in the
     * middle and the action buttons at the bottom. The calculator itself listens to nearly every
     * component, so all input goes through its handlers.
     */
    public Calculator() {
        super(default_title); //Title of panel

        addKeyListener(this);
        addWindowListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        setFont(default_font);

        createMenubar();

        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        getRootPane().setJMenuBar(mb);

        JPanel calculatorPanel = new JPanel(); // Everything but JMenuBar
        calculatorPanel.setBorder(BorderFactory.createEtchedBorder());
        calculatorPanel.setLayout(new BorderLayout());

        ///////////////////////////////////////////////////////// Expr String & Result String

// Expr String
JPanel textAreasPanel = new JPanel();
textAreasPanel.setLayout(new BorderLayout());
exprTextBox = new JTextArea("", 4, 30);
    // The text box is editable, but this class consumes its key and input-method events and
    // rewrites its text in updateSelf, so edits reach the text only through exprTerms.
    exprTextBox.addKeyListener(this);
    exprTextBox.addInputMethodListener(this);
    exprTextBox.addMouseListener(this);
    exprTextBox.addMouseMotionListener(this);
    exprTextBox.setEditable(true);
    exprTextBox.setWrapStyleWord(true);
    exprTextBox.setLineWrap(true);
    // The blink rate is read from the default caret before it is replaced, then applied to the new
    // caret so the blink speed stays the same.
    int rate = exprTextBox.getCaret().getBlinkRate();
    Caret caret = new MyCaret(rate);
    exprTextBox.setCaret(caret);
    caret.setBlinkRate(rate);

JPanel exprTextPanel = new JPanel();
exprTextPanel.setLayout(new BorderLayout());
exprTextPanel.add(new JScrollPane(exprTextBox, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                  JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

// Result String
resultTextBox = new JTextArea(2, 30);
    resultTextBox.addKeyListener(this);
    // Results are written only by evaluateExpr and clear, so users cannot type here.
    resultTextBox.setEditable(false);
    resultTextBox.setWrapStyleWord(true);
    resultTextBox.setLineWrap(true);
JLabel resultLabel = new JLabel(DialogManager.getMiscString("CalcValue"));
JPanel resultTextPanel = new JPanel();
resultTextPanel.setBorder(BorderFactory.createEtchedBorder());
resultTextPanel.setLayout(new BorderLayout());
resultTextPanel.add(resultLabel, BorderLayout.WEST);
resultTextPanel.add(new JScrollPane(resultTextBox, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

// Combine
textAreasPanel.add(exprTextPanel, BorderLayout.NORTH);
textAreasPanel.add(resultTextPanel, BorderLayout.SOUTH);
calculatorPanel.add(textAreasPanel, BorderLayout.NORTH);
///////////////////////////////////////////////////////// Button panel
// the main panel
JPanel mainInputPanel = new JPanel(); //Button panel still in calculatorPanel.
mainInputPanel.setBorder(BorderFactory.createEtchedBorder());
mainInputPanel.setLayout(new BorderLayout());
// the panel for the buttons
JPanel buttonsPanel = new JPanel();
buttonsPanel.setBorder(BorderFactory.createEtchedBorder());
buttonsPanel.setLayout(new JCRowColLayout(2, 1));
    // the panel for the function buttons
    JPanel funcPanel = new JPanel();
    funcPanel.setBorder(BorderFactory.createEtchedBorder());
    // Fifteen function buttons fill this 3 by 5 grid in the order they are added below; the 4 by 5
    // numeric grid and the 5 by 1 edit grid are filled the same way.
    funcPanel.setLayout(new JCRowColLayout(3, 5));
            addButtonToPanel("CalcSinBtn", funcPanel);
            addButtonToPanel("CalcCosBtn", funcPanel);
            addButtonToPanel("CalcTanBtn", funcPanel);
            addButtonToPanel("CalcAbsBtn", funcPanel);
            addButtonToPanel("CalcSqrtBtn", funcPanel);
            addButtonToPanel("CalcAsinBtn", funcPanel);
            addButtonToPanel("CalcAcosBtn", funcPanel);
            addButtonToPanel("CalcAtanBtn", funcPanel);
            addButtonToPanel("CalcLnBtn", funcPanel);
            addButtonToPanel("CalcLogBtn", funcPanel);
            addButtonToPanel("CalcPiBtn", funcPanel);
            addButtonToPanel("CalcEBtn", funcPanel);
            addButtonToPanel("CalcXBtn", funcPanel);
            addButtonToPanel("CalcMaxBtn", funcPanel);
            addButtonToPanel("CalcMinBtn", funcPanel);
    buttonsPanel.add(funcPanel);
        // the panel for the remaining buttons
        JPanel nonFuncPanel = new JPanel();
        nonFuncPanel.setBorder(BorderFactory.createEtchedBorder());
        nonFuncPanel.setLayout(new JCRowColLayout(1, 2));
            // the panel for the numeric buttons
            JPanel numericPanel = new JPanel();
            numericPanel.setBorder(BorderFactory.createEtchedBorder());
            numericPanel.setLayout(new JCRowColLayout(4, 5));
                    addButtonToPanel("CalcNum7", numericPanel);
                    addButtonToPanel("CalcNum8", numericPanel);
                    addButtonToPanel("CalcNum9", numericPanel);
                    addButtonToPanel("CalcDivide", numericPanel);
                    addButtonToPanel("CalcLeftParen", numericPanel);
                    addButtonToPanel("CalcNum4", numericPanel);
                    addButtonToPanel("CalcNum5", numericPanel);
                    addButtonToPanel("CalcNum6", numericPanel);
                    addButtonToPanel("CalcTimes", numericPanel);
                    addButtonToPanel("CalcRightParen", numericPanel);
                    addButtonToPanel("CalcNum1", numericPanel);
                    addButtonToPanel("CalcNum2", numericPanel);
                    addButtonToPanel("CalcNum3", numericPanel);
                    addButtonToPanel("CalcPlus", numericPanel);
                    addButtonToPanel("CalcPower", numericPanel);
                    addButtonToPanel("CalcNum0", numericPanel);
                    addButtonToPanel("CalcDecPt", numericPanel);
                    addButtonToPanel("CalcComma", numericPanel);
                    addButtonToPanel("CalcMinus", numericPanel);
                    addButtonToPanel("CalcBang", numericPanel);
            // the panel for the edit buttons
            JPanel editPanel = new JPanel();
            editPanel.setBorder(BorderFactory.createEtchedBorder());
            editPanel.setLayout(new JCRowColLayout(5, 1));
                    addButtonToPanel("CalcArwRtBtn", editPanel);
                    addButtonToPanel("CalcArwLtBtn", editPanel);
                    addButtonToPanel("CalcEndBtn", editPanel);
                    addButtonToPanel("CalcHomeBtn", editPanel);
                    addButtonToPanel("CalcDelBtn", editPanel);
            nonFuncPanel.add(numericPanel);
            nonFuncPanel.add(editPanel);
    buttonsPanel.add(nonFuncPanel);
mainInputPanel.add(buttonsPanel, BorderLayout.WEST);
///////////////////////////////////////////////////////// Measures
// the measures panel
JPanel measuresPanel = new JPanel();
measuresPanel.setBorder(BorderFactory.createEtchedBorder());
measuresPanel.setLayout(new BorderLayout());
JLabel measNameLabel = new JLabel(DialogManager.getMiscString("CalcMeasures"));
// measures label
measuresPanel.add(measNameLabel, BorderLayout.NORTH);
// the measures list
measureList = new CalculatorList(this);
// Keys pressed while the measure list has focus still go into the expression through keyPressed
// and keyTyped.
measureList.addKeyListener(this);
measuresPanel.add(measureList,BorderLayout.CENTER);
mainInputPanel.add(measuresPanel, BorderLayout.CENTER);
calculatorPanel.add(mainInputPanel, BorderLayout.CENTER);
///////////////////////////////////////////////////////// Actions
// Action Panel and Button Bar:
JPanel actionPanel = new JPanel();
actionPanel.setBorder(BorderFactory.createEtchedBorder());
actionPanel.setLayout(new JCRowColLayout(1, 3));
// Button for Evaluation
JButton evalButton = new JButton(DialogManager.getMiscString("CalcEvalBtn"));
evalButton.addActionListener(this);
evalButton.addKeyListener(this);
actionPanel.add(evalButton);
// Button to Clear Expression
JButton clearButton = new JButton(DialogManager.getMiscString("CalcClearBtn"));
clearButton.addActionListener(this);
clearButton.addKeyListener(this);
actionPanel.add(clearButton);
// Button to Add Measurement to Function List
addButton = new JButton(DialogManager.getMiscString("CalcAddCanvasBtn"));
addButton.addActionListener(this);
addButton.addKeyListener(this);
// The add button starts disabled; only a successful evaluateExpr enables it, and any later edit
// disables it again.
addButton.setEnabled(false);
// Each action button has this as a listener and also its own anonymous listener, so a click runs
// actionPerformed, with its trailing updateSelf, as well as the specific action.
addButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
        addToGP();
    }
});
clearButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e){
        clear();
    }
});
evalButton.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e){
        evaluateExpr();
    }
});
actionPanel.add(addButton);
// the master panel
calculatorPanel.add(actionPanel, BorderLayout.SOUTH);
////////////////////////////////////////////////////////: FRAME
 // the window content
JPanel whole = new JPanel();
whole.setLayout(new BorderLayout());
whole.add(calculatorPanel, BorderLayout.CENTER);

contentPane.add(whole, BorderLayout.CENTER);
setBackground(Color.lightGray);
    }

    //////////////////////// building GUI Elements

/*  Initialize the MenuBar, add a listener to every MenuItem, add all MenuItems
 *  to their corresponding Menus, and finally add each Menu to the MenuBar.
 */
public void createMenubar() {

    // MenuManager builds the menus and items from property keys; the close item runs performClose,
    // which only hides the window.
    JMenu fileMenu = MenuManager.createMenu("File", this);

    closeMenu = MenuManager.createMenuItem("Close", this, new ActionListener() {
        public void actionPerformed(ActionEvent e){
            performClose();
        }
    });

    fileMenu.add( closeMenu );

    // Inside an applet the File and Edit menus are created but never added to the menu bar, so the
    // menu item fields are still set either way.
    if(!AppletApplicationCoordinator.isApplet()){

            this.mb.add(fileMenu);
    }


    JMenu editMenu = MenuManager.createMenu("Edit", this);

    copyExpressionMenu = MenuManager.createMenuItem("CalcCopyExpr", this, new ActionListener() {
      public void actionPerformed(ActionEvent e){
            copyExpr();
      }
    });


    copyEvaluationMenu = MenuManager.createMenuItem("CalcCopyEval", this, new ActionListener() {
      public void actionPerformed(ActionEvent e){
            copyValue();
      }
    });

    editMenu.add( copyExpressionMenu );
    editMenu.add( copyEvaluationMenu );

    if(!AppletApplicationCoordinator.isApplet()){
            mb.add(editMenu);
    }
 }


/**
 * Reads the property array for the key; element 0 is the button label and an optional element 1 is
 * the tooltip. Used for every calculator button, each of which sends its action, key and mouse
 * events to this calculator.
 */
public void addButtonToPanel(String btnPropertyKey, JPanel p) {
    String[] btnData = MenuManager.getMenuStringArray(btnPropertyKey);
    JButton newBtn = new JButton(btnData[0]); // first data string for label
    String tip = "";
    // A tooltip is read only when the array has exactly two entries; any other length leaves the
    // button without one.
    if (btnData.length == 2) { // optional second data string for tooltip text
        tip = btnData[1];
    }
    if (tip != null && tip != "") {
        newBtn.setToolTipText(tip + " ");
    }
    newBtn.addActionListener(this);
    newBtn.addKeyListener(this);
    newBtn.addMouseListener(this);
    newBtn.setFont(button_font);
    p.add(newBtn);
    // Registered under its property key, which is the lookup switchButtons depends on.
    calcBtnsMap.put(btnPropertyKey, newBtn);
}

/**
 * Toggles the labels of six function buttons between the set built at construction and a second
 * set, keyed on btnState. Pressing Shift once flips the labels, and pressing it again flips them
 * back.
 */
public void switchButtons() {
    if (btnState == BTNS_LOW) {
        JButton varbtn = (JButton) calcBtnsMap.get("CalcXBtn");
        varbtn.setLabel("t");
        JButton sinbtn = (JButton) calcBtnsMap.get("CalcSinBtn");
        sinbtn.setLabel("sinh");
        JButton cosbtn = (JButton) calcBtnsMap.get("CalcCosBtn");
        cosbtn.setLabel("cosh");
        JButton tanbtn = (JButton) calcBtnsMap.get("CalcTanBtn");
        tanbtn.setLabel("tanh");
        JButton absbtn = (JButton) calcBtnsMap.get("CalcAbsBtn");
        absbtn.setLabel("ival");
        JButton sqrtbtn = (JButton) calcBtnsMap.get("CalcSqrtBtn");
        sqrtbtn.setLabel("sgnm");
        btnState = BTNS_HIGH;
    } else {
        JButton varbtn = (JButton) calcBtnsMap.get("CalcXBtn");
        varbtn.setLabel("x");
        JButton sinbtn = (JButton) calcBtnsMap.get("CalcSinBtn");
        sinbtn.setLabel("sin");
        JButton cosbtn = (JButton) calcBtnsMap.get("CalcCosBtn");
        cosbtn.setLabel("cos");
        JButton tanbtn = (JButton) calcBtnsMap.get("CalcTanBtn");
        tanbtn.setLabel("tan");
        JButton absbtn = (JButton) calcBtnsMap.get("CalcAbsBtn");
        absbtn.setLabel("abs");
        JButton sqrtbtn = (JButton) calcBtnsMap.get("CalcSqrtBtn");
        sqrtbtn.setLabel("sqrt");
        btnState = BTNS_LOW;
    }
}

    /* Whether the command matches the label of the button
     * described by the given property key.
     */
    public boolean cmndMatchesBtnProp(String command, String btnPropertyKey) {
        // Reads the label from the same property array addButtonToPanel used, so a match means the
        // event came from a button with that key's label.
        String [] btnData = MenuManager.getMenuStringArray(btnPropertyKey);
        return command.equals(btnData[0]); // first data string for label
    }


    //////////////////////// Methods for user interaction with the GeomPanel

    /* Generate the string value of the expression from
     * the command component of an ActionEvent.
     * Call the appropriate method that processes the command.
     */
    public void actionPerformed(ActionEvent event) {

        // The action command of a button defaults to its label, so each branch compares the
        // command against the property label of one key and inserts the matching token. The first
        // matching key wins, and a command matching no key still reaches the updateSelf below.
        String cmnd = event.getActionCommand();
        if (cmndMatchesBtnProp(cmnd, "CalcSinBtn"))
            addTerm("sin");
        else if (cmndMatchesBtnProp(cmnd, "CalcCosBtn"))
            addTerm("cos");
        else if (cmndMatchesBtnProp(cmnd, "CalcTanBtn"))
            addTerm("tan");
        else if (cmndMatchesBtnProp(cmnd, "CalcSinhBtn"))
            addTerm("sinh");
        else if (cmndMatchesBtnProp(cmnd, "CalcCoshBtn"))
            addTerm("cosh");
        else if (cmndMatchesBtnProp(cmnd, "CalcTanhBtn"))
            addTerm("tanh");
        else if (cmndMatchesBtnProp(cmnd, "CalcAbsBtn"))
            addTerm("abs");
        else if (cmndMatchesBtnProp(cmnd, "CalcIvalBtn"))
            addTerm("interval");
        else if (cmndMatchesBtnProp(cmnd, "CalcSqrtBtn"))
            addTerm("sqrt");
        else if (cmndMatchesBtnProp(cmnd, "CalcSgnmBtn"))
            addTerm("signum");
        else if (cmndMatchesBtnProp(cmnd, "CalcAsinBtn"))
            addTerm("arcsin");
        else if (cmndMatchesBtnProp(cmnd, "CalcAcosBtn"))
            addTerm("arccos");
        else if (cmndMatchesBtnProp(cmnd, "CalcAtanBtn"))
            addTerm("arctan");
        else if (cmndMatchesBtnProp(cmnd, "CalcLnBtn"))
            addTerm("ln");
        else if (cmndMatchesBtnProp(cmnd, "CalcLogBtn"))
            addTerm("log");
        else if (cmndMatchesBtnProp(cmnd, "CalcPiBtn"))
            addTerm("pi");
        else if (cmndMatchesBtnProp(cmnd, "CalcEBtn"))
            addTerm("e");
        else if (cmndMatchesBtnProp(cmnd, "CalcMaxBtn"))
            addTerm("max");
        else if (cmndMatchesBtnProp(cmnd, "CalcMinBtn"))
            addTerm("min");

        else if (cmndMatchesBtnProp(cmnd, "CalcXBtn"))
            addTerm("x");
        else if (cmndMatchesBtnProp(cmnd, "CalcTBtn"))
            addTerm("t");

        else if (cmndMatchesBtnProp(cmnd, "CalcNum7"))
            addTerm("7");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum8"))
            addTerm("8");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum9"))
            addTerm("9");
        else if (cmndMatchesBtnProp(cmnd, "CalcDivide"))
            addTerm("/");
        else if (cmndMatchesBtnProp(cmnd, "CalcLeftParen"))
            addTerm("(");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum4"))
            addTerm("4");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum5"))
            addTerm("5");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum6"))
            addTerm("6");
        else if (cmndMatchesBtnProp(cmnd, "CalcTimes"))
            addTerm("*");
        else if (cmndMatchesBtnProp(cmnd, "CalcRightParen"))
            addTerm(")");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum1"))
            addTerm("1");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum2"))
            addTerm("2");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum3"))
            addTerm("3");
        else if (cmndMatchesBtnProp(cmnd, "CalcPlus"))
            addTerm("+");
        else if (cmndMatchesBtnProp(cmnd, "CalcPower"))
            addTerm("^");
        else if (cmndMatchesBtnProp(cmnd, "CalcNum0"))
            addTerm("0");
        else if (cmndMatchesBtnProp(cmnd, "CalcDecPt"))
            addTerm(".");
        else if (cmndMatchesBtnProp(cmnd, "CalcComma"))
            addTerm(",");
        else if (cmndMatchesBtnProp(cmnd, "CalcMinus"))
            addTerm("-");
        else if (cmndMatchesBtnProp(cmnd, "CalcBang"))
            addTerm("!");

        else if (cmndMatchesBtnProp(cmnd, "CalcArwRtBtn"))
            advanceOneTerm();
        else if (cmndMatchesBtnProp(cmnd, "CalcArwLtBtn"))
            backupOneTerm();
        else if (cmndMatchesBtnProp(cmnd, "CalcEndBtn"))
            goToEnd();
        else if (cmndMatchesBtnProp(cmnd, "CalcHomeBtn"))
            goToBeginning();
        else if (cmndMatchesBtnProp(cmnd, "CalcDelBtn"))
            deleteTerm();

// Regenerates the text and caret after any action, including ones that changed nothing.
updateSelf();
    }

    /////////////////////////////////////////////////// Window stuff

    public void windowActivated(WindowEvent event) {
    }

    public void windowClosed(WindowEvent event) {
    }

    /**
     * Closing the window only hides it, so exprTerms and the saved panel states survive for the
     * next run.
     */
    public void windowClosing(WindowEvent event) {
        performClose();
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

    /////////////////////////////////////////////////////////// Other GeomPane's stuff

   /*In the case where this panel is a client of several GeomFrames, this
    * method causes a reset of saved state in the case of a new frame
    * as an argument parameter.
    */
   public void refresh(GeomPanel gpIn){
        // Switching to a different panel: the current editing state is saved under the old panel,
        // the calculator is cleared, and the new panel's saved state, if any, is restored along
        // with its measure list.
        if(gp != null && gpIn != gp){
                this.storeStateFromGP(gp); // save the state for the old GeomPanel, so it can be restored later
            this.clear();
                this.restoreStateFromGP(gpIn);
            gp = gpIn; // switch to the new GeomPanel
        }
        else{
                // No state-saving required, since the state associated with this GeomPanel # is same as previous state
            gp = gpIn;
            // Same panel, or the first panel: nothing to save, only the measure list is rebuilt
            // from the panel's current measures.
            this.renewMeasureList(gp);
        }
        // Runs on both paths, so gpIn must not be null here; run checks for that before calling
        // refresh.
        this.frame = gp.getFrame();
   }


    public void storeStateFromGP(GeomPanel gp) {

    // Captures a snapshot of this calculator and replaces any earlier snapshot stored for the same
    // panel.
    CalculatorState state = new CalculatorState(this);
    calcGeomPanelMap.put(gp, state);
    }

    public void restoreStateFromGP(GeomPanel gp) {
    // A panel seen for the first time has no entry, so nothing is restored and the calculator
    // stays as clear left it; the measure list is rebuilt in both cases.
    CalculatorState state = (CalculatorState) calcGeomPanelMap.get(gp);
    if (state != null) {
        state.restoreCalcState();
    }
    renewMeasureList(gp);
    }

    public void run(GeomPanel gpIn) {

    // A null panel leaves the window untouched.
    if (gpIn == null) {
        return;
    }

    // When the window is already showing, it is only redrawn and raised; refresh is not called, so
    // it keeps working with the panel it already has.
    if (isVisible()) {
        // hide and show again so the window is redrawn
        super.setVisible(false);
        super.setVisible(true);
        this.toFront();
        this.requestFocus();
        return;
    }

    System.out.println("Calc ok to here 1");

    refresh(gpIn);

    System.out.println("Calc ok to here 2");

    // On the first showing the window is placed a third of the way across and a quarter of the way
    // down the panel's frame; for a frame at (100, 50) that is 900 by 600, the location is (400,
    // 200).
    if (firstTime && gpIn.getFrame() != null) {
        Rectangle r = gpIn.getFrame().getBounds();
        setLocation(r.x + (int) (r.width / 3.0),
            r.y + (int) (r.height / 4.0));
        pack();
        firstTime = false;
    } else if (firstTime) {
        pack();
        firstTime = false;
    }
    
    super.setVisible(true);

    System.out.println("Calc ok to here 3");

    toFront();
    }

    //Keyboard input

    public void keyPressed(KeyEvent event) {
        // Handles the navigation keys and Backspace, which keyTyped does not map to terms. Every
        // key, handled or not, is consumed and followed by updateSelf.
        int keyCode = event.getKeyCode();
    switch (keyCode) {

    case KeyEvent.VK_LEFT: {
        backupOneTerm();
        break;
    }
    case KeyEvent.VK_RIGHT: {
        advanceOneTerm();
        break;
    }
    case KeyEvent.VK_HOME: {
        goToBeginning();
        break;
    }
    case KeyEvent.VK_END: {
        goToEnd();
        break;
    }
    case KeyEvent.VK_BACK_SPACE: {
        // Backspace with a drag selection removes the selected terms and clears the selection;
        // without one it removes the single term before exprPointer.
        if (exprSelStartPtr > -1 && exprSelEndPtr > -1) {
        deleteSelection();
        exprSelStartPtr = -1;
        exprSelEndPtr = -1;
        }
        else{deleteTerm();}

        break;
    }
    // Each press of Shift, not holding it, toggles the alternate function labels.
    case KeyEvent.VK_SHIFT: {
        switchButtons();
        break;
    }
    default:
        break;
    }
        event.consume();
        updateSelf();
    }

    public void keyTyped(KeyEvent event) {
        // Maps typed characters to single-character tokens. Letters other than x, t and e are
        // dropped, so names such as sin can only be entered through the buttons.
        char key = event.getKeyChar();
    switch (key) {
    case '0': addTerm("0"); break;
    case '1': addTerm("1"); break;
    case '2': addTerm("2"); break;
    case '3': addTerm("3"); break;
    case '4': addTerm("4"); break;
    case '5': addTerm("5"); break;
    case '6': addTerm("6"); break;
    case '7': addTerm("7"); break;
    case '8': addTerm("8"); break;
    case '9': addTerm("9"); break;
    case '+': addTerm("+"); break;
    case '-': addTerm("-"); break;
    case '*': addTerm("*"); break;
    case '/': addTerm("/"); break;
    case '^': addTerm("^"); break;
    case 'x': addTerm("x"); break;
    case 't': addTerm("t");break;
    case 'e': addTerm("e");break;
    case '.': addTerm("."); break;
    case ',': addTerm(","); break;
    case '(': addTerm("("); break;
    case ')': addTerm(")"); break;
    case '!': addTerm("!"); break;
    default:
        break;
    }
        // Consuming the event keeps the text area from inserting the character itself; updateSelf
        // then rewrites the text from exprTerms.
        event.consume();
        updateSelf();

    }

     /**
      * Input-method events are consumed so composed text never reaches the text box outside the
      * term list.
      */
     public void caretPositionChanged(InputMethodEvent event){
        event.consume();
        }

     public void inputMethodTextChanged(InputMethodEvent event){
        event.consume();
        }

    public void keyReleased(KeyEvent event) { }

// Mouse input

    public void mouseClicked(MouseEvent event) {
        // Only clicks in the expression text move the pointer; clicks on buttons and other
        // registered components are ignored here.
        if (event.getComponent() != exprTextBox) {
        return;
    }
    int x  = event.getX();
    int y = event.getY();
    Point p = new Point(x, y);
    // Converts the click point to a character offset, which movePtrTo rounds to a term boundary.
    int modelPosition = exprTextBox.viewToModel(p);
    mouseDownPos = modelPosition;
    movePtrTo(modelPosition);
    updateSelf();
    }

   public void mouseEntered(MouseEvent event) {
          // The window takes keyboard focus whenever the mouse enters any component that has this
          // listener, so typed keys reach keyTyped without a click first.
          requestFocus();
   }

   public void mouseExited(MouseEvent event) { }

   public void mousePressed(MouseEvent event) {
    int x  = event.getX();
    int y = event.getY();
    // A double-click on the measure list inserts the selected measure at the pointer, and the
    // press goes no further.
    if (event.getClickCount() == 2
	&& event.getComponent() == measureList) {
        addListTermToExpr();
        return;
    }

    if (event.getComponent() != exprTextBox) {
        return;
    }

    // A press in the text box starts fresh: the old selection is dropped and the press position
    // becomes the anchor for any following drag.
    exprSelStartPtr = -1;
    exprSelEndPtr = -1;
    Point p = new Point(x, y);
    int modelPosition = exprTextBox.viewToModel(p);
    mouseDownPos = modelPosition;
    movePtrTo(modelPosition);
    updateSelf();
    }

   public void mouseReleased(MouseEvent event) { }

   public void mouseDragged(MouseEvent event) {
    if (event.getComponent() != exprTextBox) {
        return;
    }
    int x  = event.getX();
    int y = event.getY();
    Point p = new Point(x, y);
    int modelPosition = exprTextBox.viewToModel(p);
    // Dragging forward selects from the anchor to the mouse and moves the pointer to the
    // selection's end; dragging backward selects from the mouse to the anchor and leaves the
    // pointer where the press put it.
    if (mouseDownPos < modelPosition) {
        setSelectedExpression(mouseDownPos, modelPosition);
        movePtrTo(modelPosition);
    }
    else{setSelectedExpression(modelPosition,mouseDownPos);}
    }

   public void mouseMoved(MouseEvent event) { }


/////////////////////////////////////////////////// Places where user input is used


    public void addTerm(Object term) {
        // Inserts before the term at the pointer and steps past it. With terms [sin, (, 3] and
        // pointer 2, adding "2" gives [sin, (, 2, 3] with pointer 3.
        this.exprTerms.insertElementAt(term, exprPointer);
        exprPointer++;
        // Any edit invalidates the last evaluation, so adding to the panel stays disabled until
        // evaluateExpr runs again.
        this.addButton.setEnabled(false);
    }

    public void addListTermToExpr() {
    // List indices line up with gp.measures because renewMeasureList fills the list from that
    // vector in order; -1 means nothing is selected.
    int index = measureList.list.getSelectedIndex();
        if (index != -1) {
        // The measure is wrapped in a ConstNode, so the string builders below can render it by ID
        // rather than as plain text.
        PrimMeasure pm = (PrimMeasure) gp.measures.elementAt(index);
        this.addTerm(new ConstNode(pm));
    }

    }

    public void deleteTerm() {
    // Backspace semantics: removes the term left of the pointer, and does nothing at position 0.
    if(exprPointer > 0){
        this.exprTerms.removeElementAt(exprPointer-1);
        exprPointer--;
            this.addButton.setEnabled(false);
    }
    }

    public void deleteSelection() {
    // Removes as many terms as the selection spans, each taken from just before exprPointer, so it
    // removes the selected terms when the pointer sits at the selection's end, as a forward drag
    // leaves it.
    int selLength = this.exprSelEndPtr - this.exprSelStartPtr;
    if (selLength < 0){return;}
    if (selLength > MAX_EXPR_LENGTH) {
        return;
    }
    for (int i = 0; i < selLength; i++) {
        deleteTerm();
    }
    }

    public void renewMeasureList(GeomPanel gp) {

        if(gp == null){return;}
        this.gp = gp;
    //clear the old measure list...
    if (measureList.list.getModel().getSize() > 0) {
        measureList.removeAllElements();
    }
    //...and recreate it
    for (int i = 0; i < gp.measures.size(); i++) {
        PrimMeasure pm = (PrimMeasure) gp.measures.elementAt(i);
            measureList.addElement(pm.measureExprString());
    }
    }

    public void clear() {
        // A new vector is assigned rather than emptying the old one, and the text box is not
        // refreshed here; clearAll adds the updateSelf.
        exprTerms = new Vector();
        this.exprPointer = 0;
        this.exprSelStartPtr = -1;
        this.exprSelEndPtr = -1;
        this.addButton.setEnabled(false);
        this.resultTextBox.setText("");
}

    public void clearAll(){
            this.clear();
            // Rebuilds the measure list and redraws the now-empty expression after clearing.
            this.renewMeasureList(gp);
            this.updateSelf();
    }

    public void backupOneTerm() {
    if (exprPointer > 0) {
        exprPointer--;
    }
    }

    public void advanceOneTerm() {
    // The pointer stays within 0 and the term count, so a right arrow at the end does nothing.
    if (exprPointer < exprTerms.size()) {
        exprPointer++;
    }
    }

    public void goToBeginning() {
    exprPointer = 0;
    }

    public void goToEnd() {
    exprPointer = exprTerms.size();
    }

    public void updateSelf() {
        // Order matters: the text must be rebuilt before the caret is set, because
        // setInsertionPointAt computes a character offset into the new text.
        setUserStringValueForExpr();
    exprTextBox.setText(this.exprString);
    setInsertionPointAt(exprPointer);
    }

    public  void movePtrTo(int charPosition) {
    int ptr = 0;
    int i = 0;
    String nextStr = "";
    if (charPosition < 0) {
        return;
    }
    if (charPosition > MAX_EXPR_LENGTH) {
        return;
    }
    // Walks the terms, adding each display length, until the running total reaches the offset; the
    // count walked becomes the pointer. With [sin, (, 3], offset 4 gives pointer 2, while offset 1
    // inside "sin" gives pointer 1, after the whole term.
    while (ptr < charPosition) {
        nextStr = userStringValueOfExprAt(i);
        ptr += nextStr.length();
        i++;
    }
    exprPointer = i;

    }

    public void setSelectedExpression(int startCharPos, int endCharPos) {
    int ptr = 0;
    int i = 0;
    String nextStr = "";
    if (startCharPos > endCharPos){return;}
    // Both ends are rounded up to term boundaries as in movePtrTo, with the second walk continuing
    // from where the first stopped, so the end is never before the start.
    while (ptr < startCharPos) {
        nextStr = userStringValueOfExprAt(i);
        ptr += nextStr.length();
        i++;
    }
    exprSelStartPtr = i;
    while (ptr < endCharPos) {
            nextStr = userStringValueOfExprAt(i);
            ptr += nextStr.length();
            i++;
        }
    this.exprSelEndPtr = i;
    highlightSelection(this.exprSelStartPtr, this.exprSelEndPtr);
    }


    public void setInsertionPointAt(int ptr) {
        String nextStr = "";
    int caretPos = 0;
        // Converts a term index into a caret offset by adding the display lengths of the terms
        // before it; with [sin, (, 3] and ptr 2 the caret goes to 4.
        for (int i = 0; i < ptr; i++) {
        nextStr = userStringValueOfExprAt(i);
        caretPos = caretPos + nextStr.length();
    }
        this.exprTextBox.setCaretPosition(caretPos);
    }


    public void highlightTermAt(int ptr) {
	String nextStr = "";
	int textSelStart = 0;
	int textSelEnd = 0;
	// Sums the display lengths of the first ptr terms to get the end of the term just before the
	// pointer.
	for (int i = 0; i < ptr; i++) {
	    nextStr = userStringValueOfExprAt(i);
	    textSelEnd += nextStr.length();
	}
	// Backs off by the length of that last term, so the term at index ptr - 1 is selected. With
	// [sin, (] and ptr 2, the text from 3 to 4, "(", is selected; with ptr 0 the selection is
	// empty at 0.
	textSelStart = textSelEnd - nextStr.length();
	exprTextBox.select(textSelStart, textSelEnd);
    }

    public void highlightSelection(int exprStart, int exprEnd) {
	String nextStr = "";
	int textSelStart = 0;
	int textSelEnd = 0;
    int textCtr = 0;

	// Converts term indices to text offsets: the first loop finds where term exprStart begins, and
	// the second adds the lengths of the selected terms to find the end.
	for (int i = 0; i < exprStart; i++) {
	    nextStr = userStringValueOfExprAt(i);
	    textCtr = textCtr + nextStr.length();
	}
	textSelStart = textCtr;
	for (int i = exprStart; i < exprEnd; i++) {
	    nextStr = userStringValueOfExprAt(i);
	    textCtr = textCtr + nextStr.length();
	}
	textSelEnd = textCtr;
        exprTextBox.select(textSelStart, textSelEnd);
    }

    public void setUserStringValueForExpr() {
        // The display string joins the user forms of all terms with no separators, which is why
        // term boundaries can only be found by summing lengths.
        exprString = "";
        for (int i = 0; i < exprTerms.size(); i++) {
            exprString = exprString + userStringValueOfExprAt(i);
        }
    }

    public String userStringValueOfExprAt(int ptr) {
        // Past the end an empty string is returned, so the caret and selection loops can walk one
        // index beyond the last term.
        if (ptr >= exprTerms.size()) {
            return "";
        }
        Object term = exprTerms.elementAt(ptr);
        if (term instanceof String) {
            return (String) term;
        } else if (term instanceof ConstNode) {
            ConstNode constNode = (ConstNode) term;
            // A measure is shown with its calculator string, so its length in the text box can
            // span many characters while it counts as one term.
            PrimMeasure measure = (PrimMeasure) constNode.node;
            return measure.measureCalculatorString();
        } else {
            return "";
            }
    }
///
   public String stringValueForCompound(){
        // Builds the form used to define a compound measure: tokens as written and each measure as
        // measurevalue(type(ID)).
        String str = "";
        for(int i = 0; i < exprTerms.size(); i++){
            str += stringValueForCompoundAt(i);
        }
    return str;
   }


   public String stringValueForCompoundAt(int ptr){
        Object term = exprTerms.elementAt(ptr);
        if (term instanceof String) {
            return (String) term;
        } else if (term instanceof ConstNode) {
            ConstNode constNode = (ConstNode) term;
            PrimMeasure measure = (PrimMeasure) constNode.node;
            // Unlike the display forms, this uses the measure's type and primitive ID, so the
            // resulting string does not depend on how the measure is shown.
            return "measurevalue(" + measure.primtype() + "(" + measure.getPrimID() + "))";
        } else {
            return "";
        }
   }



    public String stringValueForExpr() {
        String str = "";
        for (int i = 0; i < exprTerms.size(); i++) {
            str += stringValueOfExprAt(i);
        }
        return str;
    }

    public String stringValueOfExprAt(int ptr) {
        Object term = exprTerms.elementAt(ptr);
        if (term instanceof String) {
            return (String) term;
        } else if (term instanceof ConstNode) {
            ConstNode constNode = (ConstNode) term;
            PrimMeasure measure = (PrimMeasure) constNode.node;

            // The evaluator form wraps each measure in const(type(ID)); evaluateExpr and function
            // creation both parse this form.
            return "const(" + measure.primtype() + "(" + measure.getPrimID() + "))";
        } else {
            return "";
        }
    }
//////
   public String recordStringValueForExpr(){
        String str = "";
        for(int i = 0; i < exprTerms.size(); i++){
            str += recordStringValueOfExprAt(i);
        }
    return str;
   }


   public String recordStringValueOfExprAt(int ptr){
        Object term = exprTerms.elementAt(ptr);
        if (term instanceof String) {
            return (String) term;
        } else if (term instanceof ConstNode) {
            ConstNode constNode = (ConstNode) term;
            PrimMeasure measure = (PrimMeasure) constNode.node;
            // Record mode is set only around building this term's string and turned off again
            // right after, so later calls see the measure in its normal mode.
            measure.setInRecordMode(true);
            String str = "measurevalue(" + measure.primtype() + "(" + measure.getPrimID() + "))";
            measure.setInRecordMode(false);
            return str;
        } else {
            return "";
        }
   }

    public void evaluateExpr() {
    // An empty expression leaves the previous result and the add button's state as they are.
    if (exprTerms.size() == 0) {
        return;
    }
    // The parse result is kept in parsedExpr because addToGP evaluates it again instead of
    // reparsing the expression.
    parsedExpr = gp.notebook.evaluator.parse(stringValueForExpr(), null);
        evalExpr = gp.notebook.evaluator.evaluate(parsedExpr);
        if (evalExpr == null) {
	    return;
	}
        // evaluate again with the measure constants bound to their values
        ConstNode.setConstNodesBound(evalExpr, true);
        evalExpr = gp.notebook.evaluator.evaluate(evalExpr);
        // Binding is turned off again so later evaluations, including the one in addToGP, see the
        // measures as constants.
        ConstNode.setConstNodesBound(evalExpr, false);
	String evalExprStr = evalExpr.stringRep();
    // Only a number, or a result that still mentions x or t, is treated as valid and passes on to
    // formatting; anything else is reported as an error followed by its string form, and the add
    // button stays disabled.
    if (SimpleMath.isNumber(evalExpr) || (evalExprStr.indexOf('x') >= 0) || (evalExprStr.indexOf('t') >= 0)) {
        }
	 else {
        resultTextBox.setText(DialogManager.getErrorString("CalcErrorInExpr") + evalExpr.stringRep());
        return;
    }

    // Exact integers and rationals are shown in their own form; other numbers are formatted to the
    // calculator precision through their real value.
    if (SimpleMath.isInteger(evalExpr)) {
            resultTextBox.setText(evalExpr.stringRep());
    } else
    if (SimpleMath.isRational(evalExpr)) {
            resultTextBox.setText(evalExpr.stringRep());
    } else
    if (SimpleMath.isNumber(evalExpr)) {
            resultTextBox.setText(PrimMeasure.calcPrecisionFormOf(SimpleMath.realVal(evalExpr)));
    }
    else {
            // Symbolic results in x or t are printed with precision representation switched on
            // just for this stringRep call, then switched off again.
            ASTRealNode.setPrecRep(true);
            ASTRealNode.setPrecDigits(PrefAgent.PREC_TYPE);
            resultTextBox.setText(evalExpr.stringRep());
            ASTRealNode.setPrecRep(false);
    }
    // Reached only after a valid result, which is the condition addToGP relies on to find
    // parsedExpr set.
    addButton.setEnabled(true);
    }

    public void performClose() {
        // Only hides the window, so the terms and any saved state stay for the next run.
        setVisible(false);
    }

    public void freeComponents() {
        // Drops the listeners and references to panels, frames and parse trees; dispose calls this
        // before the frame is released.
        removeKeyListener(this);
        removeWindowListener(this);
        measureList.removeAllElements();
        exprTerms.removeAllElements();
        frame = null;
        gp = null;
        parsedExpr = null;
        evalExpr = null;
    }

    public void freeGeomFrameRefs() {
            this.freeComponents();
    }

    @Override
public void dispose() {
        this.freeComponents();
        super.dispose();
    }


   public void copyExpr(){
        // Copies the text as shown, with measures in their display form, not the evaluator form.
        StringSelection ss = new StringSelection(exprTextBox.getText());
        AppletApplicationCoordinator.copySelectionToClipBoard(ss);
   }


   public void copyValue(){
        StringSelection ss = new StringSelection(resultTextBox.getText());
        AppletApplicationCoordinator.copySelectionToClipBoard(ss);
    }


   public void addToGP() {
            // Scans the terms once: the measures become parents of the new object, and the tokens
            // x and t mark the expression as a function.
            Vector parentMeasures = new Vector();
        boolean isFunction = false;
        boolean isParametric = false;
        boolean hasX = false;
        boolean hasT = false;
            for (int i = 0; i < this.exprTerms.size(); i++) {
                Object term = this.exprTerms.elementAt(i);
                if(term instanceof ConstNode){
                        ConstNode constNode = (ConstNode) term;
                        PrimMeasure measure = (PrimMeasure) constNode.node;
                        parentMeasures.addElement(measure);
                }
                else if (term instanceof String){
                String str = (String) term;
                // Only standalone x or t tokens count, which are the ones entered by the x and t
                // buttons or by typing those letters.
                if(str.equals("x") || str.equals("t")){isFunction = true;}
                if(str.equals("x")){hasX = true;}
                if(str.equals("t")){hasT = true;}
                }
            }


            // Reevaluates the expression saved by the last evaluateExpr, without binding the
            // measures; a sequence result marks a parametric expression.
            this.evalExpr = gp.notebook.evaluator.evaluate(parsedExpr);
        if(evalExpr instanceof ASTExprSeqNode){isParametric = true;}
            evalExpr.stringRep();
        if (isFunction && gp.isEucl()) {
                FunctionNameDialog functionNameDialog = (FunctionNameDialog) DialogManager.getDialog(110);
                functionNameDialog.run(gp);
            // function type: 0 for x, 1 for t, 2 for t with a sequence result
            int fcntype;
            // For example, an expression with both x and t is typed 0 because x is checked first,
            // and a t-only expression that evaluates to a sequence is typed 2.
            if(hasX){fcntype = 0;}
            else if (hasT && isParametric){fcntype = 2;}
            else if (hasT){fcntype = 1;}
            else{fcntype = 0;}
                Double pmin = new Double(FunctionDialog.getDefaultMinValue(gp,fcntype));
                Double pmax = new Double(FunctionDialog.getDefaultMaxValue(gp,fcntype));
                String nameStr = functionNameDialog.fName;
                // Without a name from the dialog no function is added, though the canvas is still
                // updated below.
                if (nameStr != null) {
                        gp.functionMaster.addFunction(nameStr, this.stringValueForExpr(), pmin, pmax, parentMeasures, fcntype);
                }
        }
        else {
            // Non-functions, and functions on panels where isEucl is false, become compound
            // measures built from the measurevalue form, shown with the current display string and
            // added through the panel's undo manager.
            String exprV = this.stringValueForCompound();
            SimpleNode parsed = gp.notebook.evaluator.parse(exprV, null);
            PrimCompoundMeasure newMeasure = new PrimCompoundMeasure(gp, parsed, this.exprString, parentMeasures); // expression rep. in calculator
            gp.undo.addPrimitive(newMeasure);
        }
            // Runs on every path so the canvas and recorder show whatever was added.
            gp.updateCanvasAndRecorder();
    }


}
