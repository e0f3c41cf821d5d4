/*
 * Shows a primitive's description, its parents and children, and its hidden and selectable toggles
 * inside a properties dialog. setStateFromObject fills the read-only text area, rebuilds both list
 * models and sets the check boxes. The check-box handlers write back to the dialog's object and
 * repaint its canvas. Selecting a list row passes that row's index to the dialog, which looks up
 * the matching primitive to blink-select on its canvas. Row i of each list is built from
 * getParent(i) or getChild(i), so the rows must stay in the same order as the object's parent and
 * child lists.
 */
package display.propertyPanels;

import display.DialogManager;
import display.PropertiesDialog;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;

public class PropertyInfoPanel extends PropertyPanel {

    public PropertyInfoPanel(PropertiesDialog pd) {
        super(pd);
        initComponents();

    }

    private void initComponents() {

        // Builds every component and lays them out with the swing-layout GroupLayout; the visible
        // strings come from DialogManager.
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane2 = new JScrollPane();
        parentList = new JList();
        jPanel4 = new JPanel();
        jScrollPane3 = new JScrollPane();
        childrenList = new JList();
        hiddenCheck = new JCheckBox();
        selectableCheck = new JCheckBox();

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlPrimInfoLabel"), TitledBorder.LEFT, TitledBorder.TOP));
        // The description area takes the panel's background colour and cannot be edited, so it
        // reads as wrapped text 14 columns wide and 3 rows tall.
        jTextArea1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextArea1.setColumns(14);
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(3);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
        jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlPrimParentsLabel"), TitledBorder.LEFT, TitledBorder.TOP));
        // listParentModel is already non-null here, although it is declared at the end of the
        // class, because field initializers run before the constructor body calls initComponents.
        parentList.setModel(listParentModel);
        parentList.setVisibleRowCount(4);
        // Single selection means getSelectedIndex in the handler names the one clicked row.
        parentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each list forwards its selection events to a private handler that finds and
        // blink-selects the primitive.
        parentList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                parentListValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(parentList);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 124, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
        );

