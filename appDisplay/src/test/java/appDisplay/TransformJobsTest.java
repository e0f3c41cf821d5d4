package appDisplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

import display.AffineTransformDialog;
import display.CompoundTransformDialog;
import display.ConstructManager;
import display.DialogManager;
import display.GeomPanel;
import display.MoebiusTransformDialog;
import display.TransformIterateDialog;
import primitives.LabeledPrimitive;
import primitives.PrimCompoundTransform;
import primitives.PrimDilate;
import primitives.PrimPoint;
import primitives.PrimPointTransform;
import primitives.PrimReflect;
import primitives.PrimRotate;
import primitives.PrimScalarTranslate;
import primitives.PrimTransform;
import primitives.PrimVectorTranslate;

/** The transforms of the transform palette, mark menu and Transform menu, run in the window. */
public class TransformJobsTest {

	/**
	 * The reflection results are known to three decimals, such as 2.446, so the tolerance matches.
	 */
	private static final double EPS = 1e-3;

	/** the window paints now (painting updates the objects) */
	private static void paint(FrameFixture f) throws Exception {
		// Images get their positions only when painted, so positions are read after this.
		FrameFixture.onEdt(() -> f.gp.canvas.paintImmediately(new Rectangle(f.gp.canvas.getSize())));
	}

	/** the image of p under the transform of the given class, once the window has painted */
	private static PrimPoint image(FrameFixture f, PrimPoint p, Class transformClass) throws Exception {
		paint(f);
		for (Object o : f.gp.canvas.prim_vector)
			if (o instanceof PrimPointTransform) {
				LabeledPrimitive lp = (LabeledPrimitive) o;
				// An image has the source point as parent 0 and its transform as parent 1.
				if (lp.getParent(0) == p && transformClass.isInstance(lp.getParent(1)))
					return (PrimPoint) lp;
			}
		// Null when no image exists; assertAt then fails on it.
		return null;
	}

	private static void assertAt(double x, double y, PrimPoint p) {
		assertNotNull(p);
		assertEquals(x, p.getX(), EPS, "x of " + p.getLabelString());
		assertEquals(y, p.getY(), EPS, "y of " + p.getLabelString());
	}

	/** a box drawn with the select tool around (x1, y1), (x2, y2) */
	private static void selectBox(FrameFixture f, double x1, double y1, double x2, double y2) throws Exception {
		f.tool(t -> t.selectBtn);
		f.drag(x1, y1, x2, y2);
	}

	/** a click with the select tool */
	private static void select(FrameFixture f, double x, double y) throws Exception {
		f.tool(t -> t.selectBtn);
		f.click(x, y);
	}

	@Test
	public void markedTransformsOfATriangleFollowItsVertex() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			ToolFrame tf = f.gf.toolFrame;
			f.polygon(1, 1, 4, 1, 2, 4);
			f.tool(t -> t.pointBtn);
			f.click(-2, -1);                                 // the center
			// From the vertex (-6,6), the arms are (2,0) and (1,2), so the angle is atan2(2, 1) ≈
			// 63.43°.
			f.click(-4, 6); f.click(-6, 6); f.click(-5, 8);  // an angle: start, vertex, end (63.43 degrees)
			f.click(5, 8); f.click(7, 9);                    // a vector (2, 1)
			f.tool(t -> t.lineBtn);
			// The mirror is the line through (-8,-6) and (8,-4), direction (8,1).
			f.drag(-8, -6, 8, -4);                           // the mirror
			PrimPoint a = f.pointAt(1, 1);

			selectBox(f, 0.5, 0.5, 4.5, 4.5);
			// Rotate stays disabled until a center is marked.
			assertFalse(tf.rotateBtn.isEnabled(), "rotate without a marked center");
			select(f, -2, -1);
			f.mark("MarkCenter");
			selectBox(f, -6.5, 5.5, -3.5, 8.5);
			f.mark("MarkAngle");
			select(f, 0, -5);
			f.mark("MarkMirror");
			selectBox(f, 4.5, 7.5, 7.5, 9.5);
			f.mark("MarkVector");
			for (AbstractButton b : new AbstractButton[] { tf.rotateBtn, tf.reflectBtn, tf.translateBtn }) {
				selectBox(f, 0.5, 0.5, 4.5, 4.5);
				assertTrue(b.isEnabled());
				FrameFixture.press(b);
			}
			// Dilation by 1/2, entered as numerator and denominator, about the marked center
			// (-2,-1).
			f.transformDialog(DialogManager.DILATE_DIALOG, "1", "2"); // dilate by 1/2, typed
			selectBox(f, 0.5, 0.5, 4.5, 4.5);
			f.tool(t -> t.dilateBtn);

