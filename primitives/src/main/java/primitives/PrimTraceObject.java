package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.EvalException;
import parser.SimpleNode;

// Traces to graph plane of a given object
// The important thing to check is that the traced object is traced before the tracer.

public class PrimTraceObject extends LabeledPrimitive
{
    /**
     * Shared instance used only to supply this class's name through getClassName, which evaluate
     * passes to primCheckFor when looking for an existing trace.
     */
    public  static PrimTraceObject classObject = new PrimTraceObject();
    public  static String         name    = "trace";
     
    public  LabeledPrimitive obj;
    public  Vector  objVals = new Vector();
    private Vector  noUpdatePrims = new Vector(); // prims which don't need updating at the current time.
    public  ParamSet currentParams = null;

    public  PrimTraceObject()
    {
    }

    /**
     * Calls removeAllTracers on obj before switching its tracing on, then links to obj through
     * setParents.
     */
    public  PrimTraceObject( GeomPanel gp , LabeledPrimitive obj )
    {
        super(gp);
        this.obj  = obj;
        obj.removeAllTracers();
        obj.setTracing(true);
        setParents();
    }

    // set a reference to self in the parent
    public void setParents()
    {
        setOneParent(obj);
    }

    /**
     * Appends one snapshot of obj's trace parameters per call. drawSelf calls it on every repaint,
     * so objVals keeps growing while obj is tracing, and only clearMyTrace empties it.
     */
    public void update()
    {
        if (!obj.isTracing() )
        return;
        // obj stays frozen here until deletePrimFromNoUpdateList or clearMyTrace takes it off the
        // list.
        if (noUpdatePrims.contains(obj))  // do not update until it's been reset
        return;

        //get the params from the main obj and add to State var
        if(obj.getParams()!= null)
        {
        currentParams = obj.getTraceParams();
        objVals.addElement(currentParams);
        }
    }

    /**
     * A snapshot is recorded before the visibility check, so objVals grows even while the trace is
     * hidden. At least two snapshots are needed before anything is drawn.
     */
    public void drawSelf()    // just paints to canvas
    {
        update();
        if (!isVisibleOnCanvas())   return;
        if (!obj.isTracing())   return;
        if (objVals.size() < 2 || obj.isRemoved()){ 
            return; // too few stored params, or tracing a removed primitive
        }
        
        // draw the trace of the PrimObject

        Paint pt = obj.getPaint();
        Graphics2D g2= gp.canvas.getOurGraphics();
        Color traceColor = PrimHelper.lightenColor(obj.getColor());
        
        g2.setStroke(obj.getStroke());
        g2.setPaint(traceColor);
        int size = objVals.size();

        // Drawing starts at index 1. With 5 snapshots, for example, entries 1 to 4 are redrawn in
        // the lightened colour with obj's stroke.
        for(int i=1; i < size; i++)
        {
            ParamSet params =  (ParamSet) objVals.elementAt(i);
            obj.drawFromStoredParamSet(params);
        }

        // restore the original draw paint
        g2.setPaint(pt);
        // The paint was restored just above, so obj draws itself in its own colour on top of its
        // lighter trace.
        obj.drawSelf();
    }

    public String userFriendlyString()
    {
        return ( getLocaleStr("PrimTraceUser") + " " + obj.name()+": "+ obj.getLabelString() + "\n" );
    }

    public String toBaseString()
    {
        String str = "";
        if(!obj.isTracing())
            return str;
        // Builds a line such as trace(<primtype>(<id>));. It is empty while obj is not tracing.
        str = name+"("+primtype()+"("+obj.getPrimID()+"));\n";

        return str;
    }


    public String toString()
    {
        return toBaseString();
    }

    public String name()
    {
        return name;
    }

    /**
     * Only switches tracing back on; it does not touch the stored snapshots.
     */
    public void restartTrace()
    {
        obj.setTracing(true);
    }

    /**
     * Switching tracing off also drops every stored snapshot and no-update entry, so a later
     * restartTrace begins from an empty trace.
     */
    public void clearMyTrace()
    {
        obj.setTracing(false);
        objVals.removeAllElements();
        noUpdatePrims.removeAllElements();
    }

    public void addPrimToNoUpdateList(LabeledPrimitive lp)
    {
        if(!noUpdatePrims.contains(lp))
        noUpdatePrims.addElement(lp);
    }

