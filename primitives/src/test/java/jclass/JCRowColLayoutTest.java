/*
 * Checks the grid layout's sizes. Each column is as wide as its widest component and each row as
 * tall as its tallest. Gaps sit between cells and the container's insets go around them. A count
 * of -1 lets that dimension grow to fit the components.
 */
package jclass;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

class JCRowColLayoutTest {

	/**
	 * Gives a component with a fixed preferred size for the layout to measure.
	 */
	private static JPanel box(int w, int h) {
		JPanel p = new JPanel();
		p.setPreferredSize(new Dimension(w, h));
		return p;
	}

	@Test
	void rowsTakeTheTallestAndColumnsTheWidestComponent() {
		// Components fill the grid row by row, so row one holds 0 and 1 and row two holds 2 and 3.
		// The sizes show a gap of 2 across and 3 down.
		JPanel panel = new JPanel(new JCRowColLayout(2, 2, 2, 3));
		panel.setBorder(new EmptyBorder(1, 2, 3, 4)); // top, left, bottom, right
		panel.add(box(10, 5));
		panel.add(box(30, 7));
		panel.add(box(20, 12));
		panel.add(box(5, 3));

		// columns 20 and 30 wide, rows 7 and 12 high
		assertEquals(new Dimension(2 + 20 + 2 + 30 + 4, 1 + 7 + 3 + 12 + 3), panel.getPreferredSize());

		panel.setSize(panel.getPreferredSize());
		panel.doLayout();
		assertEquals(new Rectangle(2, 1, 20, 7), panel.getComponent(0).getBounds());
		// x = left inset 2 + column 20 + gap 2 = 24.
		assertEquals(new Rectangle(24, 1, 30, 7), panel.getComponent(1).getBounds());
		assertEquals(new Rectangle(2, 11, 20, 12), panel.getComponent(2).getBounds());
		assertEquals(new Rectangle(24, 11, 30, 12), panel.getComponent(3).getBounds());
	}

	@Test
	void minusOneMeansAsManyAsTheComponentsNeed() {
		// With no gaps in the two-argument form the width is 10 + 20 + 30 = 60.
		JPanel row = new JPanel(new JCRowColLayout(1, -1));
		row.add(box(10, 5));
		row.add(box(20, 8));
		row.add(box(30, 6));
		assertEquals(new Dimension(60, 8), row.getPreferredSize());

		// Column widths are max(10, 30, 4) = 30 and max(20, 7) = 20; row heights are 8, 9 and 4.
		JPanel twoColumns = new JPanel(new JCRowColLayout(-1, 2, 1, 1));
		twoColumns.add(box(10, 5));
		twoColumns.add(box(20, 8));
		twoColumns.add(box(30, 6));
		twoColumns.add(box(7, 9));
		twoColumns.add(box(4, 4));
		// 5 components in 2 columns make 3 rows
		assertEquals(new Dimension(30 + 1 + 20, 8 + 1 + 9 + 1 + 4), twoColumns.getPreferredSize());
	}
}
