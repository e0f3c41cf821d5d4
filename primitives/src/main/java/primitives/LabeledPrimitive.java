package primitives;

import display.AppletApplicationCoordinator;
import display.DialogManager;
import display.GeomPanel;
import display.PrimModifierRecord;
import display.UndoMaster;
import display.propertyPanels.PropertyData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.NullTransform;
import transform.Transform;

/**
 * The base of every object on the canvas: points, lines, circles, arcs, areas,
 * measures, text boxes, buttons, transforms, graphs...
 * <p>
 * A primitive is also a node of the expression language: it evaluates to itself
 * and writes itself as <code>prim(id)</code> (or <code>keyedprim(id)</code> while
 * a construction is recorded for a custom tool).  Each primitive of a panel
 * has a unique id, is added to the canvas when it is made, and is linked to the
 * primitives it depends on (its parents) and to those that depend on it
 * (its children).  The canvas draws the primitives in construction order and each
 * primitive recomputes itself from its parents in <code>update()</code>, so
 * parents are always up to date before their children.
 * <p>
 * It also holds the common state: the selection, visibility and other flags,
 * colour, fill paint, pen stroke and alpha, the label (created on demand as a
 * {@link PrimLabel}), the group it belongs to and the animation and tracing state.
 */
public class LabeledPrimitive extends parser.SimpleNode implements parser.MathParserTreeConstants {

	/**
	 * Subclasses declare their own name; sameType compares against this one.
	 */
	public static String name = "generic";

	public static final Color DEFAULT_OBJECT_COLOR = Color.black;

	/** The transform that leaves everything in place. */
	public static Transform NULL_TRANSFORM = new NullTransform();

	/** Expression names of the primitive types that have no type stack of their own. */
	public static Stack typeStack = new Stack();

	/** Originals to clones of the copy or transform operation in progress. */
	public static Hashtable newCloneTable = new Hashtable();
	/**
	 * The clones of the operation in progress, in the order they were made.
	 */
	public static Vector newClones = new Vector();

	// the next id given to a new primitive; ids are never reused
	private static int nextPrimID = 1;

	// ResourceBundle "resources/gui/prims", loaded on first use
	private static ResourceBundle primsBundle = null;

	// the masks of the attribute bits
	private static final int isSelectedMask = 0x1;
	/**
	 * Each mask is the next bit up: selected is 0x1, visible 0x2 and so on, up to specialCutInfo
	 * at 0x4000. A new flag goes after specialCutInfoMask.
	 */
	private static final int isVisibleMask = isSelectedMask << 1;
	private static final int isIntersectVisibleMask = isVisibleMask << 1;
	private static final int isRecordableMask = isIntersectVisibleMask << 1;
	private static final int isInactiveMask = isRecordableMask << 1;
	private static final int isTransformedMask = isInactiveMask << 1;
	private static final int removedMask = isTransformedMask << 1;
	private static final int attributesOnlyMask = removedMask << 1;
	private static final int isNotSelectableMask = attributesOnlyMask << 1;
	private static final int isTracingMask = isNotSelectableMask << 1;
	private static final int isAnimatingMask = isTracingMask << 1;
	private static final int labelVisibleMask = isAnimatingMask << 1;
	private static final int inRecordModeMask = labelVisibleMask << 1;
	private static final int isUniqueMask = inRecordModeMask << 1;
	private static final int specialCutInfoMask = isUniqueMask << 1;

	/**
	 * A new primitive is visible, intersection-visible and recordable. It is unselected, its label
	 * is hidden and all other flags are off.
	 */
	private int attributes = isVisibleMask | isIntersectVisibleMask | isRecordableMask;

	public GeomPanel gp;
	public int primID = 0;

	/** The label, null until it is first needed. */
	public PrimLabel label = null;
	/** Index of the generated label given by the panel's LabelMaster. */
	public int labelIndex = -1;

	/** The group this primitive is bound to, if any. */
	public PrimGroup group = null;

