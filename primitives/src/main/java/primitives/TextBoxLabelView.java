package primitives;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.GlyphView;
import javax.swing.text.LabelView;
import javax.swing.text.Segment;
import javax.swing.text.StyledDocument;
import javax.swing.text.View;

/**
 * Label view that draws one decoration above its text (an overline, a double, left or right arrow,
 * or an arc) and reserves matching vertical room. When several flags are set, only the first in
 * the order overline, double arrow, left arrow, right arrow, arc takes effect. paint,
 * getPreferredSpan, getAlignment and getVerticalOffset all test them in that order and must stay
 * in step.
 */
public class TextBoxLabelView extends LabelView {

  private boolean overline;

  private boolean overdoublearrow;

  private boolean overleftarrow;

  private boolean overrightarrow;

  private boolean overarc;

  private Font font = null;

  public TextBoxLabelView(Element elem) {
    super(elem);
    setGlyphPainter(new MyGlyphPainter(this));
  }

  protected void setOverline(boolean value) {
    overline = value;
  }

  public boolean isOverline() {
    // While no font is cached, each getter reloads the flags first, so it reflects the element's
    // current attributes rather than a stale copy.
    sync();
    return overline;
  }

  protected void setOverDoubleArrow(boolean value) {
    overdoublearrow = value;
  }

  public boolean isOverDoubleArrow() {
    sync();
    return overdoublearrow;
  }

  protected void setOverLeftArrow(boolean value) {
    overleftarrow = value;
  }

  public boolean isOverLeftArrow() {
    sync();
    return overleftarrow;
  }

  protected void setOverRightArrow(boolean value) {
    overrightarrow = value;
  }

  public boolean isOverRightArrow() {
    sync();
    return overrightarrow;
  }

  protected void setOverArc(boolean value) {
    overarc = value;
  }

  public boolean isOverArc() {
    sync();
    return overarc;
  }

  public Font getFont() {
    // The font comes from the styled document's attributes when there are any. Otherwise it is the
    // container's font, and it is null when the view has no container.
    Document doc = getDocument();
    if (doc instanceof StyledDocument) {
      AttributeSet attr = getAttributes();
      return ((StyledDocument)doc).getFont(attr);
    }
    Component c = getContainer();
    if (c != null) {
      return c.getFont();
    }
    return null;
  }
    
  /**
   * Reloads the decoration flags from the element attributes while no
   * font has been cached.
   */
  final void sync() {
    if (font == null) {
      setPropertiesFromAttributes();
    }
  }

  /**
   * Reads the overline, arrow and arc flags from the element attributes.
   */
  protected void setPropertiesFromAttributes() {
    // The base label properties are loaded first; the decoration flags are layered on top.
    super.setPropertiesFromAttributes();

    AttributeSet attr = getAttributes();
    if (attr != null) {
      Document d = getDocument();
      // Flags change only for a StyledDocument. In any other document they keep their previous
      // values, which start as false.
      if (d instanceof StyledDocument) {
        setOverline(TextBoxStyleConstants.isOverline(attr));
        setOverDoubleArrow(TextBoxStyleConstants.isOverDoubleArrow(attr));
        setOverLeftArrow(TextBoxStyleConstants.isOverLeftArrow(attr));
        setOverRightArrow(TextBoxStyleConstants.isOverRightArrow(attr));
        setOverArc(TextBoxStyleConstants.isOverArc(attr));
      }
    }
  }


  /* ------------------------------ Rendering ------------------------------ */

  /**
   * Paints the text (color is set by super) and then any overline,
   * arrow or arc decoration drawn above it.
   */
  public void paint(Graphics g, Shape a) {
    // Without a graphics context or an allocation there is nothing to draw into.
    if ((g == null) || (a == null)) return;

    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a :
        a.getBounds();
    int startOffset = getStartOffset();
    int endOffset = getEndOffset();
    Color fg = getForeground();
    // The text is painted before the decoration so the decoration lands on top of it.
    super.paint(g, a);
    if (isOverline()) {
      paintOverline(g, a, fg, startOffset, endOffset);
    }
    else if (isOverDoubleArrow()) {
      paintOverDoubleArrow(g, a, fg, startOffset, endOffset);
    }
    else if (isOverLeftArrow()) {
      paintOverLeftArrow(g, a, fg, startOffset, endOffset);
    }
    else if (isOverRightArrow()) {
      paintOverRightArrow(g, a, fg, startOffset, endOffset);
    }
    else if (isOverArc()) {
      paintOverArc(g, a, fg, startOffset, endOffset);
    }
    else {
      super.paint(g, a);
    }
  }

