/*
 * Modal dialog that adds an arrow to a segment. run(PrimSegment) stores the segment, labels the
 * two check boxes with its endpoints and shows the dialog over the segment's panel. performOkay
 * then passes that panel, the segment and the chosen direction to Arrow.construct. The generic run
 * overloads send a PrimSegment down that path and ignore any other primitive; non-primitive data
 * just shows the dialog.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

import primitives.Arrow;
import primitives.LabeledPrimitive;
import primitives.PrimSegment;

public class ArrowDialog extends OkayDialog   {
    
    /**
     * Only the listeners change this, because setSelected fires no ActionEvent, so it starts true
     * to match the preselected in-order box.
     */
    public boolean segOrder;  // true for in order, false for reversed
    public PrimSegment seg;

    public JCheckBox inOrderCheck, revOrderCheck;
    public ButtonGroup arrowGroup = new ButtonGroup();

    public ArrowDialog() { this(null); }

    public ArrowDialog(Frame f) {
	super(f, DialogManager.getDialogString("ArrowTitle"), true);
	segOrder = true;
	
	JPanel centerPanel = new JPanel();
	centerPanel.setLayout(new JCRowColLayout(2, 1));
	
	// Labels start empty because they depend on the segment; run(PrimSegment) fills them in on
	// each call.
	inOrderCheck = new JCheckBox("");
	revOrderCheck = new JCheckBox("");
	
	inOrderCheck.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) { 
		segOrder = true; } });
	
	revOrderCheck.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) { 
		segOrder = false; } });
	
	arrowGroup.add(inOrderCheck);
	arrowGroup.add(revOrderCheck);
	
	inOrderCheck.setSelected(true);
	revOrderCheck.setSelected(false);
	
	centerPanel.add(inOrderCheck);
	centerPanel.add(revOrderCheck);
	
	inOrderCheck.addKeyListener(this);
	revOrderCheck.addKeyListener(this);
	
	contentPane.add("Center", centerPanel);
    }

    public void performOkay() {
	Arrow.construct(gp, seg, segOrder);
    }

    public void run(PrimSegment seg) {
	if (seg == null) return;
	this.seg = seg;

	// With no first endpoint primitive, the boxes fall back to the generic names end1 and end2;
	// otherwise the labels of both p1 and p2 are read.
	if (seg.p1 == null) {
	    inOrderCheck.setLabel(DialogManager.getDialogString("ArrowEndpt") + "end1");    
	    revOrderCheck.setLabel(DialogManager.getDialogString("ArrowEndpt") + "end2");
	} else {
	    inOrderCheck.setLabel(DialogManager.getDialogString("ArrowEndpt") + 
				  seg.p1.getLabelString());
	    revOrderCheck.setLabel(DialogManager.getDialogString("ArrowEndpt") + 
				   seg.p2.getLabelString());
	}
	// The dialog is shown over the segment's own panel. segOrder and the selected box carry over
	// from the previous run.
	super.run(seg.gp);
    }


    public void run(GeomPanel gp, LabeledPrimitive lp) {

	// what primitives CAN we add arrows to?
			
	if (lp instanceof PrimSegment) {
	    run((PrimSegment)lp);
	    return;
	}
    }

    public void run(GeomPanel gp, Object data) {
	if (data != null && data instanceof LabeledPrimitive)
	    run(gp, (LabeledPrimitive)data);
	else
	    run(gp);
    }

}
