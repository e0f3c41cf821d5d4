package display;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JComponent;

/**
 * Shows the pages of a Pageable as they will be printed, one under the
 * other, at a scale (1.0 = actual size) and in portrait or landscape
 * orientation.  Used by the PrintPreviewDialog.
 */
public class Preview extends JComponent {

	/**
	 * Pixels of gray left above, below and to the left of the pages and between them; the right
	 * margin is added only in getPreferredSize.
	 */
	private static final int PAGE_SPACING = 10;   // space around and between pages

	private Pageable pageable;
	private double scale;

	public Preview(Pageable pageable, double scale) {
		this.pageable = pageable;
		this.scale = scale;
		setBackground(Color.gray);
	}

	public void setScale(double scale) {
		this.scale = scale;
		revalidate();
		repaint();
	}

	/**
	 * PageFormat.PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE: the orientation of the
	 * pages of the pageable, so that they print as they are previewed.
	 */
	public void setOrientation(int orientation) {
		// Orientation swaps page width and height, so the preferred size changes; hence revalidate
		// as well as repaint.
		for (int i = 0; i < getNumPages(); i++)
			pageable.getPageFormat(i).setOrientation(orientation);
		revalidate();
		repaint();
	}

	private int getNumPages() {
		int n = pageable.getNumberOfPages();
		// An unknown page count is treated as one page, so only page 0 is laid out and painted.
		return (n == Pageable.UNKNOWN_NUMBER_OF_PAGES) ? 1 : n;
	}

	public Dimension getPreferredSize() {
		int w = 0;
		int h = PAGE_SPACING;
		for (int i = 0; i < getNumPages(); i++) {
			PageFormat format = pageable.getPageFormat(i);
			w = Math.max(w, (int) (format.getWidth() * scale));
			h += (int) (format.getHeight() * scale) + PAGE_SPACING;
		}
		// For example, two 612x792 pages at scale 0.5 give 306 + 2*10 = 326 wide and 10 + 2*(396 +
		// 10) = 822 high.
		return new Dimension(w + 2 * PAGE_SPACING, h);
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		int y = PAGE_SPACING;
		for (int i = 0; i < getNumPages(); i++) {
			PageFormat format = pageable.getPageFormat(i);
			int w = (int) (format.getWidth() * scale);
			int h = (int) (format.getHeight() * scale);
			g.setColor(Color.white);
			g.fillRect(PAGE_SPACING, y, w, h);
			g.setColor(Color.black);
			g.drawRect(PAGE_SPACING, y, w, h);

			// The copy is clipped to the page rectangle with its origin at the page corner, and
			// the scale is applied after, so the printable draws in page units.
			Graphics2D g2 = (Graphics2D) g.create(PAGE_SPACING, y, w, h);
			g2.scale(scale, scale);
			Printable printable = pageable.getPrintable(i);
			try {
				printable.print(g2, format, i);
			} catch (PrinterException e) {
				// leave the page blank
			}
			// Only the copy is disposed; g is still needed for the next page.
			g2.dispose();
			y += h + PAGE_SPACING;
		}
	}
}
