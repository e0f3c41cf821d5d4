// Stand-in for the Quiotix HTML parser (not served by any registry): only the members this project calls, a small parser of tags, attributes and text.
package com.quiotix.html.parser;

import com.quiotix.html.parser.HtmlDocument.HtmlElement;

/**
 * Walks an {@link HtmlDocument}: the document and sequences visit their elements in order, a tag
 * block visits its start tag, body and end tag; the leaf visits do nothing. Subclasses override
 * the visits they care about.
 */
public abstract class HtmlVisitor {
	public void visit(HtmlDocument d) {
		d.elements.accept(this);
	}

	public void visit(HtmlDocument.ElementSequence s) {
		for (HtmlElement e : s.elements)
			e.accept(this);
	}

	public void visit(HtmlDocument.TagBlock b) {
		b.startTag.accept(this);
		b.body.accept(this);
		b.endTag.accept(this);
	}

	public void visit(HtmlDocument.Tag t) {
	}

	public void visit(HtmlDocument.EndTag t) {
	}

	public void visit(HtmlDocument.Comment c) {
	}

	public void visit(HtmlDocument.Text t) {
	}

	public void visit(HtmlDocument.Newline n) {
	}

	public void visit(HtmlDocument.Annotation a) {
	}
}