	// dependency graph
	private Vector primParents = new Vector();
	private Vector primChildren = new Vector();

	// style
	private Color color = DEFAULT_OBJECT_COLOR;
	private Paint paint = null;	// null: the colour is used
	private float alpha = 1.0f;
	private Stroke stroke = BasicGraphics.thinSolidStroke;
	private Font primFont = null;

	/**
	 * For class objects and persistence only: the primitive belongs to no panel.
	 */
	public LabeledPrimitive() {
		super(name);
	}

	/**
	 * Makes a new primitive of the panel: gives it the next id, adds it to the
	 * canvas and takes its generated label index.
	 */
	public LabeledPrimitive(GeomPanel gp) {
		super(name);
		this.gp = gp;
		// Ids start at 1. Primitives made with the no-argument constructor keep id 0.
		primID = nextPrimID++;
		setLabelIndex();
		gp.canvas.addPrim(this);
	}

	// ------------------------------------------------------------------
	//  identity
	// ------------------------------------------------------------------

	/** Primitives are equal only to themselves (SimpleNode compares strings). */
	public boolean equals(Object obj) {
		// Identity equality; hashCode matches it, which newCloneTable and the ancestor and
		// descendant sets rely on.
		return this == obj;
	}

	public int hashCode() {
		return objectHashCode();
	}

	public int getPrimID() {
		return primID;
	}

	/**
	 * Sets the id (when a construction is read); new ids stay above it, and what was
	 * made with this id while the file is read (a record) takes a new one.
	 */
	public void setPrimID(int id) {
		// The current holder of the id is looked up before this primitive takes it.
		LabeledPrimitive holder = gp.canvas.getPrim(id);
		primID = id;
		// nextPrimID is kept above every id in use. For example, with nextPrimID 5, setPrimID(7)
		// sets it to 8; if another primitive held 7, that one gets 8 and nextPrimID becomes 9.
		if (id >= nextPrimID)
			nextPrimID = id + 1;
		if (holder != null && holder != this)
			holder.primID = nextPrimID++;
	}

	/** The id as given to custom tools for their givens. */
	public Integer getPrimClassIntegerID() {
		return new Integer(getPrimID());
	}

	/** The look-up function by which expressions refer to this primitive. */
	public String primtype() {
		if (isInRecordMode())
			return "keyedprim";
		return "prim";
	}

	/** A primitive is written in expressions as a reference to itself. */
	public String stringRep(boolean showTypeInfo) {
		return primtype() + "(" + getPrimID() + ")";
	}

	/** The expression name of the primitive's type. */
	public String name() {
		return name;
	}

	/** The expression that constructs this primitive from its parents. */
	public String toBaseString() {
		return name() + "()";
	}

	/**
	 * The construction as recorded for a custom tool: the primitive is keyed by
	 * its id so that later steps find it.
	 */
	public String toRecordString() {
		// Record mode makes primtype() write keyedprim. It is turned off again afterwards, so
		// ordinary saves keep writing prim(id).
		setInRecordMode(true);
		String str = "setprimkey(" + toBaseString() + "," + getPrimID() + ");\n"
				+ childKeysString();
		setInRecordMode(false);
		return str;
	}

	/** The recorded construction of a step that the custom tool keeps hidden. */
	public String toRecordStringHidden() {
		String str = toRecordString();
		// toRecordString has already cleared record mode, so it is set again for the setvisible
		// command.
		setInRecordMode(true);
		str += "setvisible(" + primtype() + "(" + getPrimID() + "),false);\n";
		setInRecordMode(false);
		return str;
	}

	public String toRecordStringHidden(Vector outputPrims) {
		return toRecordStringHidden();
	}

