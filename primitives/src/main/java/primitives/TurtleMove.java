package primitives;

import display.GeomPanel;

import java.awt.Color;
import java.util.Stack;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Transform;

// ****************************************************************************
// *****************TURTLEMOVE************************************************

/**
 * TurtleMove is a subclass of TurtleAction for forward, backward, and drawn
 * forward moves.  It contains data for a translation (moving to a new position
 * but keeping the same heading by parallel translation), a heading point,
 * and segments and points for the optional drawn segment
 *
 */
public class TurtleMove extends TurtleAction
  {
    /**
     * Shared instance made with the empty constructor; getClassName reads the class name from it.
     */
    public static TurtleMove classObject = new TurtleMove();
    public static String name = "turtlemove";
    
    /** the segment and its endpoints for the drawn optional segment */
    public PrimSegment seg;
    public PrimPoint segA, segB;
    
    public TurtleMove() {}
    
    /**
     * Creates a first move taken straight from the turtle's start state. The segment is made
     * before setParents, which wires it only when present, and finalized is set last.
     */
    public TurtleMove(GeomPanel gp, Turtle turtle, int type)
      {
        super(gp,turtle);
        this.type = type;
        if (type == DRAW) createSegmentAndPoints();
        setParents();
        finalized = true;
      }
      
    /**
     * Creates a move chained after an earlier action, so it starts from that action's new position
     * and heading.
     */
    public TurtleMove(GeomPanel gp, TurtleAction ta, int type)
      {
        super(gp,ta.turtle);
        this.type = type;
        this.ta = ta;
        if (type == DRAW) createSegmentAndPoints();
        setParents();
        finalized = true;
      }
    
    /**
     * Sets the parents. The Turtle must be set before calling.
     */
    public void setParents()
      {
        // Only drawn moves have a segment. Its points are marked attributes-only so they are saved
        // and drawn as part of this move, not on their own.
        if (seg != null)
          { seg.setOneParent(this);
            segA.setOneParent(this);
            segB.setOneParent(this);
            
            // don't add seg to the displaylist since the TurtleMove
            // code handles drawing
            seg.setRecordable(false);
            seg.setAttributesOnly(true);
            
            // don't let these get in the savetext string
            // we'll save the whole TurtleMove
            segA.setRecordable(false);
            segA.setAttributesOnly(true);
            segB.setRecordable(false);
            segB.setAttributesOnly(true);
          }
        // The parent is the previous action if there is one, otherwise the turtle, so changes
        // further up the chain reach this move.
        if (ta != null)
          { setOneParent(ta);
          }
        else setOneParent(turtle);
      }
        
    /**
     * Calculates everything about the TurtleMove object, including
     * the transform for the move.  This assumes that the parent stuff is complete.
     */
    public void update()
      {
        Transform trans = null;
        TurtlePoint oldHeadingPt;
        if (ta != null)
          { oldPos = ta.getNewPosition();
            // Copied because applyTransform below changes the point in place. Without the copy,
            // the previous action's heading would move as well.
            oldHeadingPt = new TurtlePoint(ta.getHeadingPt());
          }
        else { oldPos = turtle.getStartPosition();
               oldHeadingPt = turtle.getOrigHeadingPt();  
          }
        // Works on a copy so oldPos stays at the start point for segA.
        TurtlePoint workingPos = new TurtlePoint(oldPos);
        // Forward uses the vector from the position to the heading point; back uses the reverse
        // vector. Applying the same translation to both points keeps the heading parallel.
        if (type == FORWARD || type == DRAW)
          { trans = PrimVectorTranslate.makeTranslateFromVector(gp,
                                       workingPos, oldHeadingPt);
          }
        else { trans = PrimVectorTranslate.makeTranslateFromVector(gp,
                                   oldHeadingPt, workingPos);  
          }
        workingPos.applyTransform(trans);
        oldHeadingPt.applyTransform(trans);
        newPos = workingPos;
        headingPt = oldHeadingPt;
        // update the segment
        if (type == DRAW && oldPos != null && segA != null && segB != null)
          { segA.setFromTurtlePoint(oldPos);
            segB.setFromTurtlePoint(newPos);
          }
      }
    
    public String userFriendlyString()
      { if (type == FORWARD) 
          return getLocaleStr("TurtleMoveFwd")+" "+turtle.getLabelString()+"\n";
        else if (type == BACK)
          return getLocaleStr("TurtleMoveBack")+" "+turtle.getLabelString()+"\n";
        else if (type == DRAW)
          return getLocaleStr("TurtleMoveDrawFwd")+" "+turtle.getLabelString()+"\n";
        else return "";      
      }
      
    /**
     * The codes "f", "F" and "B" must match what evaluate accepts. Any type other than FORWARD or
     * DRAW is written as "B".
     */
    public String toBaseString()
      { if (type == FORWARD)
          return name+"("+primtype()+"("+turtle.getPrimID()+"), "+'\"'+"f"+'\"'+")";
        else if (type ==DRAW)
          return name+"("+primtype()+"("+turtle.getPrimID()+"), "+'\"'+"F"+'\"'+")";
        else return name+"("+primtype()+"("+turtle.getPrimID()+"), "+'\"'
                  +"B"+'\"'+")";      
      }
      
    /**
     * Empty for undrawn moves. The IDs are listed in the order segment, start point, end point.
     */
    public String childKeysString()
      { if (seg==null) return "";
        String str = " setchildrenprimkeys("+primtype()+"("+getPrimID()+")";
        str += ", ["+seg.getPrimID();
        str += ", "+segA.getPrimID();
        str += ", "+segB.getPrimID();
        return str + "]);\n";
      }
      
    public String childPrimIDString()
      { if (seg==null) return "";
        String str = " setchildrenprimIDs("+primtype()+"("+getPrimID()+")";
        str += ", ["+seg.getPrimID();
        str += ", "+segA.getPrimID();
        str += ", "+segB.getPrimID();
        return str + "]);\n";
      }

    public String name() { return name; }
    
    /** makes the points and segment for the optional drawn segment;
     * both endpoints start at the old position and are set in update().
     */
    public void createSegmentAndPoints()
      { segA = new PrimPoint(gp, oldPos);
        segB = new PrimPoint(gp, oldPos);
        seg = new PrimSegment(gp, segA, segB);
      }
      
    /** set the color of the segment (not of the turtle) */
    public void setDrawColor(Color c)
      { if (seg == null) return;
        segA.setColor(c); segB.setColor(c); seg.setColor(c);
      }
    
    // override the TurtleAction undo and redo
    public void undoSelf()
      { if (ta != null) turtle.currentAction = ta;
        else turtle.currentAction = null;
        turtle.update();
      }
        
    /**
     * Recomputes first so that turtle.update sees fresh positions.
     */
    public void redoSelf()
      { update();
        turtle.currentAction = this;
        turtle.update();
      }
    
    public static String getClassName() { return classObject.getClass().getName(); }
    
    /** adds this class's expression name to the inherited list */
    public Stack getClassExprNames()
      { Stack names = super.getClassExprNames();
        names.push(name);
        return names;
      }
    
      /** new parser  for turtlemove - called when  "turtlemove" is found in input */
    public static SimpleNode evaluate(SimpleNode varSeq)
    throws EvalException
				{ // this assumes that the gp is the first child of varSeq
					getGPfromNodeData(varSeq);
					SimpleNode varValue = varSeq.eval();
					TurtleMove result = null;
					if (!(varValue instanceof ASTExprSeqNode)) 
						throw new EvalException(getLocaleErrorStr("NumArgs")+" turtlemove");
					if (varValue.jjtGetNumChildren() !=2)
						throw new EvalException(getLocaleErrorStr("NumArgs")+" turtlemove");
					// Both arguments are evaluated before either is checked.
					SimpleNode op1 = (SimpleNode) ((SimpleNode) varValue.jjtGetChild(0)).eval();
					SimpleNode op2 = (SimpleNode) ((SimpleNode) varValue.jjtGetChild(1)).eval();
					// The second argument is checked before the first, so a bad code is reported
					// even when the first argument is not a turtle.
					if (!(op2 instanceof ASTStringNode))
						throw new EvalException("error: second argument must be \"f\", \"F\", or \"B\"");
					String typeStr = ((ASTStringNode) op2).unquotedVal();
					// The codes are case-sensitive: "f" is forward, "F" is drawn forward and "B"
					// is back. A lowercase "b" is rejected.
					if (!typeStr.equals("f") && !typeStr.equals("F") && !typeStr.equals("B")) 
						throw new EvalException("error: second argument must be \"f\", \"F\", or \"B\"");
					if (!(op1 instanceof Turtle))
						throw new EvalException("error: first argument must be a turtle");
					Turtle turtle = (Turtle) op1;
					if (typeStr.equals("f")) 
						{ result = turtle.forward();
						}
					else if (typeStr.equals("B")) 
						{ result = turtle.back();
						}
					else if (typeStr.equals("F")) 
						{ result = turtle.drawForward();
						}
					return result;
				}
  }
