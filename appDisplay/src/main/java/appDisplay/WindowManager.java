package appDisplay;

import display.Calculator;
import display.GeomPanel;
import display.MenuManager;

import java.awt.Point;
import java.net.URL;
import java.util.Vector;

/**
 * Keeps the open geometry windows of the program and the windows they share
 * (the calculator and the help browser); opens a new window of each geometry.
 */
public class WindowManager {

	/** how far a new window is put from the last one, in pixels */
	public static final int NEW_WINDOW_OFFSET = 40;

	/** prints what the help browser loads */
	public static boolean DEBUG_BROWSER = false;

	/** the open geometry windows */
	public Vector frames = new Vector();

	/**
	 * Created on first use and shared by every window.
	 */
	public Calculator calculator = null;
	/**
	 * Built on the first showHelp and kept. Closing it only hides it, so later calls show the same
	 * browser and history.
	 */
	public WebSwingBrowser helpBrowser = null;

	/** Opens a new window of the given geometry (GeomPanel.EUCLIDEAN, HYPERBOLIC or ELLIPTIC). */
	public GeomFrame newWindow(int geomType) {
		GeomFrame gf = new GeomFrame(this, geomType);
		if (frames.size() > 0) {
			// a little below and to the right of the last window, so that both show
			Point p = ((GeomFrame) frames.lastElement()).getLocation();
			gf.setLocation(p.x + NEW_WINDOW_OFFSET, p.y + NEW_WINDOW_OFFSET);
		}
		frames.addElement(gf);
		return gf;
	}

	/** A window closed; the program ends with its last window. */
	public void closeWindow(GeomFrame gf) {
		frames.removeElement(gf);
		gf.dispose();
		// The window is removed before the count is checked, so closing the last one ends the
		// program with status 0.
		if (frames.size() == 0) {
			System.exit(0);
		}
	}

	/** Measures the memory in use and hands the report to the message areas of the windows. */
	public void updateMemoryUsage() {
		Runtime rt = Runtime.getRuntime();
		// Used memory is total minus free heap. For example, 64 MB total with 24 MB free reports
		// 40960 KB.
		long usedKB = (rt.totalMemory() - rt.freeMemory()) / 1024;
		long maxKB = rt.maxMemory() / 1024;
		String str = MenuManager.getMenuTitle("MemoryUsage") + " " + usedKB + " / " + maxKB + " KB";
		for (int i = 0; i < frames.size(); i++) {
			((GeomFrame) frames.elementAt(i)).messArea.memoryStr = str;
		}
	}

	/** Shows the calculator (one for all windows) working on the panel. */
	public void showCalculator(GeomPanel gp) {
		if (calculator == null) {
			calculator = new Calculator();
		}
		// an open calculator takes this panel (its state is kept per panel) and lists the measures made since
		if (calculator.isVisible()) {
			calculator.refresh(gp);
		}
		calculator.run(gp);
	}

	/** Shows the help browser on the local help pages. */
	public void showHelp() {
		if (helpBrowser == null) {
			// If the resource is missing, url is null and the browser opens with an empty page.
			URL url = WindowManager.class.getResource("/resources/help/index.html");
			helpBrowser = new WebSwingBrowser(MenuManager.getMenuTitle("Help"), url);
		}
		helpBrowser.showSelf();
	}
}
