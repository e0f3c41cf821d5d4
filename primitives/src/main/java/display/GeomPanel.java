package display;

import display.propertyPanels.PropertyData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.datatransfer.StringSelection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.undo.UndoableEdit;

import measure.PrimMeasure;

import primitives.ControlButton;
import primitives.GeomMath;
import primitives.LabeledPrimitive;
import primitives.PrimGenericLinear;
import primitives.PrimGraph;
import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.TextBox;
import primitives.VirtPoint;

/**
 * The panel of one geometry window (Euclidean, hyperbolic or elliptic): the model and
 * controller of a construction.  It holds the canvas on which the construction is drawn,
 * the world bounds of the drawing, the current selection and tool mode, the marks used
 * by the transforms, and the masters that manage labels, transforms, animations,
 * user-defined functions, the graph axes, the expression evaluator and undo.
 */
public class GeomPanel extends JPanel {

	public static final int EUCLIDEAN = 0;
	public static final int HYPERBOLIC = 1;
	public static final int ELLIPTIC = 2;

	// default side of the (square) drawing area in pixels
	public static final int DEFAULT_PANEL_SIZE = 500;

	// default world bounds
	public static final double EUCL_BOUND = 10.0;
	public static final double DISK_BOUND = 1.1;

	// pixels kept between a dragged point and the boundary of the Poincare disk
	public static final int POINCARE_BDY_MARGIN = 3;

	// the graphics models: how the plane of the geometry is drawn (see setGraphicsModel);
	// a Euclidean panel has only the standard one, a hyperbolic panel all three
	public static final int POINCARE_MODEL = 0;
	public static final int KLEIN_MODEL = 1;
	public static final int HALF_PLANE_MODEL = 2;
	// default world bounds of the upper half plane model: the center of the disk is i
	public static final double[] HALF_PLANE_BOUNDS = {-2.5, 2.5, -0.5, 4.5};

	public Frame frame;
	public int geomType;
	// the graphics model the panel draws in (hyperbolic points are kept in the Poincare disk)
	public int graphicsModel = POINCARE_MODEL;
	public GeomCanvas canvas;
	public GeomToolManager toolManager;

	// world (virtual) bounds of the square drawing area and its side in pixels
	public double xmin, xmax, ymin, ymax;
	public int panel_size = DEFAULT_PANEL_SIZE;

	// the selected primitives, in the order they were selected
	public Vector selection_vector = new Vector();

	// the measures of this panel (kept up to date by the canvas)
	public Vector measures = new Vector();

	// current tool: 0 select, 1 point, 2 circle, 3 segment, 4 line, 5 ray,
	// 6 text, 10 info, 11 transform
	public int tool_mode = 0;

	// how transforms are applied: 41 linked (transformed copies depend on the
	// transform), 40 applied once to the selection
	public int xformApplyLink_mode = 41;

	// transform marks, set by the mark menus of the tool frame
	public PrimPoint transformCenter = null;
	public PrimPoint[] transformVector = null;
	public PrimPoint[] transformAngle = null;
	public PrimSegment[] transformRatio = null;
	public PrimMeasure[] transformMeasureVector = null;
	public PrimMeasure transformMeasureAngle = null;
	public PrimMeasure transformMeasureRatio = null;
	// the line reflections are made in
	public PrimGenericLinear transformMirror = null;
	// which mark defines the transform: 2 measures, 3 points/segments, 4 custom values
	public int transformDef = 0;
	// 0 rectangular, 1 polar
	public int translateType = 0;
	// custom transform values
	public Double rotateAngle = null;
	public Double dilateScale = null;
	public Double translateMag = null;
	public Double translateDir = null;

	// the masters
	public LabelMaster labelMaster;
	public TransformMaster transformMaster;
	public AnimationMaster animMaster;
	public FunctionMaster functionMaster;
	public Notebook notebook;
	public UndoMaster undo;
	public Selector selector;
	public PrimGraph graph = null;

	// where the next control button and the next measure are placed (panel y)
	public int controlBtnYorigin = 0;
	public int measureYorigin = 0;

	// the text box being edited, if any, its properties when its typing was last
	// registered and the last edit of its undo manager then
	public TextBox currentTextBox = null;
	private PropertyData textBoxBefore = null;
	private UndoableEdit textBoxMark = null;

	// true while the panel is being printed
	public boolean isPrinting = false;

	// true when the construction changed since it was last saved
	public boolean altered = false;

	// the file the construction was read from / saved to
	public String fileStr = "";

