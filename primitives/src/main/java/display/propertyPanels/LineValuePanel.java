/*
 * Lets the user choose how the dialog's current line primitive labels its value. init builds one
 * combo box of localized choices inside a titled border. Selecting an entry passes its index to
 * PrimGenericLinear.setLabelValue and redraws the canvas.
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
import primitives.PrimGenericLinear;

/** 
** Controls how the value of a line is labeled.
**/

public class LineValuePanel extends GenericValuePanel{
               PropertiesDialog pd;
               /**
                * The entry order comes from the localized array, and the index is passed as the
                * label mode. Reordering the array therefore changes which mode each entry selects.
                */
               public JComboBox lineViewBox;
               public JPanel jPanel2;

	       public LineValuePanel(PropertiesDialog newPd) {
                      pd = newPd;
		      init();
	       }

	       public void init() {
   jPanel2 = new JPanel();
   lineViewBox = new JComboBox();

   // The numbers 1 and 2 are TitledBorder.LEFT and TitledBorder.TOP, which put the title at the
   // top left.
   jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlValueLineLabel"), 1, 2));
    jPanel2.setName("jPanel2"); // NOI18N

    lineViewBox.setModel(new DefaultComboBoxModel(DialogManager.getDialogStringArray("PropPnlValueLineCombo")));
    lineViewBox.setName("lineViewBox"); // NOI18N
    ActionListener lineViewBoxListener = new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
		               handleLineViewBoxAction();
	         }
    };
    lineViewBox.addActionListener(lineViewBoxListener);

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    jPanel2Layout.setHorizontalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel2Layout.createSequentialGroup()
        .addContainerGap()
        .add(lineViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );
    jPanel2Layout.setVerticalGroup(
      jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
      .add(lineViewBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
    );

    // The panel lays itself out directly, with the titled group placed 24 pixels below its top
    // edge.
    GroupLayout mainPanelLayout = new GroupLayout(this);
    this.setLayout(mainPanelLayout);
    mainPanelLayout.setHorizontalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(mainPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
    );
    mainPanelLayout.setVerticalGroup(
      mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(mainPanelLayout.createSequentialGroup()
        .add(24, 24, 24)
        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
      )
    );
	}



/**
 * Returns without effect when the dialog's object is null or is not a PrimGenericLinear, so a
 * selection made while another kind of primitive is shown changes nothing.
 */
private void handleLineViewBoxAction() {
    LabeledPrimitive object = pd.getObject();
    if (!(object instanceof PrimGenericLinear)) return;
    PrimGenericLinear line = (PrimGenericLinear) object;
    int type = lineViewBox.getSelectedIndex();
    line.setLabelValue(type);
    // Redraws the canvas so the new label appears at once.
    line.gp.canvas.updateSelf();
}



}
