package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import primitives.PrimPoint;

/** Expressions typed into the expression panel of the main window, evaluated on Enter. */
public class ExpressionJobTest {

	private JTextField field;

	/** Types the text into the panel's field and presses Enter as the user does; returns the error shown, if any. */
	private String enter(String text) throws Exception {
		FrameFixture.onEdt(() -> field.setText(text));
		// The Enter press goes through shownMessage, so an error dialog is read and closed instead
		// of blocking; with no dialog the result is null.
		return FrameFixture.shownMessage(() -> field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	}

	@Test
	public void enteredExpressionsAreReplacedByTheirValuesAndMistypedOnesShowTheError() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		try {
			JComboBox functions = null;
			// The field is told apart by its type and the Functions list by its first item
			// "sin(x)"; if no list matches, functions stays null and the loop below throws.
			for (Component c : f.gf.exprPanel.getComponents()) {
				if (c instanceof JTextField)
					field = (JTextField) c;
				else if (c instanceof JComboBox && "sin(x)".equals(((JComboBox) c).getItemAt(0)))
					functions = (JComboBox) c;
			}

			enter("1/3 + 1/6");
			assertEquals("1/2", field.getText());
			enter("f := x -> x^2");
			enter("f(3)");
			assertEquals("9", field.getText());

			// a geometry function creates its object on the canvas
			int n = f.gp.canvas.prim_vector.size();
			enter("point(1,2)");
			assertEquals(n + 1, f.gp.canvas.prim_vector.size());
			PrimPoint p = (PrimPoint) f.last();
			assertEquals(1.0, p.getX(), 1e-9);
			assertEquals(2.0, p.getY(), 1e-9);

			// each function of the Functions list, picked and applied, evaluates (acosh(1/2) to undefined)
			enter("x := 1/2; y := 2");
			for (int i = 0; i < functions.getItemCount(); i++) {
				// Blank items of the list are not functions and are passed over.
				if (functions.getItemAt(i).toString().trim().isEmpty())
					continue;
				JComboBox list = functions;
				int item = i;
				// The field is emptied first so that afterwards it holds only the text the picked
				// item puts there.
				FrameFixture.onEdt(() -> { field.setText(""); list.setSelectedIndex(item); });
				String picked = field.getText();
				assertEquals(null, enter(picked), picked);
				// A value is a number, a fraction or a number with an exponent, or the word
				// undefined.
				assertTrue(field.getText().matches("[-0-9./E]+|undefined"), picked + " gave " + field.getText());
			}

			// a syntax error shows the parser's message and changes nothing
			n = f.gp.canvas.prim_vector.size();
			String error = enter("point(3,");
			assertTrue(error.startsWith("Syntax error"), error);
			assertEquals("point(3,", field.getText());
			assertEquals(n, f.gp.canvas.prim_vector.size());

			// so does an evaluation error after a value that would make a point
			enter("(1,2)");
			n = f.gp.canvas.prim_vector.size();
			error = enter("sin(1,2)");
			assertFalse(error == null, "no error shown");
			assertEquals("sin(1,2)", field.getText());
			assertEquals(n, f.gp.canvas.prim_vector.size());
		} finally {
			// Runs even when an assertion fails, so no later test sees x, y or f defined.
			enter("clear('x'); clear('y'); clear(f)");		// the kernel is shared by all windows
			f.close();
		}
	}
}
