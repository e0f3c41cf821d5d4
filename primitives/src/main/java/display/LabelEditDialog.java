/*
 * Lets the user retype the label of one primitive in a modal dialog. run with a LabeledPrimitive
 * loads its current label into a fully selected text field and shows the dialog for that
 * primitive's own panel. performOkay then writes the field's text back with setLabelString. The
 * primitive is held in lp between those calls, and freeComponents and freeGeomFrameRefs drop it.
 */
package display;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

import primitives.LabeledPrimitive;
import primitives.PrimLabel;

/** 
 *  Dialog for editing the label of a LabeledPrimitive.
 */
public class LabelEditDialog extends OkayDialog implements MouseListener 
{
      public JTextField labelField = new JTextField(20);
      public LabeledPrimitive lp;  // the primitive whose label is edited
       
      //==========================================================================
      public LabelEditDialog() { this( (Frame)null); }
    
      //==========================================================================
      public LabelEditDialog(Frame f)
      {
         super( f, DialogManager.getDialogString("LabelEditTitle"), true);
         // Pressing, clicking or entering the dialog area requests focus for the dialog.
         addMouseListener( this);
        
         JPanel centerPanel = new JPanel();
         centerPanel.setLayout( new JCRowColLayout( 1, 2));
         centerPanel.add( new JLabel( DialogManager.getDialogString("LabelEditNew")));  
            centerPanel.add( labelField);
            labelField.addKeyListener( this);   
            labelField.setEditable(true);
           
            setInitialFocusComponent(labelField);
            setSelectOnFocus(labelField);
            contentPane.add("Center", centerPanel);
      }
      
      
      //------------------------------------------------------------------------
      public void performOkay()
      {
         // With no primitive chosen, okay changes nothing.
         if (lp == null) return;
         lp.setLabelString( labelField.getText());
      }
      
      
      //------------------------------------------------------------------------
      public void run( GeomPanel gp, Object data)
      {
         // Any other data, including null, falls back to run(gp) and leaves lp as an earlier call
         // set it.
         if (data != null && data instanceof LabeledPrimitive)
            run( gp, (LabeledPrimitive)data);
         else
            run( gp);
      }
      
      
     //------------------------------------------------------------------------
      public void run( GeomPanel gp, LabeledPrimitive lp)
      {
         if (lp == null) return;
         this.lp = lp;
         labelField.setText( lp.getLabelString());
         // Selecting the whole label lets typing replace it at once.
         labelField.selectAll();
         // Shows the dialog for lp.gp, the primitive's own panel, rather than the gp argument.
         super.run( lp.gp);
      }

     //------------------------------------------------------------------------
     // Key events are ignored here.
     public void handleKeyEvent(KeyEvent event)
     {
         String textStr = "";
         int keyCode = event.getKeyCode();
         int keyChar = event.getKeyChar();
        
         // Every key code reaches default and returns, and super.handleKeyEvent is never called.
         switch( keyCode)
         {
            default:
               return;              
        }
      }
      
      
      //------------------------------------------------------------------------
      public String convertFromGrammarRep( String str) { return PrimLabel.convertFromGrammarRep( str); }

      
      //------------------------------------------------------------------------
      public void mousePressed( MouseEvent event) {requestFocus();}
      public void mouseReleased( MouseEvent event) {}
      public void mouseClicked( MouseEvent event) { requestFocus();}
      public void mouseExited( MouseEvent event) {}
      public void mouseEntered( MouseEvent event) {requestFocus();}
      
      //------------------------------------------------------------------------
      public void freeComponents()
      {
         // Releasing lp keeps the dialog from holding the primitive after use.
         lp = null;
      }
      
      //------------------------------------------------------------------------
      public void freeGeomFrameRefs() 
      {
         super.freeGeomFrameRefs();
         lp = null;
      }
}
