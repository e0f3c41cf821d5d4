/*
 * Tests that construction files survive a round trip. A window is built through FrameFixture with
 * tools, menus and evaluator scripts, written with ConstructionFile.write, then reopened through
 * openFile in a fresh window. describe reduces each object to a string of its class, look,
 * hand-set label, active non-graph parents, and place, value or text. assertReadBack compares
 * those strings id by id. The other tests feed scripts through open, which catches the message
 * dialog, to check parse errors, how ids are taken over from the graph's own parts, quoted labels,
 * and elliptic and transformed objects.
 */
package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Arrays;
import java.util.Vector;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import display.ConstructManager;
import display.DialogManager;
import display.FunctionDialog;
import display.GeomPanel;
import display.LabelMaster;
import display.UndoMaster;
import measure.PrimLength;
import measure.PrimMeasure;
import primitives.Arrow;
import primitives.CongruenceMark;
import primitives.LabeledPrimitive;
import primitives.PrimArc;
import primitives.PrimCircle;
import primitives.PrimCircle2Points;
import primitives.PrimGraphXYFunction;
import primitives.PrimLabel;
import primitives.PrimParralel;
import primitives.PrimPerpendicular;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimPtOnObject;
import primitives.PrimSegment;
import primitives.PrimTangent;
import primitives.PrimTraceObject;
import primitives.TextBox;
import primitives.TextBoxTransform;
import primitives.WebLink;

/** The rules of construction files: every kind of object is written and read back; bad files are refused. */
public class FileRulesTest {

	/** what an object must keep through a file: its kind, parents, look, label, place and value */
	static String describe(LabeledPrimitive lp) {
		// The class name comes first, so an object read back as another kind fails even when its
		// look matches; the colour is compared as its packed RGB int.
		String str = lp.getClass().getSimpleName() + " vis=" + lp.isVisible() + " color=" + lp.getColor().getRGB();
		// Labels that LabelMaster.isGeneric accepts are left out, so only labels set by hand enter
		// the comparison, together with their visibility.
		if (!LabelMaster.isGeneric(lp.getLabelString()))
			str += " label=" + lp.getLabelString() + "," + lp.isLabelVisible();
		if (lp.getStroke() instanceof BasicStroke) {
			BasicStroke s = (BasicStroke) lp.getStroke();
			float[] dash = s.getDashArray(); // a solid stroke is written with the dash [1, 0]
			// The width is always printed, but the dash only when it exists and its second entry
			// is nonzero: a null dash and [1, 0] both print nothing, so the two forms of a solid
			// pen compare equal.
			str += " pen=" + s.getLineWidth() + (dash == null || dash[1] == 0 ? "" : Arrays.toString(dash));
		}
		str += " parents=";
		// Parents are listed by id in parent order, so a copy with reordered or renumbered parents
		// fails.
		for (int i = 0; i < lp.getNumParents(); i++)
			if (!lp.getParent(i).isInactive() && lp.getParent(i) != lp.gp.graph) // the helpers and the graph are the window's own
				str += lp.getParent(i).getPrimID() + ",";
		// Four decimals absorb small float drift from reading: 1.23456 and 1.23459 both print as
		// 1.2346.
		if (lp instanceof PrimPoint)
			str += String.format(" at=%.4f,%.4f", ((PrimPoint) lp).getX(), ((PrimPoint) lp).getY());
		// A measure whose value is null adds nothing, so such a measure compares by its other
		// fields alone.
		if (lp instanceof PrimMeasure && ((PrimMeasure) lp).value != null)
			str += String.format(" value=%.4f", ((PrimMeasure) lp).value.val);
		// The text is trimmed, so whitespace at either end does not count.
		if (lp instanceof TextBox)
			str += " text=" + ((TextBox) lp).getText().trim();
		return str;
	}

