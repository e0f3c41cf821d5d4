package primitives;

import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;

import transform.Transform;

/**
 * Holds a Transform as a canvas primitive; one built from a Transform is marked fixed.
 */
public class PrimTransform extends LabeledPrimitive
{
    public  static PrimTransform classObject = new PrimTransform();

     
    public Transform    transform  = null;    // myself - what i apply
    public boolean      isFixedTransform = false;
    
    ///////////////////////////////////////////////////////////////////////////////

    public  PrimTransform()
    {
    }

    public  PrimTransform( GeomPanel gp , Transform t )
    {
        super(gp);
        transform = t;
        isFixedTransform = true;  // represents an immutable transformation
    }

    public String getTransformNameString()
    {
        return ("");
    }

    public String getLabelString()
    {
        return ("Transform" + getPrimID());
    }

    public Transform getTransform()
    {
    return  transform;
    }

    public boolean matches( PrimTransform t )
    {
    return false;
    }

    public boolean matches( ASTExprSeqNode varSeq )
    {
    return false;
    }

    /**
     * Uses the transform name when it is non-empty and the label otherwise, e.g. "Transform7" for
     * prim ID 7.
     */
    public String getKey()
    {
        // the dialogs find a named transform by its name
        if (getTransformNameString().length() > 0) return getTransformNameString();
        return  getLabelString();
    }

    public static String getClassName() { return classObject.getClass().getName(); }
    public Stack    getClassExprNames()
    {
    Stack names = super.getClassExprNames();
    names.push(name);
    return names;
    }

    public static Vector constructTransformedPrims( GeomPanel gp , PrimTransform pt )
    // transforms the selected set of primitives
    {
    return constructTransformedPrims(gp,gp.selection_vector,pt);
    }

    /**
     * Works on a clone because clearSelectedPrimitives below empties the selection, and the
     * two-argument overload passes gp.selection_vector itself as sel_prims.
     */
    public static Vector constructTransformedPrims( GeomPanel gp , Vector sel_prims , PrimTransform pt )
    // creates new versions of all the given prims, then stores these in the gp selected prims
    // In this version, we create a parallel set of xfm primitives but add each immediate result
    // so that arcs constructed from transformClone are in the gp selection ...
    {
    LabeledPrimitive result = null;
    Vector selected = (Vector)sel_prims.clone();
    Vector xfmPrims = new Vector();
    int canvasPrimIndex = 0;

    gp.clearSelectedPrimitives();
    // Undo storing is off while clones are added. Afterwards, everything on the canvas from
    // canvasPrimIndex onward is recorded as one transform construction.
    gp.undo.setStoringOfUndo(false);

    canvasPrimIndex = gp.canvas.getPrimVectorIndex();

    for (int i=0 ; i<selected.size() ;  i++)
    {
        LabeledPrimitive lp = (LabeledPrimitive)selected.elementAt(i);

        // A null clone leaves that prim out of both the new selection and the returned Vector.
        result = lp.transformClone(pt);
        if (result != null)
        {
        gp.addToSelectedPrimitives(result);
        xfmPrims.addElement(result);
        }
    }
    gp.checkConstructState();

    // skip SOME of the normal undo stuff but NOT entirely
    gp.undo.setStoringOfUndo(true);
    gp.undo.addTransformConstruction( pt , gp.canvas.getPrimsFromIndex(canvasPrimIndex) );

    return xfmPrims;
    }

}
