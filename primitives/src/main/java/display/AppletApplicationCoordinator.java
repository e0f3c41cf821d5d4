package display;

import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

import appletDisplay.GEX;

/**
 * Static bridge between the parts of the program and the application that runs
 * them (the windows of appDisplay, or the applet GEX).
 *
 * <p>This module can not see appDisplay, so each application window implements
 * the small interface Application and registers itself with setApplication() when
 * it opens and when it becomes the active window. Calls about a panel go to the
 * window of that panel, the others to the active window.
 */
public class AppletApplicationCoordinator {

	/** What this module asks of an application window (appDisplay.GeomFrame). */
	public interface Application {
		/** the window itself */
		Frame getFrame();

		/** true once the window has been built and shown */
		boolean hasInitialized();

		/** shows a line of text in the window's message area */
		void showMessage(String str);

		/** adds the button of a custom tool to the tool panel */
		JToggleButton addCustomToolBtn(CustomTool tool);

		/** removes the button of a custom tool from the tool panel */
		void removeCustomToolBtn(CustomTool tool);

		/** writes the given custom tools to a file the user chooses */
		void saveCustomTools(Vector tools);

		/** lets the user choose an image file (with a preview); "" if cancelled */
		String getImageChooserFileStr();

		/** reads an image in one of the formats of the Jimi reader; null if it can not */
		Image loadJimiImage(String fileName);

		/** the construction of the window changed: the recorder notes its new end */
		void updateRecorder();
	}

	/** the applet running the program, null in the application */
	public static GEX APPLET = null;

	/** the button of the error dialog that stops further error dialogs */
	public static final int STOP_ERROR_BTN = 1;

	/** side of the icons of the tool buttons, in pixels */
	public static final int TOOL_ICON_SIZE = 24;

	/** prints what the parser and evaluator do */
	public static boolean DEBUG_PARSER = false;

	/** true while a construction file is being read */
	public static boolean readingFile = false;

	/** the active application window */
	private static Application application = null;

	/** the panel expressions are evaluated in */
	private static GeomPanel evalGP = null;

	/** Registers the active application window. */
	public static void setApplication(Application app) {
		// The last window registered becomes the target of every call that is not about a
		// particular panel, so each window registers again whenever it becomes active.
		application = app;
	}

	/** The window of the panel if it is an application window, else the active one. */
	private static Application appFor(GeomPanel gp) {
		// A panel whose frame is an application window gets that window even when another window
		// is active. Any other frame, or a null panel, falls back to the active window.
		if (gp != null && gp.getFrame() instanceof Application) {
			return (Application) gp.getFrame();
		}
		return application;
	}