	/** writes the construction of f, reads it into an empty window and compares each object by its id */
	static GeomFrame assertReadBack(FrameFixture f) throws Exception {
		// The source is updated before writing, as the copy is after reading, so both sides are
		// described after the same update.
		FrameFixture.onEdt(() -> f.gp.canvas.updateNoPaint());
		// One-element arrays carry results out of lambdas run by invokeAndWait, since a lambda
		// cannot assign a local.
		String[] text = new String[1];
		FrameFixture.onEdt(() -> text[0] = ConstructionFile.write(f.gp));
		FrameFixture e = new FrameFixture(GeomPanel.EUCLIDEAN);
		GeomFrame[] read = new GeomFrame[1];
		// openFile may load into e's own window or return another frame; when it returns another
		// frame, e is closed and the caller disposes what is returned.
		FrameFixture.onEdt(() -> read[0] = e.gf.openFile(text[0], "all.gex"));
		FrameFixture.onEdt(() -> read[0].gp.canvas.updateNoPaint());
		if (read[0] != e.gf)
			e.close();
		// Only source objects are walked, so extra objects in the copy pass here; the kind check
		// in the first test covers some of those.
		for (Object o : f.gp.canvas.prim_vector) {
			LabeledPrimitive lp = (LabeledPrimitive) o;
			// Undo records, inactive objects, the graph and traces are skipped; traces are still
			// checked by kind afterwards.
			if (UndoMaster.isRecord(lp) || lp.isInactive() || lp == f.gp.graph || lp instanceof PrimTraceObject)
				continue;
			// The lookup is by id, so ids must survive the file; an absent copy reads as "missing"
			// and fails against any description.
			LabeledPrimitive copy = read[0].gp.canvas.getPrim(lp.getPrimID());
			// The whole file text is the failure message, so a mismatch shows what was written.
			assertEquals(describe(lp), copy == null ? "missing" : describe(copy), text[0]);
		}
		return read[0];
	}

