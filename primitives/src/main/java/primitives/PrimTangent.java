/*
 * Defines a line tangent to the object that carries a point-on-object. Each update moves the
 * line's hidden second point relative to the parent point, so the line through both is tangent to
 * an arc, a circle or a function graph. The parent point's type codes 3, 4 and 5 choose the case,
 * and the same three codes gate evaluate and validBasis. construct runs evaluate on the single
 * selected point and selects the result. transform recomputes the line from its transformed parent
 * instead of moving the line's own points.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTRealNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.Transform;

public class PrimTangent extends PrimLine
{
    public  static PrimTangent classObject = new PrimTangent();
    public  static String name    = "tangent";
    public  static int addName = addNameToTypeStack(name);

     
    
    public  PrimPtOnObject pt;    // parent point

    public  PrimTangent(){}

    public  PrimTangent( GeomPanel gp , PrimPtOnObject pt)
    {
        // The parent point becomes the line's first point. p2 is set inactive, and only update
        // writes its coordinates.
        super(gp,pt,(PrimPoint)null,false);
        this.pt = pt;
        p2.setInactive();
        setParents();
    }

    public void setParents()
    {
        setOneParent(pt);
    }

    public void transform( Transform t)
    {
        if (isTransformed())  // this check is to make sure we don't get called twice from
        return;              // both the construction's transform method and via transform cascade
        // The parent is transformed first so that update reads its new position. The transformed
        // flag stops the cascade from applying t twice.
        if (!pt.isTransformed())
        pt.transform(t);
        update();
        setTransformed(true);
        transformAttached(t);    /* adjust group/attached to */
        if (group != null)
        {
        group.transform(t);
        }
        return;
    }

    public void startAnimation()
    {
        super.startAnimation();
        pt.startAnimation();
    }
    public void endAnimation()
    {
        super.endAnimation();
        pt.endAnimation();
    }

    public Vector getAnimParents()
    {
        Vector v = new Vector();
        v.add(pt);
        return v;
    }

    public void update()
    {
        // The casts treat type 4 as an arc and type 3 as a circle; any other type is cast to a
        // graph function.
        if (pt.getType()==4)
        {
            PrimArc a = (PrimArc) pt.obj;
            if (a instanceof PrimArc3Points && (a.isLine() || a.isPoint()))    // tangents to finite lines are lines
            {
            PrimArc3Points a3 = (PrimArc3Points )a;
            // When the arc degenerates to a line or a point, the tangent runs along it. p2 takes
            // the third defining point unless pt lies within 1e-7 of it, in which case it takes
            // the first, so p2 never sits on pt.
            if (GeomMath.euclDistance(pt.complex(),a3.getPt3())<1.0E-7)
                p2.setFromComplex(a3.getPt1());
            else
                p2.setFromComplex(a3.getPt3());
            }
            else
            {
            Complex vc=a.getCenter();    // to be on the tangent line, the angle between p1-center must remain 90'
                                         // so maintain p2 using a simple 90' rotation about center
            p2.setFromParams(
                pt.getX() + pt.getY() - vc.imag(),
                pt.getY() + vc.real() - pt.getX()
                );
            }
        }
        else if (pt.getType()==3)
        {
            PrimCircle c = (PrimCircle ) pt.obj;
            if (c instanceof PrimCircle3Points && ((c.isLine() || c.isPoint())))    // tangents to finite lines are lines
            {
            PrimCircle3Points c3 = (PrimCircle3Points )c;
            if (GeomMath.euclDistance(pt.complex(),c3.getPt3())<1.0E-7)
                p2.setFromComplex(c3.getPt1());
            else
                p2.setFromComplex(c3.getPt3());
            }
            else
            {
            // This is the same quarter-turn as the arc case: for radius vector (dx, dy), p2 = pt +
            // (dy, -dx). With center (0,0) and pt (1,0), p2 is (1,-1), giving the vertical tangent
            // x = 1.
            Complex vc=c.getCenter();
            p2.setFromParams(
                pt.getX() + pt.getY() - vc.imag(),
                pt.getY() + vc.real() - pt.getX()
                );
            }
        }
        else
        {
            PrimGraphFunction f = (PrimGraphFunction) pt.obj;
            // If no derivative node comes back, p2 keeps its previous position.
            ASTRealNode slopeNode = f.evaluateDerivForVirtXY( pt.getX() , pt.getY() );    // world values

            if (slopeNode != null)
            {
            double slope = slopeNode.val;
            // Slope s puts p2 at pt + (1, s); for example, slope 2 at (1,1) gives (2,3). Above
            // 10000 the step becomes (0,10), so p2 stays at a moderate distance from pt.
            if (slope>10000)    // i.e., very vertical
                p2.setFromParams( pt.getX() , pt.getY()+10);
            else
                p2.setFromParams( pt.getX()+1 , pt.getY() + slope);
            }
        }
        // This runs after p2 is placed, so the base line is rebuilt from pt and the new p2.
        super.update();

    }
    public LabeledPrimitive transformCloneVer10(PrimTransform transf)
    {
    LabeledPrimitive p=super.transformCloneVer10(transf);
    p.setNonLabelAttributesFrom(this);
    ((PrimGenericLinear)p).p2.setInactive();
    return p;
    }

    public String toBaseString()
    {
    return (name + "(" + primtype() + "(" + pt.getPrimID() + "))");
    }
    public String userFriendlyString()
    {
    String str=getLocaleStr("PrimTangentUser") + " " + pt.getLabelString() + "\n";
    return str;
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
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
    {
    GeomPanel evalGP = getGPfromNodeData(varSeq);
    varSeq.stringRep();
    SimpleNode varValue = varSeq.eval();
    PrimTangent result = null;
    Vector parents = new Vector();
    LabeledPrimitive a = null;

    if (varValue instanceof PrimPtOnObject)
    {
        PrimPtOnObject pt = (PrimPtOnObject) varValue;
        // Only points on arcs, circles or graphs (types 4, 3, 5) get a tangent; other point types
        // leave result null. If a tangent already exists on the same point, it is returned instead
        // of a duplicate.
        if (pt.getType()==4 || pt.getType()==3 || pt.getType()==5)
        {
            parents = new Vector();
            parents.addElement((PrimPtOnObject)pt);
            a = evalGP.canvas.primCheckFor( parents, getClassName());
            if ( a != null)
            return a;
            result = new PrimTangent(evalGP,pt);
        }
    }
    else if (varValue.jjtGetNumChildren()>1)
    throw new EvalException(getLocaleErrorStr("NumArgs") + " " + name);    // no pt

    if (result!=null)
        ConstructManager.addUndoPrimitive(result,evalGP);
    return result;
    }

    public static boolean validBasis(GeomPanel gp , Vector prims)
    {
    Enumeration e;
    LabeledPrimitive p1;

    e = prims.elements();
    // Exactly one primitive must be selected.
    if (prims.size()!=1) return false;
    p1 = (LabeledPrimitive)e.nextElement();

    if (p1 instanceof PrimPtOnObject && (((PrimPtOnObject)p1).getType() == 4 || ((PrimPtOnObject)p1).getType() == 3 || ((PrimPtOnObject)p1).getType() == 5))
    return true;

    return false;
    }

    public static void construct(GeomPanel gp , Vector selected)
    {
    Vector          eList = new Vector();
    Enumeration     e     = selected.elements();
    LabeledPrimitive    p1    = (LabeledPrimitive)e.nextElement();
    LabeledPrimitive    result;
    // Stores the panel on the node so that evaluate can retrieve it through getGPfromNodeData.
    p1.setNodeVisitData(gp);

    gp.clearSelectedPrimitives();

    try
    {
        result = (PrimTangent)evaluate(p1);
        if (result != null)
        {
        gp.addToSelectedPrimitives(result);
        }
    }
    catch(EvalException exc)
    {
    // Evaluation errors are reported on the panel rather than propagated, and the selection stays
    // cleared.
    LabeledPrimitive.handleError(gp,exc);
    }
    return;
    }

}