	// the custom tool in use, when the panel is in custom tool mode
	public CustomTool customTool = null;
	public boolean customToolMode = false;

	// when false, checkConstructState() does nothing (used during iterations)
	public boolean constructionChecking = true;

	public GeomPanel(Frame frame, int geomType) {
		this.frame = frame;
		this.geomType = geomType;

		if (isEucl())
			setWorldBounds(-EUCL_BOUND, EUCL_BOUND, -EUCL_BOUND, EUCL_BOUND);
		else
			setWorldBounds(-DISK_BOUND, DISK_BOUND, -DISK_BOUND, DISK_BOUND);

		setLayout(new BorderLayout());
		canvas = new GeomCanvas(this);
		add(canvas, BorderLayout.CENTER);

		labelMaster = new LabelMaster();
		transformMaster = new TransformMaster(this);
		functionMaster = new FunctionMaster(this);
		undo = new UndoMaster(this);
		selector = new Selector(this);
		notebook = new Notebook(this);
		animMaster = new AnimationMaster(this);

		if (isEucl()) {
			// the graph axes and grid exist from the start, hidden; their parts are
			// labelled apart so that the user's first point is still "A"
			labelMaster.pushLabelState();
			graph = new PrimGraph(this);
			labelMaster.popLabelState();
			graph.setAxesVisible(false);
			graph.setGridOn(false);
		}
	}

	public Frame getFrame() {
		return frame;
	}

	public GeomToolManager getGeomToolManager() {
		return toolManager;
	}

	public boolean isEucl() {
		return geomType == EUCLIDEAN;
	}

	public boolean isHyper() {
		return geomType == HYPERBOLIC;
	}

	public boolean isEllip() {
		return geomType == ELLIPTIC;
	}

	public Evaluator getEvaluator() {
		return notebook.evaluator;
	}

	/************************ world bounds ************************/

	public double getXmin() { return xmin; }
	public double getXmax() { return xmax; }
	public double getYmin() { return ymin; }
	public double getYmax() { return ymax; }

	/** Width of one pixel in virtual (world) units. */
	public double getCanvasVirtPixelWidth() {
		// Example: the Euclidean bounds -10..10 over 500 pixels give 0.04 units per pixel. The x
		// range serves for y too because the area is square.
		return (xmax - xmin) / panel_size;
	}

	private void setWorldBounds(double x0, double x1, double y0, double y1) {
		xmin = x0;
		xmax = x1;
		ymin = y0;
		ymax = y1;
	}

	/**
	 * Sets the world bounds of the drawing area and redraws.  The drawing area is
	 * square, so the larger of the two ranges is used for both, keeping the centers.
	 */
	public void resizeTo(double newXmin, double newXmax, double newYmin, double newYmax) {
		// Empty or reversed ranges are ignored.
		if (newXmax <= newXmin || newYmax <= newYmin)
			return;
		// Example: x 0..4 and y 0..2 give half 2 and center (2, 1), so the bounds become x 0..4
		// and y -1..3.
		double half = Math.max(newXmax - newXmin, newYmax - newYmin) / 2.0;
		double cx = (newXmin + newXmax) / 2.0;
		double cy = (newYmin + newYmax) / 2.0;
		setWorldBounds(cx - half, cx + half, cy - half, cy + half);
		setAltered(true);
		updateCanvasAndRecorder();
	}

	/** Scales the world bounds about their center (scale > 1 zooms out). */
	public void resizeByScale(double scale) {
		if (scale <= 0)
			return;
		double cx = (xmin + xmax) / 2.0;
		double cy = (ymin + ymax) / 2.0;
		// Example: scale 2 on -10..10 gives -20..20; resizeTo then makes the result square again.
		double hw = scale * (xmax - xmin) / 2.0;
		double hh = scale * (ymax - ymin) / 2.0;
		resizeTo(cx - hw, cx + hw, cy - hh, cy + hh);
	}

	/** Is the panel position inside the hyperbolic plane as the model draws it (the disk, or the upper half plane)? */
	public boolean okInPoincareDisk(int x, int y) {
		return insideModel(x, y, 0.0);
	}

	/** Is the panel position far enough inside the boundary of the model to drag to? */
	public boolean okDragPoincareBdy(int x, int y) {
		// Example: with the disk bounds -1.1..1.1, one pixel is 0.0044 units, so the 3-pixel
		// margin keeps points within radius 0.9868.
		return insideModel(x, y, POINCARE_BDY_MARGIN * getCanvasVirtPixelWidth());
	}

