package display;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import measure.PrimMeasure;

import primitives.PrimCompoundTransform;
import primitives.PrimGenericLinear;
import primitives.PrimGraph;
import primitives.PrimLocus;
import primitives.PrimPoint;
import primitives.PrimSegment;
import primitives.PrimTransform;

/**
 * The tool manager of a geometry window: besides the custom tools (CustomToolManager)
 * it builds the pop-up menus of the tool panel (locus, custom tools, mark, custom
 * transforms, copy), enables the palette buttons that the current selection allows,
 * and answers the actions of these menus.
 */
public class GeomToolManager extends CustomToolManager {

	/** the custom tool slot: the item showing the active custom tool */
	public static final int CUSTOM_TOOL_SLOT = 35;

	// palette button keys (menu.properties) by tool id
	private static final Object[][] TOOL_KEYS = {
		{ new Integer(0), "CreateBtnSelect" }, { new Integer(1), "CreateBtnPoint" },
		{ new Integer(2), "CreateBtnCircle" }, { new Integer(3), "CreateBtnSegment" },
		{ new Integer(4), "CreateBtnLine" }, { new Integer(5), "CreateBtnRay" },
		{ new Integer(6), "CreateBtnText" }, { new Integer(10), "CreateBtnInfo" },
		{ new Integer(ConstructManager.INTERSECT), "ConstructBtnIntersect" },
		{ new Integer(ConstructManager.MIDPOINT), "ConstructBtnMidpoint" },
		{ new Integer(ConstructManager.PERPENDICULAR), "ConstructBtnPerp" },
		{ new Integer(ConstructManager.PARALLEL), "ConstructBtnPar" },
		{ new Integer(ConstructManager.LINE), "ConstructBtnLine" },
		{ new Integer(ConstructManager.CIRCLE), "ConstructBtnCircle" },
		{ new Integer(ConstructManager.FILLED_CIRCLE), "ConstructBtnFillCircle" },
		{ new Integer(ConstructManager.FILLED_ARC), "ConstructBtnArc" },
		{ new Integer(ConstructManager.OPEN_POLYGON), "ConstructBtnOpenPoly" },
		{ new Integer(ConstructManager.POLYGON), "ConstructBtnPoly" },
		{ new Integer(ConstructManager.FILLED_POLYGON), "ConstructBtnFillPoly" },
		{ new Integer(ConstructManager.BISECTOR), "ConstructBtnBisect" },
		{ new Integer(ConstructManager.TRANSLATE), "TransformBtnTranslate" },
		{ new Integer(ConstructManager.ROTATE), "TransformBtnRotate" },
		{ new Integer(ConstructManager.DILATE), "TransformBtnDilate" },
		{ new Integer(ConstructManager.REFLECT), "TransformBtnReflect" },
		{ new Integer(80), "MarkMenu" }, { new Integer(81), "CustomMenu" },
		{ new Integer(85), "LocusMenu" }, { new Integer(ConstructManager.LOCUS), "LocusMenu" },
		{ new Integer(86), "CopyMenu" },
		{ new Integer(87), "CustomToolMenu" },
	};

	/** the tool ids whose buttons follow the selection */
	private static final int[] SELECTION_TOOLS = {
		ConstructManager.INTERSECT, ConstructManager.MIDPOINT, ConstructManager.PERPENDICULAR,
		ConstructManager.PARALLEL, ConstructManager.LINE, ConstructManager.CIRCLE,
		ConstructManager.FILLED_CIRCLE, ConstructManager.FILLED_ARC, ConstructManager.OPEN_POLYGON,
		ConstructManager.POLYGON, ConstructManager.FILLED_POLYGON, ConstructManager.BISECTOR,
		ConstructManager.TRANSLATE, ConstructManager.ROTATE, ConstructManager.DILATE,
		ConstructManager.REFLECT };

	/**
	 * The window that owns this tool panel.
	 */
	public Frame frame;

	/**
	 * Filled by the matching make...Menu method; null until that method has run.
	 */
	public JLabel locusLabel, markLabel, customToolLabel, customLabel, copyLabel;
	public JPopupMenu locusMenu, markMenu, customToolMenu, customMenu, copyMenu;

	/** the locus item, enabled when the selection can give a locus */
	public JMenuItem locusItem;
	/** the item showing the active custom tool (the custom tool slot) */
	public JMenuItem viewToolItem;
	/** the item of the window's menu bar that shows hidden objects (set by the window) */
	public JMenuItem showHiddenItem = null;

