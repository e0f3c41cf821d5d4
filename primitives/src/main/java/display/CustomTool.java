/*
 * Records a geometric construction as a reusable tool and replays it on prims the user picks. A
 * tool is built either from recorded input, mid-route and output prims, or from a saved six-string
 * customtool(...) call whose body holds a givens header and brace-wrapped statements. Either way
 * it ends up with givens (type name plus integer ID per input) and parsedPrims (parse trees played
 * in order). As a PrimCreateListener, primCreated collects picks that match the givens in order.
 * Once all are collected, doConstruction binds them to a0, a1, … and evaluates each tree, using
 * recursionStack to save and restore evaluator state for loop:= nodes. Parse trees are cached in a
 * static table keyed by record string.
 */
package display;

import java.awt.Image;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.ErrorNode;
import parser.EvalException;
import parser.MathParserTreeConstants;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimLine;
import primitives.PrimPoint;
import primitives.PrimRay;
import primitives.PrimSegment;

/**
 * This is the class that represents a Tool in the Expression Tree.  When
 * it is evaluated from a string, it creates a Tool and adds it to the
 * user's set of avaliable Tools.
 */
public class CustomTool
    extends SimpleNode
    implements MathParserTreeConstants, PrimCreateListener
{

    /**
     * Expression keyword returned by name() and written as the function name at the front of every
     * toSaveString result.
     */
    public static String name = "customtool";

    /**
     * Cache shared by all tools, from record string to parse tree; it is checked first by
     * getParseNodeForRecord and also handed to evaluator.parse.
     */
    public static Hashtable parsedPrimsLookupTable = new Hashtable();
    /**
     * Largest number of leading characters of nameStr shown on the panel button label.
     */
    public static int NUM_BTN_CHARS = 4;

    /**
     * Each element of givens is a two-element Vector of type name String and integer ID; newGivens
     * fills in the same order as picks arrive; recursionStack holds pairs of a cloned kernel key
     * table and a saved stepCounter.
     */
    public Vector inputPrims = null;       // given prims from user selection
    public Vector midRoutePrims;           // secondary prims from user selection
    public Vector outputPrims;
    public Vector newGivens = new Vector();  // newly user selected prims list
    public Vector parsedPrims = new Vector();
    public Vector givens = new Vector();
    public Stack recursionStack = new Stack();
    public SimpleNode givensNode = null;

    public String nameStr;        // name of this Custom Tool
    public String helpStr;        // the tool tip String
    public String iconFileStr;    // the icon File String for this tool
    public String viewDescrStr = "";     // text description of tool for users
    public String viewConstructStr = ""; // text description of tool construction
    public String expressionStr = "";// the expression String that generates this tool

    public GeomPanel gp = null;
    public GeomPanel evalGP = null;
    public JToggleButton panelButton = null;
    public Evaluator evaluator = null;

    /**
     * inputIndex is the position in givens of the next pick awaited; stepCounter is the
     * parsedPrims index being played; loop nodes are only expanded while rLevel is positive, and
     * checkIfShouldRestore raises it again.
     */
    public int inputIndex = 0;
    public int stepCounter = 0;
    public int rLevel = 0;

    /**
     * Canvas prim-vector position taken before a construction, so finish can collect every prim
     * created after it.
     */
    public int canvasPrimIndex = 0;

    public boolean isRecursive = false;
    /**
     * Set by the saved-string constructor, so expressionString returns the stored expressionStr
     * and does not rebuild it from recorded prims.
     */
    public boolean preRecordedTool = false;

    /**
     * The three Vectors must be non-null and gp.notebook.evaluator must be set, because
     * createParseTable iterates every Vector and parses through the evaluator.
     */
    public CustomTool(GeomPanel gp,
                      Vector inputPrims,
                      Vector midroutePrims,
                      Vector outputPrims,
                      String nameStr,
                      String helpStr,
                      String iconFileStr)
    {
        this.inputPrims = inputPrims;
        this.midRoutePrims = midroutePrims;
        this.outputPrims = outputPrims;
        this.nameStr = nameStr;
        this.helpStr = helpStr;
        setIconFileStr(iconFileStr);
        this.gp = gp;
        this.evalGP = gp;
        // The evaluator must be assigned before createParseTable, which parses record strings
        // through it.
        evaluator = gp.notebook.evaluator;
        createParseTable();
    }


    public CustomTool(GeomPanel gp,
                      String nameStr,
                      String helpStr,
                      String iconFileStr,
                      String viewDescStr,
                      String viewConstructStr,
                      String exprStr)

    {
        // The evaluator is fetched before parseFileString because that call parses every
        // statement. The tool then registers with the tool manager and in the expression table,
        // which lets evaluate skip a second copy of the same expression.
        preRecordedTool = true;
        this.nameStr = nameStr;
        this.helpStr = helpStr;
        viewDescrStr = unFixString(viewDescStr);
        this.viewConstructStr = unFixString(viewConstructStr);
        expressionStr = exprStr;
        evaluator = gp.notebook.evaluator;
        parseFileString(expressionStr);
        this.gp = gp;
        this.evalGP = gp;
        gp.toolManager.addPreRecordedTool(this);
        setIconFileStr(iconFileStr);
        CustomToolManager.addToolExpressionToTable(exprStr, this);
    }

    public String name()
    {
        return name;
    }

    public String getNameStr()
    {
        return nameStr;
    }

    /**
     * The label is the first NUM_BTN_CHARS characters: "Midpoint" shows as "Midp", while "Arc" is
     * shown whole.
     */
    public void setNameStr(String str)
    {
        nameStr = str;
        int len = str.length();
        if (len >= NUM_BTN_CHARS)
            len = NUM_BTN_CHARS;
        String modName = str.substring(0, len);
        if (panelButton != null)
            panelButton.setLabel(modName);
    }

    public String getHelpStr()
    {
        return helpStr;
    }

    public void setHelpStr(String str)
    {
        helpStr = str;
        if (panelButton != null)
            panelButton.setToolTipText(helpStr);
    }

    public String getIconFileStr()
    {
        return iconFileStr;
    }

    public void setButtonIcon(ImageIcon icon)
    {
        if (panelButton != null)
            panelButton.setIcon(icon);
    }

    /**
     * A null or empty name uses the default icon file, and so does a file for which makeIcon
     * yields null. The button, if any, gets the result.
     */
    public void setIconFileStr(String str)
    {
        if (str != null && !str.equals(""))
            iconFileStr = str;
        else
            iconFileStr = DialogManager.getMiscString("CustomToolDefaultIconFile");

        ImageIcon icon = makeIcon(iconFileStr);
        if (icon == null)
        {
            iconFileStr = DialogManager.getMiscString("CustomToolDefaultIconFile");
            icon = makeIcon(iconFileStr);
        }
        setButtonIcon(icon);
    }

    /**
     * Loads the resource and scales it to a square of the tool icon size with smooth scaling.
     */
    public ImageIcon makeIcon(String fileStr)
    {
        int iconSize = AppletApplicationCoordinator.getToolIconSize();
        ImageIcon icon = new ImageIcon(AppletApplicationCoordinator.getResource(fileStr));
        icon = new ImageIcon(icon.getImage().getScaledInstance(iconSize, iconSize, Image.SCALE_SMOOTH));
        return icon;
    }

    public Vector getInputPrims()
    {
        return inputPrims;
    }

    public Vector getMidroutePrims()
    {
        return midRoutePrims;
    }


    public Vector getOutputPrims()
    {
        return outputPrims;
    }


    public void setPanelButton(JToggleButton panelButton)
    {
        this.panelButton = panelButton;
    }


    public JToggleButton getPanelButton()
    {
        return panelButton;
    }


    public String getViewDescriptionString()
    {
        if (viewDescrStr != null)
            return viewDescrStr;
        else
            return "";
    }

    public void setViewDescriptionString(String str)
    {
        if (str != null)
            viewDescrStr = str;
    }

    /**
     * Built lazily, only once, from the recorded prims when no text is stored. Saved-string tools
     * leave inputPrims null and keep their stored text.
     */
    public String getConstructionString()
    {
        if (viewConstructStr.equals("") && inputPrims != null)
        {
            viewConstructStr = getDisplayRecordingString(inputPrims, midRoutePrims, outputPrims);
        }

        return viewConstructStr;
    }

    public void setConstructionString(String str)
    {
        viewConstructStr = str;
    }


    /**
     * A null argument is ignored and the previous panel kept.
     */
    public void setEvalGP(GeomPanel gp)
    {
        if (gp != null)
            evalGP = gp;
    }

    /**
     * A null argument is ignored and the previous evaluator kept.
     */
    public void setEvaluator(Evaluator e)
    {
        if (e != null)
            evaluator = e;
    }


    /**
     * Fills givens with each input's name and class ID, then parses one setprimkey block. For
     * example, inputs with prim IDs 7 and 9 give "{setprimkey(a0,7); setprimkey(a1,9);   }".
     * Recordable mid-route prims follow in their hidden form, computed against the outputs, and
     * then recordable outputs. A tree already in parsedPrims is not added twice.
     */
    public void createParseTable()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("{");
        int i;
        for (i = 0; i < inputPrims.size(); i++)
        {
            LabeledPrimitive lp = (LabeledPrimitive) inputPrims.elementAt(i);
            Vector pair = new Vector();
            pair.addElement(lp.name());
            pair.addElement(lp.getPrimClassIntegerID());
            givens.addElement(pair);
            sbuf.append("setprimkey(a" + i + "," + lp.getPrimID() + "); ");
        }
        sbuf.append("  }");
        String str = sbuf.toString();
        SimpleNode parsedVal = getParseNodeForRecord(str);
        parsedPrims.addElement(parsedVal);

        for (i = 0; i < midRoutePrims.size(); i++)
        {
            LabeledPrimitive lpmid = (LabeledPrimitive) midRoutePrims.elementAt(i);
            if (lpmid.isRecordable())
            {
                String midstr = getRecordStringForHidden(lpmid, outputPrims);
                SimpleNode parsedMidVal = getParseNodeForRecord(midstr);
                if (!parsedPrims.contains(parsedMidVal))
                    parsedPrims.addElement(parsedMidVal);
            }
        }
        for (i = 0; i < outputPrims.size(); i++)
        {
            LabeledPrimitive lpout = (LabeledPrimitive) outputPrims.elementAt(i);
            if (lpout.isRecordable())
            {
                String outstr = getRecordStringFor(lpout);
                SimpleNode parsedOutVal = getParseNodeForRecord(outstr);
                if (!parsedPrims.contains(parsedOutVal))
                    parsedPrims.addElement(parsedOutVal);
            }
        }
    }

    /**
     * The givens header ends at the first "]", and toSaveString writes "]\n" there, so +2 keeps
     * the bracket and that newline in the header and passes the statements after it to
     * parseNonGivensData.
     */
    public void parseFileString(String str)
    {
        String fixStr = unFixString(str);
        int index = fixStr.indexOf("]", 0) + 2;
        parseGivensData(fixStr.substring(0, index));
        parseNonGivensData(fixStr.substring(index));

    }

    public String unFixString(String str)
    {
        StringTokenizer parser = new StringTokenizer(str, "\ufffe", true);
        String fixStr = "";
        try
        {
            while (parser.hasMoreTokens())
            {
                String token = parser.nextToken();
                if (token.equals("\ufffe"))
                    fixStr += "\n";
                else
                    fixStr += token;
            }
        }
        catch (NoSuchElementException e)
        {
        }
        return fixStr;
    }

    /**
     * Reads "givens = [point; 1, circle; 2]" into pairs (point,1) and (circle,2). Each entry
     * before a comma is cut at ';' for the name and at ',' for the number, and the final entry
     * ends at ']'. A bad number shows an error and leaves a pair that holds only the name.
     * Duplicate pairs are skipped.
     */
    public void parseGivensData(String str)
    {
        String numStr = "";
        givens.removeAllElements();
        int index = str.indexOf("[");
        String restOfString = str.substring(index + 1);
        int newIndex = restOfString.indexOf(",");
        while (newIndex > 0)
        {
            Vector pair = new Vector();
            int separatorIndex = restOfString.indexOf(";");
            pair.addElement(restOfString.substring(0, separatorIndex).trim());
            try
            {
                numStr = restOfString.substring(separatorIndex + 1, newIndex).trim();
                pair.addElement(new Integer(numStr));
            }
            catch (NumberFormatException e)
            {
                AppletApplicationCoordinator.showError(DialogManager.getErrorString("PrimGivensFormat"));
            }

            restOfString = restOfString.substring(newIndex + 1).trim();
            newIndex = restOfString.indexOf(",");
            if (!givens.contains(pair))
                givens.addElement(pair);
        }

        newIndex = restOfString.indexOf("]");
        Vector pair = new Vector();
        int separatorIndex = restOfString.indexOf(";");
        pair.addElement(restOfString.substring(0, separatorIndex).trim());
        try
        {
            numStr = restOfString.substring(separatorIndex + 1, newIndex).trim();
            pair.addElement(new Integer(numStr));
        }
        catch (NumberFormatException e)
        {
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("PrimGivensFormat"));
        }

        if (!givens.contains(pair))
            givens.addElement(pair);
    }

    /**
     * Splits on braces. A setprimkey piece is re-wrapped whole as one node. If the whole string
     * contains "loop:=", each piece is parsed as is and the tool is marked recursive. Otherwise a
     * piece is cut at ";\n" and each statement gets its own block, so "a=f(1);\nb=g(a)" yields
     * "{a=f(1);}" and "{b=g(a);}".
     */
    public void parseNonGivensData(String str)
    {
        parsedPrims.removeAllElements();
        String[] parts = str.split("[{}]");

        for (int i = 0; i < parts.length; i++)
        {
            String term = parts[i].trim();
            int index = term.indexOf(";");
            // Pieces with no ';' past the first character, such as a head like "name(a0) := ", are
            // skipped.
            if (index > 0)
            {
                SimpleNode parsedVal = null;
                if (term.startsWith("setprimkey"))
                {
                    term = "{" + term + "}";
                    parsedVal = getParseNodeForRecord(term);
                    parsedPrims.addElement(parsedVal);
                }
                else if (str.indexOf("loop:=") > -1)
                {

                    parsedVal = getParseNodeForRecord(term);
                    parsedPrims.addElement(parsedVal);
                    isRecursive = true;
                }
                else
                {
                    String[] rest = term.split(";\n");

                    for (int j = 0; j < rest.length; j++)
                    {
                        String subterm = rest[j].trim();
                        if (subterm.length() > 0)
                        {
                            if (subterm.endsWith(";"))
                                subterm = "{" + subterm + "}";
                            else
                                subterm = "{" + subterm + ";}";
                            parsedVal = getParseNodeForRecord(subterm);
                            parsedPrims.addElement(parsedVal);
                        }
                    }
                }
            }
        }
    }

    public void dump(String[] s)
    {
        System.out.println("------------");
        for (int i = 0; i < s.length; i++)
            System.out.println("dump[" + i + "]=" + s[i]);
        System.out.println("------------");
    }


    /**
     * Ignores events once every given is filled or when the event has no prim. A prim whose type
     * does not match the given at inputIndex is ignored, and the same given stays awaited.
     */
    public void primCreated(PrimCreateEvent evt)
    {
        if (inputIndex >= givens.size())
            return;
        LabeledPrimitive lp = evt.getLP();
        if (lp == null)
            return;
        Vector givenPair = (Vector) givens.elementAt(inputIndex);
        String givenName = (String) givenPair.elementAt(0);
        if (samePrimType(lp, givenName))
        {
            newGivens.addElement(lp);
            inputIndex++;
            checkForNextGivens();
        }
    }


    /**
     * True if typeName equals any name popped from the prim's class expression name stack.
     */
    public boolean samePrimType(LabeledPrimitive prim, String typeName)
    {

        Stack compareStack = prim.getClassExprNames();
        while (!compareStack.empty())
        {
            String compareName = (String) compareStack.pop();
            if (compareName.equals(typeName))
                return true;
        }
        return false;
    }


    public void checkForNextGivens()
    {
        if (newGivens.size() == givens.size()) // all prims have been added
        {
            doConstruction();
            return;
        }
        Vector givenPair = (Vector) givens.elementAt(inputIndex);
        String givenName = (String) givenPair.elementAt(0);

        if (PrimPoint.sameType(givenName))
            evalGP.setToolMode(1);
        else if (PrimCircle.sameType(givenName))
            evalGP.setToolMode(2);
        else if (PrimSegment.sameType(givenName))
            evalGP.setToolMode(3);
        else if (PrimRay.sameType(givenName))
            evalGP.setToolMode(5);
        else if (PrimLine.sameType(givenName))
            evalGP.setToolMode(4);
        else
            evalGP.setToolMode(0);
    }


    /**
     * Clears picks and saved recursion states, so the next use starts again at the first given.
     */
    public void reset()
    {
        newGivens.removeAllElements();
        recursionStack.removeAllElements();
        inputIndex = 0;
    }


    /**
     * Undo storing is turned off so the replayed steps are not stored one by one, and the canvas
     * index is saved for finish. The construction runs only when every given has been picked.
     */
    public void doConstruction()
    {
        evalGP.undo.setStoringOfUndo(false);
        canvasPrimIndex = evalGP.canvas.getPrimVectorIndex();

        evaluator.clear();

        if (givens.size() == 0)
            return;

        if (newGivens.size() != givens.size())
            return;

        // Names a0, a1, … must be bound before the recorded statements that refer to them are
        // played.
        setGivens();
        SimpleNode evalNode = playNode(givensNode);

        // A failed binding only re-enables undo; nothing was built to record.
        if (evalNode instanceof ErrorNode)
        {
            evalGP.undo.setStoringOfUndo(true);
            return;
        }
        for (int i = 0; i < parsedPrims.size(); i++)
        {
            // stepCounter tracks the step so that loop handling can save it and
            // checkIfShouldRestore can compare it with the step count.
            stepCounter = i;
            evalNode = playNode((SimpleNode) parsedPrims.elementAt(i));
            if (evalNode instanceof ErrorNode)
            {
                // On a failing step, finish still records the prims made so far, but reset is
                // skipped.
                finish();
                return;
            }
        }

        finish();
        reset();
    }


    /**
     * Re-enables undo and stores every prim added to the canvas since canvasPrimIndex as one undo
     * entry for this tool.
     */
    public void finish()
    {
        evalGP.undo.setStoringOfUndo(true);
        evalGP.undo.addCustomToolConstruction(this, evalGP.canvas.getPrimsFromIndex(canvasPrimIndex));
    }

    /**
     * On a cache miss, evaluator.parse is given the shared table along with the string.
     */
    public SimpleNode getParseNodeForRecord(String recordStr)
    {
        // reuse a previously parsed tree for the same record string
        SimpleNode root = null;
        if (CustomTool.parsedPrimsLookupTable.get(recordStr) != null)
        {
            root = (SimpleNode) CustomTool.parsedPrimsLookupTable.get(recordStr);
        }
        else
        {
            root = evaluator.parse(recordStr, CustomTool.parsedPrimsLookupTable);
        }
        return root;
    }

    /**
     * Builds one binding per pick from its primtype and prim ID, e.g. "{a0=T(12);a1=U(30);  }" for
     * picks with IDs 12 and 30 and primtype strings T and U.
     */
    public void setGivens()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("{");
        for (int i = 0; i < newGivens.size(); i++)
        {
            LabeledPrimitive lp = (LabeledPrimitive) newGivens.elementAt(i);
            sbuf.append("a" + i + "=");
            sbuf.append(lp.primtype() + "(" + lp.getPrimID() + ");");
        }
        sbuf.append("  }");

        givensNode = getParseNodeForRecord(sbuf.toString());
    }


    /**
     * A node whose string form contains "loop:=" is a recursive call. When rLevel is positive, a
     * snapshot of the kernel keyed prims and the current step goes on recursionStack. The loop
     * node is evaluated, play restarts at step 0, and rLevel drops by one. At rLevel 0 the loop
     * node is not evaluated and null is returned. Other nodes are evaluated directly, and each
     * path ends by checking for a finished level.
     */
    public SimpleNode playNode(SimpleNode node)
    {
        if (node == null)
            return null;
        if (node.stringRep().indexOf("loop:=") > -1) // a recursive call...
        {
            SimpleNode evalNode = null;

            if (rLevel > 0)
            {
                Vector storedRecorderState = new Vector();
                storedRecorderState.addElement(evaluator.cloneKernelKeyedIDPrims());
                storedRecorderState.addElement(new Integer(stepCounter));
                recursionStack.push(storedRecorderState);
                evalNode = evaluateNode(node);
                stepCounter = 0;
                playNode((SimpleNode) parsedPrims.elementAt(stepCounter));
                rLevel--;
            }

            checkIfShouldRestore();

            return evalNode;
        }

        SimpleNode evalNode = evaluateNode(node);
        checkIfShouldRestore();
        return evalNode;

    }


    /**
     * When stepCounter has reached the end of parsedPrims and snapshots remain, the top one is
     * popped. rLevel is raised, and the kernel keyed prims and step are restored. The call repeats
     * so several finished levels unwind at once.
     */
    public void checkIfShouldRestore()
    {

        if (stepCounter == parsedPrims.size() && !recursionStack.empty())
        {
            Vector storedRecorderState = (Vector) recursionStack.pop();
            rLevel++;
            evaluator.resetKernelKeyedIDPrims((Hashtable) storedRecorderState.elementAt(0));
            stepCounter = ((Integer) storedRecorderState.elementAt(1)).intValue();
            checkIfShouldRestore();
        }
    }


    public SimpleNode evaluateNode(SimpleNode node)
    {

        SimpleNode evalNode = evaluator.evaluate(node);
        return evalNode;
    }

    /**
     * Needs at least one given, since element 0 is read directly. Givens (point,1) and (line,4)
     * give "givens = [point; 1,line; 4]\n". The expression follows, with its head name swapped for
     * the current nameStr so a renamed tool saves under its new name.
     */
    public String toSaveString()
    {

        Vector pair = (Vector) givens.elementAt(0);
        String str = "givens = [" + ((String) pair.elementAt(0)) + "; " + ((Integer) pair.elementAt(1)).intValue();

        for (int i = 1; i < givens.size(); i++)
        {
            pair = (Vector) givens.elementAt(i);
            str += "," + ((String) pair.elementAt(0)).trim() + "; " + ((Integer) pair.elementAt(1)).intValue();
        }
        str += "]\n";
        String exprStr = expressionString();
        exprStr = nameStr + exprStr.substring(exprStr.indexOf("("));
        str += exprStr;

        // The six quoted arguments match what evaluate expects. fixString keeps the description,
        // construction and body on one line, so the call fits on a single saved line.
        String baseStr = name + "(" +
                "\"" + nameStr + "\"," +
                "\"" + helpStr + "\"," +
                "\"" + iconFileStr + "\"," +
                "\"" + fixString(getViewDescriptionString()) + "\"," +
                "\"" + fixString(getConstructionString()) + "\"," +
                "\"" + fixString(str) + "\"" +
                ");\n";
        return baseStr;
    }

    public String fixString(String str)
    {
        StringTokenizer parser = new StringTokenizer(str, "\n\r", true);
        String fixStr = "";
        try
        {
            while (parser.hasMoreTokens())
            {
                String token = parser.nextToken();
                if (token.equals("\n"))
                    fixStr += "\ufffe";
                else if (token.equals("\r"))
                    fixStr += "\ufffe";
                else
                    fixStr += token;
            }
        }
        catch (NoSuchElementException e)
        {
        }
        return fixStr;

    }


    public String expressionString()
    {
        if (preRecordedTool)
            return expressionStr;
        else
            return firstTimeExpressionString();
    }


    /**
     * Produces "name(a0,a1) := {\n{setprimkey(a0,1); setprimkey(a1,4); }\n" with the givens'
     * integer IDs. Mid-route records follow, where labeled prims appear in hidden form only if
     * recordable. Output records follow in full form, and "\n}" closes the body.
     */
    public String firstTimeExpressionString()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append(nameStr + "(");

        sbuf.append("a0");
        int size = givens.size();
        for (int i = 1; i < size; i++)
            sbuf.append(",a" + i);
        sbuf.append(") := {\n");

        sbuf.append("{");
        for (int i = 0; i < size; i++)
        {
            Vector pair = (Vector) givens.elementAt(i);
            sbuf.append("setprimkey(a" + i + "," + ((Integer) pair.elementAt(1)).intValue() + "); ");
        }
        sbuf.append("}\n");
        int index = 0;
        size = midRoutePrims.size();
        for (int i = 0; i < size; i++)
        {
            Object record = midRoutePrims.elementAt(i);
            if (record instanceof PrimModifierRecord)
            {
                sbuf.append(((PrimModifierRecord) record).toRecordString());
                index++;
            }
            else if (record instanceof PrimLoopRecord)
            {
                sbuf.append(record.toString());
                index++;
            }
            else if (record instanceof PrimTurtleRecord)
            {
                sbuf.append(((PrimTurtleRecord) record).toRecordString());
                index++;
            }
            else if (record instanceof LabeledPrimitive)
            {
                LabeledPrimitive p = (LabeledPrimitive) record;
                if (p.isRecordable())
                {
                    String midstr = getRecordStringForHidden(p, outputPrims);
                    sbuf.append(midstr);
                    index++;
                }
            }
            else if (record instanceof String)
            {
                sbuf.append((String) record);
                index++;
            }
        }

        size = outputPrims.size();
        for (int i = 0; i < size; i++)
        {
            Object record = outputPrims.elementAt(i);
            if (record instanceof PrimModifierRecord)
            {
                sbuf.append(((PrimModifierRecord) record).toRecordString());
                index++;
            }
            else if (record instanceof PrimLoopRecord)
            {
                sbuf.append(record.toString());
                index++;
            }
            else if (record instanceof PrimTurtleRecord)
            {
                sbuf.append(((PrimTurtleRecord) record).toRecordString());
                index++;
            }
            else if (record instanceof LabeledPrimitive)
            {
                LabeledPrimitive p = (LabeledPrimitive) record;
                sbuf.append(p.toRecordString());
                index++;
            }
            else if (record instanceof String)
            {
                sbuf.append((String) record);
                index++;
            }
        }
        sbuf.append("\n}");
        return sbuf.toString();
    }


    /**
     * Delegates to objectHashCode, to pair with the identity equals below.
     */
    public int hashCode()
    {
        return objectHashCode();
    }


    /**
     * Reference identity: two tools built from the same expression are still distinct to
     * Vector.contains and Hashtable.
     */
    public boolean equals(Object obj)
    {
        return (this == obj);
    }


    /**
     * Entry point for customtool(…) in an expression. The panel comes from the node data. The
     * argument must be a sequence of exactly six nodes, or EvalException is thrown.
     */
    public static SimpleNode evaluate(SimpleNode varSeq)
            throws EvalException
    {

        GeomPanel evalGP = LabeledPrimitive.getGPfromNodeData(varSeq);

        SimpleNode varValue = varSeq.eval();

        SimpleNode op1 = null;
        SimpleNode op2 = null;
        SimpleNode op3 = null;
        SimpleNode op4 = null;
        SimpleNode op5 = null;
        SimpleNode op6 = null;

        CustomTool result = null;

        // expects six string arguments: name, help, icon, description, construction and expression
        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException("error: wrong number of arguments to customtool");

        if (varValue.jjtGetNumChildren() != 6)
            throw new EvalException("error: wrong number of arguments to customtool");

        op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
        op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
        op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
        op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
        op5 = ((SimpleNode) varValue.jjtGetChild(4)).eval();
        op6 = ((SimpleNode) varValue.jjtGetChild(5)).eval();

        // If any argument is not a string, or a tool for this expression already exists, result
        // stays null; addUndoCustomTool is called with it either way. A new tool registers itself
        // in its constructor.
        if (op1 instanceof ASTStringNode && op2 instanceof ASTStringNode &&
            op3 instanceof ASTStringNode && op4 instanceof ASTStringNode &&
            op5 instanceof ASTStringNode && op6 instanceof ASTStringNode)
        {
            String nameStr = ((ASTStringNode) op1).unquotedVal();
            String helpStr = ((ASTStringNode) op2).unquotedVal();
            String iconFileStr = ((ASTStringNode) op3).unquotedVal();
            String viewDescrStr = ((ASTStringNode) op4).unquotedVal();
            String viewConstructStr = ((ASTStringNode) op5).unquotedVal();
            String exprStr = ((ASTStringNode) op6).unquotedVal();
            if (CustomToolManager.toolExistsForExpression(exprStr))
                result = null;
            else
                result = new CustomTool(evalGP,
                                        nameStr,
                                        helpStr,
                                        iconFileStr,
                                        viewDescrStr,
                                        viewConstructStr,
                                        exprStr);
        }

        ConstructManager.addUndoCustomTool(result, evalGP);

        return result;
    }


    /**
     * Modifier, turtle and labeled-prim records are wrapped in braces; loop records use their
     * toString as is, and any other object gives "".
     */
    public static String getRecordStringFor(Object record)
    {
        if (record instanceof PrimModifierRecord)
            return "{" + ((PrimModifierRecord) record).toRecordString() + "}";
        else if (record instanceof PrimLoopRecord)
            return ((PrimLoopRecord) record).toString();
        else if (record instanceof PrimTurtleRecord)
            return "{" + ((PrimTurtleRecord) record).toRecordString() + "}";
        else if (record instanceof LabeledPrimitive)
            return "{" + ((LabeledPrimitive) record).toRecordString() + "}";
        else
            return "";
    }

    /**
     * Labeled prims get their hidden form computed against the outputs; other records use the
     * one-argument overload.
     */
    public static String getRecordStringForHidden(Object record, Vector outputPrims)
    {
        if (record instanceof LabeledPrimitive)
            return "{" + ((LabeledPrimitive) record).toRecordStringHidden(outputPrims) + "}";
        else
            return getRecordStringForHidden(record);

    }

    public static String getRecordStringForHidden(Object record)
    {
        if (record instanceof PrimModifierRecord)
            return "{" + ((PrimModifierRecord) record).toRecordString() + "}";
        else if (record instanceof PrimLoopRecord)
            return ((PrimLoopRecord) record).toString();
        else if (record instanceof PrimTurtleRecord)
            return "{" + ((PrimTurtleRecord) record).toRecordStringHidden() + "}";
        else if (record instanceof LabeledPrimitive)
            return "{" + ((LabeledPrimitive) record).toRecordStringHidden() + "}";
        else
            return "";
    }

    /**
     * Builds user-readable text. It begins with a basis heading and each given's friendly string,
     * then a construction heading. Numbered steps (0), (1), … count on from mid-route records into
     * outputs. mid may be null, but givens and output may not. Records that are not modifier, loop
     * or turtle records are cast to LabeledPrimitive.
     */
    public static String getDisplayRecordingString(Vector givens,
                                                   Vector mid,
                                                   Vector output)
    {
        String str = "";


        str += DialogManager.getMiscString("RecorderBasisText") + "\n";
        int size = givens.size();
        int i;
        for (i = 0; i < size; i++)
        {
            LabeledPrimitive lp = (LabeledPrimitive) givens.elementAt(i);
            str += "  " + lp.userFriendlyString();
        }
        str += "\n\n" + DialogManager.getMiscString("RecorderConstructionText") + "\n";

        int index = 0;

        if (mid != null && mid.size() > 0)
        {
            for (i = 0; i < mid.size(); i++)
            {
                Object record = mid.elementAt(i);
                if (record instanceof PrimModifierRecord)
                {
                    PrimModifierRecord r = (PrimModifierRecord) record;
                    str += "(" + index + ") " + r.userFriendlyString();
                    index++;
                }
                else if (record instanceof PrimLoopRecord)
                {
                    PrimLoopRecord loop = (PrimLoopRecord) record;
                    str += "(" + index + ") " + loop.userFriendlyString();
                    index++;
                }
                else if (record instanceof PrimTurtleRecord)
                {
                    PrimTurtleRecord turtleRec = (PrimTurtleRecord) record;
                    str += "(" + index + ") " + turtleRec.userFriendlyString();
                    index++;
                }
                else
                {
                    // For a hidden mid-route prim, its friendly text is cut at its last newline
                    // and ends instead with " ", the hidden marker text, ";\n".
                    LabeledPrimitive lp = (LabeledPrimitive) record;
                    String endStr = lp.userFriendlyString();
                    int endIndex = endStr.lastIndexOf("\n");
                    String first = endStr.substring(0, endIndex);
                    String newEnd = " " + DialogManager.getMiscString("RecorderHiddenTxt") + ";\n";
                    first += newEnd;
                    str += "(" + index + ")  " + initialRecordString(lp) + first;
                    index++;
                }
            }
        }
        size = output.size();
        for (i = 0; i < size; i++)
        {
            Object record = output.elementAt(i);
            if (record instanceof PrimModifierRecord)
            {
                PrimModifierRecord r = (PrimModifierRecord) record;
                str += "(" + index + ") " + r.userFriendlyString();
                index++;
            }
            else if (record instanceof PrimLoopRecord)
            {
                PrimLoopRecord loop = (PrimLoopRecord) record;
                str += "(" + index + ") " + loop.userFriendlyString();
                index++;
            }
            else if (record instanceof PrimTurtleRecord)
            {
                PrimTurtleRecord turtleRec = (PrimTurtleRecord) record;
                str += "(" + index + ") " + turtleRec.userFriendlyString();
                index++;
            }
            else
            {
                LabeledPrimitive lp = (LabeledPrimitive) record;
                str += "(" + index + ")  " + initialRecordString(lp) + lp.userFriendlyString();
                index++;
            }
        }


        return str;
    }


    /**
     * Gives the "let" text followed by "[label] = ", e.g. "[A] = " after the prefix for a prim
     * labelled A.
     */
    public static String initialRecordString(LabeledPrimitive lp)
    {
        return DialogManager.getMiscString("RecorderLetTxt") + "[" + lp.getLabelString() + "] = ";
    }

}