	/** Is the panel position more than margin (virtual units) inside the boundary of the model? */
	private boolean insideModel(int x, int y, double margin) {
		double vx = GeomMath.getVirtXforPanelX(this, x);
		double vy = GeomMath.getVirtYforPanelY(this, y);
		if (graphicsModel == HALF_PLANE_MODEL)
			return vy > margin;
		double r = 1.0 - margin;
		return vx * vx + vy * vy < r * r;
	}

	/**
	 * Draws the panel in another graphics model, with that model's default bounds: a
	 * hyperbolic panel in the Poincare disk, the Klein disk or the upper half plane; the
	 * other panels have only the standard model 0.  Other model numbers are ignored.
	 */
	public void setGraphicsModel(int model) {
		// Only a hyperbolic panel has the Klein and half plane models. Choosing the current model
		// leaves the bounds as they are.
		int lastModel = isHyper() ? HALF_PLANE_MODEL : POINCARE_MODEL;
		if (model < 0 || model > lastModel || model == graphicsModel)
			return;
		// texts (measures...) and buttons keep their places on the panel
		Vector places = new Vector();
		for (int i = 0; i < canvas.prim_vector.size(); i++) {
			VirtPoint vp = placeOf(canvas.prim_vector.elementAt(i));
			places.addElement((vp == null) ? null : vp.convertToPanelCoords(this));
		}
		graphicsModel = model;
		if (model == HALF_PLANE_MODEL)
			setWorldBounds(HALF_PLANE_BOUNDS[0], HALF_PLANE_BOUNDS[1], HALF_PLANE_BOUNDS[2], HALF_PLANE_BOUNDS[3]);
		else
			setWorldBounds(-DISK_BOUND, DISK_BOUND, -DISK_BOUND, DISK_BOUND);
		// The coordinate transform must take the new bounds before the saved panel positions are
		// turned back into world coordinates; otherwise the old mapping is used and the texts and
		// buttons do not keep their places.
		canvas.updateCoordXfrm();
		for (int i = 0; i < places.size(); i++) {
			Point p = (Point) places.elementAt(i);
			if (p != null)
				placeOf(canvas.prim_vector.elementAt(i)).setFromVirt(GeomMath.getVirtXforPanelX(this, p.x),
						GeomMath.getVirtYforPanelY(this, p.y));
		}
		setAltered(true);
		updateCanvasAndRecorder();
	}

	/** The virtual position of a text box or a button on the canvas, null for other objects. */
	private static VirtPoint placeOf(Object o) {
		if (o instanceof TextBox)
			return ((TextBox) o).positionPt;
		if (o instanceof ControlButton)
			return ((ControlButton) o).positionPt;
		return null;
	}

	/************************ tool mode ************************/

	public int getToolMode() {
		return tool_mode;
	}

	/**
	 * Sets the current tool.  Leaving the select tool drops a pending rubber band.
	 */
	public void setToolMode(int mode) {
		tool_mode = mode;
		setCurrentTextBox(null); // a new tool ends the editing of a text box
		canvas.resetToolState();
		canvas.updateCursor(0, 0);
		canvas.updateSelf();
		// the message area says what the tool expects
		String help = GeomToolManager.getToolHelp(mode);
		if (help != null)
			AppletApplicationCoordinator.setToolFrameMessageText(this, help);
	}

	/**
	 * Makes tb the text box being edited (null: none).  The typing and styling done
	 * in the one before becomes one undoable step.  Listeners of the property
	 * "currentTextBox" (the style tool bar of the window) hear of the change.
	 */
	public void setCurrentTextBox(TextBox tb) {
		// Typing is registered while currentTextBox is still the old box, because
		// registerTextTyping works on that field. Marking after the switch starts the new box's
		// step.
		registerTextTyping();
		TextBox old = currentTextBox;
		currentTextBox = tb;
		markTextTyping();
		// PropertyChangeSupport fires no event when old and new are the same non-null box.
		firePropertyChange("currentTextBox", old, tb);
	}

	/**
	 * Registers the typing and styling done in the text box being edited since it
	 * was last marked as a property change, which the undo restores through the
	 * text box's own undo manager (PropertyTextData).  A box no longer on the
	 * canvas (deleted, or its making undone) has nothing to register.
	 */
	public void registerTextTyping() {
		if (currentTextBox == null || !canvas.hasPrim(currentTextBox)
				|| currentTextBox.undoManager.editToBeUndone() == textBoxMark)
			return;
		registerPropertyChange(textBoxBefore, currentTextBox.getPropertyData());
		markTextTyping();
	}

