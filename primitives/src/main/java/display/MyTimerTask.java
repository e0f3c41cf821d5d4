package display;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * The animation clock: scheduled by the AnimationMaster at a fixed
 * rate, it asks the master's update manager to move all animated
 * primitives one step, and repaints the canvas, while it is running.  The step is done on the
 * Swing event thread; a step is skipped if the previous one has not
 * finished yet.
 */
public class MyTimerTask extends TimerTask {

	private AnimationMaster am;
	private volatile boolean running = false;
	private volatile boolean stepPending = false;

	public MyTimerTask(AnimationMaster am) {
		this.am = am;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public void run() {
		// Called on the Timer thread. stepPending lets at most one step wait on the Swing thread,
		// so slow updates drop ticks instead of piling them up.
		if (!running || stepPending)
			return;
		stepPending = true;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// running is checked again on the Swing thread, since stop() may come after
					// the step was queued. updateMgr may still be null.
					if (running && am.updateMgr != null) {
						am.updateMgr.update();
						// the master updates without painting
						am.gp.canvas.updateSelf();
					}
				} finally {
					// Cleared in finally so that an exception in one step does not block all later
					// steps.
					stepPending = false;
				}
			}
		});
	}
}
