package transform;

import java.util.Objects;
import java.util.Random;
import java.util.Vector;

import primitives.PrimPoint;
import primitives.PrimTransform;
import primitives.Vector3D;
import primitives.VirtPoint;

/**
 * A sequence of transforms applied in turn (the first element first).
 * A named compound transform is built from transform primitives (primTransforms);
 * it can then also be used
 *  - as an IFS replacement transform (isIFSreplacementTransform): the caller
 *    applies each component separately to copies of the figure;
 *  - as a random transform (transformProbs, one probability per component):
 *    with updateType 1 the caller picks a component by getRandomTransform() on
 *    each use; otherwise updateSelf() picks one component (as does the first
 *    apply()), and apply() applies that component until the next update.
 */
public class CompoundTransform extends Transform {

	public String nameStr = "";
	/**
	 * When built from primitives, primTransforms and transforms correspond index by index.
	 * getRandomTransform() uses an index drawn over transforms to pick from primTransforms.
	 */
	public Vector primTransforms = new Vector();   // PrimTransforms, when built from primitives
	public Vector transforms = new Vector();       // Transforms applied in turn
	public Vector transformProbs = null;           // Doubles, one per component, or null
	public int updateType = 0;
	public boolean isIFSreplacementTransform = false;

	private Transform randomChoice = null;
	private static Random random = new Random();

	/** The composition of the given Transforms, the first element applied first. */
	public CompoundTransform(Vector transforms) {
		// The given vector is kept, not copied. primTransforms stays empty, so
		// getRandomTransform() returns null for such a transform.
		this.transforms = transforms;
	}

	/** The composition that applies first and then second. */
	public CompoundTransform(Transform first, Transform second) {
		transforms.addElement(first);
		transforms.addElement(second);
	}

	public CompoundTransform(String name, Vector parentPrims) {
		nameStr = name;
		setParentPrims(parentPrims);
	}

	public CompoundTransform(String name, Vector parentPrims, Vector probs) {
		this(name, parentPrims);
		setProbs(probs);
	}

	/** Set the component transform primitives (PrimTransforms); the vector is copied (dialogs clear theirs). */
	public void setParentPrims(Vector prims) {
		primTransforms = (Vector) prims.clone();
		transforms = new Vector();
		for (int i = 0; i < prims.size(); i++)
			transforms.addElement(((PrimTransform) prims.elementAt(i)).getTransform());
		// A cached random choice may belong to the old components, so it is dropped.
		randomChoice = null;
	}

	/** Set the probabilities (Doubles) of the components for random use. */
	public void setProbs(Vector probs) {
		transformProbs = probs;
		// Drops the component chosen under the old probabilities.
		randomChoice = null;
	}

	public void setUpdateType(int type) {
		updateType = type;
	}

	public void setIFSparam(boolean ifs) {
		isIFSreplacementTransform = ifs;
	}

	/** The probabilities as a list in the expression language, e.g. [0.25,0.75]. */
	public String probString() {
		String str = "[";
		// Only for random transforms: transformProbs must not be null here.
		for (int i = 0; i < transformProbs.size(); i++) {
			if (i > 0) str += ",";
			str += transformProbs.elementAt(i);
		}
		return str + "]";
	}

	/**
	 * A component transform primitive chosen at random with the given
	 * probabilities (relative weights); null if there is none.
	 */
	public PrimTransform getRandomTransform() {
		int i = randomIndex();
		if (i < 0 || i >= primTransforms.size()) return null;
		return (PrimTransform) primTransforms.elementAt(i);
	}