	/**
	 * The typing in the text box being edited starts a new step from its text as it
	 * is now (also after an undo or redo changed that text).
	 */
	public void markTextTyping() {
		if (currentTextBox != null && !canvas.hasPrim(currentTextBox))
			setCurrentTextBox(null); // the box was deleted or its making undone
		if (currentTextBox == null)
			return;
		textBoxBefore = currentTextBox.getPropertyData();
		textBoxMark = currentTextBox.undoManager.editToBeUndone();
	}

	/** Turns the custom tool mode on or off; off also forgets the custom tool. */
	public void setCustomToolMode(boolean val) {
		customToolMode = val;
		if (!val) {
			if (customTool != null)
				customTool.reset();
			customTool = null;
		}
	}

	public void setCustomTool(CustomTool tool) {
		customTool = tool;
	}

	/**
	 * Tells the custom tool in use (if any) that a primitive was made or picked
	 * as one of its givens.
	 */
	public void primCreated(LabeledPrimitive lp) {
		if (customToolMode && customTool != null)
			customTool.primCreated(new PrimCreateEvent(this, lp));
	}

	/************************ selection ************************/

	public void addToSelectedPrimitives(LabeledPrimitive lp) {
		// undo records are children of the objects they changed, but no objects of the user
		if (lp == null || UndoMaster.isRecord(lp))
			return;
		lp.setSelected(true);
		// Selecting an object again keeps its first place in the selection order.
		if (!selection_vector.contains(lp))
			selection_vector.addElement(lp);
	}

	public void removeFromSelectedPrimitives(LabeledPrimitive lp) {
		if (lp == null)
			return;
		lp.setSelected(false);
		selection_vector.removeElement(lp);
	}

	public void clearSelectedPrimitives() {
		for (int i = 0; i < selection_vector.size(); i++)
			((LabeledPrimitive) selection_vector.elementAt(i)).setSelected(false);
		selection_vector.removeAllElements();
	}

	/** Deselects the primitives of the given vector. */
	public void clearSelectedPrimsInVector(Vector prims) {
		for (int i = 0; i < prims.size(); i++) {
			Object o = prims.elementAt(i);
			if (o instanceof LabeledPrimitive)
				removeFromSelectedPrimitives((LabeledPrimitive) o);
		}
	}

	/** Deletes the selection and everything built on it (undoable). */
	public void deleteSelectedPrimitives() {
		// A copy is needed because clearSelectedPrimitives empties selection_vector.
		Vector prims = getSelection();
		if (prims.size() == 0)
			return;
		// The objects are deselected before deletion, so no deleted object stays marked or in the
		// selection.
		clearSelectedPrimitives();
		selector.clear();
		undo.deletePrimitives(prims);
		constructionChanged();
	}

