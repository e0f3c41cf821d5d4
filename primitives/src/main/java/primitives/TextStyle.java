package primitives;

import com.quiotix.html.parser.HtmlDocument;

/**
 * A style span met while a text box is read back from its HTML-like form:
 * the tag that opened it, its style attribute and the text position where
 * it starts. TextBoxParseDataVisitor pushes one for every start tag and
 * applies it to the text between that position and the matching end tag.
 */
public class TextStyle {
  /**
   * Offset in the text built so far.
   */
  public int textPos;
  public String styleStr;
  public HtmlDocument.Tag t;

  /**
   * Empty until setName, so before that isFromTag matches only an empty tag name.
   */
  private String name = "";

  public TextStyle(int pos, HtmlDocument.Tag t, String styleStr) {
    this.textPos = pos;
    this.t = t;
    this.styleStr = styleStr;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** Whether the span was opened by a tag of this name. */
  public boolean isFromTag(String tagName) {
    // Case is ignored, so "B" matches "b".
    return name.equalsIgnoreCase(tagName);
  }
}
