// Stand-in for the Jimi image library (not served by any registry): only the members this project calls, handing on to javax.imageio and the AWT Toolkit.
package com.sun.jimi.core;

import java.io.IOException;

import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** An image file opened by {@link Jimi#createJimiReader(String)}, with a reader that knows its format. */
public class JimiReader {
	private final ImageReader reader;
	private final ImageInputStream in;

	JimiReader(ImageReader reader, ImageInputStream in) {
		this.reader = reader;
		this.in = in;
	}

	/** Releases the reader and closes the file. */
	public void close() {
		reader.dispose();
		try {
			in.close();
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
