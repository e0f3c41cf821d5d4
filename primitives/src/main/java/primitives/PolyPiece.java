package primitives;

import display.GeomPanel;

import java.util.Vector;

import transform.Transform;

 /*
 * PolyPiece.java
 *
 * Internal class to primitives.Polyline
 * A Polyline is composed of a number of PolyPieces,
 * making hit detection faster and easier
 */
  

public class PolyPiece  {
    /**
     * Parallel arrays. Only the first numPtsInPiece entries count, so arrays passed to the second
     * constructor may be longer.
     */
    double [] xVals, yVals, tVals;
    GeomPanel gp;
    int numPtsInPiece;
    /*
     *  fpts is a list of FunctionPoints making up this polyline segment.
     *  A Polyline is a set of PolyPieces
     */
    public PolyPiece (GeomPanel gp, Vector fpts) {
        this.gp = gp;
        numPtsInPiece = fpts.size();
        xVals = new double [fpts.size()];
        yVals = new double [fpts.size()];
        tVals = new double [fpts.size()];
        for (int i=0; i<fpts.size(); i++) {
            FunctionPoint fpt = (FunctionPoint) fpts.elementAt(i);
            xVals[i] = fpt.getX();
            yVals[i] = fpt.getY();
            tVals[i] = fpt.getT();
        }
    }
    // NOTE: the t values are set to 0.
    public PolyPiece (GeomPanel gp, double [] xVals, double [] yVals, int numPtsInPiece) {
        this.gp = gp;
        this.xVals = (double []) xVals.clone();
        this.yVals = (double []) yVals.clone();
        this.tVals = new double [numPtsInPiece];
        for (int i=0; i<numPtsInPiece; i++) {
            tVals[i] = 0.0;
        }
        this.numPtsInPiece = numPtsInPiece;
    }

    /**
     * Requires at least one point.
     */
    public FunctionPoint getFirstPt () {
        return new FunctionPoint(tVals[0], xVals[0], yVals[0]);
    }
    public FunctionPoint getLastPt () {
        return new FunctionPoint(tVals[numPtsInPiece-1],
        		                 xVals[numPtsInPiece-1],
        		                 yVals[numPtsInPiece-1]);
    }
    public int getNumPtsInPiece() {
	    return numPtsInPiece;
	}
     public double getXOnSubPiece (int index) {
	  // Only the upper bound is checked; a negative index throws ArrayIndexOutOfBoundsException.
	  if (index>=numPtsInPiece) {
	      return Double.NaN;
      }
	  return xVals[index];
	}
   public double getYOnSubPiece (int index) {
	  if (index>=numPtsInPiece) {
	      return Double.NaN;
      }
	  return yVals[index];
	}
  public double getTOnSubPiece (int index) {
	  if (index>=numPtsInPiece) {
	      return Double.NaN;
      }
	  return tVals[index];
	}
   /** Update the coordinates of this polypiece from another, ASSUMING THAT THE
    * ARRAY ORDER IS THE SAME and that the NUMBER of points is the SAME.
    */
   public void updateFromPiece (PolyPiece piece) {
   	// piece must hold at least numPtsInPiece points in each array.
   	for (int i=0; i<numPtsInPiece; i++) {
	  	xVals[i] = piece.xVals[i];
	  	yVals[i] = piece.yVals[i];
	  	tVals[i] = piece.tVals[i];
   	}
   }
	/** Transform all points in this polypiece
	*/
	public void transform (Transform t) {
		// Only x and y change; the t values keep their old values.
		for (int i=0; i<numPtsInPiece; i++) {
			VirtPoint vp = new VirtPoint (xVals[i], yVals[i]);
			// transform in-place
			t.apply(vp);
			// transfer this to the point
			xVals[i] = vp.x;
			yVals[i] = vp.y;
		}
   }
    /*
     * Return point on this piece that is nearest the point specified
     */
    public VirtPoint nearestPtFrom (VirtPoint vp) {
        // 10000 is the starting value. A segment at that distance or farther is never chosen, so
        // the index stays 0.
        double oldDist = 10000.0;  // large number for sure
	    double curDist = oldDist;
	    int nearSegIndex = 0;
	    VirtPoint nearest = null;
        // A null result tells getNearestPolyPieceToPt to skip this piece.
        if (numPtsInPiece==0) return null;
	    if (numPtsInPiece==1) return new VirtPoint (xVals[0], yVals[0] );
       	for (int i=0; i<numPtsInPiece-1; i++) {
       		 curDist = distToSegment(vp, xVals[i], yVals[i],
       		                             xVals[i+1], yVals[i+1]);
       		 if (curDist<oldDist) {
				 nearSegIndex = i;
				 oldDist = curDist;
       	     }
        }
        // From here, find the NEAREST POINT on this line segment...
        VirtPoint end1 = new VirtPoint(xVals[nearSegIndex], yVals[nearSegIndex]);
    	VirtPoint end2 = new VirtPoint(xVals[nearSegIndex+1], yVals[nearSegIndex+1]);
    	return GeomMath.nearestPtOnSegment(vp, end1, end2);
    }
   
