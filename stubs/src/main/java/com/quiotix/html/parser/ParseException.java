// Stand-in for the Quiotix HTML parser (not served by any registry): only the members this project calls, a small parser of tags, attributes and text.
package com.quiotix.html.parser;

/** Thrown by {@link HtmlParser} on malformed input (an unclosed tag, comment or quoted value) or a read error. */
public class ParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParseException(String message) {
		super(message);
	}
}
