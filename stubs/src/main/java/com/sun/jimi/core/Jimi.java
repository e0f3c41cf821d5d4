// Stand-in for the Jimi image library (not served by any registry): only the members this project calls, handing on to javax.imageio and the AWT Toolkit.
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Opening and loading image files in any format javax.imageio reads (PNG, JPEG, GIF, BMP, WBMP, TIFF). */
public final class Jimi {
	private Jimi() {
	}

	/**
	 * Opens {@code filename} with a reader for its format, found from the file's contents.
	 *
	 * @throws JimiException if the file cannot be read or its format is not one javax.imageio reads
	 */
	public static JimiReader createJimiReader(String filename) throws JimiException {
		File file = new File(filename);
		if (!file.isFile())
			throw new JimiException("no such image file: " + filename);
		ImageInputStream in;
		try {
			in = ImageIO.createImageInputStream(file);
		} catch (IOException e) {
			throw new JimiException("cannot open " + filename + ": " + e.getMessage());
		}
		if (in == null)
			throw new JimiException("cannot open " + filename);
		Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
		if (!readers.hasNext()) {
			try {
				in.close();
			} catch (IOException e) {
				// the file is given up anyway
			}
			throw new JimiException("unsupported image format: " + filename);
		}
		ImageReader reader = readers.next();
		reader.setInput(in);
		return new JimiReader(reader, in);
	}

	/**
	 * Loads the image in {@code filename} with javax.imageio; if that fails, hands the file to the AWT
	 * Toolkit, whose image then reports the failure to its observers (width and height -1).
	 */
	public static Image getImage(String filename) {
		try {
			BufferedImage image = ImageIO.read(new File(filename));
			if (image != null)
				return image;
		} catch (IOException e) {
			// fall back on the Toolkit below
		}
		return Toolkit.getDefaultToolkit().createImage(filename);
	}
}
