package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.CharArrayWriter;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import primitives.TextBox;
import primitives.TextBoxWriter;

/** The rules text boxes rest on: styled text is written out and read back unchanged; typing is undone step by step. */
public class TextBoxRulesTest {

	static String html(TextBox tb) throws Exception {
		CharArrayWriter w = new CharArrayWriter();
		// The written document is compared as a string, so any lost style shows up as a
		// difference.
		new TextBoxWriter(w, tb.getStyledDocument()).write();
		return w.toString();
	}

	@Test
	public void styledTextWrittenOutAndReadBackUnchanged() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			String[] html = new String[2];
			FrameFixture.onEdt(() -> {
				try {
					TextBox tb = new TextBox(f.gp, 40, 40);
					// Quotes, a backslash, <, &, non-ASCII letters and a line break all have to
					// survive toBaseString and the writer.
					tb.setText("Hello \"x2\" \\ <a> & \u03b1\u2220\nline two");
					tb.setFontBold(true, 0, 5);
					tb.setFontSuperscript(true, 7, 9);
					// Ranges overlap, such as superscript 7–9 inside the arrow's 6–10, so nested
					// runs are written too.
					tb.setFontOverRightArrow(true, 6, 10);
					tb.setFontItalic(true, 11, 12);
					tb.setFontUnderline(true, 13, 16);
					tb.setFontStrikeThrough(true, 17, 18);
					tb.setFontSubscript(true, 26, 30);
					tb.setFontFamily("Serif", 0, 3);
					tb.setFontSize(20, 1, 2);
					tb.setFontForeground(Color.red, 2, 4);
					tb.setParagraphAlignment(TextBox.CENTER_ALIGN, 22, 23);
					html[0] = html(tb);
					// as a construction file holds it, read back by the expression language
					f.gp.getEvaluator().evaluate(tb.toBaseString());
					html[1] = html((TextBox) f.last());
				} catch (Exception e) {
					// Rethrown unchecked so a failure inside the event-thread task still fails the
					// test.
					throw new RuntimeException(e);
				}
			});
			for (String tag : new String[] { "<b>", "<sup>", "<overrightarrow>", "<i>", "<u>", "<s>", "<sub>",
					"font-family:Serif", "font-size:20", "color:#ff0000", "text-align:center", "\u03b1" })
				assertTrue(html[0].contains(tag), tag);
			// Identical output means the construction-file form lost nothing.
			assertEquals(html[0], html[1]);
		}
	}

	@Test
	public void typingIsUndoneAndRedoneStepByStep() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			TextBox tb = f.textBox(-4, 4, "abc");
			f.click(-4, 4); // a click in the box ends a typing step
			FrameFixture.onEdt(() -> {
				tb.getTextPane().setCaretPosition(3);
				tb.getTextPane().replaceSelection("def");
				tb.setFontBold(true, 0, 6); // a style change is typing too
			});
			f.menu("Undo");
			// One Undo takes back both the insertion and the bold, as they form one typing step.
			assertEquals("abc    ", tb.getText());
			assertFalse(tb.getFontBold());
			f.menu("Redo");
			assertEquals("abcdef    ", tb.getText());
			f.menu("Undo");
			// The second Undo takes back the first typing step, "abc".
			f.menu("Undo");
			assertEquals("    ", tb.getText());
			f.menu("Undo"); // then the making of the box
			assertFalse(f.gp.canvas.prim_vector.contains(tb));
			// Removing the box also ends its editing.
			assertEquals(null, f.gp.currentTextBox);
		}
	}
}
