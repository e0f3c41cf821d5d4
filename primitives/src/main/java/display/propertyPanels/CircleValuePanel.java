/*
 * Shows one combo box in a titled section and applies the chosen entry to the circle currently
 * selected in the PropertiesDialog. The entry's index, not its text, is passed to
 * PrimCircle.setLabelValue, and the circle's canvas then repaints. If the dialog holds anything
 * other than a circle, the selection is ignored.
 */
package display.propertyPanels;

import display.DialogManager;
import display.PropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;
import primitives.PrimCircle;

public class CircleValuePanel extends GenericValuePanel {

    /**
     * Source of the object under edit; it is read fresh on every combo action.
     */
    PropertiesDialog pd;

    /** Creates new form CircleValuePanel */
    public CircleValuePanel(PropertiesDialog pd) {
        this.pd = pd;
        init();

    }
    /**
     * Public fields, so code outside the panel can read or set the selection directly.
     */
    public JComboBox circleViewBox;
    public JPanel jPanel2;

    public void init() {
        jPanel2 = new JPanel();
        circleViewBox = new JComboBox();

        jPanel2.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                DialogManager.getDialogString("PropPnlValueCircleLabel"),
                1,
                TitledBorder.TOP));
        jPanel2.setName("jPanel2");


        // Entries come from a dialog string array, and their positions are the codes later given
        // to setLabelValue, so reordering the strings changes what each index means.
        circleViewBox.setModel(new DefaultComboBoxModel(DialogManager.getDialogStringArray("PropPnlValueCircleCombo")));
        circleViewBox.setName("circleViewBox");
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                handleCircleViewBoxAction();
            }
        };
        // JComboBox can also fire this listener when the selection is set from code, so setting
        // the selection programmatically may apply it to the circle too.
        circleViewBox.addActionListener(actionListener);

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel2Layout.createSequentialGroup().addContainerGap().add(circleViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(circleViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE));


        GroupLayout mainPanelLayout = new GroupLayout(this);
        this.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                mainPanelLayout.createSequentialGroup().addContainerGap().add(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
        // Leaves a 24-pixel gap above the section, matching the other property panels here.
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                mainPanelLayout.createSequentialGroup().add(24, 24, 24).add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

    }


    /**
     * The instanceof test also rejects null, because instanceof is false for a null reference.
     */
    public void handleCircleViewBoxAction() {
        LabeledPrimitive object = pd.getObject();

        if (!(object instanceof PrimCircle)) {
            return;
        }

        PrimCircle circle = (PrimCircle) object;
        // This is -1 when nothing is selected, and that value is passed on unchanged.
        int type = circleViewBox.getSelectedIndex();
        circle.setLabelValue(type);
        circle.gp.canvas.updateSelf();

    }
}
