package display;

import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimArc;
import primitives.PrimArcInterior;
import primitives.PrimBisector;
import primitives.PrimCircle;
import primitives.PrimCircleInterior;
import primitives.PrimCompoundTransform;
import primitives.PrimDilate;
import primitives.PrimEllipse;
import primitives.PrimExpressionPoint;
import primitives.PrimGenericLinear;
import primitives.PrimGraphFunction;
import primitives.PrimIntersection;
import primitives.PrimLine;
import primitives.PrimLocus;
import primitives.PrimMidpoint;
import primitives.PrimParralel;
import primitives.PrimPerpendicular;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimPolygonalObject;
import primitives.PrimRotate;
import primitives.PrimTransform;
import primitives.PrimTranslate;
import primitives.PrimAffineTransform;

import transform.AffineTransform;
import transform.Transform;

/**
 * The construction actions of the palettes and menus: each builds objects from
 * the current selection of a panel through the static validBasis/construct (or
 * evaluate) methods of the object classes, and registers the results for undo.
 * It also applies transforms to the selection and holds the custom values of the
 * transform dialogs.
 */
public class ConstructManager {

	// construction tool ids (the construct palette of the tool panel and the Construct menu)
	public static final int INTERSECT = 15;
	public static final int MIDPOINT = 16;
	public static final int PERPENDICULAR = 17;
	public static final int PARALLEL = 18;
	public static final int LINE = 19;
	public static final int CIRCLE = 20;
	public static final int POLYGON = 22;
	public static final int OPEN_POLYGON = 23;
	public static final int BISECTOR = 24;
	public static final int FILLED_CIRCLE = 25;
	public static final int FILLED_POLYGON = 26;
	public static final int FILLED_ARC = 27;
	public static final int LOCUS = 28;

	// transform tool ids (the transform palette)
	public static final int TRANSLATE = 30;
	public static final int ROTATE = 31;
	public static final int DILATE = 32;
	public static final int REFLECT = 33;

	/**
	 * Whether the selection of the panel is a valid basis for the construction
	 * or transform with the given tool id.
	 */
	public static boolean canConstruct(GeomPanel gp, int id) {
		Vector sel = gp.selection_vector;
		switch (id) {
		case INTERSECT: return PrimIntersection.validBasis(gp, sel);
		case MIDPOINT: return PrimMidpoint.validBasis(gp, sel);
		case PERPENDICULAR: return PrimPerpendicular.validBasis(gp, sel);
		case PARALLEL: return isLinearPointPairs(sel);
		case LINE: return allOfType(sel, PrimPoint.class) && sel.size() >= 2 && sel.size() % 2 == 0;
		case CIRCLE: return PrimCircle.validBasis(gp, sel);
		case POLYGON:
		case OPEN_POLYGON:
		case FILLED_POLYGON: return PrimPolygonInterior.validBasis(gp, sel);
		case BISECTOR: return sel.size() == 3 && allOfType(sel, PrimPoint.class);
		case FILLED_CIRCLE: return PrimCircleInterior.validBasis(gp, sel);
		case FILLED_ARC: return sel.size() > 0 && allOfType(sel, PrimArc.class);
		case LOCUS: return sel.size() == 2;
		case TRANSLATE: return PrimTranslate.validBasis(gp, sel);
		case ROTATE: return PrimRotate.validBasis(gp, sel);
		case DILATE: return PrimDilate.validBasis(gp, sel) && sel.size() > 0;
		case REFLECT: return false; // GAP: valid once a mirror can be marked (issue 7: transforms)
		default: return false;
		}
	}