  private void paintOverline(Graphics g, Shape a, Color c, int startOffset, int endOffset) {
    g.setColor(c);
    GlyphView.GlyphPainter painter = getGlyphPainter();

    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a :
        a.getBounds();

    // Calculate the endOffset, adjusting for trailing whitespace if at
    // the end of a logical line.
    View parent = getParent();
    // When this view ends its parent's range, trailing whitespace is trimmed so the decoration
    // stops at the last visible glyph. If the text is all whitespace, last() returns DONE on an
    // empty segment, the loop stops, and the decoration has zero width.
    if (parent != null && parent.getEndOffset() == endOffset) {
      Segment s = getText(startOffset, endOffset);
      while (Character.isWhitespace(s.last())) {
        endOffset--;
        s.count--;
      }
    }

    int x0 = alloc.x;
    int start = getStartOffset();
    if (start != startOffset) {
      // x0 moves right only when the drawn range starts after the view's own start.
      x0 += (int) painter.getSpan(this, start, startOffset,
          getTabExpander(), x0);
    }

    // x1 is the truncated pixel width of the drawn range added to x0.
    int x1 = x0 + (int) painter.getSpan(this, startOffset, endOffset,
        getTabExpander(), x0);
    // The line sits one pixel below the top, inside the single pixel getPreferredSpan adds for an
    // overline.
    int y = alloc.y + 1;

    g.drawLine(x0, y, x1, y);
  }

  private void paintOverDoubleArrow(Graphics g, Shape a, Color c, int startOffset, int endOffset) {
    g.setColor(c);
    GlyphView.GlyphPainter painter = getGlyphPainter();

    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a :
        a.getBounds();

    // Calculate the endOffset, adjusting for trailing whitespace if at
    // the end of a logical line.
    View parent = getParent();
    if (parent != null && parent.getEndOffset() == endOffset) {
      Segment s = getText(startOffset, endOffset);
      while (Character.isWhitespace(s.last())) {
        endOffset--;
        s.count--;
      }
    }

    int x0 = alloc.x;
    int start = getStartOffset();
    if (start != startOffset) {
      x0 += (int) painter.getSpan(this, start, startOffset,
          getTabExpander(), x0);
    }
    
    int x1 = x0 + (int) painter.getSpan(this, startOffset, endOffset,
        getTabExpander(), x0);
    int y = alloc.y;
    // Example: ascent 15 gives an offset of 3, so each arrow head spans y to y+6 and the shaft
    // runs at y+3.
    double arrowoffset = getArrowOffset();

    Graphics2D g2 = (Graphics2D)g;

    // Both heads are drawn, and each path includes the full shaft, so the shaft is stroked twice.
    g2.draw(makeLeftArrowPath(x0, x1, y, (float)arrowoffset));
    g2.draw(makeRightArrowPath(x0, x1, y, (float)arrowoffset));

  }


  private void paintOverLeftArrow(Graphics g, Shape a, Color c, int startOffset, int endOffset) {
    g.setColor(c);
    GlyphView.GlyphPainter painter = getGlyphPainter();

    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a :
        a.getBounds();

    // Calculate the endOffset, adjusting for trailing whitespace if at
    // the end of a logical line.
    View parent = getParent();
    if (parent != null && parent.getEndOffset() == endOffset) {
      Segment s = getText(startOffset, endOffset);
      while (Character.isWhitespace(s.last())) {
        endOffset--;
        s.count--;
      }
    }

    int x0 = alloc.x;
    int start = getStartOffset();
    if (start != startOffset) {
      x0 += (int) painter.getSpan(this, start, startOffset,
          getTabExpander(), x0);
    }
    
    int x1 = x0 + (int) painter.getSpan(this, startOffset, endOffset,
        getTabExpander(), x0);
    int y = alloc.y;
    double arrowoffset = getArrowOffset();

    Graphics2D g2 = (Graphics2D)g;

    g2.draw(makeLeftArrowPath(x0, x1, y, (float)arrowoffset));
  }