	/** Commands that restore the attributes of this primitive after its construction (files). */
	public String attributeString() {
		String id = primtype() + "(" + getPrimID() + ")";
		String str = " setcolor(" + id + ", " + PrimHelper.colorString(getColor()) + ");\n";
		str += PrimModifierRecord.getPenStyleString(this);
		// Fill style is written only when the primitive has a paint of its own rather than its
		// colour.
		if (paint != null)
			str += PrimModifierRecord.getFillStyleString(this);
		// Visibility is on by default, so only a hidden primitive needs a command.
		if (!isVisible())
			str += " setvisible(" + id + ", false);\n";
		str += " setlabelvisible(" + id + ", " + isLabelVisible() + ");\n";
		if (label != null) {
			str += " setprimlabel(" + id + ", \""
					+ TextBox.convertTextLineToGrammarRep(PrimLabel.convertFromGrammarRep(label.getString())) + "\");\n";
			// Label offsets are written only after the label was moved, and the value type only
			// when it is not 0.
			if (label.moved)
				str += " setlabelparams(" + id + ", [" + label.offsetX + ", " + label.offsetY + "]);\n";
			if (label.valueType != 0)
				str += " setlabelvalue(" + id + ", [\"value\", " + label.valueType + "]);\n";
		}
		return str;
	}

	/** Keys for the children made together with this primitive (intersection points...). */
	public String childKeysString() {
		return "";
	}

	public String childPrimIDString() {
		return "";
	}

	/**
	 * A point made together with this primitive (an intersection point...): its
	 * child, saved with its attributes only and not recorded by custom tools.
	 */
	protected PrimPoint makeChildPoint() {
		// The point is a child of this primitive. It is saved with its attributes only and left
		// out of custom tool recordings.
		PrimPoint p = new PrimPoint(gp, 0.0, 0.0);
		p.setOneParent(this);
		p.setAttributesOnly(true);
		p.setRecordable(false);
		return p;
	}

	/** Description of the construction, for the user. */
	public String userFriendlyString() {
		return name() + " " + getLabelString() + "\n";
	}

	public String getDescriptionOfSelf() {
		return userFriendlyString();
	}

	public String getPopupMenuString() {
		return name() + " " + getLabelString();
	}

	/** All the expression names of this type and its supertypes. */
	public Stack getClassExprNames() {
		return new Stack();
	}

	public static int addNameToTypeStack(String addname) {
		typeStack.push(addname);
		return 0;
	}

	public static boolean sameType(String primName) {
		if (primName.equals(name))
			return true;
		return typeStack.contains(primName);
	}

	// ------------------------------------------------------------------
	//  panel, errors and resources
	// ------------------------------------------------------------------

	public boolean isEucl() {
		return gp.isEucl();
	}

	public boolean isHyper() {
		return gp.isHyper();
	}

	public boolean isEllip() {
		return gp.isEllip();
	}

	/** The panel an expression is evaluated in (set as node data by the caller). */
	public static GeomPanel getGPfromNodeData(SimpleNode varSeq) {
		// The panel set as node data wins; otherwise the coordinator's evaluation panel is used.
		Object data = varSeq.getNodeVisitData();
		if (data instanceof GeomPanel)
			return (GeomPanel) data;
		return AppletApplicationCoordinator.getEvalGP();
	}

	/** Reports an evaluation error of a construction to the user. */
	public static void handleError(GeomPanel gp, EvalException exc) {
		gp.getEvaluator().showEvalError(exc);
	}

	/** The localized string of the primitives bundle; the key itself if missing. */
	public static String getLocaleStr(String key) {
		try {
			// The bundle is loaded once, with the locale at first use, and is never reloaded.
			if (primsBundle == null) {
				Locale locale = AppletApplicationCoordinator.getLocale();
				if (locale == null)
					locale = Locale.getDefault();
				primsBundle = ResourceBundle.getBundle("resources/gui/prims", locale);
			}
			return primsBundle.getString(key);
		}
		catch (MissingResourceException e) {
			return key;
		}
	}

	public static String getLocaleErrorStr(String key) {
		return DialogManager.getErrorString(key);
	}

