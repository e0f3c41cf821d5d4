// Stand-in for the Quiotix HTML parser (not served by any registry): only the members this project calls, a small parser of tags, attributes and text.
package com.quiotix.html.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed HTML document: a flat sequence of elements (tags, end tags, text, line breaks, comments,
 * annotations) in source order, walked by an {@link HtmlVisitor}.
 */
public class HtmlDocument {
	public ElementSequence elements;

	public HtmlDocument(ElementSequence elements) {
		this.elements = elements;
	}

	public void accept(HtmlVisitor v) {
		v.visit(this);
	}

	/** Any node of the document. */
	public abstract static class HtmlElement {
		public abstract void accept(HtmlVisitor v);
	}

	/** The elements of a document or of a tag block, in order. */
	public static class ElementSequence {
		public final List<HtmlElement> elements = new ArrayList<>();

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** A start tag {@code <name attr=value ...>} (or an empty tag {@code <name ... />}). */
	public static class Tag extends HtmlElement {
		public String tagName;
		public AttributeList attributeList;

		public Tag(String tagName, AttributeList attributeList) {
			this.tagName = tagName;
			this.attributeList = attributeList;
		}

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** An end tag {@code </name>}. */
	public static class EndTag extends HtmlElement {
		public String tagName;

		public EndTag(String tagName) {
			this.tagName = tagName;
		}

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** A start tag, the elements up to its end tag, and the end tag. The parser itself builds none. */
	public static class TagBlock extends HtmlElement {
		public Tag startTag;
		public ElementSequence body;
		public EndTag endTag;

		public TagBlock(Tag startTag, ElementSequence body, EndTag endTag) {
			this.startTag = startTag;
			this.body = body;
			this.endTag = endTag;
		}

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** A comment; {@code comment} is what lies between {@code <!--} and {@code -->}. */
	public static class Comment extends HtmlElement {
		public String comment;

		public Comment(String comment) {
			this.comment = comment;
		}

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** A run of text without line breaks, as written in the source (the scrubber decodes entities). */
	public static class Text extends HtmlElement {
		public String text;

		public Text(String text) {
			this.text = text;
		}

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** A line break in the text ({@code \n}, {@code \r\n} or {@code \r}). */
	public static class Newline extends HtmlElement {
		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** A declaration {@code <!...>} or processing instruction {@code <?...>}; {@code text} is what lies between the brackets. */
	public static class Annotation extends HtmlElement {
		public String text;

		public Annotation(String text) {
			this.text = text;
		}

		public void accept(HtmlVisitor v) {
			v.visit(this);
		}
	}

	/** The attributes of a tag, in source order. */
	public static class AttributeList {
		public final List<Attribute> attributes = new ArrayList<>();
	}

	/**
	 * An attribute. {@code value} is as written, quotes included (the scrubber strips them); an
	 * attribute written without a value has the value "".
	 */
	public static class Attribute {
		public String name;
		public String value;

		public Attribute(String name, String value) {
			this.name = name;
			this.value = value;
		}
	}
}
