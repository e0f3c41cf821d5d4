package appDisplay;

import display.GeomPanel;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The construction recorder of a geometry window: plays the construction back
 * step by step, from the empty canvas to the construction as it stands. The
 * steps are the actions of the panel's undo history; a timer (FFTimerListener)
 * calls play() for each step.
 *
 * <p>While it plays, the window takes no mouse input (a new action would cut the
 * steps not yet played from the undo history): a click ends the playback at once.
 */
public class Recorder {

	/** time between two steps of the playback, in milliseconds */
	public static final int STEP_DELAY = 700;

	public GeomPanel gp;
	/** the undo level of the construction as it stands: where the playback stops */
	public int lastStep = 0;
	/** the undo level the playback has reached */
	public int curStep = 0;

	private Timer timer;

	/** covers the window while the playback runs; a click on it ends the playback */
	private Component blocker = null;

	public Recorder(GeomPanel gp) {
		this.gp = gp;
		timer = new Timer(STEP_DELAY, new FFTimerListener(this));
		// Only a JFrame supplies a glass pane; otherwise blocker stays null and the window keeps
		// taking input during playback.
		if (gp.getFrame() instanceof JFrame) {
			blocker = ((JFrame) gp.getFrame()).getGlassPane();
			blocker.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					stop();
				}
			});
		}
	}

	public boolean isPlaying() {
		return timer.isRunning();
	}

	/** The construction changed: it is the new end of the playback. */
	public void update() {
		if (!isPlaying()) {
			// During playback the undo index follows the steps, so the end of the playback must
			// not move with it.
			lastStep = gp.undo.undoIndex;
		}
	}

	/** Starts the playback from the empty construction. */
	public void start() {
		// A second start while playing is ignored, which keeps lastStep and curStep.
		if (isPlaying()) {
			return;
		}
		lastStep = gp.undo.undoIndex;
		curStep = 0;
		if (blocker != null) {
			blocker.setVisible(true);
		}
		timer.start(); // first: while it runs, the undoing below leaves lastStep alone (update())
		gp.undo.adjustActionUndoRedoToIndex(curStep);
		gp.canvas.updateSelf();
	}

	/** One step of the playback; stops at the construction as it stood. */
	public void play() {
		// With lastStep 0 the first tick only stops the playback.
		if (curStep >= lastStep) {
			stop();
			return;
		}
		curStep++;
		gp.undo.adjustActionUndoRedoToIndex(curStep);
		gp.canvas.updateSelf();
	}

	/** Ends the playback: the construction is all there again and the window takes input. */
	public void stop() {
		timer.stop();
		// A click in mid playback jumps straight to the last step.
		curStep = lastStep;
		gp.undo.adjustActionUndoRedoToIndex(lastStep);
		gp.canvas.updateSelf();
		if (blocker != null) {
			blocker.setVisible(false);
		}
	}
}
