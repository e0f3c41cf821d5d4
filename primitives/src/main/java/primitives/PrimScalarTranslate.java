/*
 * Translation primitive defined by fixed numbers rather than by other primitives, keeping its
 * offset as the complex value z. Both constructors get a geometry-specific transform from the
 * static factories and set type to 2, which matches requires of the other translation. Each then
 * registers itself in the panel's transform table. In hyperbolic panels the offset is read through
 * HyperComplex's s and theta, and toBaseString writes those with a "p" marker instead of real and
 * imaginary parts.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;

import measure.PrimMeasure;

import transform.Complex;
import transform.EllipTranslate;
import transform.HyperComplex;
import transform.HyperTranslateToOrigin;
import transform.Transform;
import transform.Translate;

public class PrimScalarTranslate extends PrimTranslate {
    public static PrimScalarTranslate classObject = new PrimScalarTranslate();
    public static String name = "translate";

    /**
     * Holds a plain Complex only when built from two scalars in a Euclidean panel; every other
     * path stores a HyperComplex.
     */
    public Complex z;
    
  public PrimScalarTranslate() {
  }
    
    public PrimScalarTranslate(GeomPanel gp, double delX, double delY) {
	super(gp, makeTranslateFromScalars(gp, delX, delY) );
	if (isEucl()) {
	    z =  new Complex(delX, delY); // a HyperComplex is clamped to the unit disk
	} else {
	    z = new HyperComplex(delX, delY);
	}
        type = 2;
	setParents();
	gp.transformMaster.addToTable(this);
    }
    
    public PrimScalarTranslate(GeomPanel gp, Complex z) {
	// z is cast to HyperComplex before anything else runs, so callers must pass one even for
	// Euclidean or elliptic panels.
	super(gp, makeTranslateFromHyperComplex(gp, (HyperComplex) z));
	if (isHyper()) {
	    this.z = (HyperComplex) z;
	} else {
	    // Outside hyperbolic panels a new HyperComplex is made from z rather than keeping the
	    // argument.
	    this.z = new HyperComplex(z);
	}
        type = 2;
	setParents();
	gp.transformMaster.addToTable(this);
        
    }
    
    public String userFriendlyString() {
        String str;
        str = getLocaleStr("PrimScalarTrans1")+ " ";
        if (isHyper()) {
            HyperComplex hz = (HyperComplex) z;
	    str = (str + getLocaleStr("PrimScalarTrans2") + 
		    " " + "(s= " +PrimMeasure.precisionFormOf(hz.getS()) + " , " + '\u03B8' +
                    "= " + PrimMeasure.precisionFormOf(hz.getTheta()) + ")");
        } else {
            str = (str + getLocaleStr("PrimScalarTrans3") + 
               " " + "(" +PrimMeasure.precisionFormOf(z.real()) + " + i " + PrimMeasure.precisionFormOf(z.imag()) + ")");
        }
        return str + '\n';
    }
    
    public String toBaseString() {
        // Hyperbolic offsets are written as s and theta, and the "p" argument distinguishes this
        // form from the two-number Euclidean one.
        if (isHyper()) {
            HyperComplex hz = (HyperComplex) z;
            return (name + "(" + PrimHelper.stringForNum(hz.getS()) + "," +
                    PrimHelper.stringForNum(hz.getTheta()) + "," + "\"p\"" + ")");
        } else {
            return (name + "(" + PrimHelper.stringForNum(z.real()) + "," +
                PrimHelper.stringForNum(z.imag()) + ")");
        }
    }
    
    public String name() {
    	return name;
    }
    
    public boolean matches(PrimTransform transf) {
    	if (!(transf instanceof PrimScalarTranslate)) return false;
        PrimScalarTranslate t = (PrimScalarTranslate) transf;
        // type 2 marks a scalar translation, so a translation of this class carrying another type
        // is rejected.
        if (t.type != 2) return false;
    	return HyperComplex.compare(z, t.z);
    }
        
    public static String getClassName() {
	return classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
    	Stack names = super.getClassExprNames();
    	names.push(name);
    	return names;
    }
    
    public static Transform makeTranslateFromScalars(GeomPanel gp, double x, double y) {
        if (gp.isEucl()) {
            return new Translate(x, y);
        } else {
            return makeTranslateFromHyperComplex(gp, new HyperComplex(x, y));
        }
    }
    
    /**
     * Hyperbolic: builds a HyperTranslateToOrigin for z and returns its invertSelf result.
     * Elliptic: a translation from 0 to z's coordinates. Euclidean: a plain shift by z's real and
     * imaginary parts.
     */
    public static Transform makeTranslateFromHyperComplex(GeomPanel gp, HyperComplex z)
    {
	if (gp.isHyper()) {
	    HyperTranslateToOrigin t = new HyperTranslateToOrigin(z);
	    return (HyperTranslateToOrigin) t.invertSelf();
	} else if (gp.isEllip()) {
	    return new EllipTranslate(new Complex(0.0, 0.0), new Complex(z.real(), z.imag()));
	} else {
	    return new Translate(z.real(), z.imag());
	}
    }
    
    
}
