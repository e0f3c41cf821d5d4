/*
 * WebLink is a non-editable text box whose text is styled as a hyperlink and which opens a stored
 * URL in the desktop browser. Every constructor builds the TextBox base first and then calls
 * initLink, which stores the text and URL and applies the link styling. toBaseString writes the
 * form weblink(x, y, "text", "url"), and the static evaluate reads that same four-argument form
 * back into a new link. The static name is what the expression machinery sees through name() and
 * getClassExprNames.
 */
package primitives;

import display.ConstructManager;
import display.DialogManager;
import display.GeomPanel;

import java.awt.Color;
import java.awt.Desktop;
import java.net.URI;
import java.util.Stack;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

/**
 * A text box showing a link: its text is shown blue and underlined, and
 * surfLink() opens its URL in the web browser.
 */
public class WebLink extends TextBox {
   public static WebLink classObject = new WebLink();
   public static String name = "weblink";

   public String linkStr;
   public String urlStr;

   public WebLink() {
   }

   /** A link placed where the panel puts its next measure. */
   public WebLink(GeomPanel gp, String linkStr, String urlStr) {
      super(gp);
      isEditable = false;
      initLink(linkStr, urlStr);
   }

   public WebLink(GeomPanel gp, int x, int y, String linkStr, String urlStr) {
      super(gp, x, y, false);
      initLink(linkStr, urlStr);
   }

   public WebLink(GeomPanel gp, double vx, double vy, String linkStr, String urlStr) {
      super(gp, vx, vy, false);
      initLink(linkStr, urlStr);
   }

   /** Shows the link text in the style of a link. */
   public void initLink(String linkStr, String urlStr) {
      this.linkStr = linkStr;
      this.urlStr = urlStr;
      setBoxOutline(false);
      setText(linkStr);
      // The blue foreground and underline are applied while all the text is selected; the
      // selection is cleared afterwards.
      selectAll();
      setFontForeground(Color.blue);
      setFontUnderline(true);
      unSelectAll();
   }

   /** Opens the URL of the link in the web browser. */
   public void surfLink() {
      try {
         // Any exception is caught and reported as an error that includes the URL, such as a
         // malformed URI or a desktop without browse support.
         Desktop.getDesktop().browse(new URI(urlStr));
      } catch (Exception e) {
         ConstructManager.showError(DialogManager.getErrorString("WebLinkError") + " " + urlStr);
      }
   }

   public String userFriendlyString() {
      return getLocaleStr("WebLinkUser") + " " + urlStr + "\n";
   }

   /** weblink(x, y, "text", "url") */
   public String toBaseString() {
      // Both strings pass through convertTextLineToGrammarRep, and evaluate reverses it with
      // convertTextLineFromGrammarRep, so the text survives a save and reload.
      return name + "(" + positionPt.getX() + ", " + positionPt.getY() + ", \""
         + convertTextLineToGrammarRep(linkStr) + "\", \""
         + convertTextLineToGrammarRep(urlStr) + "\")";
   }

   public String name() {
      return name;
   }

   public static String getClassName() {
      return classObject.getClass().getName();
   }

   public Stack getClassExprNames() {
      // Adds this type's name on top of the names the superclass returns.
      Stack names = super.getClassExprNames();
      names.push(name);
      return names;
   }

   public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
      GeomPanel evalGP = getGPfromNodeData(varSeq);
      SimpleNode varValue = varSeq.eval();
      // A wrong argument count throws, but wrong argument types on the check below only return
      // null.
      if (!(varValue instanceof ASTExprSeqNode) || varValue.jjtGetNumChildren() != 4)
         throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);

      SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
      SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
      SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
      SimpleNode op4 = ((SimpleNode) varValue.jjtGetChild(3)).eval();
      if (!SimpleMath.isNumber(op1) || !SimpleMath.isNumber(op2)
          || !(op3 instanceof ASTStringNode) || !(op4 instanceof ASTStringNode))
         return null;

      WebLink result = new WebLink(evalGP, SimpleMath.realVal(op1), SimpleMath.realVal(op2),
         convertTextLineFromGrammarRep(((ASTStringNode) op3).unquotedVal()),
         convertTextLineFromGrammarRep(((ASTStringNode) op4).unquotedVal()));
      // Registers the new link so its creation can be undone.
      ConstructManager.addUndoPrimitive(result, evalGP);
      return result;
   }
}
