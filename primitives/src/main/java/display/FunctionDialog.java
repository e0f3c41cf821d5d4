package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.SimpleNode;

import garveNo.SimpleMath;

import primitives.PrimGraphFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;

/**
 * FunctionDialog allows the user to define a function object,
 * or to manipulate existing function objects.  It includes
 * parse checking on the entered function expressions.  All
 * interaction between the user and a function entity happens here,
 * including viewing, editing, creation, and definition.
 *
 *
 */
public class FunctionDialog
    extends OkayDialog
    implements Runnable {
    
    // types of functions which we accept
    public static final int XY = 0;
    /**
     * These values are also passed to functionMaster.addFunction and pick the default variable
     * range.
     */
    public static final int POLAR = 1;
    public static final int PARAMETRIC = 2;

    /**
     * Until setType is called, this is 0, which is XY.
     */
    public int type;

    //state the user enters on this dialog
    public Double min;
    /**
     * Only functionDefinitionOkay fills these. addFunctionToList reads them, so it must run after
     * a successful check.
     */
    public Double max;

    //manages rendering and layout of user-interface input elements
    public FunctionDialogPanel fdp = new FunctionDialogPanel(this);


    //----------------------------------------------------------------------
    // FUNCTION DEFINITION/METHODS

    public FunctionDialog() {
        this( (Frame)null );
    }

    public FunctionDialog(Frame f) {
        super(f, DialogManager.getDialogString("FuncTitle"),true);
	contentPane.add("Center", fdp);
    }


    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (event.getSource()==okayButton) {
            // Validate first, then store the function, then finish the okay handling.
            if (functionDefinitionOkay()) {
                addFunctionToList();
                performOkay();
                this.setVisible(false);
                        
            }
        }
        else if (event.getSource()==cancelButton) {
            performClose();
        }
    }

    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char keyChar = event.getKeyChar();
        switch (keyCode) {
        // Enter commits the function and redraws the canvas, but leaves the dialog open.
        case KeyEvent.VK_ENTER: {
            if (functionDefinitionOkay()) {
                addFunctionToList();
                gp.canvas.updateSelf();
            }
            break;
        }
        default:
            break;
        }
    }



    public void run(GeomPanel gp) {
        if (gp==null) {
            return;
        }
        this.gp = gp;
        // The list is rebuilt before the dialog is shown, so it matches functionMaster.
        populateList();
        super.run(gp);
    }

    /**
     * editFunction
     *   make the dialog reflect the state of a passed function
     */
    public void editFunction(PrimGraphFunction f) {
	// A null function clears the input fields.
	if (f==null) {
	    resetInputVals();
	    return;
	}
	f.gp.canvas.blinkSelect(f);
	
	fdp.fNameField.setText(f.getName());
	fdp.exprField.setText(f.getExprStr());
	fdp.varMinField.setText("" + PrimMeasure.precisionFormOf(f.getVarMin()));
	fdp.varMaxField.setText("" + PrimMeasure.precisionFormOf(f.getVarMax()));

	if (f instanceof PrimGraphXYFunction) {
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputXY"));
	    fdp.xyCheck.setSelected(true);
        }
	else if (f instanceof PrimGraphPolarFunction) {
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputPolar"));
            fdp.polarCheck.setSelected(true);
	}
	else if (f instanceof PrimGraphParametricFunction) {
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputParam"));
            fdp.parametricCheck.setSelected(true);
	}
	else {
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputXY"));
            fdp.xyCheck.setSelected(true);
	}
    }

    public void resetInputVals() {
        fdp.fNameField.setText("");
        fdp.exprField.setText("");
        fdp.varMinField.setText("");
        fdp.varMaxField.setText("");
    }

    /**
     * populateList
     *   create listModel contents based on functionMaster's internals
     */
    public void populateList() {
        // functions holds one entry per listModel row, in the same order. Names with no function
        // are left out of both. The final "new function" row has no entry in functions.
        Enumeration e = gp.functionMaster.getNames();
        fdp.listModel.removeAllElements();
	fdp.functions.removeAllElements();
        resetInputVals();
        while (e.hasMoreElements()) {
            String fNameStr = (String)e.nextElement();
            PrimGraphFunction fg = gp.functionMaster.getGraphFunctionNodeForName(fNameStr);
            if (fg!=null) {
		String midStr = "";
                if (fg instanceof PrimGraphXYFunction) {
                    midStr = "(x)= ";
                }
                else if (fg instanceof PrimGraphPolarFunction) {
                    midStr = "(t)= ";
                }		
		else {
		    midStr =  "(t)= ";
		}
		String fExprStr = fg.getExprStr();
                fdp.listModel.addElement(fNameStr+midStr+fExprStr);
                fdp.functions.addElement(fg);
            }
        }
        fdp.listModel.addElement(DialogManager.getDialogString("FuncNewFunction"));
    }

    /**
     * functionDefinitionOkay
     */
    public boolean functionDefinitionOkay() {
        String name = fdp.fNameField.getText();
        String expr = fdp.exprField.getText();
	String varMinStr = fdp.varMinField.getText();
	String varMaxStr = fdp.varMaxField.getText();
	// The static check already evaluates the bounds with the coordinator's panel. They are
	// evaluated again here with this dialog's panel, and an empty field takes the default for the
	// type.
	boolean okay = staticFunctionDefinitionOkay(name, expr, varMinStr, varMaxStr, type);
	if (!okay) {
	    return false;
	}
	Evaluator eval = gp.getEvaluator();
	double minVal;
	if (varMinStr.equals("")) {
	    minVal = getDefaultMinValue(gp, type);
	}
	else {
	    minVal = SimpleMath.realVal(eval.evaluate(varMinStr));
	}
	double maxVal;
	if (varMaxStr.equals("")) {
	    maxVal = getDefaultMaxValue(gp, type);
	}
	else {
	    maxVal = SimpleMath.realVal(eval.evaluate(varMaxStr));
	}
	min = new Double(minVal);
	max = new Double(maxVal);
	// This point is reached only when okay is true.
	return okay;
    }

    /**
     * staticFunctionDefinitionOkay
     *   static method that can be used to check a function definition without
     *   creating a dialog
     */
    public static boolean staticFunctionDefinitionOkay(String name,
						       String expr,
						       String varMinStr,
						       String varMaxStr,
						       int type) {
        if ("".equals(name)) {
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncNoName"));
	    return false;
        }

	GeomPanel gp = AppletApplicationCoordinator.getEvalGP();
	Evaluator eval = gp.getEvaluator();

	double minVal;
	if (varMinStr.equals("")) {
	    minVal = getDefaultMinValue(gp, type);
	}
	else {
	    minVal = SimpleMath.realVal(eval.evaluate(varMinStr));
	}
        double maxVal;
	if (varMaxStr.equals("")) {
	    maxVal = getDefaultMaxValue(gp, type);
	}
	else {
	    maxVal = SimpleMath.realVal(eval.evaluate(varMaxStr));
	}

	// Only NaN bounds are rejected here.
	if ( Double.isNaN(minVal) || Double.isNaN(maxVal) ) { 
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncNum"));
	    return false;
        }
    
        SimpleNode parsedExpr = null;
	    parsedExpr = eval.parse(expr,null);
	    // A failed parse returns false without an error message from this method.
	    if (parsedExpr==null) {
		return false;
	    }

	// XY needs a single expression in x. POLAR needs a single expression in t. PARAMETRIC needs a
	// sequence in t. Any other type skips these checks.
	if (type==XY) {
	    // complain if we have f {x,y} type of func with single define
	    if (parsedExpr instanceof ASTExprSeqNode) {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncVar"));
		return false;
	    }
	    // complain if the single func def is not defined wrt x
	    if (!parsedExpr.varNameMatches("x")) {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncVar"));
		return false;
	    }
	}
	else if (type==POLAR) {
	    // if we have a seq here, complain
	    if (parsedExpr instanceof ASTExprSeqNode) {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncVar"));
		return false;
	    }
	    // and if the variable of our node has a name not "t", complain
	    if (!parsedExpr.varNameMatches("t")) {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncVar"));
		return false;
	    }
	}
	else if (type==PARAMETRIC) {
	    // complain unless we have f {x,y} type of func with separate defs
	    if (!(parsedExpr instanceof ASTExprSeqNode)) {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncVar"));
		return false;
	    }
	    // complain unless the func def sequence match wrt "t"
	    if (!parsedExpr.varNameMatches("t")) {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("FuncVar"));
		return false;
	    }
	}
	return true;
    }


    /**
     * addFunctionToList
     *   append a function to the dialog's List
     */
    public void addFunctionToList() {
        String name = fdp.fNameField.getText();
        String expr = fdp.exprField.getText();
	boolean functionExists = false;
	// A name that is already listed is updated instead of added. Every matching entry triggers an
	// update.
	for (int i=0; i<fdp.functions.size(); i++) {
	    PrimGraphFunction f = (PrimGraphFunction)fdp.functions.elementAt(i);
	    if (name.equals(f.getName())) {
		// update the function
		gp.functionMaster.updateFunctionWithName(name, expr, min, max);
		functionExists = true;
	    }
	}
	if (functionExists==false) {
	    // A type outside the three constants is added as XY.
	    if (type==XY) {
		gp.functionMaster.addFunction(name, expr, min, max, XY);
	    }
	    else if (type==POLAR) {
		gp.functionMaster.addFunction(name, expr, min, max, POLAR);
	    }
	    else if (type==PARAMETRIC) {
		gp.functionMaster.addFunction(name, expr, min, max, PARAMETRIC);
	    }
	    else {
		gp.functionMaster.addFunction(name, expr, min, max, XY);
	    }
        }
    }


    /**
     * getDefaultMinValue
     *   return the default min func value
     */
    public static double getDefaultMinValue(GeomPanel gp, int fcntype) {
	// XY and unknown types use the panel's x range. Polar uses 0 to 2π, one full turn. Parametric
	// uses 0 to 1.
	if (fcntype==XY) {
	    return gp.xmin;
	}
	else if (fcntype==POLAR) {
	    return 0.0;
	}
	else if (fcntype==PARAMETRIC) {
	    return 0.0;
	}
	else {
	    return gp.xmin;
	}
    }

    /**
     * getDefaultMaxValue
     *  return the default max func value
     */
    public static double getDefaultMaxValue(GeomPanel gp, int fcntype) {
	if (fcntype==XY) {
	    return gp.xmax;
	}
	else if (fcntype==POLAR) {
	    return 2 * Math.PI;
	}
	else if (fcntype==PARAMETRIC) {
	    return 1.0;
	}
	else {
	    return gp.xmax;
	}
    }

    public void setType(int type) {
	this.type = type;
    }

    /**
     * Only the function vector is cleared. listModel keeps its rows.
     */
    public void freeComponents() {
	fdp.functions.removeAllElements();
    }

    public void freeGeomFrameRefs() {
	super.freeGeomFrameRefs();		
	freeComponents();
    }




}
