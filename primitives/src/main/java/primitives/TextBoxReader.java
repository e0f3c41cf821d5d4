/*
 * Loads HTML text into a TextBox through Swing's HTML parser callback. A string that does not
 * begin with "<body>" is set as plain text and nothing is parsed. Otherwise text is appended as it
 * arrives. Each start tag pushes a TextBoxStyle with the caret position and style attribute. Each
 * end tag pops one and formats the text from that position to the current caret.
 */
package primitives;

import java.io.IOException;
import java.io.StringReader;
import java.util.Stack;

import javax.swing.text.BadLocationException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class TextBoxReader {
  private String htmlStr = null;

  private TextBox tb;
  
  private Stack styleStack;
  
  public TextBoxReader(String htmlStr) {
    this.htmlStr = htmlStr;
    this.styleStack = new Stack();
  }

  /**
   * Synchronized because tb and styleStack are instance state that one parse reads and changes
   * throughout.
   */
  public synchronized void parseAndSetText(TextBox tb) {
    this.tb = tb;

    // Set default
    if (! htmlStr.startsWith("<body>")) {
      tb.setText(htmlStr);
      return;
    }
    
    StringReader reader = new StringReader(htmlStr);
    HTMLEditorKit.ParserCallback callback =
      new HTMLEditorKit.ParserCallback() {
        public void flush() throws BadLocationException {
        }

        public void handleText(char[] data, int pos) {
          tb.appendText(new String(data));
        }

        public void handleComment(char[] data, int pos) {
        }

        public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos) {
          System.out.println("handleStartTag: " + t.toString());
          TextBoxStyle style =
            new TextBoxStyle(tb.getCaretPosition(),t,
              (String)a.getAttribute(HTML.Attribute.STYLE));
          styleStack.push(style);
        }

        public void handleEndTag(HTML.Tag t, int pos) {
          System.out.println("handleEndTag: " + t.toString());

          int endPos = tb.getCaretPosition();
          TextBoxStyle style = (TextBoxStyle)styleStack.pop();
          // Tags are compared by identity against the popped style's tag. A mismatch drops that
          // style, and later end tags then pair with outer ones.
          if (t == null || t != style.t) return;
          
          int startPos = style.textPos;
 
          // Which tag is this?
          if (t == HTML.Tag.BODY) {
          }
          if (t == HTML.Tag.B) {
            tb.setFontBold(true, startPos, endPos);
          }
          if (t == HTML.Tag.I) {
            tb.setFontItalic(true, startPos, endPos);
          }
          if (t == HTML.Tag.U) {
            tb.setFontUnderline(true, startPos, endPos);
          }
          if (t == HTML.Tag.STRIKE) {
            tb.setFontStrikeThrough(true, startPos, endPos);
          }
          if (t == HTML.Tag.SUB) {
            tb.setFontSubscript(true, startPos, endPos);
          }
          if (t == HTML.Tag.SUP) {
            tb.setFontSuperscript(true, startPos, endPos);
          }
          // p and span pass the raw style attribute, which is null when the tag has none.
          if (t == HTML.Tag.P) {
            tb.setParagraphStyle(style.styleStr, startPos, endPos);
          }
          if (t == HTML.Tag.SPAN) {
            tb.setCharacterStyle(style.styleStr, startPos, endPos);
          }
          // The newline is appended after setParagraphStyle, so the paragraph range does not
          // include it.
          if (t == HTML.Tag.P) {
            tb.appendText("\n");
          }
         
        }

        public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a,int pos) {
          if (t == HTML.Tag.BR) {
            tb.appendText("\n");
          }
        }

        public void handleError(String errorMsg, int pos) {
        }

        public void handleEndOfLineString(String eol) {
        }
      };
    
    try {
      HTMLEditorKit.Parser parse = (new HTMLParse()).getParser();
      // The third argument tells the parser to ignore any charset declared in the HTML.
      parse.parse(reader, callback, true);
    } catch(IOException e) {
    }
  }
}