	@Test
	public void eachKindOfObjectIsWrittenAndReadBack() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN);
		GeomFrame read = null;
		try {
			// Points d (-7, 6) and e (7, 6) are clicked; the segment drags make a (-5, -3), b (5,
			// -3) and c (0, 5), the second drag starting on b.
			f.tool(t -> t.pointBtn);
			f.click(-7, 6);
			f.click(7, 6);
			f.tool(t -> t.segmentBtn);
			f.drag(-5, -3, 5, -3);
			PrimSegment ab = f.last(PrimSegment.class);
			f.drag(5, -3, 0, 5);
			PrimSegment bc = f.last(PrimSegment.class);
			f.tool(t -> t.circleBtn);
			f.drag(0, 5, 2, 5);
			PrimCircle circle = f.last(PrimCircle.class);
			f.tool(t -> t.rayBtn);
			f.drag(-7, 6, -6, 8);
			f.tool(t -> t.lineBtn);
			f.drag(7, 6, 8, 4);
			f.tool(t -> t.selectBtn);
			// pointAt takes the first point within 0.05 of both coordinates; the far ends of the
			// ray and line are left unnamed.
			PrimPoint a = f.pointAt(-5, -3), b = f.pointAt(5, -3), c = f.pointAt(0, 5), d = f.pointAt(-7, 6),
					e = f.pointAt(7, 6);

			// constructions, intersections of each kind, arcs, polygons, point on object, tangent, locus
			f.select(ab);
			f.menu("ConstructMidpoint");
			f.select(ab, c);
			f.menu("ConstructPerp");
			LabeledPrimitive perp = f.last(PrimPerpendicular.class);
			f.select(ab, d);
			f.menu("ConstructParallel");
			// Perpendicular with parallel, circle with perpendicular, and circle with circle give
			// the three intersection kinds checked at the end.
			f.select(perp, f.last(PrimParralel.class));
			f.menu("ConstructIntersect");
			f.select(circle, perp);
			f.menu("ConstructIntersect");
			f.select(d, e);
			f.menu("ConstructCircle");
			f.select(circle, f.last(PrimCircle.class));
			f.menu("ConstructIntersect");
			f.select(a, b, c);
			f.menu("ConstructBisector");
			f.select(a, c, b);
			f.menu("ConstructArc");
			PrimArc arc = f.last(PrimArc.class);
			f.select(a, b, e);
			f.menu("ConstructPolygon");
			f.select(a, b, c);
			f.menu("ConstructFilledPolygon");
			LabeledPrimitive poly = f.last(PrimPolygonInterior.class);
			// With the filled polygon selected, the new colour goes to it, and describe compares
			// it.
			FrameFixture.onEdt(() -> f.gp.setColor(new Color(0, 160, 0)));
			f.select(circle);
			f.menu("ConstructFilledCircle");
			// The point on the circle is made by script, addressing the circle by its id.
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("pointon(prim(" + circle.getPrimID() + "), 0.3, 0)"));
			LabeledPrimitive on = f.last(PrimPtOnObject.class);
			f.select(on);
			f.menu("ConstructTangent");
			f.select(on, f.last(PrimTangent.class));
			f.menu("ConstructLocus");

			// measures, input measure, slider, table
			f.select(ab);
			f.menu("MeasureLength");
			f.select(bc);
			f.menu("MeasureSlope");
			f.select(circle);
			f.menu("MeasureRadius");
			f.select(arc);
			f.menu("MeasureArcAngle");
			f.select(poly);
			f.menu("MeasureArea");
			f.select(ab, bc);
			f.menu("MeasureRatio");
			// The input measure and slider come from evaluator scripts.
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("inputparameter(0.0, -5.0, \"2.5\")"));
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("slider(-10.0, 3.0, 150, 0)"));
			f.select(f.last(PrimLength.class));
			f.menu("MeasureTable");

			// buttons, arrow, congruence marks, web link, a text box with quotes and a special character
			f.select(c);
			f.menu("ButtonShowHide");
			f.menu("ButtonShow");
			f.select(on);
			f.menu("ButtonAnimate");
			f.select(a, b);
			f.menu("ButtonMove");
			FrameFixture.onEdt(() -> Arrow.construct(f.gp, ab, true));
			f.select(bc);
			FrameFixture.onEdt(() -> CongruenceMark.construct(f.gp, f.gp.selection_vector, 2));
			FrameFixture.onEdt(() -> ConstructManager.addUndoPrimitive(new WebLink(f.gp, "home", "http://example.com"), f.gp));
			// The text holds quotes, a Greek letter, a semicolon and braces, which the file must
			// carry through its own script syntax.
			f.textBox(-8, -8, "say \"\u03b1\"; {x}");
			f.tool(t -> t.selectBtn);

			// styles and labels: a blue segment, a hidden point, a renamed point, a hidden label
			f.select(ab);
			FrameFixture.onEdt(() -> f.gp.setColor(Color.blue));
			f.select(d);
			f.menu("HideSelected");
			FrameFixture.onEdt(() -> {
				a.setLabelString("P");
				b.setLabelVisible(false);
			});

			// the graph: axes, functions of each kind, derivative, point on a graph
			f.menu("GraphAxes");
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("f", "x^2/4", -3.0, 3.0, FunctionDialog.XY));
			LabeledPrimitive graphF = f.last(PrimGraphXYFunction.class);
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("g", "cos(t), sin(t)", 0.0, Math.PI, FunctionDialog.PARAMETRIC));
			FrameFixture.onEdt(() -> f.gp.functionMaster.addFunction("r", "1+cos(t)", 0.0, 2 * Math.PI, FunctionDialog.POLAR));
			f.select(graphF);
			f.menu("GraphDerivative");
			f.select(graphF);
			f.menu("GraphPointOn");

			// transforms: a rotation about a marked center, a defined affine map; a trace
			f.gp.transformCenter = e; // as the mark menu's center
			// The rotation by 90 about e is set in the dialog and then applied by the rotate tool
			// to a, giving PrimRotate.
			f.transformDialog(DialogManager.ROTATE_DIALOG, "90");
			f.select(a);
			f.tool(t -> t.rotateBtn);
			f.select(b);
			// The map is (x, y) -> (0.5x - y - 1, -x + 0.5y - 1); b (5, -3) goes to (4.5, -7.5).
			f.affineMap("half", "0.5", "-1", "-1", "0.5", "-1", "-1");
			f.select(on);
			f.menu("TraceOn");

			read = assertReadBack(f);
			// Distinct class names of the read window, for kinds that the per-id comparison skips
			// or cannot name.
			Vector kinds = new Vector();
			for (Object o : read.gp.canvas.prim_vector)
				if (!kinds.contains(o.getClass().getSimpleName()))
					kinds.addElement(o.getClass().getSimpleName());
			for (String kind : new String[] { "PrimLineLineIntersection", "PrimLineCircleIntersection",
					"PrimCircleCircleIntersection", "PrimLocus", "PrimInputMeasure", "PrimSlider", "TableBox", "AnimateButton",
					"MoveButton", "PrimGraphPolarFunction", "PrimGraphDerivXYFunction", "PrimRotate",
					"PrimAffineTransform", "PrimTraceObject", "PrimArcAngle" })
				assertTrue(kinds.contains(kind), kind + " in " + kinds);
		} finally {
			// read is either e's window, kept open by assertReadBack, or a new frame; either way
			// it is disposed here.
			if (read != null)
				FrameFixture.onEdt(read::dispose);
			f.close();
		}
	}

	@Test
	public void aFileOpensInAWindowOfItsGeometryAndModel() throws Exception {
		FrameFixture f = new FrameFixture(GeomPanel.HYPERBOLIC);
		GeomFrame read = null;
		try {
			f.tool(t -> t.circleBtn);
			f.drag(0.1, 0.1, 0.4, 0.2);
			// A circle drawn, then the model changed twice before writing.
			f.menu("HyperModel"); // Klein
			f.menu("HyperModel"); // the upper half plane
			// The file is opened from a Euclidean window, yet the copy must be hyperbolic in the
			// half-plane model with the same ymax, so the file decides the window.
			read = assertReadBack(f); // read from a Euclidean window
			assertTrue(read.gp.isHyper());
			assertEquals(GeomPanel.HALF_PLANE_MODEL, read.gp.graphicsModel);
			assertEquals(f.gp.ymax, read.gp.ymax, 1e-9);
		} finally {
			if (read != null)
				FrameFixture.onEdt(read::dispose);
			f.close();
		}
	}

	/** opens the text in the window of f as the file chooser's Open does; returns the error shown, if any */
	static String open(FrameFixture f, String text, GeomFrame[] read) throws Exception {
		// shownMessage runs openFile later and closes any message dialog; read[0] receives the
		// frame openFile returns.
		return FrameFixture.shownMessage(() -> read[0] = f.gf.openFile(text, "x.gex"));
	}

	@Test
	public void aBadFileIsRefusedAndTheFilesIdsFindItsObjects() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			// a script that does not parse: the parser's error, nothing read, no window opened
			f.tool(t -> t.pointBtn);
			f.click(1, 1);
			// The count taken now shows that a failed read adds nothing, not even the point line
			// that parses.
			int size = f.gp.canvas.prim_vector.size();
			// read starts non-null, so a null afterwards proves openFile ran and returned null.
			GeomFrame[] read = { f.gf };
			String error = open(f, "Geometry Explorer construction\neuclidean\n\u0017\npoint(1, 2);\nsegment(prim(1) , ;\n", read);
			assertTrue(error != null && error.startsWith("Syntax error"), error);
			assertNull(read[0]);
			assertEquals(size, f.gp.canvas.prim_vector.size());
			// One frame in the manager means the failed file opened no window.
			assertEquals(1, f.gf.wmgr.frames.size());

			// the ids of a file are its objects', even where the window's own parts (the graph) had them
			try (FrameFixture e = new FrameFixture(GeomPanel.EUCLIDEAN)) {
				// The ids held by the graph's helper point and x-axis are reused by the script.
				int helper = e.gp.graph.helperPt.getPrimID(), axis = e.gp.graph.xaxis.getPrimID();
				String script = "setprimID(point(1.0, 2.0), " + helper + ");\nsetprimID(point(3.0, 2.0), " + axis + ");\n"
						+ "setprimID(segment(prim(" + helper + "), prim(" + axis + ")), 1000000);\n";
				// The segment's parents must be the file's points at x 1 and 3, so prim(id) must
				// resolve to the file's objects rather than the graph's.
				assertNull(open(e, script, read));
				assertSame(e.gf, read[0]);
				LabeledPrimitive seg = e.gp.canvas.getPrim(1000000);
				assertEquals(1.0, ((PrimPoint) seg.getParent(0)).getX(), 1e-9);
				assertEquals(3.0, ((PrimPoint) seg.getParent(1)).getX(), 1e-9);
			}
		}
	}

	@Test
	public void aLabelWithAQuoteIsReadBackAsItWasShown() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN); FrameFixture e = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.pointBtn);
			f.click(1, 1);
			f.click(3, 1);
			PrimPoint a = f.pointAt(1, 1), b = f.pointAt(3, 1);
			FrameFixture.onEdt(() -> {
				a.setLabelString("a\"b"); // as the label dialog keeps what is typed
				// A backslash before a quote, a second escaping case.
				b.setLabelString("x\\\"y");
			});
			String[] text = new String[1];
			FrameFixture.onEdt(() -> text[0] = ConstructionFile.write(f.gp));
			assertNull(open(e, text[0], new GeomFrame[1]), text[0]);
			// The first label is compared after PrimLabel.convertFromGrammarRep, the second as
			// read.
			assertEquals("a\"b", PrimLabel.convertFromGrammarRep(e.gp.canvas.getPrim(a.getPrimID()).getLabelString()));
			assertEquals("x\\\"y", e.gp.canvas.getPrim(b.getPrimID()).getLabelString());
		}
	}

	@Test
	public void ellipticAndTransformedObjectsComeBackAsWritten() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.ELLIPTIC); FrameFixture e = new FrameFixture(GeomPanel.ELLIPTIC)) {
			// Points made by script in an elliptic window; b lies at (2, 0).
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("point(0.2, 0)"));
			PrimPoint a = f.last(PrimPoint.class);
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("point(2, 0)"));
			PrimPoint b = f.last(PrimPoint.class);
			String ab = "(prim(" + a.getPrimID() + "), prim(" + b.getPrimID() + ")";
			// The circle's last argument is false and the segment's true; the copy's
			// switchEllipCenter must stay false.
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("circle" + ab + ", false)"));
			FrameFixture.onEdt(() -> f.gp.getEvaluator().evaluate("segment" + ab + ", true)"));
			PrimSegment seg = f.last(PrimSegment.class);
			f.textBox(-0.5, -0.5, "abc");
			// Rotating the text box about a by 90 turns it into a TextBoxTransform, which the copy
			// must also be.
			f.gp.transformCenter = a;
			f.transformDialog(DialogManager.ROTATE_DIALOG, "90");
			f.tool(t -> t.selectBtn);
			f.select(f.last(TextBox.class));
			f.tool(t -> t.rotateBtn);
			assertTrue(f.last(TextBox.class) instanceof TextBoxTransform);

			String[] text = new String[1];
			FrameFixture.onEdt(() -> text[0] = ConstructionFile.write(f.gp));
			assertNull(open(e, text[0], new GeomFrame[1]), text[0]);
			assertTrue(e.last(TextBox.class) instanceof TextBoxTransform, text[0]);
			assertEquals(false, e.last(PrimCircle2Points.class).switchEllipCenter, text[0]);
			LabeledPrimitive a2 = e.gp.canvas.getPrim(a.getPrimID()), seg2 = e.gp.canvas.getPrim(seg.getPrimID());
			// The segment must be among a's children in the copy, so reading must rebuild child
			// links as well as parent links.
			assertTrue(IntStream.range(0, a2.getNumChildren()).anyMatch(i -> a2.getChild(i) == seg2), "segment a child of its end");
		}
	}
}
