/*
 * Static geometry helpers for a panel that draws Euclidean, hyperbolic and elliptic figures. They
 * convert between a GeomPanel's pixel grid and its virtual coordinate window, and compute
 * distances, projections, intersections, angles and arc data. Points arrive as PrimPoint,
 * TurtlePoint, Complex, VirtPoint or Vector3D; the overloads convert them and feed a few
 * VirtPoint- or double-based Euclidean routines, while hyperbolic and spherical work is passed to
 * HyperMath, SphericalMath and the elliptic transforms. Generic entry points such as distance and
 * getAngle pick the geometry from the point or the panel. The Euclidean angle routines use degrees
 * counterclockwise in [0, 360] unless the name says Rad, and several static scratch objects are
 * overwritten on every call, so calls share mutable state.
 */
package primitives;

import display.GeomPanel;

import java.awt.Point;
import java.util.Vector;

import garveNo.MathUtilities;

import transform.Complex;
import transform.ComplexPair;
import transform.ComplexTriple;
import transform.EllipRotate;
import transform.EllipTranslate;
import transform.HyperComplex;
import transform.Translate;

public class GeomMath
{
	/**
	 * Orientation codes for getOrientationAlongLine; that method only ever yields ORIENT_RIGHT or
	 * ORIENT_LEFT, never ORIENT_UNKNOWN.
	 */
	public static final int ORIENT_RIGHT = 1;
	public static final int ORIENT_LEFT = -1;
	public static final int ORIENT_UNKNOWN = 0;

    /**
     * These are public and not final, and ORIGIN is the target of every center-to-origin
     * translation built below, so reassigning it changes those constructions.
     */
    public static Complex ORIGIN = new Complex(0.0,0.0);
    public static Complex I = new Complex(0.0,1.0);
    public static Complex CMPLX_ONE = new Complex(1.0,0.0);
    /**
     * Read only by lineHasInfiniteSlope and orderedLineHasGap; the other tolerance tests here use
     * literals (1.0e-7, 1.0e-6, 1e-10, 0.01) directly, so changing this field leaves them
     * untouched.
     */
    public static double TOLERANCE = 1.0e-7;
	/**
	 * The arc-center methods return this same shared instance for collinear points, so callers can
	 * detect it by identity or by its infinite coordinates, and must not modify it.
	 */
	public static VirtPoint POINT_AT_INFINITY = new VirtPoint(Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);

	public static boolean CHECK_T_ONLY = true;
    
    public GeomMath() { }
    
	public static double square(double x) { return x * x; }
	public static double square(int x) { return ((double) x) * x; }

	/**
	 * Maps virtual x linearly from [xmin, xmax] onto [0, panel_size] pixels and truncates toward
	 * zero; e.g. xmin=-1, xmax=1, panel_size=400, x=0.5 gives (1.5/2)*400 = 300. Points outside
	 * the window give pixels outside the panel, with no clamping.
	 */
	static public int getPanelX(GeomPanel gp, VirtPoint vp)
	{
		return (int)(((vp.x - gp.xmin)/(gp.xmax - gp.xmin)) * gp.panel_size);
	}
	/**
	 * The y axis is flipped because panel rows grow downward: ymax maps to row 0 and ymin to row
	 * panel_size; e.g. ymin=-1, ymax=1, panel_size=400, y=0.5 gives (1-0.75)*400 = 100.
	 */
	static public int getPanelY(GeomPanel gp, VirtPoint vp)
	{
		return (int)((1-((vp.y - gp.ymin)/(gp.ymax - gp.ymin))) * gp.panel_size);
	}
    static public int getPanelXforVirtX(GeomPanel gp, double virtx)
    {
        return (int)(((virtx - gp.xmin)/(gp.xmax - gp.xmin)) * gp.panel_size);
    }
    static public int getPanelYforVirtY(GeomPanel gp, double virty)
    {
        return (int)((1-((virty - gp.ymin)/(gp.ymax - gp.ymin))) * gp.panel_size);
    }
	/**
	 * Inverse of getPanelX without truncation, using panel_size for both axes, so the panel is
	 * treated as square; e.g. column 300 in the window above gives -1 + 0.75*2 = 0.5.
	 */
	static public double getVirtXforPanelX(GeomPanel gp, int x)
	{
		return gp.xmin + (x/(double) gp.panel_size) * (gp.xmax - gp.xmin);
	}
	/**
	 * Inverse of getPanelY: row 0 gives ymax and row panel_size gives ymin.
	 */
	static public double getVirtYforPanelY(GeomPanel gp, int y)
	{
		return gp.ymax - (y/(double) gp.panel_size) * (gp.ymax - gp.ymin);
	}
	static public double norm(double x, double y)
	{
		return Math.sqrt(((double)x)*((double)x) + ((double)y)*((double)y));
	}
	static public double norm(VirtPoint vp)
	{
		return norm(vp.x, vp.y);
	}
	static public double norm(PrimPoint p)
	{
		return norm(p.getX(), p.getY());
	}