	/**
	 * Puts the construction of the selection on the clipboard: the script of the
	 * selected objects and of the objects they are built on, in construction order
	 * (pasted in the expression panel of a window, it builds them there).
	 */
	public void copySelectionToClipBoard() {
		// Membership here is decided by PrimComparator.
		TreeSet needed = new TreeSet(new PrimComparator());
		for (int i = 0; i < selection_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) selection_vector.elementAt(i);
			needed.add(lp);
			lp.addAncestorsToSet(needed);
		}
		StringBuffer sbuf = new StringBuffer();
		// Walking the canvas list rather than the set writes the script in construction order, so
		// each object follows what it is built on. Objects that are not recordable are left out.
		for (int i = 0; i < canvas.prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) canvas.prim_vector.elementAt(i);
			if (needed.contains(lp) && lp.isRecordable())
				sbuf.append(lp.toRecordString());
		}
		AppletApplicationCoordinator.copySelectionToClipBoard(new StringSelection(sbuf.toString()));
	}

	/** The user picks one of the objects in the choose dialog; it becomes the selection. */
	public void chooseAmong(Vector prims) {
		if (prims.size() == 0)
			return;
		ChoosePrimDialog d = (ChoosePrimDialog) DialogManager.getDialog(DialogManager.CHOOSE_PRIM_DIALOG);
		d.run(this, prims);
		LabeledPrimitive lp = d.getSelPrim();
		// Null when the user picked nothing; the selection is then kept.
		if (lp == null)
			return;
		clearSelectedPrimitives();
		addToSelectedPrimitives(lp);
		checkConstructState();
		updateCanvasAndRecorder();
	}

	/** A copy of the selection, in selection order. */
	public Vector getSelection() {
		// A new vector holding the same primitives, so callers may change it without changing the
		// selection.
		return (Vector) selection_vector.clone();
	}

	public Vector getSelectedPrims() {
		return getSelection();
	}

	/************************ visibility ************************/

	/** Hides the selected primitives (undoable) and clears the selection. */
	public void hideSelectedPrimitives() {
		Vector prims = getSelection();
		clearSelectedPrimitives();
		hideSelectedPrimitives(prims);
	}

	/** Hides the given primitives (undoable). */
	public void hideSelectedPrimitives(Vector prims) {
		setVisibilityOfPrims(prims, false);
	}

	/**
	 * Shows the given hidden primitives (undoable).  The show dialog has already made
	 * them visible as a preview: they are hidden first, so that undo hides them again.
	 */
	public void showPrimsInVector(Vector prims) {
		for (int i = 0; i < prims.size(); i++)
			((LabeledPrimitive) prims.elementAt(i)).setVisible(false);
		setVisibilityOfPrims(prims, true);
	}

	/**
	 * Shows or hides the given primitives, recording the change for undo and for
	 * the construction file.
	 */
	public void setVisibilityOfPrims(Vector prims, boolean val) {
		HashMap oldValues = new HashMap();
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			oldValues.put(lp, new Boolean(lp.isVisible()));
			lp.setVisible(val);
			// Hidden objects leave the selection; shown ones are not added to it.
			if (!val)
				removeFromSelectedPrimitives(lp);
		}
		undo.addModification(oldValues, new Boolean(val), PrimModifierRecord.SHOW);
		constructionChanged();
	}

	/** The hidden primitives that the user may show again. */
	public Vector getHiddenPrims() {
		Vector hidden = new Vector();
		for (int i = 0; i < canvas.prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) canvas.prim_vector.elementAt(i);
			// the coordinate system is shown with its axes and grid items
			if (lp.isVisible() || !lp.isRecordable() || UndoMaster.isRecord(lp) || lp == graph)
				continue;
			hidden.addElement(lp);
		}
		return hidden;
	}

	public void setLabelVisForPrim(LabeledPrimitive lp, boolean val) {
		HashMap before = new HashMap();
		before.put(lp, lp.getPropertyData());
		lp.setLabelVisible(val);
		HashMap after = new HashMap();
		after.put(lp, lp.getPropertyData());
		registerPropertyChange(before, after);
		updateCanvasAndRecorder();
	}

	/************************ styles ************************/

	/** Colors the selection. */
	public void setColor(Color c) {
		setColor(c, getSelection());
	}

	public void setColor(Color c, Vector prims) {
		setStyle(prims, c, PrimModifierRecord.COLOR_CHANGE);
	}

	public void setPenStyleForSelected(Stroke s) {
		setPenStyle(s, getSelection());
	}

	public void setPenStyle(Stroke s, Vector prims) {
		setStyle(prims, s, PrimModifierRecord.PEN_STYLE_CHANGE);
	}

	/** Fills the given primitives with the paint (a color, gradient or texture). */
	public void setFillStyle(Paint p, Vector prims) {
		setStyle(prims, p, PrimModifierRecord.FILL_STYLE_CHANGE);
	}

	/**
	 * Gives the primitives the color, pen stroke or fill paint value, as one undoable
	 * change of the given type (COLOR_CHANGE, PEN_STYLE_CHANGE or FILL_STYLE_CHANGE
	 * of PrimModifierRecord, which keeps the old values to undo it).
	 */
	private void setStyle(Vector prims, Object value, int type) {
		// An empty list records no undo step.
		if (prims.size() == 0)
			return;
		HashMap oldValues = new HashMap();
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			if (type == PrimModifierRecord.COLOR_CHANGE) {
				oldValues.put(lp, lp.getColor());
				lp.setColor((Color) value);
			}
			else if (type == PrimModifierRecord.PEN_STYLE_CHANGE) {
				oldValues.put(lp, lp.getStroke());
				lp.setStroke((Stroke) value);
			}
			else {
				oldValues.put(lp, lp.getPaint());
				lp.setPaint((Paint) value);
			}
		}
		undo.addModification(oldValues, value, type);
		setAltered(true);
		updateCanvasAndRecorder();
	}

	public void setPointSizeForSelected(int size) {
		setPointSizeForPrims(size, getSelection());
	}

	/** Sets the size of the points among the given primitives. */
	public void setPointSizeForPrims(int size, Vector prims) {
		HashMap oldValues = new HashMap();
		for (int i = 0; i < prims.size(); i++) {
			Object o = prims.elementAt(i);
			if (!(o instanceof PrimPoint))
				continue;
			PrimPoint pt = (PrimPoint) o;
			oldValues.put(pt, new Integer(pt.getSize()));
			pt.setSize(size);
		}
		// When no point was among them, nothing is recorded and the construction is not marked
		// altered.
		if (oldValues.size() == 0)
			return;
		undo.addModification(oldValues, new Integer(size), PrimModifierRecord.POINT_SIZE_CHANGE);
		setAltered(true);
		updateCanvasAndRecorder();
	}

	/**
	 * Sets the font of the selection: the text font of text boxes, the label font
	 * of the other primitives.
	 */
	public void handleFontChangeForSelection(Font f) {
		Vector prims = getSelection();
		if (prims.size() == 0)
			return;
		HashMap before = new HashMap();
		HashMap after = new HashMap();
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			before.put(lp, lp.getPropertyData());
			if (lp instanceof TextBox) {
				// as the style tool bar does for a measure: the font of all the text
				TextBox tb = (TextBox) lp;
				tb.setPrimFont(f);
				// The style setters act on the selected text, so all of it is selected for them
				// and unselected afterwards.
				tb.selectAll();
				tb.setFontFamily(f.getFamily());
				tb.setFontSize(f.getSize());
				tb.setFontBold(f.isBold());
				tb.setFontItalic(f.isItalic());
				tb.unSelectAll();
			}
			else
				lp.setLabelFont(f);
			after.put(lp, lp.getPropertyData());
		}
		registerPropertyChange(before, after);
		updateCanvasAndRecorder();
	}

	/**
	 * Records a change of properties: the tables map primitives (or custom tools) to
	 * their PropertyData before and after the change.
	 */
	public void registerPropertyChange(HashMap before, HashMap after) {
		// An empty change records no undo step and leaves the altered flag as it is.
		if (before == null || after == null || before.size() == 0)
			return;
		// the after data is restored by a redo (text boxes redo their typing then)
		Iterator it = after.values().iterator();
		while (it.hasNext())
			((PropertyData) it.next()).setType(PropertyData.REDO);
		undo.addModification(before, after, PrimModifierRecord.PROPERTY_CHANGE);
		setAltered(true);
	}

	/** Records the property change of a single primitive. */
	public void registerPropertyChange(PropertyData before, PropertyData after) {
		if (before == null || after == null || before.getLP() == null)
			return;
		HashMap beforeMap = new HashMap();
		beforeMap.put(before.getLP(), before);
		HashMap afterMap = new HashMap();
		afterMap.put(after.getLP(), after);
		registerPropertyChange(beforeMap, afterMap);
	}

	/************************ state updates ************************/

	/**
	 * Enables the constructions and transforms that the current selection allows.
	 */
	public void checkConstructState() {
		// The tool manager is not set in the constructor, so nothing is checked until one is
		// given.
		if (!constructionChecking || toolManager == null)
			return;
		toolManager.checkConstructState(this);
	}

	public void stopConstructionChecking() {
		constructionChecking = false;
	}

	public void restartConstructionChecking() {
		constructionChecking = true;
		// Checks at once, so changes made while checking was off are caught up.
		checkConstructState();
	}

	/** Tells the animation master which primitives are selected. */
	public void updateAnimationMasterForSelection() {
		animMaster.setAnimatingPrimsFromGP();
	}

	/**
	 * The construction changed: it is marked as altered, the constructions that the
	 * selection allows are enabled again, and the canvas and recorder are updated.
	 */
	public void constructionChanged() {
		setAltered(true);
		checkConstructState();
		updateCanvasAndRecorder();
	}

	/** Redraws the canvas and refreshes the recorder of the window. */
	public void updateCanvasAndRecorder() {
		canvas.updateSelf();
		AppletApplicationCoordinator.updateRecorder(this);
	}

	public void setAltered(boolean val) {
		altered = val;
	}

	public String getFileStr() {
		return fileStr;
	}

	public TurtleDialog getTurtleDialog() {
		return ConstructManager.getTurtleDialog();
	}

	/** Prints the canvas. */
	public void printSelf(Frame f) {
		canvas.printCanvas();
	}
}
