package primitives;

import display.GeomPanel;

import transform.Complex;
import transform.HyperComplex;
import transform.Transform;

/**
 * TurtlePoint holds one point position on the turtle path, in Euclidean,
 * hyperbolic, or elliptic geometry represented as follows:
 * Eucl: as a Complex number x + yi,
 * Hyper: polar coordinates with r = arccosh(s), with s instead of r,
 * Ellip: spherical coordinates phi and theta in that order to correspond
 * with hyperbolic coordinates (angles in degrees).
 */

public class TurtlePoint
  { 
    double param1;  // contains x (Eucl), s (hyper), phi (ellip)
    double param2; // contains y (Eucl), theta (hyper), theta (ellip) (all in degrees)
    
    GeomPanel gp;
      
    public TurtlePoint(double p1, double p2, GeomPanel gp)
      { param1 = p1; param2 = p2; this.gp = gp;  
      }
    public TurtlePoint(Complex z, GeomPanel gp)
      { param1 = z.real();  param2 = z.imag(); this.gp = gp;    
      }
    /**
     * Theta arrives in radians and is stored in degrees; s is kept as is.
     */
    public TurtlePoint(HyperComplex hz, GeomPanel gp)
      { param1 = hz.getS();  param2 = 180.0*hz.getTheta()/Math.PI; this.gp = gp;
      }
    /**
     * Phi and theta arrive in radians and are stored in degrees.
     */
    public TurtlePoint(Vector3D vp, GeomPanel gp)
      { param1 = Math.toDegrees(vp.getPhi());  param2 = Math.toDegrees(vp.getTheta());    
        this.gp = gp;
      }
    /**
     * Reads coordinates by the point's own geometry. An unknown geometry falls back to x and y.
     */
    public TurtlePoint(PrimPoint pt)
      { if (pt.isEucl())
          { param1 = pt.getX(); param2 = pt.getY();
          }
        else if (pt.isHyper())
          { param1 = pt.getS();  param2 = pt.getTheta();
          }
       else if (pt.isEllip())
          { param1 = pt.getPhi(); param2 = pt.getTheta();
          }
        else {param1 = pt.getX();  param2 = pt.getY(); }
        gp = pt.gp;
      }
    public TurtlePoint(TurtlePoint tp)
      { param1 = tp.getParam1();  param2 = tp.getParam2();  gp = tp.getGeomPanel(); 
      }
      
    /**
     * Returns the antipodal elliptic point as a new object and leaves this one unchanged. For
     * example, phi 30 becomes the negated Vector3D of phi 30.
     */
    public TurtlePoint makeAntiEllip()
      { Vector3D antivp = getEllipValue().negative();
        return new TurtlePoint(antivp, gp);
      }
        
    public double getParam1()
      { return param1; }
    public double getParam2()
      { return param2; }
    public GeomPanel getGeomPanel()
      { return gp; }
      
    /** the following methods are for
     * conversion to the geometry-specific objects 
     */
    public Complex getEuclValue()
      { return new Complex(param1, param2);
      }  
    /**
     * Theta is converted back to radians, so a stored theta of 180 passes in pi.
     */
    public HyperComplex getHyperValue()
      { return new HyperComplex(param1, Math.toRadians(param2),true);
      }
    public Vector3D getEllipValue()
      { return new Vector3D(Math.toRadians(param1),Math.toRadians(param2));
      }
       
    public void setFromComplex(Complex zp)
      { param1 = zp.real();  param2 = zp.imag(); }
    public void setFromHyperComplex(HyperComplex hp)
      { param1 = hp.getS(); param2 = Math.toDegrees(hp.getTheta());  }
    public void setFromVector3D(Vector3D vp)
      { param1 = Math.toDegrees(vp.getPhi());  param2 = Math.toDegrees(vp.getTheta());  } 
        
    /**
     * apply transforms to the turtlepoint according to the geometry
     */
    public void applyTransform(Transform t)
      { if (gp.isEucl()) 
          { Complex zp = getEuclValue();
            t.apply(zp);
            setFromComplex(zp);
          }
        else if (gp.isHyper())
          { HyperComplex hp = getHyperValue();
            t.apply(hp);
            setFromHyperComplex(hp);
          }
        else if (gp.isEllip())
          { Vector3D vp = getEllipValue();
            t.apply(vp);
            setFromVector3D(vp);
          }
        else { Complex z = getEuclValue();
               t.apply(z);
               setFromComplex(z);  
          }
      }
      
    /**
     * Returns an empty string for an unknown geometry, unlike applyTransform, which falls back to
     * Euclidean.
     */
    public String toString()
      { if (gp.isEucl()) return getEuclValue().toString();
        else if (gp.isHyper()) return getHyperValue().toString();
        else if (gp.isEllip()) return getEllipValue().toString();
        else return "";  
      }
  }
