/*
 * Coordinates animation of the primitives on a GeomPanel's canvas. It keeps one AnimPrimData per
 * tracked primitive in primsDataTable, plus key-equals-value tables for the prims to update,
 * stopped prims, paused prims and registered buttons. Selection methods fill these tables. Start,
 * stop, pause and resume flip each data's active flag, call the primitive's startAnimation or
 * endAnimation, and start or stop a timer task that runs every 20 ms. Most loops walk
 * gp.canvas.prim_vector rather than a table, so prims are handled in canvas order and tracked
 * prims no longer on the canvas are skipped. Stopping can record before/after ParamSet pairs in
 * gp.undo, and setAnimationToBeforeState and setAnimationToAfterState apply such pairs.
 */
package display;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Timer;
import java.util.Vector;

import measure.PrimInputMeasure;
import measure.PrimSlider;

import primitives.AnimPrimData;
import primitives.AnimateButton;
import primitives.LabeledPrimitive;
import primitives.ParamSet;

public class AnimationMaster implements PrimUpdateListener {

/**
 * A single Timer shared by every instance, so all animation tasks run on one background thread;
 * the constructor replaces it if scheduling on it fails.
 */
private static Timer timer = new Timer();

/**
 * Direction codes; defaultDirection starts at FORWARD and setDirection hands one of these to each
 * prim's data.
 */
public static final int FORWARD = 0;
public static final int BACKWARD = 1;
public static final int BIDIRECTIONAL = 2;


/**
 * Powers of two that bound speed: 2^-10 is about 0.000977, 2^0 is 1 and 2^10 is 1024.
 */
public static final int MIN_SPEED_POW = -10;
public static final int MAX_SPEED_POW = 10;
public static final int MID_SPEED_POW = 0;

/**
 * Milliseconds between timer task runs, giving 50 runs per second.
 */
public static final int  TIMER_MILLISEC_INTERVAL = 20;

public static final double MIN_SPEED = Math.pow(2.0, (double)MIN_SPEED_POW);
public static final double MID_SPEED = Math.pow(2.0, (double)MID_SPEED_POW);
public static final double MAX_SPEED = Math.pow(2.0, (double)MAX_SPEED_POW);
/**
 * Cube root of two, about 1.26; makePrimSpeed raises it to a slider value, so every three slider
 * steps double the speed (slider 3 gives 2.0, slider -3 gives 0.5).
 */
public static final double SPEED_MULT = Math.pow(2.0, 1.0/3.0);


/**
 * Preset speeds expressed relative to MID_SPEED, which is 1.0.
 */
public static final double SLOW_SPEED = 0.2;
public static final double MED_SPEED = 1.0;
public static final double FAST_SPEED = 4.0;



public GeomPanel gp = null;
public AnimationDialog ad;
public PrimUpdateManager updateMgr;



////////// a hash map of all the prims on the canvas
////////// that have animation data
////////// either active or not active
////////// and their corresponding data
////////// 
////////// the hashmap keys are the LablledPrimitives, and each has an AnimPrimData
public HashMap primsDataTable = new HashMap();

////////// a hash map of all the prims to be updated
////////// (normally a subset of the primsDataTable hash table)
public HashMap primsToUpdateTable = new HashMap();

////////// a set of prims that are not animated
public HashMap stoppedPrimsTable = new HashMap();

//////// a table of buttons which controll an animation 
//////// if the animation if 'cleared' all it's associated buttons are stopped
public HashMap animBtnsTable = new HashMap();


//////// the animation update task - called every TIMER_MILLISEC_INTERVAL millisec
//////// to update whatever animation are currently running
public MyTimerTask timerTask;
                                     
                                      
//////// this is the default rate of all animations
public double defaultSpeed = MID_SPEED;


//////// this is the default direction of all animations
public int defaultDirection = FORWARD;



/**
 * Set true by startAnimating and resumeAnimatingPrims and false by pauseAnimatingPrims;
 * stopAnimating leaves it unchanged.
 */
public boolean isAnimating = false;
public boolean paused = false;
public boolean okToPause = false;


/**
 * When true, table changes and each update pass print trace lines to standard output.
 */
public boolean debug_animation = false;




/**
 * Registers itself as a listener on a PrimUpdateManager it creates, then schedules a new timer
 * task whose first run is after 10 ms and which repeats every 20 ms.
 */
public AnimationMaster(GeomPanel gpnl){
   super();
   gp = gpnl;
   updateMgr = new PrimUpdateManager(this);
   updateMgr.addPrimUpdateListener(this);
   timerTask = new MyTimerTask(this);
   // Timer.schedule throws IllegalStateException once the shared timer has been cancelled or its
   // thread has ended; a fresh Timer then replaces the shared one and the task is scheduled there.
   try {timer.schedule(timerTask, 10, TIMER_MILLISEC_INTERVAL);}
   catch(IllegalStateException e){
      timer = new Timer();
      timer.schedule(timerTask, 10, TIMER_MILLISEC_INTERVAL);
   }
}





//////////////////////////// selection stuff  ///////////////////////////////////////

public void setAd(){ 
// Fetches the animation dialog from DialogManager by its numeric id and points it at this panel;
// ad stays null until this runs, and the other dialog calls in this class check for null first.
ad = (AnimationDialog)DialogManager.getDialog(142);
   ad.gp = gp;
}


public void setAnimatingPrimsFromGP(){
       setAnimatingPrimsFromVector( gp.selection_vector);}

public void setAnimatingPrim(LabeledPrimitive lp){
   Vector v = new Vector();
   v.addElement(lp);
   setAnimatingPrimsFromVector(v);
   }

/**
 * If no prim is active or paused, all tables are cleared; otherwise idle, unpaused prims are
 * dropped and running or paused ones are kept. Each given prim is then added, keeping any data it
 * already has. Example: A running and B idle, with selection C, leaves A and C tracked.
 */
public void setAnimatingPrimsFromVector(Vector prims){

if(debug_animation){
System.out.println(">>am - setAnimatingPrimsFromVector");
}
   //////////// start by clearing out the whole table
   /////////// if nothing is animating or paused
   HashMap animPrims = (HashMap)primsDataTable.clone();
   if( !hasAnimatingPrims()){
      clearAll();
      }
   else {
      ////////////// else just remove any non-active prims
      // from the table
      Iterator it = animPrims.keySet().iterator();
      while ( it.hasNext() ) {
      
      LabeledPrimitive lp = (LabeledPrimitive)it.next();
      
      if(debug_animation){
      System.out.println("    checking prim - " + lp.userFriendlyString());
      }
      
      // Prims waiting in primsToPause are kept even though they are not animating, so a later
      // resume still finds their data.
      if(!lp.isAnimating() && primsToPause.get(lp) == null){
         removePrim(lp);
         }
      }
   }

////////////// now add back or add a fresh any selected prims to the table
for ( int i=0; i < prims.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i); 
addPrim(lp);
}

updateAD();

if(debug_animation){
System.out.println("    ** - setAnimatingPrimsFromVector done");
}

}