	public static boolean isApplet() {
		return APPLET != null;
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	/**
	 * The URL of an image: a name of the images folder of the resources
	 * (resources/images), else a resource path, else a file path; null if none exists.
	 */
	public static URL getResource(String name) {
		if (name == null || name.length() == 0) {
			return null;
		}
		// The images folder is tried first, so a bare name such as "x.gif" resolves there before
		// the resource root.
		URL url = AppletApplicationCoordinator.class.getResource("/resources/images/" + name);
		if (url == null) {
			// Class.getResource resolves a name without a leading "/" against the package of this
			// class, so the slash is added to search from the class path root.
			url = AppletApplicationCoordinator.class.getResource(name.startsWith("/") ? name : "/" + name);
		}
		if (url == null) {
			File f = new File(name);
			if (f.exists()) {
				try {
					url = f.toURI().toURL();
				} catch (MalformedURLException e) {
					// A path that can not be turned into a URL counts as not found.
					url = null;
				}
			}
		}
		return url;
	}

	/** The active application window, null if there is none. */
	public static Frame getApplicationFrame() {
		return (application == null) ? null : application.getFrame();
	}

	public static GeomToolManager getToolManager(GeomPanel gp) {
		return gp.getGeomToolManager();
	}

	public static GeomPanel getEvalGP() {
		return evalGP;
	}

	public static void setEvalGP(GeomPanel gp) {
		evalGP = gp;
	}

	/** Whether the window of the panel is built (objects wait for it before placing themselves). */
	public static boolean appHasInitialized(GeomPanel gp) {
		Application app = appFor(gp);
		// With no window the answer is true, so callers do not hold back while waiting for a
		// window that will never be built.
		return (app == null) || app.hasInitialized();
	}

	public static boolean readingGeomInfoFromFile() {
		return readingFile;
	}

	public static boolean shouldDebugParser() {
		return DEBUG_PARSER;
	}

	public static int getToolIconSize() {
		return TOOL_ICON_SIZE;
	}

	/** Shows an error message in a dialog. */
	public static void showError(String str) {
		// The parent may be null when no window is registered; JOptionPane then centres the dialog
		// on a default frame.
		JOptionPane.showMessageDialog(getApplicationFrame(),
				DialogManager.getErrorString("Base") + " " + str, "", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Shows an error of the panel in a dialog with an Okay button and a button to
	 * stop the error dialogs; returns the number of the button pressed
	 * (STOP_ERROR_BTN for the second).
	 */
	public static int displayErrorString(GeomPanel gp, String str) {
		Object[] options = { DialogManager.getDialogString("OkayButtonLabel"),
				DialogManager.getDialogString("StopErrors") };
		// This uses the panel's own frame even if it is not an application window.
		Frame f = (gp != null) ? gp.getFrame() : getApplicationFrame();
		// The result is the index of the option pressed: 0 for Okay, STOP_ERROR_BTN (1) for the
		// stop button, or JOptionPane.CLOSED_OPTION (-1) when the dialog is closed.
		return JOptionPane.showOptionDialog(f, str, "", JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE, null, options, options[0]);
	}

	/**
	 * Every panel gets the same value; the panel is not consulted.
	 */
	public static int getStopErrorBtn(GeomPanel gp) {
		return STOP_ERROR_BTN;
	}

	/** Shows a message in the message area of the panel's window. */
	public static void showMessageAreaMessage(GeomPanel gp, String str) {
		Application app = appFor(gp);
		if (app != null) {
			app.showMessage(str);
		}
	}

	/** Shows what the tool expects next in the message area of the panel's window. */
	public static void setToolFrameMessageText(GeomPanel gp, String str) {
		showMessageAreaMessage(gp, str);
	}

	/** The construction of the panel changed. */
	public static void updateRecorder(GeomPanel gp) {
		Application app = appFor(gp);
		if (app != null) {
			app.updateRecorder();
		}
	}

	public static JToggleButton addCustomToolBtn(CustomTool tool) {
		// A tool with a null panel goes to the active window. With no window at all the result is
		// null and no button exists.
		Application app = appFor(tool.gp);
		return (app == null) ? null : app.addCustomToolBtn(tool);
	}

	public static void removeCustomToolBtn(CustomTool tool) {
		Application app = appFor(tool.gp);
		if (app != null) {
			app.removeCustomToolBtn(tool);
		}
	}

	/**
	 * Saving, the image chooser and image loading always go to the active window, not to the
	 * window of a panel.
	 */
	public static void saveCustomTools(Vector tools) {
		if (application != null) {
			application.saveCustomTools(tools);
		}
	}

	public static String getImageChooserFileStr() {
		// No window gives "", the same answer as a cancelled chooser.
		return (application == null) ? "" : application.getImageChooserFileStr();
	}

	public static Image loadJimiImage(String fileName) {
		return (application == null) ? null : application.loadJimiImage(fileName);
	}

	public static void copySelectionToClipBoard(StringSelection ss) {
		// A StringSelection is also a ClipboardOwner, so it is passed as its own owner.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, ss);
	}

	/**
	 * Registers the fonts that come with the program.  The program ships no font
	 * files of its own (its resources name none), so there is nothing to register:
	 * the font choosers offer the system's fonts (UnicodeFontManager).
	 */
	public static void loadLocalFonts() {
	}
}
