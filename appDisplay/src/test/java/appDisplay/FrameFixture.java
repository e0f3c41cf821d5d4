package appDisplay;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import display.AffineTransformDialog;
import display.ConstructManager;
import display.DialogManager;
import display.GeomPanel;
import display.GeomPopupMenu;
import display.MenuManager;
import measure.PrimMeasure;
import primitives.LabeledPrimitive;
import primitives.PrimPoint;
import primitives.TextBox;
import transform.TransformDialog;

/**
 * Test helper: a geometry window opened the way the program opens it, worked the way a user works
 * it: tool buttons, presses, drags and clicks on the canvas at world coordinates, menu items by key.
 */
public class FrameFixture implements AutoCloseable {
	public final GeomFrame gf;
	public final GeomPanel gp;

	public FrameFixture(int geomType) throws Exception {
		GeomFrame[] f = new GeomFrame[1];
		// Built on the event thread through a new WindowManager, as the program opens a window.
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

	/** waits (up to 30 s) until the condition, checked on the event thread, holds */
	public static void await(BooleanSupplier cond) throws Exception {
		boolean[] ok = new boolean[1];
		// 600 tries 50 ms apart make the 30 s limit; each check runs on the event thread.
		for (int i = 0; i < 600 && !ok[0]; i++) {
			onEdt(() -> ok[0] = cond.getAsBoolean());
			if (!ok[0])
				Thread.sleep(50);
		}
		assertTrue(ok[0], "waited in vain");
	}

	/** the canvas pixel of the world point (x, y) */
	public Point pixel(double x, double y) {
		// coordXfrm maps world to canvas pixels; rounding, not truncation, picks the nearest
		// pixel.
		Point2D p = gp.canvas.coordXfrm.transform(new Point2D.Double(x, y), null);
		return new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}

	/** a mouse event on the canvas pixel: of the right button when the modifiers hold it, else of the left one */
	public void mouse(int id, Point p, int modifiers, int clicks) throws Exception {
		Component c = gp.canvas;
		// The button field must agree with the modifiers, or handlers that test either one see
		// different buttons.
		int button = (modifiers & InputEvent.BUTTON3_DOWN_MASK) != 0 ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				modifiers, p.x, p.y, clicks, false, button)));
	}

	/** press, then release at the same place (a click), with shift held if asked */
	public void click(double x, double y, boolean shift) throws Exception {
		Point p = pixel(x, y);
		int mod = InputEvent.BUTTON1_DOWN_MASK | (shift ? InputEvent.SHIFT_DOWN_MASK : 0);
		// Press, release and then clicked, the order AWT delivers for a click.
		mouse(MouseEvent.MOUSE_PRESSED, p, mod, 1);
		mouse(MouseEvent.MOUSE_RELEASED, p, mod, 1);
		mouse(MouseEvent.MOUSE_CLICKED, p, mod, 1);
	}

	public void click(double x, double y) throws Exception {
		click(x, y, false);
	}

	/** clicks the points (x, y pairs), the first alone and the others with shift: with the select tool, the selection */
	public void clickSelect(double... xy) throws Exception {
		// The first point gets no shift, which replaces the selection; the later ones add to it.
		for (int i = 0; i < xy.length; i += 2)
			click(xy[i], xy[i + 1], i > 0);
	}

	/** press at (x1, y1), drag in steps to (x2, y2) and release there */
	public void drag(double x1, double y1, double x2, double y2) throws Exception {
		int mod = InputEvent.BUTTON1_DOWN_MASK;
		mouse(MouseEvent.MOUSE_PRESSED, pixel(x1, y1), mod, 1);
		// Four motion steps, the last at the end point, so tools that follow the drag see movement
		// before the release.
		for (int i = 1; i <= 4; i++)
			mouse(MouseEvent.MOUSE_DRAGGED, pixel(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4), mod, 0);
		mouse(MouseEvent.MOUSE_RELEASED, pixel(x2, y2), mod, 1);
	}

	/** presses the button or menu item on the event thread, as a click does */
	public static void press(AbstractButton b) throws Exception {
		// doClick(0) fires the action with no visible press delay.
		onEdt(() -> b.doClick(0));
	}

	/** presses the button of the tool panel: a tool, or a construction of the palette */
	public void tool(Function<ToolFrame, AbstractButton> button) throws Exception {
		press(button.apply(gf.toolFrame));
	}

	/** the sides of the polygon through the points (x, y pairs), drawn with the segment tool */
	public void polygon(double... xy) throws Exception {
		tool(t -> t.segmentBtn);
		for (int i = 0; i < xy.length; i += 2)
			drag(xy[i], xy[i + 1], xy[(i + 2) % xy.length], xy[(i + 3) % xy.length]);
	}

	/** a text box made with the text tool at (x, y), the text typed into it */
	public TextBox textBox(double x, double y, String text) throws Exception {
		tool(t -> t.textBtn);
		click(x, y);
		TextBox tb = last(TextBox.class);
		// replaceSelection inserts at the caret, as typing does.
		onEdt(() -> tb.getTextPane().replaceSelection(text));
		return tb;
	}

	/** the objects are the selection, as the user's clicks make it (the palette follows it) */
	public void select(LabeledPrimitive... prims) throws Exception {
		onEdt(() -> {
			gp.clearSelectedPrimitives();
			for (LabeledPrimitive lp : prims)
				gp.addToSelectedPrimitives(lp);
			// Menu items and palette buttons pressed afterwards depend on the state this sets from
			// the selection.
			gp.checkConstructState();
		});
	}

	/** the object with the label */
	@SuppressWarnings("unchecked")
	public <T extends LabeledPrimitive> T prim(String label) {
		return (T) gp.canvas.getPrim(label);
	}

	/** the last object made in the window */
	public LabeledPrimitive last() {
		return (LabeledPrimitive) gp.canvas.prim_vector.lastElement();
	}

	/** the last object of the class made in the window, or null */
	public <T> T last(Class<T> c) {
		// The whole list is scanned and the latest match kept; the result is null when none
		// matches.
		T found = null;
		for (Object o : gp.canvas.prim_vector)
			if (c.isInstance(o))
				found = c.cast(o);
		return found;
	}

	/** the first point of the window at (x, y), within a pixel or two */
	public PrimPoint pointAt(double x, double y) {
		for (Object o : gp.canvas.prim_vector)
			if (o instanceof PrimPoint && Math.abs(((PrimPoint) o).getX() - x) < 0.05
					&& Math.abs(((PrimPoint) o).getY() - y) < 0.05)
				return (PrimPoint) o;
		return null;
	}

	/** the values typed into the fields of the transform dialog with the id, and its OK: the transform tool takes them */
	public void transformDialog(int id, String... entries) throws Exception {
		TransformDialog d = (TransformDialog) DialogManager.getDialog(id);
		onEdt(() -> {
			// The dialog is shared through DialogManager, so it is pointed at this window's panel
			// before OK.
			d.gp = gp;
			d.entry1Field.setText(entries[0]);
			if (entries.length > 1)
				d.entry2Field.setText(entries[1]);
			d.performOkay();
		});
	}

	/** the affine map (x, y) -> (a x + b y + e, c x + d y + f) of the name, defined in its dialog and applied to the selection */
	public void affineMap(String name, String... abcdef) throws Exception {
		AffineTransformDialog d = (AffineTransformDialog) DialogManager.getDialog(DialogManager.AFFINE_TRANSFORM_DIALOG);
		onEdt(() -> {
			d.gp = gp;
			JTextField[] fields = { d.aField, d.bField, d.cField, d.dField, d.eField, d.fField };
			for (int i = 0; i < 6; i++)
				fields[i].setText(abcdef[i]);
			d.nameField.setText(name);
			d.acceptedDefinition();
			// The map is defined first, then applied to the current selection.
			ConstructManager.constructAffine(gp);
		});
	}

	/** the value of the measure, brought up to date */
	public static double value(PrimMeasure m) throws Exception {
		onEdt(() -> m.update());
		return m.workingValue();
	}

	/** the text of the window's message area */
	public String message() throws Exception {
		String[] msg = new String[1];
		onEdt(() -> msg[0] = find(gf.messArea, JLabel.class, 0).getText());
		return msg[0];
	}

	/** runs the menu item of the menu bar whose key (action command) is given */
	public void menu(String key) throws Exception {
		JMenuItem mi = menuItem(gf.getJMenuBar(), key);
		if (mi == null)
			throw new IllegalArgumentException("no menu item " + key);
		press(mi);
	}

	private static JMenuItem menuItem(MenuElement m, String key) {
		for (MenuElement e : m.getSubElements()) {
			// A JMenu is never the item found, but its items are searched; the first match depth
			// first wins.
			if (e instanceof JMenuItem && !(e instanceof JMenu) && key.equals(((JMenuItem) e).getActionCommand()))
				return (JMenuItem) e;
			JMenuItem found = menuItem(e, key);
			if (found != null)
				return found;
		}
		return null;
	}

	/** right click at the world point: the canvas popup that opens */
	public JPopupMenu popup(double x, double y) throws Exception {
		// Both the button-3 and meta masks are set, so either test for the right button sees one.
		mouse(MouseEvent.MOUSE_PRESSED, pixel(x, y), InputEvent.BUTTON3_DOWN_MASK | InputEvent.META_DOWN_MASK, 1);
		JPopupMenu[] m = new JPopupMenu[1];
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (m[0] == null)
					m[0] = find(w, GeomPopupMenu.class, p -> p.isShowing());
		});
		assertNotNull(m[0], "no popup");
		return m[0];
	}

	/** closes the menu and runs its item with the text */
	public static void choose(JPopupMenu m, String text) throws Exception {
		onEdt(() -> {
			// The popup is hidden before its item runs.
			m.setVisible(false);
			for (Component k : m.getComponents())
				if (k instanceof JMenuItem && ((JMenuItem) k).getText().equals(text)) {
					((JMenuItem) k).doClick(0);
					return;
				}
			// Thrown on the event thread, it reaches the caller wrapped by invokeAndWait.
			throw new AssertionError("no popup item " + text);
		});
	}

	/** runs the item of the mark menu of the transform palette with the key */
	public void mark(String key) throws Exception {
		choose(gf.toolMgr.markMenu, MenuManager.getMenuTitle(key));
	}

	/** the first component of the class below the container (depth first) that passes the test, or null */
	public static <T> T find(Container c, Class<T> cls, Predicate<? super T> test) {
		for (Component k : c.getComponents()) {
			if (cls.isInstance(k) && test.test(cls.cast(k)))
				return cls.cast(k);
			if (k instanceof Container) {
				T found = find((Container) k, cls, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** the n-th (from 0) component of the class below the container, depth first */
	public static <T> T find(Container c, Class<T> cls, int n) {
		int[] left = { n };
		// The counter drops for every component of the class, so only the n-th passes; the test
		// sees only that class.
		return find(c, cls, k -> left[0]-- == 0);
	}

	/** the button with the text below the container */
	public static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** presses the button of the dialog with the text of the dialog bundle's key */
	public static void clickButton(Container dialog, String key) throws Exception {
		press(button(dialog, DialogManager.getDialogString(key)));
	}

	/** the text typed into the field (set, as typing ends) */
	public static void type(JTextComponent field, String text) throws Exception {
		onEdt(() -> field.setText(text));
	}

	/** waits for a window of the class to show, and gives it */
	public static <W extends Window> W showing(Class<W> c) throws Exception {
		Object[] w = new Object[1];
		await(() -> {
			for (Window k : Window.getWindows())
				if (c.isInstance(k) && k.isShowing())
					w[0] = k;
			return w[0] != null;
		});
		return c.cast(w[0]);
	}

	/**
	 * Runs the action later on the event thread, as a user's action is run: the message of the modal
	 * message dialog it shows (also one it queues with invokeLater), which is closed, or null when none
	 * is shown.
	 */
	public static String shownMessage(Runnable action) throws Exception {
		// Posted later so a modal dialog the action shows blocks only the event thread. The empty
		// job runs in the dialog's own event loop, after the action has shown it.
		SwingUtilities.invokeLater(action);
		onEdt(() -> { });
		String[] msg = { null };
		onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					// The concatenation turns a null message into "null" and any other object into
					// its text.
					msg[0] = "" + ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
					w.dispose();
				}
		});
		// Lets the events of disposal, and the rest of the action, run before returning.
		onEdt(() -> { });
		return msg[0];
	}

	/** closes the windows the window manager opened besides this one */
	public void closeOthers() throws Exception {
		onEdt(() -> {
			for (Object o : gf.wmgr.frames)
				if (o != gf)
					((GeomFrame) o).dispose();
		});
	}

	@Override
	public void close() throws Exception {
		onEdt(gf::dispose);
	}
}
