package display;

import display.propertyPanels.PropertyData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Stroke;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.TextBox;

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

	public Frame frame;
	public int geomType;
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

	// the text box being edited, if any
	public TextBox currentTextBox = null;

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
		if (newXmax <= newXmin || newYmax <= newYmin)
			return;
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
		double hw = scale * (xmax - xmin) / 2.0;
		double hh = scale * (ymax - ymin) / 2.0;
		resizeTo(cx - hw, cx + hw, cy - hh, cy + hh);
	}

	/** Is the panel position inside the Poincare disk? */
	public boolean okInPoincareDisk(int x, int y) {
		double vx = GeomMath.getVirtXforPanelX(this, x);
		double vy = GeomMath.getVirtYforPanelY(this, y);
		return vx * vx + vy * vy < 1.0;
	}

	/** Is the panel position far enough inside the Poincare disk to drag to? */
	public boolean okDragPoincareBdy(int x, int y) {
		double vx = GeomMath.getVirtXforPanelX(this, x);
		double vy = GeomMath.getVirtYforPanelY(this, y);
		double r = 1.0 - POINCARE_BDY_MARGIN * getCanvasVirtPixelWidth();
		return vx * vx + vy * vy < r * r;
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
		canvas.resetToolState();
		canvas.updateCursor(0, 0);
		canvas.updateSelf();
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
		if (lp == null)
			return;
		lp.setSelected(true);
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

	/** A copy of the selection, in selection order. */
	public Vector getSelection() {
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

	/** Shows the given primitives (undoable). */
	public void showPrimsInVector(Vector prims) {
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
			if (!val)
				removeFromSelectedPrimitives(lp);
		}
		undo.addModification(oldValues, new Boolean(val), PrimModifierRecord.SHOW);
		setAltered(true);
		checkConstructState();
		updateCanvasAndRecorder();
	}

	/** The hidden primitives that the user may show again. */
	public Vector getHiddenPrims() {
		Vector hidden = new Vector();
		for (int i = 0; i < canvas.prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) canvas.prim_vector.elementAt(i);
			if (lp.isVisible() || !lp.isRecordable() || UndoMaster.isRecord(lp))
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
		if (prims.size() == 0)
			return;
		HashMap oldValues = new HashMap();
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			oldValues.put(lp, lp.getColor());
			lp.setColor(c);
		}
		undo.addModification(oldValues, c, PrimModifierRecord.COLOR_CHANGE);
		setAltered(true);
		updateCanvasAndRecorder();
	}

	public void setPenStyleForSelected(Stroke s) {
		setPenStyle(s, getSelection());
	}

	public void setPenStyle(Stroke s, Vector prims) {
		if (prims.size() == 0)
			return;
		HashMap oldValues = new HashMap();
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			oldValues.put(lp, lp.getStroke());
			lp.setStroke(s);
		}
		undo.addModification(oldValues, s, PrimModifierRecord.PEN_STYLE_CHANGE);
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
			if (lp instanceof TextBox)
				((TextBox) lp).setPrimFont(f);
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
		if (before == null || after == null || before.size() == 0)
			return;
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
		if (!constructionChecking || toolManager == null)
			return;
		toolManager.checkConstructState(this);
	}

	public void stopConstructionChecking() {
		constructionChecking = false;
	}

	public void restartConstructionChecking() {
		constructionChecking = true;
		checkConstructState();
	}

	/** Tells the animation master which primitives are selected. */
	public void updateAnimationMasterForSelection() {
		animMaster.setAnimatingPrimsFromGP();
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
