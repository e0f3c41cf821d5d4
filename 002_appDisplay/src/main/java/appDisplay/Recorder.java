package appDisplay;

import display.GeomPanel;

import javax.swing.Timer;

/**
 * The construction recorder of a geometry window: plays the construction back
 * step by step, from the empty canvas to the construction as it stands. The
 * steps are the actions of the panel's undo history; a timer (FFTimerListener)
 * calls play() for each step.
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

	public Recorder(GeomPanel gp) {
		this.gp = gp;
		timer = new Timer(STEP_DELAY, new FFTimerListener(this));
	}

	public boolean isPlaying() {
		return timer.isRunning();
	}

	/** The construction changed: it is the new end of the playback. */
	public void update() {
		if (!isPlaying()) {
			lastStep = gp.undo.undoIndex;
		}
	}

	/** Starts the playback from the empty construction. */
	public void start() {
		if (isPlaying()) {
			return;
		}
		lastStep = gp.undo.undoIndex;
		curStep = 0;
		gp.undo.adjustActionUndoRedoToIndex(curStep);
		gp.canvas.updateSelf();
		timer.start();
	}

	/** One step of the playback; stops at the construction as it stood. */
	public void play() {
		if (curStep >= lastStep) {
			timer.stop();
			return;
		}
		curStep++;
		gp.undo.adjustActionUndoRedoToIndex(curStep);
		gp.canvas.updateSelf();
	}
}
