/*
 * Builds and paints a small rounded box of text lines on the canvas at a mouse position.
 * showInfoOn fills linesOfText from a primitive's parents, children, tracing and animation state,
 * while showMessage loads one given line. Both then size the box from font metrics and choose an x
 * that keeps the box inside the canvas's right edge. drawSelf paints whatever lines and position
 * were last computed; hideSelf only clears isVisible, which drawSelf does not check.
 */
package display;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.PrimGraphFunction;
import primitives.WebLink;

/********
 *  Object is drawn in a little rectangle when the mouse pauses over an object in the canvas. 
 *  It shows the user information about the structural role that the 
 *  object plays relative to the overall structure.
 */
public class InfoBlurb 
{
    public static Font default_font = DialogManager.getFont("InfoBlurbFont");
    public static int WINDOW_OFFSET = 10;
    /**
     * Created lazily from the canvas by the first showInfoOn or showMessage; calculateWidthHeight
     * and drawSelf read it, so one of those must run first.
     */
    public FontMetrics fm = null;
   
    public GeomCanvas canvas;  // only to retrieve graphics where it will write label
    
    public boolean isVisible = false;
    
    public Vector linesOfText = new Vector();
    public int blurb_x, blurb_y;
    public int width, height;
    
    public InfoBlurb( GeomCanvas canvas) 
    { 
       this.canvas = canvas; 
    }
    
    public void showInfoOn( LabeledPrimitive lp, int x, int y)
    {
       if (lp == null) return;
       // A web link is followed on hover instead of described; no text is built and isVisible is
       // left unchanged.
       if (lp instanceof WebLink) { ((WebLink)lp).surfLink(); return; } // automatic MouseOver surflink
    
       if (fm == null) fm = canvas.getFontMetrics( default_font);
       
       isVisible = true;
       getLinesOfInfoFor( lp); 
       calculateWidthHeight();
       
       int canvasW = canvas.getSize().width;
       int canvasX = canvas.getLocation().x;
       // For example, with canvasX 0, canvasW 500, width 120 and x 450, 570 exceeds 500, so
       // blurb_x becomes 500 - 120 - 10 = 370. A box wider than the canvas is pinned to canvasX.
       if (x + width > canvasX + canvasW) // too big 
       {
          blurb_x = (canvasX + canvasW) - width - WINDOW_OFFSET; // should write to left of hotpoint
          if (blurb_x < canvasX) blurb_x = canvasX;
       }
       else blurb_x = x;
       // The vertical position is taken from y without adjustment.
       blurb_y = y;
       
    }
    
   //---------------------------------------------------------------------------------------
   // useable for things like errors encountered, etc
   public void showMessage( String infoStr, int x, int y)
   {        
      if (fm == null) fm = canvas.getFontMetrics( default_font);
      
      isVisible = true;
      // Replaces any earlier lines, so only infoStr is shown; placement follows the same rules as
      // showInfoOn.
      linesOfText.removeAllElements();
      linesOfText.addElement( infoStr);
      
      calculateWidthHeight();
      
      int canvasW = canvas.getSize().width;
      int canvasX = canvas.getLocation().x;
      if (x + width > canvasX + canvasW) // too big 
      {
         blurb_x = (canvasX + canvasW) - width - WINDOW_OFFSET; // should write to left of hotpoint
         if (blurb_x < canvasX) blurb_x = canvasX;
      }
      else blurb_x = x;
      blurb_y = y;
   }

    
   //---------------------------------------------------------------------------------------
   public void hideSelf() { isVisible = false; }

   
   //---------------------------------------------------------------------------------------
   public void drawSelf()
   {
      int text_x = blurb_x;
      int text_y = blurb_y;
      
      Graphics g = canvas.getOurGraphics();
      g.setFont( default_font);
      g.setColor( Color.white);
      // The box is exactly width by height with no padding, since calculateWidthHeight measures
      // only the text.
      g.fillRoundRect( blurb_x, blurb_y, width, height, 5, 5);
      g.setColor( Color.red);
      g.drawRoundRect( blurb_x, blurb_y, width, height, 5, 5);
      
      g.setColor( LabeledPrimitive.DEFAULT_OBJECT_COLOR); // for text
       
      Enumeration e = linesOfText.elements();
      while (e.hasMoreElements())
      {
         String s = (String)e.nextElement();
         // drawString takes a baseline, so the first line sits one font height below blurb_y and
         // each later line one height lower.
         g.drawString( s, text_x, text_y + fm.getHeight());
         text_y += fm.getHeight();
      }
      g.setColor( LabeledPrimitive.DEFAULT_OBJECT_COLOR);
   }
   
   
   //---------------------------------------------------------------------------------------
   public void calculateWidthHeight() 
   {
      width = 0;
      // Height is the line count times the font height, e.g. three lines at 15 pixels give 45.
      // Width is the widest line's stringWidth, and an empty list gives 0 by 0.
      height = linesOfText.size() * fm.getHeight(); 
      
      Enumeration e = linesOfText.elements();
      while (e.hasMoreElements())
      {
         String str = (String)e.nextElement();
         if (fm.stringWidth( str) > width) width = fm.stringWidth( str);
      }
   }
   
   
   //---------------------------------------------------------------------------------------
   public void getLinesOfInfoFor( LabeledPrimitive lp)
   {
      // Cleared first so the lines describe only this lp.
      linesOfText.removeAllElements();
      
      if (lp == null) return;
      // A graph function gets a single line from its own info string in place of the parent and
      // child lists.
      if (lp instanceof PrimGraphFunction) 
      { linesOfText.addElement(((PrimGraphFunction)lp).getInfoString()); return; }

      String parentStr = DialogManager.getDialogString("InfoBlurbObject") + "(" + lp.name() + " " + lp.getLabelString() + ") " + 
                          DialogManager.getDialogString("InfoBlurbHasParents") + " {";
      for (int i = 0; i < lp.getNumParents(); i++)
      {
         LabeledPrimitive parent = lp.getParent( i);
         parentStr += parent.getLabelString() + ",";
      }
      // Drops the comma after the last parent, e.g. "{A,B," becomes "{A,B" before "}" is appended.
      if (parentStr.lastIndexOf(',') > 0) 
         parentStr = parentStr.substring( 0, parentStr.lastIndexOf(','));
      linesOfText.addElement( parentStr + "}");
      String childrenStr = "  " + DialogManager.getDialogString("InfoBlurbAndChildren") + " {";
      for (int i = 0; i < lp.getNumChildren(); i++)
      {
         LabeledPrimitive child = lp.getChild( i);
         // Removed children are skipped, so the list can be shorter than getNumChildren.
         if (child.isRemoved()) continue;  // child is removed
         childrenStr += child.getLabelString() + ",";
      }
      if (childrenStr.lastIndexOf(',') > 0) 
         childrenStr = childrenStr.substring( 0, childrenStr.lastIndexOf(','));
      linesOfText.addElement( childrenStr + "}");
      // Tracing and animation each add one line, so a non-graph primitive gets two to four lines.
      if (lp.isTracing()) 
      {
         String traceStr = DialogManager.getDialogString("InfoBlurbTraced");
         linesOfText.addElement( traceStr);
      }
      if (lp.isAnimating()) 
      {
         String animateStr = DialogManager.getDialogString("InfoBlurbAnim");
         linesOfText.addElement( animateStr);
      }
   }
   
   
   //---------------------------------------------------------------------------------------
   public boolean isGeomPrimLabel( String label) { return ! LabelMaster.isGeneric( label); }
}
