/*
 * Shows, for the button given to setStateFromObject, one table row per animated object with its
 * label, its stored speed and, for input measures, whether its motion is continuous or discrete.
 * updateValues writes the edited speeds and motions back to the button. setStateFromObject fills
 * the prims vector and the table rows together, so row i describes element i of prims.
 * setStateFromObject must run before updateValues, which does nothing while no button is set.
 */
package display.propertyPanels;

import display.DialogManager;
import display.PropertiesDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import measure.PrimInputMeasure;

import primitives.AnimPrimData;
import primitives.AnimateButton;
import primitives.LabeledPrimitive;

/**
 * The value panel for an AnimateButton: a table of the objects the
 * button animates, with the speed of each (Slow, Medium, Fast or a
 * number) and, for input measures, whether they change continuously or
 * in discrete steps.  updateValues() hands the table to the button.
 */
public class AnimateValuePanel extends GenericValuePanel {
	/**
	 * Column indices shared by the editability rule, the two cell editors and the reads in
	 * updateValues; their order matches the column titles built in init.
	 */
	static final int OBJECT_COL = 0;
	static final int SPEED_COL = 1;
	static final int MOTION_COL = 2;

	PropertiesDialog pd;

	/**
	 * Stays null until setStateFromObject, which is what makes updateValues do nothing on a fresh
	 * panel.
	 */
	private AnimateButton button = null;
	/** the animated objects, one per table row */
	private Vector prims = new Vector();
	private DefaultTableModel tableModel;
	private JTable table;

	public AnimateValuePanel(PropertiesDialog newPd) {
		pd = newPd;
		init();
	}

	private void init() {
		String[] columns = {
			DialogManager.getDialogString("PropPnlAnimObject"),
			DialogManager.getDialogString("PropPnlAnimSpeed"),
			DialogManager.getDialogString("PropPnlAnimMotion")
		};
		tableModel = new DefaultTableModel(columns, 0) {
			// The object column is never editable, and the motion column only in rows for input
			// measures; other rows show an empty motion string.
			public boolean isCellEditable(int row, int col) {
				if (col == SPEED_COL)
					return true;
				return (col == MOTION_COL) &&
					(prims.elementAt(row) instanceof PrimInputMeasure);
			}
		};
		table = new JTable(tableModel);

		String[] speeds = {
			DialogManager.getDialogString("AnimSlow"),
			DialogManager.getDialogString("AnimMed"),
			DialogManager.getDialogString("AnimFast")
		};
		JComboBox speedBox = new JComboBox(speeds);
		speedBox.setEditable(true);   // any speed may be typed in
		table.getColumnModel().getColumn(SPEED_COL)
			.setCellEditor(new DefaultCellEditor(speedBox));

		String[] motions = {
			DialogManager.getDialogString("AnimCont"),
			DialogManager.getDialogString("AnimDisc")
		};
		table.getColumnModel().getColumn(MOTION_COL)
			.setCellEditor(new DefaultCellEditor(new JComboBox(motions)));

		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(360, 120));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("PropPnlAnimSpeed")));
		setLayout(new BorderLayout());
		add("Center", scrollPane);
	}

	public void setStateFromObject(AnimateButton ab) {
		button = ab;
		// A copy, so the panel's row list stays in step with the table even if the button's own
		// list changes while the dialog is open.
		prims = (Vector) ab.getAnimatingPrims().clone();
		// Old rows are dropped first, so loading another button does not append to the previous
		// table.
		tableModel.setRowCount(0);
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			AnimPrimData data = ab.getStoredDataFor(lp);
			// An object with no stored data shows an empty speed, and updateValues then skips it
			// rather than sending a speed.
			String speedStr = (data == null) ? "" : "" + data.getSpeed();
			String motionStr = "";
			if (lp instanceof PrimInputMeasure) {
				if (((PrimInputMeasure) lp).isContinuous())
					motionStr = DialogManager.getDialogString("AnimCont");
				else
					motionStr = DialogManager.getDialogString("AnimDisc");
			}
			tableModel.addRow(new Object[] { lp.getLabelString(), speedStr, motionStr });
		}
	}

	/** hands the speeds and motion types of the table to the button */
	public void updateValues() {
		if (button == null)
			return;
		// Commits a cell that is still being typed into; otherwise its new text would not yet be
		// in the model and would be lost.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			String speedStr = String.valueOf(tableModel.getValueAt(i, SPEED_COL)).trim();
			// Blank speeds are not passed on, so the button keeps whatever it had for that object.
			if (speedStr.length() > 0)
				button.setSpeedForPrim(lp, speedStr);
			// The motion cell's displayed dialog string is passed as it is, that is the text for
			// AnimCont or for AnimDisc.
			if (lp instanceof PrimInputMeasure)
				button.setMotionTypeForPrim(lp,
					String.valueOf(tableModel.getValueAt(i, MOTION_COL)));
		}
	}
}
