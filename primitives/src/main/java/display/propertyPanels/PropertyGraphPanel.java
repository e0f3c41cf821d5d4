/*
 * Builds the graph page of a properties dialog and keeps its controls in step with the PrimGraph
 * being edited. Each control's listener calls a handler that fetches the graph through getGraph,
 * quits if there is none or if the freeze flag is set, writes one setting into the graph, then
 * calls updateProps to redraw the canvas and re-pack the dialog. setStateFromObject runs the other
 * way: it loads every control from the graph with freeze set, so the change events fired by
 * programmatic combo selections don't write values back. The two tab-state fields record which tab
 * is showing, because setColor and doToolBarAction are shared call-backs that choose their target
 * axis or the grid from them.
 */
package display.propertyPanels;

import display.ColorBar;
import display.ConstructManager;
import display.DialogManager;
import display.PropertiesDialog;
import display.TextBoxStyleToolBar;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.text.AttributeSet;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;

/**
 * Also a PropertyChangeListener, but propertyChange ignores the event's contents and only redraws.
 */
public class PropertyGraphPanel extends PropertyPanel
   implements PropertyChangeListener
{
   /**
    * Values for mainTabState (AXES, GRID) and axesTabState (X_AXIS, Y_AXIS); the tab listeners in
    * initComponents set these fields.
    */
   private static final int AXES = 0, GRID = 1;
   private static final int X_AXIS = 0, Y_AXIS = 1;
   public static final int THIN_SOLID = 0, MED_SOLID=1, THICK_SOLID=2, THIN_DASHED=3, MED_DASHED=4, THICK_DASHED=5, DOTTED=6, CUSTOM=7;
   public static final int RECTANGULAR = 0, POLAR = 1;

   /**
    * Starts at AXES because the axes panel is the first tab added to mainTabbedPane, so it is the
    * tab selected before any change event fires.
    */
   private int mainTabState = AXES;
   /**
    * Starts at X_AXIS because the X axis panel is added to axesTabbedPane before the Y axis panel.
    */
   private int axesTabState = X_AXIS;
   /**
    * While true, every handler and call-back returns before touching the graph; only
    * setStateFromObject sets it, through freeze and unfreeze.
    */
   private boolean freeze = false;

   /** Creates the graph property panel */
   public PropertyGraphPanel(PropertiesDialog pd)
   {
      // super must run first: initComponents reads the inherited pd field (pd.frame) when it
      // builds the two style toolbars.
      super(pd);
      initComponents();
   }

   private void initComponents()
   {
   // ColorBars...
   int cbSquareSize = 10;
   int cbRows = 2;
   int cbCols = 16;

   mainTabbedPane = new javax.swing.JTabbedPane();
   axesPanel = new javax.swing.JPanel();
   axesTabbedPane = new javax.swing.JTabbedPane();
   xAxisPanel = new javax.swing.JPanel();
   showXLabelsCheck = new javax.swing.JCheckBox();
   showXAxisCheck = new javax.swing.JCheckBox();
   showXTicksCheck = new javax.swing.JCheckBox();
   XTicUnitsCombo = new javax.swing.JComboBox();
   XLabelDigitsCombo = new javax.swing.JComboBox();
   xTicUnitLabel = new javax.swing.JLabel();
   xLabelColorBarPanel = new javax.swing.JPanel();
   xLabelFontPanel = new javax.swing.JPanel();
   yAxisPanel = new javax.swing.JPanel();
   showYAxisCheck = new javax.swing.JCheckBox();
   showYLabelsCheck = new javax.swing.JCheckBox();
   showYTicksCheck = new javax.swing.JCheckBox();
   YLabelDigitsCombo = new javax.swing.JComboBox();
   YTicUnitsCombo = new javax.swing.JComboBox();
   yTicUnitLabel = new javax.swing.JLabel();
   yLabelColorBarPanel = new javax.swing.JPanel();
   yLabelFontPanel = new javax.swing.JPanel();
   gridPanel = new javax.swing.JPanel();
   showGridCheck = new javax.swing.JCheckBox();
   gridTypeLabel = new javax.swing.JLabel();
   gridTypeCombo = new javax.swing.JComboBox();
   gridColorBarPanel = new javax.swing.JPanel();
   gridStylePanel = new javax.swing.JPanel();
   gridTypePanel = new javax.swing.JPanel();
   gridStyleCombo = new javax.swing.JComboBox();
   gridCrossCheck = new javax.swing.JCheckBox();

   xAxisColorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
   // Each ColorBar gets this panel as its call-back object; setColor then picks its target from
   // the tab state, not from which bar was used.
   xAxisColorBar.setCallBackObject(this);
   yAxisColorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
   yAxisColorBar.setCallBackObject(this);
   gridColorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
   gridColorBar.setCallBackObject(this);
   xAxisToolBar = new TextBoxStyleToolBar(pd.frame);
   xAxisToolBar.setFloatable(false);
   // The toolbars are built without a text field or Unicode support, since they set only a
   // tick-label style, which doTeolBarAction reads through getCurrentStyle.
   xAxisToolBar.setNoTextField();
   xAxisToolBar.setNoUnicode();
   xAxisToolBar.setPropertyPanel(this);
   yAxisToolBar = new TextBoxStyleToolBar(pd.frame);
   yAxisToolBar.setFloatable(false);
   yAxisToolBar.setNoTextField();
   yAxisToolBar.setNoUnicode();
   yAxisToolBar.setPropertyPanel(this);

   // Any selected tab other than axesPanel counts as GRID; this holds because mainTabbedPane gets
   // exactly two tabs, axes and grid.
   mainTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent e) {
         JTabbedPane tp = (JTabbedPane)e.getSource();
         JPanel curTabPanel = (JPanel)tp.getSelectedComponent();
         if(curTabPanel==axesPanel)
            mainTabState = AXES;
         else
            mainTabState = GRID;
      }});
   // Any selected tab other than xAxisPanel counts as Y_AXIS; axesTabbedPane gets exactly two
   // tabs.
   axesTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(javax.swing.event.ChangeEvent e) {
         JTabbedPane tp = (JTabbedPane)e.getSource();
         JPanel curTabPanel = (JPanel)tp.getSelectedComponent();
         if(curTabPanel==xAxisPanel)
            axesTabState = X_AXIS;
         else
            axesTabState = Y_AXIS;
      }});

   // Each checkbox listener only forwards to its named handler; the handler does the null and
   // freeze checks.
   showXLabelsCheck.setText(DialogManager.getDialogString("PropPnlGraphShowLabelsCheck"));
   showXLabelsCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showXLabelsCheckActionPerformed(evt);
      }
   });
   showXAxisCheck.setText(DialogManager.getDialogString("PropPnlGraphShowXAxisCheck"));
   showXAxisCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showXAxisCheckActionPerformed(evt);
      }
   });
   showXTicksCheck.setText(DialogManager.getDialogString("PropPnlGraphShowTicksCheck"));
   showXTicksCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showXTicksCheckActionPerformed(evt);
      }
   });

   // Editable, so the user may type a unit string not in the list; setXUnitComboState relies on
   // this to show a graph unit that matches no list item.
   XTicUnitsCombo.setEditable(true);
   XTicUnitsCombo.setModel(new DefaultComboBoxModel(
               DialogManager.getDialogStringArray("PropPnlGraphTicUnitStrings") ));
   XTicUnitsCombo.setToolTipText(DialogManager.getDialogString("PropPnlGraphTicUnitToolTip"));
   XTicUnitsCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         xTicUnitsComboActionPerformed(evt);
      }
   });
   // Editable so any digit count can be typed; xLabelDigitsComboActionPerformed parses the text
   // and rejects values that aren't integers or are negative.
   XLabelDigitsCombo.setEditable(true);
   XLabelDigitsCombo.setModel(new DefaultComboBoxModel(
               DialogManager.getDialogStringArray("PropPnlGraphLabelDigitsStrings") ));
   XLabelDigitsCombo.setToolTipText(DialogManager.getDialogString("PropPnlGraphLabelDigitsToolTip"));
   XLabelDigitsCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         xLabelDigitsComboActionPerformed(evt);
      }
   });
   // Local label, needed only as a member of the X axis layout groups below.
   JLabel XLabelDigitsLabel = new JLabel();
   XLabelDigitsLabel.setText(DialogManager.getDialogString("PropPnlGraphLabelDigitsLabel"));
   xTicUnitLabel.setText(DialogManager.getDialogString("PropPnlGraphTicUnitLabel"));
   xLabelColorBarPanel.setBorder(BorderFactory.createTitledBorder(
         DialogManager.getDialogString("PropPnlGraphTickColor")
         ));
   showYAxisCheck.setText(DialogManager.getDialogString("PropPnlGraphShowYAxisCheck"));
   showYAxisCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showYAxisCheckActionPerformed(evt);
      }
   });
   showYLabelsCheck.setText(DialogManager.getDialogString("PropPnlGraphShowLabelsCheck"));
   showYLabelsCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showYLabelsCheckActionPerformed(evt);
      }
   });
   showYTicksCheck.setText(DialogManager.getDialogString("PropPnlGraphShowTicksCheck"));
   showYTicksCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showYTicksCheckActionPerformed(evt);
      }
   });

   // Same model keys as the X axis combos, so both axes offer the same unit and digit lists.
   YTicUnitsCombo.setEditable(true);
   YTicUnitsCombo.setModel(new DefaultComboBoxModel(
               DialogManager.getDialogStringArray("PropPnlGraphTicUnitStrings") ));
   YTicUnitsCombo.setToolTipText(DialogManager.getDialogString("PropPnlGraphTicUnitToolTip"));
   YTicUnitsCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         yTicUnitsComboActionPerformed(evt);
      }
   });
   YLabelDigitsCombo.setEditable(true);
   YLabelDigitsCombo.setModel(new DefaultComboBoxModel(
               DialogManager.getDialogStringArray("PropPnlGraphLabelDigitsStrings") ));
   YLabelDigitsCombo.setToolTipText(DialogManager.getDialogString("PropPnlGraphLabelDigitsToolTip"));
   YLabelDigitsCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         yLabelDigitsComboActionPerformed(evt);
      }
   });
   JLabel YLabelDigitsLabel = new JLabel();
   YLabelDigitsLabel.setText(DialogManager.getDialogString("PropPnlGraphLabelDigitsLabel"));
   yTicUnitLabel.setText(DialogManager.getDialogString("PropPnlGraphTicUnitLabel"));
   yLabelColorBarPanel.setBorder(BorderFactory.createTitledBorder(
         DialogManager.getDialogString("PropPnlGraphTickColor")
         ));
   showGridCheck.setText(DialogManager.getDialogString("PropPnlGraphShowGrid") );
   showGridCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         showGridCheckActionPerformed(evt);
      }
   });
   gridCrossCheck.setText(DialogManager.getDialogString("PropPnlGraphCrossPattern"));
   gridCrossCheck.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         gridCrossCheckActionPerformed(evt);
      }
   });
   gridTypeLabel.setText(DialogManager.getDialogString("PropPnlGraphGridType"));
   // Not editable: the handler passes the selected index straight to setGridType, and
   // setStateFromObject selects getGridType as an index, so the string array's order must match
   // the graph's grid-type codes.
   gridTypeCombo.setModel(new DefaultComboBoxModel(
         DialogManager.getDialogStringArray("PropPnlGraphGridTypeStrings")));
   gridTypeCombo.setToolTipText(DialogManager.getDialogString("PropPnlGraphGridTypeTip"));
   gridTypeCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         gridTypeComboActionPerformed(evt);
      }
   });
   // Also index-based, like gridTypeCombo: the position of each style string is the value handed
   // to setGridStyle.
   gridStyleCombo.setModel(new DefaultComboBoxModel(
         DialogManager.getDialogStringArray("PropPnlGraphGridStyleStrings")));
   gridStyleCombo.setToolTipText(DialogManager.getDialogString("PropPnlGraphGridStyleTip"));
   gridStyleCombo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent evt) {
         gridStyleComboActionPerformed(evt);
      }
   });
   gridColorBarPanel.setBorder(BorderFactory.createTitledBorder(
         DialogManager.getDialogString("PropPnlGraphGridColor")));

   // Each colour bar and toolbar sits alone in a bordered panel, with a single parallel group on
   // each axis so the panel takes the child's size.
   GroupLayout xLabelColorBarPanelLayout = new GroupLayout(xLabelColorBarPanel);
   xLabelColorBarPanel.setLayout(xLabelColorBarPanelLayout);
   xLabelColorBarPanelLayout.setHorizontalGroup(
      xLabelColorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(xAxisColorBar)
   );
   xLabelColorBarPanelLayout.setVerticalGroup(
      xLabelColorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(xAxisColorBar)
   );

   xLabelFontPanel.setBorder(BorderFactory.createTitledBorder(
         DialogManager.getDialogString("PropPnlGraphLabelFont")
         ));

   GroupLayout xLabelFontPanelLayout = new GroupLayout(xLabelFontPanel);
   xLabelFontPanel.setLayout(xLabelFontPanelLayout);
   xLabelFontPanelLayout.setHorizontalGroup(
      xLabelFontPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(xAxisToolBar)
   );
   xLabelFontPanelLayout.setVerticalGroup(
      xLabelFontPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(xAxisToolBar)
   );

   // Three horizontal rows, right-aligned as a block: the show checkboxes with 8-pixel gaps, the
   // unit and digit combos fixed at 48 pixels wide, and the font and colour panels stretched to
   // the full width.
   GroupLayout xAxisPanelLayout = new GroupLayout(xAxisPanel);
   xAxisPanel.setLayout(xAxisPanelLayout);
   xAxisPanelLayout.setHorizontalGroup(
      xAxisPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, xAxisPanelLayout.createSequentialGroup()
         .add(xAxisPanelLayout.createParallelGroup(GroupLayout.TRAILING)
            .add(GroupLayout.LEADING, xAxisPanelLayout.createSequentialGroup()
               .add(8, 8, 8)
               .add(showXAxisCheck)
               .add(8, 8, 8)
               .add(showXTicksCheck)
               .add(8, 8, 8)
               .add(showXLabelsCheck))
            .add(GroupLayout.LEADING, xAxisPanelLayout.createSequentialGroup()
               .add(22, 22, 22)
               .add(xTicUnitLabel)
               .add(4, 4, 4)
               .add(XTicUnitsCombo, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
               .add(16, 16, 16)
               .add(XLabelDigitsLabel)
               .add(4, 4, 4)
               .add(XLabelDigitsCombo, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
            .add(GroupLayout.LEADING, xAxisPanelLayout.createSequentialGroup()
               .addContainerGap()
               .add(xAxisPanelLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(xLabelColorBarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(xLabelFontPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
         .addContainerGap())
   );
   // Vertically, the container gap above the checkboxes (at least 14) and the gap between the font
   // panel and the colour panel grow, so extra height is shared between them.
   xAxisPanelLayout.setVerticalGroup(
      xAxisPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(xAxisPanelLayout.createSequentialGroup()
         .addContainerGap(14, Short.MAX_VALUE)
         .add(xAxisPanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(showXTicksCheck)
            .add(showXLabelsCheck)
            .add(showXAxisCheck))
         .add(16, 16, 16)
         .add(xAxisPanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(XTicUnitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(xTicUnitLabel)
            .add(XLabelDigitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(XLabelDigitsLabel))
         .add(16, 16, 16)
         .add(xLabelFontPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .add(xLabelColorBarPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
   );

   // Added first, so the X axis tab has index 0 and matches the default axesTabState.
   axesTabbedPane.addTab(DialogManager.getDialogString("PropPnlGraphXAxisTab"), xAxisPanel);

   GroupLayout yLabelColorBarPanelLayout = new GroupLayout(yLabelColorBarPanel);
   yLabelColorBarPanel.setLayout(yLabelColorBarPanelLayout);
   yLabelColorBarPanelLayout.setHorizontalGroup(
      yLabelColorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(yAxisColorBar)
   );
   yLabelColorBarPanelLayout.setVerticalGroup(
      yLabelColorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(yAxisColorBar)
   );

   yLabelFontPanel.setBorder(BorderFactory.createTitledBorder(
         DialogManager.getDialogString("PropPnlGraphLabelFont")
         ));
   GroupLayout yLabelFontPanelLayout = new GroupLayout(yLabelFontPanel);
   yLabelFontPanel.setLayout(yLabelFontPanelLayout);
   yLabelFontPanelLayout.setHorizontalGroup(
      yLabelFontPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(yAxisToolBar)
   );
   yLabelFontPanelLayout.setVerticalGroup(
      yLabelFontPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(yAxisToolBar)
   );

   GroupLayout yAxisPanelLayout = new GroupLayout(yAxisPanel);
   yAxisPanel.setLayout(yAxisPanelLayout);
   // Mirrors the X axis layout exactly, with the Y axis controls.
   yAxisPanelLayout.setHorizontalGroup(
      yAxisPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, yAxisPanelLayout.createSequentialGroup()
         .add(yAxisPanelLayout.createParallelGroup(GroupLayout.TRAILING)
            .add(GroupLayout.LEADING, yAxisPanelLayout.createSequentialGroup()
               .add(8, 8, 8)
               .add(showYAxisCheck)
               .add(8, 8, 8)
               .add(showYTicksCheck)
               .add(8, 8, 8)
               .add(showYLabelsCheck))
            .add(GroupLayout.LEADING, yAxisPanelLayout.createSequentialGroup()
               .add(22, 22, 22)
               .add(yTicUnitLabel)
               .add(4, 4, 4)
               .add(YTicUnitsCombo, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
               .add(16, 16, 16)
               .add(YLabelDigitsLabel)
               .add(4, 4, 4)
               .add(YLabelDigitsCombo, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE))
            .add(GroupLayout.LEADING, yAxisPanelLayout.createSequentialGroup()
               .addContainerGap()
               .add(yAxisPanelLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(yLabelColorBarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(yLabelFontPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
         .addContainerGap())
   );
   yAxisPanelLayout.setVerticalGroup(
      yAxisPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(yAxisPanelLayout.createSequentialGroup()
         .addContainerGap(14, Short.MAX_VALUE)
         .add(yAxisPanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(showYLabelsCheck)
            .add(showYAxisCheck)
            .add(showYTicksCheck))
         .add(16, 16, 16)
         .add(yAxisPanelLayout.createParallelGroup(GroupLayout.BASELINE)
            .add(YTicUnitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(yTicUnitLabel)
            .add(YLabelDigitsCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(YLabelDigitsLabel))
         .add(16, 16, 16)
         .add(yLabelFontPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
         .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         .add(yLabelColorBarPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
   );

   axesTabbedPane.addTab(DialogManager.getDialogString("PropPnlGraphYAxisTab"), yAxisPanel);

   GroupLayout axesPanelLayout = new GroupLayout(axesPanel);
   axesPanel.setLayout(axesPanelLayout);
   // The axes tab holds only the inner axes tabbed pane, with container gaps; the right gap can
   // grow, so the inner pane keeps its preferred width.
   axesPanelLayout.setHorizontalGroup(
      axesPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(axesPanelLayout.createSequentialGroup()
         .addContainerGap()
         .add(axesTabbedPane)
         .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
   );
   axesPanelLayout.setVerticalGroup(
      axesPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(GroupLayout.TRAILING, axesPanelLayout.createSequentialGroup()
         .addContainerGap()
         .add(axesTabbedPane)
         .addContainerGap())
   );

   // The axes tab is added before the grid tab, matching the default mainTabState of AXES.
   mainTabbedPane.addTab(DialogManager.getDialogString("PropPnlGraphAxesTab"), axesPanel);

   GroupLayout gridColorBarPanelLayout = new GroupLayout(gridColorBarPanel);
   gridColorBarPanel.setLayout(gridColorBarPanelLayout);
   gridColorBarPanelLayout.setHorizontalGroup(
      gridColorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(gridColorBar)
   );
   gridColorBarPanelLayout.setVerticalGroup(
      gridColorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(gridColorBar)
   );

   gridStylePanel.setBorder(BorderFactory.createTitledBorder(
      DialogManager.getDialogString("PropPnlGraphGridStyle")));
   GroupLayout gridStylePanelLayout = new GroupLayout(gridStylePanel);
   gridStylePanel.setLayout(gridStylePanelLayout);
   // The 0-to-70 gap gives the panel a minimum width of 70; the flexible zero gaps on both sides
   // keep the combo at its preferred size and centred. The vertical group does the same with a
   // minimum height of 21.
   gridStylePanelLayout.setHorizontalGroup(
      gridStylePanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 70, Short.MAX_VALUE)
      .add(gridStylePanelLayout.createParallelGroup(GroupLayout.LEADING)
         .add(gridStylePanelLayout.createSequentialGroup()
            .add(0, 0, Short.MAX_VALUE)
            .add(gridStyleCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE)))
   );
   gridStylePanelLayout.setVerticalGroup(
      gridStylePanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 21, Short.MAX_VALUE)
      .add(gridStylePanelLayout.createParallelGroup(GroupLayout.LEADING)
         .add(gridStylePanelLayout.createSequentialGroup()
            .add(0, 0, Short.MAX_VALUE)
            .add(gridStyleCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE)))
   );

   gridStylePanel.setBorder(BorderFactory.createTitledBorder(
      DialogManager.getDialogString("PropPnlGraphGridStyle")));
   GroupLayout gridTypePanelLayout = new GroupLayout(gridTypePanel);
   gridTypePanel.setLayout(gridTypePanelLayout);
   // Same centring pattern as gridStylePanel, applied to gridTypeCombo.
   gridTypePanelLayout.setHorizontalGroup(
      gridTypePanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 70, Short.MAX_VALUE)
      .add(gridTypePanelLayout.createParallelGroup(GroupLayout.LEADING)
         .add(gridTypePanelLayout.createSequentialGroup()
            .add(0, 0, Short.MAX_VALUE)
            .add(gridTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE)))
   );
   gridTypePanelLayout.setVerticalGroup(
      gridTypePanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(0, 21, Short.MAX_VALUE)
      .add(gridTypePanelLayout.createParallelGroup(GroupLayout.LEADING)
         .add(gridTypePanelLayout.createSequentialGroup()
            .add(0, 0, Short.MAX_VALUE)
            .add(gridTypeCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(0, 0, Short.MAX_VALUE)))
   );

   gridTypePanel.setBorder(BorderFactory.createTitledBorder(
      DialogManager.getDialogString("PropPnlGraphGridType")));
   GroupLayout gridPanelLayout = new GroupLayout(gridPanel);
   gridPanel.setLayout(gridPanelLayout);
   // The grid tab has the show and cross checkboxes on top, the style and type panels side by side
   // below them, and a full-width colour panel under those.
   gridPanelLayout.setHorizontalGroup(
      gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(gridPanelLayout.createSequentialGroup()
         .add(22, 22, 22)
         .add(gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(gridPanelLayout.createSequentialGroup()
               .add(gridStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .add(16, 16, 16)
               .add(gridTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .add(14, 14, 14))
            .add(gridPanelLayout.createSequentialGroup()
               .add(gridColorBarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(14, 14, 14))))
      .add(gridPanelLayout.createSequentialGroup()
         .add(26, 26, 26)
         .add(showGridCheck)
         .add(16, 16, 16)
         .add(gridCrossCheck)
         .add(13, 13, 13))
   );
   // Both checkbox rows start 12 from the top, and the style and type panels sit 40 below that, so
   // the panels clear the checkbox row, which is laid out in a separate parallel branch.
   gridPanelLayout.setVerticalGroup(
      gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(gridPanelLayout.createSequentialGroup()
         .add(gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(gridPanelLayout.createSequentialGroup()
               .add(12, 12, 12)
               .add(gridPanelLayout.createParallelGroup(GroupLayout.LEADING)
                  .add(gridPanelLayout.createSequentialGroup()
                     .add(40, 40, 40)
                     .add(gridTypePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                  .add(gridPanelLayout.createSequentialGroup()
                     .add(40, 40, 40)
                     .add(gridStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
               .add(22, 22, 22)
               .add(gridColorBarPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(gridPanelLayout.createSequentialGroup()
               .add(12, 12, 12)
               .add(gridPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                  .add(showGridCheck)
                  .add(gridCrossCheck))))
         .addContainerGap())
   );

   mainTabbedPane.addTab(DialogManager.getDialogString("PropPnlGraphGridTab"), gridPanel);

   // The whole panel is the main tabbed pane plus a trailing container gap.
   GroupLayout layout = new GroupLayout(this);
   this.setLayout(layout);
   layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
         .add(mainTabbedPane)
         .addContainerGap())
   );
   layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.LEADING)
      .add(mainTabbedPane)
   );
   } /*************************** END OF INIT COMPONENTS ****************************/

   /**
    * Copies the checkbox state into the graph. When the dialog's object isn't a PrimGraph, nothing
    * changes and there is no redraw.
    */
   private void showXLabelsCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      // The graph is fetched before the freeze test; either early return leaves the graph
      // untouched and skips updateProps.
      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showXLabelsCheck.isSelected())
         graph.setXTickLabelsVisible(true);
      else
         graph.setXTickLabelsVisible(false);
      updateProps();
   }

   private void showYLabelsCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showYLabelsCheck.isSelected())
         graph.setYTickLabelsVisible(true);
      else
         graph.setYTickLabelsVisible(false);
      updateProps();
   }

   private void showXAxisCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showXAxisCheck.isSelected())
         graph.setXAxisVisible(true);
      else
         graph.setXAxisVisible(false);
      updateProps();
   }

   private void showYAxisCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showYAxisCheck.isSelected())
         graph.setYAxisVisible(true);
      else
         graph.setYAxisVisible(false);
      updateProps();
   }

   private void showXTicksCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showXTicksCheck.isSelected())
         graph.setXTicksVisible(true);
      else
         graph.setXTicksVisible(false);
      updateProps();
   }

   private void showYTicksCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showYTicksCheck.isSelected())
         graph.setYTicksVisible(true);
      else
         graph.setYTicksVisible(false);
      updateProps();
   }

   /**
    * The selected item can be typed text from the editable combo; it is passed to the graph
    * unchanged, without checking it against the list.
    */
   private void xTicUnitsComboActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      String xUnitStr = (String)XTicUnitsCombo.getSelectedItem();
      graph.setXTicUnitString( xUnitStr );
      updateProps();
   }

   /**
    * Sets the X label digit count on the graph's grid object, not on the graph.
    */
   private void xLabelDigitsComboActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      String str;
      str = (String)XLabelDigitsCombo.getSelectedItem();
      try {
         // parseInt accepts only a plain integer: "3" sets 3 digits, while " 3", "abc" or a null
         // item throw NumberFormatException.
         int numDigits = Integer.parseInt(str);
         // A negative value such as "-1" shows the NonNegNum error and returns before updateProps,
         // so the grid keeps its old digit count.
         if(numDigits < 0)
         {
            ConstructManager.showError(DialogManager.getErrorString("NonNegNum"));
            return;
         }
         graph.getGrid().setXLabelDigits(numDigits);
      }
      catch(NumberFormatException e)
      {
         // After a format error the method still goes on to updateProps, even though the grid was
         // not changed.
         ConstructManager.showError(DialogManager.getErrorString("FormatIntegerNum"));
      }
      updateProps();
   }

   private void yTicUnitsComboActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      String yUnitStr = (String)YTicUnitsCombo.getSelectedItem();
      graph.setYTicUnitString(yUnitStr);
      updateProps();
   }

   /**
    * Same parsing and error handling as the X version, but writes the Y label digit count to the
    * grid.
    */
   private void yLabelDigitsComboActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      String str;
      str = (String)YLabelDigitsCombo.getSelectedItem();
      try {
         int numDigits = Integer.parseInt(str);
         if(numDigits < 0)
         {
            ConstructManager.showError(DialogManager.getErrorString("NonNegNum"));
            return;
         }
         graph.getGrid().setYLabelDigits(numDigits);
      }
      catch(NumberFormatException e)
      {
         ConstructManager.showError(DialogManager.getErrorString("FormatIntegerNum"));
      }
      updateProps();
   }

   private void showGridCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(showGridCheck.isSelected())
         graph.setGridOn(true);
      else
         graph.setGridOn(false);
      updateProps();
   }

   private void gridCrossCheckActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(gridCrossCheck.isSelected())
         graph.setGridCrossCheckStyle(true);
      else
         graph.setGridCrossCheckStyle(false);
   updateProps();
   }

   /**
    * The combo index is the grid-type value; getSelectedIndex gives -1 when nothing is selected,
    * and that is passed on unchanged.
    */
   private void gridTypeComboActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      int type = gridTypeCombo.getSelectedIndex();
      graph.setGridType(type);
      updateProps();
   }

   private void gridStyleComboActionPerformed(ActionEvent evt)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      // The style index goes to setGridStyle together with a fixed true second argument.
      int type = gridStyleCombo.getSelectedIndex();
      graph.setGridStyle(type,true);
      updateProps();
   }

   /**
    * Toolbar call-back: applies the current style of the toolbar on the visible axis tab to that
    * axis's tick labels. It tests only axesTabState, since both toolbars sit on the axes tabs.
    */
   @Override
   public void doToolBarAction()
   {
   PrimGraph graph;
   AttributeSet a;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(axesTabState==X_AXIS)
      {
         a = xAxisToolBar.getCurrentStyle();
         graph.setXTicLabelStyle(a);
      }
      else
      {
         a = yAxisToolBar.getCurrentStyle();
         graph.setYTicLabelStyle(a);
      }
      updateProps();
   }

   /**
    * Colour call-back: on the grid tab the colour goes to the grid; on an axes tab one pick sets
    * both the axis colour and the tick-label colour of the visible axis.
    */
   @Override
   public void setColor(Color c)
   {
   PrimGraph graph;

      if((graph = getGraph())==null) return;
      if(freeze) return;
      if(mainTabState==AXES)
      {
         if(axesTabState==X_AXIS)
         {
            graph.setXAxisColor(c);
            graph.setXTicLabelColor(c);
         }
         else
         {
            graph.setYAxisColor(c);
            graph.setYTicLabelColor(c);
         }
      }
      else
         graph.setGridColor(c);
      updateProps();
   }
   // **************************************************************************************
   public PrimGraph getGraph()
   {
   LabeledPrimitive object;

      object = pd.getObject();

      if(! (object instanceof PrimGraph) )
         return null;

      return ((PrimGraph)(object));
   }

   /**
    * Loads every control from obj and does nothing when obj isn't a PrimGraph. getGridStyle and
    * getGridType must fall within their combos' index range, because setSelectedIndex throws
    * IllegalArgumentException for other values.
    */
   @Override
   public void setStateFromObject(LabeledPrimitive obj)
   {
   PrimGraph graph;

      if(! (obj instanceof PrimGraph) )
         return;

      graph = (PrimGraph)obj;

      // Combo selection changes fire action events, so without freeze these calls would run the
      // handlers and write the values just read back into the graph, with a redraw for each.
      freeze();
      setXUnitComboState(graph);
      setYUnitComboState(graph);
      setXLabelDigitsCombo(graph);
      setYLabelDigitsCombo(graph);
      gridCrossCheck.setSelected( graph.getGridCrossCheckStyle() );
      gridStyleCombo.setSelectedIndex( graph.getGridStyle() );
      gridTypeCombo.setSelectedIndex( graph.getGridType() );
      showGridCheck.setSelected( graph.gridIsVisible() );
      showXAxisCheck.setSelected( graph.getXAxisVisible() );
      showXLabelsCheck.setSelected( graph.getXTickLabelsVisible() );
      showXTicksCheck.setSelected( graph.getXTicksVisible() );
      showYAxisCheck.setSelected( graph.getYAxisVisible() );
      showYLabelsCheck.setSelected( graph.getYTickLabelsVisible() );
      showYTicksCheck.setSelected( graph.getYTicksVisible() );
      // The colour bars show only the axis colours, although setColor also sets the tick-label
      // colours.
      xAxisColorBar.setColor( graph.getXAxisColor() );
      yAxisColorBar.setColor( graph.getYAxisColor() );
      gridColorBar.setColor( graph.getGridColor() );
      xAxisToolBar.setStyleFromGraphLabel( graph.getXTicLabelStyle() );
      yAxisToolBar.setStyleFromGraphLabel( graph.getYTicLabelStyle() );
      // Unfrozen before revalidate and repaint, so later user edits reach the handlers again.
      unfreeze();
      revalidate();
      repaint();
   }

   /**
    * Selects the list entry equal to the graph's X unit string. If none matches, it selects index
    * 0 and then sets the string itself, which an editable JComboBox accepts even when it is not in
    * the list. The graph's unit string must be non-null, since equals is called on it.
    */
   public void setXUnitComboState(PrimGraph graph)
   {
   String xunitStr;
   String str;
   int size;

   xunitStr = graph.getXTicUnitString();

   size = XTicUnitsCombo.getItemCount();
   for(int i=0;i<size;i++)
   {
      str = (String)XTicUnitsCombo.getItemAt(i);
      if( xunitStr.equals(str) )
      {
         XTicUnitsCombo.setSelectedIndex(i);
         return;
      }
   }
   // Selecting index 0 first makes sure a selection change occurs before setSelectedItem shows the
   // unlisted string in the editor.
   XTicUnitsCombo.setSelectedIndex(0);
   XTicUnitsCombo.setSelectedItem(xunitStr);
   }

   public void setYUnitComboState(PrimGraph graph)
   {
   String yunitStr;
   String str;
   int size;

   yunitStr = graph.getYTicUnitString();

   size = YTicUnitsCombo.getItemCount();
   for(int i=0;i<size;i++)
   {
      str = (String)YTicUnitsCombo.getItemAt(i);
      if( yunitStr.equals(str) )
      {
         YTicUnitsCombo.setSelectedIndex(i);
         return;
      }
   }
   YTicUnitsCombo.setSelectedIndex(0);
   YTicUnitsCombo.setSelectedItem(yunitStr);
   }

   /**
    * Matches by numeric value, not by text: each list item is parsed, items that aren't integers
    * are skipped, and an item "03" would match a digit count of 3.
    */
   public void setXLabelDigitsCombo(PrimGraph graph)
   {
   int numDigits;
   int d;
   String str;
   int size;

   numDigits = graph.getGrid().getXLabelDigits();

   size = XLabelDigitsCombo.getItemCount();
   for(int i=0;i<size;i++)
   {
      str = (String)(XLabelDigitsCombo.getItemAt(i));
      try {
         d = Integer.parseInt(str);
         if(d!=numDigits) continue;
         XLabelDigitsCombo.setSelectedIndex(i);
         return;
      }
      catch(NumberFormatException e){}
   }
   // With no numeric match, for example a digit count of 12 missing from the list, index 0 is
   // selected and then the text "12" is shown in the editable combo.
   XLabelDigitsCombo.setSelectedIndex(0);
   XLabelDigitsCombo.setSelectedItem(""+numDigits);
   }

   /**
    * Y counterpart of setXLabelDigitsCombo, with the same parsing, skipping and fallback.
    */
   public void setYLabelDigitsCombo(PrimGraph graph)
   {
   int numDigits;
   int d;
   String str;
   int size;

   numDigits = graph.getGrid().getYLabelDigits();

   size = YLabelDigitsCombo.getItemCount();
   for(int i=0;i<size;i++)
   {
      str = (String)(YLabelDigitsCombo.getItemAt(i));
      try {
         d = Integer.parseInt(str);
         if(d!=numDigits) continue;
         YLabelDigitsCombo.setSelectedIndex(i);
         return;
      }
      catch(NumberFormatException e){}
   }
   YLabelDigitsCombo.setSelectedIndex(0);
   YLabelDigitsCombo.setSelectedItem(""+numDigits);
   }

   /**
    * Every property change triggers a full redraw, whatever its name or value.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      updateProps();
   }

   /**
    * Redraws the canvas that holds the dialog's object, then re-packs the dialog so it fits its
    * controls' preferred sizes. pd.getObject must not be null here; the handlers only call this
    * after getGraph has returned a graph.
    */
   @Override
   public void updateProps()
   {
   LabeledPrimitive object;

      object = pd.getObject();
      object.gp.canvas.updateSelf();
   pd.pack();
   pd.repaint();
   }

   /**
    * freeze and unfreeze are the only writers of the freeze flag, and only setStateFromObject
    * calls them.
    */
   private void freeze()
   { freeze = true; }

   private void unfreeze()
   { freeze = false; }

   // Variables declaration
   private javax.swing.JComboBox XTicUnitsCombo;
   private javax.swing.JComboBox YTicUnitsCombo;
   private javax.swing.JComboBox XLabelDigitsCombo;
   private javax.swing.JComboBox YLabelDigitsCombo;
   private javax.swing.JPanel axesPanel;
   private javax.swing.JTabbedPane axesTabbedPane;
   private javax.swing.JPanel gridStylePanel;
   private javax.swing.JPanel gridTypePanel;
   private javax.swing.JPanel gridColorBarPanel;
   private javax.swing.JCheckBox gridCrossCheck;
   private javax.swing.JPanel gridPanel;
   private javax.swing.JComboBox gridStyleCombo;
   private javax.swing.JComboBox gridTypeCombo;
   private javax.swing.JLabel gridTypeLabel;
   private javax.swing.JTabbedPane mainTabbedPane;
   private javax.swing.JCheckBox showGridCheck;
   private javax.swing.JCheckBox showXAxisCheck;
   private javax.swing.JCheckBox showXLabelsCheck;
   private javax.swing.JCheckBox showXTicksCheck;
   private javax.swing.JCheckBox showYAxisCheck;
   private javax.swing.JCheckBox showYLabelsCheck;
   private javax.swing.JCheckBox showYTicksCheck;
   private javax.swing.JPanel xAxisPanel;
   private javax.swing.JPanel xLabelColorBarPanel;
   private javax.swing.JPanel xLabelFontPanel;
   private javax.swing.JLabel xTicUnitLabel;
   private javax.swing.JPanel yAxisPanel;
   private javax.swing.JPanel yLabelColorBarPanel;
   private javax.swing.JPanel yLabelFontPanel;
   private javax.swing.JLabel yTicUnitLabel;
   /**
    * One colour bar per tab page: X axis, Y axis and grid.
    */
   private ColorBar xAxisColorBar;
   private ColorBar yAxisColorBar;
   private ColorBar gridColorBar;
   /**
    * One style toolbar per axis tab page; doToolBarAction reads the one for the visible axis tab.
    */
   private TextBoxStyleToolBar xAxisToolBar;
   private TextBoxStyleToolBar yAxisToolBar;
   // End of variables declaration


}
