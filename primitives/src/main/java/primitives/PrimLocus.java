package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.HashSet;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Transform;

/**
 * The locus of an object (usually a point) as a driver point moves along the
 * object it lies on.  The driver is stepped along its path by the path's locus
 * transform; at each of the numSamples steps the objects between the driver and
 * the traced object are recomputed and the traced object's parameters are
 * stored.  A traced point draws as the curve through its positions, another
 * object as the family of its positions.
 * <p>
 * Construction: locus(traced, driver [, numSamples]).
 */
public class PrimLocus extends LabeledPrimitive {

	public static PrimLocus classObject = new PrimLocus();
	public static String name = "locus";

	public static final int DEFAULT_NUM_SAMPLES = 50;

	public LabeledPrimitive traced;
	public PrimPtOnObject driver;
	public int numSamples = DEFAULT_NUM_SAMPLES;

	// the traced object's parameters at each step
	private Vector samples = new Vector();

	public PrimLocus() {
	}

	public PrimLocus(GeomPanel gp, LabeledPrimitive traced, PrimPtOnObject driver, int numSamples) {
		super(gp);
		this.traced = traced;
		this.driver = driver;
		this.numSamples = numSamples;
		setParents();
	}

	public void setParents() {
		setOneParent(traced);
		setOneParent(driver);
	}

	/** Sets the number of steps from the text of the locus dialog. */
	public void setNumSamples(String str) {
		try {
			int n = Integer.parseInt(str.trim());
			if (n > 0)
				numSamples = n;
		}
		catch (NumberFormatException e) {
		}
	}

	/** Runs the driver along its path and stores the positions of the traced object. */
	public void update() {
		// Cleared before the early return, so a path without a locus transform leaves no samples:
		// drawSelf draws nothing and distanceFrom reports 10000.
		samples.removeAllElements();
		LabeledPrimitive path = driver.obj;
		Transform t = path.getLocusTransform(numSamples);
		if (t == null)
			return;
		// Only these objects are recomputed at each step, so the rest of the construction is not
		// touched while the driver moves.
		Vector chain = getDependentChain();

		// The driver's position and path state are saved here and put back after the sweep, so the
		// user's point ends where it was.
		double saved1 = driver.param1;
		double saved2 = driver.param2;
		int savedIndex = driver.objPathIndex;
		double savedParam = driver.objPathParam;

		// A segment or arc is swept from its first end; on any other path the sweep starts at the
		// driver's current position.
		if (path instanceof PrimGenericLinear)
			driver.setFromComplex(((PrimGenericLinear) path).getEnd1());
		else if (path instanceof PrimArc)
			driver.setFromComplex(((PrimArc) path).getFirst());
		// The bound is inclusive, so there are numSamples + 1 samples: 50 gives 51 positions
		// joined by 50 segments. The step after the last sample is undone by the restore below.
		for (int i = 0; i <= numSamples; i++) {
			updatePrims(chain);
			ParamSet params = traced.getParams();
			// Steps where the traced object has no parameters are skipped, so samples may hold
			// fewer than numSamples + 1 entries.
			if (params != null)
				samples.addElement(params);
			t.apply(driver);
		}

		driver.param1 = saved1;
		driver.param2 = saved2;
		driver.objPathIndex = savedIndex;
		driver.objPathParam = savedParam;
		// Recomputes the chain from the restored driver, so dependent objects do not keep the
		// positions of the last step.
		updatePrims(chain);
	}

	private static void updatePrims(Vector prims) {
		for (int i = 0; i < prims.size(); i++)
			((LabeledPrimitive) prims.elementAt(i)).update();
	}

	/**
	 * The objects, in construction order, that depend on the driver and that the
	 * traced object depends on (the traced object included).
	 */
	private Vector getDependentChain() {
		// An object is in the chain only if it depends on the driver and the traced object depends
		// on it. The traced object is added to its own ancestor set so it is recomputed too.
		HashSet descendents = new HashSet();
		driver.addDescendentsToSet(descendents);
		HashSet ancestors = new HashSet();
		ancestors.add(traced);
		traced.addAncestorsToSet(ancestors);
		Vector chain = new Vector();
		Vector prims = gp.canvas.prim_vector;
		// The chain is walked through the panel's primitive list, which keeps that list's order.
		for (int i = 0; i < prims.size(); i++) {
			Object lp = prims.elementAt(i);
			if (descendents.contains(lp) && ancestors.contains(lp))
				chain.addElement(lp);
		}
		return chain;
	}

	public void drawSelf() {
		// The locus is recomputed on every draw.
		update();
		if (!isVisibleOnCanvas())
			return;
		if (isLabelVisible())
			drawLabel();
		if (!(traced instanceof PrimPoint)) {
			for (int i = 0; i < samples.size(); i++)
				traced.drawFromStoredParamSet((ParamSet) samples.elementAt(i));
			return;
		}
		int selFlag = isSelected() ? BasicGraphics.SELECTED : BasicGraphics.UNSELECTED;
		// Starting at 1 joins each sample to the one before it. With fewer than two samples,
		// nothing is drawn.
		for (int i = 1; i < samples.size(); i++)
			PrimLine.drawLinear(gp, PrimPoint.paramsComplex((ParamSet) samples.elementAt(i - 1)),
					PrimPoint.paramsComplex((ParamSet) samples.elementAt(i)), selFlag, BasicGraphics.SEGMENT);
	}

