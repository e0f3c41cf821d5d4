/*
 * Shows a modal information box with four centered labels, each in its own font, above a close
 * button. The constructor builds the panel tree once. run places the dialog relative to the
 * panel's frame, packs it on the first call only, and shows it. Both the close button and the
 * window's close control just hide the dialog, so later run calls can show the same instance
 * again.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

public class InfoDialog extends BaseDialog implements ActionListener, WindowListener 
{
   /**
    * Fonts are looked up once, when the class loads, and shared by every instance.
    */
   private static Font appFont = DialogManager.getFont("AppFont");
   private static Font versionFont = DialogManager.getFont("VersionFont");
   private static Font nameFont = DialogManager.getFont("NameFont");
   private static Font yearFont = DialogManager.getFont("YearFont");
   
    private Frame frame;
    private JLabel appLabel, versionLabel, demoVersionLabel, nameLabel, yearLabel;
    private JButton closeButton;
   /**
    * Lets run pack only before the first showing, so later showings reuse the size computed then.
    */
   private boolean firstTime = true;
   
   //============================================================================
   public InfoDialog() { this( (Frame)null); }
   
   //============================================================================
   public InfoDialog(Frame f)
   {
      super(f, DialogManager.getDialogString("InfoDialogTitle"), true);
      
      frame = f;
      JPanel   left = new JPanel();
      left.setLayout( new JCRowColLayout( 1, 1));
      
      JPanel   right = new JPanel();
      JPanel   top = new JPanel();
      JPanel   bottom = new JPanel();
      JPanel   whole = new JPanel();
      
      closeButton  = new JButton  (DialogManager.getDialogString("InfoDialogClose"));
      appLabel = new JLabel    (DialogManager.getDialogString("InfoDialogAppName"));
      versionLabel = new JLabel    (DialogManager.getDialogString("InfoDialogAppVers"));
      demoVersionLabel = new JLabel    (DialogManager.getDialogString("InfoDialogDemo"));
      nameLabel = new JLabel    (DialogManager.getDialogString("InfoDialogName"));
      yearLabel = new JLabel    (DialogManager.getDialogString("InfoDialogYear"));
      
      // Four rows, filled below in order with the application name, version, name and year labels.
      right.setLayout( new JCRowColLayout( 4, 1));   // one row per label
      appLabel.setFont( appFont);
      appLabel.setHorizontalAlignment( JLabel.CENTER);
      versionLabel.setFont( versionFont);
      versionLabel.setHorizontalAlignment( JLabel.CENTER);
      nameLabel.setFont( nameFont);
      nameLabel.setHorizontalAlignment( JLabel.CENTER);
      yearLabel.setFont( yearFont);
      yearLabel.setHorizontalAlignment( JLabel.CENTER);

      right.add( appLabel);
      right.add( versionLabel);
      right.add( nameLabel);
      right.add( yearLabel);

      // The top row pairs the left panel with the label column; whole stacks that row above the
      // button row.
      top.setLayout( new JCRowColLayout( 1, 2));
      top.add( left);
      top.add( right);
      
      bottom.setLayout( new JCRowColLayout( 1, 2));  // close button
      bottom.add( closeButton);
      closeButton.addActionListener( this);
      
      whole.setLayout( new JCRowColLayout( 2, 1));
      whole.add( top);
      whole.add( bottom);

      Container contentPane = getContentPane();
      contentPane.setLayout( new BorderLayout());
      contentPane.add( whole, "Center");

      addWindowListener(this);
   }
   
   
   //---------------------------------------------------------------------------------------
   public void actionPerformed( ActionEvent event)
   {
      // Events from any source other than closeButton are ignored.
      if (event.getSource() == closeButton) 
         setVisible( false);
   }
   
   
   //---------------------------------------------------------------------------------------
   public void windowActivated(   WindowEvent event) {}
   public void windowClosed(      WindowEvent event) {}
   
   //---------------------------------------------------------------------------------------
   public void windowClosing(     WindowEvent event) 
   {
      // Hiding rather than disposing keeps the dialog and its components for reuse.
      setVisible( false);
   }
   
   //---------------------------------------------------------------------------------------
   public void windowDeactivated( WindowEvent event) {}
   public void windowDeiconified( WindowEvent event) {}
   public void windowIconified(   WindowEvent event) {}
   public void windowOpened(      WindowEvent event) {}
   
   
   //---------------------------------------------------------------------------------------
   public void run(GeomPanel gp)
   {
      // frame is refreshed from the panel on each call, so placement follows the window the dialog
      // was last opened over.
      Frame f = gp.getFrame();
      frame = f;
       
      if (frame != null) 
      {
          Rectangle r = frame.getBounds();
          // Puts the dialog's top-left corner a third of the way across and halfway down the
          // frame; e.g. bounds (100, 50, 900, 600) give (400, 350).
          setLocation(r.x + (int)(r.width/3.0), r.y + (int)(r.height/2.0));
      }
      
      if (firstTime) 
      {
         pack();
         firstTime = false;
      }
      setVisible( true);
   }
   
   //---------------------------------------------------------------------------------------
   public void freeGeomFrameRefs()
   {
       // Drops the frame reference; run sets it again from the panel next time.
       frame = null;
   }
}
