package appDisplay;

import javax.swing.SwingUtilities;

/**
 * The classic Swing worker: a subclass puts a long task in construct(), which runs
 * in its own thread as soon as the worker is created; finished() then runs on the
 * event dispatching thread.
 */
public abstract class SwingWorker {

	private Object value; // the result of construct()

	/** Starts a thread that calls construct() and then finished(). */
	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};
		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					// If construct() throws, value keeps its initial null.
					value = construct();
				} finally {
					// In finally, so finished() is posted even when construct() throws.
					SwingUtilities.invokeLater(doFinished);
				}
			}
		};
		// The thread starts inside this constructor, before a subclass constructor body runs, so
		// construct() must not rely on fields that body sets.
		new Thread(doConstruct).start();
	}

	/** The task; its result is the worker's value. */
	public abstract Object construct();

	/** Runs on the event dispatching thread after construct() returned. */
	public void finished() {
	}
}
