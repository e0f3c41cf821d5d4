package display;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the weights of the transforms of a random compound transform
 * (an iterated function system): one non-negative number per component
 * transform, separated by commas.  The weights are scaled so they add up
 * to 1.  The update type says when a transform is picked at random (by
 * weight): 0 the compound picks anew each time the construction updates
 * (the copies stay linked to the compound), 1 one is picked each time the
 * compound is applied (the copies are linked to the transform picked).
 * After the dialog closes, hasValidProbs tells whether getProbs() and
 * updateType hold the user's choice.
 */
public class StatsTransformDialog extends OkayDialog {

	public static final int ON_UPDATE = 0;
	public static final int ON_APPLY = 1;

	public boolean hasValidProbs = false;
	public int updateType = ON_APPLY;

	private Vector probs = new Vector();
	private JTextField probsField = new JTextField(20);
	private JCheckBox updateCheck, applyCheck;

	public StatsTransformDialog() {
		this((Frame) null);
	}

	public StatsTransformDialog(Frame f) {
		super(f, DialogManager.getDialogString("StatsXfrmTitle"), true);

		JPanel probsPanel = new JPanel(new BorderLayout());
		probsPanel.add("North", new JLabel(DialogManager.getDialogString("StatsXfrmProbs")));
		probsField.addKeyListener(this);
		probsPanel.add("Center", probsField);

		updateCheck = new JCheckBox(DialogManager.getDialogString("StatsXfrmOnUpdate"));
		applyCheck = new JCheckBox(DialogManager.getDialogString("StatsXfrmOnApply"));
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(updateCheck);
		typeGroup.add(applyCheck);
		applyCheck.setSelected(true);
		JPanel typePanel = new JPanel(new GridLayout(0, 1));
		typePanel.setBorder(BorderFactory.createEtchedBorder());
		typePanel.add(updateCheck);
		typePanel.add(applyCheck);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add("North", probsPanel);
		JPanel typeHolder = new JPanel(new FlowLayout());
		typeHolder.add(typePanel);
		centerPanel.add("South", typeHolder);

		setSelectOnFocus(probsField);
		setInitialFocusComponent(probsField);
		contentPane.add("Center", centerPanel);
	}

	/** the weights, as Doubles adding up to 1 */
	public Vector getProbs() {
		return probs;
	}

	public void run(GeomPanel gp) {
		hasValidProbs = false;
		super.run(gp);
	}

	/**
	 * Reads the weights from the field; they must be non-negative numbers
	 * with a positive sum.  Shows an error and returns false otherwise.
	 */
	private boolean readProbs() {
		StringTokenizer tokens = new StringTokenizer(probsField.getText(), ", \t");
		Vector weights = new Vector();
		double sum = 0.0;
		try {
			while (tokens.hasMoreTokens()) {
				double w = Double.parseDouble(tokens.nextToken());
				if (w < 0 || Double.isNaN(w) || Double.isInfinite(w)) {
					showError(DialogManager.getErrorString("StatsXfrmProbs"));
					return false;
				}
				weights.addElement(new Double(w));
				sum += w;
			}
		} catch (NumberFormatException e) {
			showError(DialogManager.getErrorString("FormatNum"));
			return false;
		}
		if (sum <= 0) {
			showError(DialogManager.getErrorString("StatsXfrmProbs"));
			return false;
		}
		probs = new Vector();
		for (int i = 0; i < weights.size(); i++)
			probs.addElement(new Double(((Double) weights.elementAt(i)).doubleValue() / sum));
		updateType = updateCheck.isSelected() ? ON_UPDATE : ON_APPLY;
		return true;
	}

	/** takes the weights; bad weights keep the dialog open */
	public void performOkay() {
		hasValidProbs = readProbs();
		okayToClose = hasValidProbs;
	}

	public void performCancel() {
		hasValidProbs = false;
	}
}