	private static boolean allOfType(Vector prims, Class c) {
		for (int i = 0; i < prims.size(); i++) {
			if (!c.isInstance(prims.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** pairs of a line-like object and a point, in either order */
	private static boolean isLinearPointPairs(Vector prims) {
		if (prims.size() < 2 || prims.size() % 2 != 0) {
			return false;
		}
		for (int i = 0; i < prims.size(); i += 2) {
			Object a = prims.elementAt(i);
			Object b = prims.elementAt(i + 1);
			if (!((a instanceof PrimGenericLinear && b instanceof PrimPoint)
					|| (a instanceof PrimPoint && b instanceof PrimGenericLinear))) {
				return false;
			}
		}
		return true;
	}

	/** Builds the construction with the given tool id from the selection of the panel. */
	public static void doConstruction(GeomPanel gp, int id) {
		if (gp == null || !canConstruct(gp, id)) {
			return;
		}
		Vector sel = (Vector) gp.selection_vector.clone();
		switch (id) {
		case INTERSECT:
			gp.clearSelectedPrimitives();
			PrimIntersection.construct(gp, sel, true);
			break;
		case MIDPOINT: PrimMidpoint.construct(gp, sel); break;
		case PERPENDICULAR: PrimPerpendicular.construct(gp, sel); break;
		case PARALLEL: PrimParralel.construct(gp, sel); break;
		case LINE:
			gp.clearSelectedPrimitives();
			for (int i = 0; i + 1 < sel.size(); i += 2) {
				Vector pair = new Vector();
				pair.addElement(sel.elementAt(i));
				pair.addElement(sel.elementAt(i + 1));
				ASTExprSeqNode varSeq = makeArgs(gp, pair);
				try {
					addSelected(gp, PrimLine.evaluate(varSeq));
				} catch (EvalException exc) {
					LabeledPrimitive.handleError(gp, exc);
				}
			}
			break;
		case CIRCLE: PrimCircle.construct(gp, sel); break;
		case POLYGON: PrimPolygonInterior.constructPoly(gp, sel, PrimPolygonInterior.CLOSED); break;
		case OPEN_POLYGON: PrimPolygonInterior.constructPoly(gp, sel, PrimPolygonInterior.OPEN); break;
		case BISECTOR:
			gp.clearSelectedPrimitives();
			try {
				addSelected(gp, PrimBisector.evaluate(makeArgs(gp, sel)));
			} catch (EvalException exc) {
				LabeledPrimitive.handleError(gp, exc);
			}
			break;
		case FILLED_CIRCLE: PrimCircleInterior.construct(gp, sel); break;
		case FILLED_POLYGON: PrimPolygonInterior.construct(gp, sel); break;
		case FILLED_ARC: PrimArcInterior.construct(gp, sel); break;
		case LOCUS:
			gp.clearSelectedPrimitives();
			try {
				addSelected(gp, PrimLocus.evaluate(makeArgs(gp, sel)));
			} catch (EvalException exc) {
				LabeledPrimitive.handleError(gp, exc);
			}
			break;
		default:
			return;
		}
		gp.setAltered(true);
		gp.updateCanvasAndRecorder();
		gp.checkConstructState();
	}

	/** the argument sequence of an object function, evaluated in the panel */
	private static ASTExprSeqNode makeArgs(GeomPanel gp, Vector parents) {
		ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
		varSeq.setNodeVisitData(gp);
		return varSeq;
	}

	private static void addSelected(GeomPanel gp, SimpleNode result) {
		if (result instanceof LabeledPrimitive) {
			gp.addToSelectedPrimitives((LabeledPrimitive) result);
		}
	}

	/** Applies the transform of the palette with the given tool id to the selection of the panel. */
	public static void doTransform(GeomPanel gp, int id) {
		if (gp == null || !canConstruct(gp, id)) {
			return;
		}
		Vector sel = (Vector) gp.selection_vector.clone();
		switch (id) {
		case TRANSLATE: PrimTranslate.construct(gp, sel); break;
		case ROTATE: PrimRotate.construct(gp, sel); break;
		case DILATE: PrimDilate.construct(gp, sel); break;
		case REFLECT:
			// GAP: reflect the selection in the marked mirror through PrimReflect (issue 7: transforms)
			return;
		default:
			return;
		}
		gp.setAltered(true);
		gp.updateCanvasAndRecorder();
		gp.checkConstructState();
	}

	/** Builds the point (or object) an expression typed in the expression panel stands for. */
	public static void doExpressionConstruction(GeomPanel gp, String exprStr, SimpleNode result) {
		PrimExpressionPoint.construct(gp, exprStr, result);
		gp.updateCanvasAndRecorder();
	}

	/** Applies the affine transform just defined in the affine transform dialog to the selection. */
	public static void constructAffine(GeomPanel gp) {
		AffineTransformDialog d = (AffineTransformDialog) DialogManager.getDialog(DialogManager.AFFINE_TRANSFORM_DIALOG);
		if (!d.hasValidParams) {
			return; // nothing new: the values were bad, or an existing transform of that name was updated
		}
		PrimAffineTransform.construct(gp, new AffineTransform(d.nameStr, d.a, d.b, d.c, d.d, d.e, d.f));
		gp.setAltered(true);
		gp.updateCanvasAndRecorder();
	}

	/** Builds the transformed copies of the selection under a compound transform, linked to it. */
	public static void doEditableTransform(GeomPanel gp, PrimCompoundTransform pct) {
		PrimCompoundTransform.construct(gp, pct);
		gp.updateCanvasAndRecorder();
	}

	/** Builds iterNum iterates of the selection under the compound transform, not linked to it. */
	public static void doFlatCompoundTransform(GeomPanel gp, PrimCompoundTransform pct, int iterNum) {
		PrimCompoundTransform.constructFlat(gp, pct, iterNum);
		gp.updateCanvasAndRecorder();
	}

	/** Moves the selected objects of the panel by the transform (no copies are made). */
	public static void transformSelectedPrimitives(GeomPanel gp, Transform t) {
		Vector sel = gp.selection_vector;
		for (int i = 0; i < sel.size(); i++) {
			((LabeledPrimitive) sel.elementAt(i)).transform(t);
		}
		resetPrimsTransformState(gp);
		gp.setAltered(true);
		gp.updateCanvasAndRecorder();
	}

	/** Clears the "already transformed" mark of every object of the panel, after a transform pass. */
	public static void resetPrimsTransformState(GeomPanel gp) {
		Vector prims = gp.canvas.prim_vector;
		for (int i = 0; i < prims.size(); i++) {
			((LabeledPrimitive) prims.elementAt(i)).setTransformed(false);
		}
	}

	/** The dilation by the ratio num/denom typed in the dilate dialog. */
	public static void setDilateCustomValues(GeomPanel gp, Double num, Double denom) {
		gp.dilateScale = new Double(num.doubleValue() / denom.doubleValue());
		gp.transformDef = 4;
		gp.checkConstructState();
	}

	/** The rotation by the angle (degrees) typed in the rotate dialog. */
	public static void setRotateCustomValues(GeomPanel gp, Double angle) {
		gp.rotateAngle = angle;
		gp.transformDef = 4;
		gp.checkConstructState();
	}

	/** The translation by the distance and direction (degrees) typed in the translate dialog. */
	public static void setTranslateCustomValues(GeomPanel gp, Double mag, Double dir) {
		gp.translateMag = mag;
		gp.translateDir = dir;
		gp.transformDef = 4;
		gp.checkConstructState();
	}

	// ---------------------------------------------------------------- undo

	/** Registers a newly built object for undo (this also puts it on the canvas). */
	public static void addUndoPrimitive(LabeledPrimitive lp, GeomPanel gp) {
		gp.undo.addPrimitive(lp);
	}

	/** Registers a newly built transform object for undo. */
	public static void addUndoTransform(PrimTransform pt, GeomPanel gp) {
		gp.undo.addPrimitive(pt);
	}

	public static void addUndoForCompundTransform(PrimCompoundTransform pct, GeomPanel gp) {
		gp.undo.addPrimitive(pct);
	}

	/** Registers objects built together (e.g. intersection points) as one undo step. */
	public static void addUndoPrimitiveGroup(Vector prims, GeomPanel gp) {
		gp.undo.addPrimitiveGroup(prims);
	}

	/** Registers objects built together from basic objects (e.g. a segment and its new end points) as one undo step. */
	public static void addUndoPrimitiveBasicGroup(Vector prims, GeomPanel gp) {
		gp.undo.addPrimitiveGroup(prims);
	}

	public static void addUndoCustomTool(CustomTool tool, GeomPanel gp) {
		// GAP: record the addition of the custom tool for undo (issue 14: custom tools)
	}

	public static void addUndoGraphDomainChange(PrimGraphFunction f, double oldMin, double oldMax, double newMin, double newMax) {
		// GAP: record the change of the graph's domain for undo (issue 9: graphs)
	}

	public static void addUndoGraphExprChange(PrimGraphFunction f, String oldExprStr, String newExprStr) {
		// GAP: record the change of the graph's expression for undo (issue 9: graphs)
	}

	public static void addUndoGraphResolutionChange(PrimGraphFunction f, int oldSubdiv, int newSubdiv) {
		// GAP: record the change of the graph's resolution for undo (issue 9: graphs)
	}

	public static void addUndoTraceMod(Vector tracers, boolean start, GeomPanel gp) {
		// GAP: record the start/stop of tracing of the objects for undo (issue 13: trace)
	}

	// ---------------------------------------------------------------- state

	public static GeomPanel getEvalGP() {
		return AppletApplicationCoordinator.getEvalGP();
	}

	public static boolean readingGeomInfoFromFile() {
		return AppletApplicationCoordinator.readingGeomInfoFromFile();
	}

	public static void showError(String str) {
		AppletApplicationCoordinator.showError(str);
	}

	/** The turtle dialog (one for the program). */
	public static TurtleDialog getTurtleDialog() {
		return (TurtleDialog) DialogManager.getDialog(DialogManager.TURTLE_DIALOG);
	}

	/** Whether the arc interior dialog asked for a chord (not a sector). */
	public static boolean arcTypeIsChord() {
		ArcInteriorDialog d = (ArcInteriorDialog) DialogManager.getDialog(DialogManager.ARC_INTERIOR_DIALOG);
		return d.type == ArcInteriorDialog.CHORD;
	}

	/** Whether the object is drawn as a curve (has a pen style). */
	public static boolean primIsCurvilinear(LabeledPrimitive lp) {
		return lp instanceof PrimGenericLinear || lp instanceof PrimCircle || lp instanceof PrimArc
				|| lp instanceof PrimEllipse || lp instanceof PrimGraphFunction || lp instanceof PrimLocus
				|| lp instanceof PrimPolygonalObject;
	}

	/** Whether the object is a filled area (has a paint). */
	public static boolean primIsAreaLike(LabeledPrimitive lp) {
		return lp instanceof PrimCircleInterior || lp instanceof PrimPolygonInterior
				|| lp instanceof PrimArcInterior;
	}
}
