/*
 * Shows a table of measure values as the text of a non-editable text box whose parents are the
 * measures. Each update rebuilds the text from the column labels, the measures' current working
 * values and the recorded rows, newest row first. A double click appends a snapshot of the current
 * values as a row. toBaseString writes position, measures, labels and rows so that evaluate can
 * rebuild the same table. evaluate restores the labels and rows after the constructor has set
 * default labels and an empty row list.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * A text box holding a table of measure values: one column per measure,
 * headed by a label (the measure by default, editable in the
 * TableEditDialog). The first row below the labels shows the current values;
 * a double click records the current values as a new row.
 */
public class TableBox extends TextBox {
   public static TableBox classObject = new TableBox();
   // not "table": that name is the table function of lists (drateRa.TableFunction)
   public static String name = "tablebox";

   /**
    * Column order follows this Vector. labels and every row are indexed the same way.
    */
   public Vector measures;
   /** Column labels, one String per measure. */
   public Vector labels;
   /** Recorded rows, each a Vector of Double, one per measure. */
   public Vector rows = new Vector();

   public TableBox() {
   }

   public TableBox(GeomPanel gp, Vector measures) {
      super(gp);
      initTable(measures);
   }

   public TableBox(GeomPanel gp, double vx, double vy, Vector measures) {
      super(gp, vx, vy, false);
      initTable(measures);
   }

   /** The text of a table is computed, not typed. */
   public void initTable(Vector measures) {
      // The Vector is copied so the caller's list, for example the selection passed by construct,
      // can change without changing the columns.
      this.measures = (Vector) measures.clone();
      labels = new Vector();
      // Each default label is the measure's expression string, so there are always exactly as many
      // labels as measures.
      for (int i = 0; i < measures.size(); i++)
         labels.addElement(((PrimMeasure) measures.elementAt(i)).measureExprString());
      isEditable = false;
      text.setEditable(false);
      // update replaces the text on every pass, so removing the undo listener keeps those
      // programmatic edits out of the text undo manager.
      text.getStyledDocument().removeUndoableEditListener(undoManager);
      setParents();
   }

   public void setParents() {
      for (int i = 0; i < measures.size(); i++)
         setOneParent((LabeledPrimitive) measures.elementAt(i));
   }

   public void setLabelAt(String label, int index) {
      // An out-of-range index is ignored, so surplus labels in a saved list are dropped.
      if (index >= 0 && index < labels.size())
         labels.setElementAt(label, index);
   }

   /** The current values of the measures, one Double each. */
   public Vector currentValues() {
      Vector row = new Vector();
      for (int i = 0; i < measures.size(); i++)
         row.addElement(new Double(((PrimMeasure) measures.elementAt(i)).workingValue()));
      return row;
   }

   /** Records the current values of the measures as a row. */
   public void addRow() {
      // Rows are only ever appended here. Each one is a fresh Vector of the values at the moment
      // of the click.
      rows.addElement(currentValues());
   }

   public void doubleMouseClick(int x, int y) {
      addRow();
      gp.canvas.updateSelf();
   }

   public void update() {
      // The base update runs first, then the computed text replaces whatever the box held.
      super.update();
      setText(tableString());
   }

   /** Labels, then current values, then recorded rows, tab separated. */
   public String tableString() {
      // With labels a and b and recorded rows [1, 2] then [3, 4], the lines are the labels, the
      // current values, then row [3, 4] and last row [1, 2]. Each number is formatted by
      // precisionFormOf.
      String str = joinRow(labels) + "\n" + joinRow(currentValues());
      for (int i = rows.size() - 1; i >= 0; i--)
         str += "\n" + joinRow((Vector) rows.elementAt(i));
      return str;
   }

   private String joinRow(Vector row) {
      String str = "";
      for (int i = 0; i < row.size(); i++) {
         Object item = row.elementAt(i);
         if (i > 0)
            str += "\t";
         // Doubles get the measure display precision. Labels and anything else are appended as
         // plain strings.
         if (item instanceof Double)
            str += PrimMeasure.precisionFormOf(((Double) item).doubleValue());
         else
            str += item;
      }
      return str;
   }

