/*
 * Runs AnimationMaster.updateAllPrims and then notifies a listener with an event holding the same
 * AnimationMaster. Only one listener is held: adding a listener replaces the current one, and
 * removing clears it whatever argument is passed.
 */
package display;

public class PrimUpdateManager {
    public AnimationMaster am;
    PrimUpdateListener listener;
    
    public PrimUpdateManager(AnimationMaster am) {
        this.am = am;
    }
    
    public void update() {
        am.updateAllPrims();
         
        // Fired only after updateAllPrims returns.
        fireUpdateCompleted();
    }
    
    public void addPrimUpdateListener(PrimUpdateListener listener) {
        this.listener = listener;
    }
    
    public void removePrimUpdateListener(PrimUpdateListener listener) {
        this.listener = null;
    }
    
    public void fireUpdateCompleted() {
        PrimUpdateEvent event = new PrimUpdateEvent(am);
        
        if (listener != null)
            listener.updateCompleted(event);
    }
}
