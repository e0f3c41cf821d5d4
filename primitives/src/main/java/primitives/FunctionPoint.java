package primitives;

/**
 * One sample (t, x, y) of a function graph; t is the parameter of a parametric
 * graph and is absent for an y = f(x) graph. A point whose x is NaN marks a break
 * (discontinuity) in the sampled graph.
 */
public class FunctionPoint {

	/**
	 * t stays 0 and means nothing when hasT is false.
	 */
	private double t, x, y;
	private boolean hasT;

	public FunctionPoint(double x, double y) {
		this.x = x;
		this.y = y;
		hasT = false;
	}

	public FunctionPoint(double t, double x, double y) {
		this.t = t;
		this.x = x;
		this.y = y;
		hasT = true;
	}

	public double getT() { return t; }

	public double getX() { return x; }

	public double getY() { return y; }

	public boolean hasTParam() { return hasT; }

	/** True when this point marks a break in the graph. */
	public boolean isDisContPt() {
		// NaN never equals itself, so the break test must use isNaN.
		return Double.isNaN(x);
	}
}
