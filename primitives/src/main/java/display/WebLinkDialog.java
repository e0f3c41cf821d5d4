package display;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

/**
* <pre>
* Used for getting attributes for Web Link Editor Tool
*
* See Also: Dialog, Frame //
* </pre>
*/
public class WebLinkDialog extends OkayDialog {

	// Input fields
	public JTextField entry1Field = new JTextField(20);
	public JTextField entry2Field = new JTextField(20);

	public boolean hasValidData = false;

	public String linkStr, urlStr;
	
	/**
	* Constructor for an WebLinkDialog
	**/	
	public WebLinkDialog() {
		this((Frame) null);
	}
	
	public WebLinkDialog(Frame f) {
		super(f,DialogManager.getDialogString("WebLinkTitle"), true);

		// Get center panel
		JPanel centerPanel = new JPanel();
		// Two rows, each a label followed by its field.
		centerPanel.setLayout(new JCRowColLayout(2, 2));

		// Add entry fields and labels
		centerPanel.add(new JLabel(DialogManager.getDialogString("WebLinkText")));
		centerPanel.add(entry1Field);
		centerPanel.add(new JLabel(DialogManager.getDialogString("WebLinkUrl")));
		centerPanel.add(entry2Field);

		entry1Field.addKeyListener(this);
		entry2Field.addKeyListener(this);

		// Select field contents on focus; the first field gets initial focus
		this.setSelectOnFocus(entry1Field);	
		this.setSelectOnFocus(entry2Field);	
		this.setInitialFocusComponent(entry1Field);
		
		// Add it now
		contentPane.add("Center", centerPanel);
		
	}

	public void performOkay() {
		// Cleared first so an earlier success does not survive a later submit with an empty field.
		hasValidData = false;
		linkStr = entry1Field.getText();
		urlStr = entry2Field.getText();
		// Both strings must be non-empty; text is not trimmed, so spaces count as data.
		if (linkStr.length() > 0 &&
		    urlStr.length() > 0) {
			hasValidData = true;
		}
	}

	public void performCancel() {
		// linkStr and urlStr keep their last values, so callers must check hasValidData.
		hasValidData = false;
	}
}
