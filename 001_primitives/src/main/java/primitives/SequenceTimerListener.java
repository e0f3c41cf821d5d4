package primitives;

class SequenceTimerListener {
    public SequenceButton button;

    public SequenceTimerListener(SequenceButton b) {
	button = b;
    }

    public void actionPerformed() {
	if (button != null) 
	    button.nextButtonAction();
    }

}