    public void deletePrimFromNoUpdateList(LabeledPrimitive lp)
    {
        noUpdatePrims.removeElement(lp);
    }
    public static String getClassName() { return classObject.getClass().getName(); }
    public Stack    getClassExprNames()
    {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }
    //--------------------------Static constructor---------------------------
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
    {
        // Only a point, segment, line, ray, circle or arc can be traced; any other object yields
        // null. If primCheckFor finds a trace of this object already, no second one is built and
        // null is returned.
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        varSeq.stringRep();
        SimpleNode object = varSeq.eval();
        PrimTraceObject result = null;
        Vector parents = new Vector();
        parents.addElement(object);

        if (object instanceof PrimPoint
        ||object instanceof PrimSegment
        ||object instanceof PrimLine
        ||object instanceof PrimRay
        ||object instanceof PrimCircle
        ||object instanceof PrimArc)
        {
        
            // Do not construct Trace if it already exists
            LabeledPrimitive a = ((LabeledPrimitive)object).gp.canvas.primCheckFor( parents, getClassName());
            if ( a == null)
                result = new PrimTraceObject(evalGP,(LabeledPrimitive)object);
        }
        else    return null;

        // Only a newly built trace goes on the undo stack.
        if (result!=null)
            ConstructManager.addUndoPrimitive(result,evalGP);
        return result;
    }

    //--------------------------Static "construct" methods---------------------------
    public static boolean validBasis(GeomPanel gp , Vector prims)
    // Determine if the selected list of prims on this canvas can
    // be used to construct a Trace.
    {
        Enumeration e;
        LabeledPrimitive p;
        boolean ok=false;
        // True only for a non-empty list in which every element is one of the six traceable kinds;
        // the first element of another kind rejects the whole selection.
        if (prims.size()<1) return false;
        e = prims.elements();
        while (e.hasMoreElements())
        {
            p = (LabeledPrimitive)e.nextElement();
            if ( !(p instanceof PrimPoint)
                && !(p instanceof PrimSegment)
                && !(p instanceof PrimLine)
                && !(p instanceof PrimRay)
                && !(p instanceof PrimCircle)
                && !(p instanceof PrimArc))
            {
                return false;
            }
        else ok=true;
        }
        return ok;
    }

    public static boolean validBasisForOff(GeomPanel gp , Vector prims)
    // Determine if every selected prim on this canvas is currently
    // being traced, so its trace can be turned off.
    {
        Enumeration e;
        LabeledPrimitive p;
        boolean ok=false;
        // True only for a non-empty list in which every element is currently tracing.
        if (prims.size()<1) return false;
        e = prims.elements();
        while (e.hasMoreElements()){
            p = (LabeledPrimitive)e.nextElement();
            if(p.isTracing())
            ok=true;
            else
            return false;
        }
        return ok;
    }

    public static void construct(GeomPanel gp , Vector selected)
    {
        Enumeration e = selected.elements();
        while (e.hasMoreElements())
        {
        LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
        p1.setNodeVisitData(gp);
        LabeledPrimitive result;
        // Don't allow trace if it already exists!
        try
        {
            result = (PrimTraceObject)evaluate(p1);
        }
        catch(EvalException exc)
        {
            LabeledPrimitive.handleError(gp,exc);
        }
        }
    }

    public static void doToggleTrace(LabeledPrimitive p, boolean start)
    {
        // Expects p to have a tracer already. The change is recorded for undo before it is
        // applied.
        PrimTraceObject tracer = p.getTracer();
        Vector tracers = new Vector();
        tracers.addElement(tracer);

        ConstructManager.addUndoTraceMod(tracers, start,p.gp);

        if (start) tracer.restartTrace();
        else tracer.clearMyTrace();
    }

    public static void handleRawPrims(GeomPanel gp , Vector prims, boolean start) 
    {
        Enumeration e;
        e=prims.elements();
        while(e.hasMoreElements()){
            LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();

            // A prim that already has a tracer is toggled. Otherwise construct walks the whole
            // prims list, and evaluate skips every object that already has a trace.
            LabeledPrimitive tp= p1.getTracer();
            if(tp != null)
                doToggleTrace(p1, start);
            else
            construct(gp,prims); // prim has no tracer yet, so create one
        }
    }
}