/**
 * Data is created only once per prim, with the default speed and direction and inactive; measures
 * and sliders start at their own speed instead. Re-adding a prim never resets its speed. The prim
 * then joins the update table if it is not already there.
 */
public void addPrim(LabeledPrimitive lp){
if( primsDataTable.get(lp) == null){
   AnimPrimData data = new AnimPrimData(defaultSpeed,defaultDirection,
                                                             false, lp);
   if(lp instanceof PrimInputMeasure){
      data.setSpeed( ((PrimInputMeasure)lp).getSpeed() );
      }
   else if(lp instanceof PrimSlider){
      data.setSpeed( ((PrimSlider)lp).getSpeed() );
      }
   primsDataTable.put(lp, data);
   if(debug_animation){
   System.out.println(">>am - addPrim creating data for prim - " + lp.userFriendlyString());
   }
   }
if(primsToUpdateTable.get(lp) == null){
   addToUdpatePrims(lp);
   }
}


/**
 * Removes the prim from the data, update and stopped tables and from the dialog list; a prim found
 * in none of them is left alone.
 */
public void removePrim(LabeledPrimitive lp){

if(debug_animation){
System.out.println(">>am - removePrim - " + lp.userFriendlyString());
}

if( primsDataTable.get(lp) != null){
   primsDataTable.remove(lp);
   if(ad != null){ad.removeFromList(lp);}
   }
if(primsToUpdateTable.get(lp) != null){
   removeFromUpdatePrims(lp);
   }
if(stoppedPrimsTable.get(lp) != null){
   removeFromStoppedPrims(lp);
   }
}

