/*
 * Builds and maintains a point that always sits at the midpoint of a segment. The constructor
 * records the segment as the point's only parent, and update recomputes the position from the
 * segment's current ends with the rule for the panel's geometry (Euclidean, hyperbolic or
 * elliptic). The static evaluate method turns a parsed argument into a midpoint. It reuses an
 * existing one for the same segment, and construct runs evaluate once for each selected primitive.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;
import transform.Transform;

/**
 *  The midpoint of a segment
 */

public class PrimMidpoint extends PrimPoint  {

    public static PrimMidpoint classObject = new PrimMidpoint();
    public static String name = "midpoint";
    public static int addName = addNameToTypeStack(name);
 
// ----------- start of PrimMidpoint Members --------------------
 
    public PrimSegment seg;

    public PrimMidpoint() {}
    
    public PrimMidpoint(GeomPanel gp, PrimSegment seg) {
    	// The starting coordinates are placeholders, because the real position comes from update
    	// once the segment is known.
    	super(gp, 0.0, 0.0);
    	this.seg = seg;
    	setParents();
    }
   
    public void setParents() {
    	setOneParent(seg);
    }
    
    /**
     * Returns at once if this point has already been transformed in the current pass. Otherwise
     * the parent segment is transformed first, because the point's position is derived from it.
     * The flag is set before the group is transformed, so a call that comes back through the group
     * stops at the first check.
     */
    public void transform(Transform t) {
		if (isTransformed()) return;
	    if (! seg.isTransformed()) seg.transform(t);
		setTransformed(true);
		if (group != null) {
			group.transform(t);
			return;
		}
	}
  
     public void startAnimation() {
    	super.startAnimation();
    	seg.startAnimation();
    } 
    
    public void endAnimation() {
   	super.endAnimation();
    	seg.endAnimation();
    	}
    	
    public Vector getAnimParents() {
    	Vector v = new Vector();
    	v.add(seg);
    	return v;
    	}
	
    /**
     * In Euclidean geometry the ends are simply averaged, so ends (1,2) and (5,6) give (3,4).
     */
    public void update() {
    	if (isEucl()) {
    		Complex z1 = seg.getEnd1();
    		Complex z2 = seg.getEnd2();
    		setFromComplex(new Complex((z1.real()+z2.real())/2.0,
    									(z1.imag()+z2.imag())/2.0));
    	}
    	else if (isHyper()) {
    		// In hyperbolic geometry the average of the coordinates is not the midpoint. The
    		// segment is moved so that end 1 sits at the origin. End 2 is then pulled in along its
    		// own direction to half the hyperbolic length, and the inverse move carries it back.
    		HyperComplex zp1 = (HyperComplex)seg.getEnd1();
    		HyperComplex zp2 = (HyperComplex)seg.getEnd2();
    		double segLength = GeomMath.hyperDistance(zp1,zp2);
    		HyperTranslateToOrigin zp1ToOrigin = new HyperTranslateToOrigin(zp1);
    		zp1ToOrigin.apply( zp2 ); // zp1 is now at the origin
    		zp2.polarSet( segLength/2, zp2.getTheta() );
    		HyperTranslateToOrigin inverse = (HyperTranslateToOrigin)zp1ToOrigin.invertSelf();
    		inverse.apply( zp2 ); // move the midpoint back into place
    		setFromComplex(zp2);
    	}
    	else if (isEllip()) {
    		// On the sphere, the point at parameter 0.5 along the directed line between the two
    		// sphere ends is used.
    		Vector3D vmid = SphericalMath.getDirectedLinePtForParameter(0.5, seg.getSphereEnd1(), seg.getSphereEnd2());
    		setFromVector3D(vmid);
    		}
    }
 
    public LabeledPrimitive transformClone(PrimTransform transf) {
        LabeledPrimitive p = super.transformClone(transf);
        return p;
    }
	
	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        LabeledPrimitive p = super.transformCloneVer10(transf);
        p.setNonLabelAttributesFrom(this);
        return p;
    }
	
	public LabeledPrimitive copyClone() {
		return super.copyClone();
	}
 	
	public String userFriendlyString() {
    	String str = getLocaleStr("PrimMidPtUser") + " "
    			+ seg.getLabelString() + "\n";
    	return str;
	}
       
    public String toBaseString() {
		return 	name + "(" +
				primtype() + "(" + seg.getPrimID() + ")" +
				")" ;
	}
	  
    
    /**
     * @return name of the expression as a string
     */
    public String name() {
    	return name;
    }
 
  

    /**
     * @return full name of the class
     */
    public static String getClassName() {
        return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
	    Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}
    
    /**
     * Creates the midpoint of a segment
     * @param varSeq
     * @return the midpoint (an existing match if there is one), null if the argument is not a segment
     * @throws EvalException
     */
    static public SimpleNode evaluate(SimpleNode varSeq)
    throws EvalException {

    	GeomPanel evalGP =  getGPfromNodeData(varSeq);
    	
    	varSeq.stringRep();
    	SimpleNode varValue = varSeq.eval();
    	if (varValue instanceof PrimSegment) {
    		PrimSegment seg = (PrimSegment)varValue;
    		Vector parents = new Vector();
    		parents.addElement(seg);
     		// Looks for an existing midpoint whose parent list is this segment, so that evaluating
     		// the same expression twice gives back the same primitive instead of a duplicate.
     		LabeledPrimitive a = 
    			seg.gp.canvas.primCheckFor(parents, PrimMidpoint.getClassName());
     		if (a != null)
     			return a;
     		
    		// Only a newly built midpoint is registered for undo; a reused match is returned above
    		// without touching the undo list.
    		PrimMidpoint result = new PrimMidpoint(evalGP, seg);
    		if (result != null) {
    			ConstructManager.addUndoPrimitive(result, evalGP);
    		}
    		return result;
    	}
        // Any argument that does not evaluate to a segment gives null, not an exception.
        return null;
    }

    /**
     * True only when the list is non-empty and every element is a segment; a single non-segment
     * rejects the whole selection.
     */
    static public boolean validBasis( GeomPanel gp, Vector prims ) {
    	boolean ok = false;
    	if (prims.size() < 1) return false;
    	
    	for (Enumeration e = prims.elements();
    		 e.hasMoreElements(); ) {
    			LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
    			if ( !( p1 instanceof PrimSegment) ) return false;
    			ok = true;
    		}
    	return ok;
    }
 
    static public void construct( GeomPanel gp, Vector selected ) {
    	Vector pair; 
    	Enumeration e;
    	// Each selected segment is evaluated on its own, so several segments give several
    	// midpoints. The results replace the old selection, and an EvalException for one item is
    	// reported without stopping the rest.
    	gp.clearSelectedPrimitives();
    	for (e = selected.elements();
    		 e.hasMoreElements(); ) {
    		pair = new Vector();
			LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
				
			p1.setNodeVisitData(gp);
			PrimMidpoint result;
			try {
				result = (PrimMidpoint)evaluate( p1 );
				if (result != null) gp.addToSelectedPrimitives(result);
		    }
		    catch ( EvalException exc ) {
		        LabeledPrimitive.handleError(gp, exc);
		    }
		}
    	return ;
 	}
       
  
}
