/*
 * Sets how the dialog's current point writes its label: one combo box picks the coordinate view
 * and a second picks the angle view. Each selection passes the combo box index straight to the
 * matching PrimPoint setter and redraws the canvas. Choosing the polar coordinate view enables the
 * angle box, and any other coordinate view disables it.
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

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;
import primitives.PrimLabelPoint;
import primitives.PrimPoint;

/** 
* The panel which controls the value of a point, 
* including its label
**/

public class PointValuePanel extends GenericValuePanel{
               PropertiesDialog pd;
               /**
                * Its index is used as the coordinate view code, so the order of the localized
                * entries must match the codes PrimLabelPoint defines, POLAR among them.
                */
               public JComboBox coordViewBox;
               /**
                * Its index is likewise used as the angle view code. The coordinate handler enables
                * this box only while the polar view is selected.
                */
               public JComboBox angleViewBox;
	       public JPanel jPanel2;
	       public JPanel jPanel3;

               public PointValuePanel(PropertiesDialog newPd) {
                      pd = newPd;
		      init();
               }

            public void init() {
   jPanel2 = new JPanel();
   coordViewBox = new JComboBox();
   jPanel3 = new JPanel();
    angleViewBox = new JComboBox();

   // The numbers 1 and 2 are TitledBorder.LEFT and TitledBorder.TOP.
   jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlValueCoordLabel"), 1, 2));
jPanel2.setName("jPanel2"); // NOI18N

coordViewBox.setModel(new DefaultComboBoxModel(DialogManager.getDialogStringArray("PropPnlValueCoordCombo")));
coordViewBox.setName("coordViewBox"); // NOI18N
ActionListener coordViewBoxListener = new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                           handleCoordViewBoxAction();
             }
};
coordViewBox.addActionListener(coordViewBoxListener);

GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
jPanel2.setLayout(jPanel2Layout);
jPanel2Layout.setHorizontalGroup(
  jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
  .add(jPanel2Layout.createSequentialGroup()
    .addContainerGap()
    .add(coordViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
);
jPanel2Layout.setVerticalGroup(
  jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
  .add(coordViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
);

jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlValueAngleLabel"), 1, 2));
jPanel3.setName("jPanel3"); // NOI18N

angleViewBox.setModel(new DefaultComboBoxModel(DialogManager.getDialogStringArray("PropPnlValueAngleCombo")));
angleViewBox.setName("angleViewBox"); // NOI18N
ActionListener angleViewBoxListener = new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                           handleAngleViewBoxAction();
             }
};
angleViewBox.addActionListener(angleViewBoxListener);

GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
jPanel3.setLayout(jPanel3Layout);
jPanel3Layout.setHorizontalGroup(
  jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
  .add(jPanel3Layout.createSequentialGroup()
    .addContainerGap()
    .add(angleViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
);
jPanel3Layout.setVerticalGroup(
  jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
  .add(angleViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
);

GroupLayout mainPanelLayout = new GroupLayout(this);
this.setLayout(mainPanelLayout);
mainPanelLayout.setHorizontalGroup(
  mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
  .add(mainPanelLayout.createSequentialGroup()
    .addContainerGap()
    .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
);
// The coordinate group sits 24 pixels below the top, and the angle group sits 18 pixels below it.
mainPanelLayout.setVerticalGroup(
  mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
  .add(mainPanelLayout.createSequentialGroup()
    .add(24, 24, 24)
    .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    .add(18, 18, 18)
    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
);
}

/**
 * Returns without effect when the dialog's object is null or is not a PrimPoint, so the angle
 * box's enabled state is also left as it was.
 */
private void handleCoordViewBoxAction() {
    LabeledPrimitive object = pd.getObject();
    if (! (object instanceof PrimPoint)) return;
    PrimPoint pt = (PrimPoint) object;
    int type = coordViewBox.getSelectedIndex();
    // For example, picking the entry whose index equals PrimLabelPoint.POLAR turns the angle box
    // on, and any other index turns it off.
    if (type == PrimLabelPoint.POLAR)
        angleViewBox.setEnabled(true);
    else angleViewBox.setEnabled(false);
    pt.setLabelCoordView(type);
    pt.gp.canvas.updateSelf();
}

/**
 * Uses the same guard as the coordinate handler, then stores the angle view index and redraws. It
 * changes no enabled state.
 */
private void handleAngleViewBoxAction() {
    LabeledPrimitive object = pd.getObject();
    if (! (object instanceof PrimPoint)) return;
    PrimPoint pt = (PrimPoint) object;
    int type = angleViewBox.getSelectedIndex();
    pt.setLabelAngleView(type);
    pt.gp.canvas.updateSelf();
}



} // End class
