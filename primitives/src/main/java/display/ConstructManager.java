package display;

import java.util.HashMap;
import java.util.Vector;

import display.propertyPanels.PropertyFunctionGraphData;
import parser.SimpleNode;

import primitives.HyperMath;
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
import primitives.PrimReflect;
import primitives.PrimRotate;
import primitives.PrimTransform;
import primitives.PrimTranslate;
import primitives.PrimAffineTransform;

import transform.AffineTransform;
import transform.Complex;
import transform.ComplexTriple;
import transform.CompoundTransform;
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
		case PARALLEL: return PrimPerpendicular.validBasis(gp, sel); // the same pairs of a line and a point
		case LINE: return PrimLine.validBasis(gp, sel);
		case CIRCLE: return PrimCircle.validBasis(gp, sel);
		case POLYGON:
		case OPEN_POLYGON:
		case FILLED_POLYGON: return PrimPolygonInterior.validBasis(gp, sel);
		case BISECTOR: return PrimBisector.validBasis(gp, sel);
		case FILLED_CIRCLE: return PrimCircleInterior.validBasis(gp, sel);
		// allOfType is true for an empty vector, so the size test is what demands at least one
		// arc.
		case FILLED_ARC: return sel.size() > 0 && allOfType(sel, PrimArc.class);
		case LOCUS: return PrimLocus.validBasis(gp, sel);
		case TRANSLATE: return PrimTranslate.validBasis(gp, sel);
		case ROTATE: return PrimRotate.validBasis(gp, sel);
		// Dilation also needs at least one selected object.
		case DILATE: return PrimDilate.validBasis(gp, sel) && sel.size() > 0;
		case REFLECT: return PrimReflect.validBasis(gp, sel);
		default: return false;
		}
	}

	/** Whether every object of the vector is of the class (true for an empty vector). */
	static boolean allOfType(Vector prims, Class c) {
		for (int i = 0; i < prims.size(); i++) {
			if (!c.isInstance(prims.elementAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** Builds the construction with the given tool id from the selection of the panel. */
	public static void doConstruction(GeomPanel gp, int id) {
		// Construct methods are reached only with a selection that canConstruct accepted for this
		// id.
		if (gp == null || !canConstruct(gp, id)) {
			return;
		}
		// Work on a copy: the selection of the panel may change while building (INTERSECT empties
		// it first), and the basis must not.
		Vector sel = (Vector) gp.selection_vector.clone();
		switch (id) {
		case INTERSECT:
			gp.clearSelectedPrimitives();
			PrimIntersection.construct(gp, sel, true);
			break;
		case MIDPOINT: PrimMidpoint.construct(gp, sel); break;
		case PERPENDICULAR: PrimPerpendicular.construct(gp, sel); break;
		case PARALLEL: PrimParralel.construct(gp, sel); break;
		case LINE: PrimLine.construct(gp, sel); break;
		case CIRCLE: PrimCircle.construct(gp, sel); break;
		case POLYGON: PrimPolygonInterior.constructPoly(gp, sel, PrimPolygonInterior.CLOSED); break;
		case OPEN_POLYGON: PrimPolygonInterior.constructPoly(gp, sel, PrimPolygonInterior.OPEN); break;
		case BISECTOR: PrimBisector.construct(gp, sel); break;
		case FILLED_CIRCLE:
			// the arcs among the selection are filled as arc interiors (sector or chord)
			Vector circles = new Vector();
			for (int i = 0; i < sel.size(); i++) {
				if (sel.elementAt(i) instanceof PrimCircle) {
					circles.addElement(sel.elementAt(i));
				}
			}
			// The whole selection goes to the arc interior builder. Circles were gathered
			// beforehand so they are filled separately, and only when some were selected.
			PrimArcInterior.construct(gp, sel);
			if (circles.size() > 0) {
				PrimCircleInterior.construct(gp, circles);
			}
			break;
		case FILLED_POLYGON: PrimPolygonInterior.construct(gp, sel); break;
		case FILLED_ARC: PrimArcInterior.construct(gp, sel); break;
		case LOCUS: PrimLocus.construct(gp, sel); break;
		default:
			return;
		}
		// Reached only after a construction ran; an unknown id returns above without it.
		gp.constructionChanged();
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
		case REFLECT: PrimReflect.construct(gp, sel); break;
		default:
			return;
		}
		gp.constructionChanged();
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

	/** Builds the hyperbolic triangle (free points and sides) with the angles just given in the hyperbolic triangle dialog. */
	public static void constructHyperTriangle(GeomPanel gp) {
		HyperTriangleBaseDialog d = (HyperTriangleBaseDialog) DialogManager.getDialog(DialogManager.HYPER_TRIANGLE_BASE_DIALOG);
		// Hyperbolic triangles are built only on a hyperbolic panel.
		if (!d.hasValidParams || !gp.isHyper()) {
			return;
		}
		ComplexTriple v = HyperMath.triangleFromAngles(d.alpha, d.beta, d.gamma);
		Complex[] corners = {v.z1, v.z2, v.z3};
		Vector pts = new Vector();
		for (int i = 0; i < corners.length; i++) {
			pts.addElement(new PrimPoint(gp, corners[i].real(), corners[i].imag()));
		}
		// The three corners form one undo step of their own, apart from the polygon built below.
		addUndoPrimitiveBasicGroup(pts, gp);
		// The corners become the whole selection, so POLYGON closes the triangle over exactly
		// them, in the order of pts.
		gp.clearSelectedPrimitives();
		for (int i = 0; i < pts.size(); i++) {
			gp.addToSelectedPrimitives((LabeledPrimitive) pts.elementAt(i));
		}
		doConstruction(gp, POLYGON);
	}

	/**
	 * Defines the compound transform just named in the compound transform dialog from the
	 * transforms chosen there (its kind and weights set as for an edited one), then applies
	 * it to the selection, if any.
	 */
	public static void constructCompound(GeomPanel gp) {
		CompoundTransformDialog d = (CompoundTransformDialog) DialogManager.getDialog(DialogManager.COMPOUND_TRANSFORM_DIALOG);
		// nameInUse is also true when the dialog has just updated an existing compound of that
		// name.
		if (d.nameStr == null || d.nameStr.length() == 0 || d.selectedTransforms.size() == 0 || d.nameInUse(d.nameStr)) {
			return; // cancelled, nothing chosen, or an existing compound was updated
		}
		// the dialog clears its choice when the new transform is registered
		Vector parents = (Vector) d.selectedTransforms.clone();
		// Also read before registering, since the dialog's clear() resets transformType to
		// DETERMINISTIC.
		int type = d.transformType;
		PrimCompoundTransform pct = new PrimCompoundTransform(gp, new CompoundTransform(d.nameStr, parents));
		gp.transformMaster.updatePrimCompoundTransformWithName(d.nameStr, type, parents);
		addUndoForCompundTransform(pct, gp);
		// With nothing selected, the compound is only defined; nothing is transformed.
		if (gp.selection_vector.size() > 0) {
			doEditableTransform(gp, pct);
		}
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
		// The transform marks are cleared only once every selected object has moved.
		resetPrimsTransformState(gp);
		gp.setAltered(true);
		gp.updateCanvasAndRecorder();
	}

	/** Clears the "already transformed" mark of every object of the panel, after a transform pass. */
	public static void resetPrimsTransformState(GeomPanel gp) {
		gp.canvas.resetAll();
	}

	/** The dilation by the ratio num/denom typed in the dilate dialog. */
	public static void setDilateCustomValues(GeomPanel gp, Double num, Double denom) {
		// For example, num 3 and denom 2 give a scale of 1.5. A zero denom gives an infinite or
		// NaN scale rather than an exception. A null argument throws.
		gp.dilateScale = new Double(num.doubleValue() / denom.doubleValue());
		// All three custom setters store the same transformDef value before checking the construct
		// state.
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
		// Same call as addUndoPrimitiveGroup; only the names differ.
		gp.undo.addPrimitiveGroup(prims);
	}

	/** Registers the definition of a custom tool (null: none was made) for undo. */
	public static void addUndoCustomTool(CustomTool tool, GeomPanel gp) {
		gp.undo.addCustomTool(tool);
	}

	/*
	 * The graph changes below are recorded, after the graph took its new value, as
	 * property changes: the data before is the graph's data with the old value put back.
	 */
	public static void addUndoGraphDomainChange(PrimGraphFunction f, double oldMin, double oldMax, double newMin, double newMax) {
		// An unchanged domain records nothing.
		if (oldMin == newMin && oldMax == newMax)
			return;
		PropertyFunctionGraphData before = (PropertyFunctionGraphData) f.getPropertyData();
		before.varmin = oldMin;
		before.varmax = oldMax;
		// getPropertyData is called again for the after state. It must return a new object each
		// call, or the before and after data would be one object.
		f.gp.registerPropertyChange(before, f.getPropertyData());
	}

	public static void addUndoGraphExprChange(PrimGraphFunction f, String oldExprStr, String newExprStr) {
		// A null old expression records nothing. A null new expression with a non-null old one
		// counts as a change.
		if (oldExprStr == null || oldExprStr.equals(newExprStr))
			return;
		PropertyFunctionGraphData before = (PropertyFunctionGraphData) f.getPropertyData();
		before.fExprStr = oldExprStr;
		f.gp.registerPropertyChange(before, f.getPropertyData());
	}

	public static void addUndoGraphResolutionChange(PrimGraphFunction f, int oldSubdiv, int newSubdiv) {
		if (oldSubdiv == newSubdiv)
			return;
		PropertyFunctionGraphData before = (PropertyFunctionGraphData) f.getPropertyData();
		before.resolution = oldSubdiv;
		f.gp.registerPropertyChange(before, f.getPropertyData());
	}

	/**
	 * Records that the tracers were started or stopped: a trace change record becomes part
	 * of the construction (it describes itself as "Trace on/off").  PrimModifierRecord does
	 * not undo trace changes, so no undo step is stored for it.
	 */
	public static void addUndoTraceMod(Vector tracers, boolean start, GeomPanel gp) {
		HashMap oldValues = new HashMap();
		for (int i = 0; i < tracers.size(); i++)
			oldValues.put(tracers.elementAt(i), Boolean.valueOf(!start));
		PrimModifierRecord record = new PrimModifierRecord(gp, oldValues, Boolean.valueOf(start));
		record.type = PrimModifierRecord.TRACE_CHANGE;
		record.traceOn = start;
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
		// Any type other than CHORD counts as a sector.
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
