package appDisplay;

import static appDisplay.CustomToolJobsTest.error;
import static appDisplay.CustomToolJobsTest.press;
import static appDisplay.CustomToolJobsTest.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import display.DialogManager;
import display.GeomPanel;
import display.MenuManager;
import primitives.LabeledPrimitive;
import primitives.PrimImage;
import primitives.PrimImageTransform;
import transform.TransformDialog;

/** Issue 14, J28: an image file put on the canvas (Misc > Image), moved, and rotated about a marked center. */
public class ImageJobsTest {

	@TempDir
	Path dir;

	@Test
	public void j28ImageIsPreviewedPlacedMovedAndRotatedAndAnUnreadableFileGivesTheError() throws Exception {
		BufferedImage img = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, Color.red.getRGB());
		File png = dir.resolve("pic.png").toFile();
		ImageIO.write(img, "png", png);
		File bad = dir.resolve("bad.png").toFile();
		Files.writeString(bad.toPath(), "not an image");

		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			// the preview of the chooser shows the file chosen, or that it can not be read
			ImagePreviewer previewer = new ImagePreviewer();
			previewer.gf = f.gf;
			previewer.setSize(PreviewPanel.PREVIEW_SIZE, PreviewPanel.PREVIEW_SIZE);
			previewer.imageIsOk = false;
			previewer.configure(png);
			for (int i = 0; i < 250 && !previewer.imageIsOk; i++) // the worker thread loading the preview ends with true
				Thread.sleep(20);
			assertEquals(40, previewer.okayImage.getWidth(null));
			previewer.configure(bad);
			assertFalse(previewer.imageIsOk);

			// the file chosen in Misc > Image goes on the canvas with its top left corner at the origin
			FrameFixture.onEdt(() -> f.gf.addImage(png.getPath()));
			PrimImage image = (PrimImage) f.gp.canvas.prim_vector.lastElement();
			assertEquals(40, image.w);

			// a click selects it, a drag moves it
			press(f.gf.toolFrame.selectBtn);
			f.click(0.5, -0.3);
			f.drag(0.5, -0.3, 3.5, 0.7);
			assertEquals(3, image.imagePos.real(), 1e-9);
			assertEquals(1, image.imagePos.imag(), 1e-9);

			// rotated a quarter turn about the marked center (5, 0); the copy follows the image when it moves
			press(f.gf.toolFrame.pointBtn);
			f.click(5, 0);
			select(f, (LabeledPrimitive) f.gp.canvas.prim_vector.lastElement());
			String mark = MenuManager.getMenuTitle("MarkCenter");
			for (int i = 0; i < f.gf.toolMgr.markMenu.getComponentCount(); i++)
				if (mark.equals(((JMenuItem) f.gf.toolMgr.markMenu.getComponent(i)).getText()))
					press((JMenuItem) f.gf.toolMgr.markMenu.getComponent(i));
			TransformDialog rd = (TransformDialog) DialogManager.getDialog(DialogManager.ROTATE_DIALOG);
			rd.gp = f.gp;
			rd.entry1Field.setText("90");
			FrameFixture.onEdt(rd::performOkay);
			select(f, image);
			press(f.gf.toolFrame.rotateBtn);
			PrimImageTransform turned = (PrimImageTransform) f.gp.canvas.prim_vector.lastElement();
			turned.update();
			assertEquals(4, turned.imagePos.real(), 1e-9);
			assertEquals(-2, turned.imagePos.imag(), 1e-9);
			press(f.gf.toolFrame.selectBtn);
			f.click(3.5, 0.7);
			f.drag(3.5, 0.7, 3.5, -0.3);
			turned.update();
			assertEquals(5, turned.imagePos.real(), 1e-9);

			// a file that is no image gives the error and nothing on the canvas
			int n = f.gp.canvas.prim_vector.size();
			String msg = error(() -> f.gf.addImage(bad.getPath()));
			assertTrue(msg.contains(DialogManager.getErrorString("JimiImageError")), msg);
			assertEquals(n, f.gp.canvas.prim_vector.size());
		} finally {
			f.close();
		}
	}
}
