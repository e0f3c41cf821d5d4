package display;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that is a filled rectangle of one color with a thin dark
 * border; used by the ColorButtons of a ColorBar.
 */
public class ColorIcon implements Icon {

	private Color color;
	private int width;
	private int height;

	public ColorIcon(Color c, int width, int height) {
		color = c;
		this.width = width;
		this.height = height;
	}

	public void setColor(Color c) {
		color = c;
	}

	public Color getColor() {
		return color;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (color != null) {
			g.setColor(color);
			g.fillRect(x, y, width, height);
		}
		// The border is drawn even when color is null, so a cleared icon still shows an empty
		// frame.
		g.setColor(Color.darkGray);
		// drawRect covers width + 1 by height + 1 pixels, so taking one off keeps the border
		// inside the icon's area.
		g.drawRect(x, y, width - 1, height - 1);
	}

	public void freeComponents() {
		color = null;
	}
}
