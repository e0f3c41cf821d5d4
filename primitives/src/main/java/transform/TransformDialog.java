/*
 * Modal dialog that collects numeric parameters for a dilation, a rotation or a translation,
 * showing one or two labelled text fields depending on type. On OK, each field is evaluated as an
 * expression through gp's evaluator and reduced to a real number. If no result is NaN, the values
 * are passed to ConstructManager for that kind of transform. hasValidValues tells the caller
 * whether values were stored. An invalid number shows an error and keeps the dialog open.
 */
package transform;

import display.ConstructManager;
import display.DialogManager;
import display.OkayDialog;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

import garveNo.SimpleMath;

public class TransformDialog extends OkayDialog  {

	/**
	 * Any type other than DILATE or ROTATE gets the translate layout. However, performOkay stores
	 * values only for TRANSLATE itself.
	 */
	public static final int DILATE = 0;
	public static final int ROTATE = 1;
	public static final int TRANSLATE = 2;
	
	public int type;
	public boolean hasValidValues = false;
	
	public JTextField entry1Field = new JTextField(8);
	public JTextField entry2Field = new JTextField(8);
	
	public TransformDialog(int type) {
		// A null Frame gives the dialog no owner window.
		this((Frame)null, type);
	}

	
	public TransformDialog(Frame frame, int type) {
		
		// The modal dialog starts with an empty title, which each branch below replaces with a
		// localized one.
		super(frame, "", true);
		this.type = type;
		JPanel centerPanel = new JPanel();
		entry1Field.addKeyListener(this);
		entry2Field.addKeyListener(this);
		
		if (type == DILATE) {
			JLabel entry1Label = new JLabel(DialogManager.getDialogString("DilateDialogNum"));
			JLabel entry2Label = new JLabel(DialogManager.getDialogString("DilateDialogDenom"));
		    centerPanel.setLayout(new JCRowColLayout(2,2));
		    centerPanel.add(entry1Label);
		    centerPanel.add(entry1Field);
		    centerPanel.add(entry2Label);
		    centerPanel.add(entry2Field);
		    setTitle( DialogManager.getDialogString("DilateDialogLabel"));
		}
		
		else if (type == ROTATE) {
			JLabel entryLabel = new JLabel(DialogManager.getDialogString("RotateDialogAngle"));
		    centerPanel.setLayout(new JCRowColLayout(1,2));
		    centerPanel.add(entryLabel);
		    centerPanel.add(entry1Field);
		    setTitle( DialogManager.getDialogString("RotateDialogLabel"));
		}
		
		else {
			JLabel entry1Label = new JLabel(DialogManager.getDialogString("TranslateDialogMag"));
			JLabel entry2Label = new JLabel(DialogManager.getDialogString("TranslateDialogDir"));
		    centerPanel.setLayout(new JCRowColLayout(2,2));
		    centerPanel.add(entry1Label);
		    centerPanel.add(entry1Field);
		    centerPanel.add(entry2Label);
		    centerPanel.add(entry2Field);
		    setTitle( DialogManager.getDialogString("TranslateDialogLabel"));
		}
		
		setSelectOnFocus(entry1Field);
		setSelectOnFocus(entry2Field);
		setInitialFocusComponent(entry1Field);
	    
	    contentPane.add("Center", centerPanel);
	}
	
	@Override
	public void performOkay() {
		// The close flag is set first, so the early returns on an empty field close the dialog
		// without touching hasValidValues.
		okayToClose = true;
		if (type == DILATE) {
			if (entry1Field.getText() == null || "".equals(entry1Field.getText())) {
				return;
			}
			if (entry2Field.getText() == null || "".equals(entry2Field.getText())) {
				return;
			}
			// Each field may hold an expression rather than a literal. SimpleMath.realVal reduces
			// the result to a double, and NaN marks input that could not be used.
			double n = SimpleMath.realVal(gp.getEvaluator().evaluate(entry1Field.getText()));
			double d = SimpleMath.realVal(gp.getEvaluator().evaluate(entry2Field.getText()));
			if (Double.isNaN(n) || Double.isNaN(d)) {
				this.showError( DialogManager.getErrorString("InvalidNum") );
				hasValidValues = false;
				// Clearing the flag keeps the dialog open so the user can correct the entry.
				okayToClose = false;
				return; 
			}
			Double num = new Double(n);
			Double denom = new Double(d);
			ConstructManager.setDilateCustomValues(gp, num, denom);
	        hasValidValues = true;
		}
		else if (type == ROTATE) {
			if (entry1Field.getText() == null || "".equals(entry1Field.getText())) {
				return;
			}
			double a = SimpleMath.realVal(gp.getEvaluator().evaluate(entry1Field.getText()));
			if (Double.isNaN(a) ) {
				this.showError( DialogManager.getErrorString("InvalidNum") );
				hasValidValues = false;
				okayToClose = false;
				return; 
			}
			Double angle = new Double(a);
			ConstructManager.setRotateCustomValues(gp, angle);
			hasValidValues = true;
		}
		else if (type == TRANSLATE) {
			if (entry1Field.getText() == null || "".equals(entry1Field.getText())) {
				return;
			}
			if (entry2Field.getText() == null || "".equals(entry2Field.getText())) {
				return;
			}
			// Following the field labels, the first value is the magnitude and the second the
			// direction.
			double m = SimpleMath.realVal(gp.getEvaluator().evaluate(entry1Field.getText()));
			double dd = SimpleMath.realVal(gp.getEvaluator().evaluate(entry2Field.getText()));
			if (Double.isNaN(m) || Double.isNaN(dd)) {
				this.showError( DialogManager.getErrorString("InvalidNum") );
				hasValidValues = false;
				okayToClose = false;
				return; 
			}
			Double mag = new Double(m);
			Double dir = new Double(dd);
			ConstructManager.setTranslateCustomValues(gp, mag, dir);
	        hasValidValues = true;
		}
	}

	@Override
	public void performCancel() {
		// Cancel closes the dialog and reports that no values were stored.
		hasValidValues = false;
		okayToClose = true;
	}

}
