package display;

import display.propertyPanels.PropertyFunctionGraphPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jclass.JCRowColLayout;

import primitives.PrimGraphFunction;

/**
 * The fields for a function: name, expression, domain and (in the
 * properties dialog) resolution.  Inside the FunctionDialog it also shows
 * the list of defined functions and the function type (y = f(x), polar
 * r = f(t) or parametric (x(t), y(t))); inside the
 * PropertyFunctionGraphPanel the type of the edited function is fixed.
 */
public class FunctionDialogPanel extends JPanel {

	public JTextField fNameField = new JTextField(10);
	public JTextField exprField = new JTextField(25);
	public JTextField varMinField = new JTextField(8);
	public JTextField varMaxField = new JTextField(8);
	public JTextField resolutionField = new JTextField(5);
	public JLabel funcVarInputLabel =
		new JLabel(DialogManager.getDialogString("FuncInputXY"));

	public JCheckBox xyCheck =
		new JCheckBox(DialogManager.getDialogString("FuncTypeXY"));
	public JCheckBox polarCheck =
		new JCheckBox(DialogManager.getDialogString("FuncTypePolar"));
	public JCheckBox parametricCheck =
		new JCheckBox(DialogManager.getDialogString("FuncTypeParam"));

	/** names shown in the function list; the last entry is "new function" */
	public DefaultListModel listModel = new DefaultListModel();
	/** the functions of the list, in the same order */
	public Vector functions = new Vector();

	private JList functionList;
	/**
	 * Stays null in the properties-dialog variant, which never builds the list or the type checks
	 * that use it.
	 */
	private FunctionDialog fd = null;

	/** the panel inside the FunctionDialog: list, type and fields */
	public FunctionDialogPanel(FunctionDialog fd) {
		// Must be set before makeTypePanel, because selecting xyCheck there already calls
		// fd.setType.
		this.fd = fd;
		setLayout(new BorderLayout());
		add("North", makeListPanel());
		add("Center", makeFieldPanel(fd, false));
		add("South", makeTypePanel());
	}

	/** the panel inside the properties dialog: fields and resolution only */
	public FunctionDialogPanel(PropertyFunctionGraphPanel pfgp) {
		// No list and no type group here, so functionList stays null and selectType only sets the
		// checks without telling any dialog.
		setLayout(new BorderLayout());
		add("Center", makeFieldPanel(pfgp, true));
	}

	private JPanel makeListPanel() {
		functionList = new JList(listModel);
		functionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		functionList.setVisibleRowCount(5);
		functionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waits until the selection settles, so one pick makes one editFunction call.
				if (!e.getValueIsAdjusting())
					showSelectedFunction();
			}
		});
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("FuncListLabel")));
		listPanel.add("Center", new JScrollPane(functionList));
		return listPanel;
	}

	private JPanel makeFieldPanel(KeyListener keyListener, boolean withResolution) {
		// Two columns, a label and its field per row; the resolution row makes it five rows.
		int rows = withResolution ? 5 : 4;
		JPanel fieldPanel = new JPanel(new JCRowColLayout(rows, 2));
		fieldPanel.add(new JLabel(DialogManager.getDialogString("FuncNameLabel")));
		fieldPanel.add(fNameField);
		fieldPanel.add(funcVarInputLabel);
		fieldPanel.add(exprField);
		fieldPanel.add(new JLabel(DialogManager.getDialogString("FuncDomainMin")));
		fieldPanel.add(varMinField);
		fieldPanel.add(new JLabel(DialogManager.getDialogString("FuncDomainMax")));
		fieldPanel.add(varMaxField);
		if (withResolution) {
			fieldPanel.add(new JLabel(DialogManager.getDialogString("FuncResLabel")));
			fieldPanel.add(resolutionField);
			// The owner (FunctionDialog or PropertyFunctionGraphPanel) gets the key events of
			// every field.
			resolutionField.addKeyListener(keyListener);
		}
		fNameField.addKeyListener(keyListener);
		exprField.addKeyListener(keyListener);
		varMinField.addKeyListener(keyListener);
		varMaxField.addKeyListener(keyListener);
		return fieldPanel;
	}

	private JPanel makeTypePanel() {
		// The group makes the three checks exclusive, so only one type is ever checked.
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(xyCheck);
		typeGroup.add(polarCheck);
		typeGroup.add(parametricCheck);
		ItemListener typeListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Deselecting the old box also fires an item event; only the newly selected box
				// acts, so setType runs once per change.
				if (e.getStateChange() == ItemEvent.SELECTED)
					setTypeFromChecks();
			}
		};
		xyCheck.addItemListener(typeListener);
		polarCheck.addItemListener(typeListener);
		parametricCheck.addItemListener(typeListener);
		// This fires the listener at once, setting the dialog's type to XY and the XY prompt.
		xyCheck.setSelected(true);

		JPanel typePanel = new JPanel(new FlowLayout());
		typePanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("FuncTypeLabel")));
		typePanel.add(xyCheck);
		typePanel.add(polarCheck);
		typePanel.add(parametricCheck);
		return typePanel;
	}

	/** checks the box of the given type (FunctionDialog.XY, POLAR or PARAMETRIC);
	 *  its listener gives the type to the dialog */
	public void selectType(int type) {
		// Any other value falls back to XY.
		if (type == FunctionDialog.POLAR)
			polarCheck.setSelected(true);
		else if (type == FunctionDialog.PARAMETRIC)
			parametricCheck.setSelected(true);
		else
			xyCheck.setSelected(true);
	}

	/** tells the dialog the chosen type and shows the matching prompt */
	private void setTypeFromChecks() {
		if (polarCheck.isSelected()) {
			fd.setType(FunctionDialog.POLAR);
			funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputPolar"));
		}
		else if (parametricCheck.isSelected()) {
			fd.setType(FunctionDialog.PARAMETRIC);
			funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputParam"));
		}
		else {
			fd.setType(FunctionDialog.XY);
			funcVarInputLabel.setText(DialogManager.getDialogString("FuncInputXY"));
		}
	}

	/** a function picked in the list is shown for editing; the last
	 *  entry ("new function") clears the fields */
	private void showSelectedFunction() {
		// The index is -1 when the selection is cleared.
		int index = functionList.getSelectedIndex();
		if (index < 0)
			return;
		// listModel holds one entry more than functions; the index equal to functions.size() is
		// "new function" and clears the fields.
		if (index < functions.size())
			fd.editFunction((PrimGraphFunction) functions.elementAt(index));
		else
			fd.resetInputVals();
	}
}
