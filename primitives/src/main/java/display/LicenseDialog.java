package display;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclass.JCRowColLayout;

/** The LicenseDialog provides a panel for the display of license information
 * read from the license resource bundle.
 *
 * <P> The LicenseDialog provide a frame
 * at the bottom of the dialog for the use of an embedded button.
 * The license string is enterd in the main scrollpane.
 */

public class LicenseDialog extends BaseDialog 
	implements ActionListener, WindowListener{
	
	/**
	 * Loaded once, on first use, with the coordinator's locale, and shared by all instances. A
	 * later locale change does not reload it.
	 */
	public static ResourceBundle rb = null;
	  /**
	   * Loaded at class initialisation. getBundle throws if the bundle is absent, and the class
	   * then fails to initialise.
	   */
	  public static ResourceBundle defRb = ResourceBundle.getBundle("resources/gui/license", Locale.US);
	  
      private Frame frame;
      private JTextArea licenceText;
      private boolean firstTime = true;
      private String license = "";
	  public JButton closeButton;
	  
	  public LicenseDialog() {
	  	this((Frame) null);
	  }
	  
	  public LicenseDialog(Frame f) {
	  	super(f, DialogManager.getDialogString("LicenseTitle"), true);
	  	frame = f;
	  	
	  	JPanel top = new JPanel();
	  	top.setLayout(new JCRowColLayout(1,1));
	  	licenceText = new JTextArea("",20,40);
	  	licenceText.setWrapStyleWord(true);
	  	licenceText.setLineWrap(true);
	  	// The text is read once here, so showing the dialog again shows the same text.
	  	licenceText.setText(getLicenseString());
	  	// allow the licence text to wrap
	  	top.add(new JScrollPane(licenceText,
	  		JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER));
	  	
	  	JPanel bottom = new JPanel();
	  	bottom.setLayout(new JCRowColLayout(1,1));
	  	closeButton = new JButton(DialogManager.getDialogString("LicenseClose"));
	  	
		bottom.add(closeButton);
	  	closeButton.addActionListener(this);
	  	
	  	JPanel whole = new JPanel();
	  	whole.setLayout(new JCRowColLayout(2,1));
		whole.add(top);
		whole.add(bottom);
				
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(whole, "Center");
		
		addWindowListener(this);
	  	pack();
	  }
	  
	public String getLicenseString() {
	  	Locale locale = AppletApplicationCoordinator.getLocale();
	  
	  	if (rb == null) {
	  		// Only the key lookup below falls back. A getBundle failure here propagates out of
	  		// this method and the constructor.
	  		rb = ResourceBundle.getBundle("resources/gui/license",locale);
	  	}
	
	try {
	  	return(rb.getString("LicenseText"));
		} catch (MissingResourceException e) {
		  	// Fall back to the default locale's text.
	   	return getDefaultLicenseString();
	}
 
	}
	
	public String getDefaultLicenseString() {
	try {
	  	return(defRb.getString("LicenseText"));
		} catch (MissingResourceException e) {
	   	// Returns empty text when even the US bundle lacks the key.
	   	return "";
	}
 
	}
	  
	  public void actionPerformed(ActionEvent event){
		    if (event.getSource() == closeButton){
			  // The dialog is hidden, not disposed, so run can show it again.
			  setVisible(false);
			}
	  }
	  
	  public void windowActivated(WindowEvent event) {}
	  
	  public void windowClosed(WindowEvent event) {}
	  
	  public void windowClosing(WindowEvent event) {
	  	setVisible(false);
	  }
	  
      public void windowDeactivated(WindowEvent event) {}
      public void windowDeiconified(WindowEvent event) {}
      public void windowIconified(WindowEvent event) {}
      public void windowOpened(WindowEvent event) {}
	  
	  @Override
	  public void run(GeomPanel gp, Object data) {
			// The data argument is ignored.
			run(gp);
	  }
	  
	  /* Position the dialog relative to the panel's frame and show it. */ 
	  
	  @Override
	  public void run (GeomPanel gp) {
		Frame frame = gp.getFrame();
		if (frame != null) {
			Rectangle r = frame.getBounds();
			// A frame at (100, 50) that is 900 by 600 puts the dialog at (400, 350). With no
			// frame, the dialog keeps its previous location.
			setLocation(r.x+(int)(r.width/3.), r.y+(int)(r.height/2.));
		  }
		if (firstTime == true) { pack(); firstTime = false; }
		setVisible(true);
	}	


	/**
	 * run takes the frame from the panel, not from this field.
	 */
	public void freeGeomFrameRefs() { frame = null; }
	  
	} // end of LicenseDialog class
