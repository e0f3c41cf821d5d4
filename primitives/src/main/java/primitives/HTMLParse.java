package primitives;

import javax.swing.text.html.HTMLEditorKit;

  // This is a class used to grant public access to the protected getParser() 
  // in the HTMLEditorKit.
class HTMLParse extends HTMLEditorKit {
    /**
     * Only widens access; it returns whatever parser HTMLEditorKit supplies.
     */
    public HTMLEditorKit.Parser getParser() {
		return super.getParser();
    }
}  // end HTMLParse class
