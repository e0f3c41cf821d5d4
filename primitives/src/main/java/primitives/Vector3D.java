package primitives;

import transform.Complex;

/**
 * Vector3D is a class for S2 data (elliptic geometry).
 * Points in elliptic geometry (points on the sphere) are 
 * represented by a coordinate vector with length one. 
 * We usually use spherical coordinates (phi, theta)
 */

public class Vector3D 
  {
    public static final Vector3D NORTH_POLE = new Vector3D(0,0,1);
    public static final Vector3D SOUTH_POLE = new Vector3D(0,0,-1);

  double x,y,z;
  static final double TOLERANCE = 0.0000001;
  static final double HIGH_TOLERANCE = 0.01;

  public Vector3D()
    { x=0; y=0; z=0;
    }
  public Vector3D(Vector3D v)
    { x=v.getX(); y=v.getY(); z=v.getZ();
    }
  public Vector3D(double x, double y, double z)
    { this.x=x; this.y=y; this.z = z;
    }
  /**
   * phi is the angle from the north pole (+z) and theta the angle around the z axis from +x. For
   * example, phi = pi/2 and theta = 0 give (1,0,0).
   */
  public Vector3D(double phiRad, double thetaRad)
    { x = Math.sin(phiRad)*Math.cos(thetaRad);
      y = Math.sin(phiRad)*Math.sin(thetaRad);
      z = Math.cos(phiRad);
    }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  /**
   * Inverse of the (phi, theta) constructor: phi lies in [0, pi] and theta in (-pi, pi].
   */
  public double getPhi() { return Math.atan2(Math.sqrt(x*x+y*y),z); }
  public double getTheta() { return Math.atan2(y,x); }
	public void set(double x, double y, double z)
		{ this.x = x;  this.y=y;  this.z=z; }
	public void set(Vector3D v)
		{ x = v.getX(); y = v.getY(); z = v.getZ(); }
	public Vector3D scalar_mult(double r)
		{ return new Vector3D(r*x, r*y, r*z); }
  public Vector3D negative()
    { return scalar_mult(-1); }
	public Vector3D sum(Vector3D p)
		{ return new Vector3D(x+p.x, y+p.y, z+p.z); }
	public Vector3D subtract(Vector3D p)
		{ return new Vector3D(x-p.x, y-p.y, z-p.z); }
	public Vector3D cross(Vector3D v)
		{ return new Vector3D(y*v.z - z*v.y, z*v.x - x*v.z, x*v.y - y*v.x); }
	public double dot(Vector3D v)
		{ return x*v.x + y*v.y + z*v.z; }
 	public double norm()
		{ return Math.sqrt(dot(this)); }
  /**
   * This overloads Object.equals rather than overriding it, so equals(Object) and collections
   * still compare by identity.
   */
  public boolean equals(Vector3D w)
    { return subtract(w).norm()<TOLERANCE; }
  public boolean roughequals(Vector3D w)
    { return subtract(w).norm()<HIGH_TOLERANCE; }
  /**
   * Scales this vector in place and returns it. Callers that need the original copy it first, as
   * getRadianAngleTo does.
   */
  public Vector3D normalize()
    { double norm = Math.sqrt(dot(this));
      x = x/norm; y = y/norm; z = z/norm;
      return this;
    }
     
    /**
     * An assumption behind this function is that the magnitudes of the vectors
     * (norms) are more or less the same.
     */
  public double getRadianAngleTo(Vector3D w)
    { double angle; double normv;
      // A vector of (near) zero length has no direction, so the angle is taken as 0.
      if (w.norm() < TOLERANCE) return 0;
      if (norm() < TOLERANCE) return 0;  
      Vector3D unitThis = new Vector3D(this).normalize();
      Vector3D unitw = new Vector3D(w).normalize();
      // Parallel and opposite vectors are answered directly, because acos of a ratio rounded just
      // past 1 or -1 gives NaN.
      if (unitThis.equals(unitw)) return 0;
      if (unitThis.equals(unitw.negative())) return Math.PI;
      normv = Math.sqrt(this.dot(this));
      double normw = Math.sqrt(w.dot(w));
      if (normv<TOLERANCE || 1/normv <TOLERANCE)
        { angle = TOLERANCE; }
      else if (normw<TOLERANCE || 1/normw <TOLERANCE)
        { angle = TOLERANCE; }
      else angle = Math.acos(this.dot(w)/(normv*normw));  
      if (angle != Double.NaN) return angle;
      else if (this.dot(w)<0) return Math.PI;
      else return 0;
    }
    
 public static double abs(Vector3D v)
    { return Math.sqrt(v.dot(v)); } 
	public static Vector3D mid(Vector3D v1, Vector3D v2)
		{ return new Vector3D((v1.x+v2.x)/2, (v1.y+v2.y)/2, (v1.z+v2.z)/2); }
	public static Vector3D interpolate(Vector3D v1, Vector3D v2, double frac)
		{ return new Vector3D(v1.x + frac*(v2.x-v1.x), v1.y + frac*(v2.y-v1.y), v1.z + frac*(v2.z-v1.z)); }
         
      //  project from the north pole; send the north pole to infinity
  public Complex toComplex()
    { // see if it is the north pole
      // Stereographic projection from the north pole, where (x,y,z) goes to (x,y)/(1-z). For
      // example, (1,0,0) goes to 1 and the south pole goes to 0. At the north pole the divisor is
      // 0, so the point at infinity is returned, keeping (x,y) as its direction.
      if (1-z == 0 || Math.abs(x/(1-z)) == Double.POSITIVE_INFINITY)
        return Complex.makePointAtInfty(x,y);
      if (Math.abs(y/(1-z)) == Double.POSITIVE_INFINITY)
        return Complex.makePointAtInfty(x,y);
      
      return new Complex(x/(1-z), y/(1-z));
    } 
        
  // convert from north pole stereo projection
    public static Vector3D toSphere(Complex zpt)
      { if (zpt.isInfinite()) return NORTH_POLE;
        // Inverse of toComplex. For example, z = 1 gives |z|^2 = 1 and (2/2, 0, 0/2) = (1,0,0).
        double normzsqr = Complex.abs(zpt)*Complex.abs(zpt);
        return new Vector3D((2*zpt.real())/(normzsqr+1),
                        (2*zpt.imag())/(normzsqr+1),
                        (normzsqr-1)/(normzsqr+1));
      }
    public static Vector3D toSphere(VirtPoint vp)
      { Complex zpt = new Complex(vp);
        return toSphere(zpt);
      }
      
      
        //  central projection; points on the equator go to infinity
  public Complex toCentralProj()
    { // see if it is the point at infinity
      // Central projection from the center onto the plane z = -1, where (x,y,z) goes to
      // (x,y)/(-z). The south pole goes to 0, equator points (z = 0) go to infinity, and a point
      // and its antipode give the same value.
      if (Math.abs(x/(-z)) == Double.POSITIVE_INFINITY)
        return Complex.makePointAtInfty(x,y);
      if (Math.abs(y/(-z)) == Double.POSITIVE_INFINITY)
        return Complex.makePointAtInfty(x,y);
      
      return new Complex(x/(-z), y/(-z));
    }
        
  // convert from central projection back to the sphere
    public static Vector3D toSphereCentralProj(Complex zpt)
    { if (zpt.isInfinite())
        { if (Complex.abs(zpt) < TOLERANCE) return SOUTH_POLE;
          VirtPoint vp = new VirtPoint(zpt.real(),zpt.imag());
          vp = VirtPoint.makeUnitVector(vp);
          return new Vector3D(vp.x, vp.y, 0);
        }
      double normzsqr = Complex.abs(zpt)*Complex.abs(zpt);
      // Inverse of toCentralProj, always landing on the lower hemisphere. For example, z = 1 gives
      // denom = sqrt(2) and the point (0.707, 0, -0.707).
      double denom = Math.sqrt(normzsqr + 1);
      return new Vector3D(zpt.real()/denom,
                        zpt.imag()/denom,
                        -1/denom);
    }
        
    public String toString()
      { return " "+x+" "+y+" "+z+"\n";  }
  }
