package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

/**
* <pre>
* Used for choosing the translate type (rectangular or polar).
* Constructed by setting parent frame, which can be null,
* and the geometry type, which selects the label of the first choice.
*
* See Also: Dialog, Frame //
* </pre>
*/
public class TranslateTypeDialog extends OkayDialog {

	// Checkboxes
	public JCheckBox rectangularCheck;
	public JCheckBox polarCheck;
	public ButtonGroup typeGroup = new ButtonGroup();
	public JLabel topLabel;

	public TranslateTypeDialog(int type) {
		this((Frame) null,type);
	}
	
	/**
	* Constructor for a TranslateTypeDialog
	**/	
	public TranslateTypeDialog(Frame f,int type) {
		super(f,DialogManager.getDialogString("TranslateTypeTitle"), true);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new JCRowColLayout(3, 1));

		// The empty label fills the first of the three rows.
		topLabel = new JLabel("");	
		
		// Type 0 uses the rectangular label, any other type the non-Euclidean one
		if (type == 0) {
			rectangularCheck = new JCheckBox(DialogManager.getDialogString("TranslateTypeRect"));
		} else {
			rectangularCheck = new JCheckBox(DialogManager.getDialogString("TranslateTypeNoneuclid"));
		}
		polarCheck = new JCheckBox(DialogManager.getDialogString("TranslateTypePolar"));

		// Both boxes share one ButtonGroup, so selecting one clears the other and they behave as
		// radio buttons.
		typeGroup.add(rectangularCheck);
		typeGroup.add(polarCheck);
		
		rectangularCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only a user click sets translateType; the preset selection below fires no action
				// event, so translateType keeps its earlier value until the user picks.
				gp.translateType = 0;
			}
		});
		
		polarCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gp.translateType = 1;
			}
		});

		rectangularCheck.setSelected(true);
		polarCheck.setSelected(false);
		
		centerPanel.add(topLabel);
		centerPanel.add(rectangularCheck);
		centerPanel.add(polarCheck);
		
		rectangularCheck.addKeyListener(this);
		polarCheck.addKeyListener(this);
		
		contentPane.add("Center", centerPanel);
		
	}
}