   public String userFriendlyString() {
      return getLocaleStr("TableBoxUser") + " " + labels + "\n";
   }

   /** table(x, y, [measures], ["label", ...], [[value, ...], ...]) */
   public String toBaseString() {
      String str = name + "(" + positionPt.getX() + ", " + positionPt.getY() + ", "
         + PrimHelper.stringValueOfPrimVector(measures, this) + ", [";
      // Each label is quoted after convertTextLineToGrammarRep. evaluate reverses this with
      // convertTextLineFromGrammarRep.
      for (int i = 0; i < labels.size(); i++)
         str += ((i > 0) ? ", \"" : "\"")
            + convertTextLineToGrammarRep((String) labels.elementAt(i)) + "\"";
      str += "], [";
      for (int i = 0; i < rows.size(); i++) {
         Vector row = (Vector) rows.elementAt(i);
         str += (i > 0) ? ", [" : "[";
         for (int j = 0; j < row.size(); j++)
            str += ((j > 0) ? ", " : "") + row.elementAt(j);
         str += "]";
      }
      return str + "])";
   }

   public String name() {
      return name;
   }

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
      SimpleNode varValue = varSeq.eval();
      // Accepts 3 to 5 arguments: x, y, the measure list, then an optional label list and an
      // optional row list.
      if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() < 3
          || varValue.jjtGetNumChildren() > 5)
         throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);

      int numArgs = varValue.jjtGetNumChildren();
      SimpleNode[] ops = new SimpleNode[numArgs];
      for (int i = 0; i < numArgs; i++)
         ops[i] = ((SimpleNode) varValue.jjtGetChild(i)).eval();
      // Wrong argument types return null rather than throwing. An empty measure list passes the
      // measure check below.
      if (!SimpleMath.isNumber(ops[0]) || !SimpleMath.isNumber(ops[1])
          || !(ops[2] instanceof ASTListNode))
         return null;
      for (int i = 0; i < ops[2].jjtGetNumChildren(); i++)
         if (!(ops[2].jjtGetChild(i) instanceof PrimMeasure))
            return null;

      TableBox result = new TableBox(evalGP, SimpleMath.realVal(ops[0]),
         SimpleMath.realVal(ops[1]), PrimPolygonInterior.convertToVector((ASTListNode) ops[2]));

      // Labels are applied by position over the defaults. A non-string entry leaves that column's
      // default label in place.
      if (numArgs > 3 && ops[3] instanceof ASTListNode)
         for (int i = 0; i < ops[3].jjtGetNumChildren(); i++) {
            SimpleNode label = ((SimpleNode) ops[3].jjtGetChild(i)).eval();
            if (label instanceof ASTStringNode)
               result.setLabelAt(convertTextLineFromGrammarRep(
                  ((ASTStringNode) label).unquotedVal()), i);
         }
      // Each row entry is converted with realVal. Rows are not checked against the number of
      // measures.
      if (numArgs > 4 && ops[4] instanceof ASTListNode)
         for (int i = 0; i < ops[4].jjtGetNumChildren(); i++) {
            SimpleNode rowNode = ((SimpleNode) ops[4].jjtGetChild(i)).eval();
            Vector row = new Vector();
            for (int j = 0; j < rowNode.jjtGetNumChildren(); j++)
               row.addElement(new Double(SimpleMath.realVal(
                  ((SimpleNode) rowNode.jjtGetChild(j)).eval())));
            result.rows.addElement(row);
         }

      ConstructManager.addUndoPrimitive(result, evalGP);
      return result;
   }

   /** Every selected object must be a measure. */
   public static boolean validBasis(GeomPanel gp, Vector prims) {
      // An empty selection is rejected.
      if (prims.size() < 1)
         return false;
      for (Enumeration e = prims.elements(); e.hasMoreElements(); )
         if (!(e.nextElement() instanceof PrimMeasure))
            return false;
      return true;
   }

   public static void construct(GeomPanel gp, Vector selected) {
      // The selection order gives the column order. No expression is evaluated here and no
      // existing table is looked up.
      TableBox table = new TableBox(gp, selected);
      ConstructManager.addUndoPrimitive(table, gp);
   }
}
