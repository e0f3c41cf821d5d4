package primitives;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;

import javax.swing.text.BadLocationException;
import javax.swing.text.GlyphView;
import javax.swing.text.Position;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

/**
 * The glyph painter of TextBoxLabelView. It lays out and draws the text like
 * the standard Swing painter, but puts the text lower by the room that the
 * view needs above it for an overline, arrow or arc (the view draws those
 * marks itself; the view also draws underline and strike-through).
 */
public class MyGlyphPainter extends GlyphView.GlyphPainter {

  private FontMetrics metrics;

  /**
   * A painter for the given view. The painter is shared with the fragments
   * of the view, so it works on the view passed to each call.
   */
  public MyGlyphPainter(TextBoxLabelView view) {
  }

  /** Fetches the metrics of the view's font if it changed. */
  void sync(GlyphView v) {
    Font f = v.getFont();
    // The metrics are cached across calls and fetched again only when the view's font differs from
    // the cached one.
    if ((metrics == null) || (!f.equals(metrics.getFont()))) {
      Container c = v.getContainer();
      // A view that is not in a container gets its metrics from the default toolkit.
      metrics = (c != null) ? c.getFontMetrics(f)
                            : Toolkit.getDefaultToolkit().getFontMetrics(f);
    }
  }

  /** Room left above the text for the over-mark of the view. */
  int getVerticalOffset(GlyphView v) {
    // The offset applies only to a TextBoxLabelView shown in a container; any other view gets 0
    // and its text sits at the top like standard Swing text.
    if ((v instanceof TextBoxLabelView) && (v.getContainer() != null))
      return (int) ((TextBoxLabelView) v).getVerticalOffset();
    return 0;
  }

  public float getSpan(GlyphView v, int p0, int p1, TabExpander e, float x) {
    sync(v);
    Segment text = v.getText(p0, p1);
    return Utilities.getTabbedTextWidth(text, metrics, x, e, p0);
  }

  public float getHeight(GlyphView v) {
    sync(v);
    return metrics.getHeight();
  }

  public float getAscent(GlyphView v) {
    sync(v);
    return metrics.getAscent();
  }

  public float getDescent(GlyphView v) {
    sync(v);
    return metrics.getDescent();
  }

  public void paint(GlyphView v, Graphics g, Shape a, int p0, int p1) {
    sync(v);
    TabExpander expander = v.getTabExpander();
    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();

    // x where the glyphs of p0 start
    float x = alloc.x;
    int p = v.getStartOffset();
    // A fragment may paint from p0 after the view start. Its x is moved by the tabbed width of the
    // text before p0, measured from the view start so tab stops line up.
    if (p != p0)
      x += Utilities.getTabbedTextWidth(v.getText(p, p0), metrics, x, expander, p);

    // baseline, below the room for the over-mark
    float y = alloc.y + getVerticalOffset(v) + metrics.getHeight() - metrics.getDescent();

    // The cached metrics' font is set on the graphics, so the drawn glyphs match the widths
    // measured above.
    g.setFont(metrics.getFont());
    Utilities.drawTabbedText(v.getText(p0, p1), x, y, (Graphics2D) g, expander, p0);
  }

  public Shape modelToView(GlyphView v, int pos, Position.Bias bias, Shape a)
      throws BadLocationException {
    sync(v);
    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
    int p0 = v.getStartOffset();
    int p1 = v.getEndOffset();
    // The caret's height includes the over-mark room, so it spans that room as well. For example,
    // a height of 15 with an offset of 4 gives 19.
    int h = metrics.getHeight() + getVerticalOffset(v);

    // The end offset maps to a zero-width rectangle at the right edge without measuring, which
    // also covers trailing tabs.
    if (pos == p1)
      return new Rectangle(alloc.x + alloc.width, alloc.y, 0, h);
    if ((pos >= p0) && (pos <= p1)) {
      float width = Utilities.getTabbedTextWidth(v.getText(p0, pos), metrics,
                                                 alloc.x, v.getTabExpander(), p0);
      return new Rectangle(alloc.x + (int) width, alloc.y, 0, h);
    }
    // A position outside [p0, p1] cannot be shown by this fragment.
    throw new BadLocationException("modelToView - can't convert", p1);
  }

  public int viewToModel(GlyphView v, float x, float y, Shape a, Position.Bias[] biasReturn) {
    sync(v);
    Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
    int p0 = v.getStartOffset();
    int p1 = v.getEndOffset();
    Segment text = v.getText(p0, p1);
    // The true argument rounds to the nearest character boundary.
    int offs = Utilities.getTabbedTextOffset(text, metrics, alloc.x, x,
                                             v.getTabExpander(), p0, true);
    int pos = p0 + offs;
    // A hit past the last character maps onto that character, so the result stays within [p0, p1 -
    // 1]. The bias is always Forward.
    if (pos == p1)
      pos--;
    biasReturn[0] = Position.Bias.Forward;
    return pos;
  }

  public int getBoundedPosition(GlyphView v, int p0, float x, float len) {
    sync(v);
    Segment s = v.getText(p0, v.getEndOffset());
    // The false argument keeps only characters that fit wholly within len.
    int index = Utilities.getTabbedTextOffset(s, metrics, x, x + len,
                                              v.getTabExpander(), p0, false);
    return p0 + index;
  }
}
