package primitives;

/**
 * A pair of values (double) representing distance and a t-value on line
 * Useful when trying to keep track of the intersection closest to start
 * of a line (i.e. where t is the smallest)
 */

public class DistPair {

  /**
   * Distance and line parameter are kept together, so the nearest intersection keeps its t.
   */
  public double dist;
  public double t;

  public DistPair(double d, double t)  {
    this.dist = d;
    this.t = t;
  }
}
