/*
 * A modal dialog that builds a compound transform from the transforms currently on the canvas. One
 * of the run methods must be called first: it stores the GeomPanel and fills the left list with
 * distinct PrimTransforms from gp.canvas.prim_vector. Each selection in that list appends the
 * transform to selectedTransforms and its label to the right list. The three exclusive check boxes
 * set transformType. OK or Enter then settles a name, updates an existing compound transform of
 * that name through gp.transformMaster or rejects a name used by a non-compound transform, and
 * finishes with performOkay.
 */
package display;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;
import primitives.PrimCompoundTransform;
import primitives.PrimTransform;

import transform.CompoundTransform;

public class
CompoundTransformDialog extends OkayDialog {
	// for transform creation type
	public final static int	DETERMINISTIC	= 0;

	public final static int	RANDOM		= 1;

	public final static int	IFS_REPLACE	= 2;

	/**
	 * Static counter shared by every instance, used to number default names: the first blank name
	 * becomes the UnamedXfrm dialog string followed by 1, the next by 2, and so on.
	 */
	public static int	nameNumber		= 1;

	/**
	 * transformList shows the candidate transforms, and selectedList shows the chosen ones in the
	 * order they were picked.
	 */
	public JList			transformList, selectedList;

	public JTextField	nameField		= new JTextField(20);

	public JCheckBox		randomCheck, deterministicCheck,
				IFSreplacementCheck;

	public JButton		clearButton;

	public DefaultListModel	transformModel	= new DefaultListModel();

	public DefaultListModel	selectModel		= new DefaultListModel();

	public ButtonGroup		typeGroup		= new ButtonGroup();

	/**
	 * Parallel to transformModel, so element i is the transform behind row i of transformList;
	 * addToTransformVector relies on this index match.
	 */
	public Vector currentTransforms     = new Vector();

	/**
	 * Parallel to selectModel; this is the ordered list passed to transformMaster when a compound
	 * transform is updated.
	 */
	public Vector selectedTransforms   = new Vector();

	public String			nameStr;

	public int			transformType	= CompoundTransformDialog.DETERMINISTIC;

	public CompoundTransformDialog() {
		this((Frame) null);
	}

	public CompoundTransformDialog(Frame f) {
		super(f, DialogManager.getDialogString("CmpdTransformTitle"), true);
		JPanel centerPanel = new JPanel();
		JLabel label1 = new JLabel(DialogManager.getDialogString("CmpdDefinedList"));
		transformList = new JList();
		// Mode 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedIndex gives the one clicked
		// row.
		transformList.setSelectionMode(0);
		transformList.setModel(transformModel);
		transformList.setVisibleRowCount(10);
		// Adjusting events are skipped, so a drag or click sequence appends the transform only
		// once, when the selection settles.
		transformList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting())
					addToTransformVector();
			}
		});
		
		JLabel label2 = new JLabel(DialogManager.getDialogString("CmpdCompoundList"));
		selectedList = new JList();
		selectedList.setSelectionMode(0);
		selectedList.setModel(selectModel);
		selectedList.setVisibleRowCount(10);

		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setViewportView(transformList);
		JScrollPane jScrollPane2 = new JScrollPane();
		jScrollPane2.setViewportView(selectedList);
		JLabel nameLabel = new JLabel(DialogManager.getDialogString("CmpdTransformName"));
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout());
		deterministicCheck = new JCheckBox(DialogManager.getDialogString("CmpdDeterministic"));
		randomCheck = new JCheckBox(DialogManager.getDialogString("CmpdRandom"));
		IFSreplacementCheck = new JCheckBox(DialogManager.getDialogString("CmpdIfs"));

		deterministicCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				transformType = DETERMINISTIC;
			}
		});

		randomCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				transformType = RANDOM;
			}

		});

		IFSreplacementCheck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				transformType = IFS_REPLACE;
			}

		});

		// Deterministic starts selected, matching the initial transformType value.
		deterministicCheck.setSelected(true);
		randomCheck.setSelected(false);
		IFSreplacementCheck.setSelected(false);

		// The ButtonGroup makes the three check boxes act as mutually exclusive options; clear()
		// and run() select one through the group's models.
		typeGroup.add(deterministicCheck);
		typeGroup.add(randomCheck);
		typeGroup.add(IFSreplacementCheck);

		JPanel checkBoxPanel = new JPanel();
		checkBoxPanel.setBorder(BorderFactory.createEtchedBorder());
		checkBoxPanel.setLayout(new GridLayout(0, 1));
		checkBoxPanel.add(deterministicCheck);
		checkBoxPanel.add(randomCheck);
		checkBoxPanel.add(IFSreplacementCheck);
		bottomPanel.add(checkBoxPanel);

		// The two scrolling lists sit side by side under their labels, with the name row below
		// them and the check-box panel at the bottom.
		GroupLayout layout = new GroupLayout(centerPanel);
		centerPanel.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(
					layout
						.createSequentialGroup()
						.add(28, 28, 28).add(label1,
																	 GroupLayout.DEFAULT_SIZE,
																	 126,
																	 Short.MAX_VALUE).add(
															 39, 39, 39).add(label2,
																							 GroupLayout.DEFAULT_SIZE,
																							 GroupLayout.DEFAULT_SIZE,
																							 Short.MAX_VALUE).add(31, 31, 31)).add(
								GroupLayout.TRAILING,
								layout
									.createSequentialGroup()
									.addContainerGap(43, Short.MAX_VALUE).add(bottomPanel,
																														GroupLayout.DEFAULT_SIZE,
																														GroupLayout.DEFAULT_SIZE,
																														GroupLayout.DEFAULT_SIZE).add(66, 66, 66)).add(
				layout
					.createSequentialGroup()
					.addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING)
							.add(
			GroupLayout.LEADING,
					layout
							.createSequentialGroup().add(nameLabel).addPreferredGap(
							LayoutStyle.RELATED).add(nameField))
			.add(
			GroupLayout.LEADING,
			layout
				.createSequentialGroup()
				.add(jScrollPane1, GroupLayout.DEFAULT_SIZE,
								 159, Short.MAX_VALUE)
				.add(14, 14, 14)
				.add(jScrollPane2, GroupLayout.DEFAULT_SIZE,
								 159, Short.MAX_VALUE)
				.addContainerGap(20, Short.MAX_VALUE)))));
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(
					layout
						.createSequentialGroup()
						.addContainerGap().add(layout.createParallelGroup(GroupLayout.BASELINE)
										.add(label1, GroupLayout.PREFERRED_SIZE, 15,
												 GroupLayout.PREFERRED_SIZE)
										.add(label2)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING)
									.add(jScrollPane1, GroupLayout.DEFAULT_SIZE,
														 161, Short.MAX_VALUE)
									.add(jScrollPane2, GroupLayout.DEFAULT_SIZE,
														 161, Short.MAX_VALUE)).add(17, 17, 17).add(layout.createParallelGroup(GroupLayout.BASELINE)
												.add(nameLabel).add(nameField,
																						GroupLayout.PREFERRED_SIZE,
																						GroupLayout.DEFAULT_SIZE,
																						GroupLayout.PREFERRED_SIZE)).add(11, 11, 11).add(bottomPanel,
																			 GroupLayout.DEFAULT_SIZE,
																			 GroupLayout.DEFAULT_SIZE,
																			 GroupLayout.DEFAULT_SIZE).addPreferredGap(LayoutStyle.RELATED)));
		transformType = DETERMINISTIC;
		clearButton = new JButton(DialogManager.getDialogString("CmpdTransformClear"));
		// The Clear button reports to this dialog's actionPerformed and keyPressed, the same
		// handlers that serve OK and Cancel.
		clearButton.addActionListener(this);
		clearButton.addKeyListener(this);
		clearButton.setFont(DialogManager.getFont("DialogFont"));
		bottomButtonsPanel.add(clearButton);
		setSelectOnFocus(nameField);
		contentPane.add("Center", centerPanel);
	}

	/**
	 * OK and Enter run the same sequence: a blank name gets a numbered default, a name held by a
	 * non-compound transform shows an error and keeps the dialog open, and a compound name is
	 * updated in place. In that update case the selection is cleared before performOkay runs.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource() == okayButton) {
			nameStr = nameField.getText();
			if (nameStr.length() == 0) {
				nameStr = (DialogManager.getDialogString("UnamedXfrm") +
									 nameNumber);
				nameNumber++;
			}
			// A name not in use at all skips this block and goes straight to performOkay with the
			// current selection and type.
			if (nameInUse(nameStr)) {
				if (!nameCmpd(nameStr)) {
					showError(DialogManager.getErrorString("CmpdTransfName"));
					return;
				}
				else {
					gp.transformMaster.updatePrimCompoundTransformWithName(nameStr,
							transformType, selectedTransforms);
					clear();
				}
			}
			// The name field is emptied so the next run starts blank unless run(gp, pct) fills it.
			nameField.setText("");
			performOkay();
			setVisible(false);
		}
		else if (event.getSource() == cancelButton) {
			// Cancel resets the name, selection and type before performCancel, so nothing from
			// this session carries into the next one.
			nameStr = "";
			nameField.setText("");
			clear();
			performCancel();
			setVisible(false);
		}
		else if (event.getSource() == clearButton) {
			clear();
		}
	}

	/**
	 * Enter repeats the OK logic. Every key, Enter included unless the name error returned early,
	 * is then passed to handleKeyEvent.
	 */
	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		char keyChar = event.getKeyChar();
		switch (keyCode) {
			case KeyEvent.VK_ENTER:
				nameStr = nameField.getText();
				if (nameStr.length() == 0) {
					nameStr = (DialogManager.getDialogString("UnamedXfrm") +
										 nameNumber);
					nameNumber++;
				}
				if (nameInUse(nameStr)) {
					if (!nameCmpd(nameStr)) {
						showError(DialogManager.getErrorString("CmpdTransfName"));
						return;
					}
					else {
						gp.transformMaster.updatePrimCompoundTransformWithName(
							nameStr, transformType, selectedTransforms);
						clear();
					}
				}
				nameField.setText("");
				performOkay();
				setVisible(false);
		}
		handleKeyEvent(event);
	}

	/**
	 * True when the transform master knows any transform, compound or not, under this name.
	 */
	public boolean nameInUse(String name) {
		if (gp.transformMaster.getTransformForName(name) != null) return true;
		return false;
	}

	/**
	 * True only when the name belongs to a compound transform, which is the one case where OK may
	 * update an existing entry.
	 */
	public boolean nameCmpd(String name) {
		if (gp.transformMaster.getCompoundTransformForName(name) != null) return true;
		return false;
	}

	/**
	 * Appends the transform behind the selected row, so picking transforms one after another
	 * builds the compound sequence in that order. When clear() empties the selection it fires an
	 * event with index -1, which returns here without adding anything.
	 */
	public void addToTransformVector() {
		int index = transformList.getSelectedIndex();
		if (index < 0)
			return;
		selectedTransforms.addElement(currentTransforms.elementAt(index));
		selectModel.addElement(transformList.getSelectedValue());
	}

	/**
	 * Rebuilds the candidate list from the canvas and clears the current selection. It does
	 * nothing without a panel, and leaves both lists empty when the canvas has no primitive
	 * vector.
	 */
	public void setcurrentTransformVector() {
		if (gp == null)
			return;
		transformModel.removeAllElements();
		clear();
		currentTransforms.removeAllElements();
		if (gp.canvas.prim_vector == null)
			return;
		LabeledPrimitive lp;
		for (int i = 0; i < gp.canvas.prim_vector.size(); i++) {
			lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i);
			// Only PrimTransforms are listed, and one that matches a transform already listed is
			// skipped; two canvas transforms whose matches() agree therefore give a single row.
			if (lp != null && lp instanceof PrimTransform &&
					!inCurrentTransforms((PrimTransform)lp, currentTransforms)) {
				currentTransforms.addElement(lp);
				transformModel.addElement(lp.userFriendlyString());
			}
		}
		// An empty index array leaves no row selected, so no stale selection appends a transform.
		int selIndices[] = new int[0];
		transformList.setSelectedIndices(selIndices);
	}

	/**
	 * Used when editing: the candidate list is rebuilt first, which also clears the selection, and
	 * then each PrimTransform of the existing compound is placed straight into the selected list
	 * without firing the list listener. Null and non-transform entries are skipped.
	 */
	public void setcurrentTransformVectorAndSelectedVector(Vector transforms) {
		setcurrentTransformVector(); // sets up transform list
		LabeledPrimitive lp;
		for (int i = 0; i < transforms.size(); i++) {
			lp = (LabeledPrimitive)transforms.elementAt(i);
			if (lp != null && lp instanceof PrimTransform) {
				selectedTransforms.addElement(lp);  // gets added to selected list
				selectModel.addElement(lp.userFriendlyString()); // append without a click
			}
		}
	}

	/**
	 * Resets only the chosen sequence and the type to deterministic; the candidate list stays as
	 * it is.
	 */
	public void clear() {
		selectedTransforms.removeAllElements();
		selectModel.removeAllElements();
		transformList.clearSelection();
		transformType = DETERMINISTIC;
		typeGroup.setSelected(deterministicCheck.getModel(), true);
	}

	public void freeComponents() {
		selectedTransforms.removeAllElements();
		currentTransforms.removeAllElements();
		selectModel.removeAllElements();
		transformList.clearSelection();
	}

	public void freeGeomFrameRefs() {
		super.freeGeomFrameRefs();
		freeComponents();
	}

	/**
	 * Starts a fresh session: deterministic type, a freshly built candidate list, and the dialog
	 * brought to the front after the base run.
	 */
	public void run(GeomPanel gp) {
		if (gp == null) return;
		this.gp = gp;
		transformType = DETERMINISTIC;
		typeGroup.setSelected(deterministicCheck.getModel(), true);
		setcurrentTransformVector();
		super.run(gp);
		toFront();
	}

	/**
	 * A PrimCompoundTransform as data opens the dialog for editing; any other data, null included,
	 * starts a new compound.
	 */
	public void run(GeomPanel gp, Object data) {
		if (data != null && data instanceof PrimCompoundTransform) {
			run(gp, (PrimCompoundTransform)data);
		}
		else {
			run(gp);
		}
	}

	/**
	 * Prefills the dialog from an existing compound. The IFS-replacement flag takes precedence;
	 * otherwise a non-empty probability list means random, and anything else means deterministic.
	 * The stored name goes into the name field so OK updates that same entry.
	 */
	public void run(GeomPanel gp, PrimCompoundTransform pct) {
		if (gp == null) return;
		this.gp = gp;

		CompoundTransform ct = (CompoundTransform)pct.transform;
		setcurrentTransformVectorAndSelectedVector(ct.primTransforms); // sets up transform list
		if (ct.isIFSreplacementTransform) {
			transformType = IFS_REPLACE;
			typeGroup.setSelected(IFSreplacementCheck.getModel(), true);
		}
		else if (ct.transformProbs != null && ct.transformProbs.size() > 0) {
			transformType = RANDOM;
			typeGroup.setSelected(randomCheck.getModel(), true);
		}
		else {
			transformType = DETERMINISTIC;
			typeGroup.setSelected(deterministicCheck.getModel(), true);
		}
		nameField.setText(ct.nameStr);
		super.run(gp);
	}

	/**
	 * Reports whether a different object in curTransfs matches matchTransf through matches(). The
	 * object itself never counts as a match, so only lookalikes are detected.
	 */
	public static boolean inCurrentTransforms(PrimTransform matchTransf,
			Vector curTransfs) {
		PrimTransform t;
		for (int i = 0; i < curTransfs.size(); i++) {
			t = (PrimTransform)curTransfs.elementAt(i);
			if (t != matchTransf && t.matches(matchTransf))
				return true;
		}
		return false;
	}

}
