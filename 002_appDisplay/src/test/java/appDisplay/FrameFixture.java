package appDisplay;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import display.GeomPanel;

/**
 * Test helper: a geometry window opened the way the program opens it, worked the way a user works
 * it: tool buttons, presses, drags and clicks on the canvas at world coordinates, menu items by key.
 */
public class FrameFixture {
	public final GeomFrame gf;
	public final GeomPanel gp;

	public FrameFixture(int geomType) throws Exception {
		GeomFrame[] f = new GeomFrame[1];
		onEdt(() -> f[0] = new WindowManager().newWindow(geomType));
		gf = f[0];
		gp = gf.gp;
	}

	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** a number computed on the event thread (the expression kernel is shared with the painting) */
	public static double valueOnEdt(java.util.function.DoubleSupplier s) throws Exception {
		double[] v = new double[1];
		onEdt(() -> v[0] = s.getAsDouble());
		return v[0];
	}

	/** the canvas pixel of the world point (x, y) */
	public Point pixel(double x, double y) {
		Point2D p = gp.canvas.coordXfrm.transform(new Point2D.Double(x, y), null);
		return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}

	private void mouse(int id, Point p, int modifiers, int clicks) throws Exception {
		Component c = gp.canvas;
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				modifiers, p.x, p.y, clicks, false, MouseEvent.BUTTON1)));
	}

	/** press, then release at the same place (a click), with shift held if asked */
	public void click(double x, double y, boolean shift) throws Exception {
		Point p = pixel(x, y);
		int mod = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
		mouse(MouseEvent.MOUSE_PRESSED, p, mod, 1);
		mouse(MouseEvent.MOUSE_RELEASED, p, mod, 1);
		mouse(MouseEvent.MOUSE_CLICKED, p, mod, 1);
	}

	public void click(double x, double y) throws Exception {
		click(x, y, false);
	}

	/** press at (x1, y1), drag in steps to (x2, y2) and release there */
	public void drag(double x1, double y1, double x2, double y2) throws Exception {
		int mod = InputEvent.BUTTON1_DOWN_MASK;
		mouse(MouseEvent.MOUSE_PRESSED, pixel(x1, y1), mod, 1);
		for (int i = 1; i <= 4; i++)
			mouse(MouseEvent.MOUSE_DRAGGED, pixel(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4), mod, 0);
		mouse(MouseEvent.MOUSE_RELEASED, pixel(x2, y2), mod, 1);
	}

	/** runs the menu item of the menu bar whose key (action command) is given */
	public void menu(String key) throws Exception {
		JMenuItem mi = find(gf.getJMenuBar(), key);
		if (mi == null)
			throw new IllegalArgumentException("no menu item " + key);
		onEdt(() -> mi.doClick(0));
	}

	private static JMenuItem find(MenuElement m, String key) {
		for (MenuElement e : m.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof JMenu) && key.equals(((JMenuItem) e).getActionCommand()))
				return (JMenuItem) e;
			JMenuItem found = find(e, key);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * After an action that may show a modal message (queued with invokeLater): the message of the
	 * message dialog shown, which is closed, or null when none is shown.
	 */
	public static String closeMessageDialog() throws Exception {
		onEdt(() -> { });
		String[] msg = { null };
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					msg[0] = "" + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					w.dispose();
				}
		});
		onEdt(() -> { });
		return msg[0];
	}

	public void close() throws Exception {
		onEdt(gf::dispose);
	}
}
