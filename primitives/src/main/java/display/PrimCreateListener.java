/*
 * Callback for code that must act when a new primitive is made.
 */
package display;

import java.util.EventListener;

public  interface PrimCreateListener extends EventListener {
  public abstract void primCreated( PrimCreateEvent evt );
}
