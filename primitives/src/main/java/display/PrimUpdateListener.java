/*
 * Callback that PrimUpdateManager invokes after each completed update pass.
 */
package display;

public interface PrimUpdateListener {
    
    public void updateCompleted(PrimUpdateEvent event);

}
