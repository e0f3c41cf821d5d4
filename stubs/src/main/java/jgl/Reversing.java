// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

import java.util.Collections;

/** Reversal of an {@link Array} in place. */
public final class Reversing {
	private Reversing() {
	}

	public static void reverse(Array array) {
		Collections.reverse(array.items);
	}
}
