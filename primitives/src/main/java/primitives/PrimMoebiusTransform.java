package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.MoebiusTransform;

/**
 * A PrimMoebiusTransform primitive, for constructing
 * moebiustransform("name", theta, z0Real, z0Imag) primitives.
 *
 */

public class PrimMoebiusTransform extends PrimTransform {
    static public PrimMoebiusTransform classObject = new PrimMoebiusTransform(); 
    static public String name = "moebiustransform";
    

    public PrimMoebiusTransform() {}
    /**
     * Constructor of a PrimMoebiusTransform
     * @param gp reference to the display canvas
     * @param mt the underlying Moebius transform
     */
    public PrimMoebiusTransform(GeomPanel gp, MoebiusTransform mt) {  

        super(gp, mt);
        // Every instance is registered with transformMaster, so getMatchFor can find it later.
        gp.transformMaster.addToTable(this);
    }

    public void update() {
        ((MoebiusTransform)transform).updateSelf();
    }

    public String userFriendlyString() {
        MoebiusTransform mt = (MoebiusTransform)transform;
    	String str = mt.nameStr + " " + getLocaleStr("PrimMoebiusXfrmUser") +  "(" +
                            "e^i" + mt.theta + ", " +
                            			mt.z0.real() + "i " + mt.z0.imag() + ")" + "\n";
   	
    	return str;
	}
    
    public String toBaseString() {
        MoebiusTransform mt =
            (MoebiusTransform) transform;
        // Writes the same four arguments evaluate parses: quoted name, theta, real part, imaginary
        // part.
        return name + "(" +
        "\"" + mt.nameStr + "\"" + ", " +
        mt.theta + ", " +
		mt.z0.real() + ", " +
		mt.z0.imag()
        	+ ")"; 
    }
    
    public String getTransformNameString() {
     MoebiusTransform mt = (MoebiusTransform) transform;
     return mt.nameStr;
    }
 
    public String name() {
        return name;
    }

    
   /**
	* @return true if <code>transf</code> would produce the same affect
	 * as this transform.
	 */
	public boolean matches( PrimTransform transf) {
		if ( !(transf instanceof PrimMoebiusTransform) )
			return false;
		PrimMoebiusTransform pmt = (PrimMoebiusTransform) transf;
		// Equality of effect is decided by the underlying MoebiusTransform, not by the primitive.
		return ( ((MoebiusTransform)transform).matches(
			(MoebiusTransform)pmt.transform) );
	}

    /**
     * Return the full name of a PrimMoebiusTransform class
     */
    public static String getClassName() {
        return  classObject.getClass().getName();
    }

    public Stack getClassExprNames() {
    	Stack names = super.getClassExprNames();
    	names.push(name);
    	return names;
    }

    /**
     * Creates a PrimMoebiusTransform from a name string, an angle and
     * the real and imaginary parts of a complex number
     * @param varSeq
     * @return the new transform, null if the arguments have the wrong types
     * @throws EvalException
     */
    static public SimpleNode evaluate(SimpleNode varSeq)
    throws EvalException {
    	GeomPanel evalGP =  getGPfromNodeData(varSeq);
        PrimMoebiusTransform result = null;
        SimpleNode op = null;

        SimpleNode varValue = varSeq.eval();

        // A wrong argument count raises EvalException, but wrong argument types (below) return
        // null.
        if (!(varValue instanceof ASTExprSeqNode))
        	throw new EvalException (getLocaleErrorStr("NumArgs") + " " + name);

        if (varValue.jjtGetNumChildren() != 4)
            throw new EvalException (getLocaleErrorStr("NumArgs") + " " + name);

        // The four arguments are evaluated in order before any is type-checked.
        SimpleNode nameStr = ((SimpleNode)varValue.jjtGetChild(0)).eval();
        SimpleNode thetaNode = ((SimpleNode)varValue.jjtGetChild(1)).eval();
        SimpleNode z0xNode = ((SimpleNode) varValue.jjtGetChild(2)).eval();
        SimpleNode z0yNode = ((SimpleNode) varValue.jjtGetChild(3)).eval();
        if (!(nameStr instanceof ASTStringNode &&
        	  SimpleMath.isNumber(thetaNode) &&
        	  SimpleMath.isNumber(z0xNode) &&
        	  SimpleMath.isNumber(z0yNode)) )
           return null;

        // Always creates a new transform; unlike construct, no existing match is looked up.
        result =   	new PrimMoebiusTransform(evalGP,
        		new MoebiusTransform(
				((ASTStringNode)nameStr).unquotedVal(),
                SimpleMath.realVal(thetaNode),
                SimpleMath.realVal(z0xNode),
                SimpleMath.realVal(z0yNode)
			));
		if (result != null) {
			ConstructManager.addUndoTransform(result, evalGP);
		}
        return  result;
    }
  
    static public void construct( GeomPanel gp, MoebiusTransform mt ) {
        PrimTransform result = null;
      	// In mode 41 a transform primitive is reused or created, then used to build transformed
      	// primitives.
      	if (gp.xformApplyLink_mode == 41) {
    		// reuse a matching transform, otherwise create a new one
    		 if ( (result = gp.transformMaster.getMatchFor(mt)) == null) {
           		result = new PrimMoebiusTransform(gp, mt);
        		ConstructManager.addUndoTransform(result, gp);
        	}
   			PrimTransform.constructTransformedPrims(gp, result);
      	}
      	else if (gp.xformApplyLink_mode == 40) {
      		// In mode 40, mt is applied to the selection directly and no transform primitive is
      		// created; in any other mode nothing happens.
      		ConstructManager.transformSelectedPrimitives(gp, mt);
      	}
      	return ;
      }

}
