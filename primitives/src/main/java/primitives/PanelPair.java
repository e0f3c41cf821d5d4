/*
 * Mutable holder for two points, p1 and p2, in public fields.
 */
package primitives;

import java.awt.Point;

class PanelPair {
  public Point p1;
  public Point p2;
  
  public PanelPair (Point p1, Point p2) {
    this.p1 = p1;
    this.p2 = p2;
  }
}