    /*
     * Return t-value from points on this piece that are two ends nearest the point specified
     */
    public VirtPoint getTBoundsOfNearestPtFrom (VirtPoint vp) {
	    double oldDist = 10000.0;  // large number for sure
	    double curDist = oldDist;
	    int nearPtIndex = 0;
	    VirtPoint nearest = null;
	    // With fewer than two points there is no segment, so the bounds are (0, 0).
	    if (numPtsInPiece==0) return new VirtPoint(0.0, 0.0);
	    if (numPtsInPiece==1) return new VirtPoint(0.0, 0.0);
	    for (int i=0; i<numPtsInPiece-1; i++) {
	      curDist = distToSegment(vp, xVals[i], yVals[i],
		                              xVals[i+1], yVals[i+1]);
		  if (curDist<oldDist) {
		      nearPtIndex = i;
		  	  oldDist = curDist;
		  }
	    }
		// t-values of segment
		return new VirtPoint (tVals[nearPtIndex], tVals[nearPtIndex+1]);
	}
      /* Distance from a point to a finite line segment.
     * If the perpendicular point is on the segment, the distance to the line is
     * returned, based on the line parameter.
     * If the perpendicular point is outside the segment, the distance to the
     * corresponding endpoint is returned.
     */
    public double distToSegment (VirtPoint vp, double x1, double y1,
								       double x2, double y2) {
		// \/ reference values
		VirtPoint end1 = new VirtPoint(x1, y1);   // reference pt
		VirtPoint end2 = new VirtPoint(x2, y2);
		VirtPoint nearVP = GeomMath.nearestPtOnLine (vp, end1, end2);
    	double distToLine = GeomMath.euclDistance(vp, nearVP);
    	double distToEnd1 = GeomMath.euclDistance(vp, end1);
    	double distToEnd2 = GeomMath.euclDistance(vp, end2);
    	// t runs from 0 at end1 to 1 at end2. Example: end1 (0,0), end2 (2,0), vp (3,1) gives a
    	// foot at (3,0) and t=1.5, so the result is the distance to end2, sqrt 2.
    	double t = GeomMath.getLineParameterFor(nearVP, end1, end2);
    	if (t<0.0) return distToEnd1;
    	else if (t>1.0) return distToEnd2;
    	else return distToLine;   // returns distance to line
    }

