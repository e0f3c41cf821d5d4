/*
 * Turns an HTML string into styled text inside a TextBox by walking a parsed HTML tree with a
 * visitor. Text and newline nodes are appended to the text box. Each start tag pushes a TextStyle
 * holding the caret position at that moment. The matching end tag pops it and formats the range
 * from that position to the current caret. parseAndSetText must be called first so that tb or pl
 * and type are set before the walk. styleStack is kept across calls.
 */
package primitives;

import com.quiotix.html.parser.HtmlDocument;
import com.quiotix.html.parser.HtmlParser;
import com.quiotix.html.parser.HtmlScrubber;
import com.quiotix.html.parser.HtmlVisitor;
import com.quiotix.html.parser.ParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Stack;

public class TextBoxParseDataVisitor extends HtmlVisitor {

  /**
   * Selects which handler an end tag uses; only TEXTBOX applies formatting.
   */
  public static final int TEXTBOX = 0;
  public static final int PRIMLABEL = 1;

  public int type = TEXTBOX;

  TextBox tb = null;
  PrimLabel pl = null;

  /**
   * Holds one TextStyle per open tag; tags must close in nesting order for pops to pair correctly.
   */
  Stack styleStack;

  public TextBoxParseDataVisitor() {
    super();
    styleStack = new Stack();
  }

  public void parseAndSetText(TextBox tb, String htmlStr) {
    this.tb = tb;
    this.type = TEXTBOX;
    parseAndSetTextFromString(htmlStr);
  }

  public void parseAndSetText(PrimLabel pl, String htmlStr) {
    this.pl = pl;
    this.type = PRIMLABEL;
    parseAndSetTextFromString(htmlStr);
  }

  public void parseAndSetTextFromString(String htmlStr) {
    // The parser reads bytes, so the string is encoded with the platform default charset before
    // parsing.
    InputStream r = new ByteArrayInputStream(htmlStr.getBytes());
    try {
      HtmlDocument document = new HtmlParser(r).HtmlDocument();
      HtmlScrubber scrubber = new HtmlScrubber();
      // Scrubbing runs first so this visitor walks the already cleaned tree.
      document.accept(scrubber);  // Scrub junk.
      document.accept(this);      // Parse to text box.
    } catch (ParseException e) {
      // Malformed input is ignored.
    } finally {
      try {
        r.close();
      }
      catch(IOException e) {
      }
    }
  }

  public void visit(HtmlDocument.Tag t) {
    String styleStr = "";
    Iterator it = t.attributeList.attributes.iterator();
    while (it.hasNext()) {
      HtmlDocument.Attribute a = (HtmlDocument.Attribute)it.next();
      if (a.name.equals("style")) {
        styleStr = a.value;
      }
    }
    // The caret position here becomes the start of the range styled when the tag closes.
    TextStyle style = new TextStyle(tb.getCaretPosition(), t, styleStr);
    style.setName(t.tagName);
    styleStack.push(style);
  }

  public void visit(HtmlDocument.EndTag t) {
    // The style is popped even when the names do not match, so a stray end tag discards its
    // partner without applying it.
    TextStyle style = (TextStyle)styleStack.pop();
    int endPos = tb.getCaretPosition();
    if (t == null || !t.tagName.equals(style.getName())) return;
    // For "<b>ab</b>", if the caret is 0 at the start tag and 2 at the end tag, setFontBold covers
    // 0 to 2.
    int startPos = style.textPos;
    if (type == TEXTBOX) {
      setTextBoxStyle(style, startPos, endPos);
    }
    else if (type == PRIMLABEL) {
      setPrimLabelStyle(style, startPos, endPos);
    }
  }

  public void visit(HtmlDocument.Text t) {
    tb.appendText(t.text);
  }

  public void visit(HtmlDocument.Comment c) {
  }

  public void visit(HtmlDocument.Newline n) {
    tb.appendText("\n");
  }

  public void visit(HtmlDocument.Annotation a) {
  }

  public void visit(HtmlDocument.TagBlock b) {
  }

  /**
   * Each tag name is tested on its own, and any tag not listed here is ignored. A body tag does
   * nothing. A p tag passes its style attribute as a paragraph style, and a span tag passes it as
   * a character style.
   */
  public void setTextBoxStyle(TextStyle style, int startPos, int endPos) {
    if (style.isFromTag("body")) {
    }
    if (style.isFromTag("b")) {
      tb.setFontBold(true, startPos, endPos);
    }
    if (style.isFromTag("i")) {
      tb.setFontItalic(true, startPos, endPos);
    }
    if (style.isFromTag("u")) {
      tb.setFontUnderline(true, startPos, endPos);
    }
    if (style.isFromTag("s")) {
      tb.setFontStrikeThrough(true, startPos, endPos);
    }
    if (style.isFromTag("sub")) {
      tb.setFontSubscript(true, startPos, endPos);
    }
    if (style.isFromTag("sup")) {
      tb.setFontSuperscript(true, startPos, endPos);
    }
    if (style.isFromTag("overline")) {
      tb.setFontOverline(true, startPos, endPos);
    }
    if (style.isFromTag("overdoublearrow")) {
      tb.setFontOverDoubleArrow(true, startPos, endPos);
    }
    if (style.isFromTag("overleftarrow")) {
      tb.setFontOverLeftArrow(true, startPos, endPos);
    }
    if (style.isFromTag("overrightarrow")) {
      tb.setFontOverRightArrow(true, startPos, endPos);
    }
    if (style.isFromTag("overarc")) {
      tb.setFontOverArc(true, startPos, endPos);
    }
    if (style.isFromTag("p")) {
      tb.setParagraphStyle(style.styleStr, startPos, endPos);
    }
    if (style.isFromTag("span")) {
      tb.setCharacterStyle(style.styleStr, startPos, endPos);
    }
  }

  /**
   * Does nothing, so PRIMLABEL parses leave no formatting.
   */
  public void setPrimLabelStyle(TextStyle style, int startPos, int endPos) {
  }
}
