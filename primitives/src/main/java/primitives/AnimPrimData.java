package primitives;

import display.AnimationMaster;

import measure.PrimInputMeasure;
import measure.PrimMeasure;
import measure.PrimSlider;

//**********************************************************************
//-- Supporting class for the AnimateButton
//--   saves data about each primitive animated
//**********************************************************************
public class AnimPrimData
{
   public double speed;
   public int direction;
   public LabeledPrimitive lp;
   public ParamSet storedParams = null;
   public boolean isActive = true;

   /*
    ** AnimPrimData is a class used to store the animation state for
    ** a LabeledPrimitive -- speed, direction
    ** For parameterized points -- if speed is continuous or changes
    **     discretely, the amount it changes by in discrete case is
    **     set
    ** Also AnimatedButton parameters are included:
    **    if the animation mode is continuous
    **    one time only value of the animation
    */
   public boolean speedChangeContinuous = true;
   public boolean speedIncDecChange = false;	// used for triggering changing speed from
                                                //     increase/decrease signals

   public boolean isRangeInitialized = false;
   public boolean oneTimeOnly = false;

   public double[] paramRange;
   public double paramStep;          // does all changes to a point parameter by this amount

   public AnimPrimData (double speed, int direction, boolean isActive, LabeledPrimitive lp) {
      this.speed = speed;
      this.direction = direction;
      this.lp = lp;
      this.isActive = isActive;
   }

   public AnimPrimData (double speed, int direction, boolean oneTimeOnly, boolean isActive, LabeledPrimitive lp) {
      this.speed = speed;
      this.direction = direction;
      this.oneTimeOnly = oneTimeOnly;
      this.lp = lp;
      this.isActive = isActive;
   }

   /**
    * Only this constructor sets paramRange; with the others it stays null until setRange is
    * called, and parameterInRange accepts every value until then.
    */
   public AnimPrimData (double speed, int direction, boolean oneTimeOnly,
                        boolean isContinuous, double step, double paramMin, double paramMax,
                        boolean isActive, LabeledPrimitive lp) {
      this.speed = speed;
      this.direction = direction;
      this.oneTimeOnly = oneTimeOnly;
      this.lp = lp;
      this.isActive = isActive;
      this.speedChangeContinuous = isContinuous;
      paramRange = new double[2];
      paramRange[0] = paramMin;
      paramRange[1] = paramMax;
      this.paramStep = step;
   }

// DIRECTION:  0 = forward, 1 = backward
   public void switchDirection() {
      // Any value other than 0 or 1 resets to forward, so direction always ends as 0 or 1 here.
      if (direction == 0) direction = 1;
      else if (direction == 1) direction = 0;
      else direction = 0;
   }
   
   public void setDirection(int dirType) {
      // Values other than 0 or 1 are ignored and the current direction is kept.
      if (dirType == 0 || dirType == 1)
         direction = dirType;
   }
   // Return the direction of movement
   public int getDirection() {
      return direction;
   }
   public boolean isMovingForward() { return (direction==0); }
   public boolean isMovingBackward() { return (direction==1); }

   public String getDirectionString() {
      String str="";
      // Input measures and sliders show no direction arrow, only an empty string.
      if (lp instanceof PrimInputMeasure || lp instanceof PrimSlider)
         return str;
      if (direction==0) str += "-> (CCW)";
      else if (direction == 1)
         str += "<- (CW)";
      return str;
   }

   public void setSpeed(double speed) { this.speed = speed ; }
   public void setActive (boolean active) { isActive = active; }
   public boolean isActive() { return isActive; }

   public void increaseSpeed() {
      if (speedIncDecChange) return;	// increase or decrease only once per animation cycle

      // Clamped to MAX_SPEED, and the flag set below blocks further changes until resetIncDecState
      // is called.
      speed *= AnimationMaster.SPEED_MULT;
      if (speed > AnimationMaster.MAX_SPEED) speed = AnimationMaster.MAX_SPEED;
      setIncDecStateChange(true);
   }
   public void decreaseSpeed() {
      if (speedIncDecChange) return;	// increase or decrease only once per animation cycle

      // Clamped to MIN_SPEED, so repeated decreases never reach zero.
      speed /= AnimationMaster.SPEED_MULT;
      if (speed < AnimationMaster.MIN_SPEED) speed = AnimationMaster.MIN_SPEED;
      setIncDecStateChange(true);
   }
   public void resetIncDecState() {speedIncDecChange = false;}
   public void setIncDecStateChange(boolean val) {speedIncDecChange = val;}

   public double getSpeed() { return speed; }

   public String getSpeedString() {
      String str= "";
      // The precision argument grows as speed shrinks: 0.5 passes 2, 0.05 passes 3, 0.0005 passes
      // 5.
      if (speed >= 0.1) str += PrimMeasure.precisionFormOf(speed,2);
      else if (speed >= 0.01) str += PrimMeasure.precisionFormOf(speed,3);
      else if (speed >= 0.001) str += PrimMeasure.precisionFormOf(speed,4);
      else str += PrimMeasure.precisionFormOf(speed,5);

      // Only points, points on objects, input measures and sliders get a speed string; other
      // primitives get null, so callers must check for it.
      if ((lp instanceof PrimPoint) || (lp instanceof PrimPtOnObject) ||
           (lp instanceof PrimInputMeasure) || (lp instanceof PrimSlider))
         return str;
      return null;
   }

   // -- store how the animated primitive is positioned just when the animation stops
   public void storeAnimState() { storedParams = lp.getAnimationResetParams(); }
   // return the position of the last attempted animation of that primitive
   public ParamSet getStoredAnimParams() {return storedParams;
   }

   public double[] getParamRange() { return paramRange; }

   public boolean parameterInRange(double t) {
      //-- without a full range every value is accepted
      if (paramRange == null || paramRange.length < 2) return true;
      double t1 = paramRange[0];
      double t2 = paramRange[1];
      // Both bounds are inclusive; if the minimum exceeds the maximum, no value is in range.
      if (t1 <= t && t <= t2) return true;
      return false;
   }

   //-- The range of values is taken from the animated primitive's
   //--    getAnimationParameterRange() method
   public void setRange() {
      // Replaces any range given to the constructor with the primitive's own range array.
      paramRange = lp.getAnimationParameterRange();
      isRangeInitialized = true;
   }
   public boolean isRangeInitialized() {return isRangeInitialized;}
}
