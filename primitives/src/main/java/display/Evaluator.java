package display;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import parser.ASTNameNode;
import parser.ASTNullNode;
import parser.EvalException;
import parser.Kernel;
import parser.MathParser;
import parser.ParseException;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.Turtle;
import primitives.TurtleMove;
import primitives.TurtleTurn;

/**
 * The <code>Evaluator</code> is responsible for taking
 * expressions parsed by the MathParser and evaluating them.
 *<P>
 * In a sense, the MathParser maintains the state of the parsing
 * and the Evaluator maintains the state of the evaluation.  As
 * the evaluation involves interaction with the GeometryPanel,
 * some <code>GeomPanel</code> variables appear as member data here.
 *
 */
public class Evaluator
implements Runnable {

    public static final int DIALOG_ERROR = 0;
    public static final int MESSAGE_AREA_ERROR = 1;

    private int errorType = DIALOG_ERROR;

    public Frame frame;

    public MathParser parser_2;

    public GeomPanel gp = null;

    public SimpleNode result;

    public SimpleNode lastEvalResult = null;

    public boolean showErrors = true;

    public Hashtable keyedPrims = new Hashtable();
    public Hashtable keyedIDPrims = new Hashtable();

    static final String JAVACC_PARSE = "Was expecting";

    public Evaluator(Frame f, GeomPanel gp, MathParser parser) {
        this.frame = f;
        if (gp!=null) {
            this.gp = gp;
        }
        this.parser_2 = parser;
    }
    
    /**
     * evaluate  -- evaluate a function expression
     */
    public SimpleNode evaluate(String exprStr) {
        // clear out any state in "ASTNameNodes"
        parser_2.getKernel().clearUndefined();
        SimpleNode result;
        SimpleNode parsedNode = parse(exprStr, null);
        if (parsedNode!=null) {
            parsedNode.setNodeVisitData(gp);
            result = this.evaluate(parsedNode);
        }
        else {
            // error message done in parse function
            return null;
        }
        return result;
    }

    public SimpleNode evaluate(SimpleNode node) {
        if (node == null) {
            return null;
        }

        // set the geompanel for the eval trees
        if (gp!=null) {
            // Set before eval so that evaluation sees this panel; with no panel, the previously
            // set one stays.
            AppletApplicationCoordinator.setEvalGP(gp);
            parser_2.getKernel().gp = gp;
        }
        
        // clear out any state in "ASTNameNodes"
        parser_2.getKernel().clearUndefined();

        if (AppletApplicationCoordinator.shouldDebugParser()) {
            System.out.println("evaluating parsed string--" + node.stringRep());
        }

        // This is the result field, so it also keeps the outcome of the last call; it is null
        // after an error.
        result = null;
        try {
            result = node.eval();

            if (AppletApplicationCoordinator.shouldDebugParser()) {
                if (result == null) {
                    System.out.println("eval expr = null");
                }
                else {
                    result.dump("eval expr = ");
                }
            }
            // A null node result does not replace the last result.
            if ((result != null) && (!(result instanceof ASTNullNode))) {
                setLastEval(result);
            }

        } catch (EvalException e) {
            // Errors are shown, not thrown, and the caller gets null.
            showError(DialogManager.getErrorString("EvalBase") + e.getMessage() +
                      "\n" + DialogManager.getErrorString("InExpression") +
                      " " + node.stringRep());
            if (AppletApplicationCoordinator.shouldDebugParser()) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            showError(DialogManager.getErrorString("OtherEval") + e.getMessage() +
                      "\n" + DialogManager.getErrorString("InExpression") +
                      " " + node.stringRep());
            if (AppletApplicationCoordinator.shouldDebugParser()) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     *  deriv -- return the derivative of an expression
     */
    public SimpleNode deriv(SimpleNode node, ASTNameNode varNode) {
        // The derivative is simplified before it is returned. An EvalException is shown and gives
        // null; other exceptions reach the caller.
        SimpleNode derivNode = null;
        try {
            derivNode = node.deriv(varNode);
            derivNode = derivNode.simplify();
            if (AppletApplicationCoordinator.shouldDebugParser()) {
                derivNode.dump("deriv expr = ");
            }
            return derivNode;
        } catch (EvalException e) {
            showError(DialogManager.getErrorString("EvalBase") + e.getMessage());
            if (AppletApplicationCoordinator.shouldDebugParser())
                e.printStackTrace();
            return null;
        }
    }


    /**
     *  parse()
     */
    public SimpleNode parse(String exprStr, Hashtable lookUpTable) {
        SimpleNode root = null;
        // The one parser is reused: it is re-initialised on the new text and its tree is cleared
        // before each parse.
        parser_2.ReInit(new ByteArrayInputStream(exprStr.getBytes()));
        parser_2.resetTree();
        if (gp!=null) {
            parser_2.getKernel().gp = gp;
        }
        if (AppletApplicationCoordinator.shouldDebugParser()) {
            System.out.println("parsing string: " + exprStr);
        }

        try {
            parser_2.Start();
            root = parser_2.rootOfTree();
            if (AppletApplicationCoordinator.shouldDebugParser()) {
                root.dump("parsed expr = ");
            }
            if (lookUpTable!=null) {
                // Only a successful parse is stored, under the expression text.
                lookUpTable.put(exprStr, root);
            }

        } catch (ParseException e) {
            if (AppletApplicationCoordinator.shouldDebugParser()) {
                e.printStackTrace();
            }
            showError(DialogManager.getErrorString("ParseBase") + e.getMessage());
        } catch (Exception e) {
            if (AppletApplicationCoordinator.shouldDebugParser()) {
                e.printStackTrace();
            }
            showError(DialogManager.getErrorString("OtherBase") + e.getMessage() +
                      "\n" + DialogManager.getErrorString("InExpression") + 
                      " " + exprStr);
        }

        // Null after any parse error, which has already been shown.
        return root;
    }

    public void setLastEval(SimpleNode node) {
        this.lastEvalResult = node;
    }

    public SimpleNode getLastEval() {
        if (lastEvalResult == null) {
            // Until a non-null result exists, the kernel's null value is returned instead of null.
            return (parser_2.getKernel().nullValue);

        } else {
            return lastEvalResult;
        }
    }

    /**
     *  Hooks to handle Evaluatable prims
     */

    public Hashtable cloneKernelKeyedPrims() {
        // A shallow copy: the primitives themselves are shared.
        return (Hashtable)keyedPrims.clone();
    }

    public void resetKernelKeyedPrims(Hashtable storedElements) {
        // Takes the given table itself, not a copy.
        keyedPrims = storedElements;
    }

    public Hashtable cloneKernelKeyedIDPrims() {
        return (Hashtable)keyedIDPrims.clone();
    }

    public void resetKernelKeyedIDPrims(Hashtable storedElements) {
        keyedIDPrims = storedElements;
    }

    public LabeledPrimitive getKeyedPrimForID(int id) {
        Integer key = new Integer(id);
        if (keyedIDPrims.get(key)!=null) {
            return (LabeledPrimitive)keyedIDPrims.get(key);
        }
        else {
            return null;
        }
    }

    //On load of a GF, must restore keyedprims if not copying from current
    public void setNameNodeForPrim(LabeledPrimitive lp) {
        ASTNameNode name = ASTNameNode.getNameNodeForString(lp.getLabelString());
        parser_2.getKernel().addVariableDef(name, lp);
    }


    public Kernel getKernel() {
        return parser_2.getKernel();
    }


    /**
     * what needs to be done to kernel when
     *  gf opens:
     *   keep gf's copy of kernel, or copy of current?
     */


    public void resetKernelOnGFOpen() {
    }


    public void clear() {
        parser_2.getKernel().clearUndefined();
        keyedPrims.clear();
        keyedIDPrims.clear();
    }


    /**
     * freeComponents
     *   free up memory for elements to be garbage collected
     */
    public void freeComponents() {
	this.clear();
        // After this the evaluator must not be used, since the parser and both tables are null.
        parser_2 = null;
        result = null;
        lastEvalResult = null;
        keyedPrims.clear();
        keyedPrims = null;
        keyedIDPrims.clear();
        keyedIDPrims = null;
	gp = null;
    }


    public void showError(String errStr) {
        if (!showErrors) {
            return;
        }

        // Everything from "Was expecting" on is dropped, so a parse error shows only its first
        // part.
        int index = errStr.indexOf(JAVACC_PARSE);

        int frameErrorPanelBtnNum = 0;
        String msgStr;
        if (index > -1) {
            msgStr = errStr.substring(0, index);
        }
        else {
            msgStr = errStr;
        }

        if (this.errorType==DIALOG_ERROR) {
            frameErrorPanelBtnNum = AppletApplicationCoordinator.displayErrorString(gp, msgStr);
        }
        else {
            AppletApplicationCoordinator.showMessageAreaMessage(gp, msgStr);
        }

        // Choosing the stop button in the error dialog silences this evaluator until
        // resetErrorChecking is called.
        if (frameErrorPanelBtnNum == AppletApplicationCoordinator.getStopErrorBtn(gp)) {
            this.showErrors = false;
        }
    }

    /**
     * Unlike showError, this keeps the whole message and never turns showErrors off, though it
     * does respect an earlier stop.
     */
    public void showEvalError(EvalException e) {
        String msgStr = DialogManager.getErrorString("EvalBase") + ' ' + e.getMessage();
        if (!showErrors) {
            return;
        }

        if (this.errorType==DIALOG_ERROR) {
            AppletApplicationCoordinator.displayErrorString(gp, msgStr);
        }
        else {
            AppletApplicationCoordinator.showMessageAreaMessage(gp, msgStr);
        }
    }

    public void setErrorHandler(int type) {
        // Any type other than MESSAGE_AREA_ERROR selects DIALOG_ERROR.
        if (type==MESSAGE_AREA_ERROR) {
            this.errorType = type;
        }
        else {
            this.errorType = DIALOG_ERROR;
        }
    }

	public void resetErrorChecking() {
		showErrors = true;
	}

    public void run() {}

    //----------------------------------------------------------------------
    // methods that are similar to the old Kernel methods,
    // which should really be in some kind of parser/evaluator
    // manager...

    public void evaluateFileString(String fileStr) {
        // Only the text after the last character with code 23 is evaluated; a string without one
        // is evaluated whole.
        if (fileStr.indexOf(23)<0) {
            evaluateExpression(fileStr);
        }
        else {
            int firstFindex = fileStr.indexOf(23);
            int finalFindex = fileStr.lastIndexOf(23);
            if (finalFindex<0) {
                evaluateExpression(fileStr);
            }
            else {
                evaluateExpression(fileStr.substring(finalFindex+1));
            }
        }
    }


    public void evaluateExpression(String expression) {
        SimpleNode result = null;
        // Tokenize based on quotes and semicolons.  This insures that we
        // don't parse substrings within a phrase inside quotes that happen to
        // end in a semicolon.
        //
        // First, put an extra token after the last semicolon (of the ";EOF" form)
        // so we don't break early while parsing and miss perfectly good evaluations!
        String expressionString = expression.trim();
        // For example, "a := 1; b := 2" becomes "a := 1; b := 2; EOF". Every expression then ends
        // in a semicolon, and the text after the last one, " EOF", is never evaluated.
        if (!expressionString.endsWith(";")) {
            expressionString = expressionString.concat("; EOF");
        }
        else {
            expressionString = expressionString.concat(" EOF");
        }

        // Delimiters are returned as tokens so that quotes and semicolons can be acted on.
        StringTokenizer parser = new StringTokenizer(expressionString, "\";", true);
        String tokenStr; // current part of expression being considered
        String new_delimiter = null; // used to keep track of changing delimiters
        boolean look_for_matching_quote = false;
        boolean expr_closed = false;
        String exprStr = ""; // final expression string

        try {
            while (parser.hasMoreTokens()) {
                //a quoted string
                if (new_delimiter != null) {
                    // nextToken with a delimiter set keeps that set for later calls too, so it
                    // holds until the next quote switches it back.
                    tokenStr = parser.nextToken(new_delimiter);
                    new_delimiter=null;
                }
                else { //not quoted; essentially, this is a semicolon delimiter
                    tokenStr = parser.nextToken();
               }

                // Only a semicolon outside quotes gets here. Inside quotes the delimiters are the
                // quote and backslash, so "x;y" arrives as one token.
                if (tokenStr.equals(";")) {
                    result = evaluate(exprStr);
                    // Turtle results are updated as soon as they are evaluated.
                    if (result instanceof Turtle ||
                        result instanceof TurtleMove ||
                        result instanceof TurtleTurn
                        )
                    {
                        ((LabeledPrimitive)result).update();
                    }

                    exprStr="";
                }
                else { //a token that is not a semicolon, i.e. not the
                    //end of an expression
                    // a backslash inside quotes escapes the following token
                    if (look_for_matching_quote && tokenStr.equals("\\")) {
                        // The backslash and the token after it are both added, so an escaped quote
                        // does not change the quote state.
                        exprStr = exprStr + tokenStr;
                        if (parser.hasMoreTokens()) {
                            tokenStr = parser.nextToken(); // get the escaped token
                            exprStr = exprStr + tokenStr; // add it to the expression
                        }
                        // terminate this inner loop iteration ...
                        continue;
                    }
                    else if (tokenStr.equals("\"")) {
                        exprStr=exprStr+tokenStr; //add quote sym to exprStr
                        if (look_for_matching_quote) {
                            new_delimiter="\";";
                            look_for_matching_quote=false;
                        }
                        else {
                            // Inside quotes the tokenizer splits on quote and backslash only.
                            new_delimiter="\"\\";
                            look_for_matching_quote=true;
                        }
                    }
                    else {
                        //add all other tokens to exprStr
                        exprStr=exprStr+tokenStr;
                    }
                }
            }//while
        }
        catch (NoSuchElementException e) {
            // NoSuchElementException is thrown by nextToken() when
            // no further token is available
            showError(e.getMessage());

        }

        // Update the recorder panel
        if (gp != null) {
            // The canvas and recorder are refreshed once, after all expressions, even if one of
            // them failed.
            gp.updateCanvasAndRecorder();
        }
    }

}
