/*
 * Measures a segment's length in the metric of its geometry and reports it as a labelled value.
 * evaluate turns a parsed segment into a PrimLength, reusing any length already on the canvas for
 * that segment. construct applies evaluate to each selected primitive and leaves the results
 * selected. measureString recomputes the length on every call and stores it in value.val.
 */
package measure;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

import primitives.GeomMath;
import primitives.LabeledPrimitive;
import primitives.PrimSegment;
import primitives.SphericalMath;
import primitives.Vector3D;

import transform.Complex;
import transform.HyperComplex;

/**
 * This class defines the measurement of the length of a segment.
 *
 */
public class PrimLength extends PrimMeasure {

	public static PrimLength	classObject=new	PrimLength();
	public static String name="length";

	/**
	 * The only parent; setParents registers it, and toBaseString refers to it by id.
	 */
	public PrimSegment seg;
	
	public PrimLength()
	{
	   super();
	}

	public PrimLength( GeomPanel gp, PrimSegment seg)
	{
	   super(gp);
	   this.seg=seg;
	   nameString=getLocaleStr("LengthMeasName");
	   setParents();
	}

	public void setParents()
	{
	    setOneParent(seg);
	}

	public String measureString()
	{
	    // Recomputed on every call, and value.val is refreshed as a side effect.
	    double length=measureVal(seg);
	    value.val=new Double(length);
	    String str=getNameString();
	    String lengthStr=userPrecisionForm(length);

		if( isNameVisible() )
		{
			// With the name shown, a segment labelled s gives the localised name, then "(s) = ",
			// then the formatted length.
			return str+"("+seg.getLabelString()+") = "+lengthStr;
		}
		else
		{
			return lengthStr;
		}
	}

	public String getPopupMenuString()
	{
		return getLocaleStr("PrimLengthSimple");
	}

	public String userFriendlyString()
	{
		return	getLocaleStr("PrimLengthUser")+" "+
					seg.getLabelString()+"\n";
	}

	public String toBaseString()
	{
		// For a segment with id 7, this gives length(type(7)), where type is this primitive's type
		// string.
		return name+"("+primtype()+"("+seg.getPrimID()+"))";
	}

	public String name()
	{
		return name;
	}

    public static String getClassName()
    {
        return classObject.getClass().getName();
    }


    public Stack getClassExprNames()
    {
        Stack names=super.getClassExprNames();
        names.push(name);
        return names;
    }


	  // Length of the segment in the metric of its geometry
	  // (Euclidean, hyperbolic or spherical).
		static public double  measureVal( PrimSegment seg)
		{
	    	double length;

	    	if( seg.isEucl() )
	    	{
			Complex z1=seg.getEnd1();
			Complex z2=seg.getEnd2();
			double euclDistance= GeomMath.euclDistance(z1,z2);
			// Euclidean distance is divided by the panel's unit length: ends 150 apart with
			// UNIT_LENGTH 50 give 3.0. Hyperbolic and spherical distances are used unscaled, and
			// any segment that is neither Euclidean nor hyperbolic takes the spherical branch.
			length= euclDistance/seg.gp.graph.UNIT_LENGTH;
	    	}
	    	else if( seg.isHyper() )
		{
			HyperComplex hz1= (HyperComplex)seg.getEnd1();
			HyperComplex hz2= (HyperComplex)seg.getEnd2();
			length= GeomMath.hyperDistance( hz1,hz2);
	    	}
	    	else
	    	{
	           	Vector3D sp1=seg.getSphereEnd1();
			Vector3D sp2=seg.getSphereEnd2();
			length=SphericalMath.distance( sp1,sp2);
	    	}

	    return length;
		}


	public static SimpleNode evaluate(SimpleNode varSeq)	throws EvalException
	{
	  	  	GeomPanel evalGP=getGPfromNodeData(varSeq);

			varSeq.stringRep();
		    	SimpleNode varValue=varSeq.eval();

			Vector    parents=new Vector();


			// A non-segment argument yields null rather than an exception.
			if (!(varValue instanceof PrimSegment))
			{
			   	return null;
			}
			else parents.addElement((LabeledPrimitive)varValue);

			PrimLength length=null;

			// reuse an existing length of the same segment
			if( (length= ((PrimLength)
				evalGP.canvas.primCheckFor( parents, 
				getClassName())))!=null )
			{
				return length;
			}
			else
			{
	    			length=new PrimLength( evalGP, (PrimSegment)varValue);

	    			if (length!=null)
	    			{
	    				ConstructManager.addUndoPrimitive( length,evalGP);
	    			}

				return length;
			}
	}


    /** check to see if the set of Prims
     *	a user has selected can be turned into lengths.
     */

	static public boolean validBasis( GeomPanel gp, Vector prims)
	{
		// True only for a non-empty list whose elements are all segments; a list holding a segment
		// and a point gives false.
		boolean ok=false;

		if( prims.size() < 1)
		{
			return false;
		}

		Enumeration	elements=prims.elements();
		while( elements.hasMoreElements())
		{
			LabeledPrimitive prim= (LabeledPrimitive)elements.nextElement();
		
			if( !(prim instanceof PrimSegment))
			{
				return false;
			}
			else ok=true;
		}

		return ok;
	}

	public static void construct( GeomPanel gp, Vector selected)
	{
		Enumeration		elements=selected.elements();
		Vector			result=new Vector();
		LabeledPrimitive	prim;

		// The selection is cleared first, so afterwards it holds only the resulting lengths, new
		// or reused.
		gp.clearSelectedPrimitives();

		while( elements.hasMoreElements())
		{
	    		prim= (LabeledPrimitive)elements.nextElement();
			// Called before evaluate, which reads its panel through getGPfromNodeData.
			prim.setNodeVisitData(gp);
	    		try
	    		{
				LabeledPrimitive resultant=	(PrimLength)evaluate( prim);
				
				if (resultant!=null)
				{
		    			gp.addToSelectedPrimitives( resultant);
				}	
	    		}
	    		catch (EvalException exc)
	    		{
				// An error on one element is reported, and the loop moves on to the next element.
				LabeledPrimitive.handleError(gp,exc);
	    		}
		}
	}

}