/**
 * Repopulates the dialog list; does nothing until setAd has run.
 */
public void updateAD(){
   if(ad != null){ 
      ad.setGP(gp);ad.populateList();
      }
}






//////////////  prim table access stuff  ////////////////////////////////////

public Vector getPrimVector(){

// Returns tracked prims in canvas order rather than hash order, so an index means the same prim
// between calls as long as the canvas does not change.
Vector orderedPrims = new Vector();
for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
      if(primsDataTable.get(lp) != null){
         orderedPrims.addElement(lp);
         }
   }
return orderedPrims;
}

public LabeledPrimitive getPrimAtIndex(int index){

Vector prim_vector = getPrimVector();

return (LabeledPrimitive)prim_vector.elementAt(index);
}


public AnimPrimData getPrimDataFor(LabeledPrimitive lp){
    return (AnimPrimData)primsDataTable.get(lp);
}


/**
 * Copies speed, direction and active flag into new data bound to lp, replacing any entry lp
 * already had.
 */
public AnimPrimData makeDataForPrimFrom(LabeledPrimitive lp, AnimPrimData data){
    AnimPrimData newData = new AnimPrimData(data.getSpeed(),
                                    data.getDirection(), data.isActive(), lp);
    primsDataTable.put(lp, newData);
    return newData;
}




//////////////  update table access stuff  ////////////////////////////////////



public void resetUpdatePrims(){primsToUpdateTable.clear();}

public void addToUdpatePrims(LabeledPrimitive lp){
   // Null is ignored; the prim is both key and value, so get(lp) != null tests membership.
   if(lp != null){primsToUpdateTable.put(lp,lp);}
}

public void removeFromUpdatePrims(LabeledPrimitive lp){
   primsToUpdateTable.remove(lp);
}


/**
 * Afterwards the update table holds exactly the tracked prims whose data is active.
 */
public void setUpdatePrimsFromAnimatingPrims(){

resetUpdatePrims();

Iterator it = primsDataTable.keySet().iterator();
while ( it.hasNext() ) {
LabeledPrimitive lp = (LabeledPrimitive)it.next();
   AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
   if(data.isActive()){addToUdpatePrims(lp);}
   }
}




/**
 * Same canvas-order filtering as getPrimVector, applied to the update table.
 */
public Vector getUpdatePrims(){

Vector updatePrims = new Vector();
for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
      if(primsToUpdateTable.get(lp) != null){
         updatePrims.addElement(lp);
         }
   }
return updatePrims;

}


//////////////  stopped table access stuff  ////////////////////////////////////


public void resetStoppedPrims(){stoppedPrimsTable.clear();}

public void addToStoppedPrims(LabeledPrimitive lp){
   // Same key-equals-value set form as the update table.
   if(lp != null){stoppedPrimsTable.put(lp,lp);}
}

public void removeFromStoppedPrims(LabeledPrimitive lp){
   stoppedPrimsTable.remove(lp);
}


/**
 * Empties the data, update and stopped tables and the dialog list; primsToPause and the button
 * table are not touched here.
 */
public void clearAll(){
   if(debug_animation){
   System.out.println(">>am - clearAll");
   }
   ////////// stores all the animatable primitives
   primsDataTable.clear(); 
   if(ad != null){ ad.setGP(gp); ad.clearList();}
   resetUpdatePrims();
   resetStoppedPrims();
}


