/*
 * Defines a point whose position is recomputed from a parent point and a parent graph function.
 * update reads only the parent point's virtual Y, converts it to the graph's axes coordinates, and
 * places this point where both axes coordinates equal that value. evaluate builds such a point
 * from a two-argument expression, or returns an existing one, and records new ones for undo.
 * Animation start and end are also passed on to both parents.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

// Point derived from a parent point and a parent graph
public class PrimSymPoint extends PrimPoint
{
    public  static PrimSymPoint classObject = new PrimSymPoint();
    public  static String       name        = "sympoint";
    /**
     * Evaluated when the class initialises, so the expression name is on the type stack from then
     * on.
     */
    public  static int          addName     = addNameToTypeStack(name);

     
    public  PrimPoint pt;    // parent point
    public  PrimGraphXYFunction      gf;    // parent graph

    public  PrimSymPoint()
    {
    }

    public  PrimSymPoint(GeomPanel gp, PrimGraphXYFunction gf, PrimPoint pt)
    {
        // The position given here is (0,0); update derives the real coordinates from gf and pt.
        super(gp,0,0);
        this.pt = pt;
        this.gf = gf;
        setParents();
    }

    public void setParents()
    {
        setOneParent(gf);
        setOneParent(pt);
    }

    public void startAnimation()
    {
        super.startAnimation();
        pt.startAnimation();
        gf.startAnimation();
    }
    public void endAnimation()
    {
        super.endAnimation();
        pt.endAnimation();
        gf.endAnimation();
    }

    public Vector getAnimParents()
    {
        Vector v = new Vector();
        v.add(pt);
        v.add(gf);
        return v;
    }

    public void update()
    {
        // Example: if pt's Y converts to 3 on gf's axes, this point goes to axes (3,3), converted
        // back to virtual coordinates through gf. Because only pt's Y is read, moving pt
        // horizontally leaves this point in place.
        double parentPtAxesY = gf.convertVirtYToAxesCoordSystem(pt.getY());
        double myvirtX = gf.convertAxesXToVirtCoords(parentPtAxesY);
        double myVirtY = gf.convertAxesYToVirtCoords(parentPtAxesY);

        setFromParams( myvirtX , myVirtY );
    }

    public LabeledPrimitive transformCloneVer10(PrimTransform transf)
    //  transforms this point and creates a new prim (of the same type)
    {
        LabeledPrimitive p=super.transformCloneVer10(transf);
        p.setNonLabelAttributesFrom(this);
        return p;
    }
    public String toBaseString()
    {
        // With gf ID 7 and pt ID 3 this yields sympoint(T(7),T(3)), where T is this object's own
        // primtype() string for both arguments.
        return (name + "(" + primtype()+ "(" + gf.getPrimID() + ")," +
               primtype() + "(" + pt.getPrimID() + "))");
    }
    public String userFriendlyString()
    {
        return (getLocaleStr("PrimSymPtUser"));
    }
    public String name()
    {
        return name;
    }

    public static String getClassName() { return classObject.getClass().getName(); }
    public Stack    getClassExprNames()
    {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }
    /**
     * Anything other than an expression sequence of exactly two items throws. If the items are a
     * graph function then a point, in that order, an existing sympoint on the same parents is
     * returned when the canvas has one; otherwise a new one is recorded for undo. Other argument
     * types give null.
     */
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
    {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        varSeq.stringRep();
        PrimSymPoint result = null;
        SimpleNode varValue = varSeq.eval();
        Vector parents = new Vector();
        LabeledPrimitive a = null;

        if (!(varValue instanceof ASTExprSeqNode))
        throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);
        if (varValue.jjtGetNumChildren()!=2)
        throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);

        SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval();
        SimpleNode op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval();

        if (op1 instanceof PrimGraphXYFunction && op2 instanceof PrimPoint)
        {
            parents=new Vector();
            parents.addElement((PrimGraphXYFunction)op1);
            parents.addElement((PrimPoint)op2);
            a = ((PrimGraphXYFunction)op1).gp.canvas.primCheckFor( parents, getClassName());
            if ( a != null)
                return a;
            result = new PrimSymPoint(evalGP,(PrimGraphXYFunction)op1,(PrimPoint)op2);
        }
        else
        return null;

    if (result!=null)
        ConstructManager.addUndoPrimitive(result,evalGP);
    return result;
    }
    
}
