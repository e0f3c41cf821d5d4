/*
 * Builds the value sub-panel for segments: a titled frame holding one combo box that picks how the
 * segment's value label is shown. PropertyValuePanel sets the box's index from the segment and
 * displays this panel. Each action on the box, including a programmatic change of selection, looks
 * up the dialog's current object. If that object is a PrimSegment, the selected index is stored as
 * its label value and its canvas is redrawn.
 */
package display.propertyPanels;

import display.DialogManager;
import display.PropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;
import primitives.PrimSegment;

public class SegmentValuePanel
	extends GenericValuePanel 
{
   /**
    * The dialog is kept so that the object can be fetched fresh on each combo action.
    */
   PropertiesDialog pd;
	
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public javax.swing.JPanel jPanel2;
    public javax.swing.JComboBox lineViewBox;
    // End of variables declaration//GEN-END:variables
    

    public SegmentValuePanel (PropertiesDialog pd)
    {
       this.pd = pd;
		init();
    }

    public void init()
    {
		jPanel2 = new javax.swing.JPanel();
		lineViewBox = new javax.swing.JComboBox();
		
		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
			DialogManager.getDialogString("PropPnlValueSegmentLabel"), 
			TitledBorder.LEFT, TitledBorder.TOP));
		jPanel2.setName("jPanel2");
		
		// The entry's position in this string array is the value passed to setLabelValue, so the
		// array order must match the segment's label-value codes.
		lineViewBox.setModel(new javax.swing.DefaultComboBoxModel
			(DialogManager.getDialogStringArray("PropPnlValueSegmentCombo")));
		lineViewBox.setName("lineViewBox");
		ActionListener actionListener = new ActionListener(){
			public void actionPerformed(ActionEvent actionEvent){
				handleLineViewBoxAction();
			}
		};
		lineViewBox.addActionListener(actionListener);
	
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
	
		// The framed box is indented by a container gap and placed 24 units below the top.
		GroupLayout mainPanelLayout = new GroupLayout(this);	
		this.setLayout(mainPanelLayout); //The this refers to SegmentValuePanel
	
		mainPanelLayout.setHorizontalGroup(
			 mainPanelLayout.createParallelGroup
			 (org.jdesktop.layout.GroupLayout.LEADING)
				.add(mainPanelLayout.createSequentialGroup()
					.addContainerGap()
					.add(mainPanelLayout.createParallelGroup
						 (org.jdesktop.layout.GroupLayout.LEADING)
						 .add(jPanel2, GroupLayout.PREFERRED_SIZE, 
							  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
		mainPanelLayout.setVerticalGroup(
			 mainPanelLayout.createParallelGroup
			 (org.jdesktop.layout.GroupLayout.LEADING)
			 .add(mainPanelLayout.createSequentialGroup()
				  .add(24, 24, 24)
				  .add(jPanel2, GroupLayout.PREFERRED_SIZE, 
					   GroupLayout.DEFAULT_SIZE, 
					   GroupLayout.PREFERRED_SIZE)));
    }

	private void handleLineViewBoxAction()
	{
	   LabeledPrimitive object = pd.getObject();

	   // Events that arrive while the dialog holds something other than a segment are ignored.
	   if (!(object instanceof PrimSegment))
	     return;
		 
	   PrimSegment seg = (PrimSegment)object;

	   // The index is written to the segment as it stands, so index 2 in the box becomes label
	   // value 2.
	   int type = lineViewBox.getSelectedIndex();
		seg.setLabelValue((int)type);
	   // The canvas is redrawn so the new label format shows at once.
	   seg.gp.canvas.updateSelf();
	}
}
