/*
 * Shows a non-modal dialog for editing a set of custom tools: a list of tool names on the left,
 * and name, help text and icon controls on the right. run must be called first. It records the
 * GeomPanel, fills toolTable and the list model from the given tools, selects the manager's active
 * tool (or the first one), and snapshots each tool's state into toolsPropertyData. Field edits are
 * written straight into the current CustomTool when Enter is pressed, when the selection changes,
 * or on OK. OK passes the snapshot and a fresh snapshot of the edited tools to
 * GeomPanel.registerPropertyChange; Cancel gives the manager its original tool list again and asks
 * each snapshot to restore its tool.
 */
package display;

import display.propertyPanels.PropertyCustomToolData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CustomToolManageDialog extends BaseDialog 
implements ActionListener, WindowListener {
    public Frame frame;
    public GeomPanel gp;
    public Container contentPane;
    /**
     * Maps each tool's name, as shown in the list, to its CustomTool; filled by setToolTable, so
     * if two tools share a name, the later one in the vector owns the key.
     */
    private HashMap toolTable = new HashMap();
    /**
     * Tool whose fields the info panel shows and edits; null until run selects one, and stays null
     * when the tool list is empty.
     */
    private CustomTool currentTool = null;
    /**
     * One PropertyCustomToolData per tool, in tool order, taken by storeToolsData when run opens
     * the dialog; both the OK change record and the Cancel restore read it.
     */
    private Vector toolsPropertyData = new Vector();
    /**
     * Shallow clone of the tool Vector given to run, handed back to the tool manager on Cancel.
     */
    private java.util.Vector origToolManagerToolList;
    /**
     * Holds tool names; its indices are the rows of toolList.
     */
    private DefaultListModel toolListModel = new DefaultListModel();
    /**
     * Row of the current selection, or -1 when none; the delete handler reads this rather than
     * asking the list.
     */
    private int toolListIndex = -1;
    private JButton cancelButton;
    private JButton deleteButton;
    private JLabel helpLabel;
    private JTextField helpTextField;
    private JButton iconButton;
    private JPanel iconPanel;
    private JLabel iconLabel;
    private JPanel infoPanel;
    private JScrollPane jScrollPane1;
    private JPanel listPanel = new JPanel();
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JButton okayButton;
    private JButton saveAsButton;
    private JList toolList;
    
    /** Creates new form CustomToolManageDialog */
    public CustomToolManageDialog() {
        this((Frame)null);
    }
    
    public CustomToolManageDialog(Frame f) {
        super(f, DialogManager.getDialogString("CustomToolManageTitle"), false);
        // CustomToolManageDialog has all the GUI widgets
        jScrollPane1 = new JScrollPane();
        toolList = new JList();
        deleteButton = new JButton();
        saveAsButton = new JButton();
        infoPanel = new JPanel();
        nameLabel = new JLabel();
        helpLabel = new JLabel();
        nameTextField = new JTextField();
        helpTextField = new JTextField();
        iconPanel = new JPanel();
        iconLabel = new JLabel();
        iconButton = new JButton();
        okayButton = new JButton();
        cancelButton = new JButton();
        JPanel centerPanel = new JPanel();
        
        
        listPanel.setBorder(BorderFactory.createTitledBorder(DialogManager.getDialogString("CustomToolManageListTitle")));
        
        jScrollPane1.setViewportView(toolList);
        
        toolList.setModel(toolListModel);
        toolList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while the selection is still being dragged, and
                // ignores changes while the dialog is hidden, which is why setRunData sets
                // toolListIndex itself.
                if (!e.getValueIsAdjusting() && isVisible()) {
                    // Typed text is written into the previously current tool before currentTool is
                    // switched, so moving to another row does not lose edits.
                    updateCurrentTool();
                    int index = toolList.getSelectedIndex();
                    toolListIndex = index;
                    if (index >= 0) {
                        // The selected row's name is mapped back to its tool through toolTable.
                        String toolName = (String)toolList.getModel().getElementAt(index);
                        currentTool = (CustomTool)toolTable.get(toolName);
                        setStateFromTool(currentTool);
                    }
                }
            }
            });
        
        
        helpTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
            }
            
            public void keyTyped(KeyEvent event) {
            }
            
            // Enter commits both fields into currentTool; any other key only edits the field.
            public void keyPressed(KeyEvent event) {
                int keyCode = event.getKeyCode();
                char keyChar = event.getKeyChar();
                switch(keyCode) {
                    case KeyEvent.VK_ENTER:
                        updateCurrentTool();
                        break;
                    default:
                        break;
                }
            }
        });
        
        nameTextField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
            }
            
            public void keyTyped(KeyEvent event) {
            }
            
            public void keyPressed(KeyEvent event) {
                int keyCode = event.getKeyCode();
                char keyChar = event.getKeyChar();
                switch(keyCode) {
                    case KeyEvent.VK_ENTER:
                        updateCurrentTool();
                        break;
                    default:
                        break;
                }
            }
        });
        
        deleteButton.setText(DialogManager.getDialogString("CustomToolManageDelete"));
        
        saveAsButton.setText(DialogManager.getDialogString("CustomToolManageSaveAs"));
        
        
        iconButton.setText(DialogManager.getDialogString("CustomToolManageIconBtn"));
        
        // Delete and Save As have their own listeners, while the icon, OK and Cancel buttons share
        // this class's actionPerformed, which tells them apart by source.
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
            });
        
        saveAsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveAsButtonActionPerformed(evt);
            }
            });
        
        iconButton.addActionListener(this);
        
        nameLabel.setText(DialogManager.getDialogString("CustomToolManageNameLabel"));
        
        // Button Components  ****************************************************
        
        helpLabel.setText(DialogManager.getDialogString("CustomToolManageHelpLabel"));
        
        okayButton.setText(DialogManager.getDialogString("CustomToolManageOkay"));
        
        cancelButton.setText(DialogManager.getDialogString("CustomToolManageCancel"));
        
        
        //------------------- Event handling ------------------
        okayButton.addActionListener(this);
        
        cancelButton.addActionListener(this);
        
        
        //-------------------- Layout Panels -------------------
        
        int iconSize = AppletApplicationCoordinator.getToolIconSize();
        
        iconLabel.setBorder(BorderFactory.createEtchedBorder());
        // The preview label is a square whose side is the coordinator's tool icon size, the same
        // size the icon images are scaled to.
        iconLabel.setPreferredSize(new Dimension(iconSize, iconSize));
        
        
        
        // List panel: the scrolling list on top, with Delete and Save As side by side beneath it.
        GroupLayout listPanelLayout = new GroupLayout(listPanel);
        listPanel.setLayout(listPanelLayout);
        listPanelLayout.setHorizontalGroup(
            listPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(listPanelLayout.createSequentialGroup()
                    .add(listPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(listPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(deleteButton)
                            .addPreferredGap(LayoutStyle.UNRELATED)
                            .add(saveAsButton))
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 247, Short.MAX_VALUE))
                    .addContainerGap())
        );
        listPanelLayout.setVerticalGroup(
            listPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, listPanelLayout.createSequentialGroup()
                    .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 212, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED, 17, Short.MAX_VALUE)
                    .add(listPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(deleteButton)
                        .add(saveAsButton))
                    .addContainerGap())
        );
        
        infoPanel.setBorder(BorderFactory.createTitledBorder(DialogManager.getDialogString("CustomToolManageInfoTitle")));
        
        iconPanel.setBorder(BorderFactory.createEtchedBorder());
        iconPanel.setPreferredSize(new Dimension(50, 50));
        
        GroupLayout iconPanelLayout = new GroupLayout(iconPanel);
        iconPanel.setLayout(iconPanelLayout);
        
        iconPanelLayout.setHorizontalGroup(
            iconPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 46, Short.MAX_VALUE)
        );
        iconPanelLayout.setVerticalGroup(
            iconPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 46, Short.MAX_VALUE)
        );
        
        // Info panel: name label and field, then help label and field, stacked vertically, with
        // the icon button and its preview on one row at the bottom.
        GroupLayout infoPanelLayout = new GroupLayout(infoPanel);
        infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(infoPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(nameLabel)
                    .addContainerGap(146, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, infoPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(nameTextField, GroupLayout.PREFERRED_SIZE, 194, GroupLayout.PREFERRED_SIZE))
                .add(infoPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(helpLabel)
                    .addContainerGap(121, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, infoPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(helpTextField, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                .add(infoPanelLayout.createSequentialGroup()
                    .add(25, 25, 25)
                    .add(iconButton)
                    .addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
                    .add(iconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(28, 28, 28))
        );
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(infoPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(nameLabel)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(nameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(helpLabel)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(helpTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(infoPanelLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(infoPanelLayout.createSequentialGroup()
                            .add(32, 32, 32)
                            .add(iconButton))
                        .add(infoPanelLayout.createSequentialGroup()
                            .add(18, 18, 18)
                            .add(iconLabel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(21, Short.MAX_VALUE))
        );
        
        // Center panel: the list panel on the left at full height; on the right, the info panel
        // above a row with OK and Cancel.
        GroupLayout layout = new GroupLayout(centerPanel);
        centerPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(listPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(infoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .add(layout.createSequentialGroup()
                            .add(54, 54, 54)
                            .add(okayButton)
                            .add(34, 34, 34)
                            .add(cancelButton)
                            .add(66, 66, 66))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(listPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createSequentialGroup()
                    .add(infoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(okayButton)
                        .add(cancelButton))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        
        // Only centerPanel is placed in the content pane, in the BorderLayout center region.
        contentPane.add("Center", centerPanel);
        
        // The dialog listens to its own window events, so closing it from the window frame goes
        // through performClose.
        addWindowListener(this);
        setBackground(Color.lightGray);
    } // End of constructor
    
    /**
     * Removes the tool at the remembered row from the tool manager and the row from the list
     * model; returns at once when no row is selected (-1).
     */
    public void deleteButtonActionPerformed(ActionEvent event) {
        if (toolListIndex < 0) return;
        String toolName = (String)toolList.getModel().getElementAt(toolListIndex);
        CustomTool ct = (CustomTool)toolTable.get(toolName);
        gp.toolManager.removeTool(ct);
        toolListModel.remove(toolListIndex);
    }
    
    /**
     * Collects the CustomTool for every selected row, skipping names with no table entry, and
     * passes them to the coordinator to save. Returns early when no tool is current, for example
     * when the list is empty.
     */
    public void saveAsButtonActionPerformed(ActionEvent event) {
        if (currentTool == null) return;
        Vector tools = new Vector();
        
        Object[] vals = toolList.getSelectedValues();
        for (int i = 0; i < vals.length; i++) {
            String toolName = (String)vals[i];
            CustomTool ct = (CustomTool)toolTable.get(toolName);
            if (ct != null) tools.addElement(ct);
        }
        AppletApplicationCoordinator.saveCustomTools(tools);
    }
    
    //----------------- start ActionListener event handling -----------------
    public void actionPerformed(ActionEvent event) {
        
        String ac = event.getActionCommand();
        // OK and Cancel each carry out their action before the dialog is hidden.
        if (event.getSource() == okayButton) {
            performOkay();
            setVisible(false);
        }
        else if (event.getSource() == cancelButton) {
            performCancel();
            setVisible(false);
        }
        else if (event.getSource() == iconButton) {
            // Asks the coordinator for an image file; a null or empty result means nothing was
            // chosen and nothing changes.
            String iconFileStr = AppletApplicationCoordinator.getImageChooserFileStr();
            if (iconFileStr != null && !iconFileStr.equals("")) {
                int iconSize = AppletApplicationCoordinator.getToolIconSize();
                ImageIcon icon = new ImageIcon(AppletApplicationCoordinator.getResource(iconFileStr));
                // The image is scaled smoothly to an iconSize by iconSize square, then shown in
                // the preview and, when a tool is current, stored on it both as a path and as the
                // button icon.
                icon = new ImageIcon(icon.getImage().getScaledInstance(iconSize, iconSize, Image.SCALE_SMOOTH));
                iconLabel.setIcon(icon);
                if (currentTool != null) {
                    currentTool.setIconFileStr(iconFileStr);
                    currentTool.setButtonIcon(icon);
                }
            }
        }
    } // End actionPerformed
    
    //--------------- start WindowListener event handling -----------------------
    public void windowClosed(WindowEvent event) {
    }
    
    /**
     * Closing the window only hides the dialog, without running OK or Cancel, so edits already
     * written into the tools remain and no change is registered.
     */
    public void windowClosing(WindowEvent event) {
        performClose();
    }
    
    public void windowActivated(WindowEvent event) {
    }
    
    public void windowDeactivated(WindowEvent event) {
    }
    
    public void windowDeiconified(WindowEvent event) {
    }
    
    public void windowIconified(WindowEvent event) {
    }
    
    public void windowOpened(WindowEvent event) {
    } // End of windowOpened
    
    
    //--------------- end WindowListener event handling ------------------
    
    // The OK button will notify GeomPanel of any property changes
    public void performOkay() {
        // Writes the fields into currentTool first, so the after-table built next includes the
        // latest typed text; both tables are keyed by CustomTool.
        updateCurrentTool();
        gp.registerPropertyChange(getOrigDataTable(), getCurrentPropertyDataTable());
    }
    
    /**
     *  Hides the dialog.
     */
    public void performClose() {
        setVisible(false);
    }
    
    public void performCancel() {
        // Cancel undoes through the snapshots taken in run, not through the fields.
        restoreToolsState();
    }
    
    /**
     * Does nothing when gp is null. The order matters: setToolTable must fill the list model
     * before setRunData selects the active tool by name, and storeToolsData records each tool
     * before the dialog is shown and can change anything.
     */
    public void run(GeomPanel gp, Vector tools) {
        if (gp == null) {
            return;
        }
        
        this.gp = gp;
        // Place the dialog slightly offset from the owning frame.
        if (gp.getFrame() != null) {
            frame = gp.getFrame();
            Rectangle r =  gp.getFrame().getBounds();
            // Places the dialog 30 pixels right of and below the owning frame's top-left corner.
            setLocation(r.x + 30, r.y + 30);
        }
        
        
        // Cleared so that a tool left over from an earlier run is not edited when the new list is
        // empty.
        currentTool = null;
        setToolTable(tools);
        
        setRunData(tools);
        storeToolsData(tools); // save original custom tools state
        pack();
        setVisible(true);
        toFront();
        
    } // *** end run method
    
    /**
     * Copies both text fields into currentTool and does nothing when no tool is current. The list
     * row text and the toolTable key keep the old name; updateToolTable is what relabels them.
     */
    public void updateCurrentTool() {
        if (currentTool == null) return;
        currentTool.setNameStr(nameTextField.getText());
        currentTool.setHelpStr(helpTextField.getText());
    }
    
    /**
     * Selects the manager's active tool, or the first tool when none is active. Example: for tools
     * [A, B] with no active tool, A becomes current, row 0 is highlighted, toolListIndex becomes
     * 0, and the fields show A's name and help.
     */
    public void setRunData(Vector tools) {
        CustomToolManager tm = gp.toolManager;
        
        // The clone is taken before the empty check, so Cancel has a list to hand back even when
        // no tools were given.
        origToolManagerToolList = (Vector)tools.clone();
        if (tools.size() == 0) {
            return;
        }
        
        CustomTool activeTool = tm.getActiveTool();
        if (activeTool == null) {
            activeTool = (CustomTool)tools.elementAt(0);
        }
        
        currentTool = activeTool;
        String toolName = activeTool.getNameStr();
        // The row is found by comparing names, and the true argument scrolls that row into view.
        toolList.setSelectedValue(toolName, true);
        toolListIndex = toolList.getSelectedIndex(); // the list listener ignores changes while hidden
        setStateFromTool(activeTool);
        pack();
        repaint();
    } // end of method setRunData
    
    /**
     * Fills the name and help fields and the preview from the tool; a null tool leaves the panel
     * as it was.
     */
    public void setStateFromTool(CustomTool ct) {
        if (ct == null) return;
        nameTextField.setText(ct.getNameStr());
        helpTextField.setText(ct.getHelpStr());
        setIcon(ct.getIconFileStr());
    }
    
    public void setIcon(String iconFileStr) {
        // A null or empty path falls back to the default icon file named in the misc strings; if
        // that is also empty, the preview keeps its previous icon.
        if (iconFileStr == null || iconFileStr.equals("")) iconFileStr = DialogManager.getMiscString("CustomToolDefaultIconFile");  
        if (iconFileStr != null && !iconFileStr.equals("")) {
            int iconSize = AppletApplicationCoordinator.getToolIconSize();
            ImageIcon icon = new ImageIcon(AppletApplicationCoordinator.getResource(iconFileStr));
            icon = new ImageIcon(icon.getImage().getScaledInstance(iconSize, iconSize, Image.SCALE_SMOOTH));
            iconLabel.setIcon(icon);
        }
    }
    
    //------------------------------------------------------
    // Store the before state for each of the custom tools
    //------------------------------------------------------
    public void storeToolsData(Vector tools) {
        // Earlier snapshots are cleared so that each run records only the tools it was given.
        toolsPropertyData.removeAllElements();
        for (int i = 0; i < tools.size(); i++) {
            CustomTool ct = (CustomTool)tools.elementAt(i);
            PropertyCustomToolData ctbeforeData = new PropertyCustomToolData(ct);
            toolsPropertyData.addElement(ctbeforeData);
        }
    }
    
    /**
     * Extracts the stored before state in toolsPropertyData into
     * a HashMap for GeomPanel.
     */
    public HashMap getOrigDataTable() {
        // Keys the snapshots by their CustomTool; a tool that appears twice in the vector ends up
        // with a single entry holding its later snapshot.
        HashMap dataTable = new HashMap();
        PropertyCustomToolData pd;
        for (int i = 0; i < toolsPropertyData.size(); i++) {
            pd = (PropertyCustomToolData)(toolsPropertyData.elementAt(i));
            CustomTool ct = pd.getCT();
            dataTable.put(ct, pd);
        }
        
        return(dataTable);
    }
    
    //------------------------------------------------------
    // get the changed state for each of the custom tools
    // Note: this is the state that should be refreshed in the GUI
    //------------------------------------------------------
    public HashMap getCurrentPropertyDataTable() {
        // Builds a new PropertyCustomToolData from each tool's present state, visiting the same
        // tools as the before snapshots, so the two tables share their keys.
        HashMap dataTable = new HashMap();
        for (int i = 0; i < toolsPropertyData.size(); i++) {
            PropertyCustomToolData pd = (PropertyCustomToolData)(toolsPropertyData.elementAt(i));
            dataTable.put(pd.getCT(), new PropertyCustomToolData(pd.getCT()));
        }
        return(dataTable);
    }
    //------------------------------------------------------
    // Save away references to the custom tools, keyed by
    // tool name, and fill the list model.
    //------------------------------------------------------
    public void setToolTable(Vector tools) {
        // Both are cleared before refilling, so list rows and table keys follow the given tools in
        // the same order.
        toolTable.clear();
        toolListModel.removeAllElements();
        
        for (int i = 0; i < tools.size(); i++) {
            CustomTool ct = (CustomTool)tools.elementAt(i);
            
            String keyStr = ct.getNameStr();
            toolListModel.addElement(keyStr);
            toolTable.put(keyStr, ct);
        }
    }
    
    /**
     * Rebuilds the list and the table from current tool names while keeping the row order. Each
     * old row name is looked up in a copy of the old table, and the row is relabelled with that
     * tool's present name. Example: a row "Tool1" whose tool was renamed "Arc" becomes row "Arc",
     * keyed to the same tool; a row whose name has no tool keeps its text and maps to null.
     */
    public void updateToolTable() {
        Object[] vals = toolListModel.toArray();
        // The copy is needed because toolTable is cleared before the lookups below.
        HashMap oldToolTable = new HashMap(toolTable);
        toolListModel.removeAllElements();
        toolTable.clear();
        for (int i = 0; i < vals.length; i++) {
            String toolName = (String)vals[i];
            CustomTool ct = (CustomTool)oldToolTable.get(toolName);
            
            String key;
            if (ct != null) key = ct.getNameStr();
            else key = toolName;
            toolListModel.addElement(key);
            toolTable.put(key, ct);
        }
    }
    
    //------------------------------------------------------
    // Restore the tools state from the before state for
    // each of the custom tools
    //------------------------------------------------------
    public void restoreToolsState() {
        // Hands the manager the list captured by setRunData, then asks each snapshot to restore
        // its tool's initial state.
        CustomToolManager tm = gp.toolManager;
        tm.setToolList(origToolManagerToolList);
        for (int i = 0; i < toolsPropertyData.size(); i++) {
            PropertyCustomToolData data = (PropertyCustomToolData)(toolsPropertyData.elementAt(i));
            data.restoreInitialState();
        }
    }  
} // End of class CustomToolManageDialog
