package primitives;

import java.awt.Color;

/**
 * TurtleState is a class to store both the TurtleAction and the current object color
 *
 */
public class TurtleState
  { public TurtleAction currentAction;
    public Color objectColor;
    
    /**
     * Keeps the given action and color as references; neither is copied.
     */
    public TurtleState(TurtleAction currentAction, Color c)
      { this.currentAction = currentAction;
        objectColor = c;
      }
      
    /**
     * Needs currentAction, its newPos and its headingPt to be non-null.
     */
    public String toString()
      { String str = "";
        str += "pos= "+currentAction.newPos.toString()+"; heading= "
               +currentAction.headingPt.toString();
        return str;
      }
  
  }
