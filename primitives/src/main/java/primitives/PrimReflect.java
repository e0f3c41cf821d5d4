package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.EllipRotate;
import transform.HyperReflect;
import transform.Reflect;
import transform.Transform;

/**
 * The reflection in a line (the mirror).
 * <p>
 * Construction: reflect(line).  With the tool, the selected objects are
 * reflected in the line marked as mirror.
 */
public class PrimReflect extends PrimTransform {

	public static PrimReflect classObject = new PrimReflect();
	public static String name = "reflect";

	public PrimGenericLinear mirror;

	public PrimReflect() {
	}

	public PrimReflect(GeomPanel gp, PrimGenericLinear mirror) {
		// makeReflect takes the line as an argument because the mirror field is assigned only
		// afterwards. setParents needs the field, so it must come after the assignment.
		super(gp, makeReflect(gp, mirror));
		this.mirror = mirror;
		setParents();
		// Registering in the table is what lets getMatchFor find this reflection later.
		gp.transformMaster.addToTable(this);
	}

	public void setParents() {
		setOneParent(mirror);
	}

	/**
	 * The reflection of the geometry.  On the elliptic plane (antipodes identified)
	 * the reflection in a line is the half turn about its pole.
	 */
	public static Transform makeReflect(GeomPanel gp, PrimGenericLinear l) {
		if (gp.isHyper())
			return new HyperReflect(l);
		if (gp.isEllip())
			return new EllipRotate(l);
		return new Reflect(l);
	}

	public String userFriendlyString() {
		return getLocaleStr("PrimReflectUser") + " " + mirror.getLabelString() + "\n";
	}

	public String toBaseString() {
		return name + "(" + primtype() + "(" + mirror.getPrimID() + "))";
	}

	public String name() {
		return name;
	}

	public boolean matches(PrimTransform transf) {
		// The mirror is compared by identity, not by position.
		return (transf instanceof PrimReflect) && ((PrimReflect) transf).mirror == mirror;
	}

	public boolean matches(ASTExprSeqNode varSeq) {
		return varSeq.jjtGetNumChildren() == 1 && varSeq.jjtGetChild(0) == mirror;
	}

	public static String getClassName() {
		return classObject.getClass().getName();
	}

	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	/** reflect(line): the reflection in the line. */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);
		// Version 10 notebooks are handed entirely to PrimTransformVer10.
		if (evalGP.notebook.isVersion10())
			return PrimTransformVer10.evaluate(PrimTransformVer10.REFLECT, varSeq);
		SimpleNode varValue = varSeq.eval();
		// Accepts either a one-element argument sequence or the line itself.
		if (varValue instanceof ASTExprSeqNode) {
			if (varValue.jjtGetNumChildren() != 1)
				throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
			varValue = ((SimpleNode) varValue.jjtGetChild(0)).eval();
		}
		if (!(varValue instanceof PrimGenericLinear))
			return null;
		PrimReflect result = new PrimReflect(evalGP, (PrimGenericLinear) varValue);
		ConstructManager.addUndoTransform(result, evalGP);
		return result;
	}

	/** A marked mirror and objects to reflect. */
	public static boolean validBasis(GeomPanel gp, Vector prims) {
		// Only checks for a marked mirror and a nonempty selection; the types of the selected
		// objects are not checked here.
		return prims.size() > 0 && gp.transformMirror != null;
	}

	/** Reflects the selected objects in the marked mirror, linked or once as the panel's mode says. */
	public static void construct(GeomPanel gp, Vector selected) {
		PrimGenericLinear l = gp.transformMirror;
		// With mode 41 the images depend on a PrimReflect, which is reused or created. Otherwise
		// the selection is transformed once by a bare Transform, and no transform primitive is
		// created.
		if (gp.xformApplyLink_mode == 41) {
			Vector parents = new Vector();
			parents.addElement(l);
			ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
			varSeq.setNodeVisitData(gp);
			// Reuses a reflection in the same mirror if the panel already has one.
			PrimTransform result = gp.transformMaster.getMatchFor(varSeq);
			if (result == null) {
				try {
					result = (PrimReflect) evaluate(varSeq);
				}
				catch (EvalException exc) {
					// After an error result stays null and nothing is constructed.
					handleError(gp, exc);
				}
			}
			if (result != null)
				PrimTransform.constructTransformedPrims(gp, selected, result);
		}
		else
			ConstructManager.transformSelectedPrimitives(gp, makeReflect(gp, l));
	}
}
