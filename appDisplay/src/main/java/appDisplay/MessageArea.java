package appDisplay;

import display.DialogManager;
import display.GeomToolManager;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The message line at the bottom of a geometry window: the tools say there
 * what they expect next, and moving the mouse over a tool button shows its help.
 */
public class MessageArea extends JPanel {

	/**
	 * A single space keeps the line its height before any message is set.
	 */
	private JLabel messageLabel = new JLabel(" ");

	/** the memory report shown with the help of the info tool (see WindowManager.updateMemoryUsage) */
	public String memoryStr = "";

	public MessageArea() {
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		messageLabel.setFont(DialogManager.getFont("MessageAreaFont"));
		add(messageLabel, BorderLayout.CENTER);
	}

	public void setMessage(String str) {
		// an empty label would collapse the line
		messageLabel.setText((str == null || str.length() == 0) ? " " : str);
	}

	/** Shows the help of the tool with the given id (the tool tip of its button or menu label). */
	public void showHelpOnButton(int toolId) {
		// With no help for the tool, the current message stays.
		String help = GeomToolManager.getToolHelp(toolId);
		if (help != null) {
			setMessage(help);
		}
	}

	/** The mouse is over the info tool: show its help with the memory report. */
	public void startHelpOnInfo() {
		// 10 is the info tool's id, the same mode ToolFrame's info button sets.
		showHelpOnButton(10);
		// Appends to whatever the label shows, so with no help text the memory report follows the
		// previous message.
		setMessage(messageLabel.getText() + "   " + memoryStr);
	}

	public void stopHelpOnInfo() {
		setMessage("");
	}
}
