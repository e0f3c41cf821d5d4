package primitives;

import display.GeomPanel;

import java.util.Stack;

import measure.PrimMeasure;

import transform.EllipTranslate;
import transform.HyperTranslate;
import transform.Transform;
import transform.Translate;

/**
 * A translation transform given in polar form by an angle measure and
 * a distance measure.
 *
 */

public class PrimMeasurePolarTranslate extends PrimTranslate {
    /**
     * Shared instance built with the no-arg constructor; getClassName() reads the class name from
     * it.
     */
    static public PrimMeasurePolarTranslate classObject = new PrimMeasurePolarTranslate(); 
    static public String name = "translate";
	
	// --------------------- start of PrimMeasurePolarTranslate members --------------------------

    public PrimMeasure measureA;
    public PrimMeasure measureAngle; 

    public PrimMeasurePolarTranslate() {}
    /**
     * Constructor of a polar translation
     * @param gp reference to the draw canvas
     */
    public PrimMeasurePolarTranslate(GeomPanel gp,
    		PrimMeasure measureAngle,
    		PrimMeasure measureA) {
        // The transform must exist before the superclass constructor runs, so it is built by a
        // static helper from the arguments rather than from the fields.
        super(gp, makePolarTranslateFromMeasures(gp, measureAngle, measureA));
        this.measureA = measureA;
        this.measureAngle = measureAngle;
        // Polar translations use type 1; PrimMeasureTranslate uses 0.
        this.type = 1;
        // Parents are linked before the transform is registered with transformMaster.
        setParents();
        gp.transformMaster.addToTable(this);
    }


    public void setParents() {
    	setOneParent(measureA);
    	setOneParent(measureAngle);
    }



    /**
     * @return generated name and parent measure expr string
     */
    public String userFriendlyString() {
        return  getLocaleStr("PrimMeasPolarTrans1") + " "
              +  measureAngle.measureExprString() + ", " +
                getLocaleStr("PrimMeasPolarTrans2") + " { "
                + measureA.measureExprString() + "}";
    }

    /**
     * @return construction expression
     */
    public String toBaseString() {
        // PrimMeasureTranslate also writes "translate(...)", so the trailing "POLAR" argument is
        // what marks this as the angle-and-distance form.
        return  name + "(" +
                primtype() + "(" + measureAngle.getPrimID() + ") ," +
                primtype() + "(" + measureA.getPrimID() + ") ," +
                "\"POLAR\"" +
                ")";
    }

    /**
     * @return name of the build expression
     */
    public String name() {
        return name;
    }
    
   /**
     * @return true if <code>transf</code> would produce the same affect
     * as this transform.
     */
    public boolean matches(PrimTransform transf) {
    	if (!(transf instanceof PrimMeasurePolarTranslate))
    		return false;
    	PrimMeasurePolarTranslate t = (PrimMeasurePolarTranslate)transf;
    	
    	// Measures are compared by identity: two distinct measures with equal values do not match.
    	return (measureAngle == t.measureAngle && measureA == t.measureA);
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
     * @return a new Transform built from the measures
     */
    public static Transform makePolarTranslateFromMeasures(GeomPanel gp,
    		PrimMeasure mAngle, PrimMeasure m1) {
        // Geometry is checked once, at construction; any panel that is neither hyperbolic nor
        // elliptic gets a Euclidean Translate.
        if (gp.isHyper())
        	return new HyperTranslate(mAngle, m1, 1);
        else if (gp.isEllip())
        	return new EllipTranslate(mAngle, m1, 1);
        else return new Translate(mAngle, m1, 1);  	
    }

}
