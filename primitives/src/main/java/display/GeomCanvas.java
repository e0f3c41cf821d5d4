package display;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Timer;
import java.util.Vector;

import javax.swing.JPanel;

import measure.PrimMeasure;
import measure.PrimSlider;

import primitives.BasicGraphics;
import primitives.ControlButton;
import primitives.GeomMath;
import primitives.HyperGraphics;
import primitives.HyperMath;
import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimImage;
import primitives.PrimIntersection;
import primitives.PrimLabel;
import primitives.PrimLine;
import primitives.PrimPoint;
import primitives.PrimPtOnObject;
import primitives.PrimRay;
import primitives.PrimSegment;
import primitives.SelectionBox;
import primitives.TextBox;
import primitives.Vector3D;
import primitives.VirtPoint;

import transform.Complex;
import transform.HyperComplex;
import transform.SphereTranslate;

/**
 * The drawing surface of a geometry window.  It holds the construction (the list of
 * primitives, in construction order), paints it, converts between panel pixels and
 * virtual (world) coordinates, finds the primitives at a mouse position and hands
 * the mouse and keys to the current tool of its GeomPanel.  It also prints itself.
 */
public class GeomCanvas extends JPanel
	implements MouseListener, MouseMotionListener, KeyListener, Printable, Pageable {

	// how close (in pixels) the mouse must be to select a primitive
	public static final int SELECT_DIST = 5;

	// a mouse move shorter than this (in pixels) is a click, not a drag
	public static final int DRAG_MIN = 3;

	public static final int NUM_BLINKS = 4;

	/**
	 * A daemon timer does not keep the application running. It is shared by all canvases, so
	 * blinks run one after another on its thread.
	 */
	private static Timer blinkTimer = new Timer(true);

	public GeomPanel gp;

	// the construction, in the order the primitives were made
	public Vector prim_vector = new Vector();

	// virtual coordinates -> panel pixels
	public AffineTransform coordXfrm = new AffineTransform();

	// true while the construction is being painted (or printed)
	public boolean isDrawing = false;
	public boolean isPrinting = false;

	public PageFormat format = new PageFormat();
	private PrinterJob printJob = null;
	// true while the drawing is printed scaled to fill the page (fitToPage)
	private boolean fitToPage = false;

	public InfoBlurb infoBlurb;

	// graphics of the paint in progress, or a scratch graphics outside painting
	private Graphics2D ourGraphics = null;
	private BufferedImage scratchImage = null;

	// transient figures drawn over the construction
	private Vector immediateFigs = new Vector();

	// state of the current mouse gesture
	private SelectionBox selectionBox = null;
	private boolean boxSelecting = false;
	private Point pressPt = null;
	private boolean dragged = false;
	private LabeledPrimitive pressedPrim = null;
	private boolean multiPress = false;
	// a button pushed by a press of the select tool; it comes up at the release
	private ControlButton pushedButton = null;
	// a label being dragged, with its offset at the press
	private PrimLabel draggedLabel = null;
	private double[] labelStart = null;
	// what a drag of the selection moves, with the virtual positions at the press
	private Vector dragPts = new Vector();
	private Vector dragStarts = new Vector();
	private Vector dragBoxes = new Vector();
	private Vector dragBoxStarts = new Vector();
	private Vector resizedImages = new Vector();
	private Vector dragImages = new Vector();
	private Vector dragImageStarts = new Vector();

	// state of the segment, ray, line and circle tools
	private PrimPoint toolFirstPt = null;
	private Vector toolNewPrims = new Vector();
	private boolean toolWaitsForClick = false;
	private ImmediateFigure toolFigure = null;

	public GeomCanvas(GeomPanel gp) {
		this.gp = gp;
		// the default FlowLayout gives the text panes of text boxes (measures) their preferred
		// size; MyTextPane ignores the places it sets, the boxes place their panes themselves
		setBackground(Color.white);
		setPreferredSize(new Dimension(gp.panel_size, gp.panel_size));
		setFocusable(true);
		infoBlurb = new InfoBlurb(this);
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// The smaller side is used so that the square view fits the panel. A size of 0 (a
				// hidden or collapsed panel) is skipped, because it would make the scale zero.
				int size = Math.min(getWidth(), getHeight());
				if (size > 0) {
					GeomCanvas.this.gp.panel_size = size;
					updateCoordXfrm();
				}
			}
		});
		updateCoordXfrm();
	}

	/************************ coordinates ************************/

	/** Recomputes the virtual-to-panel transform from the bounds of the panel. */
	public void updateCoordXfrm() {
		double sx = gp.panel_size / (gp.xmax - gp.xmin);
		double sy = gp.panel_size / (gp.ymax - gp.ymin);
		// Panel y grows downward and virtual y grows upward, hence -sy and the ymax offset. For
		// example, with panel_size 400 and x from -2 to 2, sx is 100, so x = -2 maps to pixel 0
		// and x = 2 to pixel 400. A zero-width virtual range divides by zero.
		coordXfrm.setTransform(sx, 0.0, 0.0, -sy, -gp.xmin * sx, gp.ymax * sy);
	}

	/** The point of the geometry under a panel position, as the geometry's complex type. */
	private Complex virtComplex(int x, int y) {
		double vx = GeomMath.getVirtXforPanelX(gp, x);
		double vy = GeomMath.getVirtYforPanelY(gp, y);
		if (gp.isHyper())
			return HyperMath.fromModel(new Complex(vx, vy), gp.graphicsModel);
		return new Complex(vx, vy);
	}

	private Complex complexOf(PrimPoint pt) {
		if (gp.isHyper())
			return new HyperComplex(pt.getX(), pt.getY());
		return new Complex(pt.getX(), pt.getY());
	}

	/************************ the construction ************************/

	/** Adds a primitive at the end of the construction (once). */
	public void addPrim(LabeledPrimitive lp) {
		insertPrim(lp, prim_vector.size());
	}

	/** Puts a primitive at the given place of the construction (once): undo of a deletion. */
	public void insertPrim(LabeledPrimitive lp, int index) {
		// Null and primitives already present are ignored, so the construction never holds one
		// object twice.
		if (lp == null || prim_vector.contains(lp))
			return;
		// An index past the end is clamped to the end. A negative index is not clamped, and Vector
		// throws on it.
		prim_vector.insertElementAt(lp, Math.min(index, prim_vector.size()));
		if (lp instanceof PrimMeasure && !gp.measures.contains(lp))
			gp.measures.addElement(lp);
	}

	/** Takes a primitive out of the construction (and of the selection). */
	public void removePrim(LabeledPrimitive lp) {
		if (lp == null)
			return;
		// One removal is enough because insertPrim never adds an object twice.
		prim_vector.removeElement(lp);
		gp.measures.removeElement(lp);
		if (gp.selection_vector.contains(lp))
			gp.removeFromSelectedPrimitives(lp);
		removeImmediateFigFor(lp);
	}

	public boolean hasPrim(LabeledPrimitive lp) {
		return prim_vector.contains(lp);
	}

	/** The primitive with the given label, or null (inactive helpers have no usable label). */
	public LabeledPrimitive getPrim(String label) {
		if (label == null)
			return null;
		for (int i = 0; i < prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prim_vector.elementAt(i);
			// The first active match in construction order wins.
			if (!lp.isInactive() && label.equals(lp.getLabelString()))
				return lp;
		}
		return null;
	}

	/** The primitive with the given id, or null. */
	public LabeledPrimitive getPrim(int id) {
		for (int i = 0; i < prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prim_vector.elementAt(i);
			if (lp.getPrimID() == id)
				return lp;
		}
		return null;
	}

	/** Index that the next primitive added will have. */
	public int getPrimVectorIndex() {
		return prim_vector.size();
	}

	/** The primitives added since the given index. */
	public Vector getPrimsFromIndex(int index) {
		Vector prims = new Vector();
		// A negative index counts as 0, and an index past the end gives an empty vector.
		for (int i = Math.max(index, 0); i < prim_vector.size(); i++)
			prims.addElement(prim_vector.elementAt(i));
		return prims;
	}

	/**
	 * Finds an existing primitive of the given class (or a subclass) built on the
	 * given parents, in any order.
	 */
	public LabeledPrimitive primCheckFor(Vector parents, String className) {
		return primCheckFor(parents, className, false);
	}

	/**
	 * Finds an existing primitive of the given class (or a subclass) built on the
	 * given parents; if ordered is true the parents must also be in the same order.
	 */
	public LabeledPrimitive primCheckFor(Vector parents, String className, boolean ordered) {
		for (int i = 0; i < prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prim_vector.elementAt(i);
			if (lp.isRemoved() || !isOfClass(lp, className))
				continue;
			// The parent counts must match first, because the unordered test below only checks
			// that each given parent is present.
			if (lp.getNumParents() != parents.size())
				continue;
			boolean match = true;
			for (int j = 0; j < parents.size() && match; j++) {
				if (ordered)
					match = (lp.getParent(j) == parents.elementAt(j));
				else
					match = hasParent(lp, parents.elementAt(j));
			}
			if (match)
				return lp;
		}
		return null;
	}

	private static boolean isOfClass(Object o, String className) {
		// Only the class chain is compared, not interfaces. className must be the full name that
		// Class.getName returns.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass())
			if (c.getName().equals(className))
				return true;
		return false;
	}

	private static boolean hasParent(LabeledPrimitive lp, Object parent) {
		for (int i = 0; i < lp.getNumParents(); i++)
			if (lp.getParent(i) == parent)
				return true;
		return false;
	}

	/** Updates every primitive, without painting. */
	public void updateNoPaint() {
		for (int i = 0; i < prim_vector.size(); i++)
			((LabeledPrimitive) prim_vector.elementAt(i)).update();
	}

	/** Clears the transformed flags of all primitives after a transform pass. */
	public void resetAll() {
		for (int i = 0; i < prim_vector.size(); i++)
			((LabeledPrimitive) prim_vector.elementAt(i)).setTransformed(false);
	}

	/************************ finding primitives ************************/

	private boolean isPickable(LabeledPrimitive lp) {
		return lp.isVisibleOnCanvas() && !lp.isNotSelectable();
	}

	/** The visible points within selection distance of the position. */
	public Vector primitivePointsAtPosition(int x, int y) {
		return primitivesAtPosition(x, y, true);
	}

	/** The visible primitives other than points within selection distance of the position. */
	public Vector primitiveNonPointsAtPosition(int x, int y) {
		return primitivesAtPosition(x, y, false);
	}

	/** The visible points (or the other primitives) within selection distance of the position. */
	private Vector primitivesAtPosition(int x, int y, boolean points) {
		Vector found = new Vector();
		for (int i = 0; i < prim_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prim_vector.elementAt(i);
			// distanceFrom is compared in pixels. Matches come back in construction order, so the
			// earliest object comes first.
			if ((lp instanceof PrimPoint) == points && isPickable(lp) && lp.distanceFrom(x, y) <= SELECT_DIST)
				found.addElement(lp);
		}
		return found;
	}

	/** The primitive at the position (points first), or null. */
	public LabeledPrimitive primitiveAtPosition(int x, int y) {
		Vector pts = primitivePointsAtPosition(x, y);
		if (pts.size() > 0)
			return (LabeledPrimitive) pts.elementAt(0);
		Vector others = primitiveNonPointsAtPosition(x, y);
		if (others.size() > 0)
			return (LabeledPrimitive) others.elementAt(0);
		return null;
	}

	/**
	 * The object at the position as the select tool sees it: the points there, else the
	 * other objects; a selected one first (a click on it cycles the selection there).
	 */
	private LabeledPrimitive selectablePrimAt(int x, int y) {
		Vector found = primitivePointsAtPosition(x, y);
		if (found.size() == 0)
			found = primitiveNonPointsAtPosition(x, y);
		for (int i = 0; i < found.size(); i++)
			if (((LabeledPrimitive) found.elementAt(i)).isSelected())
				return (LabeledPrimitive) found.elementAt(i);
		return (found.size() > 0) ? (LabeledPrimitive) found.elementAt(0) : null;
	}

	/************************ painting ************************/

	/**
	 * The graphics to draw on: the one of the paint in progress, otherwise a scratch
	 * graphics (useful for font metrics; what is drawn on it is not shown).
	 */
	public Graphics2D getOurGraphics() {
		if (ourGraphics != null)
			return ourGraphics;
		// A BufferedImage cannot be 0 pixels wide or high, which is the size of a panel not laid
		// out yet.
		int w = Math.max(getWidth(), 1);
		int h = Math.max(getHeight(), 1);
		if (scratchImage == null || scratchImage.getWidth() != w || scratchImage.getHeight() != h)
			scratchImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = scratchImage.createGraphics();
		// The canvas font is set so that metrics taken from the scratch graphics match the painted
		// text.
		g2.setFont(getFont());
		return g2;
	}

	/** Asks for a repaint of the construction. */
	public void updateSelf() {
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Working on a copy keeps the hints, colors and strokes set here from leaking into the
		// graphics Swing passed in.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			paintConstruction(g2);
		}
		finally {
			g2.dispose();
		}
	}

	/** Draws the model boundary, the primitives and the transient figures. */
	private void paintConstruction(Graphics2D g2) {
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The transform is recomputed on every paint, so a change of bounds shows without any
		// other call.
		updateCoordXfrm();
		// While this is set, getOurGraphics hands primitives this graphics. It is cleared in
		// finally, so calls outside painting fall back to the scratch image.
		ourGraphics = g2;
		isDrawing = true;
		try {
			if (!gp.isEucl()) {
				// the boundary of the hyperbolic model, or the unit disk of the projected sphere (elliptic)
				g2.setColor(Color.black);
				g2.setStroke(BasicGraphics.thinSolidStroke);
				BasicGraphics.drawShapeInCanvas(g2, gp, gp.isHyper() ? HyperGraphics.getModelBoundary(gp)
						: new Ellipse2D.Double(-1.0, -1.0, 2.0, 2.0));
			}
			for (int i = 0; i < prim_vector.size(); i++) {
				// the aux* drawing functions draw in the current color and stroke: the primitive's
				LabeledPrimitive lp = (LabeledPrimitive) prim_vector.elementAt(i);
				g2.setColor(lp.getColor());
				g2.setStroke(lp.getStroke() != null ? lp.getStroke() : BasicGraphics.thinSolidStroke);
				lp.drawSelf();
			}
			// Printing stops after the construction, leaving out transient figures, the tool
			// figure, the selection box and the info blurb. The return still runs the finally
			// block.
			if (isPrinting)
				return;
			for (int i = 0; i < immediateFigs.size(); i++)
				((ImmediateFigure) immediateFigs.elementAt(i)).drawSelf();
			if (toolFigure != null)
				toolFigure.drawSelf();
			if (boxSelecting && selectionBox != null)
				selectionBox.drawSelf();
			if (infoBlurb.isVisible)
				infoBlurb.drawSelf();
		}
		finally {
			isDrawing = false;
			ourGraphics = null;
		}
	}

	/** Adds a transient shape given in virtual coordinates. */
	public void addImmediateShape(Shape s) {
		immediateFigs.addElement(new ImmediateFigure(gp, s));
		repaint();
	}

	/** Adds a transient shape given in panel coordinates. */
	public void addImmediateXfrmShape(Shape s) {
		immediateFigs.addElement(new ImmediateFigure(gp, s, true));
		repaint();
	}

	/** Does a transient text figure belong to the primitive? */
	public boolean primHasImmediateText(LabeledPrimitive lp) {
		for (int i = 0; i < immediateFigs.size(); i++) {
			ImmediateFigure fig = (ImmediateFigure) immediateFigs.elementAt(i);
			if (fig.getLP() == lp && (fig.type == ImmediateFigure.GENERIC_TEXT
					|| fig.type == ImmediateFigure.VIRT_TEXT))
				return true;
		}
		return false;
	}

	/** Removes the transient figures that belong to the primitive. */
	public void removeImmediateFigFor(LabeledPrimitive lp) {
		// The loop runs backwards so that removing an element does not skip the one after it.
		for (int i = immediateFigs.size() - 1; i >= 0; i--) {
			ImmediateFigure fig = (ImmediateFigure) immediateFigs.elementAt(i);
			if (fig.getLP() == lp)
				immediateFigs.removeElementAt(i);
		}
		repaint();
	}

	/** Blinks a primitive a few times. */
	public void blinkSelect(LabeledPrimitive lp) {
		// A delay of 0 starts the blinking as soon as the timer thread is free.
		if (lp != null)
			blinkTimer.schedule(new BlinkTimerTask(this, lp, NUM_BLINKS), 0);
	}

	/** Blinks some primitives a few times. */
	public void blinkSelect(Vector prims) {
		if (prims != null && prims.size() > 0)
			blinkTimer.schedule(new BlinkTimerTask(this, prims, NUM_BLINKS), 0);
	}

	/************************ printing ************************/

	public PrinterJob getPrintJob() {
		// The job is created on first use and reused, so settings chosen in its dialog carry over
		// to later prints.
		if (printJob == null)
			printJob = PrinterJob.getPrinterJob();
		return printJob;
	}

	/** The canvas is printed scaled to fill the printable area of the page. */
	public void fitToPage() {
		fitToPage = true;
	}

	/** The canvas is printed at its size again (smaller if it does not fit on the page). */
	public void undoFitToPage() {
		fitToPage = false;
	}

	/**
	 * A graphics that prints a component of the given size on the page: on the
	 * printable area, scaled to fit it if the component is larger or if fit is asked.
	 */
	public static Graphics2D getPageGraphics(Graphics g, PageFormat pf, int w, int h, boolean fit) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		// For example, an imageable area of 468 by 648 and a 600 by 600 canvas give min(0.78,
		// 1.08) = 0.78, so the drawing shrinks. A 400 by 400 canvas gives 1.17, which is applied
		// only when fit is asked. max(w, 1) avoids dividing by zero for an unsized component.
		double scale = Math.min(pf.getImageableWidth() / Math.max(w, 1), pf.getImageableHeight() / Math.max(h, 1));
		if (scale < 1.0 || fit)
			g2.scale(scale, scale);
		return g2;
	}

	/** Prints the construction after the user accepts the print dialog. */
	public void printCanvas() {
		printWithDialog(this);
	}

	/** Prints the printable in the page format of the canvas after the user accepts the print dialog. */
	public void printWithDialog(Printable p) {
		PrinterJob job = getPrintJob();
		job.setPrintable(p, format);
		if (!job.printDialog())
			return;
		try {
			job.print();
		}
		catch (PrinterException e) {
			AppletApplicationCoordinator.showError(e.getMessage());
		}
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		// The canvas prints as one page; the print system may call this more than once for page 0.
		if (pageIndex > 0)
			return NO_SUCH_PAGE;
		Graphics2D g2 = getPageGraphics(g, pf, getWidth(), getHeight(), fitToPage);
		// The clip is set after the page scale, so it is in canvas pixels and hides whatever the
		// construction draws outside the canvas.
		g2.clipRect(0, 0, getWidth(), getHeight());
		// The flag is set on both the canvas and the panel, and reset in finally, so a failed
		// print does not leave later paints in print mode.
		isPrinting = true;
		gp.isPrinting = true;
		try {
			paintConstruction(g2);
		}
		finally {
			isPrinting = false;
			gp.isPrinting = false;
			g2.dispose();
		}
		return PAGE_EXISTS;
	}

	public int getNumberOfPages() {
		return 1;
	}

	public PageFormat getPageFormat(int pageIndex) {
		return format;
	}

	public Printable getPrintable(int pageIndex) {
		return this;
	}

	/************************ tools ************************/

	/** Sets the cursor for the current tool. */
	public void updateCursor(int x, int y) {
		// The tool numbers are those dispatched in mousePressed: 1 point, 2 to 5 circle, segment,
		// line and ray, 6 text, 10 info. Other tools use the default cursor.
		switch (gp.tool_mode) {
		case 1: case 2: case 3: case 4: case 5:
			setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			break;
		case 6:
			setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			break;
		case 10:
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			break;
		default:
			setCursor(Cursor.getDefaultCursor());
			break;
		}
	}

	/**
	 * Drops any half-done gesture of the previous tool (points it already made stay,
	 * registered for undo).
	 */
	public void resetToolState() {
		boxSelecting = false;
		pressedPrim = null;
		draggedLabel = null;
		toolFirstPt = null;
		// The points a half-done gesture already made are kept. They are registered for undo as
		// one group before the list is dropped.
		if (toolNewPrims.size() > 0)
			ConstructManager.addUndoPrimitiveBasicGroup(toolNewPrims, gp);
		toolNewPrims = new Vector();
		toolWaitsForClick = false;
		toolFigure = null;
		infoBlurb.hideSelf();
	}

	/** Entry for mouse events forwarded by components on the canvas (text boxes). */
	public void handleMouseEvent(MouseEvent e) {
		switch (e.getID()) {
		case MouseEvent.MOUSE_PRESSED: mousePressed(e); break;
		case MouseEvent.MOUSE_RELEASED: mouseReleased(e); break;
		case MouseEvent.MOUSE_CLICKED: mouseClicked(e); break;
		case MouseEvent.MOUSE_DRAGGED: mouseDragged(e); break;
		case MouseEvent.MOUSE_MOVED: mouseMoved(e); break;
		case MouseEvent.MOUSE_ENTERED: mouseEntered(e); break;
		case MouseEvent.MOUSE_EXITED: mouseExited(e); break;
		default: break;
		}
	}

	public void mousePressed(MouseEvent e) {
		// Taking focus is what lets Escape and Delete reach keyPressed.
		requestFocus();
		AppletApplicationCoordinator.setEvalGP(gp);
		int x = e.getX();
		int y = e.getY();
		pressPt = new Point(x, y);
		dragged = false;
		// Any press clears the transient figures left from the previous action.
		immediateFigs.removeAllElements();

		// pressPt is cleared so that the drag and release of a popup press are ignored.
		if (e.isPopupTrigger() || e.isMetaDown()) {
			pressPt = null;
			new GeomPopupMenu(gp, x, y, primitiveAtPosition(x, y)).show(x, y);
			return;
		}

		switch (gp.tool_mode) {
		case 1:
			pointToolPress(x, y);
			break;
		case 2: case 3: case 4: case 5:
			lineToolPress(x, y);
			break;
		case 6:
			textToolPress(x, y);
			break;
		case 10:
			infoBlurb.showInfoOn(primitiveAtPosition(x, y), x, y);
			break;
		default:
			// Only a control-press over two or more objects is taken by the chooser; otherwise the
			// select tool handles it. This default branch serves every tool number not listed
			// above.
			if (e.isControlDown() && chooseAt(x, y))
				break;
			selectToolPress(x, y, e.isShiftDown());
			break;
		}
		repaint();
	}

	public void mouseDragged(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		if (pressPt == null)
			return;
		// Until the mouse has moved DRAG_MIN pixels along some axis, drag events are ignored. For
		// example, a move of 2 by 2 pixels stays a click, while 3 pixels along x starts a drag.
		// Once dragging has started, the threshold is no longer checked.
		if (!dragged && Math.abs(x - pressPt.x) < DRAG_MIN && Math.abs(y - pressPt.y) < DRAG_MIN)
			return;
		dragged = true;

		switch (gp.tool_mode) {
		case 2: case 3: case 4: case 5:
			moveToolFigure(x, y);
			break;
		case 0: case 11:
			selectToolDrag(x, y);
			break;
		default:
			break;
		}
		repaint();
	}

	public void mouseReleased(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		// A release with no recorded press (popup, chooser) does nothing.
		if (e.isPopupTrigger() || pressPt == null) {
			pressPt = null;
			return;
		}

		switch (gp.tool_mode) {
		case 2: case 3: case 4: case 5:
			lineToolRelease(x, y);
			break;
		case 10:
			infoBlurb.hideSelf();
			break;
		case 0: case 11:
			selectToolRelease(x, y);
			break;
		default:
			break;
		}
		pressPt = null;
		repaint();
	}

	public void mouseMoved(MouseEvent e) {
		if (toolWaitsForClick) {
			moveToolFigure(e.getX(), e.getY());
			repaint();
		}
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			LabeledPrimitive lp = primitiveAtPosition(e.getX(), e.getY());
			if (lp instanceof TextBox)
				((TextBox) lp).doubleMouseClick(e.getX(), e.getY());
			else if (lp instanceof PrimImage)
				((PrimImage) lp).doubleMouseClick(e.getX(), e.getY());
			else if (gp.tool_mode == 0) {
				// with the select tool a double click on a label, or on an object, edits its label
				LabeledPrimitive labelled = gp.selector.getLabelSelection(e.getX(), e.getY());
				// A label that cannot be seen falls back to the object under the mouse.
				if (labelled == null || !labelled.isVisibleOnCanvas())
					labelled = lp;
				if (labelled != null) {
					DialogManager.runDialog(DialogManager.LABEL_EDIT_DIALOG, gp, labelled);
					gp.updateCanvasAndRecorder();
				}
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
		updateCursor(e.getX(), e.getY());
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			resetToolState();
			gp.clearSelectedPrimitives();
			gp.selector.clear();
			gp.checkConstructState();
			repaint();
		}
		else if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			// Backspace deletes too.
			gp.deleteSelectedPrimitives();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/************************ select tool ************************/

	private void selectToolPress(int x, int y, boolean multi) {
		LabeledPrimitive lp = selectablePrimAt(x, y);
		// The early return keeps a button press from changing the selection or starting a drag.
		// The button is released in selectToolRelease.
		if (!multi && lp instanceof ControlButton) {
			// a press on a button pushes it (a shift-click or a box selects it)
			pushedButton = (ControlButton) lp;
			pushedButton.mouseDown(x, y);
			return;
		}
		LabeledPrimitive labelled = gp.selector.getLabelSelection(x, y);
		// A label is dragged only when no object is under the mouse, so pressing an object always
		// acts on the object.
		if (lp == null && !multi && labelled != null && labelled.isVisibleOnCanvas()) {
			// a press on a label (off its object) drags the label
			draggedLabel = labelled.getLabel();
			labelStart = new double[] {draggedLabel.offsetX, draggedLabel.offsetY};
			return;
		}
		if (multi) {
			gp.selector.setNextMultiSelection(x, y);
		}
		else if (lp == null || !lp.isSelected()) {
			// a plain click on an object selects it alone (shift adds to the selection),
			// and the selector starts its cycles through overlapping objects afresh
			gp.clearSelectedPrimitives();
			gp.selector.clear();
			gp.selector.setMouseDownSelection(x, y);
		}
		multiPress = multi;
		// isSelected is read after the selector calls above, so it reflects any selection they
		// just made. A press that selects an object can then drag it at once instead of starting a
		// box.
		pressedPrim = (lp != null && lp.isSelected()) ? lp : null;

		if (pressedPrim == null && !multi) {
			// start a rubber band selection box
			if (selectionBox == null) {
				selectionBox = new SelectionBox(gp, x, y);
				// the box is drawn by the canvas, it is not part of the construction
				removePrim(selectionBox);
			}
			else
				selectionBox.setXY(x, y);
			selectionBox.setVisible(true);
			boxSelecting = true;
		}
		else {
			startDrag(x, y);
		}
		selectionChanged();
	}

	/**
	 * A control-press on several objects lets the user pick one of them in the
	 * choose dialog; false when there are not several.
	 */
	private boolean chooseAt(int x, int y) {
		Vector prims = primitivePointsAtPosition(x, y);
		prims.addAll(primitiveNonPointsAtPosition(x, y));
		if (prims.size() < 2)
			return false;
		pressPt = null; // the release belongs to the dialog
		gp.chooseAmong(prims);
		return true;
	}

	private void selectToolDrag(int x, int y) {
		if (boxSelecting) {
			selectionBox.resize(x, y);
			return;
		}
		if (draggedLabel != null) {
			// Label offsets are in pixels: the offset at the press plus the mouse movement since
			// then.
			draggedLabel.offsetX = labelStart[0] + x - pressPt.x;
			draggedLabel.offsetY = labelStart[1] + y - pressPt.y;
			draggedLabel.setMoved(true);
			gp.setAltered(true);
			return;
		}
		if (pressedPrim == null)
			return;
		// Offsets are measured from the press, not from the previous drag event, and added to the
		// positions saved at the press. This keeps rounding from building up over a long drag.
		double dx = GeomMath.getVirtXforPanelX(gp, x) - GeomMath.getVirtXforPanelX(gp, pressPt.x);
		double dy = GeomMath.getVirtYforPanelY(gp, y) - GeomMath.getVirtYforPanelY(gp, pressPt.y);
		// on the sphere the points turn with the rotation that takes the pressed point to the mouse
		SphereTranslate sphereMove = !gp.isEllip() ? null
				: new SphereTranslate(Vector3D.toSphere(VirtPoint.makeFromPanel(gp, pressPt.x, pressPt.y)),
						Vector3D.toSphere(VirtPoint.makeFromPanel(gp, x, y)));
		for (int i = 0; i < dragPts.size(); i++) {
			PrimPoint pt = (PrimPoint) dragPts.elementAt(i);
			double[] start = (double[]) dragStarts.elementAt(i);
			// On a hyperbolic panel, a point whose new place is refused stays where the last
			// accepted drag event put it, while the other points keep moving.
			if (gp.isHyper() && !gp.okDragPoincareBdy(
					GeomMath.getPanelXforVirtX(gp, start[0] + dx),
					GeomMath.getPanelYforVirtY(gp, start[1] + dy)))
				continue;
			if (sphereMove != null) {
				// The sphere rotation is applied to the position saved at the press, so each event
				// rotates from the same start.
				Vector3D v = Vector3D.toSphere(new Complex(start[0], start[1]));
				sphereMove.apply(v);
				pt.setFromVector3D(v);
			}
			else
				pt.setFromVirt(new VirtPoint(start[0] + dx, start[1] + dy));
			if (pt instanceof PrimPtOnObject) {
				// a point on an object goes to the nearest place on its object
				PrimPtOnObject ptOn = (PrimPtOnObject) pt;
				ptOn.obj.updatePtOnSelf(ptOn);
			}
		}
		for (int i = 0; i < dragBoxes.size(); i++) {
			TextBox tb = (TextBox) dragBoxes.elementAt(i);
			if (tb instanceof PrimSlider && ((PrimSlider) tb).isDragging) {
				// a press on the track of a slider moves its knob, not the slider
				((PrimSlider) tb).mouseDrag(x, y);
				continue;
			}
			double[] start = (double[]) dragBoxStarts.elementAt(i);
			tb.positionPt.x = start[0] + dx;
			tb.positionPt.y = start[1] + dy;
		}
		for (int i = 0; i < resizedImages.size(); i++)
			((PrimImage) resizedImages.elementAt(i)).mouseDrag(x, y);
		for (int i = 0; i < dragImages.size(); i++) {
			double[] start = (double[]) dragImageStarts.elementAt(i);
			((PrimImage) dragImages.elementAt(i)).imagePos.set(start[0] + dx, start[1] + dy);
		}
		gp.setAltered(true);
	}

	private void selectToolRelease(int x, int y) {
		if (pushedButton != null) {
			pushedButton.updatePushedStateFromMouseUp();
			pushedButton = null;
			return;
		}
		if (boxSelecting) {
			boxSelecting = false;
			if (selectionBox.isActive()) {
				int bx = selectionBox.getX();
				int by = selectionBox.getY();
				int bw = selectionBox.getWidth();
				int bh = selectionBox.getHeight();
				for (int i = 0; i < prim_vector.size(); i++) {
					LabeledPrimitive lp = (LabeledPrimitive) prim_vector.elementAt(i);
					if (isPickable(lp) && lp.isInRect(bx, by, bw, bh))
						gp.selector.setFromSelectionBox(lp);
				}
			}
			selectionBox.setVisible(false);
			selectionChanged();
			return;
		}
		if (draggedLabel != null) {
			draggedLabel = null;
			return;
		}
		// a click on a selected object cycles through the objects there (the shift
		// press already did that)
		if (!dragged && pressedPrim != null && !multiPress)
			gp.selector.setMouseUpSelection(x, y);
		pressedPrim = null;
		selectionChanged();
		gp.updateCanvasAndRecorder();
	}

	/**
	 * Remembers the free points that a drag of the selection moves: the selected
	 * free points and the free parent points of the other selected primitives.
	 */
	private void startDrag(int x, int y) {
		// These lists run in parallel: index i of each start list belongs to index i of its object
		// list. They are cleared together for each press.
		dragPts.removeAllElements();
		dragStarts.removeAllElements();
		dragBoxes.removeAllElements();
		dragBoxStarts.removeAllElements();
		resizedImages.removeAllElements();
		dragImages.removeAllElements();
		dragImageStarts.removeAllElements();
		for (int i = 0; i < gp.selection_vector.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) gp.selection_vector.elementAt(i);
			if (isDraggablePoint(lp)) {
				addDragPoint((PrimPoint) lp);
				continue;
			}
			if (lp instanceof TextBox) {
				TextBox tb = (TextBox) lp;
				// The slider gets the press first, so it can tell a press on its track (which
				// moves the knob) from a press that moves the slider.
				if (tb instanceof PrimSlider)
					((PrimSlider) tb).mouseDown(x, y);
				dragBoxes.addElement(tb);
				dragBoxStarts.addElement(new double[] {tb.positionPt.x, tb.positionPt.y});
				continue;
			}
			if (lp instanceof PrimImage) {
				PrimImage image = (PrimImage) lp;
				image.mouseDown(x, y);
				if (image.canResize) {
					// a press on the corner of an image resizes it
					resizedImages.addElement(image);
					continue;
				}
				if (!image.hasParents()) {
					// an image placed by its position (not the image of another under a transform) moves with the mouse
					dragImages.addElement(image);
					dragImageStarts.addElement(new double[] {image.imagePos.real(), image.imagePos.imag()});
					continue;
				}
			}
			// Only direct parents are moved. A selected object whose free points are further up
			// its construction does not follow the drag.
			for (int j = 0; j < lp.getNumParents(); j++)
				if (isDraggablePoint(lp.getParent(j)))
					addDragPoint((PrimPoint) lp.getParent(j));
		}
	}

	/**
	 * Skipping duplicates keeps a free point shared by several selected objects from being moved
	 * more than once. It also keeps dragPts and dragStarts index for index.
	 */
	private void addDragPoint(PrimPoint pt) {
		if (dragPts.contains(pt))
			return;
		dragPts.addElement(pt);
		VirtPoint vp = pt.virtVal();
		dragStarts.addElement(new double[] {vp.x, vp.y});
	}

	/** A point that depends on nothing, so it can be moved freely, or a point on an object, moved along it. */
	private static boolean isDraggablePoint(Object o) {
		if (o instanceof PrimPtOnObject)
			return true;
		// Only the exact class PrimPoint counts; its subclasses are excluded, apart from points on
		// objects. A free point is one with no parents.
		return o != null && o.getClass() == PrimPoint.class && !((PrimPoint) o).hasParents();
	}

	private void selectionChanged() {
		gp.updateAnimationMasterForSelection();
		gp.checkConstructState();
	}

	/************************ point tool ************************/

	private void pointToolPress(int x, int y) {
		Vector newPrims = new Vector();
		PrimPoint pt = pointAt(x, y, newPrims);
		if (pt == null)
			return;
		// An existing point that is reused is not registered for undo again.
		if (newPrims.size() > 0)
			ConstructManager.addUndoPrimitive(pt, gp);
		// the new object is the selection
		gp.clearSelectedPrimitives();
		gp.addToSelectedPrimitives(pt);
		gp.primCreated(pt);
		gp.setAltered(true);
		selectionChanged();
		gp.updateCanvasAndRecorder();
	}

	/**
	 * The point to use at a position: an existing point there, else a new point on the
	 * object there, else a new free point.  New points are added to newPrims.
	 * Null outside the Poincare disk of a hyperbolic panel.
	 */
	private PrimPoint pointAt(int x, int y, Vector newPrims) {
		Vector pts = primitivePointsAtPosition(x, y);
		if (pts.size() > 0)
			return (PrimPoint) pts.elementAt(0);
		// On a hyperbolic panel, a press outside the allowed region makes no point, and the tool
		// does nothing.
		if (gp.isHyper() && !gp.okDragPoincareBdy(x, y))
			return null;

		Vector objs = PrimPtOnObject.getValidPrimsFromVector(primitiveNonPointsAtPosition(x, y), x, y);
		// Two or more objects under the mouse give an intersection. Its nearer point within
		// SELECT_DIST is used. If neither point is close enough, the new point is put on the first
		// object instead.
		if (objs.size() >= 2) {
			// at the crossing of two objects make their intersection
			PrimIntersection isect = PrimIntersection.construct(gp, objs, false);
			PrimPoint ipt = closestIntersectionPoint(isect, x, y);
			if (ipt != null)
				return ipt;
		}
		PrimPoint pt;
		// new points at the panel position (x, y), in the panel's graphics model
		if (objs.size() >= 1)
			pt = new PrimPtOnObject(gp, (LabeledPrimitive) objs.elementAt(0), x, y);
		else
			pt = new PrimPoint(gp, x, y);
		newPrims.addElement(pt);
		return pt;
	}

	private PrimPoint closestIntersectionPoint(PrimIntersection isect, int x, int y) {
		if (isect == null)
			return null;
		isect.update(); // places its points
		PrimPoint best = null;
		PrimPoint[] candidates = {isect.i1, isect.i2};
		for (int i = 0; i < candidates.length; i++) {
			PrimPoint c = candidates[i];
			// An intersection may have only one point, or none; missing or invisible points are
			// skipped.
			if (c == null || !c.isVisible())
				continue;
			if (c.distanceFrom(x, y) <= SELECT_DIST && (best == null || c.distanceFrom(x, y) < best.distanceFrom(x, y)))
				best = c;
		}
		return best;
	}

	/************************ segment, ray, line and circle tools ************************/

	private void lineToolPress(int x, int y) {
		if (toolFirstPt == null) {
			toolNewPrims = new Vector();
			// pointAt may return null here, which leaves the tool waiting for a new first press.
			toolFirstPt = pointAt(x, y, toolNewPrims);
			toolWaitsForClick = false;
			moveToolFigure(x, y);
		}
		else if (toolWaitsForClick) {
			// second click of a click-click gesture
			finishLineTool(x, y);
		}
	}

	private void lineToolRelease(int x, int y) {
		if (toolFirstPt == null)
			return;
		// A press and release without a drag starts a click-click gesture. A drag finishes the
		// object at the release point.
		if (!dragged) {
			// a click: wait for the click that gives the second point
			toolWaitsForClick = true;
			return;
		}
		finishLineTool(x, y);
	}

	private void moveToolFigure(int x, int y) {
		if (toolFirstPt == null)
			return;
		// the figure types of the circle, segment, line and ray are their tool numbers (2 to 5)
		toolFigure = new ImmediateFigure(gp, gp.tool_mode, complexOf(toolFirstPt), virtComplex(x, y));
	}

	/** Makes the segment, ray, line or circle from the first point to the point at (x, y). */
	private void finishLineTool(int x, int y) {
		PrimPoint p1 = toolFirstPt;
		Vector newPrims = toolNewPrims;
		// Detach the pending points before resetToolState below, which registers whatever is in
		// toolNewPrims for undo. Without this swap the points would be registered twice: once
		// there and once with the new object.
		toolNewPrims = new Vector();
		PrimPoint p2 = pointAt(x, y, newPrims);
		// Read the tool number before resetToolState, because the object to build depends on it.
		int mode = gp.tool_mode;
		resetToolState();
		// No object is made when there is no second point (outside the hyperbolic boundary) or
		// when it is the first point again. Any points the gesture created still get one undo
		// group, so they can be undone.
		if (p2 == null || p2 == p1) {
			if (newPrims.size() > 0)
				ConstructManager.addUndoPrimitiveBasicGroup(newPrims, gp);
			return;
		}

		Vector pts = new Vector();
		pts.addElement(p1);
		pts.addElement(p2);
		// the new object is the selection; it is registered for undo with its new points
		gp.clearSelectedPrimitives();
		switch (mode) {
		case 2: PrimCircle.constructSimple(gp, pts, newPrims); break;
		case 3: PrimSegment.constructSimple(gp, pts, newPrims); break;
		case 4: PrimLine.constructSimple(gp, pts, newPrims); break;
		default: PrimRay.constructSimple(gp, pts, newPrims); break;
		}
		gp.primCreated((LabeledPrimitive) newPrims.lastElement());
		gp.setAltered(true);
		selectionChanged();
		gp.updateCanvasAndRecorder();
	}

	/************************ text tool ************************/

	private void textToolPress(int x, int y) {
		LabeledPrimitive lp = primitiveAtPosition(x, y);
		TextBox tb;
		// A press on an existing text box edits it; only a new box is registered for undo.
		if (lp instanceof TextBox) {
			tb = (TextBox) lp;
		}
		else {
			tb = new TextBox(gp, x, y);
			ConstructManager.addUndoPrimitive(tb, gp);
			gp.setAltered(true);
		}
		gp.clearSelectedPrimitives();
		gp.addToSelectedPrimitives(tb);
		gp.setCurrentTextBox(tb);
		// The focus goes to the box's text pane, so typing enters the box instead of reaching the
		// canvas key handlers.
		tb.getTextPane().requestFocus();
		selectionChanged();
		gp.updateCanvasAndRecorder();
	}
}
