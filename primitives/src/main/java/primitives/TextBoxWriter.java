package primitives;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;

/**
 * Writes the styled document of a text box in the small HTML-like form that
 * TextBoxParseDataVisitor reads back:
 * <pre>
 * &lt;body&gt;&lt;p style="text-align:center"&gt;&lt;span style="font-family:Serif;font-size:14pt;color:#ff0000"&gt;&lt;b&gt;text&lt;/b&gt;&lt;/span&gt;...&lt;/p&gt;...&lt;/body&gt;
 * </pre>
 * One p per paragraph; in it, one run per stretch of equal character
 * attributes: a span for the font family, size and color, then b, i, u, s,
 * sub, sup and the over-marks overline, overdoublearrow, overleftarrow,
 * overrightarrow, overarc. Line ends stay in the text.
 */
public class TextBoxWriter extends MinimalHTMLWriter {

  private StyledDocument doc;

  public TextBoxWriter(Writer w, StyledDocument doc) {
    super(w, doc);
    this.doc = doc;
  }

  public void write() throws IOException, BadLocationException {
    Writer out = getWriter();
    out.write("<body>");
    Element root = doc.getDefaultRootElement();
    for (int i = 0; i < root.getElementCount(); i++)
      writeParagraph(out, root.getElement(i));
    out.write("</body>");
    out.flush();
  }

  private void writeParagraph(Writer out, Element para)
      throws IOException, BadLocationException {
    out.write("<p style=\"text-align:" + alignmentName(para.getAttributes()) + "\">");
    for (int i = 0; i < para.getElementCount(); i++)
      writeRun(out, para.getElement(i));
    out.write("</p>");
  }

  /** One run of text with its character attributes as nested tags. */
  private void writeRun(Writer out, Element run)
      throws IOException, BadLocationException {
    int start = run.getStartOffset();
    // The last run ends one past the document length, at the implied final line end. For "ab"
    // (length 2), a last run of 0..3 is cut to 0..2, so getText stays in range.
    int end = Math.min(run.getEndOffset(), doc.getLength());
    // A run holding only that final line end writes nothing, not even empty tags.
    if (end <= start)
      return;

    AttributeSet a = run.getAttributes();
    // Array order is the nesting order: tags open first to last and close last to first, so they
    // nest properly, e.g. <b><i>x</i></b>.
    String[] tags = {
      StyleConstants.isBold(a) ? "b" : null,
      StyleConstants.isItalic(a) ? "i" : null,
      StyleConstants.isUnderline(a) ? "u" : null,
      StyleConstants.isStrikeThrough(a) ? "s" : null,
      StyleConstants.isSubscript(a) ? "sub" : null,
      StyleConstants.isSuperscript(a) ? "sup" : null,
      TextBoxStyleConstants.isOverline(a) ? "overline" : null,
      TextBoxStyleConstants.isOverDoubleArrow(a) ? "overdoublearrow" : null,
      TextBoxStyleConstants.isOverLeftArrow(a) ? "overleftarrow" : null,
      TextBoxStyleConstants.isOverRightArrow(a) ? "overrightarrow" : null,
      TextBoxStyleConstants.isOverArc(a) ? "overarc" : null
    };

    // An empty style string means no span at all.
    String span = spanStyle(a);
    if (span.length() > 0)
      out.write("<span style=\"" + span + "\">");
    for (int i = 0; i < tags.length; i++)
      if (tags[i] != null)
        out.write("<" + tags[i] + ">");

    out.write(escape(doc.getText(start, end - start)));

    for (int i = tags.length - 1; i >= 0; i--)
      if (tags[i] != null)
        out.write("</" + tags[i] + ">");
    if (span.length() > 0)
      out.write("</span>");
  }

  /** The font family, size and color set on the run itself, as a style string. */
  private String spanStyle(AttributeSet a) {
    String str = "";
    // isDefined looks only at the run's own set, not at its parents, so a family or size inherited
    // from the paragraph style is not written.
    if (a.isDefined(StyleConstants.FontFamily))
      str += "font-family:" + StyleConstants.getFontFamily(a) + ";";
    if (a.isDefined(StyleConstants.FontSize))
      str += "font-size:" + StyleConstants.getFontSize(a) + "pt;";
    if (a.isDefined(StyleConstants.Foreground))
      str += "color:" + colorToHex(StyleConstants.getForeground(a)) + ";";
    return str;
  }

  private String alignmentName(AttributeSet a) {
    // getAlignment gives ALIGN_LEFT when no alignment is set, so such paragraphs write "left".
    switch (StyleConstants.getAlignment(a)) {
      case StyleConstants.ALIGN_CENTER:    return "center";
      case StyleConstants.ALIGN_RIGHT:     return "right";
      case StyleConstants.ALIGN_JUSTIFIED: return "justify";
      default:                             return "left";
    }
  }

  private static String escape(String str) {
    // '&' must be replaced first; otherwise the '&' of "&lt;" would become "&amp;lt;".
    return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }

  private static String colorToHex(Color c) {
    // Alpha is dropped; two lowercase digits per channel, e.g. Color(255, 0, 0) gives "#ff0000".
    return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
  }

  /**
   * The color of a hex string "#rrggbb" (the '#' may be left out); black if
   * the string is not a color.
   */
  public static Color hexToColor(String str) {
    // str must not be null.
    String hex = str.trim();
    if (hex.startsWith("#"))
      hex = hex.substring(1);
    try {
      // Color(int) takes the low 24 bits as RGB with full alpha: "ff0000" is red. Eight digits
      // above "7fffffff" overflow int and give black.
      return new Color(Integer.parseInt(hex, 16));
    } catch (NumberFormatException e) {
      return Color.black;
    }
  }
}
