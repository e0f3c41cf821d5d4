package primitives;

import display.GeomPanel;

import java.util.Stack;

import measure.PrimMeasure;

import transform.EllipTranslate;
import transform.HyperTranslate;
import transform.Transform;
import transform.Translate;

/**
 * A translation transform given by one or two measures.
 *
 */

public class PrimMeasureTranslate extends PrimTranslate {
    static public PrimMeasureTranslate classObject = new PrimMeasureTranslate(); 
    static public String name = "translate";
	
	// --------------------- start of PrimMeasureTranslate members --------------------------

    public PrimMeasure measureA;
    public PrimMeasure measureB;  // null if only one argument (optional 2nd argument)

    public PrimMeasureTranslate() {}

    /**
     * Constructor of a translation with two measure arguments
     * @param gp reference to the draw canvas
     */
    public PrimMeasureTranslate(GeomPanel gp,
    		PrimMeasure measureA,
    		PrimMeasure measureB) {
        // A null measureB selects the one-argument transform in makeTranslateFromMeasures.
        super(gp, makeTranslateFromMeasures(gp, measureA, measureB));
        this.measureA = measureA;
        this.measureB = measureB;
        this.type = 0;
        setParents();
        gp.transformMaster.addToTable(this);
    }

    /**
     * Constructor of a translation with a single measure arg
     * @param gp reference to the draw canvas
     */
    public PrimMeasureTranslate(GeomPanel gp,
    		PrimMeasure measureA) {
        // measureB is left null, so setParents, toBaseString and matches all take the one-measure
        // path.
        super(gp, makeTranslateFromMeasures(gp, measureA, null));
        this.measureA = measureA;
        this.type = 0;
        setParents();
        gp.transformMaster.addToTable(this);
    }


    public void setParents() {
    	setOneParent(measureA);
    	// With one measure there is only one parent.
    	if (measureB != null)
	        {
	        setOneParent(measureB);
	        }
    }



    /**
     * @return generated name and parent measure expr string
     */
    public String userFriendlyString() {
        String str = getLocaleStr("PrimMeasTrans1") + " ";
        // A single measure is shown with a second component of 0.0.
        if (measureB == null)
            str = str + getLocaleStr("PrimMeasTrans1") + " " +
                    " {" + measureA.measureExprString() + " , 0.0}";
        else str = str + getLocaleStr("PrimMeasTrans1") + " " +
                " {" + measureA.measureExprString() +
                " , " + measureB.measureExprString() + "}";
        return  str + "\n";
    }


    /**
     * @return construction expression
     */
    public String toBaseString() {
    	// single measure argument
    	if (measureA != null && measureB == null)
        return  name + "(" +
                primtype() + "(" + measureA.getPrimID() + ")" +
                ")";
    	else return  name + "(" +
        primtype() + "(" + measureA.getPrimID() + ") ," +
        primtype() + "(" + measureB.getPrimID() + ")" +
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
    	if (!(transf instanceof PrimMeasureTranslate))
    		return false;
    	PrimMeasureTranslate t = (PrimMeasureTranslate)transf;
    	// A one-measure translate only matches another one-measure translate on the same measureA
    	// object.
    	if (measureA != null && measureB == null) {
    	    if (t.measureB != null) return false;
    	    else
    	        return measureA == t.measureA;
    	}
    	// Identity comparison, as in the polar form: equal values in different measures do not
    	// match.
    	return (measureA == t.measureA && measureB == t.measureB);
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
    public static Transform makeTranslateFromMeasures(GeomPanel gp,
    		PrimMeasure m1, PrimMeasure m2) {
        // Euclidean is tested first here, so any panel that is neither Euclidean nor hyperbolic
        // gets an EllipTranslate.
        if (gp.isEucl()) {
        	if (m2 == null)
        		return new Translate(m1);
        	else return new Translate(m1, m2);
        }
        else if (gp.isHyper()) {
           	if (m2 == null)
        		return new HyperTranslate(m1);
           	else return new HyperTranslate(m1, m2);
         }
        else {
           	if (m2 == null)
        		return new EllipTranslate(m1);
           	else return new EllipTranslate(m1, m2);
          }
        }

}
