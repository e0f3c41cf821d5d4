package primitives;

import display.GeomPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.Stack;

/**
 * This primitive exists primarily to display the results of a "drag" rubber
 * banding operation. In addition to drawing itself, it translates itself
 * to the proper orientation.
 *
 */
public class SelectionBox extends LabeledPrimitive {
    public static SelectionBox classObject = new SelectionBox();

    // Red solid line box.
    public static final int ORIGIN_UL = 0;	// origin type upper left
    public static final int ORIGIN_UR = 1;	// origin type upper right
    public static final int ORIGIN_LL = 2;	// origin type lower left
    public static final int ORIGIN_LR = 3;	// origin type lower right

    public int x;
    public int y;
    public int w;
    public int h;
    public int originType;
    public boolean drawDisabled = false;
    public boolean imageSelecting = false;

    /**
       Dummy constructor used by ConstructManager to get the className
       of the invoking object. Typing out the explicit classname
       here is unneccessary duplication since the first call to 'new'
       will be a direct call to the appropriate constructor.
    */
    public SelectionBox() {
    }

    /**
       This constructor takes the current mouse location and uses it to
       anchor the selection box.
       @param gp
       @param start_x mousePressed event x
       @param start_y mousePressed event y
    */
    public SelectionBox(GeomPanel gp, int start_x, int start_y) {
	super(gp);
	x = start_x;
	y = start_y;
	w = 0;
	h = 0;
        setColor(Color.red);
        // The rubber band is only feedback while dragging and is kept out of recording.
        setRecordable(false);
    }

    /**
     * This routine is called so that the primitive can draw itself.
     * It is fairly tightly coupled but if there are no other calls to
     * directly draw primitives on the GeometricCanvas, it should be ok.
     */
    public void drawSelf() {
	update();
	// A box of zero size, as after construction or setXY, is not drawn at all.
	if ((w == 0) && (h == 0))
	    return;
        //  if we have a previously selected drawable prim (red
        //  selected), then do not draw yourself
        if (drawDisabled)
            return;
	if (!isVisible())
	    return;
	Graphics2D g2 = gp.canvas.getOurGraphics();
	g2.setColor(getColor());
        g2.setStroke(BasicGraphics.thinSolidStroke);
	// The anchor is kept, so the top-left corner is found by subtracting w and/or h according to
	// which corner the anchor is.
	switch (originType) {
	case ORIGIN_UL:
	    g2.drawRect(x, y, w, h);
	    break;
	case ORIGIN_UR:
	    g2.drawRect(x-w,y, w, h);
	    break;
	case ORIGIN_LL:
	    g2.drawRect(x, y-h, w, h);
	    break;
	case ORIGIN_LR:
	    g2.drawRect(x-w, y-h, w, h);
	    break;
	}
    }

    /**
     * (x, y) stays the anchor where the drag began and (x, y) here is the current mouse point. The
     * signs of the deltas pick which corner the anchor is. If either delta is zero, the last
     * branch is taken.
     */
    public void resize(int x, int y) {
	int delX = (x - this.x);
	int delY = (y - this.y);
	// Example: anchor (10,10) dragged to (4,30) gives delX=-6 and delY=20, so w=6, h=20,
	// ORIGIN_UR, and the box is drawn from (4,10).
	if ((delX > 0) && (delY > 0)) {
	    w = (x - this.x);
	    h = (y - this.y);
	    originType = ORIGIN_UL;
	}
	else if ((delX > 0) && (delY < 0)) {
	    w = delX;
	    h = -delY;
	    originType = ORIGIN_LL;
	}
	else if ((delX < 0) && (delY > 0)) {
	    w = -delX;
	    h = delY;
	    originType = ORIGIN_UR;
	}
	else {
	    w = -delX;
	    h = -delY;
	    originType = ORIGIN_LR;
	}
    }

    /**
     * Returns the left edge whatever the drag direction. It agrees with the corner used by
     * drawSelf.
     */
    public int getX() {
	switch (originType) {
	case ORIGIN_UL:
	    return x;
	case ORIGIN_UR:
	    return x-w;
	case ORIGIN_LL:
	    return x;
	case ORIGIN_LR:
	    return x-w;
	}
	return x;
    }

    /**
     * Returns the top edge. The anchor is the bottom only for the lower origin types.
     */
    public int getY() {
	switch (originType) {
	case ORIGIN_UL:
	    return y;
	case ORIGIN_UR:
	    return y;
	case ORIGIN_LL:
	    return y-h;
	case ORIGIN_LR:
	    return y-h;
	}
	return y;
    }

    public int getWidth() { return w; }
    public int getHeight() { return h; }

    /**
     * Moves the anchor and collapses the box, so nothing is drawn until the next resize.
     */
    public void setXY(int x, int y) {
	this.x = x;
	this.y = y;
	w = 0;
	h = 0;
    }

    /**
     * A click with no drag leaves w and h at zero, so it never counts as active.
     */
    public boolean isActive() {
	return isVisible() && (w > 0) && (h > 0);
    }

    public Dimension getSize() {
	return new Dimension(w, h);
    }

    //  when drawing selected items red we must avoid drawing ourselves
    public void disableDraw() { drawDisabled = true; }
    public void enableDraw() { drawDisabled = false; }

    /******************* Image selecting **********************/

    
    /**
       Marks the selection box as selecting an image and makes it visible.
       @see #reset
    */
    public void setImageSelecting() { 
        imageSelecting = true; 
        setVisible(true);
    }

    
    /**
       After an image has been selected, we use this method to clear
       the image selecting state and hide the box again.
       @see #setImageSelecting
    */
    public void reset() { 
        imageSelecting = false; 
        setVisible(false);
    }
    
    public boolean isImageSelecting() { return imageSelecting; }

    /***************************************************************/
    public static String getClassName() { 
	return classObject.getClass().getName(); 
    }

    public Stack getClassExprNames()  {
        Stack names = super.getClassExprNames();
        names.push(name);
	return names;
    }

}
