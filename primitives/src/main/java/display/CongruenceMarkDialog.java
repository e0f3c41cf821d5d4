/*
 * A modal dialog that asks for the number of congruence marks. checkInt parses the field into
 * numMarks, and hasValidInt tells the caller whether the dialog closed with an accepted positive
 * integer.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

public class
CongruenceMarkDialog extends OkayDialog {
	/**
	 * Holds the last parsed value. A parse failure resets it to 1, but zero is stored as parsed
	 * before it is rejected.
	 */
	public int		numMarks		= 1;

	public boolean	hasValidInt	= false;

	public JTextField numField	= new JTextField(5);

	public CongruenceMarkDialog() {
		this((Frame) null);
	}

	public CongruenceMarkDialog(Frame f) {
		super(f, DialogManager.getDialogString("CongMarkTitle"), true);
		JPanel centerPanel = new JPanel();
		JPanel numMarkPanel = new JPanel();
		numMarkPanel.setLayout(new JCRowColLayout(1, 2));
		numMarkPanel.add(new JLabel(DialogManager.getDialogString("CongMarkField")));
		numMarkPanel.add(numField);
		centerPanel.add(numMarkPanel);
		numField.addKeyListener(this);
		setSelectOnFocus(numField);
		setInitialFocusComponent(numField);
		contentPane.add("Center", centerPanel);
	}

	/**
	 * On OK, a bad entry shows an error and keeps the dialog open. Unlike the Enter path, this
	 * path does not call performOkay before hiding.
	 */
	public void actionPerformed(ActionEvent event) {
		String cmdName = event.getActionCommand();
		if (event.getSource() == okayButton) {
			if (!checkInt()) {
				showError(DialogManager.getErrorString("PosInt"));
				return;
			}
			hasValidInt = true;
			setVisible(false);
		}
		else if (event.getSource() == cancelButton) {
			numField.setText("");
			performCancel();
			hasValidInt = false;
			setVisible(false);
		}
		else {
			hasValidInt = false;
		}
	}

	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		char keyChar = event.getKeyChar();
		switch (keyCode) {
			case KeyEvent.VK_ENTER:
				if (!checkInt()) {
					showError(DialogManager.getErrorString("PosInt"));
					return;
				}
				performOkay();
				hasValidInt = true;
				setVisible(false);
		}
	}

	public void run(GeomPanel gp) {
		if (gp == null) return;
		this.gp = gp;
		// Each run starts with an empty field and no valid value, so a stale count is never
		// reported as accepted.
		numField.setText("");
		hasValidInt = false;
		super.run(gp);
	}

	public boolean checkInt() {
		String numStr = numField.getText();
		// Empty text and any minus sign are rejected before parsing. For example, "0" parses and
		// then fails the positive test, and "abc" throws and resets numMarks to 1.
		if (numStr.equals("") || (numStr.indexOf("-") > -1)) return false;
		try {
			numMarks = Integer.parseInt(numStr);
			if (numMarks <= 0) return false;
		} catch (NumberFormatException e) {
			numMarks = 1;
			return false;
		}
		return true;
	}

	public void freeGeomFrameRefs() {
		super.freeGeomFrameRefs();
	}
}
