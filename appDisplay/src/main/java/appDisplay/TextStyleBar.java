package appDisplay;

import display.GeomPanel;
import display.TextBoxStyleToolBar;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import primitives.TextBox;

/**
 * The style tool bar of a geometry window: it works on the text box being edited
 * with the Text tool (GeomPanel.currentTextBox), showing the style of the text at
 * its caret and setting the style of its selected text. With no text box being
 * edited it is disabled.
 */
public class TextStyleBar extends TextBoxStyleToolBar implements PropertyChangeListener, CaretListener {

	private TextBox textBox = null;

	public TextStyleBar(Frame frame, GeomPanel gp) {
		super(frame);
		setFloatable(false);
		setEnabledAll(false);
		// Only changes of the "currentTextBox" property reach propertyChange.
		gp.addPropertyChangeListener("currentTextBox", this);
	}

	/** The text box being edited changed. */
	public void propertyChange(PropertyChangeEvent e) {
		// Detaches from the previous pane so its caret moves no longer update the bar.
		if (textBox != null)
			textBox.getTextPane().removeCaretListener(this);
		// A null new value means no text box is being edited.
		textBox = (TextBox) e.getNewValue();
		if (textBox != null) {
			textBox.getTextPane().addCaretListener(this);
			showStyle();
		}
		// Enabled exactly while a text box is being edited.
		setEnabledAll(textBox != null);
	}

	/** The caret of the text box moved: show the style there. */
	public void caretUpdate(CaretEvent e) {
		// Caret events come only from the attached pane, so textBox is not null here.
		showStyle();
	}

	private void showStyle() {
		freeze(); // setting the buttons must not restyle the text
		setStyleFromTextBox(textBox);
		unfreeze();
	}

	private void setEnabledAll(boolean on) {
		Component[] parts = getComponents();
		for (int i = 0; i < parts.length; i++)
			parts[i].setEnabled(on);
	}
}
