/*
 * A low-priority thread that calls the listener every delay milliseconds while firing is on.
 * startFiring starts the thread once and later only resumes it, interrupt pauses it, and stop ends
 * the loop.
 */
package primitives;

/**
 * This class serves the same purposes as a javax.swing.Timer but
 * is designed to run with AWT.
 */
class SequenceTimer implements Runnable {
    private Thread thread;
    private int delay;
    private SequenceTimerListener listener;
    private boolean isRunning = false;
    private boolean hasStarted = false;

    public SequenceTimer(int delay, SequenceTimerListener listener) {
	this.delay = delay;
	this.listener = listener;
	thread = new Thread(this);
	thread.setPriority(Thread.MIN_PRIORITY);
    }
    public void startFiring() { 
	if (!hasStarted) {
	    isRunning = true;
	    thread.start();
	    hasStarted = true;
	}
	isRunning = true; 
    }
    public void interrupt() { isRunning = false; }

    public void run() {
	while (hasStarted) {
	    try {
		// stop interrupts this sleep so the loop rechecks hasStarted and exits.
		Thread.sleep(delay);
	    }
	    catch (InterruptedException e) { }
	    if (isRunning)
		listener.actionPerformed();
	}
    }

    public void stop() {
	hasStarted = false;
	isRunning = false;
	thread.interrupt();
    }
}
