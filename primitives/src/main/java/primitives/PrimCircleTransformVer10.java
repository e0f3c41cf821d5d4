/*
 * A transformed circle that also records how it was constructed, as one of four kinds, together
 * with the point or segment primitives that kind uses. transformCloneVer10 wraps this circle in a
 * new instance under another transform and copies the kind. It then clones only the defining
 * primitives for that kind, so repeated calls chain one transform after another.
 */
package primitives;

import display.GeomPanel;

import java.util.Stack;

public class PrimCircleTransformVer10 extends PrimCircleTransform {
    
    static public PrimCircleTransformVer10 classObject = new PrimCircleTransformVer10();
    static public String name = "circle";
    static public int addName = addNameToTypeStack(name);
        
    /**
     * Construction kinds held in type; transformCloneVer10 switches on them.
     */
    static public final int TWO_POINTS = 0;
    static public final int THREE_POINTS = 1; 
    static public final int POINT_RADIUS = 2; 
    static public final int POINT_SEGMENT = 3; 
    
    // construction type of the circle and its defining primitives
    public int type = TWO_POINTS;
    /**
     * Public so whoever builds the circle can fill in the fields for its kind after construction.
     * Only the fields for the current type are read.
     */
    public PrimPoint centerPoint;
    public PrimPoint radiusPoint;
    public PrimPoint p1, p2, p3;
    public PrimSegment seg;
  
    public PrimCircleTransformVer10() {
    }
    
    public PrimCircleTransformVer10(GeomPanel gp, PrimCircle c, PrimTransform t) {
        super( gp, c, t);
    }
    
    /**
     * Return cloned circle transform object.
     * @param transf PrimTransform
     * @return LabeledPrimitive
     */
    public LabeledPrimitive transformCloneVer10( PrimTransform transf) {
        PrimPoint newcenter, newradius, newp1, newp2, newp3;
        PrimSegment newseg;
        // The new circle's source is this object, so its update applies transf on top of this
        // circle's own image.
        PrimCircleTransformVer10 pc = new PrimCircleTransformVer10(gp, this, transf);
        pc.type = type;
        switch (type) {
            case TWO_POINTS:
                newcenter = (PrimPoint) getCloneTransformPrimFor(centerPoint, transf);
                newradius = (PrimPoint) getCloneTransformPrimFor(radiusPoint, transf);
                pc.centerPoint = newcenter;
                pc.radiusPoint = newradius;
                break;
            case THREE_POINTS:
                newp1 = (PrimPoint) getCloneTransformPrimFor(p1, transf);
                newp2 = (PrimPoint) getCloneTransformPrimFor(p2, transf);
                newp3 = (PrimPoint) getCloneTransformPrimFor(p3, transf);
                pc.p1 = newp1;
                pc.p2 = newp2;
                pc.p3 = newp3;
                break;
            // For this kind only the center point is cloned, so radiusPoint and the three points
            // stay null on the clone.
            case POINT_RADIUS:
                newcenter = (PrimPoint) getCloneTransformPrimFor(centerPoint, transf);
                pc.centerPoint = newcenter;
                break;
            case POINT_SEGMENT:
                 newseg = (PrimSegment) getCloneTransformPrimFor(seg, transf);
                pc.seg = newseg;
                 break;
            // An unknown type leaves every defining field of the clone null.
            default:
                    break;
        }
        return pc;
    }
    
    public String name() {
        return name;
    }
    
    /**
     * Return the class name.
     * @return String
     */
    public static String getClassName() {
        return classObject.getClass().getName();
    }
    
    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }
    
}
