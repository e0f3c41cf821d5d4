package jclass;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * The <CODE>JCRowColLayout</CODE> class lays out the components of a container in rows and
 * columns, filled row by row in the order the components were added.
 * <P>
 * Unlike <CODE>GridLayout</CODE>, the cells are not all the same size: each row is as tall as the
 * tallest component in it and each column as wide as the widest component in it. The preferred
 * (minimum) size is the sum of the column widths plus <VAR>hgap</VAR> between columns, by the sum
 * of the row heights plus <VAR>vgap</VAR> between rows, plus the container's insets. Invisible
 * components keep their cell but do not size it.
 * <P>
 * A count of -1 means "as many as the components need": <CODE>(1, -1)</CODE> is one row with a
 * column per component, <CODE>(-1, 1)</CODE> one column with a row per component. When both counts
 * are given and there are more components than cells, rows are added.
 * <P>
 * Each component fills its cell. When the container is larger or smaller than the preferred size,
 * the difference is shared among the rows (columns) in proportion to their preferred heights
 * (widths).
 * <P>
 * Example:
 * <BLOCKQUOTE><PRE>
 *       panel.setLayout(new JCRowColLayout(2, 4, 1, 1));   // 2 rows, 4 columns, 1 pixel gaps
 * </PRE></BLOCKQUOTE>
 */

public class JCRowColLayout implements LayoutManager {
	int rows;
	int cols;
	int hgap;
	int vgap;

	/**
	  * Creates a layout of <VAR>rows</VAR> rows and <VAR>cols</VAR> columns, without gaps.
	  * Either count may be -1: as many as the components need.
	  */
	public JCRowColLayout(int rows, int cols) {
		this(rows, cols, 0, 0);
	}

	/**
	  * Creates a layout of <VAR>rows</VAR> rows and <VAR>cols</VAR> columns, with <VAR>hgap</VAR>
	  * pixels between columns and <VAR>vgap</VAR> pixels between rows.
	  * Either count may be -1: as many as the components need.
	  */
	public JCRowColLayout(int rows, int cols, int hgap, int vgap) {
		this.rows = rows;
		this.cols = cols;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		return layoutSize(parent, true);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return layoutSize(parent, false);
	}

	public void layoutContainer(Container parent) {
		synchronized (parent.getTreeLock()) {
			int n = parent.getComponentCount();
			int[] grid = grid(n);
			int[] widths = new int[grid[1]];
			int[] heights = new int[grid[0]];
			measure(parent, grid[1], widths, heights, true);

			Insets in = parent.getInsets();
			int[] xs = edges(widths, in.left, parent.getWidth() - in.left - in.right, hgap);
			int[] ys = edges(heights, in.top, parent.getHeight() - in.top - in.bottom, vgap);
			for (int i = 0; i < n; i++) {
				// Cells are filled row by row: component i goes to row i / cols, column i % cols.
				int r = i / grid[1], c = i % grid[1];
				// The edges leave out the gaps, so the gaps before this cell are added back here.
				// The size is the difference between the next edge and this one.
				int x = xs[c] + c * hgap, y = ys[r] + r * vgap;
				parent.getComponent(i).setBounds(x, y, xs[c + 1] - xs[c], ys[r + 1] - ys[r]);
			}
		}
	}

	/** The preferred or minimum size: column widths and row heights, gaps and insets. */
	private Dimension layoutSize(Container parent, boolean preferred) {
		synchronized (parent.getTreeLock()) {
			int[] grid = grid(parent.getComponentCount());
			int[] widths = new int[grid[1]];
			int[] heights = new int[grid[0]];
			measure(parent, grid[1], widths, heights, preferred);

			Insets in = parent.getInsets();
			// Gaps lie only between columns; Math.max keeps an empty grid from giving a negative
			// gap total.
			int w = in.left + in.right + sum(widths) + hgap * Math.max(0, widths.length - 1);
			int h = in.top + in.bottom + sum(heights) + vgap * Math.max(0, heights.length - 1);
			return new Dimension(w, h);
		}
	}

	/** The number of rows and columns for <VAR>n</VAR> components: {rows, cols}. */
	private int[] grid(int n) {
		int r = rows, c = cols;
		// With neither count given, all components go in one row. An empty container gives a 0 by
		// 0 grid.
		if (r < 1 && c < 1) {
			r = n > 0 ? 1 : 0;
			c = n;
		}
		else if (r < 1)
			r = (n + c - 1) / c;
		else if (c < 1)
			c = (n + r - 1) / r;
		else if (n > r * c)
			r = (n + c - 1) / c;
		return new int[] { r, c };
	}

	/** Sets each column width to its widest component and each row height to its tallest. */
	private static void measure(Container parent, int cols, int[] widths, int[] heights, boolean preferred) {
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component comp = parent.getComponent(i);
			// An invisible component still takes its index, so later components do not move to
			// other cells.
			if (!comp.isVisible())
				continue;
			Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			int r = i / cols, c = i % cols;
			widths[c] = Math.max(widths[c], d.width);
			heights[r] = Math.max(heights[r], d.height);
		}
	}

	/**
	 * The start of each row (column) without its gaps, plus the end of the last: <VAR>space</VAR>
	 * less the gaps is shared in proportion to the wanted <VAR>sizes</VAR> (equally if all are 0).
	 */
	private static int[] edges(int[] sizes, int start, int space, int gap) {
		int k = sizes.length;
		// When the gaps take more than the space, the cells get no room at all, not a negative
		// size.
		int avail = Math.max(0, space - gap * Math.max(0, k - 1));
		int total = sum(sizes);
		int[] edges = new int[k + 1];
		long cum = 0;
		for (int i = 0; i <= k; i++) {
			// Each edge is scaled from the running total, so rounding does not add up and the last
			// edge is always start + avail. For sizes {10, 30} and avail 80 the edges are 0, 20,
			// 80. If all sizes are 0 the shares are equal: 0, 40, 80. The long type keeps cum *
			// avail from overflowing.
			edges[i] = start + (int) (total > 0 ? cum * avail / total : (long) i * avail / Math.max(1, k));
			if (i < k)
				cum += sizes[i];
		}
		return edges;
	}

	private static int sum(int[] values) {
		int s = 0;
		for (int v : values)
			s += v;
		return s;
	}
}
