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
 * to 1.  The update type says how the compound is used: 0 applies all its
 * transforms, 1 picks one transform at random (by weight) on each use.
 * After the dialog closes, hasValidProbs tells whether getProbs() and
 * updateType hold the user's choice.
 */
public class StatsTransformDialog extends OkayDialog {

	public static final int UPDATE_ALL = 0;
	public static final int UPDATE_RANDOM = 1;

	public boolean hasValidProbs = false;
	public int updateType = UPDATE_RANDOM;

	private Vector probs = new Vector();
	private JTextField probsField = new JTextField(20);
	private JCheckBox allCheck, randomCheck;

	public StatsTransformDialog() {
		this((Frame) null);
	}

	public StatsTransformDialog(Frame f) {
		super(f, DialogManager.getDialogString("StatsXfrmTitle"), true);

		JPanel probsPanel = new JPanel(new BorderLayout());
		probsPanel.add("North", new JLabel(DialogManager.getDialogString("StatsXfrmProbs")));
		probsField.addKeyListener(this);
		probsPanel.add("Center", probsField);

		allCheck = new JCheckBox(DialogManager.getDialogString("StatsXfrmUpdateAll"));
		randomCheck = new JCheckBox(DialogManager.getDialogString("StatsXfrmUpdateRandom"));
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(allCheck);
		typeGroup.add(randomCheck);
		randomCheck.setSelected(true);
		JPanel typePanel = new JPanel(new GridLayout(0, 1));
		typePanel.setBorder(BorderFactory.createEtchedBorder());
		typePanel.add(allCheck);
		typePanel.add(randomCheck);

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
		updateType = allCheck.isSelected() ? UPDATE_ALL : UPDATE_RANDOM;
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
