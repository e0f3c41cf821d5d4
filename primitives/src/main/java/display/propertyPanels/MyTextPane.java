package display.propertyPanels;

import java.awt.event.KeyEvent;

import javax.swing.JTextPane;

import primitives.TextBoxStyledEditorKit;

/*  ** MyTextPane ** 
    ** 
    ** 
    ** A styled text pane that ignores the Enter key. ***/

class MyTextPane extends JTextPane 
{
      public MyTextPane()
      { super();
        this.setEditorKit(new TextBoxStyledEditorKit());
      	this.setEditable(true);
      }

  /**
   * Filtering is by key code, so Enter's KEY_PRESSED and KEY_RELEASED are dropped. KEY_TYPED
   * events carry VK_UNDEFINED and still pass.
   */
  @Override
  public void processKeyEvent(KeyEvent e)
  {
      int keyCode = e.getKeyCode();
      if (keyCode != KeyEvent.VK_ENTER) {
           super.processKeyEvent(e); // Enter is dropped so the document gets no line breaks
      }
  }

}
