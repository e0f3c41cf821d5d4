package appDisplay;

import static appDisplay.FrameFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import display.Calculator;
import display.ConstructManager;
import display.GeomPanel;
import measure.PrimArea;
import measure.PrimCompoundMeasure;
import measure.PrimInputMeasure;
import measure.PrimLength;
import measure.PrimMeasure;
import measure.PrimSlider;
import primitives.GeomMath;
import primitives.PrimCircle;
import primitives.PrimCircle2Points;
import primitives.PrimPolygonInterior;
import primitives.TableBox;

/** Measures of a selection, the calculator, input measures, sliders and tables. */
public class MeasureJobsTest {

	/** the triangle A(-3,-2) B(2,-2) C(0,2) of segments a = AB, b = BC, c = CA, selection tool on */
	static void triangle(FrameFixture f) throws Exception {
		f.polygon(-3, -2, 2, -2, 0, 2);
		f.tool(t -> t.selectBtn);
	}

	/** a pixel is a 1/45 of a unit: the points the tools make are that close */
	static final double PX = 0.05;

	@Test
	public void measuresOfTheSelectionFollowTheDrag() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			// (-0.5, -2) lies on AB, so this click selects segment a.
			f.click(-0.5, -2); // segment a
			f.menu("MeasureLength");
			PrimLength length = f.last(PrimLength.class);
			// AB runs from (-3, -2) to (2, -2), so its length is 5 to within one pixel.
			assertEquals(5, value(length), PX);
			assertEquals("Length(a) = " + PrimMeasure.precisionFormOf(length.workingValue()), length.getText());
			assertTrue(length.getTextPane().getWidth() > 0, "the measure shows on the canvas");

			f.select(f.prim("A"), f.prim("B"), f.prim("C"));
			f.menu("ConstructFilledPolygon");
			f.select(f.last(PrimPolygonInterior.class));
			f.menu("MeasureArea");
			PrimArea area = f.last(PrimArea.class);
			// Base 5 and height 4 give an area of 10; the tolerance allows a pixel of error at
			// each vertex over the base of 5.
			assertEquals(10, value(area), 2 * PX * 5);

			f.click(9, 9);
			// C moved to (0, 6) makes the height 8 and the area 5 * 8 / 2 = 20.
			f.drag(0, 2, 0, 6); // C up: the height is 8
			assertEquals(20, value(area), 2 * PX * 5);
			// B moved to (4, -2) makes AB 7 long.
			f.drag(2, -2, 4, -2); // B right: the base is 7
			assertEquals(7, value(length), PX);

