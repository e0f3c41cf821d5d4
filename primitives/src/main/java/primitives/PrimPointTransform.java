package primitives;

import display.GeomPanel;
import display.PrefAgent;

import java.util.Stack;
import java.util.Vector;

import transform.Transform;

/**
    Point class. Contains a parent point and a transform.  It is hierarchical in operation.
  */

public class PrimPointTransform extends PrimPoint {
	static public PrimPointTransform classObject = new PrimPointTransform();
	static public String name = "point";
	static public int addName = addNameToTypeStack( name );
	private PrimPoint point = null;
	private PrimTransform transform = null;
	/**use only for the construction of the class object*/
	public PrimPointTransform() { }

	/**construct as the image of a point under a transform*/
	public PrimPointTransform( GeomPanel _gp, PrimPoint transformPt, PrimTransform t) {
		super( _gp, 0.0, 0.0);	
		point = transformPt;
		transform = t;
		setParents();
		setDrawAttributesFromPrim( transformPt);	
		if ( PrefAgent.POINT_LABELED ) {
			setLabelVisible( true);
	}
	}

	/**
		 * this sub method must be careful not to create circular parent structures
		 */
	public void setParents() {
	
		setOneParent( point);
		setOneParent( transform);
	}
	
	/**
	Each geometric primitive needs to implement transformation
	rules according to dependencies and set the transformed
	flag.
	*/
	public void transform(Transform t) {

		// The flag is set before visiting parents, so a primitive reached through several
		// dependents, or through a cycle, is transformed only once.
		if (isTransformed()) return;
		setTransformed( true);
		
		if ( ! point.isTransformed() ) point.transform(t);
		transformSpecialParents( t);
		if (group != null) {
				group.transform(t);
				return;
		}

	}

	public void startAnimation() {
		super.startAnimation();
		point.startAnimation();
	}
	public void endAnimation() {
		super.endAnimation();
		point.endAnimation();
	}

	/**
	 * Only the parent point is reported, matching the start and end animation calls, which forward
	 * to the point alone.
	 */
	public Vector getAnimParents() {
		Vector v = new Vector();
		v.add( point );
		return v;
	}

	public void update() {
		// Without a parent point there is nothing to derive, which is the case for the class
		// object.
		if (point == null)
		{
			return;
		}

		// Parameters are read in the parent point's own coordinates: s and theta for hyperbolic,
		// phi and theta for elliptic, otherwise x and y. The transform then maps them onto this
		// point.
		if ( point.isHyper() )
		{
			param1 = point.getS();
			param2 = point.getTheta();					
		}
		else if (point.isEllip())
		{
			param1 = point.getPhi();
			param2 = point.getTheta();					
		}
		else	
		{
			param1 = point.getX();
			param2 = point.getY();	
		}
		transform.getTransform().apply( this );
	}

	public String userFriendlyString() {
		// this should return a string with current sys locale

		String str = getLocaleStr( "PrimPtXfrmUser1") +
			" " + point.getLabelString() + " " + getLocaleStr( "PrimPtXfrmUser2") +
			" " + transform.getLabelString() + "\n";
		return str;
	}

	public String animString() {
		return userFriendlyString();
	}

	public String toBaseString() {
		String str = name + "(" + primtype() + "(" + point.getPrimID() + ") , "  +
		primtype() + "(" + transform.getPrimID() + "))";
		return str;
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

}
