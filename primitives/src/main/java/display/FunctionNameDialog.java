package display;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name of a function made from a Calculator expression.
 * After the dialog closes, fName holds the name, or null if the user
 * cancelled.
 */
public class FunctionNameDialog extends OkayDialog {

	/** the chosen name, null if cancelled */
	public String fName = null;

	private JTextField nameField = new JTextField(12);

	public FunctionNameDialog() {
		// The cast picks the Frame constructor.
		this((Frame) null);
	}

	public FunctionNameDialog(Frame f) {
		super(f, DialogManager.getDialogString("FuncNameTitle"), true);
		JPanel centerPanel = new JPanel(new FlowLayout());
		centerPanel.add(new JLabel(DialogManager.getDialogString("FuncNameLabel")));
		nameField.addKeyListener(this);
		centerPanel.add(nameField);
		setSelectOnFocus(nameField);
		setInitialFocusComponent(nameField);
		contentPane.add("Center", centerPanel);
	}

	public void run(GeomPanel gp) {
		// Cleared before each showing, so a name from an earlier run can't come back after a
		// cancel.
		fName = null;
		nameField.setText("");
		super.run(gp);
	}

	/** takes the name; an empty name is refused and the dialog stays open */
	public void performOkay() {
		String name = nameField.getText().trim();
		if (name.length() == 0) {
			showError(DialogManager.getErrorString("FuncNoName"));
			// Keeps the dialog open with fName still null.
			okayToClose = false;
			return;
		}
		fName = name;
	}

	public void performCancel() {
		fName = null;
	}
}
