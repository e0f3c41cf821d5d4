package primitives;

import display.AppletApplicationCoordinator;
import display.GeomPanel;

import java.util.Stack;

import parser.ASTRealNode;

import transform.Transform;

public class PrimXFunctionPt extends PrimPtOnObject {
  
    static public PrimXFunctionPt classObject = new PrimXFunctionPt();
    static public String name = "pointon";
    /**
     * The name is added to the point type stack when the class is loaded.
     */
    static public int addName = PrimPoint.addNameToTypeStack(name);
    public PrimPoint ptXToFunctionY = null; // func. 1st arg point
    
	public PrimXFunctionPt() {
        // for class Object item
    }
    
    public PrimXFunctionPt(GeomPanel gp, PrimGraphXYFunction func, PrimPoint pt, int x, int y) {
        super(gp, func, x, y);
        
        obj = func;
        ptXToFunctionY = pt;
        // param1 and param2 hold the last valid position, which update falls back to when the
        // function has no y value.
        param1 = getX(); 		// this is a default value for the param1 to return to, if fast drag screws up
        param2 = getY();
        setParents();
    }
    
    public PrimXFunctionPt(GeomPanel gp, PrimGraphXYFunction func, PrimPoint pt, double x, double y) {
        super(gp, func, x, y);
        
        obj = func;
        ptXToFunctionY = pt;
        param1 = getX(); 		// this is a default value for the param1 to return to, if fast drag screws up
        param2 = getY();
        setParents();
    }
    
    public void setParents() {
        setOneParent(obj);
        setOneParent(ptXToFunctionY);
    }
    
    public void transform(Transform t) {
        // This guard stops repeated work when the point is reached again through another parent or
        // child.
        if (isTransformed()) return;
        t.apply(this);
        // The driving point is transformed before update, so update reads its new x.
        if (!ptXToFunctionY.isTransformed()) ptXToFunctionY.transform(t);
        update();
        
        //transform the children too
        setTransformed(true);
        
        // there can be other children (segs) of the point (pointon) on obj
        for (int i=0; i<getNumChildren(); i++) {  
            LabeledPrimitive child =  getChild(i);
            // Only circle-segment children are transformed here. Other children are left to their
            // own paths.
            if (!child.isTransformed() && child instanceof PrimCircleSegment) {
                child.transform(t);
            }
        }
        
        // The group is transformed after this point is already marked as transformed.
        if (group != null) {
            group.transform(t);
            return;
        }
    }
    
    public void update() {
        
        boolean appIsInitted = AppletApplicationCoordinator.appHasInitialized(gp);
		// Updates are skipped until the application has finished initializing.
		if (!appIsInitted) return;

        super.update();
        
        // The x value always comes from the driving point, and y is the function evaluated at that
        // x.
        double Qx = ptXToFunctionY.getX();
        PrimGraphXYFunction func = (PrimGraphXYFunction)obj;
        ASTRealNode yNode = func.evaluateVirtX(Qx);
        VirtPoint nearest;
        
        // fall back to the last stored param1, param2
        if (yNode == null || yNode.val.isInfinite() || yNode.val.isNaN()) {
             // no Y exists for this x...
             nearest = new VirtPoint(param1, param2);
        }
        else {
            nearest = new VirtPoint(Qx, yNode.val.doubleValue());
            param1 = Qx; // store for next time
            param2 = yNode.val;
        }
       
        setFromParams(nearest.x, nearest.y);
    }
    
    public String userFriendlyString() {
        
        PrimGraphXYFunction func = (PrimGraphXYFunction)obj;
        return (getLocaleStr("PrimXFuncPtUser1")+" " + func.fNameStr + 
        " " + getLocaleStr("PrimXFuncPtUser2") + " " + ptXToFunctionY.getLabelString() + 
        "\n");
    }
    public String toBaseString() {
        PrimGraphXYFunction func = (PrimGraphXYFunction)obj;
        String str = 	name+"("+primtype()+"("+func.getPrimID()+"),"+
        primtype()+"("+ptXToFunctionY.getPrimID()+")," + 
        PrimHelper.stringForNum(getX()) + "," + PrimHelper.stringForNum(getY()) +")";
        return str;
    }
    public String name() {
        return name;
    }  
    
    public int getType() {
  		return 5;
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