/**
 * True if any tracked prim is active or was recorded by the last pause, so a paused animation
 * counts as animating.
 */
public boolean hasAnimatingPrims(){
Iterator it = primsDataTable.keySet().iterator();
while ( it.hasNext() ) {
LabeledPrimitive lp = (LabeledPrimitive)it.next();
   AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
   if(primsToPause.get(lp) != null || data.isActive()){return true;}
   }
return false;
}


public boolean isClearedOrEmpty(){ return primsDataTable.isEmpty();}

///////////////  methods to register Buttons which controll an animation /////////////

///////// when an animation is cleared
///////// any of it's associated buttons are stopped
public void registerButton(AnimateButton btn){ 
   // clearAllAnimators calls stopAction on each registered button and then empties this table.
   animBtnsTable.put(btn, btn);
}

public void deRegisterButton(AnimateButton btn){ 
   animBtnsTable.remove(btn);
}



/**
 * Each element is a two-element Vector holding the before and after ParamSets, in the order
 * stopAnimating builds them. The after set is applied, the prim is restarted and it is tracked
 * again.
 */
public void setAnimationToAfterState(Vector beforeAfterParams){
for ( int i=0; i < beforeAfterParams.size(); i++ ) {
Vector pvec = (Vector)beforeAfterParams.elementAt(i); 
ParamSet afterPset = (ParamSet)pvec.elementAt(1);
     afterPset.lp.setFromParamSet(afterPset);
     afterPset.lp.startAnimation();
     addPrim(afterPset.lp);
   }
updateAD();
}



public void setAnimationToBeforeState(Vector beforeAfterParams){
for ( int i=0; i < beforeAfterParams.size(); i++ ) {
Vector pvec = (Vector)beforeAfterParams.elementAt(i); 
// A null before set is skipped; otherwise it is applied, the animation is ended and the prim is
// dropped from every table.
ParamSet beforePset = (ParamSet)pvec.elementAt(0);
if(beforePset != null){
     beforePset.lp.setFromParamSet(beforePset);
     beforePset.lp.endAnimation();
     removePrim(beforePset.lp);
     }
   }
updateAD();
}



//////////////  animation setting stuff  ////////////////////////////////////



public void startAnimatingFromGP(){
   // Starting comes first; afterwards pausing is allowed and the paused flag is cleared.
   startAnimating();
   okToPause = true;
   paused = false;
}

/**
 * Starts every prim in the update table and lets it set its range on first start.
 */
public void startAnimating(){

    startAnimating(primsToUpdateTable, true);
    
}


/**
 * The first pass starts each prim in the given table. The second pass visits every prim now
 * animating, including ones running before this call. It makes sure each has data if it has reset
 * params, marks the data active, and snapshots its state with storeAnimState; stopAnimating later
 * uses that snapshot as the before half of an undo pair.
 */
public void startAnimating(HashMap primsToStartTable, boolean shouldAdjustRange){

AnimPrimData data = null;

if(ad != null){ ad.setGP(gp); ad.setStarted();}

isAnimating = true;

// A restart empties the stopped set, since none of those prims count as stopped any longer.
stoppedPrimsTable.clear();

int i;

for ( i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
   if(primsToStartTable.get(lp) != null){lp.startAnimation();}
}



for ( i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 

   if(lp.isAnimating()){ 
      ParamSet pset = null;
      if( (pset = lp.getAnimationResetParams()) != null){
           // An animating prim without data gets data only if it has reset params; a prim with
           // neither stays untracked and the null check below skips it.
           if (primsDataTable.get(lp) == null){ addPrim(lp);}
           }
   
      data = (AnimPrimData)primsDataTable.get(lp);
      
      if(data != null){ 
         data.setActive(true); 
         data.storeAnimState();
         // Range is set only the first time, so restarting keeps a range from an earlier start.
         if(shouldAdjustRange && !data.isRangeInitialized()){data.setRange();}
      }
   }
}
updateAD();

// The isRunning check avoids starting the task again while it is already running.
if(!timerTask.isRunning()){ 
   timerTask.start();
   }
}



