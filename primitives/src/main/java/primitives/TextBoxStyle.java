/*
 * Records the caret position, tag and style attribute captured when a start tag opens.
 */
package primitives;

import javax.swing.text.html.HTML;

class TextBoxStyle {
  public int textPos;
  public String styleStr;
  public HTML.Tag t;
  
  public TextBoxStyle(int pos, HTML.Tag t, String str) {
    this.textPos = pos;
    this.styleStr = str;
    this.t = t;
  }
}
