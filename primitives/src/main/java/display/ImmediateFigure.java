/*
 * Records one transient drawing request and replays it onto the panel's canvas whenever drawSelf
 * is called; nothing is drawn at construction. The request can be a Shape, a string at pixel or
 * virtual coordinates, a point, or a primitive or pair of endpoints. The constructor chosen sets
 * type, which picks the drawSelf branch, and fills only the fields that branch reads: s; str, f
 * and c with ztext or z1; z1 with selFlag or superSelFlag; or lp or z1 and z2.
 */
package display;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

import primitives.BasicGraphics;
import primitives.EllipGraphics;
import primitives.LabeledPrimitive;
import primitives.PrimArc;
import primitives.PrimArcInterior;
import primitives.PrimCircle;
import primitives.PrimCircleInterior;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;
import primitives.PrimLine;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimPolygonalObject;
import primitives.PrimRay;
import primitives.PrimSegment;
import primitives.VirtPoint;

import transform.Complex;

/****************************************************************************************
 * This class saves information that is used to create an "immediate" (non-persisted &
 * non-regenerative) graphical object.
 */

class ImmediateFigure
{
   /**
    * These codes are negative so they cannot clash with the positive codes drawSelf uses for
    * primitive kinds: 1 point, 2 circle, 3 segment, 4 line, 5 ray, 25 to 28, 91 and 93.
    */
   static final int GENERIC_SHAPE = -1;
   static final int XFRMED_SHAPE = -2;
   static final int GENERIC_TEXT = -3;
   static final int VIRT_TEXT = -4;

   int type;
   /**
    * A value of 0 turns on mouse-over-select mode in BasicGraphics while drawSelf runs;
    * constructors without a selectType argument leave it at 1.
    */
   int selectType = 1;

   GeomPanel gp;
   Shape s;
   String str;
   Font f;
   Color c;
   Complex z1 = null;
   Complex z2 = null;
   Complex ztext = null;
   LabeledPrimitive lp = null;
   boolean selFlag = false;
   /**
    * drawSelf compares this for equality with BasicGraphics.SUPER_SEL_OFFSET, and only the point
    * constructor taking a double sets it.
    */
   double superSelFlag = -10;
   
   /**
    * Leaves z1 and z2 null, so drawing for this kind relies on lp.
    */
   public ImmediateFigure( GeomPanel gp, int type,
                           LabeledPrimitive lp, int selectType)
   {
      this.gp = gp;
      this.type = type;
      this.lp = lp;
      this.selectType = selectType;
   }
   
   public ImmediateFigure(GeomPanel gp, int type, Complex z1, Complex z2)
   {
      this.gp = gp;
      this.type = type;
      this.z1 = z1;
      this.z2 = z2;
      selectType = 1;
   }
   
   public ImmediateFigure(GeomPanel gp, int type, Complex z1, Complex z2, int selectType)
   {
      this.gp = gp;
      this.type = type;
      this.z1 = z1;
      this.z2 = z2;
      this.selectType = selectType;
   }
   
   public ImmediateFigure(GeomPanel gp, Complex z1, boolean selFlag) // actually used for points.
   {
      this.gp = gp; type = 1;
      this.z1 = z1;
      this.selFlag = selFlag;
   }
   
   public ImmediateFigure(GeomPanel gp, Complex z1)
   {
      this(gp, z1, false);
   }

   /**
    * This is the same point form as the boolean constructor, but selFlag stays false. The point is
    * drawn super-selected when superSelFlag equals BasicGraphics.SUPER_SEL_OFFSET, and plain
    * otherwise.
    */
   public ImmediateFigure(GeomPanel gp, Complex z1, double superSelFlag) // actually used for points.
   {
      this.gp = gp; type = 1;
      this.z1 = z1;
      this.superSelFlag = superSelFlag;
   }

   public ImmediateFigure(GeomPanel gp, Shape s)
   {
      this.gp = gp;
      type = GENERIC_SHAPE;
      this.s = s;
   }
   
   /**
    * The boolean's value is never read; picking this overload is what makes drawSelf draw s with
    * g2.draw exactly as given, skipping BasicGraphics.drawShapeInCanvas.
    */
   public ImmediateFigure(GeomPanel gp, Shape s, boolean xfrmed)
   {
      this.gp = gp;
      type = XFRMED_SHAPE;
      this.s = s;
   }

   public ImmediateFigure(GeomPanel gp, String s, double x, double y, Font f, Color c)
   {
      this.gp = gp;
      type = GENERIC_TEXT;
      this.f = f;
      this.c = c;
      str = s;
      ztext = new Complex( x, y);
   }

   /**
    * z is a virtual-space position that drawSelf maps to canvas pixels through
    * VirtPoint.makeFromVirt.
    */
   public ImmediateFigure(GeomPanel gp, String s, Complex z, Font f, Color c)
   {
      this.gp = gp;
      type = VIRT_TEXT;
      this.f = f;
      this.c = c;
      str = s;
      z1 = z;
   }
   
   public void setLP( LabeledPrimitive lp) { this.lp = lp; }
   
   public LabeledPrimitive getLP() { return lp; }
   
