/*
 * Timer task that makes one or more primitives blink. It flips each one's selected flag numBlinks
 * times, redrawing the canvas and pausing 200 ms after every flip. It then restores the selection
 * states captured when the task was built and redraws once more.
 */
package display;

import java.util.TimerTask;
import java.util.Vector;

import primitives.LabeledPrimitive;

class BlinkTimerTask extends TimerTask {

    private boolean interrupt = true;
    private boolean singlePrim = true;

    private GeomCanvas gc;
    private Vector prims;
    private int numBlinks;
    private boolean[] selected;
    
    public BlinkTimerTask(GeomCanvas gc, LabeledPrimitive lp, int numBlinks) {
	prims = new Vector();
	this.gc = gc;
	prims.addElement(lp);
	this.numBlinks = numBlinks;
	// Saved states are indexed in step with prims, so the restore loop puts each primitive back
	// exactly as it was at construction.
	selected = new boolean[1];
	selected[0] = lp.isSelected();
    }

    public BlinkTimerTask(GeomCanvas gc, Vector prims, int numBlinks) {
	this.gc = gc;
	this.prims = prims;
	this.numBlinks = numBlinks;
	selected = new boolean[prims.size()];
	for (int j=0; j<prims.size(); j++) {
	    LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(j);
	    selected[j] = lp.isSelected();
	}
    }

    public void run() {
	// An odd numBlinks would leave each primitive inverted, and the restore loop after this
	// corrects that. Example: 3 blinks on a selected primitive go off, on, off, then back to
	// selected.
	for (int i=0; i<numBlinks; i++) {
	    for (int j=0; j<prims.size(); j++) {
		LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(j);
		if (lp.isSelected()) { lp.setSelected(false); }
		else { lp.setSelected(true); }
	    }
	    gc.updateSelf();
	    try { Thread.sleep(200); } catch (InterruptedException e) {}	
	}
	for (int j=0; j<prims.size(); j++) {
	    LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(j);
	    lp.setSelected(selected[j]);
	}
	gc.updateSelf();
    }
}
