package appDisplay;

import display.AppletApplicationCoordinator;
import display.ConstructManager;
import display.CongruenceMarkDialog;
import display.CustomTool;
import display.DialogManager;
import display.FunctionDialog;
import display.GeomCanvas;
import display.GeomPanel;
import display.GeomPrintTypeDialog;
import display.GeomToolManager;
import display.IterateFunctionDialog;
import display.ImageNameCheckDialog;
import display.MenuManager;
import display.PrintPreview;
import display.PropertiesDialog;
import display.Selector;
import display.WebLinkDialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import measure.PrimArcAngle;
import measure.PrimArcLength;
import measure.PrimArea;
import measure.PrimCircumference;
import measure.PrimInputMeasure;
import measure.PrimLength;
import measure.PrimRadius;
import measure.PrimRatio;
import measure.PrimSlider;
import measure.PrimSlope;

import primitives.AnimateButton;
import primitives.Arrow;
import primitives.CongruenceMark;
import primitives.GraphInput;
import primitives.IterateButton;
import primitives.LabeledPrimitive;
import primitives.MoveButton;
import primitives.PrimArc;
import primitives.PrimEllipse;
import primitives.PrimGraphCoordPair;
import primitives.PrimGraphFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;
import primitives.PrimImage;
import primitives.PrimLocus;
import primitives.PrimPtOnObject;
import primitives.PrimTangent;
import primitives.PrimTraceObject;
import primitives.SequenceButton;
import primitives.ShowButton;
import primitives.ShowHideButton;
import primitives.TableBox;
import primitives.Turtle;
import primitives.WebLink;

/**
 * A geometry window, and the start of the program: main() opens a Euclidean window.
 *
 * <p>The window holds the GeomPanel (the canvas) in the center, on the left the tool
 * panel (palettes and color bar) with the expression panel below it, the message
 * area at the bottom, and the menu bar. The menus are built through MenuManager from
 * resources/gui/menu.properties; each item's action command is its menu key and
 * actionPerformed() runs it.
 */