  private void paintOverRightArrow(Graphics g, Shape a, Color c, int startOffset, int endOffset) {
    g.setColor(c);
    GlyphView.GlyphPainter painter = getGlyphPainter();

    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a :
        a.getBounds();

    // Calculate the endOffset, adjusting for trailing whitespace if at
    // the end of a logical line.
    View parent = getParent();
    if (parent != null && parent.getEndOffset() == endOffset) {
      Segment s = getText(startOffset, endOffset);
      while (Character.isWhitespace(s.last())) {
        endOffset--;
        s.count--;
      }
    }

    int x0 = alloc.x;
    int start = getStartOffset();
    if (start != startOffset) {
      x0 += (int) painter.getSpan(this, start, startOffset,
          getTabExpander(), x0);
    }
    
    int x1 = x0 + (int) painter.getSpan(this, startOffset, endOffset,
        getTabExpander(), x0);
    int y = alloc.y;
    double arrowoffset = getArrowOffset();

    Graphics2D g2 = (Graphics2D)g;

    g2.draw(makeRightArrowPath(x0, x1, y, (float)arrowoffset));
  }

  private void paintOverArc(Graphics g, Shape a, Color c, int startOffset, int endOffset) {
    g.setColor(c);
    GlyphView.GlyphPainter painter = getGlyphPainter();

    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle)a :
        a.getBounds();

    // Calculate the endOffset, adjusting for trailing whitespace if at
    // the end of a logical line.
    View parent = getParent();
    if (parent != null && parent.getEndOffset() == endOffset) {
      Segment s = getText(startOffset, endOffset);
      while (Character.isWhitespace(s.last())) {
        endOffset--;
        s.count--;
      }
    }

    int x0 = alloc.x;
    int start = getStartOffset();
    if (start != startOffset) {
      x0 += (int) painter.getSpan(this, start, startOffset,
          getTabExpander(), x0);
    }
    
    int x1 = x0 + (int) painter.getSpan(this, startOffset, endOffset,
        getTabExpander(), x0);
    int y = alloc.y;
    double arcoffset = getArcOffset();

    Graphics2D g2 = (Graphics2D)g;

