/*
 * Carries the AnimationMaster whose update pass just finished to a listener.
 */
package display;

public class PrimUpdateEvent {
    AnimationMaster am;
    
    public PrimUpdateEvent(AnimationMaster am) {
        this.am = am;
    }
    
    public AnimationMaster getAnimationMaster() {
        return am;
    }
}
