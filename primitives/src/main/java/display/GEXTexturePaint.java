package display;

import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * A TexturePaint that remembers the name of the image file it was made
 * from, so that the fill style can be saved and read back.
 */
public class GEXTexturePaint extends TexturePaint {

	private String fileName;

	public GEXTexturePaint(BufferedImage txtr, String fileName, Rectangle2D anchor) {
		super(txtr, anchor);
		// Kept as given, so a saved fill can rebuild the texture from the same name.
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Makes a texture paint from an image: fileName is a program image
	 * resource or a file (see AppletApplicationCoordinator.getResource).
	 * The anchor is the image's own size at the origin.  Returns null if
	 * the image can't be read.
	 */
	public static GEXTexturePaint makeTexturePaintFromFile(GeomPanel gp, String fileName) {
		BufferedImage img = readImage(fileName);
		if (img == null)
			return null;
		// The texture tiles at the image's own pixel size from the user-space origin, not from the
		// shape.
		Rectangle2D anchor = new Rectangle2D.Double(0, 0, img.getWidth(), img.getHeight());
		return new GEXTexturePaint(img, fileName, anchor);
	}

	private static BufferedImage readImage(String fileName) {
		URL url = AppletApplicationCoordinator.getResource(fileName);
		if (url == null)
			return null;
		try {
			// ImageIO.read also gives null when no reader knows the format, so the caller gets
			// null then too.
			return ImageIO.read(url);
		} catch (IOException e) {
			return null;
		}
	}
}