/**
 * Stops every prim in the update table and records undo pairs.
 */
public void stopAnimating(){
   stopAnimating(primsToUpdateTable, true);
}

public void stopAnimating(LabeledPrimitive lp, boolean doUndo){

Vector v = new Vector();
v.addElement(lp);
stopAnimating(v,doUndo);

}


/**
 * Converts the vector into the key-equals-value table the HashMap overload expects.
 */
public void stopAnimating(Vector prims, boolean doUndo){

HashMap primsTbl = new HashMap();

for ( int i=0; i < prims.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i); 
primsTbl.put(lp, lp);
}

stopAnimating(primsTbl, doUndo);
}


/**
 * The first pass records which tracked prims are animating and have reset params. The second
 * deactivates, ends and marks stopped each prim in the given table. The third runs only with
 * doUndo. For each recorded prim that is now not animating, it pairs the state stored at start
 * with its current reset params.
 */
public void stopAnimating(HashMap primsToStopTable, boolean doUndo){

if(ad != null){ ad.setGP(gp); ad.setStopped();}

// Used only as a set; the Boolean value is never read.
Hashtable beforePrimsHashTable = new Hashtable();

int i;

for ( i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
   ParamSet pset = null;
   ///////// remember which prims were animating before stopping
   if( primsDataTable.get(lp) != null &&
         lp.isAnimating() && ((pset = lp.getAnimationResetParams()) != null)){
         beforePrimsHashTable.put(lp, new Boolean(true) );
      }
}




for ( i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
   if(primsToStopTable.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.setActive(false);}
      lp.endAnimation();
      stoppedPrimsTable.put(lp,lp);
   }
}

// pauseAnimatingPrims passes false, so a pause adds no undo entry.
if(doUndo){
Vector undoVector = new Vector();

for ( i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
      if( primsDataTable.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      ///////// if in stopped state
         if( (beforePrimsHashTable.get(lp) != null) 
                              && !lp.isAnimating() && data != null){
          Vector beforeAfterParams = new Vector();
          // Index 0 is the before set and index 1 the after set, matching what
          // setAnimationToBeforeState and setAnimationToAfterState read.
          beforeAfterParams.addElement(data.getStoredAnimParams());
          beforeAfterParams.addElement(lp.getAnimationResetParams());
          undoVector.addElement(beforeAfterParams);
         }
      }
   }

   // Nothing is added to undo when no recorded prim ended up stopped.
   if(undoVector.size() > 0){gp.undo.addAnimatePrims(undoVector);}
}


// The timer keeps running while any other tracked prim is still active.
if(!hasActivePrims()){ timerTask.stop();}
}

private boolean hasActivePrims(){
Iterator it = primsDataTable.values().iterator();
while ( it.hasNext() ) {
   AnimPrimData data = (AnimPrimData)it.next();
   if(data != null && data.isActive()){return true;}
   }
return false;
}



/**
 * Pauses every tracked prim that is currently animating.
 */
public void pauseAnimation(){
   pauseAnimatingPrims( primsDataTable);
}

/**
 * Prims stopped by the last pause; cleared at the start of each pause but not by resume, so
 * resuming twice restarts the same prims.
 */
public HashMap primsToPause = new HashMap();

public void pauseAnimatingPrims(HashMap primsTbl){

primsToPause.clear();

if(ad != null){ ad.freezeListInteraction(); }

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 

   // Only prims that are in the given table and animating are recorded and stopped, with no undo
   // entry.
   if(primsTbl.get(lp) != null && lp.isAnimating()){
      primsToPause.put(lp,lp);
  }
}
stopAnimating(primsToPause, false);
// The dialog shows the paused state only when at least one prim was paused.
if(ad != null && primsToPause.size() > 0){ ad.setPaused();}
isAnimating = false;
// The timer is stopped here even if prims outside the given table are still active.
timerTask.stop();
}