	// ------------------------------------------------------------------
	//  dependency graph
	// ------------------------------------------------------------------

	/** Links the primitives this one depends on; subclasses call setOneParent. */
	public void setParents() {
	}

	/** Makes p a parent of this primitive and this primitive a child of p. */
	public void setOneParent(LabeledPrimitive p) {
		// A null parent is ignored. Neither list takes duplicates, and the parent and child links
		// are always added as a pair.
		if (p == null)
			return;
		if (!primParents.contains(p))
			primParents.addElement(p);
		if (!p.primChildren.contains(this))
			p.primChildren.addElement(this);
	}

	/** Undoes setOneParent(p). */
	public void removeOneParent(LabeledPrimitive p) {
		// Removes both sides of the link that setOneParent made.
		primParents.removeElement(p);
		p.primChildren.removeElement(this);
	}

	public int getNumParents() {
		return primParents.size();
	}

	public LabeledPrimitive getParent(int i) {
		return (LabeledPrimitive) primParents.elementAt(i);
	}

	public boolean hasParents() {
		return primParents.size() > 0;
	}

	/**
	 * The children that are objects of the construction: not removed, and not the
	 * records of changes made to this primitive (UndoMaster.isRecord).
	 */
	private Vector constructionChildren() {
		// The list is rebuilt on every call, so getChild(i) indexes the filtered children, not
		// primChildren.
		Vector children = new Vector();
		for (int i = 0; i < primChildren.size(); i++) {
			LabeledPrimitive c = (LabeledPrimitive) primChildren.elementAt(i);
			if (!c.isRemoved() && !UndoMaster.isRecord(c))
				children.addElement(c);
		}
		return children;
	}

	public int getNumChildren() {
		return constructionChildren().size();
	}

	public LabeledPrimitive getChild(int i) {
		return (LabeledPrimitive) constructionChildren().elementAt(i);
	}

	public boolean hasChildren() {
		return getNumChildren() > 0;
	}

	public void addParentsToSet(Set set) {
		set.addAll(primParents);
	}

	public void addAncestorsToSet(Set set) {
		for (int i = 0; i < primParents.size(); i++) {
			LabeledPrimitive p = (LabeledPrimitive) primParents.elementAt(i);
			// add returns false for a primitive already in the set, so shared ancestors are walked
			// once and a cycle ends.
			if (set.add(p))
				p.addAncestorsToSet(set);
		}
	}

	public void addDescendentsToSet(Set set) {
		for (int i = 0; i < primChildren.size(); i++) {
			LabeledPrimitive c = (LabeledPrimitive) primChildren.elementAt(i);
			// As in addAncestorsToSet, each descendant is walked only once.
			if (set.add(c))
				c.addDescendentsToSet(set);
		}
	}

	/** Removes this primitive from its canvas (links are kept for undo). */
	public void removeSelf() {
		// The parent and child links stay, so undo can put the primitive back as it was.
		gp.canvas.removePrim(this);
	}

	public boolean isRemoved() {
		return getAttribute(removedMask);
	}

	public void setRemoved(boolean flag) {
		setAttribute(removedMask, flag);
	}

	// ------------------------------------------------------------------
	//  update, drawing, hit tests
	// ------------------------------------------------------------------

	/** Recomputes this primitive from its parents. */
	public void update() {
	}

	public void drawSelf() {
		// The primitive is updated before its label is drawn, so the label follows the current
		// state.
		update();
		if (isVisibleOnCanvas() && isLabelVisible())
			drawLabel();
	}

	/** Draws the primitive as it was when the given parameters were stored (traces). */
	public void drawFromStoredParamSet(ParamSet params) {
	}

	public void drawLabel() {
		getLabel().draw();
	}

	/** Distance in pixels from the panel point (x,y); large when not applicable. */
	public int distanceFrom(int x, int y) {
		// Far enough that a primitive without a hit test is never the nearest.
		return 10000;
	}

