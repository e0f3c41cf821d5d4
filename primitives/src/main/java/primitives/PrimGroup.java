/*
 * Groups existing labeled primitives so they act as one primitive. On creation each member gets
 * this group as its parent and its group, so a transform applied to any member reaches the others.
 * Picking and rectangle selection are answered from the members: the nearest member's distance,
 * and whether every member lies inside. Script evaluation builds a group from a list of
 * primitives, reuses a matching group already on the canvas, and records a new one for undo.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTListNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Transform;

public class PrimGroup extends LabeledPrimitive 
{
	/**
	 * Prototype instance whose runtime class name getClassName reports for the canvas lookup in
	 * evaluate.
	 */
	public static PrimGroup classObject = new PrimGroup();
    public static String name = "prim-group";
    public    Vector prims = new Vector();
    
    public PrimGroup() {}
    
    public PrimGroup(GeomPanel gp) { 
        super(gp);
    }
    
    public PrimGroup(GeomPanel gp, Vector prims) {
        super(gp);
        // The group keeps its own copy of the caller's vector, so later adds or removes on that
        // vector do not change membership.
        this.prims = (Vector) prims.clone();
        setParents();
	}   
		
    /**
     * Each member gets this group as its parent first, then bindPrims sets it as the member's
     * group; both links are needed for transforms to spread from a member.
     */
    public void setParents() {
		for (Enumeration e = prims.elements(); e.hasMoreElements(); ) {
		    LabeledPrimitive lp = (LabeledPrimitive) e.nextElement(); 
		    lp.setOneParent(this);
		 }
		 bindPrims();
	} 
			
	/**
	 * The flag is set before the members are visited, so when a member calls back into its group
	 * the call returns at once instead of looping.
	 */
	public void transform(Transform t) {
        if (isTransformed()) return;
        setTransformed(true);
        
	    for (Enumeration e = prims.elements(); e.hasMoreElements(); ) {
		    LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
		    if (!lp.isTransformed()) lp.transform(t);
		}
		
		// Passes the transform on to an enclosing group, which stops early in the same way if it
		// has already been transformed.
		if (group != null) { group.transform(t); return; }
	}
				
	/**
	 * Returns the smallest member distance; with no members the start value 10000 is returned
	 * unchanged.
	 */
	public int distanceFrom (int x, int y) {		
		int oldDist = 10000;
		int curDist;
		
		for (Enumeration e = prims.elements(); e.hasMoreElements(); ) {
		    LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
		    if ( (curDist = lp.distanceFrom(x, y)) < oldDist)
		        oldDist = curDist;
		}
		return oldDist;
	}
    
    /**
     * True only if every member reports being inside the rectangle; an empty group is always
     * inside.
     */
    public boolean isInRect(int x, int y, int w, int h) {
		boolean isIn = true;
		
		for (Enumeration e = prims.elements(); e.hasMoreElements(); ) {
		    LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
		    if ( !lp.isInRect(x, y, w, h) ) isIn = false;
		}
		return isIn;
	}    	
		
	public LabeledPrimitive transformClone(PrimTransform transf) {
	    return null;
	}
	
	public LabeledPrimitive copyClone() {
	    return null;
	}
	
	public String userFriendlyString() {
        String str = "";
	    str = getLocaleStr("PrimGroupUser") + " { ";
        
	    LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(0);
	    str += lp.getLabelString();
		for (int i = 1; i < prims.size(); i++) {
           lp = (LabeledPrimitive) prims.elementAt(i);
		   str += ", " + lp.getLabelString();
        }
        return str + " }\n";
	}

	/**
	 * Passing this lets each member's identifier be written in the group's record mode.
	 */
	public String toBaseString() {
	    String str =  name + "(" + PrimHelper.stringValueOfPrimVector(prims, this) + ")";
	    return str;
	}
	
	public String name() {
	    return name;
	}
		
	/**
	 * Undoes bindPrims by releasing each member's group link; null entries are skipped.
	 */
	public void unBindPrims() {
	    for (int i = 0; i < prims.size(); i++) {
            LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
            if (lp != null) lp.releaseGroup();    
	    }
	}

	public void bindPrims() {
	    for (int i = 0; i < prims.size(); i++) {
            LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
            if (lp != null) lp.setGroup(this);    
	    }
	}
	
    public static String getClassName() {
        return classObject.getClass().getName();
    }	    
		    
    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        
        names.push(name); 
        return names;
    }
    
	/**
	 * Returns null when any list element does not evaluate to a labeled primitive, and no undo
	 * entry is made.
	 */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
		GeomPanel evalGP = getGPfromNodeData(varSeq);   
	    SimpleNode varValue = varSeq.eval();
	    Vector parents = new Vector();
	    PrimGroup result = null;
	    	    
	    if (!(varValue instanceof ASTListNode)) ;
	    else {	    
	        for (int i = 0; i < varValue.jjtGetNumChildren(); i++) {
	    	    SimpleNode op = ((SimpleNode) varValue.jjtGetChild(i)).eval();

    	        if (!(op instanceof LabeledPrimitive)) return null;
	    	    else parents.addElement( (LabeledPrimitive) op );
	        }
    	    
    	    LabeledPrimitive existing;
			// If the canvas already holds a primitive of this class built from the same parents,
			// that one is returned and nothing new is added for undo.
			if ( (existing = evalGP.canvas.primCheckFor(parents, getClassName())) != null)
	        	return existing;
    	    else {
    	        result = new PrimGroup(evalGP, convertToVector((ASTListNode) varValue));
	        }  
	    }
	    if (result != null) // for error situations result is null
	        ConstructManager.addUndoPrimitive(result, evalGP);
	                
	    return result;
	}
	
	public static Vector convertToVector(ASTListNode listNode) {
        Vector returnVector = new Vector();
    	for (int i = 0; i < listNode.jjtGetNumChildren(); i++)
        	returnVector.addElement( (LabeledPrimitive) listNode.jjtGetChild(i) );
        return returnVector;
   }
   
   public static boolean validBasis(GeomPanel gp, Vector prims) {
       return true;
   }
}
