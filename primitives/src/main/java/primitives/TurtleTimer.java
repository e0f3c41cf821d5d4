/*
 * A timer that, once startFiring is called, runs a minimum-priority background thread that sleeps
 * for delay milliseconds in a loop and calls the listener's actionPerformed with a null event
 * after each sleep while firing is on. interrupt only pauses the calls and leaves the loop going,
 * so a later startFiring resumes them on the same thread. stop ends the loop.
 */
package primitives;

import java.awt.event.ActionListener;

class TurtleTimer implements Runnable
  {
    private boolean isRunning = false;
    private boolean hasStarted = false;
    private int delay; // milli-seconds
    private ActionListener listener;
    private Thread thread;
    
    public TurtleTimer(int delay, ActionListener listener)
      {
        this.delay = delay;
        this.listener = listener;
        thread = new Thread(this);
        thread.setPriority(Thread.MIN_PRIORITY);
      }
      
    public void startFiring()
      { if (!hasStarted)
        { isRunning = true; 
          // The thread is started on the first call only; later calls just set isRunning again.
          thread.start();
          hasStarted = true;
        }
        isRunning = true;
      }
      
    /* this interrupts firing but not the thread */  
    public void interrupt()
      { isRunning = false; 
      }
       
    public void run() {
        while (hasStarted) 
          { try
              { Thread.sleep(delay);
              }
            catch (InterruptedException ex) { }
            // Checked after every sleep, so a pause takes effect at the next tick without ending
            // the loop.
            if (isRunning) listener.actionPerformed(null);
          }
      }
     
    /* this kills the thread */    
    public void stop()
      { hasStarted = false;
        isRunning = false;
        // Interrupting wakes the thread from sleep at once so it rechecks hasStarted and leaves
        // the loop; since isRunning is already false, no last call is made.
        thread.interrupt();
      }
      
  }
