/*
 * Builds a Swing tool palette for a geometry display: a create button bar, a tabbed area with
 * construct and custom-tool buttons, and a transform bar, stacked above a ColorBar. GeomGuiUtils
 * builds each button group from resource keys and stores the buttons in geomButtons under their
 * label. createAllActions then looks each button up by label and wires listeners that set tool
 * modes on the geometry panel or call ConstructManager. The popup menus and their labels come from
 * gf.toolMgr; this panel shows a menu when its label is pressed or clicked, and shows hover help
 * in the MessageArea. The constructor fills the groups first, then wires actions, registers with
 * the tool manager and finally resets the buttons, so that order must be kept.
 */
package appDisplay;

import display.AppletApplicationCoordinator;
import display.ColorBar;
import display.ConstructManager;
import display.CustomTool;
import display.DialogManager;
import display.GeomGuiUtils;
import display.GeomPanel;
import display.GeomToolManager;
import display.MenuManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

import jclass.JCRowColLayout;

/**
 * Acts as its own mouse listener for every tool button and menu label, so hover help and popup
 * display are all handled in the event methods below.
 */
public class ToolFrame extends JPanel implements KeyListener, MouseListener {
	/**
	 * Holds two tabs, the construct panel and the custom tool panel, which share one slot in the
	 * buttons column.
	 */
	private JTabbedPane jtp = new JTabbedPane();
	/**
	 * Positions within a button's resource string array; getBtnItem reads the entry at
	 * BTN_LABEL_INDEX because that label is the key under which geomButtons stores the button.
	 */
	public static int BTN_LABEL_INDEX = 0;
	public static int BTN_TOOL_TIP_INDEX = 1;
	public static int BTN_IMAGE_INDEX = 2;

	// TAG POINTERS -----------------------------------------------
	public JToggleButton selectBtn;
	public JToggleButton pointBtn;
	public JToggleButton circleBtn;
	public JToggleButton segmentBtn;
	public JToggleButton rayBtn;
	public JToggleButton lineBtn;
	public JToggleButton textBtn;
	public JToggleButton infoBtn;

	public JToggleButton intersectBtn;
	public JToggleButton midpointBtn;
	public JToggleButton perpBtn;
	public JToggleButton parralelBtn;
	public JToggleButton lineOnPtsBtn; // line on 2 points
	public JToggleButton circleOnPtsBtn; // circle on 2 points
	public JToggleButton fillCircBtn;
	public JToggleButton arcBtn;
	public JToggleButton openPolyBtn;
	public JToggleButton polyBtn;
	public JToggleButton fillPolyBtn;
	public JToggleButton bisectPolyBtn;

	public JToggleButton translateBtn, rotateBtn, dilateBtn, reflectBtn;

	/**
	 * Last create-tool button the user activated; createAllActions sets it to selectBtn first, and
	 * each create-button listener updates it.
	 */
	public JToggleButton curButton;
	/**
	 * Never added to a visible panel, only to transformGroup; selecting it makes the group drop
	 * the selection from whichever visible transform button was on, which is how resetButtons
	 * clears the group.
	 */
	public JToggleButton extraTransformBtn;
	/**
	 * Hidden member of constructGroup with the same role as extraTransformBtn, used by
	 * resetButtons to clear the construct selection.
	 */
	public JToggleButton extraConstructBtn;

	public JLabel markLabel;
	public JLabel locusLabel;
	public JLabel customToolLabel;
	public JLabel copyLabel;
	public JLabel customLabel;

	public JPopupMenu customMenu;
	public JPopupMenu copyMenu;
	public JPopupMenu locusMenu;
	public JPopupMenu customToolMenu;
	public JPopupMenu markMenu;

	public JPanel customBar;
	/**
	 * Its action listener sends the selected tool name to gp.toolManager, so gp must be set before
	 * an item is chosen; removeCustomToolBtn removes entries by full tool name.
	 */
	public JComboBox extraCustomBtns = new JComboBox();

	public JPanel customToolPanel;
	public ButtonGroup createGroup = new ButtonGroup();
	public ButtonGroup constructGroup = new ButtonGroup();
	public ButtonGroup transformGroup = new ButtonGroup();
	public ButtonGroup customGroup = new ButtonGroup();
	public GeomPanel gp;
	public GeomFrame gf;
	public MessageArea messArea;
	public ColorBar cb;
	/**
	 * Filled by GeomGuiUtils.createButtonGroup and looked up by label in getBtnItem;
	 * createAllActions and freeComponents iterate over it to attach and detach this listener.
	 */
	public Hashtable geomButtons = new Hashtable();