	/** the palette buttons by tool id (see setToolButtons) */
	public Hashtable toolButtons = new Hashtable();
	/** the color bar of the tool panel */
	public ColorBar toolColorBar = null;

	public GeomToolManager(GeomPanel gp, Frame frame) {
		super(gp);
		this.frame = frame;
	}

	public Frame getFrame() {
		return frame;
	}

	/**
	 * The menu key of the tool with the given id: a palette button (value
	 * "label,help,image") or a menu label of the tool panel (value "title,help");
	 * null for an unknown id.
	 */
	public static String getToolKey(int id) {
		// Linear scan, and the first match wins. Ids 85 and ConstructManager.LOCUS share one key
		// and both resolve to it.
		for (int i = 0; i < TOOL_KEYS.length; i++) {
			if (((Integer) TOOL_KEYS[i][0]).intValue() == id) {
				return (String) TOOL_KEYS[i][1];
			}
		}
		return null;
	}

	/** What the tool with the given id does and expects (the help of its button or menu label); null for an unknown id. */
	public static String getToolHelp(int id) {
		String key = getToolKey(id);
		if (key == null) {
			return null;
		}
		// The help is the second value of the entry; when there is only one value, the label
		// itself is returned.
		String[] vals = MenuManager.getMenuStringArray(key);
		return (vals.length > 1) ? vals[1] : vals[0];
	}

	private JMenuItem item(String key, ActionListener al) {
		return MenuManager.createMenuItem(key, this, al);
	}

	/** the selected objects, or an empty vector */
	private Vector sel() {
		// The panel's live selection vector, not a copy; a caller that keeps it must clone it.
		return gp.selection_vector;
	}

	// ---------------------------------------------------------------- the menus