/**
 * Resumes exactly the prims recorded by the last pause.
 */
public void resumeAnimation(){
   resumeAnimatingPrims(primsToPause);
}

public void resumeAnimatingPrims(HashMap primsTbl){
if(ad != null){ ad.unFreezeListInteraction(); }


if(debug_animation){
System.out.println(">>am - resumeAnimatingPrims");
}


// Nothing was paused, so it returns without restarting, although the dialog list has already been
// unfrozen.
if(primsToPause.size() == 0){ return;}
isAnimating = true;
stoppedPrimsTable.clear();

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 

   if(primsTbl.get(lp) != null){
   
   if(debug_animation){
   System.out.println("   resuming prim - " + lp.userFriendlyString());
   }
   
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      
      // Prims removed from the data table since the pause are not restarted; storeAnimState is not
      // called again, so the snapshot from the original start stays in place for undo.
      if(data != null){ 
         lp.startAnimation();
         data.setActive(true); 
         }
  }
}
if(ad != null){ 
   ad.setUnPaused();
   }
   
// Started without the isRunning check that startAnimating uses.
timerTask.start();

if(debug_animation){
System.out.println("         * am - resumeAnimatingPrims done");
}

}




public void setOkayToPause(boolean ok){ okToPause = ok;}
public boolean getOkayToPause(){ return okToPause;}

public void setPaused(boolean paus){ paused = paus;}
public boolean getPaused(){ return paused;}

public boolean isAnimating(){ return isAnimating;}



//////////////  stop animation stuff  ////////////////////////////////////


public void clearAllAnimators(){

// Stops all tracked prims with undo first, while their data still exists; then it clears the
// tables and resets the pause flags. Finally it stops the timer, marks the dialog cleared, and
// stops and forgets every registered button.
stopAnimating( primsDataTable,true);
clearAll();
okToPause = false;
paused = false;
timerTask.stop();

if(ad != null){ ad.setGP(gp); ad.setCleared(); }

if(animBtnsTable.size() > 0){
Iterator it = animBtnsTable.keySet().iterator();
while ( it.hasNext() ) {
AnimateButton btn = (AnimateButton)it.next();
    btn.stopAction();
    }
  }
  
animBtnsTable.clear();

}



////////////////////////  update animation stuff /////////////////////////////

public synchronized void updateAllPrims(){

if(debug_animation){
System.out.println(">>am - updateAllPrims");
}

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 

    if( primsDataTable.get(lp) != null){
    
    if(debug_animation){
    System.out.println("   updating "+lp.userFriendlyString());
    }
    
    AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
    // Only prims with active data that report animating are stepped; the canvas is refreshed after
    // each prim rather than once at the end.
    if(data.isActive() && lp.isAnimating()){
    
       lp.setAnimationParams();
       lp.updateAnimation(data);
       gp.canvas.updateNoPaint();
       gp.canvas.resetAll();
       }
    }
 }

//////// reset the animation params of the active prims
for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
    if( primsDataTable.get(lp) != null){
    AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
    if(data.isActive()){lp.resetAnimationParams();}
   }
 }

if(debug_animation){
System.out.println("       **am - update all done!!");
}

}


/**
 * Update events from the manager need no handling here.
 */
public void updateCompleted(PrimUpdateEvent event){}







/**
 * Applies dir to each prim in the update table; adjustToData is called even when the prim has no
 * data.
 */
public void setDirection(int dir){

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 

   if(primsToUpdateTable.get(lp) != null){
   
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ 
         data.setDirection(dir);
        }
      lp.adjustToData(data);
      }
   }
}



/**
 * Flips the direction of each prim in the update table, then adjusts the prim to its data.
 */
public void switchAnimationDirection(){
for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
 
   if(primsToUpdateTable.get(lp) != null){
         
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ 
         data.switchDirection();
         }
      lp.adjustToData(data);
      }
   }
}



