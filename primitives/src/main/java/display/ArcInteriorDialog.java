/*
 * Modal dialog for choosing whether an arc's interior is drawn as a chord or a sector. The choice
 * lives in the public type field, which starts as CHORD and is set by each check box's action
 * listener. Both boxes share one ButtonGroup, so only one is ever selected, and both send key
 * events to the dialog itself.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

public class ArcInteriorDialog extends OkayDialog   {
	
    public static final int CHORD = 0;
    public static final int SECTOR = 1;
    
    /**
     * Holds CHORD (0) or SECTOR (1). setSelected fires no ActionEvent, so this starting value must
     * match the box preselected below; only user clicks change it.
     */
    public int type;

    public JCheckBox chordCheck;
    public JCheckBox sectorCheck;
    public ButtonGroup arcInteriorGroup = new ButtonGroup();

    public ArcInteriorDialog() { this(null); }

    public ArcInteriorDialog(Frame f) {
	   super(f, DialogManager.getDialogString("ArcInteriorTitle"), true);
	   type = CHORD;
	
	   JPanel centerPanel = new JPanel();
	   centerPanel.setLayout(new JCRowColLayout(2, 1));
	
	   chordCheck = new JCheckBox(DialogManager.getDialogString("ArcInteriorChord"));
	   sectorCheck = new JCheckBox(DialogManager.getDialogString("ArcInteriorSector"));
	
	   chordCheck.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent e) { 
	       	type = CHORD; } });
	
	   sectorCheck.addActionListener(new ActionListener() {
	       public void actionPerformed(ActionEvent e) { 
	       	type = SECTOR; } });
	
	   chordCheck.setSelected(true);
	   sectorCheck.setSelected(false);
	
	   arcInteriorGroup.add(chordCheck);
	   arcInteriorGroup.add(sectorCheck);
	
	   centerPanel.add(chordCheck);
	   centerPanel.add(sectorCheck);
	
	   chordCheck.addKeyListener(this);
	   sectorCheck.addKeyListener(this);

	   contentPane.add("Center", centerPanel);
    }
}
