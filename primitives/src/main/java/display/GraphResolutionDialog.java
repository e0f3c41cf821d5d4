/*
 * Dialog that sets how many subdivisions a graphed function uses. run loads the function's current
 * resolution into the text field, and okay, by button or Enter, parses it. Whole numbers of 20 or
 * more go to the function and close the dialog; smaller numbers and text that isn't an integer
 * show an error and keep the dialog open.
 */
package display;

import java.awt.Frame;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

import primitives.PrimGraphFunction;

public class GraphResolutionDialog extends OkayDialog {

    /**
     * Holds the last parsed value, even one that was then rejected.
     */
    public int subdiv = 50;
    public JTextField resNumField = new JTextField(4);
    /**
     * Function being edited; set only by run(GeomPanel, PrimGraphFunction).
     */
    public PrimGraphFunction pgf;

    public GraphResolutionDialog() {
        this((Frame) null);
    }

    public GraphResolutionDialog(Frame f) {
        super(f, DialogManager.getDialogString("FuncResTitle"), true);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new JCRowColLayout(1,2));
        JLabel resLabel = new JLabel(DialogManager.getDialogString("FuncResLabel"));
        resNumField.addKeyListener(this);
        centerPanel.add(resLabel);
        centerPanel.add(resNumField);
        setSelectOnFocus(resNumField);
        setInitialFocusComponent(resNumField);
        contentPane.add("Center", centerPanel);
    }

    public void performOkay() {
        try {
            // For example "50" is applied and closes the dialog, "15" shows the too-small error,
            // and "abc" or "2.5" throws NumberFormatException.
            subdiv = Integer.valueOf(resNumField.getText()).intValue();
            // resolutions below 20 are rejected
            if (subdiv >= 20) {
                pgf.setResolution(subdiv);
                setVisible(false);
            }
            else {
                showError(DialogManager.getErrorString("FuncResSmall"));
            }
        } catch (NumberFormatException e) {
            // This happens if input isn't an integer.
            showError(DialogManager.getErrorString("FormatNum"));
        }
    }

    // For hitting enter
    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        event.getKeyChar();
        switch (keyCode) {
            case KeyEvent.VK_ENTER:
                performOkay();
                break;
            default: break;
        }
        // Enter is handled first, then the event goes on to the shared key handling.
        handleKeyEvent(event);
    }

    public void performCancel() {
        setVisible(false);
    }

    public void run(GeomPanel gp, Object data) {
        // Data that isn't a PrimGraphFunction falls back to the plain run, which leaves pgf as it
        // was.
        if ((data != null) && (data instanceof PrimGraphFunction)) {
            run(gp, (PrimGraphFunction) data);
        }
        else run(gp);
    }

    public void run(GeomPanel gp, PrimGraphFunction f) {
        // A null function returns without showing the dialog.
        if (f == null) return;
        pgf = f;
        // The dialog takes the function's own panel, while the panel passed in is the one given to
        // super.run.
        this.gp = f.gp;
        resNumField.setText("" + f.getResolution());
        super.run(gp);
    }

}
