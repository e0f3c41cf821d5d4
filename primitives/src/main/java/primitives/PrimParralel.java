/*
 * Builds a line that passes through a chosen point and is parallel to a reference linear
 * primitive. The line's two defining points are inactive and are recomputed by update from the
 * base's ends and the point, so the line follows both parents. The static evaluate method checks a
 * two-element argument sequence. It reuses a matching line or builds a Euclidean or hyperbolic
 * one, rejects elliptic geometry and registers undo. construct pairs up the selected primitives
 * and calls evaluate for each pair.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.Transform;

/**
 * A class for line objects which are parralel to a reference line and
 * that go though a point.
 * 
 *  * Construction: parallel(lineA, ptB);

 */

public class PrimParralel extends PrimLine {

	static public PrimParralel classObject = new PrimParralel(); 
    static public String name = "parallel";
    static public int addName = addNameToTypeStack(name);

	public PrimGenericLinear base;
	public PrimPoint pt;

	public PrimParralel() {}

	/**
	 * Both constructors give the same line; only the order of the arguments differs.
	 */
	public PrimParralel(GeomPanel gp, PrimGenericLinear base, PrimPoint pt) {
		super(gp, null, null, false);
		this.base = base;
		this.pt = pt;
		// The end points are set inactive because update derives them from base and pt instead of
		// having them placed directly.
		p1.setInactive();
		p2.setInactive();
		setParents();
	}
	
	public PrimParralel(GeomPanel gp, PrimPoint pt,  PrimGenericLinear base) {
		super(gp, null, null, false);
		this.base = base;
		this.pt = pt;
		p1.setInactive();
		p2.setInactive();
		setParents();
	}
	
	public void setParents() {
        setOneParent(base);
		setOneParent(pt);
    }

    
	/**
	 * Both parents are transformed before update, so the recomputed end points use their new
	 * positions. The transformed flag is set before attached primitives and the group are
	 * processed, which stops repeated work if they lead back here.
	 */
	public void transform(Transform t) {
		if (isTransformed()) return;
	    if (! base.isTransformed()) base.transform(t);
	    if ( ! pt.isTransformed()) pt.transform(t);
		update();
		setTransformed(true);
		transformAttached(t);
		if (group != null) {
			group.transform(t);
			return;
		}
	}
	
	public void startAnimation() {
    	super.startAnimation();
    	base.startAnimation();
    	pt.startAnimation();
    } 
    
    public void endAnimation() {
    	super.endAnimation();
    	base.endAnimation();
    	pt.endAnimation();
    	}
    	
    public Vector getAnimParents() {
    	Vector v = new Vector();
    	v.add(base);
    	v.add(pt);
    	return v;
    	}