	/**
	 * The type argument is passed unchanged to every toolMgr menu factory, so it selects which
	 * variant of the locus, custom tool, mark, custom and copy menus is built.
	 */
	public ToolFrame(GeomFrame geomFrame, MessageArea ma, int type) {
		setFont(DialogManager.getFont("MessageAreaFont"));
		setLayout(new FlowLayout(FlowLayout.LEFT));
		this.gf = geomFrame;
		this.messArea = ma;
		// Listens to the panel itself as well, but events from the panel have this as their source
		// and match no branch in the handlers, so they do nothing.
		addMouseListener(this);

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new JCRowColLayout(5, 1));

		JPanel basicPanel = new JPanel();
		basicPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), DialogManager
				.getMiscString("CreatePanel"), TitledBorder.LEFT,
				TitledBorder.DEFAULT_JUSTIFICATION));

		basicPanel.setLayout(new JCRowColLayout(2, 1));
		JPanel basicBar = new JPanel(); // 2 rows, 4 cols
		basicBar.setLayout(new JCRowColLayout(2, 4, 1, 1));

		String createBtnData[] = { "CreateBtnSelect", "CreateBtnPoint",
				"CreateBtnCircle", "CreateBtnSegment", "CreateBtnRay",
				"CreateBtnLine", "CreateBtnText", "CreateBtnInfo" };

		// Adds each created button to basicBar, to createGroup and to geomButtons, so at most one
		// create tool is selected at a time.
		GeomGuiUtils.createButtonGroup(basicBar, createBtnData, createGroup,
				geomButtons);

		basicPanel.add(basicBar, BorderLayout.CENTER);
		buttonsPanel.add(basicPanel);

		/*------------------------------------------------------------------------------------------------*/
		JPanel constructPanel = new JPanel();
		constructPanel.setBorder(BorderFactory.createEtchedBorder());
		constructPanel.setLayout(new JCRowColLayout(2, 1));
		JPanel constructLblRow = new JPanel();
		constructLblRow.setLayout(new JCRowColLayout(1, 1));
		JPanel locusPanel = new JPanel();
		locusPanel.setBorder(BorderFactory.createEtchedBorder(getBackground()
				.brighter(), getBackground().darker()));
		// Each label field of toolMgr is read only after its make...Menu call has run, and that
		// order is kept for every menu built in this constructor.
		locusMenu = gf.toolMgr.makeLocusMenu(type);
		locusLabel = gf.toolMgr.locusLabel;
		// Pressing or clicking this label opens locusMenu through mousePressed and mouseClicked.
		locusLabel.addMouseListener(this);
		locusPanel.add(locusLabel);
		constructLblRow.add(locusPanel);
		constructPanel.add(constructLblRow);
		JPanel constructBar = new JPanel();
		constructBar.setLayout(new JCRowColLayout(3, 4, 1, 1));

		String constructBtnData[] = { "ConstructBtnIntersect",
				"ConstructBtnMidpoint", "ConstructBtnPerp",
				"ConstructBtnPar", "ConstructBtnLine", "ConstructBtnCircle",
				"ConstructBtnFillCircle", "ConstructBtnArc",
				"ConstructBtnOpenPoly", "ConstructBtnPoly",
				"ConstructBtnFillPoly", "ConstructBtnBisect" };

		// Construct buttons share constructGroup, so choosing one construction deselects the
		// previous one.
		GeomGuiUtils.createButtonGroup(constructBar, constructBtnData,
				constructGroup, geomButtons);

		extraConstructBtn = new JToggleButton(""); // extra button used for
													// resetting
		constructGroup.add(extraConstructBtn);

		// constructBar is added after the hidden reset button has joined the group, so the group
		// is complete before resetButtons runs.
		constructPanel.add(constructBar);

		/* Begin Custom Tool Panel */
		customToolPanel = new JPanel();
		customToolPanel.setBorder(BorderFactory.createEtchedBorder());
		customToolPanel.setLayout(new JCRowColLayout(3, 1));
		JPanel customToolLblRow = new JPanel();
		customToolLblRow.setLayout(new JCRowColLayout(1, 1));
		JPanel customPopupPanel = new JPanel();
		customPopupPanel.setBorder(BorderFactory.createEtchedBorder(
				getBackground().brighter(), getBackground().darker()));
		// customToolMenu and customToolLabel follow the same pattern as the locus pair: the menu
		// is built first, then the matching label is fetched from toolMgr.
		customToolMenu = gf.toolMgr.makeCustomToolMenu(type);
		customToolLabel = gf.toolMgr.customToolLabel;
		customToolLabel.addMouseListener(this);
		customPopupPanel.add(customToolLabel);
		customToolLblRow.add(customPopupPanel);

		customBar = new JPanel();
		customBar.setLayout(new FlowLayout());

		int iconSize = AppletApplicationCoordinator.getToolIconSize();
		JScrollPane customScrollPane = new JScrollPane();
		customScrollPane.setViewportView(customBar);
		// Sized to hold about five icons across plus a margin and three icons down; for an icon
		// size of 32 the preferred size is 176 by 96 pixels.
		customScrollPane.setPreferredSize(new Dimension((iconSize * 5) + 16,
				iconSize * 3));
		extraCustomBtns.addActionListener(new ActionListener() {
			// handle combo box action events
			public void actionPerformed(ActionEvent evt) {
				// The combo box holds plain tool names, so the selected item is cast to String and
				// passed to the tool manager along with the event.
				String toolName = (String) extraCustomBtns.getSelectedItem();
				gp.toolManager.handleToolActionEvent(evt, toolName);
			}
		});
		customToolPanel.add(customToolLblRow);
		customToolPanel.add(customScrollPane);
		customToolPanel.add(extraCustomBtns);

		// Tab titles come from DialogManager resource strings, as do all panel titles in this
		// constructor.
		jtp.addTab(DialogManager.getMiscString("ConstructTab"), constructPanel);
		jtp.addTab(DialogManager.getMiscString("CustomToolTab"), customToolPanel);

		buttonsPanel.add(jtp);

		JPanel transformPanel = new JPanel();
		transformPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), DialogManager
				.getMiscString("TransformPanel"), TitledBorder.LEFT,
				TitledBorder.DEFAULT_JUSTIFICATION));
		transformPanel.setLayout(new JCRowColLayout(2, 1));
		JPanel transformLblRow = new JPanel();
		// The label row holds three bordered panels in this order: mark, custom and copy.
		transformLblRow.setLayout(new JCRowColLayout(1, 3));
		JPanel markPanel = new JPanel();
		markPanel.setBorder(BorderFactory.createEtchedBorder(getBackground()
				.brighter(), getBackground().darker()));
		// markMenu is built before markLabel is fetched, as for the other menus; markLabel then
		// opens it on press or click.
		markMenu = gf.toolMgr.makeMarkMenu(type);
		// to link markMenu and Label
		markLabel = gf.toolMgr.markLabel;
		markLabel.addMouseListener(this);
		markPanel.add(markLabel);
		JPanel customPanel = new JPanel();
		customPanel.setBorder(BorderFactory.createEtchedBorder(getBackground()
				.brighter(), getBackground().darker()));
		// This stores the custom menu as it is now, but the mouse handlers reload customMenu from
		// toolMgr each time, so a replaced menu is still shown.
		customMenu = gf.toolMgr.makeCustomMenu(type);
		customLabel = gf.toolMgr.customLabel;
		customLabel.addMouseListener(this);
		customPanel.add(customLabel);
		JPanel copyPanel = new JPanel();
		copyPanel.setBorder(BorderFactory.createEtchedBorder(getBackground()
				.brighter(), getBackground().darker()));
		copyMenu = gf.toolMgr.makeCopyMenu(type);
		copyLabel = gf.toolMgr.copyLabel;
		copyLabel.addMouseListener(this);
		copyPanel.add(copyLabel);
		transformLblRow.add(markPanel);
		transformLblRow.add(customPanel);
		transformLblRow.add(copyPanel);
		transformPanel.add(transformLblRow);

		JPanel transformBtnApplyPanel = new JPanel();
		transformBtnApplyPanel.setLayout(new JCRowColLayout(1, 1));
		JPanel transformBar = new JPanel();
		transformBar.setLayout(new JCRowColLayout(2, 2, 1, 1));

		String transformBtnData[] = { "TransformBtnTranslate",
				"TransformBtnRotate", "TransformBtnDilate",
				"TransformBtnReflect", };

		// Transform buttons join transformGroup, and the hidden extraTransformBtn is added right
		// after so resetButtons can clear the group.
		GeomGuiUtils.createButtonGroup(transformBar, transformBtnData,
				transformGroup, geomButtons);
		extraTransformBtn = new JToggleButton("");
		transformGroup.add(extraTransformBtn);

		transformBtnApplyPanel.add(transformBar);
		transformPanel.add(transformBtnApplyPanel);

		buttonsPanel.add(transformPanel);

		new ExpressionPanel(this);

		// Key handlers are empty; registering them together with isFocusTraversable returning true
		// lets the panel take keyboard focus.
		addKeyListener(this);

		JPanel whole = new JPanel();
		whole.setLayout(new JCRowColLayout(2, 1));

		whole.add(buttonsPanel);

		int cbSquareSize, cbRows, cbCols;

		// If any of the three resource values fails to parse, the catch replaces all three, so the
		// color bar falls back to a size of 20 with 3 rows and 10 columns even when earlier keys
		// parsed.
		try {
			cbSquareSize = DialogManager.getMiscInt("ToolFrameCbSize");
			cbRows = DialogManager.getMiscInt("ToolFrameCbRows");
			cbCols = DialogManager.getMiscInt("ToolFrameCbCols");
		} catch (NumberFormatException nfe) {
			cbSquareSize = 20;
			cbRows = 3;
			cbCols = 10;
		}

		cb = new ColorBar(cbSquareSize, cbRows, cbCols);

		whole.add(cb);

		add(whole);

		// createAllActions needs geomButtons already filled by the three createButtonGroup calls.
		// resetButtons needs the fields that createAllActions assigns, and it needs both hidden
		// extra buttons, so these three calls must stay last and in this order.
		createAllActions();
		gf.toolMgr.setToolButtons(this);
		resetButtons();
	}

	/**
	 * Takes a resource key, reads its string array from MenuManager and uses the label entry as
	 * the key into geomButtons; it returns null when no button was stored under that label.
	 */
	protected JToggleButton getBtnItem(String btnName) {
		// for building with resources
		int index = ToolFrame.BTN_LABEL_INDEX;
		String btnVals[] = MenuManager.getMenuStringArray(btnName);
		return (JToggleButton) (geomButtons.get(btnVals[index]));
	}

	/**
	 * Adds a custom tool's button to customBar and customGroup, reusing the tool's existing panel
	 * button when it has one and otherwise creating one labelled with the shortened name.
	 */
	public JToggleButton addCustomToolBtn(CustomTool tool) {
		JToggleButton b = tool.getPanelButton();
		int len = tool.getNameStr().length();

		// Names shorter than NUM_BTN_CHARS are kept whole; longer names are cut to their first
		// NUM_BTN_CHARS characters, so substring never runs past the end.
		if (len >= CustomTool.NUM_BTN_CHARS)
			len = CustomTool.NUM_BTN_CHARS;
		
		String modName = tool.getNameStr().substring(0, len);
		
		if (b == null) // create a button
			b = GeomGuiUtils.createButton(customBar, modName, // name,
					tool.getHelpStr(), // help message,
					tool.getIconFileStr()); // icon file
		customBar.add(b);
		// Joining customGroup makes custom tool buttons mutually exclusive, like the built-in
		// groups.
		customGroup.add(b);
		repaint();
		return b;
	}

	/**
	 * Removes a tool's button from the group, bar and combo box; a tool without a panel button is
	 * left alone because there is nothing to detach.
	 */
	public void removeCustomToolBtn(CustomTool tool) {
		JToggleButton btn = tool.getPanelButton();
		if (btn == null)
			return;
		int len = tool.getNameStr().length();

		if (len >= CustomTool.NUM_BTN_CHARS)
			len = CustomTool.NUM_BTN_CHARS;
		
		tool.getNameStr().substring(0, len);
		
		// The combo box is searched by the full, untruncated name, which matches how the action
		// listener sends names to the tool manager.
		extraCustomBtns.removeItem(tool.getNameStr());
		customGroup.remove(btn);
		customBar.remove(btn);
		// revalidate is needed after removing a child so customBar lays out its remaining buttons
		// again; repaint alone would leave a gap.
		customBar.revalidate();
		repaint();
	}

	/**
	 * Attaches this panel as mouse listener to every stored button for hover help, fetches each
	 * button into its field by resource key, and wires its action.
	 */
	public void createAllActions() {
		JToggleButton b;

		for (Enumeration e = geomButtons.elements(); e.hasMoreElements();) {
			b = (JToggleButton) e.nextElement();
			b.addMouseListener(this);
		}

		int index = BTN_LABEL_INDEX;
		selectBtn = getBtnItem("CreateBtnSelect");
		pointBtn = getBtnItem("CreateBtnPoint");
		circleBtn = getBtnItem("CreateBtnCircle");
		segmentBtn = getBtnItem("CreateBtnSegment");
		rayBtn = getBtnItem("CreateBtnRay");
		lineBtn = getBtnItem("CreateBtnLine");
		textBtn = getBtnItem("CreateBtnText");
		infoBtn = getBtnItem("CreateBtnInfo");

		// selectBtn is the starting tool, matching resetButtons and setSelectState, which both
		// leave select mode active.
		curButton = selectBtn;

		selectBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Create tools call this class's setToolMode, which also turns off custom tool
				// mode; the numbers match those passed to showHelpOnButton in mouseEntered,
				// including ray using 5 and line using 4.
				setToolMode(0); // reset the tool mode
				curButton = selectBtn;
			}
		});
		pointBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setToolMode(1);
				curButton = pointBtn;
			}
		});
		circleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setToolMode(2);
				curButton = circleBtn;
			}
		});
		segmentBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setToolMode(3);
				curButton = segmentBtn;
			}
		});
		rayBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setToolMode(5);
				curButton = rayBtn;
			}
		});
		lineBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setToolMode(4);
				curButton = lineBtn;
			}
		});
		textBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setToolMode(6);
				curButton = textBtn;
			}
		});
		infoBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Info mode also refreshes the memory figure, as mouseEntered does when the
				// pointer enters this button.
				setToolMode(10);
				curButton = infoBtn;
				gf.wmgr.updateMemoryUsage(); // reports free mem in onscreen messages
			}
		});

		// ----construct tools-----
		intersectBtn = getBtnItem("ConstructBtnIntersect");
		midpointBtn = getBtnItem("ConstructBtnMidpoint");
		perpBtn = getBtnItem("ConstructBtnPerp");
		parralelBtn = getBtnItem("ConstructBtnPar");
		lineOnPtsBtn = getBtnItem("ConstructBtnLine");
		circleOnPtsBtn = getBtnItem("ConstructBtnCircle");
		fillCircBtn = getBtnItem("ConstructBtnFillCircle");
		arcBtn = getBtnItem("ConstructBtnArc");
		openPolyBtn = getBtnItem("ConstructBtnOpenPoly");
		polyBtn = getBtnItem("ConstructBtnPoly");
		fillPolyBtn = getBtnItem("ConstructBtnFillPoly");
		bisectPolyBtn = getBtnItem("ConstructBtnBisect");

		intersectBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each construct button passes gp and its own number to ConstructManager; the same
				// number is its help index in mouseEntered, so changing one means changing both.
				ConstructManager.doConstruction(gp, 15);
			}
		});
		midpointBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 16);
			}
		});
		perpBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 17);
			}
		});
		parralelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 18);
			}
		});
		lineOnPtsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 19);
			}
		});
		circleOnPtsBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 20);
			}
		});
		fillCircBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 25);
				// Fill circle and arc clear their own selection right after running, so they act
				// as one-shot commands, while the other construct buttons stay selected until
				// resetButtons.
				fillCircBtn.setSelected(false);
			}
		});
		arcBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Arc, like fill circle, deselects itself after the construction so it can be
				// pressed again at once.
				ConstructManager.doConstruction(gp, 27);
				arcBtn.setSelected(false);
			}
		});
		openPolyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 23);
			}
		});
		polyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 22);
			}
		});
		fillPolyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 26);
			}
		});
		bisectPolyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ConstructManager.doConstruction(gp, 24);
			}
		});

		// ----transformations-----
		translateBtn = getBtnItem("TransformBtnTranslate");
		rotateBtn = getBtnItem("TransformBtnRotate");
		dilateBtn = getBtnItem("TransformBtnDilate");
		reflectBtn = getBtnItem("TransformBtnReflect");

		translateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each transform first puts gp into mode 11 and then starts its transform; the
				// transform numbers 30 to 33 are also the help indices used in mouseEntered.
				gp.setToolMode(11);
				ConstructManager.doTransform(gp, 30);
			}
		});
		rotateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gp.setToolMode(11);
				ConstructManager.doTransform(gp, 31);
			}
		});
		dilateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gp.setToolMode(11);
				ConstructManager.doTransform(gp, 32);
			}
		});
		reflectBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				gp.setToolMode(11);
				ConstructManager.doTransform(gp, 33);
			}
		});
	}

	// Events Section -----------------------------------------------
	public void mousePressed(MouseEvent event) {
		// Shows the popup for whichever label was pressed, anchored at the label's top-left
		// corner; any other source matches no branch and does nothing.
		Object source = event.getSource();
		if (source == markLabel) {
			markMenu.show(markLabel, 0, 0);
		} else if (source == customLabel) {
			// customMenu is read again from toolMgr before it is shown, so a menu replaced after
			// construction is still used.
			customMenu = gf.toolMgr.customMenu;
			customMenu.show(customLabel, 0, 0);
		} else if (source == locusLabel) {
			locusMenu.show(locusLabel, 0, 0);
		} else if (source == copyLabel) {
			copyMenu.show(copyLabel, 0, 0);
		} else if (source == customToolLabel) {
			customToolMenu.show(customToolLabel, 0, 0);
		}
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
		// Repeats the mousePressed dispatch on click, so each label opens its menu on both events.
		Object source = event.getSource();
		if (source == markLabel) {
			markMenu.show(markLabel, 0, 0);

		} else if (source == customLabel) {
			customMenu = gf.toolMgr.customMenu;
			customMenu.show(customLabel, 0, 0);
		} else if (source == locusLabel) {
			locusMenu.show(locusLabel, 0, 0);
		} else if (source == copyLabel) {
			copyMenu.show(copyLabel, 0, 0);
		} else if (source == customToolLabel) {
			customToolMenu.show(customToolLabel, 0, 0);
		}
	}

	public void mouseExited(MouseEvent event) {
		// Help is skipped until gp has been set; only leaving the info button does anything, since
		// it ends the ongoing info help that mouseEntered started.
		if (gp == null)
			return;
		Object source = event.getSource();
		if (source == infoBtn) {
			messArea.stopHelpOnInfo();

		}
	}

	public void mouseEntered(MouseEvent event) {
		// Maps each label and button to a help index for the message area; the info button instead
		// refreshes the memory figure and starts continuous help, which mouseExited stops.
		if (gp == null)
			return;
		Object source = event.getSource();
		if (source == customToolLabel) {
			messArea.showHelpOnButton(87);
		} else if (source == copyLabel) {
			messArea.showHelpOnButton(86);
		} else if (source == markLabel) {
			messArea.showHelpOnButton(80);
		} else if (source == locusLabel) {
			messArea.showHelpOnButton(85);
		} else if (source == customLabel) {
			messArea.showHelpOnButton(81);
		}
		// basic tool bar
		else if (source == selectBtn) {
			messArea.showHelpOnButton(0);
		} else if (source == pointBtn) {
			messArea.showHelpOnButton(1);
		} else if (source == circleBtn) {
			messArea.showHelpOnButton(2);
		} else if (source == segmentBtn) {
			messArea.showHelpOnButton(3);
		} else if (source == rayBtn) {
			messArea.showHelpOnButton(5);
		} else if (source == lineBtn) {
			messArea.showHelpOnButton(4);
		} else if (source == textBtn) {
			messArea.showHelpOnButton(6);
		} else if (source == infoBtn) {
			gf.wmgr.updateMemoryUsage(); // reports free mem in onscreen messages
			messArea.startHelpOnInfo();
		}
		// construction tool bar
		else if (source == intersectBtn) {
			messArea.showHelpOnButton(15);
		} else if (source == midpointBtn) {
			messArea.showHelpOnButton(16);
		} else if (source == perpBtn) {
			messArea.showHelpOnButton(17);
		} else if (source == parralelBtn) {
			messArea.showHelpOnButton(18);
		} else if (source == lineOnPtsBtn) {
			messArea.showHelpOnButton(19);
		} else if (source == circleOnPtsBtn) {
			messArea.showHelpOnButton(20);
		} else if (source == fillCircBtn) {
			messArea.showHelpOnButton(25);
		} else if (source == arcBtn) {
			messArea.showHelpOnButton(27);
		} else if (source == openPolyBtn) {
			messArea.showHelpOnButton(23);
		} else if (source == polyBtn) {
			messArea.showHelpOnButton(22);
		} else if (source == fillPolyBtn) {
			messArea.showHelpOnButton(26);
		} else if (source == bisectPolyBtn) {
			messArea.showHelpOnButton(24);
		}
		// transform tool bar
		else if (source == translateBtn) {
			messArea.showHelpOnButton(30);
		} else if (source == rotateBtn) {
			messArea.showHelpOnButton(31);
		} else if (source == dilateBtn) {
			messArea.showHelpOnButton(32);
		} else if (source == reflectBtn) {
			messArea.showHelpOnButton(33);
		}
	}

	// ============ Key Event ===================
	public void keyPressed(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	@Override
	public boolean isFocusTraversable() {
		// Returning true lets the panel take focus, the only way the key listener it registers can
		// receive events.
		return true;
	}

	/**
	 * Puts the panel back into select mode on gp and resets the cursor, then selects only
	 * selectBtn among the create buttons; construct and transform buttons are left as they are.
	 */
	public void setSelectState() {
		gp.setToolMode(0);
		gp.canvas.updateCursor(0, 0);
		selectBtn.setSelected(true);
		pointBtn.setSelected(false);
		circleBtn.setSelected(false);
		segmentBtn.setSelected(false);
		rayBtn.setSelected(false);
		lineBtn.setSelected(false);
		textBtn.setSelected(false);
		infoBtn.setSelected(false);
	}

	/**
	 * Works on gf.gp, not the gp field, and does nothing while gf.gp is null; custom tool mode is
	 * turned off before the new mode is set, so a custom tool cannot stay active under a built-in
	 * one.
	 */
	public void setToolMode(int mode) {
		if (gf.gp != null) {
			gf.gp.setCustomToolMode(false); // turn off any custom tool mode
											// (button)
			gf.gp.setToolMode(mode);
		}
	}

	/**
	 * Resets the tool manager's menus, clears the construct and transform selections by selecting
	 * the hidden extra buttons, and disables every construct and transform button.
	 */
	public void resetButtons() {

		GeomToolManager mgr = AppletApplicationCoordinator
				.getToolManager(gf.gp);
		// The tool manager is looked up through the coordinator for gf.gp, so it may differ from
		// gf.toolMgr used in the constructor.
		mgr.resetMenus();
		extraTransformBtn.setSelected(true);
		extraConstructBtn.setSelected(true);

		// Clears pressed and selected state on whichever model constructGroup now reports, so no
		// construct button is left looking held down.
		if (constructGroup.getSelection() != null) {
			constructGroup.getSelection().setPressed(false);
			constructGroup.getSelection().setSelected(false);
		}
		// construction and transform buttons start disabled
		intersectBtn.setEnabled(false);
		midpointBtn.setEnabled(false);
		perpBtn.setEnabled(false);
		parralelBtn.setEnabled(false);
		lineOnPtsBtn.setEnabled(false);
		circleOnPtsBtn.setEnabled(false);
		fillCircBtn.setEnabled(false);
		arcBtn.setEnabled(false);
		openPolyBtn.setEnabled(false);
		polyBtn.setEnabled(false);
		fillPolyBtn.setEnabled(false);
		bisectPolyBtn.setEnabled(false);

		translateBtn.setEnabled(false);
		rotateBtn.setEnabled(false);
		dilateBtn.setEnabled(false);
		reflectBtn.setEnabled(false);

	}

	/**
	 * Releases references and listeners once the palette is no longer used; cb.freeComponents must
	 * run before cb is set to null.
	 */
	public void freeComponents() {
		removeKeyListener(this);
		gp = null;
		gf = null;
		messArea = null;
		cb.freeComponents();
		cb = null;
		JToggleButton b;

		// Walks the button table to detach this panel's mouse listener from every button before
		// the table is emptied.
		for (Enumeration e = geomButtons.elements(); e.hasMoreElements();) {
			b = (JToggleButton) e.nextElement();
			b.removeMouseListener(this);
			b.removeMouseListener(gf);
		}
		// Emptying geomButtons drops the last references this panel holds to its buttons, so
		// getBtnItem returns null for every key afterwards.
		geomButtons.clear();
	}
}
