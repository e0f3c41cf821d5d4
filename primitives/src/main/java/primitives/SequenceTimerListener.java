package primitives;

import javax.swing.SwingUtilities;

class SequenceTimerListener {
    public SequenceButton button;

    public SequenceTimerListener(SequenceButton b) {
	button = b;
    }

    public void actionPerformed() {
	if (button != null) 
	    // the buttons change the canvas: on the event thread
	    try {
		// invokeAndWait holds the timer thread until the step is done, so steps never pile up on
		// the event queue.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() { button.nextButtonAction(); } });
	    }
	    catch (Exception e) { }
    }

}
