package display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

/** 
 *  Confirm that this is the name of the image to save as.  The okay button
 *  accepts the name; the other button asks for a different one.
 */
public class ImageNameCheckDialog extends OkayDialog 
{
     /**
      * Set to the label before the first pack() so it gets a starting size; run() replaces the
      * text.
      */
     public JLabel nameLabel;
     /**
      * Taken from the "DialogMsgFont" font, not from nameFont, so widths are measured in that
      * font.
      */
     private FontMetrics fm;      // to give the label exactly enough area to show text
     private Font nameFont;
     /**
      * True only after the okay button; cancel and close set it false. The dialog is modal, so the
      * caller reads it after setVisible(true) returns.
      */
     public boolean shouldSave = false;   // cache result
   
    //==========================================================================
    public ImageNameCheckDialog() { this( (Frame)null); }
   
    //==========================================================================
    public ImageNameCheckDialog(Frame f)
    {
       super(f, DialogManager.getDialogString("ImageNameTitle"), true);
   
       JPanel centerPanel = new JPanel();
       centerPanel.setLayout( new JCRowColLayout( 1, 2));
       centerPanel.add( new JLabel( DialogManager.getDialogString("ImageNameCurName")));
       centerPanel.add( nameLabel = new JLabel("           "));  // need to set this before show
       nameLabel.setBackground( Color.white);
       nameFont = DialogManager.getFont("ImageNameFont");
       nameLabel.setFont( nameFont);
       
       cancelButton.setText( DialogManager.getDialogString("ImageNameChange"));
       fm = nameLabel.getFontMetrics( DialogManager.getFont("DialogMsgFont"));
   
       contentPane.add("Center", centerPanel);
       pack();
    }
 
   
   //--------------------------------------------------------------------------
   public void performOkay() 
   { 
      shouldSave = true; 
      setVisible(false); 
   }
   
   
   //--------------------------------------------------------------------------
   public void performCancel() 
   { 
     shouldSave = false; 
     setVisible(false); 
   }

   
   //--------------------------------------------------------------------------
   public void performClose() { performCancel(); }  // same as 'cancel' button
   
   
   //--------------------------------------------------------------------------
   // If the data is a String, it is the current file name to show.
   public void run(GeomPanel gp, Object data)
   { 
      // Null or non-String data falls back to run(gp), which shows no file name.
      if (data != null && data instanceof String) 
      {
        String newName = (String)data;
        run( gp, newName);
      }
      else
        run(gp);
   }



   //--------------------------------------------------------------------------
   public void run(GeomPanel gp, String curFileName)
   { 
      // A null panel returns without showing anything, and shouldSave keeps its previous value.
      if (gp == null) return;
      this.gp = gp;
      
      // The leading space keeps the name off the label's left edge.
      nameLabel.setText( " " + curFileName);
      Dimension size = getSize();
      // For example, a name 200 pixels wide gives a width of 210. The pack() below then sizes the
      // dialog again from its preferred sizes.
      setSize( fm.stringWidth( curFileName) + 10,  // give a little margin
               size.height);
      
      frame = gp.getFrame();
   
      if (frame != null) 
      {
          Rectangle r = frame.getBounds();
          // Puts the top-left corner one third across and halfway down the frame. A frame at
          // (100,50) that is 900x600 gives (400,350).
          setLocation( r.x + (int)(r.width/3.0), r.y + (int)(r.height/2.0) );
      }
      pack();
      setVisible(true);
   }
   
   
   //--------------------------------------------------------------------------
   public void freeGeomFrameRefs()
   {
      super.freeGeomFrameRefs();
   }
   
   
}