    g2.draw(makeArcPath(x0, x1, y, (float)arcoffset));
  }


  /**
   * This is one fifth of the font ascent. It needs a non-null container, so it is only valid once
   * the view is attached.
   */
  private double getArrowOffset() {
    Font f =  getFont();
    FontMetrics fm = getContainer().getFontMetrics(f);
    return fm.getAscent() / 5.0;
  }

  private double getArcOffset() {
    Font f =  getFont();
    FontMetrics fm = getContainer().getFontMetrics(f);
    return fm.getAscent() / 5.0;
  }

  /**
   * The head is a chevron from (x0+o, y+2o) through the tip (x0, y+o) to (x0+o, y), followed by
   * the shaft at y+o out to x1.
   */
  private GeneralPath makeLeftArrowPath(int x0, int x1, int y, float arrowoffset) {
    GeneralPath arrowLeftPath = new GeneralPath();

    arrowLeftPath.moveTo(x0 + arrowoffset, y + 2 * arrowoffset);
    arrowLeftPath.lineTo(x0, y + arrowoffset);
    arrowLeftPath.lineTo(x0 + arrowoffset, y);

    arrowLeftPath.moveTo(x0, y + arrowoffset);
    arrowLeftPath.lineTo(x1, y + arrowoffset);

    arrowLeftPath.moveTo(x1, y + arrowoffset);
    arrowLeftPath.closePath();

    return arrowLeftPath;
  }

  /**
   * This mirrors makeLeftArrowPath, with the tip at x1.
   */
  private GeneralPath makeRightArrowPath(int x0, int x1, int y, float arrowoffset) {
    GeneralPath arrowRightPath = new GeneralPath();

    arrowRightPath.moveTo(x1 - arrowoffset, y + 2 * arrowoffset);
    arrowRightPath.lineTo(x1, y + arrowoffset);
    arrowRightPath.lineTo(x1 - arrowoffset, y);

    arrowRightPath.moveTo(x1, y + arrowoffset);
    arrowRightPath.lineTo(x0, y + arrowoffset);

    arrowRightPath.moveTo(x0, y + arrowoffset);
    arrowRightPath.closePath();

    return arrowRightPath;
  }

  /**
   * Quadratic curve whose ends sit at y+2o-1, with the control point at y+1. The apex lies halfway
   * between the two. Example: y=0 and o=3 put the ends at 5 and the apex at 3.
   */
  private GeneralPath makeArcPath(int x0, int x1, int y, float arcoffset) {
    float midx = ((float)x0 + x1) / 2;
    GeneralPath arcPath = new GeneralPath();

    arcPath.moveTo(x0, y + 2 * arcoffset - 1);
    arcPath.quadTo(midx, y + 1, x1, y + 2 * arcoffset - 1);

    arcPath.moveTo(x1, y + 2 * arcoffset - 1);
    arcPath.closePath();

    return arcPath;
  }


  /**
   * Determine the span of the view along a given axis. If the axis is View.X_AXIS,
   * then simply call the super class. Otherwise return the standard height
   * plus the room needed for the decoration drawn above the text.
   *
   * @param axis may be either View.X_AXIS or View.Y_AXIS
   * @returns the span the view would like to be rendered into.
   *          Typically the view is told to render into the span
   *          that is returned, although there is no guarantee.
   *          The parent may choose to resize or break the view.
   *
   * @see View#getPreferredSpan
   */
  public float getPreferredSpan(int axis) {
    // Decorations add height only; width is the plain text width.
    if (axis==View.X_AXIS) return super.getPreferredSpan(axis);

    float h = super.getPreferredSpan(axis);
    // The extra height is one pixel for an overline, or twice the arrow or arc offset.
    if (isOverline()) h += 1;
    else if (isOverDoubleArrow()) h += 2 * (float)getArrowOffset();
    else if (isOverLeftArrow()) h += 2 * (float)getArrowOffset();
    else if (isOverRightArrow()) h += 2 * (float)getArrowOffset();
    else if (isOverArc()) h += 2 * (float)getArcOffset();
    return h;
  }


  /**
   * Determines the desired alignment for this view along an
   * axis. Along the y axis the alignment accounts for the extra
   * height of a decoration above the text; otherwise the default
   * alignment is used.
   *
   * @param axis may be either View.X_AXIS or View.Y_AXIS
   * @returns the desired alignment
   *
   * @see View#getAlignment
   */
  public float getAlignment(int axis) {
    if (axis==View.X_AXIS) return super.getAlignment(axis);

    super.getAlignment(axis);
    Font f =  getFont();
    FontMetrics fm = getContainer().getFontMetrics(f);

    float arrowoffset = (float)getArrowOffset();
    float arcoffset = (float)getArcOffset();

    // Alignment is the fraction of the height above the baseline, with the decoration counted in
    // the height. Example: height 20, descent 4 and offset 3 give h=26 and 22/26 ≈ 0.85. The h > 0
    // check avoids dividing by zero.
    float h = fm.getHeight();
    float d = fm.getDescent();
    float a = fm.getAscent();
    if (isOverline()) h += 1;
    else if (isOverDoubleArrow()) h += 2 * arrowoffset;
    else if (isOverLeftArrow()) h += 2 * arrowoffset;
    else if (isOverRightArrow()) h += 2 * arrowoffset;
    else if (isOverArc()) h += 2 * arcoffset;
    else return super.getAlignment(axis);

    float align = (h > 0) ? (h - d) / h : 0;
    return (h > 0) ? (h - d) / h : 0;
  }

  /**
   * Exposes the protected checkPainter so callers outside the view hierarchy can make sure a glyph
   * painter is in place.
   */
  public void validatePainter() {
    checkPainter();
  }

  /**
   * Returns the pixels reserved above the text, the same amounts getPreferredSpan adds. It needs a
   * non-null container.
   */
  public float getVerticalOffset() {
    Font f =  getFont();
    FontMetrics fm = getContainer().getFontMetrics(f);

    float arrowoffset = (float)getArrowOffset();
    float arcoffset = (float)getArcOffset();

    if (isOverline()) return 1;
    if (isOverDoubleArrow()) return 2 * arrowoffset;
    if (isOverLeftArrow()) return 2 * arrowoffset;
    if (isOverRightArrow()) return 2 * arrowoffset;
    if (isOverArc()) return 2 * arcoffset;
    return 0;

  }
}
