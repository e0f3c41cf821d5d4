package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import display.LicenseDialog;

/** Several windows and the construction recorder; the help browser and the license. */
public class WindowHelpJobsTest {

	/** the window's panel evaluates the expression (as typed in its expression field) */
	static void eval(GeomFrame gf, String expr) throws Exception {
		FrameFixture.onEdt(() -> gf.gp.getEvaluator().evaluate(expr));
	}

	@Test
	public void windowsOfEachGeometryAndThePlayback() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			f.menu("NewHyper");
			f.menu("NewEllip");
			Vector frames = f.gf.wmgr.frames;
			assertEquals(3, frames.size());
			GeomFrame hyper = (GeomFrame) frames.elementAt(1), ellip = (GeomFrame) frames.elementAt(2);
			assertTrue(hyper.gp.isHyper() && ellip.gp.isEllip());
			int h0 = hyper.gp.canvas.prim_vector.size(), e0 = ellip.gp.canvas.prim_vector.size();
			eval(hyper, "segment(point(0.1, 0.2), point(-0.3, 0.1))");
			eval(ellip, "point(0.2, 0.2)");

			// three segments in the first window, played back one step at a time
			f.polygon(-5, -3, 5, -3, 0, 5);
			int all = f.gp.canvas.prim_vector.size();
			assertEquals(h0 + 3, hyper.gp.canvas.prim_vector.size());
			assertEquals(e0 + 1, ellip.gp.canvas.prim_vector.size());

			f.menu("PlayConstruction");
			Recorder r = f.gf.recorder;
			Vector steps = new Vector();
			for (int i = 0; i < 100 && r.isPlaying(); i++) {
				FrameFixture.onEdt(() -> {
					Integer n = Integer.valueOf(f.gp.undo.undoIndex);
					if (!steps.contains(n))
						steps.addElement(n);
				});
				Thread.sleep(50);
			}
			assertEquals("[0, 1, 2, 3]", steps.toString());
			assertEquals(all, f.gp.canvas.prim_vector.size());

			// a click during the playback ends it with the whole construction
			f.menu("PlayConstruction");
			assertTrue(r.isPlaying());
			assertEquals(0, f.gp.undo.undoIndex);
			Component glass = f.gf.getGlassPane();
			FrameFixture.onEdt(() -> glass.dispatchEvent(new MouseEvent(glass, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
			assertTrue(!r.isPlaying());
			assertEquals(3, f.gp.undo.undoIndex);
			assertEquals(all, f.gp.canvas.prim_vector.size());
		} finally {
			f.closeOthers();
			f.close();
		}
	}

	/** waits until the help browser shows the page */
	static void waitFor(WebSwingBrowser b, String page) throws Exception {
		FrameFixture.await(() -> String.valueOf(b.htmlPanel.html.getPage()).endsWith(page));
	}

	@Test
	public void helpPagesAndTheLicense() throws Exception {
		String home = System.getProperty("user.home");
		File tmpHome = Files.createTempDirectory("home").toFile();
		System.setProperty("user.home", tmpHome.getPath()); // the browser keeps its bookmarks there
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			f.menu("Help");
			WebSwingBrowser b = f.gf.wmgr.helpBrowser;
			assertTrue(b.isShowing());
			waitFor(b, "/resources/help/index.html");
			assertEquals("Geometry Explorer Help", b.htmlPanel.html.getDocument().getProperty("title"));

			// a click on the link to the language page, then back, forward, reload
			URL language = new URL(b.htmlPanel.html.getPage(), "language.html");
			FrameFixture.onEdt(() -> b.htmlPanel.hyperlinkUpdate(
					new HyperlinkEvent(b.htmlPanel.html, HyperlinkEvent.EventType.ACTIVATED, language, "language.html")));
			waitFor(b, "language.html");
			assertEquals("The expression language", b.htmlPanel.html.getDocument().getProperty("title"));
			FrameFixture.onEdt(b.backButton::doClick);
			waitFor(b, "index.html");
			FrameFixture.onEdt(b.forwardButton::doClick);
			waitFor(b, "language.html");
			FrameFixture.onEdt(b.reloadButton::doClick);
			waitFor(b, "language.html");
			// a browser made from an address text starts empty and opens the address typed into it
			WebSwingBrowser[] blank = new WebSwingBrowser[1];
			FrameFixture.onEdt(() -> blank[0] = new WebSwingBrowser("Help", language.toString()));
			FrameFixture.onEdt(() -> blank[0].performOpenFromURLAddress(language.toString()));
			waitFor(blank[0], "language.html");
			FrameFixture.onEdt(blank[0]::dispose);

			// a bookmark of the language page opens it again from the index
			FrameFixture.onEdt(b.addMenu::doClick);
			assertTrue(new String(Files.readAllBytes(new File(tmpHome, "gex-bookmarks").toPath())).contains("language.html"));
			FrameFixture.onEdt(() -> b.openURLString(language.toString().replace("language", "index")));
			waitFor(b, "index.html");
			JMenuItem mark = (JMenuItem) b.bookmarksMenu.getMenuComponent(2);
			FrameFixture.onEdt(mark::doClick);
			waitFor(b, "language.html");

			// Help > License shows the text of resources/gui/license
			SwingUtilities.invokeLater(() -> f.gf.actionPerformed(new ActionEvent(f.gf, 0, "License")));
			LicenseDialog d = FrameFixture.showing(LicenseDialog.class);
			JTextArea text = FrameFixture.find(d, JTextArea.class, 0);
			assertEquals(ResourceBundle.getBundle("resources/gui/license").getString("LicenseText"), text.getText());
			FrameFixture.onEdt(d.closeButton::doClick);
			FrameFixture.onEdt(() -> b.dispose());
		} finally {
			System.setProperty("user.home", home);
			f.close();
		}
	}
}
