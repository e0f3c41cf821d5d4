/*
 * The image of a source segment under a transform primitive. update rebuilds the endpoints from
 * the source segment's current ends through the transform, and the getters return what the last
 * update stored. Euclidean and hyperbolic ends are kept in end1/end2, and elliptic ends on the
 * sphere in vend1/vend2. The parents are the source segment and the transform, and animation calls
 * are passed on to the source.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

public class PrimSegmentTransform extends PrimSegment {
public static PrimSegmentTransform classObject =
  new PrimSegmentTransform();
public static String name = "segment";
public static int addName=PrimSegment.addNameToTypeStack(name);
/**
 * The source segment whose endpoints are mapped on each update.
 */
public PrimSegment segment;
public PrimTransform transform;
private Complex end1;
private Complex end2;
private Vector3D vend1;
private Vector3D vend2;

public PrimSegmentTransform() {super();}

public PrimSegmentTransform(GeomPanel gp, 
                                       PrimSegment segment, PrimTransform transf) {
	super(gp);
    this.segment = segment;
    transform = transf;
    // Placeholders so the getters have values before the first update. Only the pair for the
    // current geometry is set.
    if (isHyper()) {
		end1 = new HyperComplex(0.0,0.0,true);
		end2 = new HyperComplex(0.0,0.0,true);
    	}
    else if (isEllip()) {
    	vend1 = new Vector3D(Vector3D.SOUTH_POLE);
    	vend2 = new Vector3D(Vector3D.SOUTH_POLE);
    	}
    else{
		end1 = new Complex(0.0,0.0);
		end2 = new Complex(0.0,0.0);		
    	}	
    setParents();
    // Takes its drawing attributes from the source segment, so the image looks like it.
    setDrawAttributesFromPrim(segment);
    }


public void setParents() {
  setOneParent(segment);
  setOneParent(transform);
  }


public void transform(Transform t) {
  // Sets the transformed mark before transformAttached, so any path that leads back here stops at
  // this check.
  if (isTransformed()) return;
  if(! segment.isTransformed())
    segment.transform(t);
  setTransformed(true);
  transformAttached(t);
  if(group!=null) {
    group.transform(t);
    return;
    }
}

public void startAnimation(){
  super.startAnimation();
  // Animation start and end go to the source segment, the only animation parent; the transform is
  // not included.
  segment.startAnimation();
  }

public void endAnimation(){
  super.endAnimation();
  segment.endAnimation();
  }

public Vector getAnimParents(){
  Vector v=new Vector();
  v.add(segment);
  return v;
  }

public void update(){
	if (isHyper()) {
		// Each source endpoint is copied, the transform is applied to the copy, and the result is
		// stored.
		HyperComplex hz1 = new HyperComplex((HyperComplex)segment.getEnd1());
		HyperComplex hz2 = new HyperComplex((HyperComplex)segment.getEnd2());
		transform.getTransform().apply(hz1);
		transform.getTransform().apply(hz2);
		end1 = hz1;
		end2 = hz2;
		}
	else if (isEucl()) {
		Complex ez1 = new Complex(segment.getEnd1());
		Complex ez2 = new Complex(segment.getEnd2());
		transform.getTransform().apply(ez1);
		transform.getTransform().apply(ez2);  
		end1 = ez1;
		end2 = ez2;
		}
	else {	// Elliptic segment
		Vector3D v1 = new Vector3D(segment.getSphereEnd1());
		Vector3D v2 = new Vector3D(segment.getSphereEnd2());
		transform.getTransform().apply(v1);
		transform.getTransform().apply(v2);
		vend1 = v1;
		vend2 = v2;
		}
	}

// transformed segments cannot be copied
public LabeledPrimitive copyClone() {
    return null;
    }


public String userFriendlyString() {
      String str="";
      str+=getLocaleStr("PrimSegXfrmUser1")+" "+segment.getLabelString()+" "
    		  +getLocaleStr("PrimSegXfrmUser2")+" "+transform.getLabelString()+"\n";
      return str;
      }

public String animString() {
	return userFriendlyString();
	}

  public String toBaseString() {
    String str = name + "(" + primtype() + "(" + segment.getPrimID() + ") , "
	      + primtype() +"("+transform.getPrimID()+"))";
    return str;
    }
 
  public String name(){return name;}

public Complex getEnd1() {
	// Returns a new object built from the stored end. In elliptic geometry it projects the sphere
	// point to the plane.
	if (isEucl()) {
		return new Complex(end1);
		}
	else if (isHyper()) {
		HyperComplex hz1 = (HyperComplex)end1;
		return new HyperComplex(hz1);
		}
	else {
		return vend1.toComplex();
		}
	}
	
public Complex getEnd2() {
	if (isEucl()) {
		return new Complex(end2);
		}
	else if (isHyper()) {
		HyperComplex hz2 = (HyperComplex)end2;
		return new HyperComplex(hz2);
		}
	else {
		return vend2.toComplex();
		}
	}

public Vector3D getSphereEnd1() {
	// Outside elliptic geometry the planar end is mapped onto the sphere; in elliptic geometry the
	// stored sphere point is copied.
	if (!isEllip()) return Vector3D.toSphere(end1);
	else return new Vector3D(vend1);
	}

public Vector3D getSphereEnd2() {
	if (!isEllip()) return Vector3D.toSphere(end2);
	else return new Vector3D(vend2);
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
