package appDisplay;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import display.MenuManager;
import primitives.TextBox;

/** The Text tool makes a text box, the user types in it and styles a word with the window's style tool bar. */
public class TextBoxJobsTest {

	/** the button of the style tool bar with the tool tip of the menu bundle key */
	static AbstractButton styleButton(FrameFixture f, String key) {
		// Element 1 of the menu strings is the tool tip, the only text that identifies the button
		// here.
		String tip = MenuManager.getMenuStringArray(key)[1];
		for (Component c : f.gf.textStyleBar.getComponents())
			if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText()))
				return (AbstractButton) c;
		// A key with no button fails at once rather than returning null.
		throw new IllegalArgumentException(key);
	}

	@Test
	public void typeAndStyleInATextBox() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.textBtn);
			AbstractButton sup = styleButton(f, "ToolBarSuperscript");
			assertFalse(sup.isEnabled()); // no text box being edited yet
			f.click(-4, 4);
			TextBox tb = (TextBox) f.last();
			assertSame(tb, f.gp.currentTextBox);
			FrameFixture.onEdt(() -> {
				// replaceSelection inserts at the caret, as typing does.
				tb.getTextPane().replaceSelection("Hello world"); // what typing does
				// Characters 6 to 11 are "world". Character 8 lies in it, character 2 in "Hello".
				tb.getTextPane().select(6, 11);
				sup.doClick();
			});
			assertTrue(tb.getText().startsWith("Hello world"));
			StyledDocument doc = tb.getStyledDocument();
			assertTrue(StyleConstants.isSuperscript(doc.getCharacterElement(8).getAttributes()));
			assertFalse(StyleConstants.isSuperscript(doc.getCharacterElement(2).getAttributes()));
		}
	}
}
