/*
 * Declares a parse-tree node type named "generic" that carries a default black colour, a panel
 * reference, a label index and one int of packed boolean attributes.
 */
package primitives;

import display.GeomPanel;

import java.awt.Color;

import parser.SimpleNode;

public class PrimTestClass extends SimpleNode {
    public static final Color  DEFAULT_OBJECT_COLOR = Color.black;
    public static String       name                 = "generic";

    
    // The masks for each attribute bit
    private static int         isSelectedMask       = 0x1;
    /**
     * Each mask doubles the previous one, giving sixteen single-bit flags from 0x1 (selected) up
     * to 0x8000 (record mode), so all fit in one int.
     */
    private static int         isDashedMask         = isSelectedMask << 1;
    private static int         isVisibleMask        = isDashedMask << 1;
    private static int         isIntersectVisibleMask = isVisibleMask << 1;
    private static int         isRecordableMask       = isIntersectVisibleMask << 1;
    private static int         isInactiveMask         = isRecordableMask << 1;
    private static int         isTransformedMask      = isInactiveMask << 1;
    private static int         isTransformCloneMask   = isTransformedMask << 1;
    private static int         removedMask          = isTransformCloneMask << 1;
    private static int         attributes_onlyMask  = removedMask << 1;
    private static int         isNotSelectableMask  = attributes_onlyMask << 1;
    private static int         isTracingMask        = isNotSelectableMask << 1;
    private static int         isAnimatingMask      = isTracingMask << 1;
    private static int         hasBeenClonedMask    = isAnimatingMask << 1;
    private static int         label_visibleMask    = hasBeenClonedMask << 1;
    private static int         inRecordModeMask     = label_visibleMask << 1;
    
    /**
     * Starts with the visible, intersect-visible and recordable bits set: 0x4 | 0x8 | 0x10 = 0x1C.
     */
    private int                attributes           =  isVisibleMask |  isIntersectVisibleMask |  
                                                        isRecordableMask ;
    public int                 labelIndex;
    public  GeomPanel           gp;

    public  PrimTestClass()
    {
        super(name);

    }

}
