/*
 * Rotates points counterclockwise by theta radians about a center. update runs on every apply and
 * takes theta from three points, a measure, or a fixed value. The center comes from a point when
 * one is given, and from centerX and centerY otherwise. invertSelf keeps the same sources so the
 * inverse follows them.
 */
package transform;

import measure.PrimMeasure;

import primitives.GeomMath;
import primitives.PrimPoint;
import primitives.Vector3D;
import primitives.VirtPoint;

public class Rotate extends Transform {
	public PrimPoint center,start,vertex,end;
	public PrimMeasure measureAngle;
	/**
	 * When center is null, centerX and centerY hold the fixed center.
	 */
	public double theta,centerX,centerY;
	
	public boolean minusMeasure = false;
	
	public Rotate(PrimPoint centerIn, PrimPoint startIn, PrimPoint vertexIn, PrimPoint endIn) {
		center = centerIn;
		start = startIn;
		vertex = vertexIn;
		end = endIn;
	}
	
	public Rotate(PrimPoint centerIn, PrimMeasure measureAngleIn) {
		center = centerIn;
		measureAngle = measureAngleIn;
	}
	
	public Rotate(PrimPoint centerIn, double thetaIn) {
		center = centerIn;
		theta = thetaIn;
	}
	
	public Rotate(VirtPoint center, double thetaIn) {
		theta = thetaIn;
		centerX = center.x;
		centerY = center.y;
	}
	
	public Rotate(Complex center, double thetaIn) {
		theta = thetaIn;
		centerX = center.real();
		centerY = center.imag();
	}
	
	public Rotate(double centerX, double centerY, double thetaIn) {
		theta = thetaIn;
		this.centerX = centerX;
		this.centerY = centerY;
	}
	
	public Rotate(double thetaIn) {
		theta = thetaIn;
		centerX = 0.0;
		centerY = 0.0;
	}
	
	public void apply(PrimPoint pnt) {
		VirtPoint newp = pnt.virtVal();
		apply(newp);
		pnt.setFromParams(newp.x, newp.y);
	}
	
	/**
	 * Example: theta=π/2, center (1,0), point (2,0) becomes (1,0) relative to the center, rotates
	 * to (0,1), and ends at (1,1).
	 */
	public void apply(VirtPoint vp) {
		update();
		double x = vp.x;
		double y = vp.y;
		x -= centerX;
		y -= centerY;//align to origin
		// dummyx holds the new x so that the next line still reads the old x.
		double dummyx = Math.cos(theta)*(x) - Math.sin(theta)*(y); 
		y = Math.sin(theta)*(x) + Math.cos(theta)*(y);
		vp.x = dummyx + centerX;
		vp.y = y + centerY;
	}
	
	private static VirtPoint vhelper = new VirtPoint(0.0,0.0);
	public void apply(Complex c) {
		vhelper.x = c.real();
		vhelper.y = c.imag();
		apply(vhelper);
		c.set(vhelper.x,vhelper.y);
	}
	
	public void apply(HyperComplex hc) {
		vhelper.x = hc.real();
		vhelper.y = hc.imag();
		apply(vhelper);
		hc.set(vhelper.x,vhelper.y);
	}
	
	public void apply(Vector3D srfPnt) {
		
	}
	
	/**
	 * start takes precedence over measureAngle; when neither is set, theta keeps its stored value.
	 */
	public void update() {
		if(start != null) {
			// The degree angle is converted to radians, for example 90 becomes π/2.
			theta = (GeomMath.getAngle(start,vertex, end)*Math.PI)/180.0;
		} else if(measureAngle != null) {
			if(minusMeasure) {//invert the measured angle
				theta = -measureAngle.workingValue();
			} else {
				theta = measureAngle.workingValue();
			}
		}
		// A center point overrides any stored coordinates.
		if(center != null){
			centerX = center.getX();
			centerY = center.getY();
		}
	}
	
	public Transform invertSelf() {
		if(start != null) {
			// The inverse measures the angle with start and end swapped.
			return new Rotate(center, end, vertex, start);
		} else if(measureAngle != null) {
			Rotate inv = new Rotate(center,measureAngle);
			if(minusMeasure) {
				inv.minusMeasure = false;
			} else {
				inv.minusMeasure = true;
			}
			return inv;
		} else if(center != null) {
			// Captures the current theta, so the inverse is fixed at that value.
			return new Rotate(center, -theta);
		} else {
			return new Rotate(centerX, centerY, -theta);
		}
	}
	
	/**
	 * Sources are compared by object identity, and stored numbers within 1e-7.
	 */
	public boolean matches(Transform transf) {
		if(!(transf instanceof Rotate)) {
			return false;
		}
		Rotate r = (Rotate)transf;
		if(start != null) {
			return (start == r.start) && (vertex == r.vertex) && 
				(end == r.end) && (center == r.center);
		} else if(measureAngle != null) {
			return (measureAngle == r.measureAngle) && (center == r.center) &&
				(minusMeasure == r.minusMeasure);
		} else if(center != null) {
			return (center == r.center) && (Math.abs(theta - r.theta) < 0.0000001);
		}
		return (Math.abs(centerX - r.centerX) < 0.0000001) &&
			(Math.abs(centerY - r.centerY) < 0.0000001) &&
			(Math.abs(theta - r.theta) < 0.0000001);
	}
	
	public Transform compose(Transform t2in) {
		return null;
	}
}
