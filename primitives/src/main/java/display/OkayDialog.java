package display;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A dialog with Okay and Cancel buttons at the bottom. Subclasses put their
 * panel in the center of contentPane and override performOkay() (and
 * performCancel() where a cancel must undo something). Return in a field
 * works as Okay, Escape as Cancel.
 */
public class OkayDialog extends BaseDialog implements ActionListener, KeyListener, WindowListener, Runnable {

	public Container contentPane;
	public JButton okayButton;
	public JButton cancelButton;
	/** the panel at the bottom holding the Okay and Cancel buttons (subclasses may add buttons) */
	public JPanel bottomButtonsPanel;

	/** the component that gets the focus each time the dialog is shown */
	public Component initialFocusComponent = null;

	public OkayDialog(Frame f, String title, boolean modal) {
		super(f, title, modal);

		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		okayButton = new JButton(DialogManager.getDialogString("OkayButtonLabel"));
		cancelButton = new JButton(DialogManager.getDialogString("CancelButtonLabel"));
		okayButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// The buttons listen for keys too, so Return and Escape work while a button has the focus.
		// A text field needs its own addKeyListener(this).
		okayButton.addKeyListener(this);
		cancelButton.addKeyListener(this);

		bottomButtonsPanel = new JPanel();
		bottomButtonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		bottomButtonsPanel.add(okayButton);
		bottomButtonsPanel.add(cancelButton);
		contentPane.add("South", bottomButtonsPanel);

		addWindowListener(this);
	}

	/** Applies the values of the dialog. */
	public void performOkay() {
	}

	/** Takes back what the dialog did while it was open. */
	public void performCancel() {
	}

	/** Closes the dialog without applying it (window closing). */
	public void performClose() {
		// Closing the window acts like Cancel, so whatever the dialog did while open is taken
		// back.
		performCancel();
		setVisible(false);
	}

	/** Okay: applies the values, then hides the dialog unless performOkay found a bad value (okayToClose false). */
	public void doOkay() {
		// Reset before every performOkay, so a refusal on an earlier press does not keep the
		// dialog open. A subclass sets it false to keep the dialog open.
		okayToClose = true;
		performOkay();
		if (okayToClose) {
			setVisible(false);
		}
	}

	/** Cancel: takes back what the dialog did and hides it. */
	public void doCancel() {
		performCancel();
		setVisible(false);
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == okayButton) {
			doOkay();
		} else if (event.getSource() == cancelButton) {
			doCancel();
		}
	}

	/** Return works as Okay, Escape as Cancel. */
	public void handleKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_ENTER:
			// Return means Okay wherever the key listener is attached, even on the Cancel button.
			doOkay();
			break;
		case KeyEvent.VK_ESCAPE:
			doCancel();
			break;
		default:
			break;
		}
	}

	public void keyPressed(KeyEvent event) {
		handleKeyEvent(event);
	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	/** The text of the field is selected whenever it gets the focus. */
	public void setSelectOnFocus(final JTextField field) {
		field.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				field.selectAll();
			}
		});
	}

	public void setInitialFocusComponent(Component c) {
		initialFocusComponent = c;
	}

	/** Shows the dialog for the given panel. */
	public void run(GeomPanel gp) {
		// Remembered so that run() can show the dialog again on the same panel.
		this.gp = gp;
		if (initialFocusComponent != null) {
			final Component c = initialFocusComponent;
			// runs once the (modal) dialog is showing
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					c.requestFocusInWindow();
				}
			});
		}
		super.run(gp);
	}

	/** Shows the dialog again for the panel it last ran on. */
	public void run() {
		// Does nothing before the first run(gp) or after freeGeomFrameRefs().
		if (gp != null) {
			run(gp);
		}
	}

	/** Frees the data the dialog holds on the objects it showed. */
	public void freeComponents() {
	}

	/** Frees the references to the panel and the frame (a window closed). */
	public void freeGeomFrameRefs() {
		gp = null;
		frame = null;
	}

	public void windowClosing(WindowEvent e) {
		performClose();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
