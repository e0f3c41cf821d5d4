/*
 * Common base for the program's dialogs, holding the owning GeomPanel, the frame and three status
 * flags. run(gp) places the dialog over the panel's frame, packs it only on its first display,
 * then shows it and brings it to the front. Errors appear in a message box, prefixed with the base
 * error string.
 */
package display;

import java.awt.Frame;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class BaseDialog extends JDialog {

	public GeomPanel gp;
	public Frame frame;
	public boolean firstTime;
	public boolean lostFocus;
	public boolean okayToClose;

	public BaseDialog(String title, boolean modal) {
		this((Frame) null, title, modal);
	}

	public BaseDialog(Frame f, boolean modal) {
		super(f, "", modal);
		gp = null;
		frame = null;
		firstTime = true;
		lostFocus = false;
		okayToClose = true;
	}

	public BaseDialog(Frame f, String title, boolean modal) {
		super(f, title, modal);
		gp = null;
		frame = null;
		firstTime = true;
		lostFocus = false;
		okayToClose = true;
	}

	public BaseDialog(GeomPanel gp) {
		this(gp, "", (Frame) null);
	}

	public BaseDialog(GeomPanel gp, String title, Frame f) {
		// Dialogs built from a panel are always non-modal.
		super(f, title, false);
		this.gp = gp;
		frame = null;
		firstTime = true;
		lostFocus = false;
		okayToClose = true;
	}

	public void run(GeomPanel gp) {
		frame = gp.getFrame();
		// Example: a frame at (100,50) sized 900x600 puts the dialog's corner at (400,350), a
		// third of the way across and halfway down.
		if (frame != null) {
			// place dialog over the GeomFrame
			Rectangle r = frame.getBounds();
			setLocation(r.x + (int) (r.width / (double) 3),
					r.y + (int) (r.height / (double) 2));
		}
		// Packing only once keeps whatever size the dialog has on later shows instead of snapping
		// back to its preferred size.
		if (firstTime) {
			pack();
			firstTime = false;
		}
		setVisible(true);
		toFront();
	}

	public void run(GeomPanel gp, Object data) {
		run(gp);
	}

	public void showError(String errStr) {
		displayErrorString(DialogManager.getErrorString("Base") + " " + errStr);
	}

	public void displayErrorString(String str) {
		JOptionPane.showMessageDialog(this, str, "", JOptionPane.ERROR_MESSAGE);
	}
}
