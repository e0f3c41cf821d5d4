/*
 * Builds the line through a given point at right angles to a given line or segment, in Euclidean,
 * hyperbolic or elliptic geometry. The superclass line is built from the point, and update derives
 * a second point p2 for the current geometry before the superclass recomputes the line. The base
 * and the point are the parents, so transforms and animation reach them first. evaluate turns a
 * two-element expression sequence into a perpendicular, reusing a matching one when it exists.
 * validBasis and construct check and consume the user's selection in pairs.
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
import transform.HyperComplex;
import transform.HyperRotate;
import transform.Transform;

/**
Line through a point, perpendicular to a given line or segment.
*/
public class PrimPerpendicular extends PrimLine {
	static public PrimPerpendicular classObject = new PrimPerpendicular();
	static public String name = "perpendicular";
	static public int addName = addNameToTypeStack( name );
	public PrimGenericLinear base;
	public PrimPoint pt;
	/**use only for the construction of the class object*/
	public PrimPerpendicular() { }

	/**
	 * Accepts the arguments in point-then-linear order and forwards them to the other constructor.
	 */
	public PrimPerpendicular( GeomPanel gp, PrimPoint point, PrimGenericLinear l) {
		this( gp, l, point);
	}

	/**construct using combination of segment or line and point*/
	public PrimPerpendicular( GeomPanel gp, PrimGenericLinear l, PrimPoint point) {
		super( gp, point, null, false);
		base = l;
		pt = point;
		// p2 is recomputed by update rather than placed directly, so it is marked inactive.
		p2.setInactive();
		setParents();
	}

	/**this sub method must be careful not to create circular parent structures */
	public void setParents() {
	
		setOneParent( base);
		setOneParent( pt);
	}
	
	public void transform(Transform t) {
		// Parents are transformed before update so p2 is derived from their new positions; the
		// flag stops a second pass when several paths reach this primitive.
		if (isTransformed()) return;

		if (! base.isTransformed() ) base.transform(t);
		if (! pt.isTransformed() ) pt.transform(t);
		update();
				
		setTransformed( true);
		transformAttached( t);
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
		v.add( base );
		v.add( pt );
		return v;
	}

	public void update() {
		if (isEucl())
		{
			Complex z1 = base.getEnd1();
			Complex z2 = base.getEnd2();
			// Adds the base direction turned a quarter turn, (-dy, dx), to the point. Example:
			// base (0,0)-(1,0), point (2,3) gives p2 = (2,4), the vertical line x = 2.
			p2.setFromParams( pt.getX() + z1.imag() - z2.imag(), pt.getY() + z2.real() - z1.real() );
		}
		else if( isHyper() )
		{
			HyperComplex zp1 = (HyperComplex) base.getEnd1();
			HyperComplex zp2 = (HyperComplex) base.getEnd2();
			HyperComplex zpt = pt.hyperComplex();

			// theta is in degrees, as the comparisons with 180 and 360 and the conversion below
			// show.
			double theta = HyperMath.getHyperAngle( zp2, zp1, zpt );
			double normToP2 = HyperMath.hyperDistance( zp2, zpt );
			double normToP1 = HyperMath.hyperDistance( zp1, zpt );
		
			// the point coincides with the second end of the base
			if (normToP2 < 1e-07) {
				HyperRotate rot = new HyperRotate( pt, Math.PI / 2 );			
				rot.apply( zp1 );	
				p2.setFromComplex( zp1);				
			}
			// the point is exactly on the line
			else if ( (normToP1 < 1e-07) || (Math.abs(theta) < .0001) || (Math.abs((360.0-theta)) < .0001) || (Math.abs((180.0-theta)) < .0001)) {
				HyperRotate rot = new HyperRotate( pt, Math.PI / 2 );			
				rot.apply( zp2 );	
				p2.setFromComplex( zp2 );								
			}
			// general case: rotate the point about the first end by twice the angle
			else {
				// The rotated copy keeps its distance from zp1 and, with the angle doubled, forms
				// with the point a line that meets the base at right angles.
				HyperRotate rot = new HyperRotate( zp1, -2 *theta * Math.PI / 180);
				rot.apply( zpt );
				p2.setFromComplex( zpt );
			} 		
		}
		else if( isEllip() )
		{
			Vector3D v1 = base.getSphereEnd1();
			Vector3D v2 = base.getSphereEnd2();
			// The cross product of the ends is the pole of the base's great circle; the great
			// circle through the point and that pole is perpendicular.
			Vector3D n = v1.cross( v2 );
			// A zero cross product means the ends coincide or are antipodal, so there is no unique
			// pole; p2 falls back to p1's sphere point.
			if( n.equals( SphericalMath.zeroVec) ) {
				p2.setFromVector3D( p1.spherePoint() );
	
			}
			else	{
				p2.setFromVector3D( n.normalize() );
			}
		}
		// Runs last so the line is rebuilt from the new p2.
		super.update();
	}

