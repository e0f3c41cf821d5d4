/*
 * A turtle action for left and right turns: it rotates the heading point about the current
 * position and keeps the position itself. Each turn chains to the previous action through ta, or
 * to the turtle when it is the first action; update reads the position and heading left by that
 * predecessor. evaluate parses turtleturn(turtle, "L" or "R") from input and builds the action
 * through the turtle. Undo and redo switch the turtle's current action and then have the turtle
 * update.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Transform;

// ****************************************************************************
// *****************TURTLETURN*************************************************

/**
 * TurtleTurn is a subclass of TurtleAction for left and right turns.  It contains
 * data for a rotation and a heading point.
 *
 */
public class TurtleTurn extends TurtleAction
  {
    /**
     * Instance used only to report the class name in getClassName.
     */
    public static TurtleTurn classObject = new TurtleTurn();
    public static String name = "turtleturn";
      
    public TurtleTurn() {}
        
    public TurtleTurn(GeomPanel gp, Turtle turtle, int type)
      { super(gp,turtle);
        this.type = type;
        setParents();
        // update returns at once until this flag is set, so it is set only after type, ta and the
        // parents are in place.
        finalized = true;
      }
        
    public TurtleTurn(GeomPanel gp, TurtleAction ta, int type)
      { super(gp,ta.turtle);
        this.type = type;
        this.ta = ta;
        setParents();
        finalized = true;
      }
    
    /**
     * Sets the parents. The Turtle must be set before calling.
     */
    public void setParents()
      {
        // The parent is the previous action when chained, otherwise the turtle.
        if (ta != null) 
          { setOneParent(ta); 
          }
        else setOneParent(turtle);
      }
    
   
    /**
     * Calculates everything about the TurtleTurn object, including
     * the transform for the turn.  This assumes that the parent 
     * stuff is complete.
     */
    public void update()
      { if (!finalized) return;
        Transform rot = null;
        TurtlePoint oldHeadingPt;
        if (ta != null)
          { oldPos = new TurtlePoint(ta.getNewPosition());
            oldHeadingPt = new TurtlePoint(ta.getHeadingPt());
          }
        else { oldPos = turtle.getStartPosition();
               oldHeadingPt = turtle.getOrigHeadingPt();  
          }
        double angle = turtle.getTurnAngle();
        // In elliptic geometry the sign is flipped before the direction is chosen; for a turn
        // angle of 0.5, LEFT rotates by 0.5 in Euclidean or hyperbolic geometry and by -0.5 in
        // elliptic, and RIGHT the opposite.
        if (turtle.isEllip()) angle = -angle;
        // Any type other than LEFT is treated as a right turn.
        if (type == LEFT)
               rot = PrimRotate.makeRotateFromRadianScalar(gp,
                           oldPos, angle);
            else rot = PrimRotate.makeRotateFromRadianScalar(gp,
                           oldPos, -angle);  
        // Only the heading point is rotated; the rotation is centred at oldPos, so the position
        // carries over unchanged.
        oldHeadingPt.applyTransform(rot);
        // newPos is the same object as oldPos.
        newPos = oldPos;
        headingPt = oldHeadingPt;
      }
    
    public String userFriendlyString()
      { if (type == LEFT) 
          return getLocaleStr("TurtleTurnLeft")+" "+turtle.getLabelString()+"\n";
        else return getLocaleStr("TurtleTurnRight")+" "+turtle.getLabelString()+"\n";      
      }
      
    /**
     * Saved text form such as turtleturn(type(id),"L"), matching what evaluate accepts.
     */
    public String toBaseString()
      { if (type == LEFT)
          return name+"("+primtype()+"("+turtle.getPrimID()+"),"+'\"'+"L"+'\"'+")";
        else return name+"("+primtype()+"("+turtle.getPrimID()+"),"+'\"'+"R"+'\"'+")";      
      }
       
    public String name() { return name; }
        
    // override the TurtleAction undo and redo
    public void undoSelf()
      { if (ta != null) turtle.currentAction = ta;
        else turtle.currentAction = null;
        // The turtle recomputes from the restored action, or from its start when there is none.
        turtle.update();
      }
        
    public void redoSelf()
      { update();
        turtle.currentAction = this;
        turtle.update();
      }
        
    public static String getClassName() { return classObject.getClass().getName(); }
        
    /** adds this class's expression name to the inherited list */
    public Stack getClassExprNames()
      { Stack names = super.getClassExprNames();
        // Adds turtleturn to the expression names collected from the superclasses.
        names.push(name);
        return names;
      }
    
        /** new parser  for turtleturn - called when  
         * "turtleturn" is found in input 
         */
         public static SimpleNode evaluate(SimpleNode varSeq)
         throws EvalException
          {
            // this assumes that gp is the first child of varSeq
            getGPfromNodeData(varSeq);
            SimpleNode varValue = varSeq.eval();
            TurtleTurn result = null;
          	// Checks run in order: a sequence of exactly two arguments, a string second argument
          	// equal to "L" or "R", then a Turtle first argument; each failure throws
          	// EvalException.
          	if (!(varValue instanceof ASTExprSeqNode)) 
          		throw new EvalException(getLocaleErrorStr("NumArgs")+
                   " turtleturn");
          	if (varValue.jjtGetNumChildren() !=2)
          		throw new EvalException(getLocaleErrorStr("NumArgs")+
                 " turtleturn");
          	SimpleNode op1 = (SimpleNode) ((SimpleNode) varValue.jjtGetChild(0)).eval();
          	SimpleNode op2 = (SimpleNode) ((SimpleNode) varValue.jjtGetChild(1)).eval();
            if (!(op2 instanceof ASTStringNode))
              throw new EvalException(getLocaleErrorStr("TurtleTurn2ndArg"));
            String typeStr = ((ASTStringNode) op2).unquotedVal();
          	if (!typeStr.equals("L") && !typeStr.equals("R")) 
                throw new EvalException(getLocaleErrorStr("TurtleTurn2ndArg"));
             if (!(op1 instanceof Turtle))
             	throw new EvalException(getLocaleErrorStr("TurtleTurn1stArg"));
             Turtle turtle = (Turtle) op1;
             // The action is built by the turtle's own rotate methods, not by a constructor here.
             if (typeStr.equals("L"))
               { result = turtle.rotateLeft();
               }
             else { result = turtle.rotateRight();
              }
          return result;
        }
  }
