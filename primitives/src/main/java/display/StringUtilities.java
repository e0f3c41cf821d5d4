package display;

import java.util.Vector;

/**
 * Small string helpers for the resource strings and for unicode text.
 */
public class StringUtilities {

	/**
	 * Rejoins the pieces of a comma separated resource string (split on ",")
	 * where a comma belongs to an item: such a comma is written escaped as
	 * "\," in the value (in a .properties file: "\\,"). So "a\,b,c" gives
	 * the items "a,b" and "c", and "\,,Comma" gives "," and "Comma".
	 */
	public static String[] fixCommas(String[] pieces) {
		Vector items = new Vector();
		String joined = null; // an item cut at an escaped comma, waiting for its rest
		for (int i = 0; i < pieces.length; i++) {
			String item = (joined == null) ? pieces[i] : joined + "," + pieces[i];
			if (item.endsWith("\\")) {
				joined = item.substring(0, item.length() - 1);
			} else {
				items.addElement(item);
				joined = null;
			}
		}
		// split() drops trailing empty pieces: an escape at the end stands for a final comma
		if (joined != null) {
			items.addElement(joined + ",");
		}
		String[] result = new String[items.size()];
		items.copyInto(result);
		return result;
	}

	/** The string holding the single character of the given unicode code point. */
	public static String makeCPString(int codePoint) {
		return new String(Character.toChars(codePoint));
	}
}
