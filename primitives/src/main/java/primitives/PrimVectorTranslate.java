/*
 * Defines a translation by two point primitives and provides the static factories that build a
 * geometry-specific Transform from screen points, virtual points, complex numbers, 3D vectors,
 * point primitives or turtles. The constructor computes the transform from its two points, records
 * them as parents and registers itself with transformMaster. matches then finds an existing
 * translate that has the same two points. Screen-point factories map pixels to virtual coordinates
 * before choosing the transform. Each other overload picks a hyperbolic, elliptic or Euclidean
 * transform from gp, and the turtle overload hands off to the Complex or Vector3D overload.
 */
package primitives;

import display.GeomPanel;

import java.awt.Point;
import java.util.Stack;

import transform.Complex;
import transform.EllipTranslate;
import transform.HyperComplex;
import transform.HyperTranslate;
import transform.Transform;
import transform.Translate;

/**
* Corresponds to the translate(point, point) function. <P>
* 
*/

public class PrimVectorTranslate extends PrimTranslate {
	static public PrimVectorTranslate classObject = new PrimVectorTranslate();
	static public String name = "translate";
	
	/**
	 * The two endpoints; matches compares them by reference.
	 */
	public PrimPoint vectorA;
	public PrimPoint vectorB;
	
	public PrimVectorTranslate() {
		// for class object
	}
	
	public PrimVectorTranslate(GeomPanel gp, PrimPoint vectorA, PrimPoint vectorB) {
			
		// The transform is built from the arguments before the fields are set, because it must be
		// passed to the superclass constructor.
		super(gp, makeTranslateFromVector(gp, vectorA, vectorB));
		this.vectorA = vectorA;
		this.vectorB = vectorB;
		this.type = PrimTranslate.RECTANGULAR;
		setParents();
		// Registered so PrimTranslate.construct can find this translate through
		// transformMaster.getMatchFor.
		gp.transformMaster.addToTable(this);
	}
	
	public void setParents() {
		setOneParent( vectorA );
		setOneParent( vectorB );
	}
	public String userFriendlyString() {
		String str = getLocaleStr("PrimVectorTrans1") + " ";  
		str += vectorA.getLabelString() + getLocaleStr("PrimVectorTransTo") + " " + vectorB.getLabelString();
		return (str + "\n");
	}
	/**
	*	construct ID based CONSTRUCTOR-parsable string.
	*/
	public String toBaseString() {
		// Produces translate(type(idA) ,type(idB)), which refers to both points by primitive ID.
		return name+"("+primtype()+"("+vectorA.getPrimID()+") ,"+
				primtype()+"("+vectorB.getPrimID()+"))";
	}
	public String name() {
		return name;
	}
	public boolean matches(PrimTransform transf) {
	// matches parents
		if (!(transf instanceof PrimVectorTranslate) ) return false;
		PrimVectorTranslate t = (PrimVectorTranslate) transf;
		// Reference equality on both ends, in order: the same points in reverse give false.
		return ( (vectorA == t.vectorA) && (vectorB == t.vectorB) );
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
	*	makes the new Euclidean Translate, from screen points
	*/
	static public Transform makeEuclTranslateFromVector(GeomPanel gp, Point a, Point b) {
		
		// s is world units per pixel. E.g. xmin -5, xmax 5, panel_size 500 give s = 0.02, so pixel
		// x 250 maps to 0. y is subtracted from ymax because screen y grows downward.
		double s = (gp.xmax - gp.xmin)/gp.panel_size;
		double x1 = gp.xmin + (s*a.x);
		double y1 = gp.ymax - (s*a.y);
		double x2 = gp.xmin + (s*b.x);
		double y2 = gp.ymax - (s*b.y);
		// Returns only the difference as a Euclidean Translate, whatever the panel's geometry.
		return new Translate( (x2-x1), (y2-y1));
	
	}
	/**
	*	makes the new Transf Translate, from screen points
	*/
	static public Transform makeTranslateFromVector(GeomPanel gp, Point a, Point b) {
		
		// calculate the real parameters
		double s = (gp.xmax - gp.xmin)/gp.panel_size;
		double x1 = gp.xmin + (s*a.x);
		double y1 = gp.ymax - (s*a.y);
		double x2 = gp.xmin + (s*b.x);
		double y2 = gp.ymax - (s*b.y);
		VirtPoint vp1  = new VirtPoint(x1, y1);
		VirtPoint vp2  = new VirtPoint(x2, y2);
		return (makeTranslateFromVector(gp, vp1, vp2));
	}
	
	/**
	*	makes the new Transf Translate 
	*/
	static public Transform makeTranslateFromVector(GeomPanel gp, Complex z1, Complex z2) {

		if (gp.isHyper()) {
			// In hyperbolic mode both arguments must really be HyperComplex, or the casts throw
			// ClassCastException.
			HyperComplex hz1 = (HyperComplex)z1;
			HyperComplex hz2 = (HyperComplex)z2;
			HyperTranslate ht = new HyperTranslate(hz1, hz2);
			ht.report = false;
			return ht;
		}
		else if (gp.isEllip())
			return new EllipTranslate(z1, z2);
		else
			return new Translate( z1, z2 );
	
	}
	/**
	*	makes the new Transf Translate, from virtual points
	*/
	static public Transform makeTranslateFromVector(GeomPanel gp, VirtPoint vp1, VirtPoint vp2) {

		if (gp.isHyper()) 
			return new HyperTranslate(new HyperComplex(vp1.x, vp1.y), new HyperComplex(vp2.x, vp2.y));
		else if (gp.isEllip()) 
			return new EllipTranslate(new Complex(vp1.x, vp1.y), new Complex(vp2.x, vp2.y));
		else
			return new Translate( vp2.x - vp1.x, vp2.y - vp1.y);
	
	}
	/**
	*	makes the new Transf Translate
	*/
	static public Transform makeTranslateFromVector(GeomPanel gp, Vector3D v1, Vector3D v2) {

		if (gp.isHyper()) 
			return new HyperTranslate(new HyperComplex(v1.toComplex()), new HyperComplex(v2.toComplex()));
		else if (gp.isEllip()) 
			return new EllipTranslate(v1, v2);
		else
			return new Translate( v1.toComplex(), v2.toComplex() );
	
	}
	/**
	*	makes the new Transf Translate,  from eppoints
	*/
	static public Transform makeTranslateFromVector(GeomPanel gp, PrimPoint p1, PrimPoint p2) {
		
		if (gp.isHyper()) {
			HyperTranslate ht = new HyperTranslate(p1, p2);
			ht.report = false;
			return ht;
		}
		else if (gp.isEllip()) 
			return new EllipTranslate(p1, p2);
		else
			return new Translate( p1, p2 );
	
	}
	/**
	*	makes the new Transf Translate, from turtles
	*/
	static public Transform makeTranslateFromVector(GeomPanel gp, TurtlePoint tp1, TurtlePoint tp2) {
 	
		// Each turtle value is fetched in the form its geometry's overload takes, then passed on.
		if (gp.isHyper()) {
			HyperComplex hz1 = tp1.getHyperValue();
			HyperComplex hz2 = tp2.getHyperValue();
		   return makeTranslateFromVector(gp, hz1, hz2);
 		}
		else if (gp.isEllip()) {
			Vector3D v1 = tp1.getEllipValue();
			Vector3D v2 = tp2.getEllipValue();
		    return makeTranslateFromVector(gp, v1, v2);
		}
		else {
			Complex z1 = tp1.getEuclValue();
			Complex z2 = tp2.getEuclValue();
			return makeTranslateFromVector(gp, z1, z2);
		}
	}
}