			// a selection that does not fit: nothing is made, the message says what is needed
			f.select(f.prim("A"), f.prim("B"));
			int n = f.gp.canvas.prim_vector.size();
			f.menu("MeasureLength");
			assertEquals(n, f.gp.canvas.prim_vector.size());
			assertEquals(display.DialogManager.getMiscString("MeasureLengthNeeds"), f.message());
		}
	}

	@Test
	public void calculatorPutsACompoundMeasureOnTheCanvas() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			triangle(f);
			f.select(f.prim("a"));
			f.menu("MeasureLength");
			f.menu("Calculator");
			Calculator calc = f.gf.wmgr.calculator;
			try {
				press(calc, "CalcNum2");
				press(calc, "CalcTimes");
				press(calc, "CalcSqrtBtn");
				press(calc, "CalcLeftParen");
				FrameFixture.onEdt(() -> {
					// Index 0 is Length(a), the only measure in the list.
					calc.measureList.list.setSelectedIndex(0); // Length(a), as a double click takes it
					calc.addListTermToExpr();
					calc.updateSelf();
				});
				press(calc, "CalcRightParen");
				assertEquals("2*sqrt(Length(a))", calc.exprTextBox.getText());
				FrameFixture.press(FrameFixture.button(calc, display.DialogManager.getMiscString("CalcEvalBtn")));
				PrimLength length = f.last(PrimLength.class);
				assertEquals(PrimMeasure.precisionFormOf(2 * Math.sqrt(value(length))), calc.resultTextBox.getText());

				FrameFixture.press(calc.addButton);
				PrimCompoundMeasure twice = f.last(PrimCompoundMeasure.class);
				assertEquals(2 * Math.sqrt(value(length)), value(twice), 1e-9);
				f.drag(2, -2, 4, -2);
				// With AB now 7, the compound measure follows as 2 * sqrt(7).
				assertEquals(2 * Math.sqrt(7), value(twice), 2 * PX);

				// 12345, the 2 and 3 selected and deleted, then the last term
				FrameFixture.press(FrameFixture.button(calc, display.DialogManager.getMiscString("CalcClearBtn")));
				for (int i = 1; i <= 5; i++)
					press(calc, "CalcNum" + i);
				FrameFixture.onEdt(() -> {
					// Selecting from 1 to 3 takes "23" out of "12345", so the first backspace
					// leaves "145"; at the end the second backspace removes "5".
					calc.movePtrTo(3);
					calc.setSelectedExpression(1, 3);
					backspace(calc);
					calc.goToEnd();
					backspace(calc);
				});
				assertEquals("14", calc.exprTextBox.getText());
			} finally {
				FrameFixture.onEdt(calc::dispose);
			}
		}
	}

	static void backspace(Calculator calc) {
		// The backspace reaches the text box as a key press, as if it were typed.
		calc.exprTextBox.dispatchEvent(new KeyEvent(calc.exprTextBox, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_BACK_SPACE, KeyEvent.CHAR_UNDEFINED));
	}

	static void press(Calculator calc, String key) throws Exception {
		FrameFixture.press((JButton) calc.calcBtnsMap.get(key));
	}

	@Test
	public void sliderAndInputMeasureDriveACircleAndATableRecordsThem() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// the slider and the input measure as their menu items make them, without the properties dialog
			PrimSlider[] s = new PrimSlider[1];
			PrimInputMeasure[] in = new PrimInputMeasure[1];
			FrameFixture.onEdt(() -> {
				s[0] = new PrimSlider(f.gp);
				ConstructManager.addUndoPrimitive(s[0], f.gp);
				in[0] = new PrimInputMeasure(f.gp);
				ConstructManager.addUndoPrimitive(in[0], f.gp);
			});
			PrimSlider slider = s[0];

			// a circle of radius 1 dilated about its center by the slider, marked with the mark menu
			f.tool(t -> t.circleBtn);
			f.drag(3, 0, 4, 0);
			PrimCircle circle = f.last(PrimCircle.class);
			f.select(((PrimCircle2Points) circle).centerPoint);
			f.mark("MarkCenter");
			f.select(slider);
			f.mark("MarkRatio");
			f.select(circle);
			f.tool(t -> t.dilateBtn);
			PrimCircle image = f.last(PrimCircle.class);

			// the select tool drags the knob to the middle of the track: 5 of 0..10
			f.tool(t -> t.selectBtn);
			FrameFixture.onEdt(() -> f.gp.canvas.paintImmediately(f.gp.canvas.getBounds())); // the track is below the text
			Point a = slider.getTrackStart(), b = slider.getTrackEnd();
			// The knob is dragged from the track start to its middle, at the track's height, with
			// panel pixels converted to virtual coordinates.
			f.drag(virtX(f, a.x), virtY(f, a.y), virtX(f, (a.x + b.x) / 2), virtY(f, a.y));
			assertEquals(5, slider.workingValue(), 0.1);
			// The dilated circle is recomputed from the new ratio before its radius is read: a
			// ratio of 5 on radius 1 gives 5.
			FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
			assertEquals(5 * circle.getRadius(), image.getRadius(), 0.1);

			// typing 2.5 and Enter in the input measure
			FrameFixture.onEdt(() -> {
				in[0].getTextPane().setText("2.5");
				// Enter turns the typed text into the measure's value.
				in[0].processKeyEvent(new KeyEvent(in[0].getTextPane(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			});
			assertEquals(2.5, in[0].workingValue(), 1e-12);

			// a table of both records a row on each double click
			f.select(slider, in[0]);
			f.menu("MeasureTable");
			TableBox table = f.last(TableBox.class);
			FrameFixture.onEdt(() -> table.doubleMouseClick(0, 0));
			// Between the two double clicks the knob goes to the track end, so the slider reads 10
			// in the second row.
			f.drag(virtX(f, (a.x + b.x) / 2), virtY(f, a.y), virtX(f, b.x), virtY(f, a.y));
			FrameFixture.onEdt(() -> table.doubleMouseClick(0, 0));
			assertEquals(2, table.rows.size());
			// Each row holds the slider first and the input measure second, in selection order.
			assertEquals(5, (Double) ((Vector) table.rows.elementAt(0)).elementAt(0), 0.1);
			assertEquals(10, (Double) ((Vector) table.rows.elementAt(1)).elementAt(0), 0.1);
			assertEquals(2.5, (Double) ((Vector) table.rows.elementAt(1)).elementAt(1), 1e-12);
		}
	}

	static double virtX(FrameFixture f, int x) {
		return GeomMath.getVirtXforPanelX(f.gp, x);
	}

	static double virtY(FrameFixture f, int y) {
		return GeomMath.getVirtYforPanelY(f.gp, y);
	}
}