	public static double euclDistance(double x1, double y1, double x2, double y2)
	{
		return norm(x2-x1,y2-y1);
	}
	public static double euclDistance(VirtPoint p1, VirtPoint p2)
	{
		return euclDistance(p1.x, p1.y, p2.x, p2.y);
	}
    public static double euclDistance(Complex z1, Complex z2)
    {
        return euclDistance(z1.real(), z1.imag(), z2.real(), z2.imag());
    }
	public static double euclDistance(PrimPoint p1, PrimPoint p2)
	{
		return euclDistance(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	public static double euclDistanceFromPtSegment(PrimPoint pt, PrimPoint lp1, PrimPoint lp2)
	{
		return euclDistanceFromPtToSegment(pt.virtVal(), lp1.virtVal(), lp2.virtVal());
	}
	public static double euclDistanceFromPtToSegment(Complex zpt, Complex zp1, Complex zp2)
	{
		return euclDistanceFromPtToSegment(new VirtPoint(zpt), new VirtPoint(zp1), new VirtPoint(zp2));
	}
	/**
	 * Distance to the closed segment: if the foot of the perpendicular falls between the ends (0
	 * <= t <= 1) it is the perpendicular distance, otherwise the nearer end; e.g. segment
	 * (0,0)-(2,0) and pt (3,1) give t = 1.5, so the result is min(sqrt 10, sqrt 2) = sqrt 2.
	 */
	public static double euclDistanceFromPtToSegment(VirtPoint pt, VirtPoint lp1, VirtPoint lp2)
	{
		double d = euclDistanceFromPtToLine(pt, lp1, lp2);
        double t = getLineParameterFor(pt, lp1, lp2);
        if (t < 0 || t > 1) return Math.min(euclDistance(pt, lp1), euclDistance(pt, lp2));
        else return d;
	}
	/**
	 * Clamped only at lp1: the ray starts at lp1 and runs through lp2 without end, so every t >= 0
	 * uses the perpendicular distance.
	 */
	public static double euclDistanceFromPtToRay(VirtPoint pt, VirtPoint lp1, VirtPoint lp2)
	{
		double d = euclDistanceFromPtToLine(pt, lp1, lp2);
        double t = getLineParameterFor(pt, lp1, lp2);
        if (t < 0) return euclDistance(pt, lp1);
        else return d;
	}

	public static double euclDistanceFromPtToLine(PrimPoint pt, PrimPoint lp1, PrimPoint lp2)
	{
		return euclDistanceFromPtToLine(pt.virtVal(), lp1.virtVal(), lp2.virtVal());
	}
	public static double euclDistanceFromPtToLine(Complex zpt, Complex zp1, Complex zp2)
	{
		return euclDistanceFromPtToLine(new VirtPoint(zpt), new VirtPoint(zp1), new VirtPoint(zp2));
	}
	/**
	 * Perpendicular distance to the infinite line, via |a|^2|b|^2 - (a.b)^2 = (a x b)^2, so
	 * dividing by A = |a|^2 gives the squared distance; e.g. a=(2,0), b=(1,1) give A=4, B=2, AB=2
	 * and sqrt((8-4)/4) = 1.
	 */
	public static double euclDistanceFromPtToLine(VirtPoint pt, VirtPoint lp1, VirtPoint lp2)
	{
		double ax = lp2.x - lp1.x;
		double ay = lp2.y - lp1.y;
		double bx = pt.x - lp1.x;
		double by = pt.y - lp1.y;

		double A = ax*ax + ay*ay;
		// A zero-length line has no direction, so the result is the plain distance to the single
		// point lp2, which equals lp1.
		if (A == 0) return euclDistance(pt, lp2);
		
		double B = bx*bx + by*by;
		double AB = ax*bx + ay*by;
		// Math.abs keeps rounding error from putting a tiny negative value under the square root
		// when pt lies on the line.
		return Math.sqrt(Math.abs((A*B - AB*AB)/A));
	}

    /**
     * Scratch point shared by every call of euclPanelDistanceFromPtToLine; its x and y are
     * overwritten each time, so callers must not keep a reference to it.
     */
    static public VirtPoint vptHelper = new VirtPoint(0.0, 0.0);
    /**
     * Turns the pixel (x, y) into virtual coordinates, measures the Euclidean distance to the line
     * through end1 and end2, and scales the result back to pixels.
     */
    public static int euclPanelDistanceFromPtToLine(GeomPanel gp, int x, int y, Complex end1, Complex end2)
    {
        VirtPoint vp1 = new VirtPoint(end1);
        VirtPoint vp2 = new VirtPoint(end2);

        vptHelper.x = getVirtXforPanelX(gp, x);
        vptHelper.y = getVirtYforPanelY(gp, y);

        return panelDistanceFromPtToLine(gp, vptHelper, vp1, vp2);
    }

    /**
     * Scales a virtual distance to pixels with the x range only (panel_size / (xmax - xmin)) and
     * truncates; e.g. distance 0.1 in a window of width 2 on a 400-pixel panel gives 20.
     */
    public static int panelDistanceFromPtToLine(GeomPanel gp, VirtPoint pt, VirtPoint lp1, VirtPoint lp2)
    {
        double d = euclDistanceFromPtToLine(pt, lp1, lp2);
        if (d < 0) return 1000;
        else return (int)((d*gp.panel_size)/(gp.xmax - gp.xmin));
    }

    /**
     * Converts vp to pixels first and measures the pixel distance to (x, y), truncated to int, so
     * each axis uses its own scale rather than the x-range scaling of the other panel-distance
     * helpers.
     */
    public static int panelDistance(GeomPanel gp, VirtPoint vp, int x, int y)
    {
        int px = getPanelX(gp, vp);
        int py = getPanelY(gp, vp);
        return (int)euclDistance(px, py, x, y);
    }
    public static int panelDistance(GeomPanel gp, PrimPoint p, int x, int y)
    {
        return panelDistance(gp, p.virtVal(), x, y);
    }

    public static int panelDistance(GeomPanel gp, PrimPoint a, PrimPoint b)
    {
        double d = euclDistance(a, b);
        if (d < 0) return 1000;
        else return (int)((d*gp.panel_size)/(gp.xmax - gp.xmin));
    }

	public static double getLineParameterFor(PrimPoint pt, PrimPoint lp1, PrimPoint lp2)
	{
		return getLineParameterFor(pt.virtVal(), lp1.virtVal(), lp2.virtVal());
	}
	/**
	 * Returns t such that the orthogonal projection of pt is lp1 + t*(lp2 - lp1): 0 at lp1, 1 at
	 * lp2, negative before lp1 and above 1 past lp2; e.g. lp1=(0,0), lp2=(2,0), pt=(3,1) give
	 * AB=6, A=4, t=1.5.
	 */
	public static double getLineParameterFor(VirtPoint pt, VirtPoint lp1, VirtPoint lp2)
	{
		double ax = lp2.x - lp1.x;
		double ay = lp2.y - lp1.y;
		double bx = pt.x - lp1.x;
		double by = pt.y - lp1.y;
		double A = ax*ax + ay*ay;
		
		if (A == 0) return 0.0; // effectively identical to pt1
		else
		{
			double AB = ax*bx + ay*by;
			return AB/A;
		}
	}

	public static Complex getPtOnLineForParameter(double t, Complex zp1, Complex zp2)
	{
		return getPtOnLineForParameter(t, new VirtPoint(zp1), new VirtPoint(zp2));
	}
	/**
	 * Inverse of getLineParameterFor for points on the line; t is not clamped, so values outside
	 * [0, 1] extrapolate beyond the ends.
	 */
	public static Complex getPtOnLineForParameter(double t, VirtPoint lp1, VirtPoint lp2)
	{
		double ax = lp2.x - lp1.x;
		double ay = lp2.y - lp1.y;
		return new Complex(lp1.x + t*ax, lp1.y + t*ay);
	}

    public static double dot(double ux, double uy, double vx, double vy)
    {
        return ux*vx + uy*vy;
    }
	
	public static double dot(VirtPoint vp1, VirtPoint vp2)
	{
		return dot(vp1.x, vp1.y, vp2.x, vp2.y);
	}

    public static double dot(PrimPoint p1, PrimPoint p2)
    {
        return dot(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    public static long dot(Point u, Point v)
    {
        return ((long)u.x)*v.x + u.y*v.y;
    }

	/**
	 * The z component of the 3D cross product: positive when w lies counterclockwise from v, zero
	 * when they are parallel; e.g. v=(1,0), w=(0,1) give 1.
	 */
	public static double cross(VirtPoint v, VirtPoint w)
	{
		return (v.x * w.y - v.y * w.x);
	}

    public static boolean pointIsOnEuclRay(PrimPoint pt, PrimPoint p1, PrimPoint p2)
    {
        return pointIsOnEuclRay(pt.virtVal(), p1.virtVal(), p2.virtVal());
    }
	public static boolean pointIsOnEuclRay(Complex zpt, Complex zp1, Complex zp2)
	{
		return pointIsOnEuclRay(new VirtPoint(zpt), new VirtPoint(zp1), new VirtPoint(zp2));
	}
	public static boolean pointIsOnEuclRay(VirtPoint pt, VirtPoint p1, VirtPoint p2)
	{
		return pointIsOnEuclRay(pt, p1, p2, false);
	}
	/**
	 * distSqr holds the plain distance from euclDistanceFromPtToLine, so squaring it compares the
	 * squared distance with 1.0e-7, which accepts distances below about 3.2e-4. With checkTonly
	 * true only the parameter is checked (t >= 0), so any point whose foot lies on the ray passes,
	 * however far it is from the line.
	 */
	public static boolean pointIsOnEuclRay(VirtPoint pt, VirtPoint p1, VirtPoint p2, boolean checkTonly)
	{
		double distSqr = euclDistanceFromPtToLine(pt, p1, p2);
		double t = getLineParameterFor(pt, p1, p2);
		if (checkTonly)
		{
			if (t >= 0) return true;
			else return false;
		}
		else
		{
			if (t < 0) return false;
			else return (distSqr*distSqr < 1.0e-7);
		}
	}

    public static boolean pointIsOnEuclSegment(PrimPoint pt, PrimPoint p1, PrimPoint p2)
    {
        return pointIsOnEuclSegment(pt.virtVal(), p1.virtVal(), p2.virtVal());
    }
	public static boolean pointIsOnEuclSegment(Complex zpt, Complex zp1, Complex zp2)
	{
		return pointIsOnEuclSegment(new VirtPoint(zpt), new VirtPoint(zp1), new VirtPoint(zp2));
	}
	public static boolean pointIsOnEuclSegment(VirtPoint pt, VirtPoint p1, VirtPoint p2) 
	{ 
		return pointIsOnEuclSegment(pt, p1, p2, false); 
	}
	/**
	 * Same tests as pointIsOnEuclRay but t must lie in [0, 1]; e.g. p1=(0,0), p2=(2,0), pt=(1,
	 * 0.0001): t = 0.5 and the distance 1e-4 squared is 1e-8 < 1.0e-7, so the result is true.
	 */
	public static boolean pointIsOnEuclSegment(VirtPoint pt, VirtPoint p1, VirtPoint p2, boolean checkTonly)
	{
		double distSqr = euclDistanceFromPtToLine(pt, p1, p2);
		double t = getLineParameterFor(pt, p1, p2);
		if (checkTonly)
		{
			if (t >= 0 && t <= 1) return true;
			else return false;
		}
		else
		{
			if (t < 0 || t > 1) return false;
			else return (distSqr*distSqr < 1.0e-7);
		}
	}

    public static boolean pointIsOnEuclLine(PrimPoint pt, PrimPoint p1, PrimPoint p2)
    {
        return pointIsOnEuclLine(pt.virtVal(), p1.virtVal(), p2.virtVal());
    }
	public static boolean pointIsOnEuclLine(Complex zpt, Complex zp1, Complex zp2)
	{
		return pointIsOnEuclLine(new VirtPoint(zpt), new VirtPoint(zp1), new VirtPoint(zp2));
	}
	/**
	 * Accepts any point within about 3.2e-4 of the infinite line (squared distance below 1.0e-7),
	 * with no parameter check.
	 */
	public static boolean pointIsOnEuclLine(VirtPoint pt, VirtPoint p1, VirtPoint p2)
	{
		double distSqr = euclDistanceFromPtToLine(pt, p1, p2);
		return (distSqr*distSqr < 1.0e-7);
	}

    public static VirtPoint nearestPtOnLine(Complex zp, Complex zp1, Complex zp2)
    {
        return nearestPtOnLine(new VirtPoint(zp), new VirtPoint(zp1), new VirtPoint(zp2));
    }

	/**
	 * Uses the same t as getLineParameterFor but without its zero-length guard, so p1 and p2 must
	 * differ; with equal points the denominator is zero and both coordinates come out NaN. e.g.
	 * p=(3,1), p1=(0,0), p2=(2,0) give t = 1.5 and the point (3,0).
	 */
	public static VirtPoint nearestPtOnLine(VirtPoint p, VirtPoint p1, VirtPoint p2)
	{
    	double Ax = p1.x;
   		double Ay = p1.y;
   		double Bx = p2.x;
   		double By = p2.y;
   		double Qx = p.x;
   		double Qy = p.y;
   		double t = ((Bx-Ax)*(Qx-Ax) + (By-Ay)*(Qy-Ay))/((Bx-Ax)*(Bx-Ax) + (By-Ay)*(By-Ay));
   		return new VirtPoint(Ax + t*(Bx-Ax), Ay + t*(By - Ay));
	}

	/**
	 * When the foot lies before p1, the p1 object itself is returned, so changing the result
	 * changes the caller's p1.
	 */
	public static VirtPoint nearestPtOnRay(VirtPoint p, VirtPoint p1, VirtPoint p2)
	{
		VirtPoint nearVP = nearestPtOnLine(p, p1, p2);
		double t = getLineParameterFor(nearVP, p1, p2);
		if (t < 0) return p1;
		else return nearVP;
	}
	/**
	 * Clamps at both ends: t < 0 returns p1 and t > 1 returns p2 (the argument objects
	 * themselves), otherwise a new point on the segment.
	 */
	public static VirtPoint nearestPtOnSegment(VirtPoint p, VirtPoint p1, VirtPoint p2)
	{
		VirtPoint nearVP = nearestPtOnLine(p, p1, p2);
		double t = getLineParameterFor(nearVP, p1, p2);
		if (t < 0) return p1;
		else if (t > 1) return p2;
		else return nearVP;
	}

	/**
	 * Signed position of pt's projection along p1-p2 as a multiple of the segment length: the
	 * magnitude is |projection| / |p1p2|, and the sign turns negative when the projection points
	 * against the line vector. Both vectors come from VirtPoint.subtract with p1 first, so its
	 * sign convention cancels out. A line shorter than 1.0e-7 returns 0.
	 */
	public static double getFractionAlongLine(VirtPoint pt, VirtPoint p1, VirtPoint p2)
	{
		double s = 0.0;
		VirtPoint p1ToP2 = VirtPoint.subtract(p1, p2);
		if (p1ToP2.norm() < 1.0e-7) return s;
		VirtPoint p1ToPT = VirtPoint.subtract(p1, pt);
		VirtPoint projToP1P2 = VirtPoint.project(p1ToPT, p1ToP2);
		s = projToP1P2.norm()/p1ToP2.norm();
		if (dot(projToP1P2, p1ToP2) < 0) s = -s;
		return s;
	}
	
	/**
	 * ptOrthoVec is the perpendicular offset between pt and the line, and the sign of its dot
	 * product with a unit normal of the line picks the side. A line shorter than 1.0e-7 and a
	 * point exactly on the line both give ORIENT_RIGHT.
	 */
	public static int getOrientationAlongLine(VirtPoint pt, VirtPoint p1, VirtPoint p2)
	{
		int orientation = GeomMath.ORIENT_RIGHT;
		VirtPoint p1ToP2 = VirtPoint.subtract(p1, p2);
		if (p1ToP2.norm() < 1.0e-7) return orientation;
		VirtPoint p1ToPT = VirtPoint.subtract(p1, pt);
		VirtPoint projToP1P2 = VirtPoint.project(p1ToPT, p1ToP2);
		VirtPoint ptOrthoVec = VirtPoint.subtract(projToP1P2, p1ToPT);	// vector from pt to line
		VirtPoint lineOrthoVec = VirtPoint.makePerpVector(VirtPoint.makeUnitVector(p1ToP2));
		if (dot(ptOrthoVec, lineOrthoVec) < 0) orientation = GeomMath.ORIENT_LEFT;
		return orientation;
	}

	/**
	 * Returns b in y = m*x + b; e.g. ends (0,1) and (2,5) give m = 2 and b = 1 - 2*0 = 1.
	 * Non-Euclidean lines return 0.0, and lines that lineHasInfiniteSlope calls vertical return
	 * positive infinity.
	 */
	public static double yInterceptOfLine(PrimGenericLinear l)
	{
		// Euclidean, non-vertical lines:
		if (!l.isEucl()) return 0.0;
		else if (lineHasInfiniteSlope(l)) return Double.POSITIVE_INFINITY;
		Complex z1 = l.getEnd1();
		Complex z2 = l.getEnd2();
		double ddelx = z2.real() - z1.real();				
		double ddely = z2.imag() - z1.imag();
		double m = ddely/ddelx;
		return (z1.imag() - m*z1.real());
	}
	/**
	 * No vertical check here: equal x coordinates make the division follow IEEE rules, giving an
	 * infinite slope, or NaN when both ends coincide.
	 */
	public static double slopeOfLine(PrimGenericLinear l)
	{
		// Euclidean lines only
		if (!l.isEucl()) return 0.0;
		Complex z1 = l.getEnd1();
		Complex z2 = l.getEnd2();
		double ddelx = z2.real() - z1.real();				
		double ddely = z2.imag() - z1.imag();
		return ddely/ddelx;
	}
	
	/**
	 * A line counts as vertical only when all three hold: both ends fall in the same panel column,
	 * their virtual x values differ by less than TOLERANCE, and their virtual y values differ by
	 * more than TOLERANCE, so a zero-length line is not vertical. Negating ddely has no effect
	 * because only its absolute value is used.
	 */
	public static boolean lineHasInfiniteSlope(PrimGenericLinear l)
	{
		Complex z1 = l.getEnd1();
		Complex z2 = l.getEnd2();
		VirtPoint v1 = new VirtPoint(z1);
		VirtPoint v2 = new VirtPoint(z2);
		
		Point p1 = v1.convertToPanelCoords(l.gp);
		Point p2 = v2.convertToPanelCoords(l.gp);
		
		double delx = p2.getX() - p1.getX();
		double ddelx = v2.x - v1.x;
		double ddely = -(v2.y - v1.y);
		if (delx == 0 && Math.abs(ddelx) < TOLERANCE && Math.abs(ddely) > TOLERANCE)  return true;
		else return false;
	}
	
	/**
	 * z2 - z1 and z2 - z3 point in opposite directions when z2 lies between z1 and z3, so a
	 * positive dot product means z2 is outside that stretch. e.g. z1=0, z2=1, z3=2 give 1*(-1) <
	 * 0, no gap; z1=0, z2=2, z3=1 give 2*1 > 0, a gap. Coincident z1 and z3 always count as a gap.
	 */
	public static boolean orderedLineHasGap(Complex z1, Complex z2, Complex z3)
	{
		VirtPoint p1p2vec = new VirtPoint(z2.real() - z1.real(), z2.imag() - z1.imag());
		VirtPoint p3p2vec = new VirtPoint(z2.real() - z3.real(), z2.imag() - z3.imag());
		VirtPoint p1p3vec = new VirtPoint(z3.real() - z1.real(), z3.imag() - z1.imag());
		VirtPoint p3p1vec = new VirtPoint(z1.real() - z3.real(), z1.imag() - z3.imag());
			
		// angle between p1p2vec and p3p2vec (with p2 vertex).  An acute angle means there is a gap.
		if (dot(p1p2vec, p3p2vec) > 0 || norm(p1p3vec) < TOLERANCE) return true;
		else return false;
	}

	/**
	 * Shoelace formula over the vertices in order. The first vertex is appended to a clone to
	 * close the last edge, so the caller's Vector keeps its length. Elements must be Complex. The
	 * absolute value makes the winding irrelevant; e.g. (0,0),(1,0),(1,1),(0,1) give terms 0, 0.5,
	 * 0.5, 0, so the area is 1. An empty Vector makes elementAt(0) throw.
	 */
	public static double areaOfEuclPolygon(Vector points)
	{
		int n = points.size();
		double area = 0;
		Vector newPts = (Vector) points.clone();
		newPts.addElement(points.elementAt(0));	// assumes Vector elements are Complex
		for (int i=0; i<n; i++)
		{
			Complex z1 = (Complex) newPts.elementAt(i);
			Complex z2 = (Complex) newPts.elementAt(i+1);
			area += 0.5 * ( ((z1.real())*(z2.imag())) - ((z1.imag())*(z2.real())));
		}
		return Math.abs(area);
	}

    /**
     * Sentinels returned by the intersection methods; both hold (0,0), so only object identity
     * tells them apart from each other and from a real intersection at the origin.
     */
    public static Complex PRIMS_SAME = new Complex(0.0,0.0);
    public static Complex UNDEFINED_INTERSECTION = new Complex(0.0,0.0);

	/**
	 * Intersects the two infinite lines by Cramer's rule on l1z1 + t1(l1z2 - l1z1) = l2z1 +
	 * t2(l2z2 - l2z1). t1 is not clamped, so the point may lie outside either segment. e.g.
	 * (0,0)-(2,2) with (0,2)-(2,0): det = 4 + 4 = 8, t1 = 4/8 = 0.5, giving (1,1).
	 */
	public static Complex euclLineLineIntersection(Complex l1z1, Complex l1z2, Complex l2z1, Complex l2z2)
	{
		double det = (l1z1.real() - l1z2.real())*(l2z2.imag() - l2z1.imag()) - (l1z1.imag() - l1z2.imag())*(l2z2.real() - l2z1.real());
		// first check parallels and coincidence if det close to zero:
		if (Math.abs(det) < 1.0e-7)
		{
			if (euclDistanceFromPtToLine(l1z1, l2z1, l2z2) < 1.0e-7) return PRIMS_SAME;	// distance from pt to line less than tolerance
			else return UNDEFINED_INTERSECTION;
		}
		// else proceed
		double t1 = (1.0/det) * ( (l2z2.imag() - l2z1.imag())*(l1z1.real() - l2z1.real()) + (l2z1.real() - l2z2.real())*(l1z1.imag() - l2z1.imag()) );
		return new Complex(l1z1.real() + t1 * (l1z2.real() - l1z1.real()), l1z1.imag() + t1 * (l1z2.imag() - l1z1.imag()));
	}
	
	/**
	 * Solves |z1 + t(z2 - z1) - zc|^2 = r^2, i.e. N t^2 - 2M t + (L - r^2) = 0, so t = (M +-
	 * sqrt(discr))/N. A clearly negative discr returns null. In the tangent case the touching
	 * point is returned twice, and only there must t lie in [0, 1]. e.g. z1=(-2,0), z2=(2,0),
	 * zc=0, r=1: L=4, M=8, N=16, discr=16, t = 0.75 and 0.25 give (1,0) and (-1,0).
	 */
	public static ComplexPair euclLineCircleIntersection(Complex z1, Complex z2, Complex zc, double r)
	{
		double L = (zc.real() - z1.real())*(zc.real() - z1.real()) + (zc.imag() - z1.imag())*(zc.imag() - z1.imag());
		double M = (zc.real() - z1.real())*(z2.real() - z1.real()) + (zc.imag() - z1.imag())*(z2.imag() - z1.imag());
		double N = (z2.real() - z1.real())*(z2.real() - z1.real()) + (z2.imag() - z1.imag())*(z2.imag() - z1.imag());
		double discr = M*M - N*(L - r*r);
		
		if (Math.abs(discr) < 1.0e-7)  // "tangent" case
		{
			double t = M/N;
			if (t < 0 || t > 1) return null;
			Complex int1 = new Complex(z1.real() + t*(z2.real() - z1.real()), z1.imag() + t*(z2.imag() - z1.imag()));
			Complex int2 = new Complex(int1);
			return new ComplexPair(int1, int2);
		}
		else if (discr < 0) return null;
		double t1 = (M + Math.sqrt(discr))/N;
		double t2 = (M - Math.sqrt(discr))/N;
		Complex int1 = new Complex(z1.real() + t1*(z2.real() - z1.real()), z1.imag() + t1*(z2.imag() - z1.imag()));
		Complex int2 = new Complex(z1.real() + t2*(z2.real() - z1.real()), z1.imag() + t2*(z2.imag() - z1.imag()));
		return new ComplexPair(int1, int2);
	}

	/**
	 * d is the distance from zc1 along the center line to the common chord, and h is half the
	 * chord. The two points are offset by h along the center direction turned 90 degrees either
	 * way. Concentric equal circles return PRIMS_SAME twice; separated or nested circles return
	 * null. e.g. unit circles at (0,0) and (1,0): L=1, d=0.5, h=sqrt(0.75), points (0.5, 0.866)
	 * and (0.5, -0.866). Tangent circles give h = 0 and two equal points.
	 */
	public static ComplexPair euclCircleCircleIntersection(Complex zc1, double r1, Complex zc2, double r2)
	{
		double L = Math.sqrt((zc2.real()-zc1.real())*(zc2.real()-zc1.real()) + (zc2.imag()-zc1.imag())*(zc2.imag()-zc1.imag()));
        double rval = r1+r2;

		// check: concentric
		if (L < 1.0e-7 && Math.abs(r1 - r2) < 1.0e-7) return new ComplexPair(PRIMS_SAME, PRIMS_SAME);
		// check: must be intersecting
		if (L > r1+r2) return null;
		if (L < Math.abs(r1 - r2)) return null;
			
		double d = (r1*r1 - r2*r2 + L*L)/(2*L);
		double h = Math.sqrt(r1*r1 - d*d);
		Complex int1 = new Complex(zc1.real() + (d/L) * (zc2.real()-zc1.real()) + (h/L)*(zc1.imag()-zc2.imag()),
									zc1.imag() + (d/L) * (zc2.imag()-zc1.imag()) + (h/L)*(zc2.real()-zc1.real()));
		Complex int2 = new Complex(zc1.real() + (d/L) * (zc2.real()-zc1.real()) - (h/L)*(zc1.imag()-zc2.imag()),
									zc1.imag() + (d/L) * (zc2.imag()-zc1.imag()) - (h/L)*(zc2.real()-zc1.real()));
		return new ComplexPair(int1, int2);
	}

	public static double getAngleByThree(PrimPoint initial, PrimPoint vertex, PrimPoint terminal)
	{
		return getAngleByThree(initial.virtVal(), vertex.virtVal(), terminal.virtVal());
	}
	
    /**
     * Public scratch vectors for getAngleByThree, overwritten on every call; afterwards they hold
     * that call's initial and terminal offsets from the vertex.
     */
    public static Complex z1 = new Complex(0.0, 0.0);
    public static Complex z2 = new Complex(0.0, 0.0);

	/**
	 * Counterclockwise angle in degrees, in [0, 360], swept from the ray vertex-to-initial to the
	 * ray vertex-to-terminal; e.g. initial (1,0), vertex (0,0), terminal (0,1) give 90, and
	 * swapping initial and terminal gives 270.
	 */
	public static double getAngleByThree(Complex zinitial, Complex zvertex, Complex zterm)
	{
		z1.set(zinitial.real()-zvertex.real(), zinitial.imag()-zvertex.imag());
		z2.set(zterm.real()-zvertex.real(), zterm.imag()-zvertex.imag());
		return getDeltaAngle(getAngleOfComplex(z1), getAngleOfComplex(z2));
	}
	public static double getAngleByThree(VirtPoint initial, VirtPoint vertex, VirtPoint terminal)
	{
		z1.set(initial.x-vertex.x, initial.y-vertex.y);
		z2.set(terminal.x-vertex.x, terminal.y-vertex.y);
		return getDeltaAngle(getAngleOfComplex(z1), getAngleOfComplex(z2));
	}
	
	public static double getAngle(PrimPoint p)
	{
		return getAngleOfVector(p.getX(), p.getY());
	}
	public static double getAngle(VirtPoint vp)
	{
		return getAngleOfVector(vp.x, vp.y);
	}
	public static double getAngle(PrimPoint p, Complex center)
	{
		return getAngleOfVector(p.getX()-center.real(), p.getY()-center.imag());
	}
	public static double getAngle(PrimPoint p, VirtPoint center)
	{
		return getAngleOfVector(p.getX()-center.x, p.getY()-center.y);
	}
	public static double getAngle(VirtPoint p, VirtPoint center)
	{
		return getAngleOfVector(p.x-center.x, p.y-center.y);
	}
	public static double getAngle(Complex p, Complex center)
	{
		return getAngleOfVector(p.real()-center.real(), p.imag()-center.imag());
	}
	public static double getAngle(double x, double y, PrimPoint center)
	{
		return getAngleOfVector(x-center.getX(), y-center.getY());
	}
	public static double getAngle(double x, double y, VirtPoint center)
	{
		return getAngleOfVector(x-center.x, y-center.y);
	}
	public static double getAngleOfComplex(Complex z)
	{
		return getAngleOfVector(z.real(), z.imag());
	}
	public static double getRadAngleOfComplex(Complex z)
	{
        return degreesToRadians( getAngleOfComplex(z) );
	}
	/**
	 * acos covers only [0, pi], the upper half-plane, so a y below -1.0e-7 reflects the angle to
	 * 2pi - angle; the result is degrees in [0, 360). e.g. (0,-1): acos(0) = pi/2 becomes 3pi/2,
	 * i.e. 270. A zero vector returns 0.
	 */
	public static double getAngleOfVector(double vx, double vy)
	{
		double normv = Math.sqrt(vx*vx + vy*vy);
		double angle = 0.0;
		if (normv < 1.0e-7) return angle;

		angle = Math.acos(vx/normv);
		double quadrantIndicator = vy;
		if (quadrantIndicator < -1.0e-7) angle = (2*Math.PI) - angle;
		angle = angle/Math.PI*180.;	// get angle in degrees
		return angle;
	}

	/**
	 * Counterclockwise sweep from startAngle to endAngle: endAngle is raised by 360 until it is no
	 * smaller than startAngle, then the difference is cut to at most 360. e.g. start 350, end 10
	 * gives 370 - 350 = 20; equal angles give 0; start 0, end 720 gives 360.
	 */
	public static double getDeltaAngle(double startAngle, double endAngle)
	{
		// consider delta to be purely positive direction
		double adjustEnd = endAngle;
		while (adjustEnd < startAngle) adjustEnd = adjustEnd + 360.0;	// adjust endAngle
		double deltaAngle = adjustEnd - startAngle;
		while (deltaAngle > 360.0) deltaAngle = deltaAngle - 360.0;
		return deltaAngle;
	}
	
	public static double degreesToRadians(double degrees)
	{
		return ((degrees/180.)*Math.PI);
	}
	public static double radiansToDegrees(double radians)
	{
		return ((radians/Math.PI)*180.0);
	}
	/**
	 * Unsigned angle in radians, in [0, pi], between the position vectors of p1 and p2 from the
	 * origin, not from a vertex; a vector shorter than 1.0e-7 gives 0.
	 */
	public static double getRadAngleBetween(PrimPoint p1, PrimPoint p2)
	{
		double normu = Math.sqrt(p1.getX()*p1.getX() + p1.getY()*p1.getY());
		double normv = Math.sqrt(p2.getX()*p2.getX() + p2.getY()*p2.getY());
		double dot = dot(p1,p2);

		if (normu < 1.0e-7 || normv < 1.0e-7) return 0.0;
		double angle = Math.acos( dot / (normu*normv) );
		return angle;
	}
    
    /**
     * The thetas are compared with pi, i.e. treated as radians, and the difference is folded to
     * the smaller arc in [0, pi]; e.g. 0.1 and 6.0 give 5.9, folded to 2pi - 5.9, about 0.383.
     */
    public static double getRadAngleBetween(HyperComplex z, HyperComplex w)
    {
        double theta1 = z.getTheta();
        double theta2 = w.getTheta();
        double delta = Math.abs(theta1 - theta2);
        if (delta > Math.PI) delta = ((2*Math.PI) - delta);
        return delta;
    }
	
	/**
	 * Tests membership in the counterclockwise interval from start to end after normalizing all
	 * three. Without wrap (start < end) both ends are included. With wrap, e.g. start 300, end 30,
	 * 10 is inside and 200 is not, and there the ends themselves fall in the excluded range. When
	 * start equals end, every angle except that one counts as inside.
	 */
	public static boolean angleIsBetween(double testAngle, double start, double end)
	{
		
		double angle = normalizeAngle(testAngle);
		double startAngle = normalizeAngle(start);
		double endAngle = normalizeAngle(end);
		if (startAngle < endAngle)
		{
			if (startAngle <= angle && angle <= endAngle) return true;
			else return false;
		}
		else	// interval wraps through 0, so angle must lie outside (end, start)
		{		
			if (endAngle <= angle && angle <= startAngle) return false;
			else return true;
		}
	}
	
	/**
	 * Shifts by whole turns into [0, 360]. 360 itself stays 360, so 0 and 360 are not merged; e.g.
	 * -30 gives 330 and 720 gives 360. The loops run once per turn.
	 */
	public static double normalizeAngle(double rawAngle)
	{
		double angle = rawAngle;;
		while (angle < 0) angle = angle + 360;
		while (angle > 360 && angle > 0) angle = angle - 360;
		return angle;
	}
	
	public static Complex getArcCenterfrom3Points(ComplexTriple pts)
	{
		return getArcCenterfrom3Points(pts.z1, pts.z2, pts.z3);
	}

	public static Complex getArcCenterfrom3Points(Complex z1, Complex z2, Complex z3)
	{
		return new Complex(getArcCenterfrom3Points(new VirtPoint(z1.real(), z1.imag()),
				new VirtPoint(z2.real(), z2.imag()), new VirtPoint(z3.real(), z3.imag())));
	}

    /**
     * Screens degenerate input before the general formula: three coincident points return p1
     * itself, collinear or partly coincident points return the shared POINT_AT_INFINITY, and only
     * a proper triangle reaches getHighPrecArcCenterfrom3Points. The point test must run first,
     * because arcByThreePointsIsLine returns false for three coincident points.
     */
    public static VirtPoint getArcCenterfrom3Points(VirtPoint p1, VirtPoint p2, VirtPoint p3)
    {
		if (arcByThreePointsIsPoint(p1, p2, p3))
		{
			return p1;
		}
		if (arcByThreePointsIsLine(p1, p2, p3))
		{
			return POINT_AT_INFINITY;
		}
        return getHighPrecArcCenterfrom3Points(p1, p2, p3);
	}

    public static VirtPoint getHighPrecArcCenterfrom3Points(Complex zp1, Complex zp2, Complex zp3)
    {
        // convert zp1-3 to VirtPoints:
        VirtPoint vp1 = new VirtPoint(zp1);
        VirtPoint vp2 = new VirtPoint(zp2);
        VirtPoint vp3 = new VirtPoint(zp3);
        return getHighPrecArcCenterfrom3Points(vp1, vp2, vp3);
    }

    // Get center of (Euclidean) circle based on three points on it
    public static VirtPoint getHighPrecArcCenterfrom3Points(VirtPoint p1, VirtPoint p2, VirtPoint p3)
    {
        // The center is taken on the perpendicular bisector of p2-p3 as (p2 + p3)/2 +
        // (scalar/2)*perp(p3 - p2), with scalar = dot1/dot2 set so that p1 is equally far away.
        // e.g. p1=(1,0), p2=(0,1), p3=(-1,0) give perp = (-1,1), dot1 = -2, dot2 = 2, scalar = -1
        // and center (0,0).
        double p3p2X = p3.x - p2.x;
        double p3p2Y = p3.y - p2.y;
        double p3p2PerpX = p3p2Y;
        double p3p2PerpY = -p3p2X;                      // perpVec(p3-p2)
        double p2Mp1X = p2.x - p1.x;
        double p2Mp1Y = p2.y - p1.y;
        double p1Mp3X = p1.x - p3.x;
        double p1Mp3Y = p1.y - p3.y;
        double p2p3X = p2.x + p3.x;
        double p2p3Y = p2.y + p3.y;

        double dot1 = (p1Mp3X*p2Mp1X + p1Mp3Y*p2Mp1Y);  // < (p1-p3),(p2-p1) >
        double dot2 = (p3p2PerpX*p2Mp1X + p3p2PerpY*p2Mp1Y);        // < perpVec(p3-p2), (p2-p1) >

        // Distinct collinear points make dot2 zero with dot1 nonzero, so the quotient is infinite
        // and the shared POINT_AT_INFINITY is returned.
        if (Math.abs(dot1/dot2) == Double.POSITIVE_INFINITY) return POINT_AT_INFINITY;
        else
        {
            double scalar = (dot1/dot2);
            double newx = 0.5 * (p2p3X + (scalar*p3p2PerpX));
            double newy = 0.5 * (p2p3Y + (scalar*p3p2PerpY));
            return new VirtPoint(newx, newy);
        }
    }

    // return VirtPoint with x,y containing start and end angles, from 3-point arc (first is x,	second y)
	public static VirtPoint getAnglesFrom3PointArc(Complex z1, Complex z2, Complex z3)
	{
		return getAnglesFrom3PointArc(new VirtPoint(z1), new VirtPoint(z2), new VirtPoint(z3));
	}

	/**
	 * The sign of the cross product of the p1-p3 and p1-p2 vectors tells which way vp1, vp2, vp3
	 * turn. Start and end are chosen so the arc runs counterclockwise from start through vp2 to
	 * end, as getDeltaAngle and angleIsBetween expect. Any sign convention of VirtPoint.subtract
	 * cancels because both vectors use it. e.g. (1,0),(0,1),(-1,0) give crossProd -2, so start 0
	 * and end 180.
	 */
	public static VirtPoint getAnglesFrom3PointArc(VirtPoint vp1, VirtPoint vp2, VirtPoint vp3)
	{
		VirtPoint p1p2vec = VirtPoint.subtract(vp1, vp2);
		VirtPoint p1p3vec = VirtPoint.subtract(vp1, vp3);

		double crossProd = (p1p3vec.x*p1p2vec.y - p1p3vec.y*p1p2vec.x);

		VirtPoint vc = getArcCenterfrom3Points(vp1, vp2, vp3);
		
		double a1 = getAngle(vp1, vc);
		double a2 = getAngle(vp2, vc);
		double a3 = getAngle(vp3, vc);
	
		double startAngle, endAngle;

		if (crossProd < 0) { startAngle = a1; endAngle = a3; }
		else { startAngle = a3; endAngle = a1; }

		return new VirtPoint(startAngle, endAngle);
	}

	// return VirtPoint with x,y angles of first point and second point (e.g., end and midpoints, say, in LRS) starting from center of arc (required 3rd point )
	public static VirtPoint getAnglesFromEndsMidArc(Complex zend1, Complex zmid, Complex zend2, Complex zFirst, Complex zSecond)
	{
		return getAnglesFromEndsMidArc(new VirtPoint(zend1), new VirtPoint(zmid), new VirtPoint(zend2), new VirtPoint(zFirst), new VirtPoint(zSecond));
	}
	
	/**
	 * Applies the same orientation test to end1, mid and end2 to order the angles of vFirst and
	 * vSecond, which need not be the arc's own ends; a zero cross product takes the swapping
	 * branch. The center comes straight from getHighPrecArcCenterfrom3Points, so coincident inputs
	 * are not screened here.
	 */
	public static VirtPoint getAnglesFromEndsMidArc(VirtPoint vend1, VirtPoint vmid, VirtPoint vend2, VirtPoint vFirst, VirtPoint vSecond)
	{
		VirtPoint vc = getHighPrecArcCenterfrom3Points(vend1, vmid, vend2);

    	double a1 = getAngle(vFirst, vc);
		double a2 = getAngle(vSecond, vc);

    	VirtPoint p1p2vec = VirtPoint.subtract(vend1, vmid);
		VirtPoint p1p3vec = VirtPoint.subtract(vend1, vend2);

        double crossProd = (p1p3vec.x*p1p2vec.y - p1p3vec.y*p1p2vec.x);

        double startAngle, endAngle;

        if (crossProd >= 0) { startAngle = a2; endAngle = a1; }
        else { startAngle = a1; endAngle = a2; }

        return new VirtPoint(startAngle, endAngle);
	}
    
    // return 3 points (start, mid, end) on the Euclidean arc with given center, radius and start/end angles
    public static ComplexTriple getAnglePointsOnEuclArc(Complex center, double radius, double startAngle, double endAngle)
    {
        // Builds the three points around the origin, then moves them with the inverse of the
        // center-to-origin translation. apply is called for its effect on each point, and the
        // returned triple holds those same objects.
        Translate centerToOrigin = new Translate(center, ORIGIN);
        Translate originToCenter = (Translate) centerToOrigin.invertSelf();
        double start = Math.PI/180.0*startAngle;
        double end = Math.PI/180.0*endAngle;
        
        // Set up points around origin
        Complex zstart = new Complex(radius * Math.cos(start), radius * Math.sin(start));
        Complex zend = new Complex(radius * Math.cos(end), radius * Math.sin(end));
        // The middle point sits at start plus half the counterclockwise sweep, so it stays on the
        // arc when the arc wraps through 0; e.g. start 350, end 10 give del = 10 and mid = 360,
        // i.e. (radius, 0) before the move.
        double del = 0.5*(getDeltaAngle(startAngle, endAngle));
        double mid = Math.PI/180.0*(startAngle + del);
        Complex zmid = new Complex(radius * Math.cos(mid), radius * Math.sin(mid));
        
        // now apply transformations
        originToCenter.apply(zstart);
        originToCenter.apply(zmid);
        originToCenter.apply(zend);
        
        return new ComplexTriple(zstart, zmid, zend);
    }

	/**
	 * startAngle and endAngle are degrees; the point must be within 1.0e-7 of the arc as measured
	 * by euclDistanceFromPtToArc.
	 */
	public static boolean pointIsOnArc(VirtPoint pt, VirtPoint center, double radius, double startAngle, double endAngle)
	{
		return euclDistanceFromPtToArc(pt, center, radius, startAngle, endAngle) < 1.0e-7;
	}

	/**
	 * Checks only the angular position of vpt about the center, not its distance, so any point on
	 * the same ray from the center counts as on the arc.
	 */
	public static boolean pointIsOnEuclArc(VirtPoint vpt, VirtPoint vp1, VirtPoint vp2, VirtPoint vp3)
	{
		VirtPoint angles = getAnglesFrom3PointArc(vp1, vp2, vp3);
		double startAngle = angles.x;
		double endAngle = angles.y;

		VirtPoint vc = getArcCenterfrom3Points(vp1, vp2, vp3);

		double ptAngle = getAngle(vpt, vc);

		return angleIsBetween(ptAngle, startAngle, endAngle);
	}

	/**
	 * e.g. center (0,0), radius 2: pt (5,0) gives 3 and pt (1,0) gives 1.
	 */
	public static double euclDistanceFromPtToCircle(VirtPoint pt, VirtPoint center, double radius)
	{
		double distanceToCenter = euclDistance(pt, center);

		// point at center: every point of the circle is at distance radius
		if (distanceToCenter < 1.0e-7) return radius;
		return Math.abs(radius - distanceToCenter);
	}

    public static VirtPoint nearestPtOnCircle(Complex zp, Complex zc, double r)
    {
        return nearestPtOnCircle(new VirtPoint(zp), new VirtPoint(zc), r);
    }
	/**
	 * Radial projection onto the circle; e.g. p=(3,4), center 0, r=1 give (0.6, 0.8). A point
	 * within 1e-10 of the center has no direction and is returned itself.
	 */
	public static VirtPoint nearestPtOnCircle(VirtPoint p, VirtPoint center, double r)
	{
		double Cx = center.x;
		double Cy = center.y;
		double Qx = p.x;
		double Qy = p.y;
	    double norm = Math.sqrt((Qx-Cx) * (Qx-Cx) + (Qy-Cy) * (Qy-Cy));
	    if (norm < 1e-10) return p;
    	return new VirtPoint(Cx + r * (Qx-Cx)/norm, Cy + r * (Qy-Cy)/norm);
	}

    public static double getFractionAlongDirectedArc(Complex vp, Complex p1, Complex p2, Complex vc, double r, double sa, double ea)
    {
        return getFractionAlongDirectedArc(new VirtPoint(vp), new VirtPoint(p1), new VirtPoint(p2), new VirtPoint(vc), r, sa, ea);
    }
	/**
	 * Fraction of the arc's angular sweep (sa to ea, degrees) at which vp lies, measured from p1's
	 * end. If p1's angle is within 0.01 of start, the offset runs counterclockwise from start,
	 * otherwise back from end. The relation code from SphericalMath.angleRelationToInterval
	 * chooses a forward or backward offset, and the negative branches give fractions below 0. e.g.
	 * start 0, end 90, p1 at 0, vp at 45 with code 0 or 1 give 45/90 = 0.5.
	 */
	public static double getFractionAlongDirectedArc(VirtPoint vp, VirtPoint p1, VirtPoint p2, VirtPoint vc, double r, double sa, double ea)
	{
		// the arc is directed from p1 to p2: whether p1 sits at the start angle determines the direction
		double p1Angle = normalizeAngle(getAngle(p1, vc));
		double p2Angle = normalizeAngle(getAngle(p2, vc));
		double vpAngle = normalizeAngle(getAngle(vp, vc));
		double start = normalizeAngle(sa);
		double end = normalizeAngle(ea);

        double delVPAngle = 0.0;

        int angleRelation = SphericalMath.angleRelationToInterval(vpAngle, start, end);

        // Need to determine vpAngle delta
        if (angleRelation == 0)
        {
            // check to see if p1 (initial vertex) is at start or end:
    		if (Math.abs(p1Angle-start) < 0.01) delVPAngle = getDeltaAngle(start, vpAngle);
            else delVPAngle = getDeltaAngle(vpAngle, end);
        }
        else if (angleRelation == 1)
        {
            // check to see if p1 (initial vertex) is at start or end:
    		if (Math.abs(p1Angle-start) < 0.01) delVPAngle = getDeltaAngle(start, vpAngle);
            else delVPAngle = -getDeltaAngle(end, vpAngle);
        }
        else
        {
            // check to see if p1 (initial vertex) is at start or end:
    		if (Math.abs(p1Angle-start) < 0.01) delVPAngle = -getDeltaAngle(vpAngle, start);
            else delVPAngle = getDeltaAngle(vpAngle, end);
        }

        double deltaAngle = getDeltaAngle(start, end);

        return delVPAngle/deltaAngle;
    }
    
    public static VirtPoint getPointAlongDirectedArc(double s, Complex p1, Complex p2, Complex vc, double r, double sa, double ea)
    {
        return getPointAlongDirectedArc(s, new VirtPoint(p1), new VirtPoint(p2), new VirtPoint(vc), r, sa, ea);
    }
    /**
     * Inverse of getFractionAlongDirectedArc: with p1 at start the angle is start + s*sweep,
     * otherwise end - s*sweep, and the point is placed at distance r from vc. s outside [0, 1]
     * goes past the ends. e.g. start 0, end 90, p1 at 0, s = 0.5 give 45 degrees and vc + r(0.707,
     * 0.707).
     */
    public static VirtPoint getPointAlongDirectedArc(double s, VirtPoint p1, VirtPoint p2, VirtPoint vc, double r, double sa, double ea)
    {
        // the arc is directed from p1 to p2: whether p1 sits at the start angle determines the direction
        double p1Angle = normalizeAngle(getAngle(p1, vc));
        double p2Angle = normalizeAngle(getAngle(p2, vc));
        double start = normalizeAngle(sa);
        double end = normalizeAngle(ea);
        double deltaAngle = getDeltaAngle(start, end);
        double ptAngle;
        
        if (Math.abs(p1Angle-start) < 0.01) ptAngle = start + s*deltaAngle;
        else ptAngle = end - s*deltaAngle;
        
        ptAngle = (Math.PI/180.0)*ptAngle;
        return new VirtPoint(vc.x + r*Math.cos(ptAngle), vc.y + r*Math.sin(ptAngle));
    }

	/**
	 * Scratch end points shared by euclDistanceFromPtToArc and euclDistanceFromPtToEllipticalArc;
	 * each call overwrites them.
	 */
	private static VirtPoint vfirst = new VirtPoint(0.0, 0.0);
	private static VirtPoint vthird = new VirtPoint(0.0, 0.0);

	// Calculates the distance from the given point to the nearest point on the arc between its start and end angles,
	// or the radius in the special case point = center
	public static double euclDistanceFromPtToArc(VirtPoint pt, VirtPoint center, double radius, double startAngle, double endAngle)
	{		
		// Angles are degrees. A point whose angle about the center lies inside the arc's interval
		// is measured to the circle, otherwise to the nearer end point. e.g. center 0, radius 1,
		// arc 0 to 90: pt (2,0) gives 1, while pt (0,-2) lies at 270, outside, giving min(sqrt 5,
		// 3) = sqrt 5.
		double distanceToCenter = euclDistance(pt, center);
		if (distanceToCenter < 1.0e-7) return radius;
		
		double distanceToCircle = Math.abs(radius - distanceToCenter);

        // compute "first" and "third" points on the arc by angle
		vfirst.x = center.x + radius * Math.cos(startAngle*Math.PI/180.0);
		vfirst.y = center.y + radius * Math.sin(startAngle*Math.PI/180.0);
		vthird.x = center.x + radius * Math.cos(endAngle*Math.PI/180.0);
		vthird.y = center.y + radius * Math.sin(endAngle*Math.PI/180.0);
		
		double distanceToFirst = euclDistance(pt, vfirst);
		double distanceToThird = euclDistance(pt, vthird);
		
		double angle = getAngle(pt, center);
		if (GeomMath.angleIsBetween(angle, startAngle, endAngle)) return distanceToCircle;
		else return Math.min(distanceToFirst, distanceToThird);
	}

	/**
	 * Converts to pixels with the x-range scale and truncates, as panelDistanceFromPtToLine does.
	 */
	public static int panelDistanceFromPtToArc(GeomPanel gp, VirtPoint pt, VirtPoint center, double radius, double startAngle, double endAngle)
	{
		// distance from 'pt' to the arc, scaled to panel units
		double d = euclDistanceFromPtToArc(pt, center, radius, startAngle, endAngle);

		return (int)( (d*gp.panel_size) / (gp.xmax - gp.xmin ));
	}
	
	public static boolean arcByThreePointsIsLine(Complex z1, Complex z2, Complex z3)
	{
		return arcByThreePointsIsLine(new VirtPoint(z1), new VirtPoint(z2), new VirtPoint(z3));
	}
	
    // Vector cache
    private static VirtPoint v12ThreePts = new VirtPoint(0.0, 0.0);
    /**
     * Shared with arcByThreePointsIsPoint, which overwrites v12ThreePts and v13ThreePts; both
     * methods set the vectors before reading them, so no value carries over between calls.
     */
    private static VirtPoint v13ThreePts = new VirtPoint(0.0, 0.0);
    private static VirtPoint v23ThreePts = new VirtPoint(0.0, 0.0);
	private static VirtPoint v12PerpThreePts = new VirtPoint(0.0, 0.0);
    
	/**
	 * The all-coincident check comes first, so a single point returns false while any one
	 * coincident pair returns true. The general test is scale-free: cosTheta is the cosine between
	 * p1-p3 and the normal of p1-p2, and cos^2 < 1.0e-6 means p1-p3 is within about 0.057 degrees
	 * of the line through p1 and p2.
	 */
	public static boolean arcByThreePointsIsLine(VirtPoint p1, VirtPoint p2, VirtPoint p3)
	{
		v12ThreePts.setFromVirt(p2.x - p1.x, p2.y - p1.y);
		v13ThreePts.setFromVirt(p3.x - p1.x, p3.y - p1.y);
		v23ThreePts.setFromVirt(p3.x - p2.x, p3.y - p2.y);
		
		v12PerpThreePts.setFromVirt(v12ThreePts.y, -v12ThreePts.x);

		// all three points coincide -- then it's not an arc or line (a point)
		if (norm(v12ThreePts) < 1.0e-7 && norm(v13ThreePts) < 1.0e-7)
			return false;
		if (norm(v12ThreePts) < 1.0e-7) return true;	// pts 1 & 2 coincide
		if (norm(v23ThreePts) < 1.0e-7) return true;	// pts 2 & 3 coincide
		if (norm(v13ThreePts) < 1.0e-7) return true;	// pts 1 & 3 coincide, so has to be line - test passed
		
		// general case, for inexact points, e.g., user picks:
		double cosTheta = dot(v12PerpThreePts, v13ThreePts)/ (norm(v12PerpThreePts)*norm(v13ThreePts));
		if (square(cosTheta) < 1.0e-6) return true;
		else return false;
	}
	
	public static boolean arcByThreePointsIsPoint(Complex z1, Complex z2, Complex z3)
	{
		return arcByThreePointsIsPoint(new VirtPoint(z1), new VirtPoint(z2), new VirtPoint(z3));
	}
	
	/**
	 * True only when p2 and p3 both lie within 1.0e-7 of p1.
	 */
	public static boolean arcByThreePointsIsPoint(VirtPoint p1, VirtPoint p2, VirtPoint p3)
	{
		v12ThreePts.setFromVirt(p2.x - p1.x, p2.y - p1.y);
		v13ThreePts.setFromVirt(p3.x - p1.x, p3.y - p1.y);
		
		return (norm(v12ThreePts) < 1.0e-7 && norm(v13ThreePts) < 1.0e-7);
	}
	
	// Hyperbolic distance between two points
	public static double hyperDistance(PrimPoint p1, PrimPoint p2)
	{
		return hyperDistance(p1.hyperComplex(), p2.hyperComplex());
	}
	
	public static double hyperDistance(PrimPoint p1, PrimPoint p2, boolean report)
	{
		return HyperMath.hyperDistance(p1.hyperComplex(), p2.hyperComplex(), report);
	}

    // Tell HyperMath to use routine when dealing with distance metric, with report set to false.
    public static double hyperDistance(HyperComplex zp1, HyperComplex zp2)
    {
        return HyperMath.hyperDistance(zp1, zp2, false);
    }
		
	public static double hyperDistanceFromPtToLine(PrimPoint pt, PrimPoint lp1, PrimPoint lp2)
	{
        return hyperDistanceFromPtToLine(pt.hyperComplex(), lp1.hyperComplex(), lp2.hyperComplex());
	}
	
	public static double hyperDistanceFromPtToLine(HyperComplex zpt, HyperComplex zlp1, HyperComplex zlp2)
	{
        return HyperMath.hyperDistanceFromPtToLine(zpt, zlp1, zlp2);
	}
	
	// Use proper Spherical distance formula
	public static double ellipDistance(PrimPoint p1, PrimPoint p2)
	{
		return ellipDistance(p1.spherePoint(), p2.spherePoint());
	}    
    
	public static double ellipDistance(Complex c1, Complex c2)
	{
		return ellipDistance(Vector3D.toSphere(c1), Vector3D.toSphere(c2));
	}
    
    public static double ellipDistance(VirtPoint p1, VirtPoint p2)
    {
        // convert panel (VirtPoint) coordinates to world points first
        Complex zp1 = EllipGraphics.getWorldPointFor(new Complex(p1));
        Complex zp2 = EllipGraphics.getWorldPointFor(new Complex(p2));
        return ellipDistance(zp1, zp2);
    }    
    
    public static double ellipDistance(Vector3D v1, Vector3D v2)
    {        
        return SphericalMath.distance(v1, v2);
    }
		
	/**
	 * An elliptic translation taking lp1 to the origin is applied to lp2 and pt, so the line
	 * passes through the origin. The Euclidean distance d from the moved pt to that line is
	 * converted with 2*atan(d), the inverse of convertEllipDistanceToEuclid; e.g. d = 1 gives
	 * pi/2.
	 */
	public static double ellipDistanceFromPtToLine(PrimPoint pt, PrimPoint lp1, PrimPoint lp2)
	{
        Complex zlp1 = new Complex(lp1.complex());
        Complex zlp2 = new Complex(lp2.complex());
        Complex zpt = new Complex(pt.complex());
        
        // need to translate lp1 to origin in EuclPanel model
        EllipTranslate lp1ToOrigin = new EllipTranslate(zlp1, ORIGIN);
        lp1ToOrigin.apply(zlp2);
        lp1ToOrigin.apply(zpt);
        
        // now find distance in Euclidean model
        double d = euclDistanceFromPtToLine(zpt, new Complex(0.0,0.0), zlp2);
        
        // convert Euclidean distance from the origin to elliptic distance: 2 * arctan(d)
        return (2*Math.atan(d));
	}
	
    // point on spherical segment
	public static boolean pointIsOnEllipSegment(Complex zpt, Complex zp1, Complex zp2)
	{
        return SphericalMath.ptIsOnSegment(Vector3D.toSphere(zpt), Vector3D.toSphere(zp1), Vector3D.toSphere(zp2));
	}
    // point on spherical ray, tested as point on the great circle
    public static boolean pointIsOnEllipRay(Complex zpt, Complex zp1, Complex zp2)
    {
        return SphericalMath.ptIsOnLine(Vector3D.toSphere(zpt), Vector3D.toSphere(zp1), Vector3D.toSphere(zp2));
    }
    public static boolean pointIsOnEllipLine(Complex zpt, Complex zp1, Complex zp2)
    {
        return SphericalMath.ptIsOnLine(Vector3D.toSphere(zpt), Vector3D.toSphere(zp1), Vector3D.toSphere(zp2));
    }
    
    /**
     * The PrimPoint and Complex forms return 360 minus the SphericalMath angle, while the Vector3D
     * form returns it unchanged, so the overloads report opposite orientations; e.g. a raw 90
     * becomes 270.
     */
    public static double getEllipAngle(PrimPoint initial, PrimPoint vertex, PrimPoint terminal)
    {
        return (360.0 - getEllipAngle(initial.spherePoint(), vertex.spherePoint(), terminal.spherePoint()));   // angle is clockwise, so invert
    }
    
    public static double getEllipAngle(Complex z1, Complex zvertex, Complex z2)
    {
        Vector3D v1 = Vector3D.toSphere(z1);
        Vector3D vertex = Vector3D.toSphere(zvertex);
        Vector3D v2 = Vector3D.toSphere(z2);
        
        return (360.0 - getEllipAngle(v1, vertex, v2));     // angle is clockwise, so invert
    }
    
	public static double getEllipAngle(Vector3D v1, Vector3D vertex, Vector3D v2)
	{
        return SphericalMath.getDegreeAngle(v1, vertex, v2);
	}    

	/**
	 * Spherical excess: the sum of the angles from each consecutive triple (each folded into [0,
	 * pi]) minus (n - 2)pi, in radians, which is the area on a unit sphere. Elements must be
	 * Vector3D and are taken cyclically modulo n. e.g. a triangle with three right angles gives
	 * 3pi/2 - pi = pi/2. Fewer than two points give 0.
	 */
	public static double areaOfEllipPolygon(Vector points)
	{
		int n = points.size();
        double area = 0.0;
        double angleSum = 0.0;
        if (n < 2) return 0.0;
        
        for (int i=0; i<n; i++)
        {
            Vector3D vp1 = (Vector3D) points.elementAt(i%n);
            Vector3D vp2 = (Vector3D) points.elementAt((i+1)%n);
            Vector3D vp3 = (Vector3D) points.elementAt((i+2)%n);
            double angle = Math.abs(SphericalMath.getRadianAngle(vp1, vp2, vp3));
            if (angle > Math.PI) angle = 2*Math.PI - angle;
            angleSum += angle;
        }
        double diff = (angleSum - (n-2.0)*Math.PI);
        return diff;
	}
	
	// Elliptic (spherical) line test, via SphericalMath
	public static boolean isEllipLine(PrimPoint p1, PrimPoint p2)
	{
		return isEllipLine(p1.spherePoint(), p2.spherePoint());
	}
    
    public static boolean isEllipLine(Complex z1, Complex z2)
    {
        return isEllipLine(Vector3D.toSphere(z1), Vector3D.toSphere(z2));
    }    
    
    public static boolean isEllipLine(VirtPoint vp1, VirtPoint vp2)
    {
        return isEllipLine( Vector3D.toSphere( new Complex(vp1) ), Vector3D.toSphere( new Complex(vp2) ) );
    }    
    
	public static boolean isEllipLine(Vector3D vp1, Vector3D vp2)
	{
		return SphericalMath.isLineThruPoles(vp1, vp2);
	}    
    
    /**
     * Inverse of the 2*atan step in ellipDistanceFromPtToLine: pi/2 gives tan(pi/4) = 1, and 0
     * gives 0.
     */
    public static double convertEllipDistanceToEuclid(double edist)
	{
		return (Math.tan(edist/2.0));
	}
				
	public static double getEuclRadiusOfEllipCircle(Complex ec, double er)
	{
		// Euclidean radius of the image of the elliptic circle with center ec and radius er,
		// found from three points on it.
		
		ComplexTriple pts = getThreePointsOnEllipCircle(ec, er);
		Complex z1 = pts.z1;
		Complex z2 = pts.z2;
		Complex z3 = pts.z3;

		// The radius is measured from the circumcenter zc of the three points, not from ec.
		Complex zc = getArcCenterfrom3Points(z1, z2, z3);
		
		return GeomMath.euclDistance(z1.real(), z1.imag(), zc.real(), zc.imag());
	}

	/**
	 * One point is put at Euclidean distance tan(eradius/2) on the positive real axis, moved by
	 * the origin-to-center elliptic translation, then rotated about center by 120 degrees twice.
	 * Each snapshot z1, z2, z3 is taken before the next rotation, because rot.apply changes zrad
	 * itself.
	 */
	public static ComplexTriple getThreePointsOnEllipCircle(Complex center, double eradius)
	{
		// return 3 points on ellipCircle with EUCLIDEAN radius analog
		
		EllipTranslate centerToOrigin = new EllipTranslate(center, ORIGIN);
		EllipTranslate originToCenter = (EllipTranslate) centerToOrigin.invertSelf();

		Complex zrad = new Complex(GeomMath.convertEllipDistanceToEuclid(eradius), 0.0);
		originToCenter.apply(zrad);
		
		EllipRotate rot = new EllipRotate(center, 2.0*Math.PI/3.0);

		Complex z1 = new Complex(zrad);
		rot.apply(zrad);
		Complex z2 = new Complex(zrad);
		rot.apply(zrad);
		Complex z3 = new Complex(zrad);

		return new ComplexTriple(z1, z2, z3);
	}

	/**
	 * The radius PrimPoint is used as a point on the circle, not as a length.
	 */
	public static VirtPoint getEllipCircleEuclCenter(PrimPoint center, PrimPoint radius)
	{
		// Euclidean center of the image of the elliptic circle
		return getEllipCircleEuclCenter(center.complex(), radius.complex());
	}

	/**
	 * Builds the origin-to-center translation directly rather than by inverting, moves the point
	 * at Euclidean distance tan(eradius/2) on the real axis, and passes it on as the point on the
	 * circle.
	 */
	public static VirtPoint getEllipCircleEuclCenter(PrimPoint center, double eradius)
	{
		// Euclidean center of the image of the elliptic circle

		EllipTranslate originToCenter = new EllipTranslate(new Complex(0.0,0.0), center.complex());
		
		double euclRadius = GeomMath.convertEllipDistanceToEuclid(eradius);
		Complex zradius = new Complex(euclRadius, 0.0);
		originToCenter.apply(zradius);
		
		return getEllipCircleEuclCenter(center.complex(), zradius);
	}

	/**
	 * rot.apply acts on the radius argument itself, just as zrad is advanced in
	 * getThreePointsOnEllipCircle, so afterwards the caller's radius object has been turned twice
	 * by 120 degrees. If the first two points are at the same height, center's own coordinates are
	 * returned instead of the circumcenter.
	 */
	public static VirtPoint getEllipCircleEuclCenter(Complex center, Complex radius)
	{
		// Euclidean center of the image of the elliptic circle, from 3 points on it

		EllipRotate rot = new EllipRotate(center, 2.0*Math.PI/3.0);

		Complex z1 = new Complex(radius);
		rot.apply(radius);
		Complex z2 = new Complex(radius);
		rot.apply(radius);
		Complex z3 = new Complex(radius);
        
        double x1 = z1.real();
        double y1 = z1.imag();
        double x2 = z2.real();
        double y2 = z2.imag();
        double x3 = z3.real();
        double y3 = z3.imag();
        
        // degenerate case: first two points at the same height
        if (Math.abs(y1 - y2) < 1.0e-7) return new VirtPoint(center.real(), center.imag());
        else return getArcCenterfrom3Points(new VirtPoint(z1.real(),z1.imag()), new VirtPoint(z2.real(),z2.imag()), new VirtPoint(z3.real(),z3.imag()));
	}

	/**
	 * Area of a cap of spherical radius eradius on the unit sphere; e.g. pi/2 gives 4pi*0.5 = 2pi,
	 * a hemisphere.
	 */
	public static double getEllipCircleArea(double eradius)
	{
		// 4.PI.sin^2(r/2)
		double si = Math.sin(eradius/2.0);
		return (4*Math.PI*si*si);
	}

	/**
	 * e.g. er = pi/2 gives 2pi, a great circle, and er = pi gives 0.
	 */
	public static double getEllipCircleCircumf(double er)
	{
		// 2.PI.sin(r)
		return (2*Math.PI*Math.sin(er));
	}
    
    // return 3 points (start, mid, end) on the elliptic arc with given center, radius and start/end angles.
    // Points on arc defined using Euclidean radius analog for convenience.
    public static ComplexTriple getAnglePointsOnEllipArc(Complex center, double eradius, double startAngle, double endAngle)
    {
        // Same construction as getAnglePointsOnEuclArc, except the radius is first converted with
        // tan(eradius/2) and the move back uses an elliptic translation.
        EllipTranslate centerToOrigin = new EllipTranslate(center, ORIGIN);
        EllipTranslate originToCenter = (EllipTranslate) centerToOrigin.invertSelf();
        double radius = convertEllipDistanceToEuclid(eradius);
        double start = Math.PI/180.0*startAngle;
        double end = Math.PI/180.0*endAngle;
        
        // Set up points around origin
        Complex zstart = new Complex(radius * Math.cos(start), radius * Math.sin(start));
        Complex zend = new Complex(radius * Math.cos(end), radius * Math.sin(end));
        double del = 0.5*(getDeltaAngle(startAngle, endAngle));
        double mid = Math.PI/180.0*(startAngle + del);
        Complex zmid = new Complex(radius * Math.cos(mid), radius * Math.sin(mid));
        
        
        // now apply transformations
        originToCenter.apply(zstart);
        originToCenter.apply(zmid);
        originToCenter.apply(zend);
        
        return new ComplexTriple(zstart, zmid, zend);
    }
    
    // fraction of the way along the spherical arc (center spc, from spstart to spend) at which spt lies
    public static double getFractionAlongEllipArc(Vector3D spt, Vector3D spc, Vector3D spstart, Vector3D spend)
    {
        // angles are measured from spstart, so the start angle is 0
        double start = 0.0;
        // Both angles are measured at spc from spstart, so start is 0 and the sweep equals end.
        // Codes 0 and 1 both reduce to sptAngle/end, and the other code gives (sptAngle -
        // 360)/end, a negative fraction. e.g. end 90 and sptAngle 45 give 0.5; sptAngle 300 in the
        // last branch gives -60/90.
        double end = normalizeAngle(getEllipAngle(spend, spc, spstart));
        double sptAngle = normalizeAngle(getEllipAngle(spt, spc, spstart));
        
        double delVPAngle = 0.0;
        
        int angleRelation = SphericalMath.angleRelationToInterval(sptAngle, start, end);
        
        // Need to determine sptAngle delta
        if (angleRelation == 0)
        {
            delVPAngle = getDeltaAngle(start, sptAngle);
        }
        else if (angleRelation == 1)
        {
            delVPAngle = getDeltaAngle(start, sptAngle);
        }
        else
        {
            delVPAngle = -getDeltaAngle(sptAngle, start);
        }
        
        double deltaAngle = getDeltaAngle(start, end);
        
        return delVPAngle/deltaAngle;
    }    
    
    // fractionally go along spherical arc with center spc and start spstart, find point at fraction s towards spend
    public static Vector3D getPointAlongEllipArc(double s, Vector3D spc, Vector3D spstart, Vector3D spend)
    {
        // angles are measured from spstart, so the start angle is 0
        double start = 0.0;
        // The rotation about spc is s times the sweep, converted to radians; e.g. a sweep of 90
        // and s = 0.5 rotate by pi/4.
        double end = normalizeAngle(getEllipAngle(spend, spc, spstart));
        double deltaAngle = getDeltaAngle(start, end);
        double ptAngle;
        
        ptAngle = s*deltaAngle;
        
        ptAngle = (Math.PI/180.0)*ptAngle;
        
        Vector3D newspt = new Vector3D(spstart);
        EllipRotate erot = new EllipRotate(spc, ptAngle);
        erot.apply(newspt);
        
        return newspt;
    }
	
	// Methods to compute metric quantities, with distance type dependent on the geometry:

    public static double distance(PrimPoint p1, PrimPoint p2) { return distance(p1, p2, false); }

	// Generic method to compute distance in the point's geometry
	public static double distance(PrimPoint p1, PrimPoint p2, boolean report)
	{
		// Dispatches on p1's geometry only, so p2 must be in the same geometry; anything neither
		// hyperbolic nor elliptic is measured as Euclidean.
		if (p1.isHyper()) return hyperDistance(p1, p2, report);
		else if (p1.isEllip()) return ellipDistance(p1, p2);
		else return euclDistance(p1, p2);
	}

	public static double distance(GeomPanel gp, VirtPoint p1, VirtPoint p2)
	{
		// In the hyperbolic case the VirtPoint coordinates go straight into HyperComplex, while
		// the elliptic case goes through ellipDistance(VirtPoint), which maps them to world points
		// first.
		if (gp.isHyper()) return hyperDistance(new HyperComplex(p1.x, p1.y), new HyperComplex(p2.x, p2.y));
        else if (gp.isEllip()) return ellipDistance(p1, p2);
		else return euclDistance(p1, p2);
	}

	public static double distance(GeomPanel gp, Complex z1, Complex z2)
	{
		if (gp.isHyper()) return hyperDistance(new HyperComplex(z1), new HyperComplex(z2));
        else if (gp.isEllip()) return ellipDistance(z1, z2);
		else return euclDistance(z1, z2);
	}
    
    public static double distance(GeomPanel gp, Vector3D v1, Vector3D v2)
    {
        if (gp.isHyper()) return hyperDistance(new HyperComplex(v1.toComplex()), new HyperComplex(v2.toComplex()));
        else if (gp.isEllip()) return ellipDistance(v1, v2);
        else return euclDistance(v1.toComplex(), v2.toComplex());
    }
    
    /**
     * Only Euclidean and hyperbolic panels are measured. Hyperbolic ends must be HyperComplex
     * instances or the casts throw, and any other geometry gets the fixed value 1000.
     */
    public static int panelDistanceFromPtToLine(GeomPanel gp, int x, int y, Complex end1, Complex end2)
    {
        if (gp.isEucl()) return euclPanelDistanceFromPtToLine(gp, x, y, end1, end2);
        else if (gp.isHyper()) return HyperMath.hyperPanelDistanceFromPtToLine(gp, x, y, (HyperComplex)end1, (HyperComplex)end2);
        else  return 1000;
    }

	public static boolean isInBox(PrimPoint p, int x, int y, int w, int h)
	{
		return isInBox(p.gp, p.virtVal(), x, y, w, h);
	}	
	public static boolean isInBox(GeomPanel gp, Complex zp, int x, int y, int w, int h)
	{
		return isInBox(gp, new VirtPoint(zp), x, y, w, h);
	}
	/**
	 * Strict comparisons put a point on the box border outside; e.g. x=10, w=20 accept panel
	 * columns 11 through 29 only.
	 */
	public static boolean isInBox(GeomPanel gp, VirtPoint vp, int x, int y, int w, int h)
	{
		Point p = vp.convertToPanelCoords(gp);
		if (p.x > x && p.x < x+w && p.y > y && p.y < y+h) return true;
		else return false;
	}
	
    // p, center = PrimPoints, should be same type
	public static double getAngle(PrimPoint p, PrimPoint center)
	{
		// Elliptic points get 0.0, as the TurtlePoint form below does.
		if (p.isHyper()) return HyperMath.getHyperAngle(p, center);
		if (p.isEllip()) return 0.0;
		else return GeomMath.getAngleOfVector(p.getX() - center.getX(), p.getY() - center.getY());
	}

	// initial , vertex, terminal are PrimPoints
	public static double getAngle(PrimPoint initial, PrimPoint vertex, PrimPoint terminal)
	{
		if (initial.isHyper()) return HyperMath.getHyperAngle(initial, vertex, terminal);
		else if (initial.isEllip()) return GeomMath.getEllipAngle(initial, vertex, terminal);
		return getAngleByThree(initial, vertex, terminal);
	}
	
	// initial, vertex, terminal are TurtlePoints
	public static double getAngleByThree(TurtlePoint initial, TurtlePoint vertex, TurtlePoint terminal)
	{
		// Falls back to the Euclidean angle when the panel is none of the three geometries.
		if (initial.gp.isEucl()) return getAngleByThree(initial.getEuclValue(), vertex.getEuclValue(), terminal.getEuclValue());
		else if (initial.gp.isHyper()) return HyperMath.getHyperAngle(initial.getHyperValue(), vertex.getHyperValue(), terminal.getHyperValue());
        else if (initial.gp.isEllip()) return GeomMath.getEllipAngle(initial.getEllipValue(), vertex.getEllipValue(), terminal.getEllipValue());

		return getAngleByThree(initial.getEuclValue(), vertex.getEuclValue(), terminal.getEuclValue());
	}
    
	// tp, tc = TurtlePoints; tc = center
	public static double getAngle(TurtlePoint tp, TurtlePoint tc)
	{
		if (tp.gp.isEucl()) return GeomMath.getAngle(tp.getEuclValue(), tc.getEuclValue());
		else if (tp.gp.isHyper()) return HyperMath.getHyperAngle(tp.getHyperValue(), tc.getHyperValue());
		else if (tp.gp.isEllip()) return 0.0; // NYI
		else return GeomMath.getAngle(tp.getEuclValue(), tc.getEuclValue());
	}
    
    /**
     * In the hyperbolic case c must be a HyperComplex, or the cast throws.
     */
    public static ComplexTriple getAnglePointsOnArc(GeomPanel gp, Complex c, double r, double sa, double ea)
    {
        if (gp.isHyper()) return HyperMath.getAnglePointsOnPoincareArc((HyperComplex)c, r, sa, ea);
		else if (gp.isEllip()) return getAnglePointsOnEllipArc(c, r, sa, ea);
        else return getAnglePointsOnEuclArc(c, r, sa, ea);
    }    
    
    /**
     * The arc belongs to an axis-aligned ellipse. Its end points use the parametric angle (xradius
     * cos, yradius sin), while the inclusion test uses the polar angle of the shifted point; the
     * two agree only when the radii are equal.
     */
    public static double euclDistanceFromPtToEllipticalArc(VirtPoint pt, VirtPoint center, double xradius, double yradius, double startAngle, double endAngle)
    {
        // Shift so the origin is at the center; within the arc's angle range the distance is to the ellipse, else to the nearest end
        VirtPoint vp = new VirtPoint(pt.x - center.x, pt.y - center.y);
        VirtPoint vorigin = new VirtPoint(0.0,0.0);
        double distanceToEllipse = euclDistanceFromPtToEllipse(vp, vorigin, xradius, yradius);
        
		// compute "first" and "third" points on the arc by angle
		vfirst.x = xradius * Math.cos(startAngle*Math.PI/180.0);
		vfirst.y = yradius * Math.sin(startAngle*Math.PI/180.0);
		vthird.x = xradius * Math.cos(endAngle*Math.PI/180.0);
		vthird.y = yradius * Math.sin(endAngle*Math.PI/180.0);
		
		double distanceToFirst = euclDistance(vp, vfirst);
		double distanceToThird = euclDistance(vp, vthird);
        double angle = getAngle(vp, vorigin);
		if (GeomMath.angleIsBetween(angle, startAngle, endAngle)) return distanceToEllipse;
		else return Math.min(distanceToFirst, distanceToThird);
    }
    
    /**
     * Distance to an axis-aligned ellipse with semi-axes xradius and yradius about center; a point
     * at the center returns the smaller semi-axis.
     */
    public static double euclDistanceFromPtToEllipse(VirtPoint pt, VirtPoint center, double xradius, double yradius)
    {
        VirtPoint vp = new VirtPoint(pt.x - center.x, pt.y - center.y);
        VirtPoint vorigin = new VirtPoint(0.0,0.0);
        
        // see first if where the target point coincides with the center:
        if (Math.abs(vp.y*vp.y + vp.x*vp.x) < 1.0e-7)
        {
            return Math.min(xradius, yradius);
        }
        
        // c[k] is the coefficient of x^k in the condition that the line from (x, y) on the ellipse
        // to (p1, p2) is normal to it. Substituting y = b^2 p2 x / (a^2 p1 + (b^2 - a^2)x) into
        // x^2/a^2 + y^2/b^2 = 1 and clearing denominators gives this quartic. s has room for four
        // roots, and numRoots of them are read.
        double c[] = new double[5];
        double s[] = new double[4];
        double a = xradius;
        double b = yradius;
        double p1 = vp.x;
        double p2 = vp.y;
        
        double ba = b*b - a*a;
        c[0] = a*a*a*a*a*a*p1*p1;
        c[1] = 2*a*a*a*a*p1*ba;
        c[2] = a*a*ba*ba - a*a*a*a*p1*p1 - a*a*b*b*p2*p2;
        c[3] = -2*a*a*p1*ba;
        c[4] = -ba*ba;
        
        int numRoots = MathUtilities.SolveQuartic(c, s);
        
        // now need to check actual nearest point and see which root is closest.
        // Caveat: have to choose x point and then compute y positive and negative values
        //	- choose one closest to point on ellipse
        double dsmallest = Double.MAX_VALUE;
        double xsmallest = 0.0;
        double ysmallest = 0.0;
        int rootIndex = 0;
        
        // A root gives x only, so both signs of y are tried and the nearer kept. A root with |x| >
        // a makes the square root NaN, and NaN distances fail every comparison, so such roots are
        // skipped. If none survives, xsmallest and ysmallest stay 0 and the result is the distance
        // to the center.
        for(int i = 0; i < numRoots; i++)
        {
            double x = s[i];
            double y1 = b*Math.sqrt(1.0 - (x*x)/(a*a));
            double y2 = -y1;    // negative root
            
            double d1 = (p1-x)*(p1-x) + (p2-y1)*(p2-y1);
            double d2 = (p1-x)*(p1-x) + (p2-y2)*(p2-y2);
            double d;
            double y;
            if (d1 < d2)
            {
                d = d1;
                y = y1;
            }
            else
            {
                d = d2;
                y = y2;
            }
            
            if (d < dsmallest)
            {
                rootIndex = i;
                dsmallest = d;
                xsmallest = x;
                ysmallest = y;
            }
        }
        
        // Squared distances were compared above; the true distance is computed once, for the
        // winner.
        double dd = euclDistance(xsmallest, ysmallest, vp.x, vp.y);
        
        return dd;
    }
}