   //---------------------------------------------------------------------------------------
   public void drawSelf()
   { 
      if (selectType == 0) 
         BasicGraphics.setMouseOverSelect( true);
         
      // On an elliptic panel the stored z1 and z2 are replaced by their EllipGraphics.makeInterior
      // results before any branch reads them, including the VIRT_TEXT position.
      if (gp.isEllip()) 
      {
         if (z1 != null) z1 = EllipGraphics.makeInterior(z1);
         if (z2 != null) z2 = EllipGraphics.makeInterior(z2);
      }
      
      Graphics2D g2;
      
      switch( type)
      {
      case GENERIC_SHAPE:
         g2 = gp.canvas.getOurGraphics();
         // Hands both s and the panel to BasicGraphics, while XFRMED_SHAPE below draws s directly.
         BasicGraphics.drawShapeInCanvas( g2, gp, s);
         break;
      case XFRMED_SHAPE:
         g2 = gp.canvas.getOurGraphics();
         g2.draw( s);
         break;
      case GENERIC_TEXT:
      {
         g2 = gp.canvas.getOurGraphics();
         g2.setColor( c);
         g2.setFont( f);
         FontRenderContext frc = g2.getFontRenderContext();
         TextLayout tl = new TextLayout( str, f, frc);
         int x = (int)ztext.real();
         int y = (int)ztext.imag();
         tl.draw( g2, x, y);
      }
         break;
      case VIRT_TEXT:
      {
         g2 = gp.canvas.getOurGraphics();
         g2.setColor( c);
         g2.setFont( f);
         FontRenderContext frc = g2.getFontRenderContext();
         TextLayout tl = new TextLayout( str, f, frc);
         Point p2 = VirtPoint.makeFromVirt( gp, z1.real(), z1.imag());

         tl.draw( g2, (int)p2.getX(), (int)p2.getY());
      }
         break;
      // Super-selection is tested before selFlag, so it decides the style whenever it matches.
      case 1: // point
         if (superSelFlag == BasicGraphics.SUPER_SEL_OFFSET)
            PrimPoint.drawSuperSelectedPoint( gp, z1);
         else if (selFlag)
            PrimPoint.drawSelectedPoint( gp, z1); 
         else
            PrimPoint.drawPoint( gp, z1);
         break;
      case 2: // circle: end, center
         // A primitive, when set, is drawn in place of the z1 and z2 endpoints; segment, line and
         // ray follow the same rule.
         if (lp != null) 
            PrimCircle.drawSimpleSelectedCircle( (PrimCircle)lp);
         else
         {   
               PrimCircle.drawSimpleSelectedCircle( gp, z1, z2);
         }            
         break;
      case 3: // segment
         if (lp != null) 
            PrimSegment.drawSimpleSelectedSegment( (PrimSegment)lp);
         else
         {   
            PrimSegment.drawSimpleSelectedSegment( gp, z1, z2);
         }
         break;
      case 4: // line
         if (lp != null) 
            PrimLine.drawSimpleSelectedLine( (PrimLine)lp);             
         else
         {
               PrimLine.drawSimpleSelectedLine( gp, z1, z2);
         }
         break;
      case 5: // ray
         if (lp != null) 
            PrimRay.drawSimpleSelectedRay( (PrimRay)lp);             
         else
         {
               PrimRay.drawSimpleSelectedRay( gp, z1, z2);
         }
         break;
      // These kinds have no endpoint form, so with lp null nothing is drawn.
      case 25: // circle interior
         if (lp != null) 
            PrimCircleInterior.drawSimpleSelectedBdy( (PrimCircleInterior)lp);
         break;
      case 26: // polygon interior
         if (lp != null) 
            PrimPolygonInterior.drawSimpleSelectedBdy( (PrimPolygonInterior)lp);
         break;
      case 27: // arc
         if (lp != null)
            PrimArc.drawSimpleSelectedArc( (PrimArc)lp);             
         break;
      case 28: // arc interior
         if (lp != null)
            PrimArcInterior.drawSimpleSelectedBdy( (PrimArcInterior)lp);
         break;
      case 91: // graphed function
         // Only the three graph types below are drawn; any other lp draws nothing.
         if (lp == null) break;
         if (lp instanceof PrimGraphXYFunction)
            PrimGraphXYFunction.drawSimpleSelectedGraphFunction( (PrimGraphXYFunction)lp);
         else if (lp instanceof PrimGraphPolarFunction)
            PrimGraphPolarFunction.drawSimpleSelectedGraphFunction( (PrimGraphPolarFunction)lp);
         else if (lp instanceof PrimGraphParametricFunction)
            PrimGraphParametricFunction.drawSimpleSelectedGraphFunction( (PrimGraphParametricFunction)lp);
         break;
      case 93: // polygonal object
         if (lp != null)
            PrimPolygonalObject.drawSimpleSelectedPolyObject( (PrimPolygonalObject)lp);
         break;
      }
      
      // Every case ends in break, so this reset always runs and the select mode cannot carry over
      // to later drawing.
      BasicGraphics.setMouseOverSelect( false);
   }
}
