/*
 * Asks for a positive whole number of iterations in a modal dialog and stores it in iterateNum.
 * Once the dialog hides, hasValidValue tells the caller whether the number was accepted.
 */
package display;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

public class IterateFunctionDialog extends OkayDialog 
{
   public int iterateNum = 0;
   public boolean hasValidValue = false;  // to handshake - pick up return vals
   public JTextField iterateNumField = new JTextField(4);
   
   //==========================================================================
   public IterateFunctionDialog() { this( (Frame)null); }
   
   //==========================================================================
   public IterateFunctionDialog(Frame f)
   {
      super( f, DialogManager.getDialogString("FuncIterateTitle"), true);
   
      JPanel centerPanel = new JPanel();
      centerPanel.setLayout(new JCRowColLayout( 1, 2));    
      JLabel iterateLabel = new JLabel( DialogManager.getDialogString("FuncIterateLabel"));  
      iterateNumField.addKeyListener(this);
      centerPanel.add( iterateLabel);
      centerPanel.add( iterateNumField);
      setSelectOnFocus(iterateNumField);
      setInitialFocusComponent(iterateNumField);
      contentPane.add("Center", centerPanel);
    }
   
   //--------------------------------------------------------------------------
   public void performOkay() 
   { 
      // check for valid input
      try
      {
         // For example, "3" is accepted and hides the dialog, while "0" or "-2" shows the PosNum
         // error. "abc" or an empty field throws NumberFormatException and shows FormatNum. After
         // any rejected input the dialog stays open.
         iterateNum = Integer.valueOf( iterateNumField.getText()).intValue();
         if (iterateNum > 0)
         {
            hasValidValue = true;
            setVisible(false); 
         }
         else
         {
            showError(DialogManager.getErrorString("PosNum"));
            hasValidValue = false;
         }
      }
      catch (NumberFormatException e)
      {
          showError(DialogManager.getErrorString("FormatNum"));
          hasValidValue = false;
      }
   }

   //=========================================================================
   public void keyPressed( KeyEvent event)
   {
      int keyCode = event.getKeyCode();
      int keyChar = event.getKeyChar();
        
      switch( keyCode)
      {
         // Enter submits the field as if okay were pressed, and the event is still passed to
         // handleKeyEvent afterwards.
         case KeyEvent.VK_ENTER:
            performOkay();
            break;
      }
      handleKeyEvent(event);
   }
   
   //--------------------------------------------------------------------------
   public void performCancel() 
   { 
      // Cancel clears the flag so a value accepted in an earlier run is not reported again;
      // iterateNum itself is left as it was.
      hasValidValue = false;
      setVisible(false); 
   }
}
