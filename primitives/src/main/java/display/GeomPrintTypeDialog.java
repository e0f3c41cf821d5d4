/*
 * Dialog that asks whether to print the whole frame or only the canvas. The two check boxes share
 * a ButtonGroup, so only one can be selected, and each one's listener writes its constant into
 * type. The caller reads type and returnedOkay after the dialog closes.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclass.JCRowColLayout;

public class GeomPrintTypeDialog extends OkayDialog {

    public static final int FRAME = 0;
    public static final int CANVAS = 1;

    /**
     * The initializer gives CANVAS, but the constructor sets FRAME, and the value stays as chosen
     * between showings.
     */
    public int type = CANVAS;
    
    public JCheckBox frameCheck, canvasCheck;
    public ButtonGroup typeGroup = new ButtonGroup();
    
    public boolean returnedOkay = false;

    public GeomPrintTypeDialog() {
        this((Frame) null);
    }

    public GeomPrintTypeDialog(Frame f) {
        super(f, DialogManager.getDialogString("PrintTypeTitle"), true);
        // Matches frameCheck being selected below, so type and the visible selection agree before
        // any click.
        type = FRAME; // initial default

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new JCRowColLayout(2,1));
        frameCheck = new JCheckBox(DialogManager.getDialogString("PrintTypeFrame"));
        canvasCheck = new JCheckBox(DialogManager.getDialogString("PrintTypeCanvas"));
        frameCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                type = FRAME;
            }
        });
        canvasCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                type = CANVAS;
            }
        });
        typeGroup.add(frameCheck);
        typeGroup.add(canvasCheck);
        frameCheck.setSelected(true);
        canvasCheck.setSelected(false);
        centerPanel.add(frameCheck);
        centerPanel.add(canvasCheck);
        // Key events from both boxes go to the dialog, which handles keyboard okay and cancel.
        frameCheck.addKeyListener(this);
        canvasCheck.addKeyListener(this);
        
        contentPane.add("Center", centerPanel);
    }

    public void performCancel() {
        returnedOkay = false;
    }
    
    /**
     * Only records the choice; callers check returnedOkay to tell okay from cancel.
     */
    public void performOkay() {
        returnedOkay = true;
    }
}