	/** For a point locus, the pixel distance to the polygon through the samples. */
	public int distanceFrom(int x, int y) {
		// 10000 stands for "far away" in hit tests.
		if (!(traced instanceof PrimPoint) || samples.size() < 2)
			return 10000;
		VirtPoint vp = VirtPoint.makeFromPanel(gp, x, y);
		double dist = Double.MAX_VALUE;
		for (int i = 1; i < samples.size(); i++) {
			VirtPoint v1 = new VirtPoint(PrimPoint.paramsComplex((ParamSet) samples.elementAt(i - 1)));
			VirtPoint v2 = new VirtPoint(PrimPoint.paramsComplex((ParamSet) samples.elementAt(i)));
			dist = Math.min(dist, GeomMath.euclDistanceFromPtToSegment(vp, v1, v2));
		}
		// Converts a drawing-plane distance to pixels. With a panel_size of 500 and xmax - xmin of
		// 10, a distance of 0.1 becomes 5 pixels.
		return (int) (dist * gp.panel_size / (gp.xmax - gp.xmin));
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimLocusUser1") + " " + traced.getLabelString() + " "
				+ getLocaleStr("PrimLocusUser2") + " " + driver.getLabelString() + "\n";
	}

	public String toBaseString() {
		// Writes the traced object, then the driver, then numSamples, which is the order evaluate
		// reads.
		return name + "(" + primtype() + "(" + traced.getPrimID() + ") ," + primtype() + "(" + driver.getPrimID()
				+ ") ," + numSamples + ")";
	}

	public String name() {
		return name;
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	/** locus(traced, driver [, numSamples]); the driver may also come first. */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		varSeq.stringRep();
		SimpleNode varValue = varSeq.eval();
		if (!(varValue instanceof ASTExprSeqNode)
				|| (varValue.jjtGetNumChildren() != 2 && varValue.jjtGetNumChildren() != 3))
			throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
		SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
		int n = DEFAULT_NUM_SAMPLES;
		if (varValue.jjtGetNumChildren() == 3) {
			SimpleNode op3 = ((SimpleNode) varValue.jjtGetChild(2)).eval();
			if (!SimpleMath.isNumber(op3))
				return null;
			// The count is truncated, so 10.7 becomes 10; a count below 1 is rejected further
			// down.
			n = (int) SimpleMath.realVal(op3);
		}
		// the driver may be given first
		if (op1 instanceof PrimPtOnObject && op2 instanceof LabeledPrimitive
				&& drives((PrimPtOnObject) op1, op2) && !(op2 instanceof PrimPtOnObject
						&& drives((PrimPtOnObject) op2, op1))) {
			SimpleNode driverNode = op1;
			op1 = op2;
			op2 = driverNode;
		}
		if (!(op1 instanceof LabeledPrimitive) || !(op2 instanceof PrimPtOnObject) || n < 1)
			return null;
		Vector parents = new Vector();
		parents.addElement(op1);
		parents.addElement(op2);
		// A locus with the same traced object and driver is returned as is, whatever its
		// numSamples.
		LabeledPrimitive existing = evalGP.canvas.primCheckFor(parents, getClassName());
		if (existing != null)
			return existing;
		PrimLocus result = new PrimLocus(evalGP, (LabeledPrimitive) op1, (PrimPtOnObject) op2, n);
		ConstructManager.addUndoPrimitive(result, evalGP);
		return result;
	}

	/** Two objects: a point on an object (the driver) and an object that depends on it. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		if (prims.size() != 2)
			return false;
		return getDriverIndex(prims) >= 0;
	}

	/** Index in prims of the driver of the other object, -1 if there is none. */
	private static int getDriverIndex(Vector prims) {
		// Index 0 is tried first, so it wins if each object drives the other.
		for (int i = 0; i < 2; i++) {
			Object d = prims.elementAt(i);
			if (d instanceof PrimPtOnObject && drives((PrimPtOnObject) d, prims.elementAt(1 - i)))
				return i;
		}
		return -1;
	}

	/** True when obj depends on the driver. */
	private static boolean drives(PrimPtOnObject driver, Object obj) {
		HashSet descendents = new HashSet();
		driver.addDescendentsToSet(descendents);
		return descendents.contains(obj);
	}

	public static void construct(GeomPanel gp, Vector selected) {
		int d = getDriverIndex(selected);
		if (d < 0)
			return;
		Vector parents = new Vector();
		// The traced object goes first and the driver second, matching evaluate.
		parents.addElement(selected.elementAt(1 - d));
		parents.addElement(selected.elementAt(d));
		gp.clearSelectedPrimitives();
		ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
		varSeq.setNodeVisitData(gp);
		try {
			LabeledPrimitive result = (LabeledPrimitive) evaluate(varSeq);
			if (result != null)
				gp.addToSelectedPrimitives(result);
		}
		catch (EvalException exc) {
			handleError(gp, exc);
		}
	}
}