        jPanel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlPrimChildLabel"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        childrenList.setModel(listChildModel);
        childrenList.setVisibleRowCount(4);
        childrenList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        childrenList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                childrenListValueChanged(evt);
            }
        });
        jScrollPane3.setViewportView(childrenList);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
        );

        hiddenCheck.setText(DialogManager.getDialogString("PropPnlPrimHiddenChck"));
        hiddenCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        hiddenCheck.setMargin(new Insets(0, 0, 0, 0));
        // Item events from the hidden box change the object's visibility.
        hiddenCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                hiddenCheckItemStateChanged(evt);
            }
        });

        selectableCheck.setText(DialogManager.getDialogString("PropPnlPrimSelectChck"));
        selectableCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectableCheck.setMargin(new Insets(0, 0, 0, 0));
        selectableCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                selectableCheckItemStateChanged(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The parents and children panels sit side by side at their preferred widths with a
        // stretchable gap between them. Below them the two check boxes have fixed 20-pixel margins
        // at both ends and a gap that starts at 35 and can grow.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .add(jPanel2Layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(hiddenCheck)
                .addPreferredGap(LayoutStyle.RELATED, 35, Short.MAX_VALUE)
                .add(selectableCheck)
                .add(20, 20, 20))
        );
        // The two list panels share one row in a non-resizable parallel group, and the check boxes
        // below them are aligned on their text baseline.
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel3, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(hiddenCheck)
                    .add(selectableCheck)))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The description panel sits above the relations panel, and both stretch to the full width
        // between the container gaps.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }

    /**
     * A checked box means the object is selectable, so setNotSelectable receives the inverse of
     * the check state.
     */
    private void selectableCheckItemStateChanged(ItemEvent evt) {
        Object source = evt.getSource();
        int state = evt.getStateChange();
        LabeledPrimitive object= pd.getObject();

        if (state == ItemEvent.SELECTED) {
            object.setNotSelectable(false);
        } else {
            object.setNotSelectable(true);
        }
        // Repaints the canvas so the change shows at once.
        object.gp.canvas.updateSelf();
    }

    /**
     * A checked box means hidden, so visibility is set to the inverse of the check state.
     */
    private void hiddenCheckItemStateChanged(ItemEvent evt) {
        Object source = evt.getSource();
        int state = evt.getStateChange();
        LabeledPrimitive object= pd.getObject();

        // setStateFromObject's setSelected call also reaches here whenever it changes the box,
        // which writes back the value the object already has and repaints.
        if (state == ItemEvent.SELECTED) {
            object.setVisible(false);
        } else {
            object.setVisible(true);
        }
        object.gp.canvas.updateSelf();
    }

    private void childrenListValueChanged(ListSelectionEvent evt) {

        // Intermediate events fired while the selection is still moving are skipped, so the blink
        // happens once per final selection.
        if (evt.getValueIsAdjusting()) return;

        int index = childrenList.getSelectedIndex();
        // An index of -1 means no row is selected, for example after the lists are cleared, and is
        // ignored.
        if (index < 0) return;

        // Relies on the dialog's child order matching the order in which populateLists added the
        // rows.
        LabeledPrimitive lp = pd.getPrimChildAtIndex(index);
        
        if (lp != null) {
            lp.gp.canvas.blinkSelect(lp);
        }    
    }

    private void parentListValueChanged(ListSelectionEvent evt) {

        if (evt.getValueIsAdjusting()) return;

        int index = parentList.getSelectedIndex();
        if (index < 0) return;

        // Relies on the dialog's parent order matching the order in which populateLists added the
        // rows.
        LabeledPrimitive lp = pd.getPrimParentAtIndex(index);
        
        if (lp != null) {
            lp.gp.canvas.blinkSelect(lp);
        }
    }


    @Override
    public void setStateFromObject(LabeledPrimitive object) {

        setTextDescription(object);
        populateLists(object);

        // Graphs cannot be hidden, so the hidden box is disabled and its checked state is left as
        // it was; the selectable box is set for every object.
        if (object instanceof PrimGraph) {
            hiddenCheck.setEnabled(false);
        } else {
            hiddenCheck.setEnabled(true);
            hiddenCheck.setSelected(!object.isVisible());
        }
        selectableCheck.setSelected(!object.isNotSelectable());

    }

    public void setTextDescription(LabeledPrimitive object) {
        jTextArea1.setText(object.getDescriptionOfSelf() );
    }

    public void populateLists(LabeledPrimitive object) {

        // Both models are cleared first so that repeated calls do not pile up rows. If clearing
        // leaves no row selected, the selection handlers stop at their index < 0 check.
        listParentModel.removeAllElements();
        listChildModel.removeAllElements();

        for (int i = 0; i < object.getNumParents(); i++) {
            LabeledPrimitive lp = object.getParent(i);
            // Each row is the primitive's name() followed by ": " and its label string; for
            // example, "Point" with label "A" gives "Point: A".
            String labelStr = lp.name() + ": " + lp.getLabelString();
            listParentModel.addElement(labelStr);
        }

        for (int i = 0; i < object.getNumChildren(); i++) {
            LabeledPrimitive lp = object.getChild(i);
            String labelStr = lp.name() + ": " + lp.getLabelString();
            listChildModel.addElement(labelStr);
        }
        
    }


    // Variables declaration - do not modify
    private JCheckBox hiddenCheck;
    /**
     * Of these generated components, only the text area, the two lists and the two check boxes are
     * used after construction; the panels and scroll panes exist only for the layout.
     */
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JTextArea jTextArea1;
    private JList childrenList;
    private JList parentList;
    private JCheckBox selectableCheck;



    // END of Variables declaration //GEN-END:variables

    public DefaultListModel listParentModel
            = new DefaultListModel();

    /**
     * The public models back the two lists directly, so any code that edits them must keep each
     * row at the same index as its primitive in the dialog's lookup.
     */
    public DefaultListModel listChildModel
            = new DefaultListModel();

}
