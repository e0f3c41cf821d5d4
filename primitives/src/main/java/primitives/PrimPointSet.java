/*
 * Holds a fixed-capacity list of plane points with a running bounding box, for display and
 * selection only. add fills the next free slot and widens the box; curIndex counts the filled
 * slots and limits drawing and the string form. Hit-testing uses the box, not the single points.
 * Transform and update do nothing, and both clone methods return null. evaluate builds a set from
 * a flat list of reals read as x,y pairs, or an empty set of a given capacity from an integer.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Stack;
import java.util.Vector;

import parser.ASTIntegerNode;
import parser.ASTListNode;
import parser.ASTRealNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Transform;

/**
    PointSet class.  Contains a given number of points.
    Not meant for a transformable primitive (can’t extend GeomPrimitive).
    
  */

public class PrimPointSet extends LabeledPrimitive {
	static public PrimPointSet classObject = new PrimPointSet();
	static public String name = "pointset";
	static public int DEFAULT_NUM_PTS = 10;
	
	public double[] x;
	public double[] y;
	/**
	 * numPts is the capacity and curIndex the number of filled slots; add past capacity throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int numPts;
	public int curIndex = 0;
	/**
	 * The box stays at zero until the first add seeds it.
	 */
	public double xmin = 0.0, xmax = 0.0, ymin = 0.0, ymax = 0.0;
	/**use only for the construction of the class object*/
	public PrimPointSet() {}

	public PrimPointSet( GeomPanel _gp, int numpts) {
		super( _gp );	
		setNumPoints(numpts);
	}

	public PrimPointSet( GeomPanel _gp) {
		super( _gp );	
		setNumPoints(DEFAULT_NUM_PTS);
	}
	
	public void transform( Transform transf) {
	}

	public void update() {
	}	

	/**
	Returns 0 when the panel position lies inside the bounding box
	of the point set, 1000 otherwise.
	*/
	public int distanceFrom( int x, int y) {
		VirtPoint vp = VirtPoint.makeFromPanel( gp, x, y);

		// The bounds are strict, so a click on the edge, or any click on an empty set, counts as
		// far.
		if (vp.x > xmin && vp.x < xmax && vp.y > ymin && vp.y < ymax) 
			return 0;
		else return 1000;
	}


	public boolean isInRect( int x, int y, int w, int h) {
		VirtPoint vp1 = VirtPoint.makeFromPanel( gp, x, y);
		VirtPoint vp2 = VirtPoint.makeFromPanel( gp, x + w, y + h);
		
		// vp1 is the top-left panel corner; the test assumes its virtual y is the larger one, so
		// the box must lie strictly inside the rectangle.
		return (vp1.x < xmin && vp2.x > xmax && vp2.y < ymin && vp1.y > ymax);	
	}

	
	/**Draw the points; when selected, also draw the bounding box in red*/
	public void drawSelf() {
		int px, py;
		update();

		if (!isVisibleOnCanvas() ) 
			return;	
		Graphics2D g2 = gp.canvas.getOurGraphics();
					
		for (int i = 0; i < curIndex; i++) {
			// Maps virtual to pixel coordinates, flipping y. Example: view x from -5 to 5 with
			// panel_size 500 puts x = 0 at pixel 250, and y = ymax at pixel 0.
			px = (int)((x[i] - gp.xmin)/( gp.xmax - gp.xmin )*gp.panel_size);
			py = (int)((1.0 - (y[i] - gp.ymin)/( gp.ymax - gp.ymin ))*gp.panel_size);
			g2.fillOval( px - PrefAgent.POINT_RADIUS, py - PrefAgent.POINT_RADIUS, 2*PrefAgent.POINT_RADIUS, 2*PrefAgent.POINT_RADIUS);
		}

		if (isSelected()) {
			g2.setColor( Color.red );
			int left = (int) ((xmin - gp.xmin)/( gp.xmax - gp.xmin )*gp.panel_size);
			int right = (int) ((xmax - gp.xmin)/( gp.xmax - gp.xmin )*gp.panel_size);
			int width = right - left;
			int top = (int) ((1.0 - (ymin - gp.ymin)/( gp.ymax - gp.ymin ))*gp.panel_size);
			// ymax maps to the upper pixel edge, so height is top minus bottom; the rectangle is
			// padded by one pixel on every side.
			int bottom = (int) ((1.0 - (ymax - gp.ymin)/( gp.ymax - gp.ymin ))*gp.panel_size);
			int height = top - bottom;
			g2.drawRect( left - 1, bottom - 1, width + 2, height + 2);	
		}
		
	}
	