	/** The locus menu of the construct palette: build a locus, edit its number of samples. */
	public JPopupMenu makeLocusMenu(int type) {
		locusLabel = new JLabel(MenuManager.getMenuTitle("LocusMenu"));
		locusMenu = new JPopupMenu();
		// Kept in a field so checkConstructState and resetMenus can enable or disable it.
		locusItem = item("ConstructLocus", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, ConstructManager.LOCUS);
			}
		});
		locusMenu.add(locusItem);
		locusMenu.add(item("EditLocus", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Editing acts only on exactly one selected locus; any other selection does
				// nothing.
				if (sel().size() == 1 && sel().elementAt(0) instanceof PrimLocus) {
					DialogManager.runDialog(DialogManager.LOCUS_EDIT_DIALOG, gp, sel().elementAt(0));
					gp.updateCanvasAndRecorder();
				}
			}
		}));
		return locusMenu;
	}

	/** The custom tool menu: define a tool from the selection, manage the tools, view the active one (File > Open loads saved tools). */
	public JPopupMenu makeCustomToolMenu(int type) {
		customToolLabel = new JLabel(MenuManager.getMenuTitle("CustomToolMenu"));
		customToolMenu = new JPopupMenu();
		customToolMenu.add(item("CustomToolDefine", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomToolDialog d = (CustomToolDialog) DialogManager.getDialog(DialogManager.CUSTOM_TOOL_DIALOG);
				// The dialog gets a shallow copy, so later changes to the selection don't alter
				// the vector it holds.
				d.run(gp, (Vector) sel().clone());
			}
		}));
		customToolMenu.add(item("CustomToolManage", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// No dialog when there are no tools to manage.
				if (getNumTools() == 0) {
					return;
				}
				CustomToolManageDialog d = (CustomToolManageDialog) DialogManager.getDialog(DialogManager.CUSTOM_TOOL_MANAGE_DIALOG);
				d.run(gp, getTools());
			}
		}));
		viewToolItem = item("CustomToolView", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CustomToolViewDialog d = (CustomToolViewDialog) DialogManager.getDialog(DialogManager.CUSTOM_TOOL_VIEW_DIALOG);
				d.run(gp, getActiveTool());
			}
		});
		// Disabled until there is an active tool; setToolEnabled(CUSTOM_TOOL_SLOT, ...) turns it
		// on.
		viewToolItem.setEnabled(false);
		customToolMenu.add(viewToolItem);
		return customToolMenu;
	}

	/** The mark menu of the transform palette: marks the selection as center, vector, angle, ratio or mirror. */
	public JPopupMenu makeMarkMenu(int type) {
		markLabel = new JLabel(MenuManager.getMenuTitle("MarkMenu"));
		markMenu = new JPopupMenu();
		markMenu.add(item("MarkCenter", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sel().size() == 1 && sel().elementAt(0) instanceof PrimPoint) {
					gp.transformCenter = (PrimPoint) sel().elementAt(0);
					gp.checkConstructState();
				}
			}
		}));
		markMenu.add(item("MarkMirror", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sel().size() == 1 && sel().elementAt(0) instanceof PrimGenericLinear) {
					gp.transformMirror = (PrimGenericLinear) sel().elementAt(0);
					gp.checkConstructState();
				}
			}
		}));
		markMenu.add(item("MarkVector", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector s = sel();
				// Two points mark the vector with transformDef 3. One or two measures mark it by
				// values with transformDef 2, with null as the second measure when only one is
				// selected. Any other selection marks nothing.
				if (s.size() == 2 && ConstructManager.allOfType(s, PrimPoint.class)) {
					gp.transformVector = new PrimPoint[] { (PrimPoint) s.elementAt(0), (PrimPoint) s.elementAt(1) };
					gp.transformDef = 3;
				} else if ((s.size() == 1 || s.size() == 2) && ConstructManager.allOfType(s, PrimMeasure.class)) {
					gp.transformMeasureVector = new PrimMeasure[] { (PrimMeasure) s.elementAt(0),
							(s.size() == 2) ? (PrimMeasure) s.elementAt(1) : null };
					gp.transformDef = 2;
				}
				// Runs even when nothing was marked, so the buttons always follow the current
				// state.
				gp.checkConstructState();
			}
		}));
		markMenu.add(item("MarkAngle", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector s = sel();
				// Three points mark the angle with transformDef 3; a single measure marks it with
				// transformDef 2.
				if (s.size() == 3 && ConstructManager.allOfType(s, PrimPoint.class)) {
					gp.transformAngle = new PrimPoint[] { (PrimPoint) s.elementAt(0),
							(PrimPoint) s.elementAt(1), (PrimPoint) s.elementAt(2) };
					gp.transformDef = 3;
				} else if (s.size() == 1 && ConstructManager.allOfType(s, PrimMeasure.class)) {
					gp.transformMeasureAngle = (PrimMeasure) s.elementAt(0);
					gp.transformDef = 2;
				}
				gp.checkConstructState();
			}
		}));
		markMenu.add(item("MarkRatio", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Vector s = sel();
				// Two segments mark the ratio with transformDef 3; a single measure marks it with
				// transformDef 2.
				if (s.size() == 2 && ConstructManager.allOfType(s, PrimSegment.class)) {
					gp.transformRatio = new PrimSegment[] { (PrimSegment) s.elementAt(0), (PrimSegment) s.elementAt(1) };
					gp.transformDef = 3;
				} else if (s.size() == 1 && ConstructManager.allOfType(s, PrimMeasure.class)) {
					gp.transformMeasureRatio = (PrimMeasure) s.elementAt(0);
					gp.transformDef = 2;
				}
				gp.checkConstructState();
			}
		}));
		return markMenu;
	}

	/**
	 * The custom transform menu: transforms by typed values, the defined transforms
	 * (affine, compound, Moebius), and each transform defined so far, applied to the selection.
	 */
	public JPopupMenu makeCustomMenu(int type) {
		customLabel = new JLabel(MenuManager.getMenuTitle("CustomMenu"));
		customMenu = new JPopupMenu();
		fillCustomMenu();
		return customMenu;
	}

	private void fillCustomMenu() {
		// Cleared first because the menu is rebuilt whenever the transforms change; without this,
		// items would repeat.
		customMenu.removeAll();
		customMenu.add(dialogItem("CustomDilate", DialogManager.DILATE_DIALOG));
		customMenu.add(dialogItem("CustomRotate", DialogManager.ROTATE_DIALOG));
		customMenu.add(dialogItem("CustomTranslate", DialogManager.TRANSLATE_DIALOG));
		customMenu.addSeparator();
		customMenu.add(item("CustomAffine", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogManager.runDialog(DialogManager.AFFINE_TRANSFORM_DIALOG, gp, null);
				ConstructManager.constructAffine(gp);
			}
		}));
		customMenu.add(item("CustomCompound", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogManager.runDialog(DialogManager.COMPOUND_TRANSFORM_DIALOG, gp, null);
				ConstructManager.constructCompound(gp);
			}
		}));
		if (gp.isHyper()) // the Moebius transformation of the disk
			customMenu.add(dialogItem("CustomMoebius", DialogManager.MOEBIUS_TRANSFORM_DIALOG));
		customMenu.add(dialogItem("CustomEdit", DialogManager.TRANSFORM_EDIT_DIALOG));
		// Without a transform master only the fixed items are shown.
		if (gp.transformMaster == null) {
			return;
		}
		Enumeration names = gp.transformMaster.getNames();
		if (names.hasMoreElements()) {
			customMenu.addSeparator();
		}
		while (names.hasMoreElements()) {
			// The name is captured, not the transform. The lookup happens at click time, so a
			// transform removed since the menu was built gives null and the click does nothing.
			final String name = (String) names.nextElement();
			JMenuItem mi = new JMenuItem(name);
			mi.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					PrimTransform pt = gp.transformMaster.getTransformForName(name);
					if (pt == null || sel().size() == 0) {
						return;
					}
					// a compound applies as its kind says (IFS replacement, random); the others as the copy mode says
					if (pt instanceof PrimCompoundTransform) {
						ConstructManager.doEditableTransform(gp, (PrimCompoundTransform) pt);
					} else if (gp.xformApplyLink_mode == 40) {
						ConstructManager.transformSelectedPrimitives(gp, pt.getTransform());
					} else {
						PrimTransform.constructTransformedPrims(gp, pt);
						gp.updateCanvasAndRecorder();
					}
				}
			});
			customMenu.add(mi);
		}
	}

	private JMenuItem dialogItem(String key, final int dialogId) {
		return item(key, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogManager.runDialog(dialogId, gp, null);
			}
		});
	}

	/**
	 * The copy menu: whether transforms build copies linked to the transform or move
	 * the selection itself, and the iteration of a transform.
	 */
	public JPopupMenu makeCopyMenu(int type) {
		copyLabel = new JLabel(MenuManager.getMenuTitle("CopyMenu"));
		copyMenu = new JPopupMenu();
		// The group keeps the linked and move modes exclusive.
		ButtonGroup group = new ButtonGroup();
		JRadioButtonMenuItem linked = new JRadioButtonMenuItem(MenuManager.getMenuTitle("CopyLinked"));
		linked.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gp.xformApplyLink_mode = 41;
			}
		});
		JRadioButtonMenuItem move = new JRadioButtonMenuItem(MenuManager.getMenuTitle("CopyMove"));
		move.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gp.xformApplyLink_mode = 40;
			}
		});
		group.add(linked);
		group.add(move);
		// The initial selection mirrors the panel's current mode; a mode other than 40 or 41
		// leaves both unselected.
		linked.setSelected(gp.xformApplyLink_mode == 41);
		move.setSelected(gp.xformApplyLink_mode == 40);
		copyMenu.add(linked);
		copyMenu.add(move);
		copyMenu.addSeparator();
		copyMenu.add(dialogItem("CopyIterate", DialogManager.TRANSFORM_ITERATE_DIALOG));
		return copyMenu;
	}

	// ---------------------------------------------------------------- buttons

	/**
	 * Registers the buttons of the tool panel: each palette button is found by its
	 * action command (its label) and recorded under its tool id; the color bar of
	 * the panel is recorded too.
	 */
	public void setToolButtons(JPanel toolPanel) {
		Hashtable byLabel = new Hashtable();
		// Buttons are matched by action command against the first value of each key, and only ids
		// whose label is found are recorded. Ids sharing a key, such as 85 and LOCUS, map to the
		// same button.
		collect(toolPanel, byLabel);
		// Cleared so a rebuilt panel leaves no stale buttons behind.
		toolButtons.clear();
		for (int i = 0; i < TOOL_KEYS.length; i++) {
			String label = MenuManager.getMenuStringArray((String) TOOL_KEYS[i][1])[0];
			Object b = byLabel.get(label);
			if (b != null) {
				toolButtons.put(TOOL_KEYS[i][0], b);
			}
		}
	}

	private void collect(Container c, Hashtable byLabel) {
		Component[] comps = c.getComponents();
		for (int i = 0; i < comps.length; i++) {
			// ColorBar is tested first so it is recorded rather than searched. With several bars
			// the last one found is kept. Buttons are not searched inside, and a later button with
			// the same action command replaces an earlier one.
			if (comps[i] instanceof ColorBar) {
				toolColorBar = (ColorBar) comps[i];
			} else if (comps[i] instanceof AbstractButton) {
				AbstractButton b = (AbstractButton) comps[i];
				if (b.getActionCommand() != null) {
					byLabel.put(b.getActionCommand(), b);
				}
			} else if (comps[i] instanceof Container) {
				collect((Container) comps[i], byLabel);
			}
		}
	}

	/** Enables or disables the tool with the given id (a palette button, or the custom tool slot). */
	public void setToolEnabled(int id, boolean enabled) {
		// The custom tool slot is a menu item, not a palette button, so it skips the lookup. Ids
		// without a registered button are ignored.
		if (id == CUSTOM_TOOL_SLOT) {
			if (viewToolItem != null) {
				viewToolItem.setEnabled(enabled);
			}
			return;
		}
		AbstractButton b = (AbstractButton) toolButtons.get(new Integer(id));
		if (b != null) {
			b.setEnabled(enabled);
		}
	}

	/**
	 * Enables the constructions and transforms (buttons and locus item) that the panel's
	 * selection allows, and the item showing hidden objects when there are some.
	 */
	public void checkConstructState(GeomPanel gp) {
		for (int i = 0; i < SELECTION_TOOLS.length; i++) {
			// Each selection-driven button is enabled exactly when ConstructManager allows that
			// construction for the current selection.
			setToolEnabled(SELECTION_TOOLS[i], ConstructManager.canConstruct(gp, SELECTION_TOOLS[i]));
		}
		if (locusItem != null) {
			locusItem.setEnabled(ConstructManager.canConstruct(gp, ConstructManager.LOCUS));
		}
		// Only enables the show-hidden item when at least one object is hidden.
		setShowHideMenu(gp.getHiddenPrims().size() > 0);
	}

	/** Brings the menus back to their state for the panel (after the panel was set up or reset). */
	public void resetMenus() {
		// The locus item is disabled here and is re-enabled only by checkConstructState.
		setToolEnabled(CUSTOM_TOOL_SLOT, getActiveTool() != null);
		updateTransforms();
		setShowHideMenu(gp.getHiddenPrims().size() > 0);
		if (locusItem != null) {
			locusItem.setEnabled(false);
		}
	}

	/** The defined transforms changed: rebuild the custom transform menu. */
	public void updateTransforms() {
		// Does nothing until the custom menu has been built.
		if (customMenu != null) {
			fillCustomMenu();
		}
	}

	/** Whether there are hidden objects to show. */
	public void setShowHideMenu(boolean val) {
		if (showHiddenItem != null) {
			showHiddenItem.setEnabled(val);
		}
	}

	/** Selects the custom tool with the given name, as its button would. */
	public void handleToolActionEvent(ActionEvent evt, String toolName) {
		// Clicks the first tool with that name that has a panel button; doClick fires its
		// listeners as a user's click would. Tools without a button are skipped.
		for (int i = 0; i < toolBtns.size(); i++) {
			CustomTool tool = (CustomTool) toolBtns.elementAt(i);
			if (tool.getNameStr().equals(toolName) && tool.getPanelButton() != null) {
				tool.getPanelButton().doClick();
				return;
			}
		}
	}

	/** Shows or hides the axes of the panel's coordinate system. */
	public void handleAxesAction() {
		PrimGraph graph = gp.graph;
		// With no coordinate system there is nothing to toggle.
		if (graph == null) {
			return;
		}
		graph.setAxesVisible(!graph.getAxesVisible());
		gp.updateCanvasAndRecorder();
	}

	/** Shows or hides the grid of the panel's coordinate system. */
	public void handleGridAction() {
		PrimGraph graph = gp.graph;
		if (graph == null) {
			return;
		}
		// Flips the grid from its current visibility, then refreshes the canvas and recorder.
		graph.setGridOn(!graph.gridIsVisible());
		gp.updateCanvasAndRecorder();
	}

	/** Adds a color to the color bar of the tool panel (the settoolframepalette command). */
	public void addToolFramePaletteColor(Color c) {
		if (toolColorBar != null) {
			toolColorBar.addColor(c);
		}
	}
}
