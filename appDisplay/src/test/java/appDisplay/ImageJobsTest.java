package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import display.DialogManager;
import display.GeomPanel;
import primitives.PrimImage;
import primitives.PrimImageTransform;

/** An image file put on the canvas (Misc > Image), moved, and rotated about a marked center. */
public class ImageJobsTest {

	@TempDir
	Path dir;

	@Test
	public void imageIsPreviewedPlacedMovedAndRotatedAndAnUnreadableFileGivesTheError() throws Exception {
		// A 40 x 20 image; its width of 40 is checked after it is loaded.
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, Color.red.getRGB());
		File png = dir.resolve("pic.png").toFile();
		ImageIO.write(img, "png", png);
		File bad = dir.resolve("bad.png").toFile();
		// A .png file holding text, which ImageIO cannot decode.
		Files.writeString(bad.toPath(), "not an image");

		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// the preview of the chooser shows the file chosen, or that it can not be read
			ImagePreviewer previewer = new ImagePreviewer();
			previewer.gf = f.gf;
			previewer.setSize(PreviewPanel.PREVIEW_SIZE, PreviewPanel.PREVIEW_SIZE);
			// Cleared first, so the await below only sees true once configure's worker has loaded
			// the file.
			previewer.imageIsOk = false;
			previewer.configure(png);
			FrameFixture.await(() -> previewer.imageIsOk); // the worker thread loading the preview ends with true
			assertEquals(40, previewer.okayImage.getWidth(null));
			previewer.configure(bad);
			// For the unreadable file the flag is already false when configure returns.
			assertFalse(previewer.imageIsOk);

			// the file chosen in Misc > Image goes on the canvas with its top left corner at the origin
			FrameFixture.onEdt(() -> f.gf.addImage(png.getPath()));
			PrimImage image = (PrimImage) f.last();
			assertEquals(40, image.w);

			// a click selects it, a drag moves it
			f.tool(t -> t.selectBtn);
			f.click(0.5, -0.3);
			// A drag by (3, 1) moves the top left corner from the origin to (3, 1).
			f.drag(0.5, -0.3, 3.5, 0.7);
			assertEquals(3, image.imagePos.real(), 1e-9);
			assertEquals(1, image.imagePos.imag(), 1e-9);

			// rotated a quarter turn about the marked center (5, 0); the copy follows the image when it moves
			f.tool(t -> t.pointBtn);
			f.click(5, 0);
			f.select(f.last());
			f.mark("MarkCenter");
			f.transformDialog(DialogManager.ROTATE_DIALOG, "90");
			f.select(image);
			f.tool(t -> t.rotateBtn);
			PrimImageTransform turned = (PrimImageTransform) f.last();
			turned.update();
			// A quarter turn of the corner (3, 1) about (5, 0): (3 - 5, 1) = (-2, 1) turns to (-1,
			// -2), which plus (5, 0) is (4, -2).
			assertEquals(4, turned.imagePos.real(), 1e-9);
			assertEquals(-2, turned.imagePos.imag(), 1e-9);
			f.tool(t -> t.selectBtn);
			f.click(3.5, 0.7);
			// The image moves down by 1, so its corner goes to (3, 0); turned about (5, 0) that
			// gives (5, -2).
			f.drag(3.5, 0.7, 3.5, -0.3);
			turned.update();
			assertEquals(5, turned.imagePos.real(), 1e-9);

			// a file that is no image gives the error and nothing on the canvas
			int n = f.gp.canvas.prim_vector.size();
			String msg = FrameFixture.shownMessage(() -> f.gf.addImage(bad.getPath()));
			// The message holds the image error string, and the primitive count shows nothing was
			// added.
			assertTrue(msg.contains(DialogManager.getErrorString("JimiImageError")), msg);
			assertEquals(n, f.gp.canvas.prim_vector.size());
		}
	}
}
