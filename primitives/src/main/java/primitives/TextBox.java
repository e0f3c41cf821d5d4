/*
 * Wraps a Swing styled text pane (MyTextPane) as a drawable, transformable primitive on a
 * GeomPanel canvas. The pane's position is held in a VirtPoint, so a Transform moves the box like
 * any other primitive. A constructor sets the position and editability and then calls init, which
 * builds the pane, attaches this object as its mouse, key, caret and component listener, and
 * parses any startup styled text. On each redraw, drawSelf syncs editability and focus with the
 * tool mode, refreshes the cached size, repositions the pane and draws selection or empty-box
 * outlines. Each style setter builds a single-attribute set and applies it over a character range
 * (by default the pane's selection). toBaseString writes the box as a "textbox(...)" expression,
 * and the static evaluate builds a box from such an expression; the two grammar-conversion helpers
 * escape and unescape the text.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyTextData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import parser.ASTBoolConstNode;
import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Transform;

/** 
 * A Text Box element - can be transformed like other primitives, and uses
 * Swing styled text editing to do most of the work of the text editing.
 */
public class TextBox extends LabeledPrimitive
       implements KeyListener, CaretListener,
                  MouseListener, MouseMotionListener, ComponentListener
{
	/**
	 * Shared instance built with the no-argument constructor, so it has no panel, position or text
	 * pane; getClassName reads only its runtime class.
	 */
	public static TextBox classObject = new TextBox();

   /**
    * Expression keyword written at the start of toBaseString output and pushed onto the stack
    * returned by getClassExprNames.
    */
   public static String name = "textbox";

   public static final String TYPING_CHARS =
                                 "\n\r\t `~!@#$%^&*()-_=+[]{}\\|';\":/?.,><";

   public static final int ORIGIN_UL = 0;
   public static final int ORIGIN_UR = 1;
   public static final int ORIGIN_LL = 2;
   public static final int ORIGIN_LR = 3;

   // number of spaces that a tab is worth
   public static final int TAB_SIZE = 4;

   /**
    * Pixel margin between the pane's edge and the outline drawn around it; the rectangle grows by
    * this on every side, so a 30-wide box gets a 34-wide outline starting 2 pixels further left.
    */
   public static final int BOX_OFFSET = 2;

   /**
    * Margin for the red selection rectangle in tool mode 0; a 30x20 box gets a rectangle 42x32
    * starting 6 pixels up and left of the pane.
    */
   public static final int SEL_DELTA = 6;
   /**
    * Floor applied to the cached width by updateSize, so an empty or collapsed pane still has a
    * clickable area.
    */
   public static final int MIN_W = 30;

   /**
    * Alignment codes taken by setParagraphAlignment(int), which maps each one to the matching
    * StyleConstants value; any other int is treated as left.
    */
   public static final int LEFT_ALIGN = 0;
   public static final int CENTER_ALIGN = 1;
   public static final int RIGHT_ALIGN = 2;
   public static final int JUSTIFIED_ALIGN = 3;

   /**
    * Top-left corner of the pane in virtual coordinates; it is converted to panel pixels on every
    * draw and hit test, and it is the only state that transform moves.
    */
   public VirtPoint positionPt = null;
   /**
    * The editing component; it is null only for instances made by the no-argument constructor, and
    * most methods below dereference it without a check.
    */
   public MyTextPane text = null;
   /**
    * Registered on the pane's styled document in init, so it receives every undoable edit made to
    * the text.
    */
   public TextBoxUndoManager undoManager = new TextBoxUndoManager();

   // styled text parsed once the text pane has been created
   public String startUpStr = null;

   public int originType;
   /**
    * Cached pane size used for hit tests and outlines; updateSize refreshes it from the pane with
    * a minimum of MIN_W wide and one font line high.
    */
   public int width;
   public int height;
   public int orig_mouse_row_x;
   public int orig_mouse_row_y;

   public boolean canResize = false;
   public boolean drawBoxOutline = true; // false hides box border

   /**
    * Requested editability; update only applies it while the panel is in tool mode 6 and forces
    * the pane read-only in every other mode.
    */
   public boolean isEditable = false;
   /**
    * Set by update to true exactly when the tool mode is 6; the mouse handlers use it to decide
    * whether an event stays in the pane or is forwarded to the canvas.
    */
   public boolean gpTextMode = false;

   /**
    * While true, setCharacterAttributes styles the whole document and ignores the given range;
    * paragraph attributes are not affected.
    */
   public boolean selectAll = false;

   /**
    * Set as the last step of init so drawSelf does nothing while the pane is still being built.
    */
   public boolean hasBeenInitted = false;
   /**
    * Metrics of the primitive's font, refetched by updateSize and used as the minimum height.
    */
   public FontMetrics fm;
   
   /**
    * Marks a box that takes focus on any plain press regardless of tool mode; for such a box,
    * every mouse handler except mouseExited also removes the canvas immediate figure for this
    * primitive.
    */
   public boolean isInputBox = false;

   /**
    * Leaves gp, positionPt and text null; classObject is built this way and is not meant to be
    * drawn.
    */
   public TextBox()
   {
   }

   /**
    * Places the box at the left edge at the panel's running measureYorigin, then advances that
    * value by 20 so consecutive boxes stack downward; with panel_size 400 it resets to 0 once it
    * passes 390.
    */
   public TextBox(GeomPanel gp)
   {
      super(gp);
      positionPt = VirtPoint.makeFromPanel(gp, 0, gp.measureYorigin);
      gp.measureYorigin += 20;
      if (gp.measureYorigin > (gp.panel_size - 10))
         gp.measureYorigin = 0;
      isEditable = true;
      init();
   }

   /**
    * Coordinates are panel pixels, converted to a VirtPoint before init runs.
    */
   public TextBox(GeomPanel gp, int x, int y)
   {
      super(gp);
      positionPt = VirtPoint.makeFromPanel(gp, x, y);
      isEditable = true;
      init();
   }

   public TextBox(GeomPanel gp, int x, int y, boolean isEdit)
   {
      super(gp);
      positionPt = VirtPoint.makeFromPanel(gp, x, y);
      isEditable = isEdit;
      init();
   }

   /**
    * Coordinates are virtual and are stored as given.
    */
   public TextBox(GeomPanel gp, double vx, double vy)
   {
      super(gp);
      positionPt = new VirtPoint(vx, vy);
      isEditable = true;
      init();
   }

   public TextBox(GeomPanel gp, double vx, double vy, boolean isEdit)
   {
      super(gp);
      positionPt = new VirtPoint(vx, vy);
      isEditable = isEdit;
      init();
   }

   /**
    * The string is kept in startUpStr and parsed by init after the pane exists.
    */
   public TextBox(GeomPanel gp, double vx, double vy, String textStr)
   {
      super(gp);
      positionPt = new VirtPoint(vx, vy);
      isEditable = true;
      startUpStr = textStr;
      init();
   }

   public TextBox(GeomPanel gp, double vx, double vy,
                  String textStr, boolean isEdit)
   {
      super(gp);
      positionPt = new VirtPoint(vx, vy);
      positionPt.convertToPanelCoords(gp);
      isEditable = isEdit;
      startUpStr = textStr;
      init();
   }

   /**
    * Must run after positionPt and isEditable are set, because it reads both; every constructor
    * except the no-argument one calls it last.
    */
   public void init()
   {
      text = new MyTextPane(this);

      text.setEditable(isEditable);
      StyledDocument doc = text.getStyledDocument();

      // The undo listener is attached before the placeholder text is set, so that first insertion
      // also reaches undoManager.
      doc.addUndoableEditListener(undoManager);

      // Adding the pane as a child of the canvas makes Swing paint and route events to it on top
      // of the canvas drawing.
      gp.canvas.add(text);

      // Four-space placeholder text, the same content clearText restores, with the caret put
      // before it.
      text.setText("    ");
      text.setCaretPosition(0);

      // Routes the pane's own mouse, resize, key and caret events to the handlers in this class.
      text.addMouseListener(this);
      text.addComponentListener(this);
      text.addMouseMotionListener(this);
      text.addKeyListener(this);
      text.addCaretListener(this);
      // Transparent so the geometry drawn on the canvas stays visible behind the text.
      text.setOpaque(false);

      Point pos = positionPt.convertToPanelCoords(gp);
      int text_x = pos.x;
      int text_y = pos.y;

      text.setMyLocation(text_x, text_y);

      // Initial size is read straight from the pane; updateSize applies the width and height
      // floors later.
      fm = gp.canvas.getFontMetrics(getPrimFont());
      width = text.getWidth();
      height = text.getHeight();
      
      ((DefaultCaret)text.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

      if (startUpStr != null)
      {
         // clear the placeholder spaces before parsing
         text.setText("");
         // Hands this box and the styled string to the parse visitor to fill the now-empty pane.
         parseStyledText(startUpStr);
      }

      // Only from here on does drawSelf draw or reposition the pane.
      hasBeenInitted = true;
   }

   /**
    * The transformed flag makes a second call in the same pass a no-op; only positionPt moves, and
    * the transform is then passed on to the group if there is one.
    */
   public void transform(Transform t)
   {
      if (isTransformed())
         return;

      t.apply(positionPt);
      setTransformed(true);

      if (group != null)
      {
         group.transform(t);
         return;
      }
   }


   /**
    * Binary hit test against the cached rectangle: 0 inside, otherwise the large constant 10000.
    * For a box at (100,50) sized 30x20, point (110,60) gives 0, and (130,60) gives 10000 because
    * the right edge is exclusive.
    */
   public int distanceFrom(int x, int y)
   {
      Point pos = positionPt.convertToPanelCoords(gp);
      int text_x = pos.x;
      int text_y = pos.y;
      Rectangle textBox = new Rectangle(text_x, text_y, width, height);

      if (textBox.contains(x,y))
         return 0;
      else
         return 10000;
   }

   /**
    * True only when the selection rectangle fully contains the box; partial overlap does not
    * select it.
    */
   public boolean isInRect(int x, int y, int w, int h)
   {
      Point pos = positionPt.convertToPanelCoords(gp);
      int text_x = pos.x;
      int text_y = pos.y;
      Rectangle textBox = new Rectangle(text_x, text_y, width, height);
      Rectangle selBox = new Rectangle(x, y, w, h);
      return selBox.contains(textBox);
   }

   /**
    * Tool mode 6 is handled as text mode here. Outside it the pane is made read-only and
    * unfocusable so keys and clicks go to the canvas; inside it the requested editability and
    * focus are restored. Each setter runs only when the state differs.
    */
   public void update()
   {
      if (gp.getToolMode() != 6)
      {
         gpTextMode = false;
         if (text.isEditable())
         {
            text.setEditable(false);
         }

         if (text.isFocusable())
         {
            // Don't allow text box to focus
            text.setFocusable(false);
         }
      }
      else
      {
         gpTextMode = true;
         if (text.isEditable() != isEditable)
            text.setEditable(isEditable);
         if (! text.isFocusable())
            text.setFocusable(true);
      }
   }

   public void drawSelf()
   {
      if (text == null)
         return;

      if (! hasBeenInitted)
        return;

      update();  // must call

      // Refreshes width and height before any outline below is sized from them.
      updateSize();

      // About to be a removed object
      if (! text.isVisible())
         return;

      // After the pane is hidden here, later calls stop at the isVisible check above; in this
      // class only setRemoved(false) or setTextVisible(true) shows it again.
      if ((! isVisibleOnCanvas()) || (! gp.canvas.hasPrim(this)) )
      {
         text.setVisible(false);
         return;
      }

      // Shows and repositions the pane; when printing, it also paints the pane onto the canvas
      // graphics.
      updateAndDrawTextIfNeeded();

      Point pos = positionPt.convertToPanelCoords(gp);
      int text_x = pos.x;
      int text_y = pos.y;

      Graphics2D g2 = gp.canvas.getOurGraphics();
      // Trimmed so that the four-space placeholder counts as empty for the outline test below.
      String textStr = text.getText().trim();

      // At most one outline is drawn: blue in text mode for a selected editable box, red and
      // SEL_DELTA-padded in tool mode 0 for a selected box, or otherwise a faded dashed blue frame
      // for an empty box with outlines enabled when not printing.
      if (isEditable && isSelected() && (gp.tool_mode == 6))
      {
         drawTextModeSelectBox(null);
      }
      else if (isSelected() && (gp.tool_mode == 0))
      {
         g2.setColor(Color.red);
         g2.drawRect(pos.x - SEL_DELTA, pos.y - SEL_DELTA,
                     width + 2*SEL_DELTA, height + 2*SEL_DELTA);
      }
      else if ((! gp.isPrinting) && drawBoxOutline && (textStr.length() == 0))
      {
         g2.setColor(Color.blue);
         BasicGraphics.fadeColor(g2);

         // The stroke is saved here and restored after drawing, and the fade is paired with
         // restoreColor, so later canvas drawing keeps its own color and stroke.
         Stroke curStroke = g2.getStroke();
         g2.setStroke(BasicGraphics.thinDashedStroke);
         g2.drawRect(pos.x - BOX_OFFSET, pos.y - BOX_OFFSET,
                     width + 2*BOX_OFFSET, height + 2*BOX_OFFSET);
         BasicGraphics.restoreColor(g2);

         g2.setStroke(curStroke);
      }
   }

   /**
    * The pane is moved only when its location differs from the converted position, which avoids a
    * relayout on every redraw.
    */
   public void updateAndDrawTextIfNeeded()
   {
      Point pos = positionPt.convertToPanelCoords(gp);
      int text_x = pos.x;
      int text_y = pos.y;

      Graphics2D g2 = gp.canvas.getOurGraphics();

      if (! text.isVisible())
         text.setVisible(true);

      if (! text.matchesLocation(text_x, text_y))
         text.setMyLocation(text_x, text_y);

      // when printing the text pane is drawn directly onto the canvas graphics
      if (gp.canvas.isPrinting)
      {
         // Translates to the pane's position so it paints in its own coordinates, then translates
         // back so the graphics origin is unchanged for later drawing.
         g2.translate(text_x, text_y);
         text.drawSelf(g2);
         g2.translate(-text_x, -text_y);
      }
   }

   /**
    * A null color means blue. A zero width or height draws the bare rectangle with no BOX_OFFSET
    * padding.
    */
   public void drawTextModeSelectBox(Color c)
   {
      Graphics2D g2 = gp.canvas.getOurGraphics();
      Point pos = positionPt.convertToPanelCoords(gp);
      int text_x = pos.x;
      int text_y = pos.y;

      // select box in Text Mode in blue
      // draw it as close to the text box as possible

      if (c != null)
         g2.setColor(c);
      else
         g2.setColor(Color.blue);

      if ((width == 0) || (height == 0))
         g2.drawRect(pos.x, pos.y, width, height);
      else
         g2.drawRect(pos.x - BOX_OFFSET, pos.y - BOX_OFFSET,
                     width + 2*BOX_OFFSET, height + 2*BOX_OFFSET);
   }

   public LabeledPrimitive transformClone(PrimTransform transf)
   {
      // Builds a dependent box that applies the given transform to this one.
      return new TextBoxTransform(gp, this, transf);
   }

   /**
    * Creates a new box at the same panel pixel position with the same editability, then constructs
    * a MyTextPane for it from this box's styled document; the returned pane reference is not kept
    * here.
    */
   public LabeledPrimitive copyClone()
   {
      Point pos = positionPt.convertToPanelCoords(gp);
      TextBox tb = new TextBox(gp, pos.x, pos.y, isEditable);
      new MyTextPane(tb, text.getStyledDocument());
      return tb;
   }

   /**
    * Produces an expression such as textbox(1.5,2.0,"...", true), using virtual coordinates; the
    * trailing true appears only for an editable box, and evaluate accepts this same form.
    */
   public String toBaseString()
   {
      // Becomes prim op
      String str = name + "(";
      str += (positionPt.getX()) + "," + (positionPt.getY()) + ",";

      StyledDocument doc = text.getStyledDocument();

      try
      {
         CharArrayWriter writer = new CharArrayWriter();
         // TextBoxWriter writes the document with its styling into the char buffer, and the result
         // is then escaped for the grammar. For example, writer output a"b followed by a newline
         // becomes a\"b<br />.
         TextBoxWriter myWriter = new TextBoxWriter(writer, (StyledDocument) text.getDocument());
         myWriter.write();
         str += "\"" + convertTextLineToGrammarRep(writer.toString()) + "\"";

         if (isEditable)
            str += ", true";

         str += ")";
      }
      catch (IOException ex)
      {
         str += "\"" + convertTextLineToGrammarRep(getText()) + "\"";

         if (isEditable)
            str += ", true";

         str += ")";
      }
      catch (BadLocationException ex)
      {
         str += "\"" + convertTextLineToGrammarRep(getText()) + "\"";

         if (isEditable)
            str += ", true";

         str += ")";
      }

      return str;
   }

   /**
    *  Sets the primitive color and the font foreground color.
    */
   public void setColor(Color c)
   {
      super.setColor(c);
      // Applies to the current selection, or to the whole document when selectAll is set; with no
      // selection nothing is recolored.
      setFontForeground(c);
   }

   public String userFriendlyString()
   {
      return getLocaleStr("TextBoxUser");
   }

   public String name()
   {
      return name;
   }

   /**
    * Pane visibility follows the removed flag, so a removed box disappears from the canvas and a
    * restored one reappears.
    */
   public void setRemoved(boolean flag)
   {
      super.setRemoved(flag);
      if (flag)
         text.setVisible(false);
      else
         text.setVisible(true);
   }

   /**
    * Canvas-level hooks do nothing for this primitive; input reaches it through the listeners
    * registered on the pane in init.
    */
   public void processKeyEvent(KeyEvent e)
   {
      return;
   }

   public void mouseDown(int x, int y)
   {
      return;
   }

   public void mouseDrag(int x, int y)
   {
      return;
   }

   public void doubleMouseClick(int x, int y)
   {
      return;
   }

   public void keyDown(KeyEvent event, int key)
   {
      return;  /* Handled by Swing now */
   }

   public void keyPressed(KeyEvent event)
   {
      return;
   }

   public void keyReleased(KeyEvent event)
   {
      return;
   }

   public void keyTyped(KeyEvent event)
   {
      return;
   }

   public void caretUpdate(CaretEvent e)
   {
   }

   public void componentHidden(ComponentEvent e)
   {
   }

   public void componentMoved(ComponentEvent e)
   {
   }

   /**
    * Refreshes the cached size and repaints the canvas so outlines follow the pane as it grows or
    * shrinks.
    */
   public void componentResized(ComponentEvent e)
   {
      updateSize();
      gp.canvas.updateSelf();
      gp.canvas.updateSelf();
   }

   public void componentShown(ComponentEvent e)
   {
   }

   /**
    * Popup and meta presses always go to the canvas. In text mode only a double click focuses the
    * pane, an input box focuses on any press, and every other press is forwarded so the canvas can
    * select or drag the box.
    */
   public void mousePressed(MouseEvent event)
   {
      if (event.isPopupTrigger() || event.isMetaDown())
         passMouseEventToCanvas(event);
      else if (gpTextMode && (event.getClickCount() == 2))
         text.requestFocus();
      else if (isInputBox)
         text.requestFocus();
      else
         passMouseEventToCanvas(event);

      if (isInputBox)
         if (gp.canvas.primHasImmediateText(this))
            gp.canvas.removeImmediateFigFor(this);
   }

   /**
    * Drags stay in the pane in text mode or for an input box, which lets the pane handle text
    * selection; otherwise the canvas gets them.
    */
   public void mouseDragged(MouseEvent event)
   {
      if ((! gpTextMode) && (! isInputBox))
         passMouseEventToCanvas(event);
      
      if (isInputBox)
         if (gp.canvas.primHasImmediateText(this))
            gp.canvas.removeImmediateFigFor(this);
   }

   /**
    * Popup releases always reach the canvas, so the popup menu works in every mode.
    */
   public void mouseReleased(MouseEvent event)
   {
      if (event.isPopupTrigger() || event.isMetaDown())
         passMouseEventToCanvas(event);
      else if ((! gpTextMode) && (! isInputBox))
         passMouseEventToCanvas(event);

      if (isInputBox)
         if (gp.canvas.primHasImmediateText(this))
            gp.canvas.removeImmediateFigFor(this);
   }

   /**
    * In text or input mode, a click focuses the pane only while the panel has a current text box.
    */
   public void mouseClicked(MouseEvent event)
   {
      if ((! gpTextMode) && (! isInputBox))
         passMouseEventToCanvas(event);
      else if (gp.currentTextBox != null)
         text.requestFocus();

      if (isInputBox)
         if (gp.canvas.primHasImmediateText(this))
            gp.canvas.removeImmediateFigFor(this);
   }

   /**
    * In text or input mode, simply moving over the pane gives it keyboard focus.
    */
   public void mouseMoved(MouseEvent event)
   {
      if ((! gpTextMode) && (! isInputBox))
         passMouseEventToCanvas(event);
      else
         text.requestFocus();

      if (isInputBox)
         if (gp.canvas.primHasImmediateText(this))
            gp.canvas.removeImmediateFigFor(this);
   }

   /**
    * Outside text and input mode the canvas takes focus so its key shortcuts keep working over the
    * box; otherwise the pane takes focus and the canvas repaints.
    */
   public void mouseEntered(MouseEvent event)
   {
      if ((! gpTextMode) && (! isInputBox))
      {
         gp.canvas.requestFocus();
         event.getX();
         event.getY();
      }
      else
      {
         text.requestFocus();
         gp.canvas.updateSelf();
      }

      if (isInputBox)
         if (gp.canvas.primHasImmediateText(this))
            gp.canvas.removeImmediateFigFor(this);
   }

   /**
    * Repaints only in text or input mode, where the pane may have held focus.
    */
   public void mouseExited(MouseEvent event)
   {
      if ((gpTextMode) || (isInputBox))
      {
         gp.canvas.updateSelf();
      }
   }

   /**
    * Mutates the event in place: a press at (5,3) inside a pane located at (100,50) reaches the
    * canvas as (105,53).
    */
   public void passMouseEventToCanvas(MouseEvent event)
   {
      // translate from text pane coordinates to canvas coordinates
      event.translatePoint(text.getX(), text.getY());
      gp.canvas.handleMouseEvent(event);
   }

   /**
    * Grows only, and only when both new dimensions exceed the cached ones; with a 30x20 box,
    * resize(40,15) is ignored, and non-positive values are always ignored.
    */
   public void resize(int xx, int yy)
   {
      if (xx <= 0 || yy <= 0)
         return;

      if (xx > width && yy > height)
      {
         width = xx;
         height = yy;
         text.setSize(new Dimension(width, height));
      }
   }

   /**
    * Copies the pane's real size and applies the floors, so a 10x8 pane under a 15-pixel font is
    * cached as 30x15. Because it copies from the pane, it can also undo an earlier resize.
    */
   public void updateSize()
   {
      int newW = text.getWidth();
      int newH = text.getHeight();

      fm = gp.canvas.getFontMetrics(getPrimFont());
      if (newH < fm.getHeight())
         newH = fm.getHeight();
      if (newW < MIN_W)           // set a min width
          newW = MIN_W;

      width = newW;
      height = newH;
   }

   /**
    * Location and size come from the live pane rather than the cached fields, so getWidth can be
    * smaller than the MIN_W-floored width.
    */
   public int getX()
   {
      return text.getX();
   }

   public int getY()
   {
      return text.getY();
   }

   public int getWidth()
   {
      return text.getWidth();
   }

   public int getHeight()
   {
      return text.getHeight();
   }

   public String getText()
   {
      return text.getText();
   }

   /**
    * Appended text takes the attributes of the character at the caret rather than those at the
    * end; a bad location is ignored silently.
    */
   public void appendText(String str)
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      text.getStyledDocument().getLength();
      try
      {
          doc.insertString(doc.getLength(), str, a);
      }
      catch (BadLocationException e)
      {}
   }

   public void clearText()
   {
      // reset to the four space placeholder text
      setText("    ");
   }

   public void setEditable(boolean val)
   {
      if (text != null)
        text.setEditable(val);
   }

   public void setFocusable(boolean val)
   {
      if (text != null)
        text.setFocusable(val);
   }

   public void parseStyledText(String htmlStr)
   {
      TextBoxParseDataVisitor visitor = new TextBoxParseDataVisitor();
      visitor.parseAndSetText(this, htmlStr);
   }

   /**
    * Skips the replace when the content is already equal, so no remove/insert edits reach the undo
    * manager.
    */
   public void setText(String str)
   {
      if (text == null)
         return;

      String curText = getText();
      if (curText.equals(str))
         return;

      text.setText(str);
   }

   /**
    * Unlike setText, always replaces the content, even when it is unchanged.
    */
   public void setMyTextDirect(String str)
   {
      if (text != null)
        text.setText(str);
   }

   public void setTextVisible(boolean vis)
   {
      if (text != null)
         text.setVisible(vis);
   }

   public void setLocation(int x, int y)
   {
      if (text != null)
      {
         text.setMyLocation(x, y);
      }
   }

   public void setBoxOutline(boolean shouldSet)
   {
      drawBoxOutline = shouldSet;
   }

   public JTextPane getTextPane()
   {
      return text;
   }

   /**
    * Only sets the flag; it affects the next character-style calls and moves neither the caret nor
    * the selection.
    */
   public void selectAll()
   {
      selectAll = true;
   }

   public void unSelectAll()
   {
      selectAll = false;
   }

   public void setSelection(int start, int end)
   {
      // Start is set before end; the pane may clamp either value to the document bounds.
      text.setSelectionStart(start);
      text.setSelectionEnd(end);
   }

   public StyledDocument getStyledDocument()
   {
      return text.getStyledDocument();
   }

   public int getCaretPosition()
   {
      return text.getCaretPosition();
   }

   public void setCaretPosition(int position)
   {
      text.setCaretPosition(position);
   }

   /**
    * Returns the caret's pixel position in pane coordinates, or null if the caret offset is not
    * valid in the view.
    */
   public Point getCursorLocation()
   {
      Rectangle popupLocation = null;
      try
      {
         int dotPosition = getCaretPosition();
         popupLocation = getTextPane().modelToView(dotPosition);
         return  new Point(popupLocation.x, popupLocation.y);
      }
      catch (BadLocationException e)
      {
         return null;
      }
   }

   /**
    * The length is end minus start, clamped at 0, so (3,7) styles offsets 3 to 6 and (7,3) styles
    * nothing; passing false to the document merges with existing attributes instead of replacing
    * them.
    */
   public void setCharacterAttributes(AttributeSet a, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      int len = endPos - startPos;
      int len2 = startPos + len;

      if (len < 0)
         len = 0;

      if (selectAll)
         doc.setCharacterAttributes(0, doc.getLength(), a, false);
      else
         doc.setCharacterAttributes(startPos, len, a, false);
   }

   /**
    * Parses a CSS-like list such as "font-family: Serif; font-size: 12pt", splitting on ";" and
    * then ":". Names are matched by substring and the first matching branch wins; unknown names
    * and tokens without a colon are ignored. "12pt" becomes the size string "12".
    */
   public void setCharacterStyle(String styleStr, int startPos, int endPos)
   {
      String delims = "[;]";
      String[] styleTokens = styleStr.split(delims);

      for (int i = 0; i < styleTokens.length; i++)
      {
         String token = styleTokens[i];
         if (token != null && ! token.equals(""))
         {
            String[] parts = token.split("[:]");
            if (parts.length >= 2)
            {
               String styleName = parts[0].trim();
               String styleVal = parts[1].trim();

               if (styleName.contains("font-family"))
               {
                  setFontFamily(styleVal, startPos, endPos);
               }
               else if (styleName.contains("font-size"))
               {
                  setFontSize(styleVal.replace("pt", ""), startPos, endPos);
               }
               else if (styleName.contains("color"))
               {
                  // The colour value is a hex string converted by TextBoxWriter.
                  setFontForeground(TextBoxWriter.hexToColor(styleVal.trim()),
                                    startPos, endPos);
               }
            }
         }
      }
   }

   // Font Size
   public int getFontSize()
   {
      // Each style getter reads the attributes of the single character element at the caret, not a
      // summary of the whole selection.
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getFontSize(a);
   }

   /**
    * A value that is not an integer, such as "12.5", is ignored without error.
    */
   public void setFontSize(String sizeStr, int startPos, int endPos)
   {
      try
      {
         int size = Integer.parseInt(sizeStr);
         setFontSize(size, startPos, endPos);
      }
      catch (NumberFormatException e)
      {}
   }

   public void setFontSize(int size)
   {
      // The no-range setters use the current selection; with no selection, start equals end, so
      // they change nothing unless selectAll is set.
      setFontSize(size, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontSize(int size, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      // A fresh set holding only this one attribute, so merging it leaves the other styles in the
      // range untouched.
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setFontSize(ma, size);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Font Family name
   public String getFontFamily()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getFontFamily(a);
   }

   public void setFontFamily(String fam)
   {
      setFontFamily(fam, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontFamily(String fam, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setFontFamily(ma, fam);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Font foreground
   public Color getFontForeground()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getForeground(a);
   }

   public void setFontForeground(Color c)
   {
      setFontForeground(c, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontForeground(Color c, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setForeground(ma, c);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Font background
   public Color getFontBackground()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getBackground(a);
   }

   public void setFontBackground(Color c)
   {
      setFontBackground(c, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontBackground(Color c, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setBackground(ma, c);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Bold
   public boolean getFontBold()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.isBold(a);
   }

   public void setFontBold(boolean val)
   {
      setFontBold(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontBold(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setBold(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Italic
   public boolean getFontItalic()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.isItalic(a);
   }

   public void setFontItalic(boolean val)
   {
      setFontItalic(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontItalic(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setItalic(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Strike-Through
   public boolean getFontStrikeThrough()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.isStrikeThrough(a);
   }

   public void setFontStrikeThrough(boolean val)
   {
      setFontStrikeThrough(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontStrikeThrough(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setStrikeThrough(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Subscript
   public boolean getFontSubscript()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.isSubscript(a);
   }

   public void setFontSubscript(boolean val)
   {
      setFontSubscript(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontSubscript(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setSubscript(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Superscript
   public boolean getFontSuperscript()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.isSuperscript(a);
   }

   public void setFontSuperscript(boolean val)
   {
      setFontSuperscript(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontSuperscript(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setSuperscript(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Underline
   public boolean getFontUnderline()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.isUnderline(a);
   }

   public void setFontUnderline(boolean val)
   {
      setFontUnderline(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontUnderline(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setUnderline(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Overline style
   public int getFontOverlineStyle()
   {
      // Returns 1 to 5 for overline, double arrow, left arrow, right arrow or arc, checked in that
      // order so the first one present wins, and 0 when none is set.
      if (getFontOverline())
         return 1;
      else if (getFontOverDoubleArrow())
         return 2;
      else if (getFontOverLeftArrow())
         return 3;
      else if (getFontOverRightArrow())
         return 4;
      else if (getFontOverArc())
         return 5;
      else
         return 0;
   }

   public void setFontOverlineStyle(int style)
   {
      // Uses the same codes as getFontOverlineStyle but only turns the chosen mark on over the
      // selection; it does not clear the others, and 0 or an unknown code does nothing.
      switch (style)
      {
         case 1: setFontOverline(true);         break;
         case 2: setFontOverDoubleArrow(true);  break;
         case 3: setFontOverLeftArrow(true);    break;
         case 4: setFontOverRightArrow(true);   break;
         case 5: setFontOverArc(true);          break;
         default:                               break;
      }
   }

   // Overline
   public boolean getFontOverline()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      // The over-marks are custom attributes read and written through TextBoxStyleConstants rather
      // than StyleConstants.
      return TextBoxStyleConstants.isOverline(a);
   }

   public void setFontOverline(boolean val)
   {
      setFontOverline(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontOverline(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      TextBoxStyleConstants.setOverline(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Over-Double Arrow
   public boolean getFontOverDoubleArrow()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return TextBoxStyleConstants.isOverDoubleArrow(a);
   }

   public void setFontOverDoubleArrow(boolean val)
   {
      setFontOverDoubleArrow(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontOverDoubleArrow(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      TextBoxStyleConstants.setOverDoubleArrow(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Over-Left Arrow
   public boolean getFontOverLeftArrow()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return TextBoxStyleConstants.isOverLeftArrow(a);
   }

   public void setFontOverLeftArrow(boolean val)
   {
      setFontOverLeftArrow(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontOverLeftArrow(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      TextBoxStyleConstants.setOverLeftArrow(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Over-Right Arrow
   public boolean getFontOverRightArrow()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return TextBoxStyleConstants.isOverRightArrow(a);
   }

   public void setFontOverRightArrow(boolean val)
   {
      setFontOverRightArrow(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontOverRightArrow(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      TextBoxStyleConstants.setOverRightArrow(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   // Over Arc
   public boolean getFontOverArc()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return TextBoxStyleConstants.isOverArc(a);
   }

   public void setFontOverArc(boolean val)
   {
      setFontOverArc(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setFontOverArc(boolean val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      TextBoxStyleConstants.setOverArc(ma, val);

      setCharacterAttributes(ma, startPos, endPos);
   }

   /**
    * Same range rule as setCharacterAttributes but at paragraph level, and selectAll is not
    * consulted.
    */
   public void setParagraphAttributes(AttributeSet a, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      int len = endPos - startPos;
      int len2 = startPos + len;

      if (len < 0)
         len = 0;

      doc.setParagraphAttributes(startPos, len, a, false);
   }

   /**
    * Only text-align is recognised; the name and value are not trimmed here, which is harmless
    * because setParagraphAlignment matches by substring. "text-align: center" selects
    * CENTER_ALIGN.
    */
   public void setParagraphStyle(String styleStr, int startPos, int endPos)
   {
      String delims = "[;]";
      String[] styleTokens = styleStr.split(delims);

      for (int i = 0; i < styleTokens.length; i++)
      {
         String token = styleTokens[i];
         if (token != null && ! token.equals(""))
         {
            String[] parts = token.split("[:]");
            if (parts.length >= 2)
            {
               String styleName = parts[0];
               String styleVal = parts[1];

               if (styleName.contains("text-align"))
               {
                  setParagraphAlignment(styleVal, startPos, endPos);
               }
            }
         }
      }

   }


   //Must be Left, Center, Right, or Justified
   public int getParagraphAlignment()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      // Reads the alignment from the character element's attributes at the caret.
      return StyleConstants.getAlignment(a);
   }

   //Must be Left, Center, Right, or Justified
   public void setParagraphAlignment(String alignStr, int startPos, int endPos)
   {
      // Matches by substring, so " center" and "center;" both work; a value that matches none
      // leaves the alignment unchanged.
      if (alignStr.contains("left"))
         setParagraphAlignment(LEFT_ALIGN, startPos, endPos);
      else if (alignStr.contains("center"))
         setParagraphAlignment(CENTER_ALIGN, startPos, endPos);
      else if (alignStr.contains("right"))
         setParagraphAlignment(RIGHT_ALIGN, startPos, endPos);
      else if (alignStr.contains("justify"))
         setParagraphAlignment(JUSTIFIED_ALIGN, startPos, endPos);
   }

   //Must be Left, Center, Right, or Justified
   public void setParagraphAlignment(int alignType)
   {
      setParagraphAlignment(alignType, text.getSelectionStart(), text.getSelectionEnd());
   }

   //Must be Left, Center, Right, or Justified
   public void setParagraphAlignment(int alignType, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();

      switch(alignType)
      {
         case LEFT_ALIGN: StyleConstants.setAlignment(ma, StyleConstants.ALIGN_LEFT);
                          break;
         case CENTER_ALIGN: StyleConstants.setAlignment(ma, StyleConstants.ALIGN_CENTER);
                          break;
         case RIGHT_ALIGN: StyleConstants.setAlignment(ma, StyleConstants.ALIGN_RIGHT);
                          break;
         case JUSTIFIED_ALIGN: StyleConstants.setAlignment(ma, StyleConstants.ALIGN_JUSTIFIED);
                          break;
         // Unknown alignment codes fall back to left.
         default: StyleConstants.setAlignment(ma, StyleConstants.ALIGN_LEFT);
                  break;
      }

      setParagraphAttributes(ma, startPos, endPos);
   }

   // Line Spacing
   public float getLineSpacing()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getLineSpacing(a);
   }

   public void setLineSpacing(float val)
   {
      setLineSpacing(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setLineSpacing(float val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      // Line spacing, like the space above and below, is a paragraph attribute, so it goes through
      // setParagraphAttributes.
      StyleConstants.setLineSpacing(ma, val);
      setParagraphAttributes(ma, startPos, endPos);
   }

   // Space Above
   public float getSpaceAbove()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getSpaceAbove(a);
   }

   public void setSpaceAbove(float val)
   {
      setSpaceAbove(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setSpaceAbove(float val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setSpaceAbove(ma, val);
      setParagraphAttributes(ma, startPos, endPos);
   }

   // Space Below
   public float getSpaceBelow()
   {
      StyledDocument doc = text.getStyledDocument();
      AttributeSet a =
        doc.getCharacterElement(text.getCaretPosition()).getAttributes();
      return StyleConstants.getSpaceBelow(a);
   }

   public void setSpaceBelow(float val)
   {
      setSpaceBelow(val, text.getSelectionStart(), text.getSelectionEnd());
   }

   public void setSpaceBelow(float val, int startPos, int endPos)
   {
      StyledDocument doc = text.getStyledDocument();
      MutableAttributeSet ma = new SimpleAttributeSet();
      StyleConstants.setSpaceBelow(ma, val);
      setParagraphAttributes(ma, startPos, endPos);
   }

   /**
    * Convert a grammar representation back to a text string.
    * @param str The String before unescaping.
    * @return A new String after unescaping.
    */
   public static String convertTextLineFromGrammarRep(String str)
   {
      // Reverses convertTextLineToGrammarRep: a backslash is dropped and the character after it is
      // kept as it is, and a lone trailing backslash is kept. For example a\"b<br />c becomes a"b,
      // a newline, then c.
      StringBuffer buf = new StringBuffer(str);
      StringBuffer fixedBuf = new StringBuffer(buf.length());

      for (int i = 0; i < buf.length(); i++)
      {
         char c = buf.charAt(i);
         if (c == '\\')
         {
            int j = i + 1;
            if (j < buf.length())
            {
               i++;
               char d = buf.charAt(j);
               if (d == '\\')
                  fixedBuf.append('\\');
               else if (d == '\"')
                  fixedBuf.append('\"');
               else
                  fixedBuf.append(d);
            }
            else
            {
               fixedBuf.append(c);
            }
         }
         else
         {
            fixedBuf.append(c);
         }
      }

      String retstr = new String(fixedBuf);
      // Line breaks are restored only after unescaping, so any literal "<br />" in the text also
      // becomes a newline.
      retstr = retstr.replaceAll("<br />", "\n");

      return retstr;
   }

   /**
    * Convert a text string to a grammar representation.
    * @param str The String before expansion.
    * @return A new String after expansion.
    */
   public static String convertTextLineToGrammarRep(String str)
   {
      // Doubles backslashes, escapes double quotes and writes each newline as "<br />" so the text
      // fits inside one quoted grammar string. For example say "hi" followed by a newline becomes
      // say \"hi\"<br />.
      StringBuffer buf = new StringBuffer(str);
      StringBuffer fixedBuf = new StringBuffer(buf.length());

      for (int i = 0; i < buf.length(); i++)
      {
         char c = buf.charAt(i);
         if (c == '\\')
         {
            fixedBuf.append('\\');
            fixedBuf.append('\\');
         }
         else if (c == '\"')
         {
            fixedBuf.append('\\');
            fixedBuf.append('\"');
         }
         else if (c == '\n')
         {
            fixedBuf.append("<br />");
         }
         else
         {
            fixedBuf.append(c);
         }
      }

      return new String(fixedBuf);
   }

   public PropertyData getPropertyData()
   {
      return new PropertyTextData(this);
   }


   public static String getClassName()
   {
      // The name is read from the shared classObject.
      return classObject.getClass().getName();
   }

   public Stack getClassExprNames()
   {
      // Extends the parent's names with this class's keyword on top.
      Stack names = super.getClassExprNames();
      names.push(name);
      return names;
   }


   /**
    * Accepts two forms: (TextBox, PrimTransform) gives a TextBoxTransform, or (x, y, text[,
    * editable]) where the text is a string or a list of strings. A wrong argument count throws; a
    * wrong argument type returns null. A non-null result is registered for undo.
    */
   public static SimpleNode evaluate(SimpleNode varSeq)
            throws EvalException
   {
      GeomPanel evalGP = getGPfromNodeData(varSeq);
      String varName = varSeq.stringRep();

      SimpleNode varValue = varSeq.eval();
      TextBox result = null;

      if (!(varValue instanceof ASTExprSeqNode))
         throw new EvalException(getLocaleErrorStr("NumArgs") + " textbox");

      if (varValue.jjtGetNumChildren() < 2 || varValue.jjtGetNumChildren() > 4)
         throw new EvalException(getLocaleErrorStr("NumArgs") + " textbox");

      SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
      SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();
      // The third argument is evaluated only when it exists, so the two-argument transform form
      // never touches it.
      SimpleNode op3 = (varValue.jjtGetNumChildren() > 2)
                       ? ((SimpleNode)varValue.jjtGetChild(2)).eval() : null;

      if (varValue.jjtGetNumChildren() == 2)
      {
         //op1 primitive, op2 transform
         if ((op1 instanceof TextBox) && (op2 instanceof PrimTransform))
         {
            result = new TextBoxTransform(evalGP, (TextBox)op1, (PrimTransform)op2);
         }
         else
         {
            result = null;
         }
      }
      else if (op3 instanceof ASTListNode)
      {
         // Every list element must be a string and both positions must be numbers; otherwise the
         // call yields null without an error.
         SimpleNode textList = op3;

         for (int i = 0; i < textList.jjtGetNumChildren(); i++)
            if (!(textList.jjtGetChild(i) instanceof ASTStringNode))
               return null;

         if (!(SimpleMath.isNumber(op1)) || !(SimpleMath.isNumber(op2)))
            return null;

         Vector lines = convertToVector((ASTListNode)textList);

         // Joins the lines with a newline after each one, so ["a","b"] becomes "a\nb\n".
         String str = "";
         for (int i = 0; i < lines.size(); i++)
         {
            str += (String)lines.elementAt(i) + "\n";
         }

         if (varValue.jjtGetNumChildren() == 3)
         {
            //op1, op2 positions, op3 text list vector
            result = new TextBox(evalGP, SimpleMath.realVal(op1),
                                        SimpleMath.realVal(op2),
                                        convertTextLineFromGrammarRep(str));
         }
         else if (varValue.jjtGetNumChildren() == 4)
         {
            SimpleNode op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval();

            // If the fourth argument is not a boolean constant, no box is made and the call
            // returns null.
            if (op4 instanceof ASTBoolConstNode)
            {
               result = new TextBox(evalGP, SimpleMath.realVal(op1),
                                    SimpleMath.realVal(op2),
                                    convertTextLineFromGrammarRep(str),
                                    ((ASTBoolConstNode) op4).val);
            }
         }
      }
      else if (op3 instanceof ASTStringNode)
      {
         SimpleNode textStrNode = op3;
         // A single string argument is used without its surrounding quotes and is then unescaped
         // below.
         String textStr = ((ASTStringNode) textStrNode).unquotedVal();

         if (!(SimpleMath.isNumber(op1)) || !(SimpleMath.isNumber(op2)))
            return null;

         if (varValue.jjtGetNumChildren() == 3)
         {
            result = new TextBox(evalGP, SimpleMath.realVal(op1),
                                        SimpleMath.realVal(op2),
                                        convertTextLineFromGrammarRep(textStr));
         }
         else if (varValue.jjtGetNumChildren() == 4)
         {
            SimpleNode op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval();

            if (op4 instanceof ASTBoolConstNode)
            {
                result = new TextBox(evalGP, SimpleMath.realVal(op1),
                                    SimpleMath.realVal(op2),
                                    convertTextLineFromGrammarRep(textStr),
                                    ((ASTBoolConstNode) op4).val);
            }
         }
      }

      if (result != null)
      {
         // Recorded with the construct manager so the creation can be undone on the panel it was
         // evaluated for.
         ConstructManager.addUndoPrimitive(result, evalGP);
      }

      return result;
   }


   /**
    *  Convert an AST list structure to a Vector structure
    */
   public static Vector convertToVector(ASTListNode textList)
   {
      // Returns null rather than an empty Vector for an empty list. Each child is cast to a string
      // node and unescaped one line at a time.
      Vector linesOfTextVector = new Vector();

      if (textList.jjtGetNumChildren() == 0)
         return null;

      for (int i=0; i<textList.jjtGetNumChildren(); i++)
      {
         //Assumptions here:
         //(1) The lists are not recursively defined
         //(2) The list is not "tall" (that is, children are not lists)
         linesOfTextVector.addElement(
            convertTextLineFromGrammarRep(((ASTStringNode)textList.jjtGetChild(i)).unquotedVal()));
      }

      return linesOfTextVector;
   }

}