	private int randomIndex() {
		int n = transforms.size();
		if (n == 0) return -1;
		if (transformProbs == null) return random.nextInt(n);
		// Weights beyond the component count are ignored. Components without a weight are never
		// picked, unless the weights sum to 0 or less, in which case all components are equally
		// likely.
		int m = Math.min(n, transformProbs.size());
		double total = 0.0;
		for (int i = 0; i < m; i++) total += ((Number) transformProbs.elementAt(i)).doubleValue();
		if (total <= 0.0) return random.nextInt(n);
		// Cumulative choice. With weights [0.25, 0.75], r in [0, 0.25) picks 0 and r in [0.25, 1)
		// picks 1.
		double r = random.nextDouble()*total;
		for (int i = 0; i < m; i++) {
			r -= ((Number) transformProbs.elementAt(i)).doubleValue();
			if (r < 0.0) return i;
		}
		// Only floating-point rounding leads here. The last weighted component is then taken.
		return m - 1;
	}

	/** Update the components; a random transform picks its component for this update. */
	public void updateSelf() {
		update();
		// A random transform draws a new component on each update, and apply() keeps using that
		// component until the next update.
		if (transformProbs != null) pickRandomChoice();
	}

	private void pickRandomChoice() {
		int i = randomIndex();
		randomChoice = (i < 0) ? null : (Transform) transforms.elementAt(i);
	}

	public void update() {
		for (int i = 0; i < transforms.size(); i++)
			((Transform) transforms.elementAt(i)).update();
	}

	/** The transforms apply() uses: the random choice, or all components. */
	private Vector active() {
		// Not random, so all components run in order. The returned vector is the live list, not a
		// copy.
		if (transformProbs == null) return transforms;
		// An apply() made before any update draws the component here.
		if (randomChoice == null) pickRandomChoice();
		Vector v = new Vector();
		if (randomChoice != null) v.addElement(randomChoice);
		return v;
	}

	public void apply(PrimPoint p) {
		Vector v = active();
		for (int i = 0; i < v.size(); i++) ((Transform) v.elementAt(i)).apply(p);
	}

	public void apply(VirtPoint vp) {
		Vector v = active();
		for (int i = 0; i < v.size(); i++) ((Transform) v.elementAt(i)).apply(vp);
	}

	public void apply(HyperComplex hc) {
		Vector v = active();
		for (int i = 0; i < v.size(); i++) ((Transform) v.elementAt(i)).apply(hc);
	}

	public void apply(Complex c) {
		Vector v = active();
		for (int i = 0; i < v.size(); i++) ((Transform) v.elementAt(i)).apply(c);
	}

	public void apply(Vector3D sp) {
		Vector v = active();
		for (int i = 0; i < v.size(); i++) ((Transform) v.elementAt(i)).apply(sp);
	}

	/** The inverses of the components, in reverse order. */
	public Transform invertSelf() {
		Vector inv = new Vector();
		// The order is reversed because the inverse of "f then g" is "g^-1 then f^-1". The result
		// is a plain composition: name, probabilities and the IFS setting are not carried over.
		for (int i = transforms.size() - 1; i >= 0; i--)
			inv.addElement(((Transform) transforms.elementAt(i)).invertSelf());
		return new CompoundTransform(inv);
	}

	public boolean matches(Transform t) {
		if (!(t instanceof CompoundTransform)) return false;
		CompoundTransform ct = (CompoundTransform) t;
		if (ct.transforms.size() != transforms.size()) return false;
		if (ct.isIFSreplacementTransform != isIFSreplacementTransform) return false;
		// Probabilities must be equal element by element, exactly (Vector.equals), with no
		// tolerance.
		if (!Objects.equals(transformProbs, ct.transformProbs)) return false;
		for (int i = 0; i < transforms.size(); i++) {
			Transform t1 = (Transform) transforms.elementAt(i);
			Transform t2 = (Transform) ct.transforms.elementAt(i);
			// The same object counts as matching without calling matches() on it.
			if (t1 != t2 && !t1.matches(t2)) return false;
		}
		return true;
	}

	/** The transform that applies t first and then this one. */
	public Transform compose(Transform t) {
		// The first element runs first, so t runs before this transform.
		return new CompoundTransform(t, this);
	}
}
