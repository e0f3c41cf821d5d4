package appDisplay;

import display.Calculator;
import display.GeomPanel;
import display.MenuManager;

import java.net.URL;
import java.util.Vector;

/**
 * Keeps the open geometry windows of the program and the windows they share
 * (the calculator and the help browser); opens a new window of each geometry.
 */
public class WindowManager {

	/** prints what the help browser loads */
	public static boolean DEBUG_BROWSER = false;

	/** the open geometry windows */
	public Vector frames = new Vector();

	public Calculator calculator = null;
	public WebSwingBrowser helpBrowser = null;

	/** Opens a new window of the given geometry (GeomPanel.EUCLIDEAN, HYPERBOLIC or ELLIPTIC). */
	public GeomFrame newWindow(int geomType) {
		GeomFrame gf = new GeomFrame(this, geomType);
		frames.addElement(gf);
		return gf;
	}

	/** A window closed; the program ends with its last window. */
	public void closeWindow(GeomFrame gf) {
		frames.removeElement(gf);
		gf.dispose();
		if (frames.size() == 0) {
			System.exit(0);
		}
	}

	/** Measures the memory in use and hands the report to the message areas of the windows. */
	public void updateMemoryUsage() {
		Runtime rt = Runtime.getRuntime();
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
		calculator.run(gp);
	}

	/** Shows the help browser on the local help pages. */
	public void showHelp() {
		if (helpBrowser == null) {
			// GAP: the local help pages (resources/help/index.html and the pages it links) are issue 15's work
			URL url = WindowManager.class.getResource("/resources/help/index.html");
			helpBrowser = new WebSwingBrowser(MenuManager.getMenuTitle("Help"), url);
		}
		helpBrowser.showSelf();
	}
}
