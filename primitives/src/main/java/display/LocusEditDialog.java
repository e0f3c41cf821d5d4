package display;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

import primitives.LabeledPrimitive;
import primitives.PrimLocus;

/** ------- LocusEditDialog ------- 
 * The LocusEditDialog provides a panel for entering the number 
 * of sample points on the GeomPanel for a selected locus.  The locus
 * argument must be specified at run time.
 */

public class LocusEditDialog extends OkayDialog {
   public JTextField sampleNumField = new JTextField(4);
   public PrimLocus locus = null;

   /** Constructor. */
	  public LocusEditDialog() {
	  	this((Frame) null);
	  }
	  
	  public LocusEditDialog(Frame f) {
		super (f, DialogManager.getDialogString("LocusEditTitle"), true);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new JCRowColLayout(1,2));
				
		JLabel entryLabel = new JLabel(DialogManager.getDialogString("LocusEditNumSamples"));
		centerPanel.add(entryLabel);
		centerPanel.add(sampleNumField);
		
		sampleNumField.addKeyListener(this);
		
		setSelectOnFocus(sampleNumField);
		setInitialFocusComponent(sampleNumField);
		contentPane.add("Center", centerPanel);
	}
   
   /** On an okay to the dialog the new number of samples is set for the locus.
   */
   
   @Override
   public void performOkay() {
   	  // An invalid count leaves the locus unchanged; checkNum has already shown the error.
   	  if (checkNum(sampleNumField.getText()) == false) return;
      // The locus is given the field's text, not the number parsed by checkNum.
      locus.setNumSamples(sampleNumField.getText());
	}
   
   @Override
   public void run(GeomPanel gp, Object data) {
         // Any other data shows the dialog without setting the locus it edits.
         if ((data != null) && (data instanceof PrimLocus))
         	run(gp, (PrimLocus) data);
         else
         	run(gp);
	}
   
	public void run(GeomPanel gp, PrimLocus locus) {
       // Without a locus nothing is shown. The gp argument is not used: the dialog runs on the
       // locus's own panel.
       if (locus == null) return;
       this.locus = locus;
       super.run(locus.gp);
	
	}
	
	/**
	 * Only a PrimLocus opens the dialog; any other primitive is ignored.
	 */
	public void run(LabeledPrimitive lp) {
		if (lp instanceof PrimLocus) {
		run((GeomPanel) null, (PrimLocus) lp); return; }
	}

	@Override
	public void freeComponents() { locus = null; }
		
	@Override
	public void freeGeomFrameRefs() {
		super.freeGeomFrameRefs();
		locus = null;
	}
	
   /**
    * Accepts whole numbers of 1 or more. "0" or "-3" give the Sample error; "2.5", "" or a number
    * too large for an int give the FormatNum error.
    */
   public boolean checkNum(String str) {
		try {
		  	int num = Integer.parseInt(str);
			if (num < 1 ) {
      			showError (DialogManager.getErrorString("Sample"));
      			return false;
			}
		} catch (NumberFormatException e) {
      		showError (DialogManager.getErrorString("FormatNum"));
      		return false;
		}
		
		return true;
	}

} 	// End of LocusEditDialog class