    public void update() {
        Complex z1 = base.getEnd1();
        Complex z2 = base.getEnd2();
        double Qx = pt.getX();
        double Qy = pt.getY();
        double Ax = z1.real();
        double Ay = z1.imag();
        double Bx = z2.real();
        double By = z2.imag();
        // The end points are placed symmetrically about Q and offset by half the base direction
        // B−A, so the line has the base's direction and length and is centred on the point. For
        // example, A=(0,0), B=(4,2) and Q=(1,1) give p1=(-1,0) and p2=(3,2).
        p1.setFromParams(Qx - (Bx - Ax)/2, Qy - (By - Ay)/2);
        p2.setFromParams(Qx + (Bx - Ax)/2, Qy + (By - Ay)/2);
        super.update();
    }
    
	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        LabeledPrimitive p = super.transformCloneVer10(transf);
		p.setNonLabelAttributesFrom(this);
    	((PrimGenericLinear)p).p1.setInactive();
    	((PrimGenericLinear)p).p2.setInactive();
        return p;
    }
	
	public String userFriendlyString() {
    	String str = getLocaleStr("PrimParallelUser1") + " "
    			+ base.getLabelString() + " "
    			+ getLocaleStr("PrimParallelUser2") + " "
    			+ pt.getLabelString() + "\n";
    	return str;
	}
       
    public String toBaseString() {
		return 	name + "(" +
				primtype() + "(" + base.getPrimID() + ") ," +
				"" +
				primtype() + "(" + pt.getPrimID() + ")" +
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
     * Creates a parallel line through a point
     * @param varSeq
     * @return the parallel line (an existing match if there is one), null if the arguments have the wrong types
     * @throws EvalException
     */
    static public SimpleNode evaluate(SimpleNode varSeq)
    throws EvalException {

    	GeomPanel evalGP =  getGPfromNodeData(varSeq);
    	
    	varSeq.stringRep();
    	SimpleNode varValue = varSeq.eval();
    	LabeledPrimitive result = null;
    	
    	if (!(varValue instanceof ASTExprSeqNode))
        	throw new EvalException (getLocaleErrorStr("NumArgs") + " " + name);

    	// Exactly two arguments are required, the linear base first and the point second. Any
    	// other count throws instead of returning null.
    	if (! (varValue.jjtGetNumChildren() == 2) )
        	throw new EvalException (getLocaleErrorStr("NumArgs") + " " + name);

    	SimpleNode base = ((SimpleNode) varValue.jjtGetChild(0)).eval();
    	SimpleNode p = ((SimpleNode) varValue.jjtGetChild(1)).eval();
    	Vector parents = new Vector();
		parents.addElement(base);
		parents.addElement(p);

    	if ((base instanceof PrimGenericLinear) &
    		(p instanceof PrimPoint)				) {
    		// Reuses an existing parallel with the same base and point as parents, if there is
    		// one.
    		LabeledPrimitive a = 
    			((PrimPoint)p).gp.canvas.primCheckFor(parents, getClassName());
       		if (a != null)
       			return a;
    		PrimPoint pt = (PrimPoint) p;
    		GeomPanel gp = pt.gp;
    		// The geometry is taken from the point: hyperbolic builds a HyperParralel, elliptic
    		// throws, and anything else builds the Euclidean line.
    		if (pt.isHyper() )
    			result =  new HyperParralel(evalGP, 
    					(PrimGenericLinear)base, (PrimPoint)p);
    		else if (pt.isEllip() )
    			throw new EvalException("no parallel function in elliptic geometry");
    		else
    			result = new PrimParralel(evalGP,(PrimGenericLinear) base, (PrimPoint) p);
    		if (result != null) {
    			if (gp.isEucl())
    				ConstructManager.addUndoPrimitive(result, evalGP);
    			else if (gp.isHyper()) {
    				// A hyperbolic parallel is recorded for undo together with its u1 and u2
    				// members, so they can be undone as one group.
    				Vector primGroup = new Vector();
    				HyperParralel par = (HyperParralel)result;
    				primGroup.addElement(par);
    				primGroup.addElement(par.u1);
    				primGroup.addElement(par.u2);
    				ConstructManager.addUndoPrimitiveGroup(primGroup, evalGP);
    			}
    		}
    		return result;
    	}
        // Arguments of the wrong types, such as two points, give null.
        return null;
    }

    static public void construct( GeomPanel gp, Vector selected ) {
    	Enumeration e;
    	Vector argVec = new Vector(2);
    	gp.clearSelectedPrimitives();
 		for (e = selected.elements();
    		 e.hasMoreElements(); ) {
   			// The selection is read in consecutive pairs. An odd last element is left out by the
   			// break below.
   			argVec.removeAllElements();
			LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
			if (!e.hasMoreElements()) {
				break;
			}
			LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
			// the line goes first, the point second
			if (p1 instanceof PrimGenericLinear) {
				argVec.addElement(p1);argVec.addElement(p2);
			}
			else {
				argVec.addElement(p2);argVec.addElement(p1);
			}
    		ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(argVec);
			varSeq.setNodeVisitData(gp);
			LabeledPrimitive result;
			try {
				// The result is cast to the subclass for the geometry of the first element of the
				// pair. An EvalException for one pair is reported, and the loop goes on to the
				// next pair.
				if (p1.isHyper() )
					result = (HyperParralel)evaluate( varSeq );
				else 
					result = (PrimParralel)evaluate( varSeq );
				if (result != null) 
					gp.addToSelectedPrimitives(result);
		    }
		    catch ( EvalException exc ) {
		        LabeledPrimitive.handleError(gp, exc);
		    }
		}
    	return ;
 	}
       
   
}
