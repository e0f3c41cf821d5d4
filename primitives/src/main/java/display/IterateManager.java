package display;

/*****************************************************************************************
 * Runs the iteration of a transform dialog in its own thread, so that
 * an order # of transforms can be applied to a selection.
 */
class IterateManager implements Runnable
{
      private Thread thread;
   
      private TransformIterateDialog id; // the dialog which notices the Close button
                                        // press to know when the user wants out

      //--------------------------------------------------------------------------------
      public IterateManager( TransformIterateDialog id)
      { 
         this.id = id;
      }
      
      //--------------------------------------------------------------------------------
      public void startFiring()   // create one thread to do it all!
      {
         thread = new Thread(this);  // causes call to run() eventually
         thread.setPriority(Thread.MIN_PRIORITY); // don't rob CPU cycles from rest of app
         thread.start();
      }

      //--------------------------------------------------------------------------------
      public void interruptIteration() 
      { 
         id.interruptIteration(); // set flag to cease immediately
         // The dialog's flag is set before the interrupt, so whatever the interrupt wakes already
         // sees the request to stop. thread stays null until startFiring() has been called.
         if (thread != null) 
            thread.interrupt();
      }
      
      //--------------------------------------------------------------------------------
      public void run() 
      {
         // The whole iteration runs on this low-priority thread, and the thread ends when
         // iterate() returns.
         id.iterate();
      } // run
}
