package display;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * The caret of the Calculator's expression area.  It blinks at the
 * given rate and stays visible when the text area loses the focus, so
 * the insertion point can still be seen while the calculator's buttons
 * are pressed.
 */
public class MyCaret extends DefaultCaret {

	public MyCaret(int rate) {
		super();
		setBlinkRate(rate);
	}

	/**
	 * Does not call super, which would hide the caret when the focus moves to a button.
	 */
	public void focusLost(FocusEvent e) {
		// keep showing where the next button press will insert
		setVisible(true);
	}
}