	public LabeledPrimitive transformCloneVer10( PrimTransform transf) {
		LabeledPrimitive p = super.transformCloneVer10( transf );
		p.setNonLabelAttributesFrom( this);
		((PrimGenericLinear)p).p2.setInactive();
		return p;
	}	
	
	/** this method returns a string that uses a current user locale
	  * to name the construction.  Defined for all primitives. */
	public String userFriendlyString() {
		// this should return a string with current sys locale
		String str = getLocaleStr( "PrimPerpUser1") +
			" " + base.getLabelString() + " " + getLocaleStr( "PrimPerpUser2") +
			" " + pt.getLabelString() + "\n";
		return str;
	}

	public String toBaseString() {
		// Base first, then point, for example "perpendicular(T(3) ,T(7))" where T is primtype().
		return name + "(" + primtype() + "(" + base.getPrimID() + ") ," + "" +
		primtype() + "(" + pt.getPrimID() + "))" ;
	}


    public String name( ) {
        return name;
    }
   
    public static String getClassName() {
		return classObject.getClass().getName();
	}
	
	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}

	/* builds the perpendicular from a line and a point */ 
	public static SimpleNode evaluate( SimpleNode varSeq) throws EvalException
	{
		GeomPanel evalGP = getGPfromNodeData( varSeq );
		varSeq.stringRep();		
		SimpleNode varValue = varSeq.eval();
		PrimPerpendicular result = null;
		
		// Any value that is not a sequence is reported as a wrong argument count.
		if ( varValue instanceof ASTExprSeqNode )	{
			if (varValue.jjtGetNumChildren() != 2)  {
					throw new EvalException( getLocaleErrorStr("NumArgs") + " perpendicular" );	
			} else {

				SimpleNode base = (SimpleNode) ((SimpleNode) varValue.jjtGetChild(0)).eval();
				SimpleNode p = (SimpleNode) ((SimpleNode) varValue.jjtGetChild(1)).eval();
				Vector parents = new Vector();
				parents.addElement( base );
				parents.addElement( p );
				
				// Only linear-then-point order is accepted; other types return null without an
				// error.
				if ( base instanceof PrimGenericLinear && p instanceof PrimPoint )
				{
						// An existing perpendicular on the same parents is returned as is, so no
						// undo entry is added for it.
						LabeledPrimitive a = ((PrimPoint)p).gp.canvas.primCheckFor( parents, getClassName() );	
						if ( a != null ) return a;
						result = new PrimPerpendicular( evalGP, (PrimGenericLinear)base, (PrimPoint)p );
				} else {
						return null;
				}
			}

		} else {
			throw new EvalException( getLocaleErrorStr("NumArgs") + " perpendicular" );
		}
	
		if (result != null) {
			ConstructManager.addUndoPrimitive( result, evalGP );
		}	
		return result;
	}

	/**
	 * Reads the selection two at a time; each pair must be one linear and one point in either
	 * order. Example: line, point, point, segment is valid; line, point, point fails at the
	 * unpaired third item; an empty selection fails.
	 */
	public static boolean validBasis( GeomPanel gp, Vector prims) {
		boolean ok = false;
		if (prims.size() < 1) return false;
		
		LabeledPrimitive p1, p2;
		Enumeration e = prims.elements();

		while (e.hasMoreElements()) {
			p1 = (LabeledPrimitive) e.nextElement();

			if (! e.hasMoreElements()) {
				return false;
			} else if ((! (p1 instanceof PrimGenericLinear)) &&
			 		(! (p1 instanceof PrimPoint))) {
			 	return false;
			} else {
				p2 = (LabeledPrimitive) e.nextElement();
				if (((p1 instanceof PrimGenericLinear) &&
					(p2 instanceof PrimPoint))) {
					ok = true;
				} else if ((p1 instanceof PrimPoint) &&
					(p2 instanceof PrimGenericLinear)) {
					ok = true;
				} else 
					return false;
			}
		}
		return ok;
	}
	
	/**
	 * Pairs selected items as in validBasis; an unpaired last item is ignored.
	 */
	public static void construct( GeomPanel gp, Vector selected) {
		Enumeration e = selected.elements();
		Vector parents = new Vector();
		ASTExprSeqNode varSeq;
		gp.clearSelectedPrimitives();
		
		while (e.hasMoreElements()) {
			parents.removeAllElements();
			LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
			if (! e.hasMoreElements())
				break;
			LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();

			// Puts the linear item first, as evaluate requires; anything not linear is assumed to
			// be the point.
			if (p1 instanceof PrimGenericLinear) {
				parents.addElement( p1 );
				parents.addElement( p2 );
		}
		else {
			parents.addElement( p2 );
			parents.addElement( p1 );
		}

		
			varSeq = ASTExprSeqNode.makeFromVector( parents );
			varSeq.setNodeVisitData( gp );
			try {
				PrimPerpendicular result = (PrimPerpendicular) evaluate( varSeq );
				if (result != null) {
					gp.addToSelectedPrimitives( result );
					}
			} catch (EvalException exc) {
				// A failing pair is reported and the loop goes on with the next pair.
				LabeledPrimitive.handleError( gp,  exc );
			}
		}
	}
}
