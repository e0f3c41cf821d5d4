/*
 * A toggle button that shows a square colour swatch and lets the user replace its colour through a
 * colour-chooser dialog when the button is pressed with Control held. A colour that actually
 * changes is flagged on the button and reported to the owning ColorBar.
 */
package display;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JColorChooser;
import javax.swing.JToggleButton;

class ColorButton
	extends JToggleButton implements MouseListener {
	private Color	color;
	private ColorIcon cIcon;
	private int		sideLength;
	private ColorBar	cb;
	private boolean	colorChanged = false;

	public ColorButton(Color c, int sideLength, ColorBar cb) {
		super("");
		this.sideLength = sideLength;
		this.cb = cb;
		this.color = c;
		cIcon = new ColorIcon(c, sideLength, sideLength);
		setIcon(cIcon);
		setMargin(new Insets(0, 0, 0, 0));
		addMouseListener(this);
	}

	public void mousePressed(MouseEvent e) {
		// Presses without Control return at once, so the button keeps its ordinary toggle
		// behaviour and no dialog opens.
		if (!e.isControlDown()) return; // if key is not pressed, return
		Color oldColor = color;
		color = JColorChooser.showDialog(this, DialogManager.getMiscString("CbColorEdit"),
						 getBackground());
		// The chooser returns null when cancelled, so the old colour is restored; this keeps color
		// non-null for the equals test below.
		if (color == null) {
			color = oldColor;
		}
		else {
			cIcon.setColor(color);
			repaint();
		}
		if (!color.equals(oldColor))
			this.setColorChanged(true);
	}

	public void mouseReleased(MouseEvent event) {}

	public void mouseClicked(MouseEvent event) {}

	public void mouseExited(MouseEvent event) {}

	public void mouseEntered(MouseEvent event) {}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
		cIcon.setColor(color);
	}

	/**
	 * Setting the flag to true also marks the whole bar as altered; setting it to false clears
	 * only this button's flag, not the bar's.
	 */
	public void setColorChanged(boolean val) {
		colorChanged = val;
		if (colorChanged)
			cb.setColorButtonsAltered(true);
	}

	public boolean getColorChanged() {
		return colorChanged;
	}

	public void freeComponents() {
		cb = null;
		cIcon.freeComponents();
		cIcon = null;
		color = null;
	}
}