    /* Returns the distance from panel pt x,y to the nearest point on the
     *  poly line
     */
    public int distanceFrom (int x, int y) {
        int oldDist = 10000;  // large number for sure
        int curDist = oldDist;
        int panelX, panelY;

        // The first pass measures distance to each vertex, so single-point pieces and very short
        // segments still get a distance.
        for (int i=0; i<numPtsInPiece; i++, curDist=oldDist) {
           // World to panel: x maps [xmin,xmax] onto [0,panel_size], and y is flipped so ymax maps
           // to 0. Example: range -10..10 with size 400 sends x=5 to 300 and y=5 to 100.
           panelX = (int) ( (xVals[i] - gp.xmin)/ (gp.xmax-gp.xmin)* gp.panel_size);
           panelY = (int) ( (1.0 - (yVals[i] - gp.ymin)/(gp.ymax - gp.ymin) ) * gp.panel_size);
           curDist = (int) Math.sqrt((double)(x-panelX)*(x-panelX) + (y-panelY)*(y-panelY));
           if (curDist < oldDist) oldDist = curDist;
        }
        if (numPtsInPiece>1) {
           for (int i=0; i<numPtsInPiece-1; i++, curDist=oldDist) {
                panelX = (int) ( (xVals[i] - gp.xmin)/ (gp.xmax-gp.xmin)* gp.panel_size);
                panelY = (int) ( (1.0 - (yVals[i] - gp.ymin)/(gp.ymax - gp.ymin) ) * gp.panel_size);
                int panelXnext = (int) ( (xVals[i+1] - gp.xmin)/ (gp.xmax-gp.xmin)* gp.panel_size);
                int panelYnext = (int) ( (1.0 - (yVals[i+1]- gp.ymin)/(gp.ymax - gp.ymin) ) * gp.panel_size);
               // A segment is used only if it spans more than 2 pixels in x, or else in y. Its
               // perpendicular distance counts only when the foot lies within the segment (0 <= t
               // <= 1).
               if (Math.abs(panelXnext -panelX)>2) { // a not vertical line
                   DistPair dp = distancePtLine(x, y, panelX, panelY, panelXnext, panelYnext);
                   if (dp.t >=0.0  && dp.t <=1.0) {
			             curDist = (int) dp.dist;  // cast to int
			       }
               } else if (Math.abs(panelYnext - panelY)>2) { // a not-horizontal line
                   DistPair dp = distancePtLine(x, y, panelX, panelY, panelXnext, panelYnext);
                   if (dp.t >=0.0  && dp.t <=1.0) {
			             curDist = (int) dp.dist;  // cast to int
               }
               }
               if (curDist < oldDist) oldDist = curDist;

           }
        }
        return oldDist;
    }
    public String toString() {
        String str = "polyPiece=  ";
        for (int i=0; i<numPtsInPiece; i++) {
            str+= "{"+xVals[i] + ", "+yVals[i] +"}";
        }
        return str;
    }


    /** Returns the distance from panel pt x,y to the line through the two pts
     * lineX0,lineY0    lineX1, lineY1
     *
     * @return DistPair used in polyLine hit detection code.
     * DistPair.t gives the relative position of pt x,y along the line segment
     * DistPair.dist gives the closest distance from pt x,y to the line.
     */

    public static DistPair distancePtLine(double x, double y,
                                          double lineX0, double lineY0,
                                          double lineX1, double lineY1) {
        // a = -dely and b = delx form the line's normal, and a*a + b*b equals the squared segment
        // length, so t is the projection divided by length squared. Example: line (0,0)-(4,0) and
        // point (2,3) give dist 12/4 = 3 and t = 8/16 = 0.5. If both ends coincide, both results
        // are NaN.
        double dely = lineY1 - lineY0; // Y-step
        double delx = lineX1 - lineX0;
        double a = -dely;
        double b = delx ;

        //Given 2 coordinates (p1=(lineX0,lineY0) p2=(lineX1,lineY1) in a plane
        //the ultimate goal is to calculate the distance of
        //a third point p3=(X,Y) from the line
        //We need to find the coefficients a,b,c of the normal equation of the
        //line  :   a*x + b*y + c = 0
        double c = dely*lineX0 - delx*lineY0;
        //now find the distance of P3 from the line
        //dist  = |a*Q_x + b*Q_y + c| / sqrt ( a^2 + b^2     )
        double ptDistToLine = Math.abs(a*x + b*y + c )/Math.sqrt(a*a + b*b);

        // projection of P3 onto the line, relative to the segment length
        double t = ((x - lineX0) * delx + (y - lineY0) * dely)/(a*a + b*b);

        return new DistPair(ptDistToLine, t);
    }


    /**
     * Returns index of polyPiece in pieces vector that is closest to the
     * VirtPoint pt
     * pt  is the click point, transformed to the panel
     * pieces is a vector of polyline pieces in this Polyline
     */
    public static int getNearestPolyPieceToPt (VirtPoint pt, Vector pieces) {
        // pieces must not be empty, because element nearSegIndex is read after the loop. On ties
        // the earlier piece wins.
        int nearSegIndex = 0;
        double oldDist = 10000.0;  // large number for sure
        double curDist = oldDist;
      
      for (int i=0; i<pieces.size(); i++) {
         PolyPiece piece = (PolyPiece) pieces.elementAt(i);
         VirtPoint nearest = piece.nearestPtFrom(pt);
         if (nearest!=null) {  // piece w/0  pts ?
            curDist = GeomMath.euclDistance(pt, nearest );
           if (curDist<oldDist) {
      		   	 nearSegIndex = i;
      		   	 oldDist = curDist;
      		}
         }
      }
      PolyPiece piece = (PolyPiece) pieces.elementAt(nearSegIndex);
      return nearSegIndex;
    }

}