	/**point sets are not transformed*/
	public LabeledPrimitive transformClone( PrimTransform transf) {
		return null;
	}
	
	public LabeledPrimitive copyClone( ) {
		return null;
	}

	/** this method returns a string that uses a current user locale
	  * to name the construction.  Defined for all primitives. */
	public String userFriendlyString() {
		// this should return a string with current sys locale
		String str = "";
		str = str + getLocaleStr( "PrimPointSetUser");
		return str + " \n";
	}
	public String toBaseString() {
		String str = name + "([";
		// An empty set gives "pointset([])".
		if (curIndex == 0)
			return str + "])";
		// Example: points (1,2) and (3,4) give "pointset([1.0, 2.0,3.0, 4.0])".
		for (int i = 0; i < curIndex - 1; i++)
			str = str + x[i] + ", " + y[i] + ",";
		return str + x[curIndex - 1] + ", " + y[curIndex - 1] + "])";
	}


    public String name( ) {
        return name;
    }
   
    /**
     * Reallocates both arrays without resetting curIndex or the box, so it belongs before any add.
     */
    public void setNumPoints( int numpoints) {
    	numPts = numpoints;
    	x = new double[numPts];
    	y = new double[numPts];
    }
    
    public void add( VirtPoint vp) {
    	x[curIndex] = vp.x;
    	y[curIndex] = vp.y;
    	// Seeding from the first point stops the initial zeros from stretching the box.
    	if (curIndex == 0) { xmin = xmax = vp.x; ymin = ymax = vp.y; }
    	if (vp.x < xmin)
    		xmin = vp.x;
    	if (vp.x > xmax)
    		xmax = vp.x;
    	if (vp.y < ymin)
    		ymin = vp.y;
    	if (vp.y > ymax)
    		ymax = vp.y;
    	
    	++curIndex;
    }
    
    public void add( double xval, double yval) {
    	x[curIndex] = xval;
    	y[curIndex] = yval;
    	// Same bookkeeping as the VirtPoint overload.
    	if (curIndex == 0) { xmin = xmax = xval; ymin = ymax = yval; }
    	if (xval < xmin)
    		xmin = xval;
    	if (xval > xmax)
    		xmax = xval;
    	if (yval < ymin)
    		ymin = yval;
    	if (yval > ymax)
    		ymax = yval;
    	
    	++curIndex;
    }

	public static String getClassName() {
		return classObject.getClass().getName();
	}
	
	public Stack getClassExprNames() {
		Stack names = super.getClassExprNames();
		names.push(name);
		return names;
	}



	public static SimpleNode evaluate( SimpleNode varSeq) throws EvalException
	{
		GeomPanel evalGP = getGPfromNodeData( varSeq );
		SimpleNode varValue = varSeq.eval();
		Vector parents = new Vector();
		double x, y;
		int numPts;
		
		PrimPointSet result = null;
		
		if (varValue instanceof ASTListNode) { //List
			ASTListNode listNode = (ASTListNode) varValue;
			// Children are read as x,y pairs; an odd trailing value is dropped, so 5 children give
			// 2 points, and each child must be a real node.
			numPts = (int)(listNode.jjtGetNumChildren()/2.);
			result = new PrimPointSet( evalGP, numPts);
			for (int i = 0; i < numPts; i++) {
				x = SimpleMath.realVal( (ASTRealNode) listNode.jjtGetChild( 2*i));
				y = SimpleMath.realVal( (ASTRealNode) listNode.jjtGetChild( 2*i + 1));
				result.add(x, y);
			}
		}  else if (varValue instanceof ASTIntegerNode) {
			// An integer gives an empty set with that capacity; any other value gives null and no
			// undo entry.
			numPts = (int) SimpleMath.realVal( varValue);
			result = new PrimPointSet( evalGP, numPts);
		}    else
			result = null;
			
		if (result != null )
			ConstructManager.addUndoPrimitive( result, evalGP );
			
		return result;
		
	}



	
}
