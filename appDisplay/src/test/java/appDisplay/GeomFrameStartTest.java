/*
 * Starts the program through its main method, finds the main window it shows and checks that the
 * window is Euclidean and shows its canvas, tool palette, expression panel, message area and
 * menus, then closes it.
 */
package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import display.GeomPanel;

/** The program's own start opens the main window with its parts. */
public class GeomFrameStartTest {

	@Test
	public void mainOpensEuclideanWindowWithCanvasPalettesAndMenus() throws Exception {
		GeomFrame.main(new String[0]);
		// Waiting on an empty task lets any window setup that main queued on the event thread
		// finish before the search.
		SwingUtilities.invokeAndWait(() -> { });

		GeomFrame gf = null;
		// Hidden frames are skipped; if several GeomFrames are visible, the last one found is
		// kept.
		for (Frame f : Frame.getFrames())
			if (f instanceof GeomFrame && f.isVisible())
				gf = (GeomFrame) f;
		assertNotNull(gf, "no GeomFrame shown");
		try {
			assertTrue(gf.gp.isEucl());
			assertNotNull(gf.gp.canvas);
			assertTrue(gf.gp.canvas.isShowing());
			assertTrue(gf.toolFrame.isShowing());
			assertNotNull(gf.toolFrame.pointBtn);
			assertNotNull(gf.toolFrame.midpointBtn);
			assertNotNull(gf.toolFrame.rotateBtn);
			assertTrue(gf.toolFrame.cb.isShowing());
			assertTrue(gf.exprPanel.isShowing());
			assertTrue(gf.messArea.isShowing());
			JMenuBar mb = gf.getJMenuBar();
			assertEquals("File", mb.getMenu(0).getText());
			assertEquals("Edit", mb.getMenu(1).getText());
			assertTrue(mb.getMenuCount() >= 8);
			assertEquals(GeomPanel.EUCLIDEAN, gf.geomType);
		} finally {
			// Disposing in finally closes the window even when an assertion fails.
			gf.dispose();
		}
	}
}
