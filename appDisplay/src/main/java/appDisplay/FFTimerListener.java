/*
 * Forwards each action event it receives to the recorder's play method; freeComponents releases
 * the recorder.
 */
package appDisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helper class for animation timer loop. Implements actionPerformed().
 */
class FFTimerListener implements ActionListener {

    private Recorder recorder;

    public FFTimerListener(Recorder r) {
        recorder = r;
    }

    public void actionPerformed(ActionEvent e) {
        recorder.play();
    }

    public void freeComponents() {
        recorder = null;
    }
}
