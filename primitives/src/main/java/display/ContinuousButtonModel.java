/*
 * A button model that auto-repeats clicks. While the button is pressed and armed, a low-priority
 * background thread calls the AnimationDialog's doIncDecClick for the button after initial_delay
 * ms and then every 50 ms. Releasing the button sets the stop flag, and the thread exits at its
 * next check.
 */
package display;

import javax.swing.AbstractButton;
import javax.swing.DefaultButtonModel;

public class ContinuousButtonModel extends DefaultButtonModel implements Runnable {
    int initial_delay;
    AbstractButton btn;
    AnimationDialog ad;
    transient Thread thread;
    transient boolean thread_stop;
    transient int thread_counter;
    
        public ContinuousButtonModel (AbstractButton btn, AnimationDialog ad) {
	    super();
	    this.btn = btn;
	    this.ad = ad;
	    initial_delay = 500;
	    thread_stop = false;
	}
        
        public int getInitialRepeatDelay() {return initial_delay;}
        public void setInitialRepeatDelay(int i) {initial_delay = i;}
    
    	/**
    	 * When called from the repeat thread itself, only the flag is set, because the thread
    	 * cannot join or drop itself.
    	 */
    	public synchronized void endContinuousClick () {
	    if (thread != null && thread.equals(Thread.currentThread()))
	       thread_stop = true;
	    else if (thread != null) {
	        thread_stop = true;
	        thread = null;
	    }
	}
        
        /**
         * A previous repeat thread is stopped and joined in 1-second waits until it is dead before
         * a new one starts, so two threads never repeat clicks at once.
         */
        public void startContinuousClick () {
	    synchronized (this) {
		if (thread != null && 
			!(thread.equals(Thread.currentThread()))) {
		    thread_stop = true;
    		    try { 
			while (thread != null && thread.isAlive())
	    			thread.join(1000);
	    	    } catch (Exception ex) {}
		    thread = null;
		}
		if (thread == null) {
		    thread = new Thread(this, "-created-thread"+(thread_counter++));
		    thread.setPriority(Thread.MIN_PRIORITY);
		    thread_stop = false;
		    thread.start();
	    	}
	    }
	}
    
        public void setPressed (boolean val) {
	    super.setPressed(val);
	    if (val && isArmed()) startContinuousClick();
	    else	endContinuousClick();	    
	}
    
        /**
         * With the default delay the first click comes about 500 ms after the press and later
         * clicks about every 50 ms. A sleep that ends early fails the elapsed-time test and adds
         * no click.
         */
        public void run () {
	    int i = initial_delay;
	    for (;;) {
		long l = System.currentTimeMillis();
		try {Thread.sleep(i);} 
		catch (Exception ex) {} 
		// A thread field that no longer points at this thread means it was replaced or cleared, so
		// the loop stops.
		if (thread != Thread.currentThread() || thread_stop || 
					!Thread.currentThread().isAlive()) break;
		if (isPressed() && isArmed() && ((System.currentTimeMillis()-l) >= i))
		    ad.doIncDecClick(btn);
		if (thread != Thread.currentThread() || thread_stop) break;
		i = 50;
	    }
    }
}
