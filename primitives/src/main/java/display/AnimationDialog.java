package display;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import primitives.AnimPrimData;
import primitives.LabeledPrimitive;

/**
 * The animation controller (dialog 142): lists the objects known to the
 * panel's AnimationMaster with their speed and direction, and has
 * buttons to play, pause/resume, stop and clear the animation, to make
 * it faster or slower (held down, these repeat) and to set the
 * direction.  The buttons act on the objects selected in the list, or on
 * all of them when none is selected.  The AnimationMaster calls back
 * (setStarted, setStopped, setPaused, populateList, ...) so the dialog
 * always shows the animation's state.
 */
public class AnimationDialog extends BaseDialog implements ActionListener {

	public AnimationMaster animMaster;

	private DefaultListModel listModel = new DefaultListModel();
	private JList primList;
	/** the objects shown in the list, in the same order */
	private Vector listPrims = new Vector();
	private boolean listFrozen = false;
	/** true while the list is refilled (selection events are ignored) */
	private boolean populating = false;

	private JButton playButton, pauseButton, stopButton, clearButton;
	private JButton fasterButton, slowerButton, closeButton;
	private JComboBox directionBox;

	public AnimationDialog() {
		this((Frame) null);
	}

	public AnimationDialog(Frame f) {
		super(f, DialogManager.getDialogString("AnimDialogTitle"), false);

		primList = new JList(listModel);
		// The model is handed the dialog so the selection can be held while the animation is
		// paused (see freezeListInteraction).
		primList.setSelectionModel(new FreezableSelectionModel(this));
		primList.setVisibleRowCount(8);
		// wide enough for "label  speed  direction"
		primList.setPrototypeCellValue("MMMM   0.0000   <- (CW)");
		primList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Only settled changes made outside a refill reach the AnimationMaster. Otherwise
				// a refill would reset the update set from an empty or partial selection.
				if (!e.getValueIsAdjusting() && !populating)
					setUpdatePrimsFromList();
			}
		});
		JPanel listPanel = new JPanel(new BorderLayout());
		listPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("AnimDialogList")));
		listPanel.add("Center", new JScrollPane(primList));

		playButton = makeButton("AnimDialogPlay");
		pauseButton = makeButton("AnimDialogPause");
		stopButton = makeButton("AnimDialogStop");
		clearButton = makeButton("AnimDialogClear");
		fasterButton = makeButton("AnimDialogFaster");
		slowerButton = makeButton("AnimDialogSlower");
		fasterButton.setModel(new ContinuousButtonModel(fasterButton, this));
		slowerButton.setModel(new ContinuousButtonModel(slowerButton, this));
		closeButton = makeButton("AnimDialogClose");

		directionBox = new JComboBox(DialogManager.getDialogStringArray("AnimDialogDirections"));
		directionBox.addActionListener(this);

		JPanel controlPanel = new JPanel(new GridLayout(0, 2, 4, 4));
		controlPanel.add(playButton);
		controlPanel.add(pauseButton);
		controlPanel.add(stopButton);
		controlPanel.add(clearButton);
		controlPanel.add(fasterButton);
		controlPanel.add(slowerButton);
		controlPanel.add(new JLabel(DialogManager.getDialogString("AnimDialogDirection")));
		controlPanel.add(directionBox);

		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closePanel.add(closeButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", listPanel);
		getContentPane().add("East", controlPanel);
		getContentPane().add("South", closePanel);
		// Starts in the stopped state, with only Play enabled.
		setStopped();
	}

	private JButton makeButton(String key) {
		JButton btn = new JButton(DialogManager.getDialogString(key));
		btn.addActionListener(this);
		return btn;
	}

	public void setGP(GeomPanel gp) {
		this.gp = gp;
		if (gp != null)
			animMaster = gp.animMaster;
	}

	/** opens the controller for the panel; its selected objects are added */
	public void run(GeomPanel gp) {
		setGP(gp);
		// Registered before setAnimatingPrimsFromGP, so that its updateAD refills this list.
		animMaster.ad = this;
		animMaster.setAnimatingPrimsFromGP();
		if (animMaster.isAnimating())
			setStarted();
		else
			setStopped();
		super.run(gp);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		// Close still works before any panel has been set; every other button needs the
		// AnimationMaster.
		if (animMaster == null && src != closeButton)
			return;
		if (src == playButton)
			doPlayAction();
		else if (src == pauseButton) {
			if (animMaster.getPaused())
				animMaster.resumeAnimation();
			else
				animMaster.pauseAnimation();
		}
		else if (src == stopButton)
			doStopAction(animMaster.getUpdatePrims());
		else if (src == clearButton)
			animMaster.clearAllAnimators();
		else if (src == fasterButton || src == slowerButton)
			doIncDecClick((AbstractButton) src);
		else if (src == directionBox) {
			// The selected index is passed as the direction, so the AnimDialogDirections entries
			// must follow FORWARD, BACKWARD, BIDIRECTIONAL (0, 1, 2).
			animMaster.setDirection(directionBox.getSelectedIndex());
			// Refilled so the entries show the new direction.
			populateList();
		}
		else if (src == closeButton)
			setVisible(false);
	}

	/** starts (or resumes) animating the objects to update */
	public void doPlayAction() {
		if (animMaster.getPaused())
			animMaster.resumeAnimation();
		else
			animMaster.startAnimatingFromGP();
	}

	/** stops animating the given objects (with an undo record) */
	public void doStopAction(Vector prims) {
		// true makes the stop undoable.
		animMaster.stopAnimating(prims, true);
	}

	/** one step faster or slower; repeated while the button is held */
	public void doIncDecClick(AbstractButton btn) {
		if (animMaster == null)
			return;
		if (btn == fasterButton)
			animMaster.increaseSpeed();
		else if (btn == slowerButton)
			animMaster.decreaseSpeed();
	}

	/** the objects selected in the list are the ones the buttons act on;
	 *  with no selection, all of them */
	private void setUpdatePrimsFromList() {
		if (animMaster == null)
			return;
		// An empty selection means every listed object.
		boolean all = primList.isSelectionEmpty();
		animMaster.resetUpdatePrims();
		for (int i = 0; i < listPrims.size(); i++)
			if (all || primList.isSelectedIndex(i))
				animMaster.addToUdpatePrims((LabeledPrimitive) listPrims.elementAt(i));
	}

	/** refills the list from the AnimationMaster, keeping the selection */
	public void populateList() {
		if (animMaster == null)
			return;
		Vector selected = new Vector();
		int[] indices = primList.getSelectedIndices();
		// The selection is kept by object, not by index, because the refill may change the
		// entries. Indices past the old object vector are ignored.
		for (int i = 0; i < indices.length; i++)
			if (indices[i] < listPrims.size())
				selected.addElement(listPrims.elementAt(indices[i]));

		// Emptying and refilling the model fire selection events; the flag keeps them from
		// resetting the update set.
		populating = true;
		listModel.removeAllElements();
		// A new vector in canvas order, matching the order of the model entries added below.
		listPrims = animMaster.getPrimVector();
		for (int i = 0; i < listPrims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) listPrims.elementAt(i);
			listModel.addElement(describe(lp, animMaster.getPrimDataFor(lp)));
		}
		for (int i = 0; i < listPrims.size(); i++)
			if (selected.contains(listPrims.elementAt(i)))
				primList.addSelectionInterval(i, i);
		populating = false;
	}

	/** "label  speed  direction" for a list entry */
	private String describe(LabeledPrimitive lp, AnimPrimData data) {
		String str = lp.getLabelString();
		if (data == null)
			return str;
		String speedStr = data.getSpeedString();
		if (speedStr != null)
			str += "   " + speedStr;
		return str + "   " + data.getDirectionString();
	}

	public void removeFromList(LabeledPrimitive lp) {
		int index = listPrims.indexOf(lp);
		if (index < 0)
			return;
		// listPrims and listModel stay parallel, so one index removes the same entry from both.
		populating = true;
		listPrims.removeElementAt(index);
		listModel.removeElementAt(index);
		populating = false;
	}

	public void clearList() {
		populating = true;
		listPrims = new Vector();
		listModel.removeAllElements();
		populating = false;
	}

	public void setStarted() {
		playButton.setEnabled(false);
		pauseButton.setEnabled(true);
		stopButton.setEnabled(true);
	}

	public void setStopped() {
		playButton.setEnabled(true);
		pauseButton.setEnabled(false);
		stopButton.setEnabled(false);
	}

	/**
	 * Play stays enabled while paused, because doPlayAction resumes a paused animation.
	 */
	public void setPaused() {
		if (animMaster != null)
			animMaster.setPaused(true);
		pauseButton.setText(DialogManager.getDialogString("AnimDialogResume"));
		pauseButton.setEnabled(true);
		playButton.setEnabled(true);
	}

	public void setUnPaused() {
		if (animMaster != null)
			animMaster.setPaused(false);
		pauseButton.setText(DialogManager.getDialogString("AnimDialogPause"));
		setStarted();
	}

	/** the animation was cleared: empty list, nothing to pause or stop */
	public void setCleared() {
		clearList();
		pauseButton.setText(DialogManager.getDialogString("AnimDialogPause"));
		setStopped();
	}

	/** while paused, the list selection can't be changed */
	public void freezeListInteraction() {
		listFrozen = true;
	}

	public void unFreezeListInteraction() {
		listFrozen = false;
	}

	public boolean isListFrozen() {
		return listFrozen;
	}
}
