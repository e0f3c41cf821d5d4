// Stand-in for the Jimi image library (not served by any registry): only the members this project calls, handing on to javax.imageio and the AWT Toolkit.
package com.sun.jimi.core;

/** Thrown when an image file cannot be opened or is in no format that can be read. */
public class JimiException extends Exception {
	private static final long serialVersionUID = 1L;

	public JimiException(String message) {
		super(message);
	}
}