	/** True when the primitive lies in the panel rectangle (marquee selection). */
	public boolean isInRect(int x, int y, int w, int h) {
		return false;
	}

	public boolean pointIsOnMe(PrimPoint pt) {
		return false;
	}

	public boolean pointIsOnMe(VirtPoint vp) {
		return false;
	}

	public boolean pointIsOnMe(Complex z) {
		return pointIsOnMe(new VirtPoint(z));
	}

	public boolean pointIsOnMe(Vector3D v) {
		return false;
	}

	/** The parameters that describe the current shape (for traces and undo). */
	public ParamSet getParams() {
		return null;
	}

	public ParamSet getTraceParams() {
		return getParams();
	}

	/** Restores the state stored by getAnimationResetParams(). */
	public void setFromParamSet(ParamSet params) {
	}

	// ------------------------------------------------------------------
	//  transforms and clones
	// ------------------------------------------------------------------

	/**
	 * Moves this primitive by t, through the parents it depends on.  The
	 * transformed flag keeps every primitive from being moved twice in one pass.
	 */
	public void transform(Transform t) {
		// The flag is set before attached points are moved, so a path that leads back here stops.
		// Nothing here clears it; the caller must reset it with setTransformed(false) before the
		// next pass.
		if (isTransformed())
			return;
		setTransformed(true);
		transformAttached(t);
		if (group != null)
			group.transform(t);
	}

	/** Moves the points that lie on this primitive along with it. */
	public void transformAttached(Transform t) {
		for (int i = 0; i < primChildren.size(); i++) {
			LabeledPrimitive child = (LabeledPrimitive) primChildren.elementAt(i);
			// Only points that lie on this primitive are moved, not every child.
			if (child instanceof PrimPtOnObject && ((PrimPtOnObject) child).obj == this
					&& !child.isTransformed())
				child.transform(t);
		}
	}

	public boolean isTransformed() {
		return getAttribute(isTransformedMask);
	}

	public void setTransformed(boolean val) {
		setAttribute(isTransformedMask, val);
	}

	/** The image of this primitive under a transform primitive; null if it has none. */
	public LabeledPrimitive transformClone(PrimTransform transf) {
		return null;
	}

