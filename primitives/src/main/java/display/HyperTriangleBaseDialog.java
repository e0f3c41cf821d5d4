/*
 * Modal dialog that collects three triangle angles: alpha, beta and gamma. The constructor loads
 * and waits for an illustration image, then lays out an info text, the image and three entry
 * fields. run resets the fields to 0.0, and okay or Enter calls checkVals, which evaluates each
 * field through the panel's evaluator. It accepts the angles only if each lies strictly between 0
 * and 180 and their sum is below 180. hasValidParams and the three double fields tell the caller
 * whether valid angles were entered and what they are.
 */
package display;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import jclass.JCRowColLayout;

import garveNo.SimpleMath;

public class HyperTriangleBaseDialog extends OkayDialog {

    public static int nameNumber = 1;
    public JTextField alphaField = new JTextField(5);
    public JTextField betaField = new JTextField(5);
    public JTextField gammaField = new JTextField(5);
    public Image triangleImage;

    /**
     * True only after an okay that passed checkVals; run and cancel reset it to false.
     */
    public boolean hasValidParams = false;

    /**
     * Set by checkVals and compared against 180, so they are taken in degrees.
     */
    public double alpha;
    public double beta;
    public double gamma;

    /**
     * 0.0 fails the greater-than-zero check, so the user must replace every default before okay
     * succeeds.
     */
    static final String INIT_VALUE = "0.0";

    public HyperTriangleBaseDialog() {
        this((Frame) null);
    }

    public HyperTriangleBaseDialog(Frame f) {
        super(f, DialogManager.getDialogString("HyperTriangleTitle"), true);
        ImageIcon ii = null;
        // waitForID blocks until the image has loaded; any failure is shown as an error, and the
        // layout continues without the picture if ii stayed null.
        try {
            MediaTracker tracker = new MediaTracker(this);
            // Set up triangle image
                AppletApplicationCoordinator.getEvalGP();
                URL url = AppletApplicationCoordinator.getResource(DialogManager.getMiscString("HyperTriangleGif"));
                ii = new ImageIcon(url);
                triangleImage = ii.getImage();
                tracker.addImage(triangleImage, 0);
                tracker.waitForID(0);
        } catch (Exception e) {
            showError(e.toString());
        }

        JPanel centerPanel = new JPanel();
        centerPanel.setBorder(BorderFactory.createEtchedBorder());
        centerPanel.setLayout(new JCRowColLayout(2,1));

        JPanel equationPanel = new JPanel();
        equationPanel.setBorder(BorderFactory.createEtchedBorder());
        equationPanel.setLayout(new JCRowColLayout(2,1));

        JTextArea textArea = new JTextArea("",5,30);
        textArea.setEditable(false);
        textArea.setFont(DialogManager.getFont("MessageAreaFont"));
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.setText(DialogManager.getDialogString("HyperTriangleBaseInfo"));
        JScrollPane scroller = new JScrollPane(textArea,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        equationPanel.add(scroller);

        // The image label is added only if the icon was created.
        if (ii != null) {
            JLabel triangleLabel = new JLabel(ii);
            equationPanel.add(triangleLabel);
        }
        centerPanel.add(equationPanel);

        JPanel firstRowPanel = new JPanel();
        firstRowPanel.setLayout(new JCRowColLayout(1,3));

        firstRowPanel.add(new JLabel(DialogManager.getDialogString("HyperTriangleAlpha")));
        firstRowPanel.add(alphaField);

        firstRowPanel.add(new JLabel(DialogManager.getDialogString("HyperTriangleBeta")));
        firstRowPanel.add(betaField);

        firstRowPanel.add(new JLabel(DialogManager.getDialogString("HyperTriangleGamma")));
        firstRowPanel.add(gammaField);

        centerPanel.add(firstRowPanel);
        setSelectOnFocus(alphaField);
        setSelectOnFocus(betaField);
        setSelectOnFocus(gammaField);

        setInitialFocusComponent(alphaField);

        contentPane.add("Center", centerPanel);
    }

    // For the okay and cancel buttons
    public void actionPerformed(ActionEvent event) {
        event.getActionCommand();
        if (event.getSource() == okayButton) {
            // A failed check returns with the dialog still open, and checkVals has already shown
            // the error.
            if (!checkVals()) return;
            performOkay();
            hasValidParams = true;
            setVisible(false);
        }
        else if (event.getSource() == cancelButton) {
            performCancel();
            hasValidParams = false;
            setVisible(false);
        }
        else hasValidParams = false;
    }
    // For hitting enter
    public void keyPressed(KeyEvent event) {
        String textStr = "";
        int keyCode = event.getKeyCode();
        event.getKeyChar();
        switch (keyCode) {
            case KeyEvent.VK_ENTER:
                // Enter follows the same path as the okay button: validate, accept, then hide.
                if (!checkVals()) return;
                performOkay();
                hasValidParams = true;
                setVisible(false);
                break;
            default: break;
        }
    }

    public void run(GeomPanel gp) {
        if (gp == null) return;
        this.gp = gp;
        // Fields are reset on every run, so values from an earlier showing are not reused.
        alphaField.setText(INIT_VALUE);
        betaField.setText(INIT_VALUE);
        gammaField.setText(INIT_VALUE);
        hasValidParams = false;
        super.run(gp);
     }

    public boolean checkVals() {
        // Fields are evaluated as expressions, and the NaN test below is what rejects text that
        // does not evaluate to a real number.
        alpha = SimpleMath.realVal(gp.getEvaluator().evaluate(alphaField.getText()));
        beta = SimpleMath.realVal(gp.getEvaluator().evaluate(betaField.getText()));
        gamma = SimpleMath.realVal(gp.getEvaluator().evaluate(gammaField.getText()));
        // Checks run in this order: invalid number, then any angle of 0 or less, then any angle of
        // 180 or more, then the sum. Only the first failure is reported.
        if (Double.isNaN(alpha) || Double.isNaN(beta) || Double.isNaN(gamma)) {
            showError(DialogManager.getErrorString("InvalidNum"));
            hasValidParams = false;
            return false;
        }
        if ((alpha <= 0) || (beta <= 0) || (gamma <= 0)) {
            showError(DialogManager.getErrorString("HyperAngleLessZero"));
            hasValidParams = false;
            return false;
        }
        if ((alpha >= 180) || (beta >= 180) || (gamma >= 180)) {
            showError(DialogManager.getErrorString("HyperAngleGreaterPi"));
            hasValidParams = false;
            return false;
        }
        double anglesum = alpha + beta + gamma;
        // For example 60, 60 and 60 sum to 180 and are rejected, while 50, 60 and 60 sum to 170
        // and are accepted.
        if (anglesum >= 180) {
            showError(DialogManager.getErrorString("HyperAngleSum"));
            hasValidParams = false;
            return false;
        }
        hasValidParams = true;
        return true;
    }

}