public class GeomFrame extends JFrame implements ActionListener, MouseListener, WindowListener,
		AppletApplicationCoordinator.Application {

	public GeomPanel gp;
	public GeomToolManager toolMgr;
	public WindowManager wmgr;
	public ToolFrame toolFrame;
	public MessageArea messArea;
	public ExpressionPanel exprPanel;
	public Recorder recorder;
	public TextStyleBar textStyleBar;
	public int geomType;

	/** true once the window is built and shown */
	public boolean initialized = false;

	/** Starts the program with a Euclidean window. */
	public static void main(String[] args) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The first window is built on the event dispatch thread.
				new WindowManager().newWindow(GeomPanel.EUCLIDEAN);
			}
		});
	}

	public GeomFrame(WindowManager wmgr, int geomType) {
		super(geometryTitle(geomType));
		this.wmgr = wmgr;
		this.geomType = geomType;

		gp = new GeomPanel(this, geomType);
		toolMgr = new GeomToolManager(gp, this);
		gp.toolManager = toolMgr;
		// The coordinator's application and evaluation panel are this window's from now on.
		// windowActivated sets them again each time a window comes to the front.
		AppletApplicationCoordinator.setApplication(this);
		AppletApplicationCoordinator.setEvalGP(gp);

		messArea = new MessageArea();
		toolFrame = new ToolFrame(this, messArea, geomType);
		toolFrame.gp = gp;
		toolFrame.cb.resetGP(gp);
		exprPanel = new ExpressionPanel(toolFrame);
		recorder = new Recorder(gp);

		JPanel west = new JPanel();
		west.setLayout(new BorderLayout());
		west.add(toolFrame, BorderLayout.NORTH);
		west.add(exprPanel, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(west, BorderLayout.WEST);
		getContentPane().add(gp, BorderLayout.CENTER);
		getContentPane().add(messArea, BorderLayout.SOUTH);
		textStyleBar = new TextStyleBar(this, gp);
		getContentPane().add(textStyleBar, BorderLayout.NORTH);

		setJMenuBar(createMenuBar());
		// This runs after createMenuBar, which is where the tool manager gets its showHiddenItem.
		toolMgr.resetMenus();

		// The close box does nothing by itself; windowClosing hands the window to the window
		// manager, the same way as the Close item.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		pack();
		setVisible(true);
		// Set only after the window is packed and shown; hasInitialized reports it to the
		// coordinator.
		initialized = true;
		gp.checkConstructState();
	}

	// ---------------------------------------------------------------- menus

	private JMenuItem addItem(JMenu menu, String key) {
		JMenuItem mi = MenuManager.createMenuItem(key, this, this);
		// The action command is the menu key; actionPerformed switches on it.
		mi.setActionCommand(key);
		menu.add(mi);
		return mi;
	}

	private JMenu addMenu(JMenuBar mb, String key, String[] itemKeys) {
		JMenu menu = MenuManager.createMenu(key, this);
		for (int i = 0; i < itemKeys.length; i++) {
			// A null key in the list gives a separator, not an item.
			if (itemKeys[i] == null) {
				menu.addSeparator();
			} else {
				addItem(menu, itemKeys[i]);
			}
		}
		mb.add(menu);
		return menu;
	}

	/** The menu bar: File, Edit, Construct, Transform, Measure, Graph (Euclidean), Style, Misc, Window, Help. */
	public JMenuBar createMenuBar() {
		JMenuBar mb = new JMenuBar();
		addMenu(mb, "File", new String[] { "New", "Open", "Save", "SaveAs", null, "SaveImage", null,
				"PrintPreview", "PrintLayout", "Print", null, "Close", "Quit" });

		JMenu edit = addMenu(mb, "Edit", new String[] { "Undo", "Redo", "UndoHistory", null, "Delete", "Copy", null });
		JMenu selectAll = MenuManager.createMenu("SelectAll", this);
		String[] selectKeys = { "SelectPoints", "SelectSegments", "SelectRays", "SelectLines", "SelectCircles",
				"SelectArcs", "SelectObjects" };
		for (int i = 0; i < selectKeys.length; i++) {
			addItem(selectAll, selectKeys[i]);
		}
		edit.add(selectAll);
		addItem(edit, "ChooseObject");
		edit.addSeparator();
		addItem(edit, "HideSelected");
		// The tool manager keeps the Show Hidden item.
		toolMgr.showHiddenItem = addItem(edit, "ShowHidden");

		JMenu construct = addMenu(mb, "Construct", new String[] { "ConstructIntersect", "ConstructMidpoint",
				"ConstructPerp", "ConstructParallel", "ConstructLine", "ConstructCircle", "ConstructArc", "ConstructBisector",
				null, "ConstructOpenPolygon", "ConstructPolygon", "ConstructFilledPolygon", "ConstructFilledCircle",
				"ConstructFilledArc", null, "ConstructTangent", "ConstructEllipse", "ConstructLocus", "EditLocus",
				null, "ConstructArrow", "ConstructCongruenceMark" });
		// Triangle, Moebius transformation and model items are added to the hyperbolic window's
		// menus only.
		if (geomType == GeomPanel.HYPERBOLIC) {
			addItem(construct, "ConstructHyperTriangle");
		}

		JMenu transform = addMenu(mb, "Transform", new String[] { "TranslateType", null, "CustomDilate", "CustomRotate",
				"CustomTranslate", null, "CustomAffine", "CustomCompound", "CustomEdit", "CopyIterate" });
		if (geomType == GeomPanel.HYPERBOLIC) {
			addItem(transform, "CustomMoebius"); // the Moebius transformation of the disk
		}

		addMenu(mb, "Measure", new String[] { "MeasureLength", "MeasureArcAngle", "MeasureArcLength",
				"MeasureArea", "MeasureCircumference", "MeasureRadius", "MeasureSlope", "MeasureRatio", null,
				"MeasureInput", "MeasureSlider", "MeasureTable", "MeasureTableEdit", null, "Calculator" });

		// Only a Euclidean window has the Graph menu.
		if (geomType == GeomPanel.EUCLIDEAN) {
			addMenu(mb, "Graph", new String[] { "GraphAxes", "GraphGrid", null, "GraphCoordPair", "GraphInput",
					null, "GraphXY", "GraphPolar", "GraphParametric", "GraphDerivative", "GraphPointOn",
					"GraphResolution", "GraphIterate" });
		}

		addMenu(mb, "Style", new String[] { "StyleColor", "StyleStroke", "StylePointSize", "StyleFont", null,
				"StyleLabel", "StyleProperties" });

		addMenu(mb, "Misc", new String[] { "Animation", "TraceOn", "TraceOff", null, "ButtonShow",
				"ButtonShowHide", "ButtonAnimate", "ButtonMove", "ButtonSequence", "ButtonIterate", "WebLink",
				null, "Turtle", "Image" });

		JMenu window = addMenu(mb, "Window", new String[] { "NewEucl", "NewHyper", "NewEllip", null, "PlayConstruction" });
		if (geomType == GeomPanel.HYPERBOLIC) {
			addItem(window, "HyperModel");
		}

		addMenu(mb, "Help", new String[] { "Help", "License", "About" });
		return mb;
	}

	/** a copy of the selection of the panel */
	private Vector sel() {
		// A new Vector with the same objects, so a construction that changes the panel's selection
		// does not change the list it was given.
		return (Vector) gp.selection_vector.clone();
	}

	/** the only selected object, or null */
	private LabeledPrimitive single() {
		return (gp.selection_vector.size() == 1) ? (LabeledPrimitive) gp.selection_vector.elementAt(0) : null;
	}

	/** Runs the menu item whose key is the action command. */
	public void actionPerformed(ActionEvent e) {
		String key = e.getActionCommand();
		// The selection is copied once, before the item runs, and every case works on this copy.
		Vector s = sel();
		switch (key) {
		// ---- File
		case "New": wmgr.newWindow(GeomPanel.EUCLIDEAN); break;
		case "Open": openFile(); break;
		// Save asks for a name when the panel has no file yet, the same as Save As.
		case "Save": save(gp.getFileStr().length() == 0); break;
		case "SaveAs": save(true); break;
		case "SaveImage": saveImage(); break;
		case "PrintPreview": new PrintPreview().showPreview(gp); break;
		case "PrintLayout": DialogManager.runDialog(DialogManager.PRINT_PREVIEW_DIALOG, gp, null); break;
		case "Print": print(); break;
		case "Close": wmgr.closeWindow(this); break;
		case "Quit": System.exit(0); break;
		// ---- Edit
		case "Undo": undoRedo(-1); break;
		case "Redo": undoRedo(1); break;
		case "UndoHistory": DialogManager.runDialog(DialogManager.UNDO_DIALOG, gp, null); break;
		case "Delete": gp.deleteSelectedPrimitives(); break;
		case "Copy": gp.copySelectionToClipBoard(); break;
		case "SelectPoints": selectAll(Selector.POINTS); break;
		case "SelectSegments": selectAll(Selector.SEGMENTS); break;
		case "SelectRays": selectAll(Selector.RAYS); break;
		case "SelectLines": selectAll(Selector.LINES); break;
		case "SelectCircles": selectAll(Selector.CIRCLES); break;
		case "SelectArcs": selectAll(Selector.ARCS); break;
		case "SelectObjects": selectAll(Selector.OBJECTS); break;
		case "ChooseObject": gp.chooseAmong(s); break;
		case "HideSelected": gp.hideSelectedPrimitives(); break;
		case "ShowHidden": DialogManager.runDialog(DialogManager.SHOW_PRIM_DIALOG, gp, null); break;
		// ---- Construct
		case "ConstructIntersect": construct(ConstructManager.INTERSECT); break;
		case "ConstructMidpoint": construct(ConstructManager.MIDPOINT); break;
		case "ConstructPerp": construct(ConstructManager.PERPENDICULAR); break;
		case "ConstructParallel": construct(ConstructManager.PARALLEL); break;
		case "ConstructLine": construct(ConstructManager.LINE); break;
		case "ConstructCircle": construct(ConstructManager.CIRCLE); break;
		case "ConstructBisector": construct(ConstructManager.BISECTOR); break;
		case "ConstructOpenPolygon": construct(ConstructManager.OPEN_POLYGON); break;
		case "ConstructPolygon": construct(ConstructManager.POLYGON); break;
		case "ConstructFilledPolygon": construct(ConstructManager.FILLED_POLYGON); break;
		case "ConstructFilledCircle": construct(ConstructManager.FILLED_CIRCLE); break;
		case "ConstructFilledArc": construct(ConstructManager.FILLED_ARC); break;
		case "ConstructLocus": construct(ConstructManager.LOCUS); break;
		case "EditLocus":
			if (single() instanceof PrimLocus) {
				DialogManager.runDialog(DialogManager.LOCUS_EDIT_DIALOG, gp, single());
				gp.constructionChanged();
			} else {
				// Edit Locus needs exactly one selected object, a locus.
				needs("EditLocusNeeds");
			}
			break;
		case "ConstructArc": construct(s, PrimArc::validBasis, PrimArc::construct, "ConstructArcNeeds"); break;
		case "ConstructTangent": construct(s, PrimTangent::validBasis, PrimTangent::construct, "ConstructTangentNeeds"); break;
		case "ConstructEllipse": construct(s, PrimEllipse::validBasis, PrimEllipse::construct, "ConstructEllipseNeeds"); break;
		case "ConstructArrow":
			if (Arrow.validBasis(gp, s)) {
				// the dialog's Okay puts the arrowhead at the end it chose
				DialogManager.runDialog(DialogManager.ARROW_DIALOG, gp, single());
				gp.constructionChanged();
			} else {
				needs("ConstructArrowNeeds");
			}
			break;
		case "ConstructCongruenceMark":
			if (CongruenceMark.validBasis(gp, s)) {
				CongruenceMarkDialog d = (CongruenceMarkDialog) DialogManager.getDialog(DialogManager.CONGRUENCE_MARK_DIALOG);
				d.run(gp);
				// The marks are made only when the dialog returned a valid number of marks.
				if (d.hasValidInt) {
					CongruenceMark.construct(gp, s, d.numMarks);
					gp.constructionChanged();
				}
			} else {
				needs("ConstructCongruenceMarkNeeds");
			}
			break;
		case "ConstructHyperTriangle":
			DialogManager.runDialog(DialogManager.HYPER_TRIANGLE_BASE_DIALOG, gp, null);
			ConstructManager.constructHyperTriangle(gp);
			break;
		// ---- Transform
		case "TranslateType":
			DialogManager.runDialog(gp.isEucl() ? DialogManager.TRANSLATE_TYPE_DIALOG
					: DialogManager.NONEUCLID_TRANSLATE_TYPE_DIALOG, gp, null);
			gp.checkConstructState();
			break;
		case "CustomDilate": DialogManager.runDialog(DialogManager.DILATE_DIALOG, gp, null); break;
		case "CustomRotate": DialogManager.runDialog(DialogManager.ROTATE_DIALOG, gp, null); break;
		case "CustomTranslate": DialogManager.runDialog(DialogManager.TRANSLATE_DIALOG, gp, null); break;
		case "CustomAffine":
			DialogManager.runDialog(DialogManager.AFFINE_TRANSFORM_DIALOG, gp, null);
			ConstructManager.constructAffine(gp);
			break;
		case "CustomCompound":
			DialogManager.runDialog(DialogManager.COMPOUND_TRANSFORM_DIALOG, gp, null);
			ConstructManager.constructCompound(gp);
			break;
		case "CustomMoebius": DialogManager.runDialog(DialogManager.MOEBIUS_TRANSFORM_DIALOG, gp, null); break;
		case "CustomEdit": DialogManager.runDialog(DialogManager.TRANSFORM_EDIT_DIALOG, gp, null); break;
		case "CopyIterate": DialogManager.runDialog(DialogManager.TRANSFORM_ITERATE_DIALOG, gp, null); break;
		// ---- Measure
		case "MeasureLength": construct(s, PrimLength::validBasis, PrimLength::construct, "MeasureLengthNeeds"); break;
		case "MeasureArcAngle": construct(s, PrimArcAngle::validBasis, PrimArcAngle::construct, "MeasureArcNeeds"); break;
		case "MeasureArcLength": construct(s, PrimArcLength::validBasis, PrimArcLength::construct, "MeasureArcNeeds"); break;
		case "MeasureArea": construct(s, PrimArea::validBasis, PrimArea::construct, "MeasureAreaNeeds"); break;
		case "MeasureCircumference":
			construct(s, PrimCircumference::validBasis, PrimCircumference::construct, "MeasureCircumferenceNeeds");
			break;
		case "MeasureRadius": construct(s, PrimRadius::validBasis, PrimRadius::construct, "MeasureRadiusNeeds"); break;
		case "MeasureSlope": construct(s, PrimSlope::validBasis, PrimSlope::construct, "MeasureSlopeNeeds"); break;
		case "MeasureRatio": // (validBasis reads a first element)
			construct(s, (g, v) -> v.size() > 0 && PrimRatio.validBasis(g, v), PrimRatio::construct, "MeasureRatioNeeds");
			break;
		case "MeasureInput": PrimInputMeasure.construct(gp, s); gp.constructionChanged(); break;
		case "MeasureSlider": PrimSlider.construct(gp, s); gp.constructionChanged(); break;
		case "MeasureTable": construct(s, TableBox::validBasis, TableBox::construct, "MeasureTableNeeds"); break;
		case "MeasureTableEdit":
			if (single() instanceof TableBox) {
				DialogManager.runDialog(DialogManager.TABLE_EDIT_DIALOG, gp, single());
			}
			else needs("MeasureTableEditNeeds");
			break;
		case "Calculator": wmgr.showCalculator(gp); break;
		// ---- Graph
		case "GraphAxes": toolMgr.handleAxesAction(); break;
		case "GraphGrid": toolMgr.handleGridAction(); break;
		case "GraphCoordPair": construct(s, PrimGraphCoordPair::validBasis, PrimGraphCoordPair::construct, null); break;
		case "GraphInput":
			// The first selected object must be a graphed function; the size test comes first so
			// elementAt(0) is not read from an empty selection.
			construct(s, (g, v) -> v.size() > 0 && v.elementAt(0) instanceof PrimGraphFunction, GraphInput::construct, "GraphInputNeeds");
			break;
		case "GraphXY": runFunctionDialog(FunctionDialog.XY); break;
		case "GraphPolar": runFunctionDialog(FunctionDialog.POLAR); break;
		case "GraphParametric": runFunctionDialog(FunctionDialog.PARAMETRIC); break;
		case "GraphDerivative":
			// a polar graph is also a parametric one: ask for it first
			if (PrimGraphPolarFunction.validBasis(gp, s)) { PrimGraphPolarFunction.construct(gp, s); gp.constructionChanged(); }
			else if (PrimGraphParametricFunction.validBasis(gp, s)) { PrimGraphParametricFunction.construct(gp, s); gp.constructionChanged(); }
			else if (PrimGraphXYFunction.validBasis(gp, s)) { PrimGraphXYFunction.construct(gp, s); gp.constructionChanged(); }
			break;
		case "GraphPointOn": construct(s, PrimPtOnObject::validBasisForGraphPt, PrimPtOnObject::constructPtOnGraph, null); break;
		case "GraphResolution":
			if (single() instanceof PrimGraphFunction) {
				DialogManager.runDialog(DialogManager.GRAPH_RESOLUTION_DIALOG, gp, single());
				gp.updateCanvasAndRecorder();
			}
			break;
		case "GraphIterate":
			if (single() instanceof PrimGraphXYFunction) {
				PrimGraphXYFunction f = (PrimGraphXYFunction) single();
				IterateFunctionDialog d = (IterateFunctionDialog) DialogManager.getDialog(DialogManager.ITERATE_FUNCTION_DIALOG);
				d.run(gp);
				// The function is iterated only if the dialog gave a valid count.
				if (d.hasValidValue) { gp.functionMaster.iterateFunction(f, d.iterateNum); gp.constructionChanged(); }
			}
			break;
		// ---- Style
		case "StyleColor": DialogManager.runDialog(DialogManager.PAINT_CHOOSER_DIALOG, gp, s); break;
		case "StyleStroke":
			if (s.size() > 0) {
				// The stroke dialog starts from the first selected object's stroke.
				DialogManager.runDialog(DialogManager.STROKE_CHOOSER_DIALOG, gp, ((LabeledPrimitive) s.elementAt(0)).getStroke());
			}
			break;
		case "StylePointSize": DialogManager.runDialog(DialogManager.POINT_SIZE_DIALOG, gp, null); break;
		case "StyleFont": DialogManager.runDialog(DialogManager.FONT_DIALOG, gp, null); break;
		case "StyleLabel":
			if (single() != null) {
				DialogManager.runDialog(DialogManager.LABEL_EDIT_DIALOG, gp, single());
				gp.constructionChanged();
			}
			break;
		case "StyleProperties":
			if (s.size() > 0) {
				((PropertiesDialog) DialogManager.getDialog(DialogManager.PROPERTIES_DIALOG)).run(gp, s);
			}
			break;
		// ---- Misc
		case "Animation": DialogManager.runDialog(DialogManager.ANIMATION_DIALOG, gp, null); break;
		case "TraceOn": construct(s, PrimTraceObject::validBasis, PrimTraceObject::construct, "TraceOnNeeds"); break;
		case "TraceOff":
			construct(s, PrimTraceObject::validBasisForOff, (g, v) -> PrimTraceObject.handleRawPrims(g, v, false), "TraceOffNeeds");
			break;
		case "ButtonShow": construct(s, (g, v) -> v.size() > 0, ShowButton::construct, "ButtonNeeds"); break;
		case "ButtonShowHide": construct(s, (g, v) -> v.size() > 0, ShowHideButton::construct, "ButtonNeeds"); break;
		case "ButtonAnimate":
			// Unlike the other buttons, the animate button is added to the undo list here, by
			// addSelfToUndo on what construct returns.
			construct(s, AnimateButton::validBasis, (g, v) -> AnimateButton.construct(g, v).addSelfToUndo(), "ButtonNeeds");
			break;
		case "ButtonMove": construct(s, MoveButton::validBasis, MoveButton::construct, "ButtonMoveNeeds"); break;
		case "ButtonSequence": construct(s, SequenceButton::validBasis, SequenceButton::construct, "ButtonSequenceNeeds"); break;
		case "ButtonIterate": construct(s, IterateButton::validBasis, IterateButton::construct, "ButtonIterateNeeds"); break;
		case "WebLink": {
			WebLinkDialog d = (WebLinkDialog) DialogManager.getDialog(DialogManager.WEB_LINK_DIALOG);
			d.run(gp, null);
			if (d.hasValidData) {
				ConstructManager.addUndoPrimitive(new WebLink(gp, d.linkStr, d.urlStr), gp);
				gp.constructionChanged();
			}
			break;
		}
		case "Turtle":
			// three points make a new turtle; the dialog moves the selected turtle
			construct(s, Turtle::validBasis, Turtle::construct, "TurtleNeeds");
			DialogManager.runDialog(DialogManager.TURTLE_DIALOG, gp, null);
			break;
		case "Image": addImage(); break;
		// ---- Window
		case "NewEucl": wmgr.newWindow(GeomPanel.EUCLIDEAN); break;
		case "NewHyper": wmgr.newWindow(GeomPanel.HYPERBOLIC); break;
		case "NewEllip": wmgr.newWindow(GeomPanel.ELLIPTIC); break;
		case "PlayConstruction": recorder.start(); break;
		case "HyperModel":
			// The model goes to the next one and wraps back to 0 after HALF_PLANE_MODEL. With the
			// models numbered 0 to HALF_PLANE_MODEL, every model is reached in turn.
			gp.setGraphicsModel((gp.graphicsModel + 1) % (GeomPanel.HALF_PLANE_MODEL + 1));
			// The message key is "HyperModel" followed by the model's number.
			needs("HyperModel" + gp.graphicsModel);   // the message area names the model
			break;
		// ---- Help
		case "Help": wmgr.showHelp(); break;
		case "License": DialogManager.runDialog(DialogManager.LICENSE_DIALOG, gp, null); break;
		case "About": DialogManager.runDialog(DialogManager.INFO_DIALOG, gp, null); break;
		default: break;
		}
	}

	/** Runs the construction with the palette tool id, or says in the message area what its selection must be. */
	private void construct(int id) {
		// Palette constructions check their own selection; if it does not fit, the message area
		// explains the tool.
		if (ConstructManager.canConstruct(gp, id)) {
			ConstructManager.doConstruction(gp, id);
		} else {
			messArea.showHelpOnButton(id);
		}
	}

	/**
	 * Builds the object of a menu item from the selection s if it is a valid basis for it, else
	 * says in the message area what the selection must be (needsKey; null: says nothing).
	 */
	private void construct(Vector s, BiPredicate<GeomPanel, Vector> validBasis, BiConsumer<GeomPanel, Vector> construct,
			String needsKey) {
		if (validBasis.test(gp, s)) {
			construct.accept(gp, s);
			// constructionChanged runs only when the object was built.
			gp.constructionChanged();
		} else if (needsKey != null) {
			needs(needsKey);
		}
	}

	/**
	 * Undoes (step -1) or redoes (step 1) one action, if there is one. The typing in the text
	 * box being edited is a step of its own first (after an undo it is a new step: nothing to redo then).
	 */
	private void undoRedo(int step) {
		gp.registerTextTyping();
		gp.undo.adjustActionUndoRedoToIndex(gp.undo.undoIndex + step); // (out of range: does nothing)
		gp.markTextTyping();
	}

	/** Selects all the objects of the type (a type of Selector). */
	private void selectAll(int type) {
		gp.selector.selectAll(type);
		gp.canvas.updateSelf();
	}

	/** Says in the message area what the selection must be for the menu item (misc string key). */
	private void needs(String key) {
		messArea.setMessage(DialogManager.getMiscString(key));
	}

	private void runFunctionDialog(int type) {
		FunctionDialog d = (FunctionDialog) DialogManager.getDialog(DialogManager.FUNCTION_DIALOG);
		d.fdp.selectType(type);
		d.run(gp);
		gp.updateCanvasAndRecorder();
	}

	// ---------------------------------------------------------------- files

	/** Opens a construction file the user chooses (see ConstructionFile.read). */
	public void openFile() {
		String text = DialogFileIO.getStringFromOpenFileChooser();
		// An empty string means nothing was read, and no window changes.
		if (text.length() > 0) {
			openFile(text, DialogFileIO.fileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	/** Reads the text of the file fileStr; returns the window that shows it, null if it does not parse. */
	public GeomFrame openFile(String text, String fileStr) {
		// The window read into may be a new one, so the file, redraw and construct state go to
		// target, not to this.
		GeomFrame target = ConstructionFile.read(this, text);
		if (target != null) {
			target.setFile(fileStr);
			target.gp.updateCanvasAndRecorder();
			target.gp.checkConstructState();
		}
		return target;
	}

	/** Writes the construction to its file, or to a file the user chooses if asked or if it has none. */
	public void save(boolean choose) {
		String fileStr = gp.getFileStr();
		// An empty file string means the construction was never saved; a name is asked for then.
		if (choose || fileStr.length() == 0) {
			fileStr = DialogFileIO.getFilenameFromSaveFileChooser();
		}
		// Empty when the chooser was cancelled; nothing is written.
		if (fileStr.length() > 0) {
			DialogFileIO.saveToFileName(fileStr, ConstructionFile.write(gp));
			// After the write, the window takes the file's name and is marked as not altered.
			setFile(fileStr);
		}
	}

	/** The construction is now that of the file: the window is named after it. */
	private void setFile(String fileStr) {
		gp.fileStr = fileStr;
		gp.setAltered(false);
		// Only the file's name, without its directory, goes into the title.
		setTitle(geometryTitle(geomType) + " - " + new File(fileStr).getName());
	}

	private static String geometryTitle(int geomType) {
		return MenuManager.getMenuTitle(geomType == GeomPanel.HYPERBOLIC ? "TitleHyper"
				: geomType == GeomPanel.ELLIPTIC ? "TitleEllip" : "TitleEucl");
	}

	/** Saves the canvas as an image in the format chosen in the chooser's format panel. */
	public void saveImage() {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
		FileFormatPanel formatPanel = new FileFormatPanel();
		chooser.setAccessory(formatPanel);
		ImageNameCheckDialog check = (ImageNameCheckDialog) DialogManager.getDialog(DialogManager.IMAGE_NAME_CHECK_DIALOG);
		String format;
		File file;
		do { // until the user keeps the name (Okay) or cancels the chooser
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
				return;
			}
			format = formatPanel.formatTypeStr;
			file = chooser.getSelectedFile();
			// The format's extension is added unless the name already ends with it, in any case.
			// "Pic.PNG" with png stays as it is; "pic" becomes "pic.png".
			if (!file.getName().toLowerCase().endsWith("." + format)) {
				file = new File(file.getAbsolutePath() + "." + format);
			}
			// The check dialog decides whether to save under this name. If it does not, the
			// chooser opens again.
			check.run(gp, file.getName());
		} while (!check.shouldSave);
		saveImage(file, format);
	}

	/** Writes the picture of the canvas to the file in the format (an image type ImageIO writes). */
	public void saveImage(File file, String format) {
		int w = gp.canvas.getWidth();
		int h = gp.canvas.getHeight();
		// BufferedImage rejects a zero width or height, which a canvas not yet laid out can have;
		// the image is then 1 pixel wide or high.
		BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		gp.canvas.paint(g);
		g.dispose();
		try {
			// ImageIO.write returns false when no writer handles the format name, and nothing is
			// written.
			if (!ImageIO.write(img, format, file)) {
				AppletApplicationCoordinator.showError(DialogManager.getErrorString("ImageFormat") + " " + format);
			}
		} catch (IOException exc) {
			AppletApplicationCoordinator.showError(DialogManager.getErrorString("IO") + " " + file.getAbsolutePath());
		}
	}

	/** Prints the window or only its canvas, as chosen in the print type dialog. */
	public void print() {
		GeomPrintTypeDialog d = (GeomPrintTypeDialog) DialogManager.getDialog(DialogManager.PRINT_TYPE_DIALOG);
		d.run(gp);
		if (!d.returnedOkay) {
			return;
		}
		// The canvas-only choice prints through the panel; the other choice prints the whole
		// window through the canvas's print dialog.
		if (d.type == GeomPrintTypeDialog.CANVAS) {
			gp.printSelf(this);
			return;
		}
		gp.canvas.printWithDialog(getFramePrintable());
	}

	/**
	 * The whole window on one page, as it shows: drawn at its size in an image that is
	 * put on the page (the canvas draws with a Graphics2D, which an AWT PrintJob does not
	 * give, and not every Swing border draws on a graphics scaled down).
	 */
	public Printable getFramePrintable() {
		return new Printable() {
			public int print(Graphics g, PageFormat pf, int pageIndex) {
				// Everything fits on page 0; later pages do not exist.
				if (pageIndex > 0) {
					return NO_SUCH_PAGE;
				}
				BufferedImage img = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D ig = img.createGraphics();
				// printAll draws the frame with all its components into the image, at screen size.
				printAll(ig);
				ig.dispose();
				// The page graphics is given the frame's size, so it can fit the image to the
				// page.
				Graphics2D g2 = GeomCanvas.getPageGraphics(g, pf, getWidth(), getHeight(), false);
				g2.drawImage(img, 0, 0, null);
				g2.dispose();
				return PAGE_EXISTS;
			}
		};
	}

	/** Puts an image chosen by the user on the canvas. */
	public void addImage() {
		String fileStr = getImageChooserFileStr();
		if (fileStr.length() > 0) {
			addImage(fileStr);
		}
	}

	/** Puts the image of the file on the canvas; an unreadable file gives an error. */
	public void addImage(String fileStr) {
		// as PrimImage.loadImage: GIF and JPEG through the Toolkit, the other formats through the Jimi reader
		String lower = fileStr.toLowerCase();
		Image image;
		if (lower.endsWith(".gif") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			ImageIcon icon = new ImageIcon(fileStr);
			image = icon.getImage();
			// ImageIcon waits for the image to load, so the status is final here. Anything other
			// than COMPLETE gives the error and no image.
			if (icon.getImageLoadStatus() != MediaTracker.COMPLETE) {
				AppletApplicationCoordinator.showError(DialogManager.getErrorString("JimiImageError") + " " + fileStr);
				image = null;
			}
		} else {
			image = loadJimiImage(fileStr);
		}
		// Null from either reader means nothing is added and the construction does not change.
		if (image != null) {
			PrimImage.construct(gp, image, fileStr);
			gp.constructionChanged();
		}
	}

	// ---------------------------------------------------------------- AppletApplicationCoordinator.Application

	public Frame getFrame() {
		return this;
	}

	public boolean hasInitialized() {
		return initialized;
	}

	public void showMessage(String str) {
		messArea.setMessage(str);
	}

	public JToggleButton addCustomToolBtn(CustomTool tool) {
		return toolFrame.addCustomToolBtn(tool);
	}

	public void removeCustomToolBtn(CustomTool tool) {
		toolFrame.removeCustomToolBtn(tool);
	}

	public void saveCustomTools(Vector tools) {
		// The file is the tools' save strings joined in their order. No tools gives an empty
		// string.
		String str = "";
		for (int i = 0; i < tools.size(); i++) {
			str += ((CustomTool) tools.elementAt(i)).toSaveString();
		}
		String filename = DialogFileIO.getFilenameFromSaveFileChooser();
		// A cancelled chooser returns an empty name, and nothing is written.
		if (filename.length() > 0) {
			DialogFileIO.saveToFileName(filename, str);
		}
	}

	/** A file chooser for images, with a preview of the chosen image. */
	public String getImageChooserFileStr() {
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
		final ImagePreviewer previewer = new ImagePreviewer();
		previewer.gf = this;
		chooser.setAccessory(new PreviewPanel(previewer));
		chooser.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				// Only a change of the chosen file is acted on, and directories are not previewed.
				if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
					File f = (File) e.getNewValue();
					if (f != null && f.isFile()) {
						previewer.configure(f);
					}
				}
			}
		});
		int result = chooser.showOpenDialog(this);
		// The previewer is reset however the chooser was closed.
		previewer.reset();
		if (result != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return "";
		}
		return chooser.getSelectedFile().getAbsolutePath();
	}

	public Image loadJimiImage(String fileName) {
		return JimiImageLoader.loadJimiImage(fileName);
	}

	public void updateRecorder() {
		// The recorder is made late in the constructor, after the panel and the tool frame, so it
		// may still be null here.
		if (recorder != null) {
			recorder.update();
		}
	}

	// ---------------------------------------------------------------- window events

	public void windowActivated(WindowEvent e) {
		// the active window answers the calls that name no panel
		AppletApplicationCoordinator.setApplication(this);
		AppletApplicationCoordinator.setEvalGP(gp);
	}

	public void windowClosing(WindowEvent e) {
		// Closing with the close box and with the Close item both go through the window manager.
		wmgr.closeWindow(this);
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	// ---------------------------------------------------------------- mouse events
	// The frame is a mouse listener of the tool buttons only to be removed as one
	// (ToolFrame.freeComponents); ToolFrame itself answers the mouse over its buttons.

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}