	/** The image as made by version 1.0 constructions. */
	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
		return transformClone(transf);
	}

	/** A copy of this primitive (copy and paste); null if it cannot be copied. */
	public LabeledPrimitive copyClone() {
		return null;
	}

	/** The copy of lp made by the copy in progress, or lp itself when it is not copied. */
	public static LabeledPrimitive getClonePrimFor(LabeledPrimitive lp) {
		// Primitives that are not copied keep referring to themselves.
		LabeledPrimitive clone = (LabeledPrimitive) newCloneTable.get(lp);
		if (clone != null)
			return clone;
		return lp;
	}

	/** The version 1.0 image of lp, made and registered when it does not exist yet. */
	public static LabeledPrimitive getCloneTransformPrimFor(LabeledPrimitive lp, PrimTransform transf) {
		// The image is made once per original. A null image is not stored, so it is tried again on
		// the next call.
		LabeledPrimitive clone = (LabeledPrimitive) newCloneTable.get(lp);
		if (clone == null) {
			clone = lp.transformCloneVer10(transf);
			if (clone != null) {
				newCloneTable.put(lp, clone);
				newClones.addElement(clone);
			}
		}
		return clone;
	}

	/** Takes the drawing style (colour, paint, stroke, alpha) of lp. */
	public void setDrawAttributesFromPrim(LabeledPrimitive lp) {
		// The colour, paint and stroke objects are shared with lp, not copied.
		color = lp.color;
		paint = lp.paint;
		stroke = lp.stroke;
		alpha = lp.alpha;
	}

	/** Takes everything but the label from lp: drawing style, visibility, selectability. */
	public void setNonLabelAttributesFrom(LabeledPrimitive lp) {
		setDrawAttributesFromPrim(lp);
		setVisible(lp.isVisible());
		setNotSelectable(lp.isNotSelectable());
	}

	/** The transform that moves a point along this path in a locus of numSamples steps. */
	public Transform getLocusTransform(int numSamples) {
		return null;
	}

	// ------------------------------------------------------------------
	//  points on objects
	// ------------------------------------------------------------------

	/** The boundary curve along which points on this primitive move. */
	public CurviLinear getBdyCurve() {
		return null;
	}

	/** Moves pt to the nearest position on this primitive. */
	public void updatePtOnSelf(PrimPtOnObject pt) {
	}

	/** Recomputes the path parameter of pt on this primitive. */
	public void updatePtParameterOnBdy(PrimPtOnObject pt) {
	}

	// ------------------------------------------------------------------
	//  animation
	// ------------------------------------------------------------------

	public boolean isAnimating() {
		return getAttribute(isAnimatingMask);
	}

	public void startAnimation() {
		setAttribute(isAnimatingMask, true);
	}

	public void endAnimation() {
		setAttribute(isAnimatingMask, false);
	}

	/** The primitives that move when this one is animated. */
	public Vector getAnimParents() {
		return new Vector();
	}

	/**
	 * Hook for one animation step, driven by the animation master; points on
	 * objects override it to move along their object.
	 */
	public void updateAnimation(AnimPrimData data) {
	}

	/** The transform of one animation step of obj along this primitive. */
	public Transform getAnimationTransform(AnimPrimData data, LabeledPrimitive obj) {
		return NULL_TRANSFORM;
	}

	/** The state to restore when the animation is undone; null if not animatable. */
	public ParamSet getAnimationResetParams() {
		return null;
	}

	/** Range of the path parameter an animation runs through; null for the whole path. */
	public double[] getAnimationParameterRange() {
		return null;
	}

	/** Hook called when the speed or direction of the animation data changed. */
	public void adjustToData(AnimPrimData data) {
	}

	/** Hook called before each animation step. */
	public void setAnimationParams() {
	}

	/** Hook called after each animation step. */
	public void resetAnimationParams() {
	}

	/** Animation step length along linear paths, in the units of the geometry. */
	public double getLinearLengthDelta() {
		if (isHyper())
			return PrimGenericLinear.HYPER_LENGTH_INC;
		if (isEllip())
			return PrimGenericLinear.ELLIP_LENGTH_INC;
		return PrimGenericLinear.EUCL_LENGTH_INC;
	}

	/** Animation step length along circular paths. */
	public double getArcLengthDelta() {
		return getLinearLengthDelta();
	}

	/** val reduced to [0, modulus); val itself when the modulus is zero. */
	public double normalizeModulo(double val, double modulus) {
		// A modulus below the tolerance, including zero or a negative one, returns val unchanged.
		if (modulus < BasicGraphics.TOLERANCE)
			return val;
		// Java's % keeps the sign of val, so a negative remainder is shifted up. For example, -1
		// with modulus 360 gives 359.
		double r = val % modulus;
		if (r < 0)
			r += modulus;
		return r;
	}

	// ------------------------------------------------------------------
	//  tracing
	// ------------------------------------------------------------------

	public boolean isTracing() {
		return getAttribute(isTracingMask);
	}

	public void setTracing(boolean val) {
		setAttribute(isTracingMask, val);
	}

	/** The trace object attached to this primitive, if any. */
	public PrimTraceObject getTracer() {
		// Returns the first tracer of this primitive that is not removed.
		for (int i = 0; i < primChildren.size(); i++) {
			Object child = primChildren.elementAt(i);
			if (child instanceof PrimTraceObject && ((PrimTraceObject) child).obj == this
					&& !((PrimTraceObject) child).isRemoved())
				return (PrimTraceObject) child;
		}
		return null;
	}

	/** Removes the traces of this primitive from the canvas. */
	public void removeAllTracers() {
		for (int i = 0; i < primChildren.size(); i++) {
			Object child = primChildren.elementAt(i);
			// Removes every tracer of this primitive, including those already marked removed.
			if (child instanceof PrimTraceObject && ((PrimTraceObject) child).obj == this)
				((PrimTraceObject) child).removeSelf();
		}
	}

	// ------------------------------------------------------------------
	//  groups
	// ------------------------------------------------------------------

	public void setGroup(PrimGroup g) {
		group = g;
	}

	public void releaseGroup() {
		group = null;
	}

	// ------------------------------------------------------------------
	//  flags
	// ------------------------------------------------------------------

	private boolean getAttribute(int mask) {
		return (attributes & mask) != 0;
	}

	private void setAttribute(int mask, boolean val) {
		if (val)
			attributes |= mask;
		else
			attributes &= ~mask;
	}

	public boolean isSelected() {
		return getAttribute(isSelectedMask);
	}

	public void setSelected(boolean val) {
		setAttribute(isSelectedMask, val);
	}

	/** Hidden primitives have this false. */
	public boolean isVisible() {
		return getAttribute(isVisibleMask);
	}

	public void setVisible(boolean val) {
		setAttribute(isVisibleMask, val);
	}

	/** False for intersection points that do not exist at the moment. */
	public boolean isIntersectVisible() {
		return getAttribute(isIntersectVisibleMask);
	}

	public void setIntersectVisible(boolean val) {
		setAttribute(isIntersectVisibleMask, val);
	}

	/** Inactive primitives are helpers that are never drawn or selected. */
	public boolean isInactive() {
		return getAttribute(isInactiveMask);
	}

	/**
	 * There is no setter here that clears the inactive flag.
	 */
	public void setInactive() {
		setAttribute(isInactiveMask, true);
	}

	/** True when the primitive should be drawn now. */
	public boolean isVisibleOnCanvas() {
		return isVisible() && isIntersectVisible() && !isInactive() && !isRemoved();
	}

	public boolean isNotSelectable() {
		return getAttribute(isNotSelectableMask);
	}

	public void setNotSelectable(boolean val) {
		setAttribute(isNotSelectableMask, val);
	}

	/** Made by its parent (intersection points, graph axes): only its attributes are saved. */
	public void setAttributesOnly(boolean val) {
		setAttribute(attributesOnlyMask, val);
	}

	public boolean isAttributesOnly() {
		return getAttribute(attributesOnlyMask);
	}

	/** False for primitives that custom tools do not record. */
	public boolean isRecordable() {
		return getAttribute(isRecordableMask);
	}

	public void setRecordable(boolean val) {
		setAttribute(isRecordableMask, val);
	}

	/** While true, references are written as keyed look-ups (custom tool recording). */
	public boolean isInRecordMode() {
		return getAttribute(inRecordModeMask);
	}

	public void setInRecordMode(boolean val) {
		setAttribute(inRecordModeMask, val);
	}

	/** Registers this primitive under a string key of the evaluator (keyedprim("key")). */
	public void setRecordKey(String key) {
		gp.getEvaluator().keyedPrims.put(key, this);
	}

	/** Registers this primitive under an integer key of the evaluator (keyedprim(id)). */
	public void setRecordIDKey(int id) {
		gp.getEvaluator().keyedIDPrims.put(new Integer(id), this);
	}

	public boolean isUnique() {
		return getAttribute(isUniqueMask);
	}

	public void setUnique(boolean val) {
		setAttribute(isUniqueMask, val);
	}

	public boolean hasSpecialCutInfo() {
		return getAttribute(specialCutInfoMask);
	}

	public void setHasSpecialCutInfo(boolean val) {
		setAttribute(specialCutInfoMask, val);
	}

	// ------------------------------------------------------------------
	//  style
	// ------------------------------------------------------------------

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
	}

	/** The paint the primitive is drawn (or filled) with: its paint, else its colour. */
	public Paint getPaint() {
		// Without a paint of its own, the primitive is drawn with its colour.
		if (paint != null)
			return paint;
		return color;
	}

	/**
	 * Sets the fill paint; a plain colour is taken as the colour itself ("no paint
	 * of its own"), so that the colour bar goes on colouring the primitive.
	 */
	public void setPaint(Paint p) {
		// A plain Color replaces the colour and drops any paint, so getPaint and the colour bar
		// agree.
		if (p instanceof Color) {
			color = (Color) p;
			paint = null;
		}
		else
			paint = p;
	}

	public float getAlpha() {
		return alpha;
	}

	public void setAlpha(float a) {
		alpha = a;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public void setStroke(Stroke s) {
		stroke = s;
	}

	public Font getPrimFont() {
		// The default font is fetched on first use.
		if (primFont == null)
			primFont = DialogManager.getFont("DefaultFont");
		return primFont;
	}

	public void setPrimFont(Font f) {
		primFont = f;
	}

	// ------------------------------------------------------------------
	//  label
	// ------------------------------------------------------------------

	/** Takes the next generated label index; subclasses use their own series. */
	public void setLabelIndex() {
		// Takes the index after the panel's current generic index.
		labelIndex = gp.labelMaster.generic_index() + 1;
	}

	public String getLabelString() {
		// Before a label exists, the generated label for labelIndex is used.
		if (label != null)
			return label.getString();
		return gp.labelMaster.generic_label(labelIndex);
	}

	public void setLabelString(String str) {
		getLabel().setString(str);
	}

	/** The label, made on first use with the kind that fits the primitive. */
	public PrimLabel getLabel() {
		if (label == null) {
			String str = getLabelString();
			// The label kind is chosen by the primitive's class. Each is made with the generated
			// label string.
			if (this instanceof PrimPoint)
				label = new PrimLabelPoint(this, str);
			else if (this instanceof PrimGenericLinear)
				label = new PrimLabelLine(this, str);
			else if (this instanceof PrimCircle)
				label = new PrimLabelCircle(this, str);
			else
				label = new PrimLabel(this, str);
		}
		return label;
	}

	public boolean isLabelVisible() {
		return getAttribute(labelVisibleMask);
	}

	public void setLabelVisible(boolean val) {
		setAttribute(labelVisibleMask, val);
	}

	public Font getLabelFont() {
		// These label accessors create the label as a side effect if it does not exist yet.
		return getLabel().getFont();
	}

	public void setLabelFont(Font f) {
		getLabel().setFont(f);
	}

	public Color getLabelColor() {
		return getLabel().getColor();
	}

	public void setLabelColor(Color c) {
		getLabel().setColor(c);
	}

	public boolean isLabelUnderlined() {
		return getLabel().getUnderline();
	}

	public void setLabelUnderlined(boolean val) {
		getLabel().setUnderline(val);
	}

	public int getLabelOverlineStyle() {
		return getLabel().getOverlineStyle();
	}

	public void setLabelOverlineStyle(int style) {
		getLabel().setOverlineStyle(style);
	}

	/** Whether the label shows the name, the value or both (PrimLabel.NAME...). */
	public int getLabelViewIndex() {
		return getLabel().getView();
	}

	public void setLabelView(int view) {
		getLabel().setView(view);
	}

	/** Which value the label shows, for primitives that have values. */
	public int getLabelValueIndex() {
		return getLabel().getValueType();
	}

	public void setLabelValue(int type) {
		getLabel().setValueType(type);
	}

	/** True when the label currently shows a measured value. */
	public boolean hasLabelMeasure() {
		return false;
	}

	/**
	 * 0 means no measured value; check hasLabelMeasure first.
	 */
	public double getLabelMeasureVal() {
		return 0;
	}

	// ------------------------------------------------------------------
	//  properties
	// ------------------------------------------------------------------

	public PropertyData getPropertyData() {
		return new PropertyData(this);
	}

}
