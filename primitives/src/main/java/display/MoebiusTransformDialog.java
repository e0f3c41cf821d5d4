package display;

import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclass.JCRowColLayout;

import garveNo.SimpleMath;

import primitives.PrimMoebiusTransform;

import transform.MoebiusTransform;

/**
 * Defines a Moebius transform of the disk, f(z) = e^(i theta)(z - z0)/(1 - conj(z0) z),
 * by its angle theta (radians), the point z0 it moves to the origin and its name,
 * and applies it to the selection; run with a PrimMoebiusTransform it edits that one
 * (the name of a Moebius transform already defined updates it).
 */
public class MoebiusTransformDialog extends OkayDialog {

	/**
	 * Numbers the generated names; shared by all these dialogs and advanced only when the name
	 * field is blank.
	 */
	public static int nameNumber = 1;

	public JTextField thetaField = new JTextField(8);
	public JTextField xField = new JTextField(8);
	public JTextField yField = new JTextField(8);
	public JTextField nameField = new JTextField(10);

	public MoebiusTransformDialog() {
		this((Frame) null);
	}

	public MoebiusTransformDialog(Frame parent) {
		super(parent, DialogManager.getDialogString("MoebiusXfrmTitle"), true);
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new JCRowColLayout(5, 2));
		centerPanel.add(new JLabel(DialogManager.getDialogString("MoebiusXfrmForm")));
		centerPanel.add(new JLabel(""));
		centerPanel.add(new JLabel(DialogManager.getDialogString("MoebiusXfrmTheta")));
		centerPanel.add(thetaField);
		centerPanel.add(new JLabel(DialogManager.getDialogString("MoebiusXfrmZ0x")));
		centerPanel.add(xField);
		centerPanel.add(new JLabel(DialogManager.getDialogString("MoebiusXfrmZ0y")));
		centerPanel.add(yField);
		centerPanel.add(new JLabel(DialogManager.getDialogString("AffineXfrmName")));
		centerPanel.add(nameField);
		setSelectOnFocus(thetaField);
		setSelectOnFocus(xField);
		setSelectOnFocus(yField);
		setSelectOnFocus(nameField);
		setInitialFocusComponent(thetaField);
		contentPane.add("Center", centerPanel);
	}

	public void run(GeomPanel gp, Object data) {
		// A new transform starts from theta 0 and z0 0, which gives f(z) = e^0 (z - 0)/(1 - 0 z) =
		// z, the identity.
		MoebiusTransform mt = (data instanceof PrimMoebiusTransform)
				? (MoebiusTransform) ((PrimMoebiusTransform) data).transform
				: new MoebiusTransform("", 0.0, 0.0, 0.0);
		thetaField.setText("" + mt.theta);
		xField.setText("" + mt.z0.real());
		yField.setText("" + mt.z0.imag());
		nameField.setText(mt.nameStr);
		run(gp);
	}

	/** Defines (or updates) the transform; bad values keep the dialog open. */
	public void performOkay() {
		// Each field is evaluated as an expression by the panel's evaluator; theta is in radians.
		double theta = SimpleMath.realVal(gp.getEvaluator().evaluate(thetaField.getText()));
		double x = SimpleMath.realVal(gp.getEvaluator().evaluate(xField.getText()));
		double y = SimpleMath.realVal(gp.getEvaluator().evaluate(yField.getText()));
		// Keeping the dialog open leaves the entered values for correction; no transform is
		// changed.
		if (Double.isNaN(theta) || Double.isNaN(x) || Double.isNaN(y)) {
			showError(DialogManager.getErrorString("InvalidNum"));
			okayToClose = false;
			return;
		}
		String nameStr = nameField.getText().trim();
		if (nameStr.length() == 0) {
			// A blank name becomes the "unnamed" label plus the next number. The counter has
			// already advanced even if the name is then rejected below.
			nameStr = DialogManager.getDialogString("UnamedXfrm") + nameNumber++;
		}
		// The order matters: a Moebius transform with this name is updated in place; a name held
		// by any other transform is refused; only an unused name makes a new primitive.
		if (gp.transformMaster.getMoebiusTransformForName(nameStr) != null) {
			gp.transformMaster.updateMoebiusTransformWithName(nameStr, theta, x, y);
		} else if (gp.transformMaster.getTransformForName(nameStr) != null) {
			showError(DialogManager.getErrorString("MoebiusTransfName"));
			okayToClose = false;
			return;
		} else {
			PrimMoebiusTransform.construct(gp, new MoebiusTransform(nameStr, theta, x, y));
			gp.setAltered(true);
		}
		// Redraws after both an update and a new transform.
		gp.updateCanvasAndRecorder();
	}
}
