// Stand-in for the Quiotix HTML parser (not served by any registry): only the members this project calls, a small parser of tags, attributes and text.
package com.quiotix.html.parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import com.quiotix.html.parser.HtmlDocument.Attribute;
import com.quiotix.html.parser.HtmlDocument.AttributeList;
import com.quiotix.html.parser.HtmlDocument.ElementSequence;

/**
 * Parses HTML into a flat {@link HtmlDocument}:
 * <ul>
 * <li>{@code <name attr="v" attr='v' attr=v attr>} and {@code <name ... />} give a Tag (names and
 * values as written, quotes kept);</li>
 * <li>{@code </name>} gives an EndTag; {@code <!-- ... -->} a Comment; {@code <!...>} and
 * {@code <?...>} an Annotation;</li>
 * <li>line breaks outside tags give a Newline, other runs of characters a Text; a {@code <} that
 * does not start one of the forms above is text.</li>
 * </ul>
 * Tags are not matched with end tags. Input ending inside a tag, comment or quoted value is a
 * {@link ParseException}. Bytes are read in the platform's default charset.
 */
public class HtmlParser {
	private final InputStream in;
	private String s;
	private int pos;

	public HtmlParser(InputStream in) {
		this.in = in;
	}

	/** Reads the whole stream and parses it. */
	public HtmlDocument HtmlDocument() throws ParseException {
		try {
			s = new String(in.readAllBytes(), Charset.defaultCharset());
		} catch (IOException e) {
			throw new ParseException("cannot read the HTML input: " + e.getMessage());
		}
		pos = 0;
		ElementSequence seq = new ElementSequence();
		StringBuilder text = new StringBuilder();
		while (pos < s.length()) {
			char c = s.charAt(pos);
			if (c == '\n' || c == '\r') {
				flushText(text, seq);
				seq.elements.add(new HtmlDocument.Newline());
				pos += (c == '\r' && pos + 1 < s.length() && s.charAt(pos + 1) == '\n') ? 2 : 1;
			} else if (c == '<' && startsMarkup()) {
				flushText(text, seq);
				seq.elements.add(markup());
			} else {
				text.append(c);
				pos++;
			}
		}
		flushText(text, seq);
		return new HtmlDocument(seq);
	}

	private static void flushText(StringBuilder text, ElementSequence seq) {
		if (text.length() > 0) {
			seq.elements.add(new HtmlDocument.Text(text.toString()));
			text.setLength(0);
		}
	}

	/** Whether the '<' at pos opens a tag, end tag, comment, declaration or processing instruction. */
	private boolean startsMarkup() {
		char next = charAt(pos + 1);
		if (next == '/')
			return Character.isLetter(charAt(pos + 2));
		return Character.isLetter(next) || next == '!' || next == '?';
	}

	private HtmlDocument.HtmlElement markup() throws ParseException {
		if (s.startsWith("<!--", pos)) {
			int end = s.indexOf("-->", pos + 4);
			if (end < 0)
				throw new ParseException("unclosed comment at " + pos);
			HtmlDocument.Comment comment = new HtmlDocument.Comment(s.substring(pos + 4, end));
			pos = end + 3;
			return comment;
		}
		char next = s.charAt(pos + 1);
		if (next == '!' || next == '?') {
			int end = s.indexOf('>', pos);
			if (end < 0)
				throw new ParseException("unclosed <" + next + " at " + pos);
			HtmlDocument.Annotation annotation = new HtmlDocument.Annotation(s.substring(pos + 1, end));
			pos = end + 1;
			return annotation;
		}
		if (next == '/') {
			int start = pos;
			pos += 2;
			String name = tagName();
			skipSpace();
			if (charAt(pos) != '>')
				throw new ParseException("malformed end tag at " + start);
			pos++;
			return new HtmlDocument.EndTag(name);
		}
		int start = pos;
		pos++;
		String name = tagName();
		AttributeList attributes = new AttributeList();
		while (true) {
			skipSpace();
			if (pos >= s.length())
				throw new ParseException("unclosed tag <" + name + " at " + start);
			char c = s.charAt(pos);
			if (c == '>') {
				pos++;
				break;
			}
			if (c == '/' && charAt(pos + 1) == '>') {
				pos += 2;
				break;
			}
			String attrName = attributeName();
			if (attrName.isEmpty()) { // a stray character such as '/', a quote or '<': skip it
				pos++;
				continue;
			}
			skipSpace();
			String value = "";
			if (charAt(pos) == '=') {
				pos++;
				skipSpace();
				value = attributeValue(start);
			}
			attributes.attributes.add(new Attribute(attrName, value));
		}
		return new HtmlDocument.Tag(name, attributes);
	}

	private String tagName() {
		int start = pos;
		while (pos < s.length()) {
			char c = s.charAt(pos);
			if (!(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == ':' || c == '.'))
				break;
			pos++;
		}
		return s.substring(start, pos);
	}

	private String attributeName() {
		int start = pos;
		while (pos < s.length()) {
			char c = s.charAt(pos);
			if (Character.isWhitespace(c) || c == '=' || c == '>' || c == '/' || c == '"' || c == '\'' || c == '<')
				break;
			pos++;
		}
		return s.substring(start, pos);
	}

	/** A quoted value with its quotes, or an unquoted one up to white space or '>'. */
	private String attributeValue(int tagStart) throws ParseException {
		int start = pos;
		char c = charAt(pos);
		if (c == '"' || c == '\'') {
			int end = s.indexOf(c, pos + 1);
			if (end < 0)
				throw new ParseException("unclosed quoted value in the tag at " + tagStart);
			pos = end + 1;
			return s.substring(start, pos);
		}
		while (pos < s.length() && !Character.isWhitespace(s.charAt(pos)) && s.charAt(pos) != '>')
			pos++;
		return s.substring(start, pos);
	}

	private void skipSpace() {
		while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
			pos++;
	}

	private char charAt(int i) {
		return i < s.length() ? s.charAt(i) : '\0';
	}
}