			// A = (1,1) lies at offset (3,2) from the center. Rotated by the marked angle, that
			// gives the first expected point.
			double c = Math.cos(Math.atan2(2, 1)), s = Math.sin(Math.atan2(2, 1));
			assertAt(-2 + 3 * c - 2 * s, -1 + 3 * s + 2 * c, image(f, a, PrimRotate.class));
			// (1,1) is (9,7) from (-8,-6). Its projection on (8,1) is 79/65 · (8,1), and the
			// reflection gives ≈ (2.446, -10.569).
			assertAt(2.446, -10.569, image(f, a, PrimReflect.class));
			// (1,1) + (2,1) = (3,2).
			assertAt(3, 2, image(f, a, PrimVectorTranslate.class));
			// (-2,-1) + ½ · (3,2) = (-0.5, 0).
			assertAt(-0.5, 0, image(f, a, PrimDilate.class));

			// With nothing selected, the drag moves A alone.
			FrameFixture.onEdt(() -> f.gp.clearSelectedPrimitives());
			f.drag(1, 1, 0, 2);                               // drag A to (0, 2): the images follow
			assertAt(0, 2, a);
			assertAt(-2 + 2 * c - 3 * s, -1 + 2 * s + 3 * c, image(f, a, PrimRotate.class));
			assertAt(2, 3, image(f, a, PrimVectorTranslate.class));
			// (-2,-1) + ½ · (2,3) = (-1, 0.5).
			assertAt(-1, 0.5, image(f, a, PrimDilate.class));
			assertAt(1.723, -11.785, image(f, a, PrimReflect.class));
		}
	}

	@Test
	public void definedTransformsAreAppliedEditedAndIterated() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.polygon(1, 1, 4, 1, 2, 4);
			f.tool(t -> t.pointBtn);
			f.click(-2, -1);
			PrimPoint a = f.pointAt(1, 1);
			select(f, -2, -1);
			f.mark("MarkCenter");
			f.transformDialog(DialogManager.ROTATE_DIALOG, "90");
			selectBox(f, 0.5, 0.5, 4.5, 4.5);
			f.tool(t -> t.rotateBtn);                              // a quarter turn about (-2, -1)

			// an affine map, defined and applied to the triangle as the dialog's Okay does
			selectBox(f, 0.5, 0.5, 4.5, 4.5);
			// (1,1) maps to (0.5 − 6, 0.5 − 6) = (-5.5, -5.5).
			f.affineMap("half", "0.5", "0", "0", "0.5", "-6", "-6");
			PrimTransform half = f.gp.transformMaster.getTransformForName("half");
			assertAt(-5.5, -5.5, image(f, a, half.getClass()));

			// a compound of the rotation, named in the compound dialog: it keeps its parts
			CompoundTransformDialog cd = (CompoundTransformDialog) DialogManager.getDialog(DialogManager.COMPOUND_TRANSFORM_DIALOG);
			FrameFixture.onEdt(() -> {
				cd.gp = f.gp;
				cd.setcurrentTransformVector();
				for (int i = 0; i < cd.currentTransforms.size(); i++)
					if (cd.currentTransforms.elementAt(i) instanceof PrimRotate)
						cd.transformList.setSelectedIndex(i);
				cd.nameField.setText("turn");
				// Acts as pressing Okay: the event's source is the Okay button.
				cd.actionPerformed(new java.awt.event.ActionEvent(cd.okayButton, 0, "OK"));
				f.gp.clearSelectedPrimitives();
				// The selection is cleared first, so the compound is built from the dialog's
				// choice alone.
				ConstructManager.constructCompound(f.gp);
			});
			PrimCompoundTransform turn = f.gp.transformMaster.getCompoundTransformForName("turn");
			assertNotNull(turn);
			assertTrue(turn.toBaseString().startsWith("compoundtransform(\"turn\", [prim("), turn.toBaseString());

			// a Moebius transform from its dialog
			MoebiusTransformDialog md = (MoebiusTransformDialog) DialogManager.getDialog(DialogManager.MOEBIUS_TRANSFORM_DIALOG);
			FrameFixture.onEdt(() -> {
				md.gp = f.gp;
				md.thetaField.setText("0.5");
				md.xField.setText("0.3");
				md.yField.setText("0.2");
				md.nameField.setText("mob");
				md.doOkay();
			});
			assertNotNull(f.gp.transformMaster.getMoebiusTransformForName("mob"));

			// editing the affine map (its name is in use): the image follows
			AffineTransformDialog ad = (AffineTransformDialog) DialogManager.getDialog(DialogManager.AFFINE_TRANSFORM_DIALOG);
			ad.fField.setText("3");
			ad.nameField.setText("half");
			// The name is in use, so the map is redefined. With the y shift now 3, (1,1) maps to
			// (-5.5, 0.5 + 3) = (-5.5, 3.5).
			FrameFixture.onEdt(() -> ad.acceptedDefinition());
			assertAt(-5.5, 3.5, image(f, a, half.getClass()));

			// iterating the compound 3 times on the triangle: three more quarter turns
			selectBox(f, 0.5, 0.5, 4.5, 4.5);
			TransformIterateDialog id = (TransformIterateDialog) DialogManager.getDialog(DialogManager.TRANSFORM_ITERATE_DIALOG);
			int before = f.gp.canvas.prim_vector.size();
			FrameFixture.onEdt(() -> {
				id.gp = f.gp;
				id.setcurrentTransformVector();
				id.transformList.setSelectedIndex(id.currentTransforms.indexOf(turn));
				id.numField.setText("3");
				// checkInt reads the count of 3 before iterate uses it.
				id.checkInt();
				id.iterate();
			});
			paint(f);
			// Each iteration adds 6 objects for the triangle.
			assertEquals(before + 3 * 6, f.gp.canvas.prim_vector.size());
			Vector images = new Vector();
			for (int i = before; i < f.gp.canvas.prim_vector.size(); i++)
				if (f.gp.canvas.prim_vector.elementAt(i) instanceof PrimPoint)
					images.addElement(f.gp.canvas.prim_vector.elementAt(i));
			// Every third new point is an image of A. (1,1) is (3,2) from (-2,-1), and quarter
			// turns give (-2,3), (-3,-2) and (2,-3) from the center.
			assertAt(-4, 2, (PrimPoint) images.elementAt(0));   // (1,1) turned once, twice, three times
			assertAt(-5, -3, (PrimPoint) images.elementAt(3));
			assertAt(0, -4, (PrimPoint) images.elementAt(6));
		}
	}

	/** typed distances of 1 or more, and angle measures (radians inside), give the transform they say */
	@Test
	public void typedDistanceAndArcAngleMeasureGiveTheirTransforms() throws Exception {
		try (FrameFixture f = new FrameFixture(GeomPanel.EUCLIDEAN)) {
			f.tool(t -> t.pointBtn);
			f.click(1, 1);
			f.click(-1, 2);                                                      // the center
			// (8,-4), (7.2,-2.4) and (6,-2) lie on the circle of radius 2 about (6,-4), at 0°,
			// about 53° and 90°.
			f.click(8, -4); f.click(7.2, -2.4); f.click(6, -2);
			PrimPoint a = f.pointAt(1, 1);
			// Distance 5 in direction 90° moves (1,1) to (1,6).
			f.transformDialog(DialogManager.TRANSLATE_DIALOG, "5", "90");
			select(f, 1, 1);
			f.tool(t -> t.translateBtn);
			assertAt(1, 6, image(f, a, PrimScalarTranslate.class));

			// an arc of a quarter circle about (6,-4), its arc angle measure marked as the angle
			selectBox(f, 5.5, -4.5, 8.5, -1.5);
			f.menu("ConstructArc");
			f.menu("MeasureArcAngle");
			f.mark("MarkAngle");
			select(f, -1, 2);
			f.mark("MarkCenter");
			selectBox(f, 0.5, 0.5, 1.5, 1.5);
			f.tool(t -> t.rotateBtn);
			// The measure works in radians, π/2 here, but the rotation is a quarter turn: (1,1) is
			// (2,-1) from (-1,2), which turns to (1,2), giving (0,4).
			assertAt(0, 4, image(f, a, PrimRotate.class));
		}
	}
}