/**
 * The slider value is converted with makePrimSpeed: slider 0 gives 1.0 and slider 6 gives about
 * 4.0, the FAST_SPEED preset.
 */
public void adjustAnimationToSliderVal(int sliderVal){
   
    for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
    LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
    if(primsToUpdateTable.get(lp) != null){
            AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
            if(data != null){ 
               data.setSpeed(makePrimSpeed(sliderVal));
            }
         lp.adjustToData(data);
         }
      }
}


/**
 * No clamping is applied: slider -30 gives 2^-10 (MIN_SPEED) and 30 gives 2^10 (MAX_SPEED), and
 * values beyond those go past both bounds.
 */
public double makePrimSpeed(int sliderVal){
   
   return Math.pow(SPEED_MULT, (double)sliderVal);
}



public void increaseSpeedForGPselected(){
// Builds a key-equals-value table from the panel's current selection.
HashMap primsTbl = new HashMap();
for ( int i=0; i < gp.selection_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.selection_vector.elementAt(i); 
primsTbl.put(lp, lp);
}

increaseSpeedForPrims(primsTbl);
}




public void increaseSpeed(){
increaseSpeedForPrims(primsToUpdateTable);
}




/**
 * Every prim's inc/dec state is reset before any speed changes and again after all have changed,
 * with each prim adjusted to its new data in between. The dialog list is then repopulated to show
 * the new speeds.
 */
public void increaseSpeedForPrims(HashMap primsTbl){

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
if(primsTbl.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.resetIncDecState();}
   }
}

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
if(primsTbl.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.increaseSpeed(); lp.adjustToData(data);}
   }
}

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
if(primsTbl.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.resetIncDecState();}
   }
}


if( ad != null){ ad.setGP(gp); ad.populateList(); }

}



/**
 * Builds the same selection table as increaseSpeedForGPselected, for decreasing.
 */
public void decreaseSpeedForGPselected(){
HashMap primsTbl = new HashMap();
for ( int i=0; i < gp.selection_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.selection_vector.elementAt(i); 
primsTbl.put(lp, lp);
}

decreaseSpeedForPrims(primsTbl);
}



public void decreaseSpeed(){ decreaseSpeedForPrims(primsToUpdateTable);
}



/**
 * Same three passes as increaseSpeedForPrims, lowering speed in the middle pass.
 */
public void decreaseSpeedForPrims(HashMap primsTbl){

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
if(primsTbl.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.resetIncDecState();}
   }
}

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i);
if(primsTbl.get(lp) != null){      
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.decreaseSpeed(); lp.adjustToData(data);}
   }
}

for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
if(primsTbl.get(lp) != null){
      AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
      if(data != null){ data.resetIncDecState();}
   }
}

if( ad != null){ ad.setGP(gp); ad.populateList(); }

}



/**
 * Sets one fixed speed, such as SLOW_SPEED, for each prim in the update table, then adjusts the
 * prim.
 */
public void setSpeed(double speed){

   for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
   LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 
   
      if(primsToUpdateTable.get(lp) != null){
            
            AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
            if(data != null){ 
               data.setSpeed(speed);
            }
            
            lp.adjustToData(data);
      }
   }
}



/**
 * Marks update-table data inactive without calling endAnimation or stopping the timer; the prims
 * stay in the update table.
 */
public void turnOffUpdatedListPrims(){
for ( int i=0; i < gp.canvas.prim_vector.size(); i++ ) {
LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector.elementAt(i); 

   if(primsToUpdateTable.get(lp) != null){
    AnimPrimData data = (AnimPrimData)primsDataTable.get(lp);
       if(data != null){ data.setActive(false);}
   }
}
}


/**
 * Clears the tables and drops the panel, dialog, manager and timer task references; after this,
 * methods that walk gp.canvas or use timerTask cannot be used on this instance.
 */
public void freeComponents(){
   clearAll();
   gp = null;
   ad = null;
   updateMgr = null;
   timerTask = null;

}

}
