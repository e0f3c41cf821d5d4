/*
 * Fills a function-editing panel from a graphed function primitive and writes the edited values
 * back to it. setStateFromObject copies the name, expression, domain bounds and resolution into
 * the text fields, and chooses the input-variable prompt from the function's subtype. A commit
 * runs through performOkay, whether it comes from updateProps or from an Enter key press.
 * performOkay first calls functionDefinitionOkay, which validates the text and caches the parsed
 * resolution and the evaluated bounds in fields. Only then does updateFunction apply those cached
 * values and repaint the evaluation panel's canvas, so the two calls must happen in that order.
 */
package display.propertyPanels;

import display.AppletApplicationCoordinator;
import display.DialogManager;
import display.Evaluator;
import display.FunctionDialog;
import display.FunctionDialogPanel;
import display.GeomPanel;
import display.PropertiesDialog;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import measure.PrimMeasure;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;
import primitives.PrimGraphFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;

public class PropertyFunctionGraphPanel
        extends PropertyPanel
        implements  PropertyChangeListener,
                    KeyListener {

    /**
     * Inner panel that owns every text field and label read and written here; it is created once
     * in initComponents.
     */
    public FunctionDialogPanel fdp;

    /**
     * Domain bounds cached by the last successful functionDefinitionOkay call; updateFunction
     * unboxes them, so they must be set before it runs.
     */
    Double min;
    Double max;
    /**
     * Overwritten by every resolution parse that succeeds, even when validation then fails on
     * other grounds.
     */
    int resolution = 0;

    public PropertyFunctionGraphPanel(PropertiesDialog pd) {
        super(pd);
        initComponents();
    }

    private void initComponents() {

        this.fdp = new FunctionDialogPanel(this);
        
        add(fdp);


    }



    public void propertyChange(PropertyChangeEvent evt) {

    }

    public void setFuncType(int type) {

    }

    /**
     * Objects that are not graph functions are ignored, and the fields keep their previous
     * contents.
     */
    @Override
    public void setStateFromObject(LabeledPrimitive obj) {

        if (!(obj instanceof PrimGraphFunction)) {
            return;
        }

        PrimGraphFunction gf = (PrimGraphFunction) obj;

        // function name field
        fdp.fNameField.setText(gf.getName());

        // expression field
        fdp.exprField.setText(gf.getExprStr());

        // varMin field
        fdp.varMinField.setText("" + PrimMeasure.precisionFormOf(gf.getVarMin()));

        // varMax field
        fdp.varMaxField.setText("" + PrimMeasure.precisionFormOf(gf.getVarMax()));

        // resolution field
        fdp.resolutionField.setText("" + gf.getResolution());

        // The prompt depends only on the subtype; any other PrimGraphFunction subclass gets the XY
        // prompt.
        if (gf instanceof PrimGraphXYFunction) {
            // label prompt
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputXY"));
            
        } else if (gf instanceof PrimGraphPolarFunction) {

            // label prompt
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputPolar"));

        } else if (gf instanceof PrimGraphParametricFunction) {

            // label prompt
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputParam"));

        } else {
            fdp.funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputXY"));
        }


    }

    @Override
    public void updateProps() {
        // A dialog-wide update uses the same validate-then-apply path as the OK action.
        performOkay();
    }


    public void performOkay() {


        // On invalid input nothing is changed or repainted, and the rejected text stays in the
        // fields.
        if (functionDefinitionOkay()) {
            updateFunction();
            GeomPanel gp = AppletApplicationCoordinator.getEvalGP();
            gp.canvas.updateSelf();
        }


    }


    // KeyListener implementation:



    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char keyChar = event.getKeyChar();

        switch(keyCode) {

            // Enter commits exactly as the OK action does; other keys are ignored.
            case KeyEvent.VK_ENTER:
                this.performOkay();
                break;
            default:
                break;
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }




    /**
     * Validates the field text against the dialog's current object, and on success caches
     * resolution, min and max for updateFunction.
     */
    public boolean functionDefinitionOkay() {

        LabeledPrimitive lp = pd.getObject();
        if (!(lp instanceof PrimGraphFunction)) {
            return false;
        }
        PrimGraphFunction f = (PrimGraphFunction) lp;

        String name = fdp.fNameField.getText();
        String expr = fdp.exprField.getText();        
        String varMinStr = fdp.varMinField.getText();
        String varMaxStr = fdp.varMaxField.getText();
        String resStr = fdp.resolutionField.getText();

        int type = 0;

        // Type codes are 0 for XY, 1 for polar and 2 for parametric; any other subclass keeps 0.
        if (f instanceof primitives.PrimGraphXYFunction) {
            type = 0;
        } else if (f instanceof primitives.PrimGraphPolarFunction) {
            type = 1;
        } else if (f instanceof primitives.PrimGraphParametricFunction) {
            type = 2;
        }

        // test out the values that are not type-dependent
        // (function name validity, expr validity, domain value validity)
        boolean okay = FunctionDialog.staticFunctionDefinitionOkay(
                name, expr, varMinStr, varMaxStr, type);

        // test out the resolution value
        try {
            // Non-integer text such as "abc" or "2.5" rejects the definition at once.
            resolution = Integer.parseInt(resStr);
        } catch (NumberFormatException nfe) {
            return false;
        }
        // The resolution must be positive, so "0" or "-5" fails here even if the other fields
        // pass.
        okay = okay && (resolution > 0);

        // if nothing is okay so far, just return false
        if (!okay) {
            return false;
        }

        // check out domain values
        GeomPanel gp = AppletApplicationCoordinator.getEvalGP();
        Evaluator eval = gp.getEvaluator();

        double minVal;
        // An empty bound means the FunctionDialog default for this function type; otherwise the
        // text is evaluated and reduced to a real number.
        if (varMinStr.equals("")) {

            minVal = FunctionDialog.getDefaultMinValue(gp, type);

        } else {
            minVal = SimpleMath.realVal(eval.evaluate(varMinStr));
        }

        double maxVal;
        if (varMaxStr.equals("")) {

            maxVal = FunctionDialog.getDefaultMaxValue(gp, type);

        } else {
            maxVal = SimpleMath.realVal(eval.evaluate(varMaxStr));
        }

        // The results are cached only after every check has passed.
        min = new Double(minVal);
        max = new Double(maxVal);

        return okay;      

    }


    public void updateFunction() {

        LabeledPrimitive lp = pd.getObject();
        if (!(lp instanceof PrimGraphFunction)) {
            return;
        }
        PrimGraphFunction f = (PrimGraphFunction) lp;

        String name = fdp.fNameField.getText();
        String expr = fdp.exprField.getText();
        
        GeomPanel gp = AppletApplicationCoordinator.getEvalGP();

        // change the expression if it is different from the current one
        String fExprStr = f.getExprStr();
        // The expression is reset only when the text actually differs from the current one.
        if (!fExprStr.equals(expr)) {
            f.setExpr(expr, false);
        }

        // update graphInput to include processed expression
        f.updateGraphInput(expr);

        
        double fmin = f.getVarMin();
        double fmax = f.getVarMax();
        double newMin = min.doubleValue();
        double newMax = max.doubleValue();
        // Bounds that differ by no more than a thousandth of the current domain are treated as
        // unchanged. For example, with fmin -10 and fmax 10 the tolerance is 0.02. A new min of
        // -10.01 leaves the bounds alone, while -10.05 resets them. If fmin equals fmax the
        // tolerance is 0, so any difference resets them.
        double domainTolerance = (fmax - fmin)/1000;


        if (Math.abs(fmin - newMin) > domainTolerance ||
            Math.abs(fmax - newMax) > domainTolerance) {

            f.setVarMinMax(newMin, newMax, false);

        }

        // The resolution is applied on every commit, whether or not it changed.
        f.setResolutionNoUndo(resolution);

        // the function needs to be 1.) removed from the hash table
        // 2.) changed 3.) re-added to the hash table in case the function name
        // was changed.

        gp.functionMaster.deleteFromTable(f);
        // The rename has to happen while the function is out of the table, so that it is re-added
        // under the new name.
        f.setLabelString(name);
        gp.functionMaster.addToTable(f);

    }





}
