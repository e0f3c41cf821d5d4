/*
 * An image primitive placed at a point in world coordinates and drawn on the panel canvas at a
 * pixel size w by h. Construction loads the image file, tries the bare file name if the full path
 * fails, and scales the image so it fits the panel. Hit testing, drawing and the corner resize
 * handle all use the panel position from getPanelPos and the current w and h. The primitive is
 * saved as image(x, y, "file", w, h), and evaluate reads that form back, along with point-based
 * and transform-based forms.
 */
package primitives;

import display.AppletApplicationCoordinator;
import display.ConstructManager;
import display.GeomPanel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.util.Stack;

import javax.swing.ImageIcon;

import parser.ASTExprSeqNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.Complex;
import transform.Transform;

public class PrimImage extends LabeledPrimitive
{
    public    static PrimImage classObject = new PrimImage();
    public    static String name = "image";
    /**
     * World position of the image's top-left corner; transforms change it in place.
     */
    public    Complex imagePos;
    public    String fileName;
    public    Image image;
    public    int w, h;
    /**
     * Set when loading gave no image; drawing then skips the bitmap and still draws the selection
     * outline.
     */
    public boolean nullImage = false;
    /**
     * Set by mouseDown when the press lands on the resize handle; mouseDrag changes the size only
     * while it is true.
     */
    public boolean canResize = false;
    /**
     * Anchor point when the image was built from a PrimPoint; transformCloneVer10 clones it along
     * with the image.
     */
    public PrimPoint pt = null;
    
    public PrimImage() { } 
	
	public PrimImage (GeomPanel gp, double x, double y, String fileName) {
		super(gp);
		imagePos = new Complex(x, y);
		this.fileName = fileName;
   		setParents();
   		image = loadImage(fileName);
        // Fallback load: when the path has a "/" after its first character, the part after the
        // last "/" is tried, for example dir/pic.gif becomes pic.gif.
        if (image == null) {
            int index = fileName.lastIndexOf("/");
            if (index > 0) {
                String localFileName = fileName.substring(index+1);
                System.out.println("local file = " + localFileName);
                image = loadImage(localFileName);
                if (image != null) fileName = localFileName;
            }
        }
   		if (image == null) nullImage = true;
   		// Size is taken from the image only when one was loaded; otherwise w and h stay 0.
   		adjustSize();
	}
	
	public PrimImage (GeomPanel gp, double x, double y, String fileName, Image image) {
		super(gp);
		imagePos = new Complex(x, y);
		this.fileName = fileName;
		this.image = image;
   		if (image == null) nullImage = true;
   		setParents();
   		adjustSize();
	}
	
	/**
	 * The delegated constructor already sized the image from the file; the given w and h then
	 * replace that size, so a saved size outlives a reload.
	 */
	public PrimImage (GeomPanel gp, double x, double y, String fileName, int w, int h) {
		this(gp, x, y, fileName);
		this.w = w;
		this.h = h;
	}
	
	public PrimImage (GeomPanel gp, PrimPoint pt, String fileNameStr) {
		this(gp, pt.getX(), pt.getY(), fileNameStr);
		this.pt = pt;
	}
	
	public PrimImage (GeomPanel gp, PrimPoint pt, String fileNameStr, Image image) {
		this(gp, pt.getX(), pt.getY(), fileNameStr, image);
		this.pt = pt;
	}
	
	/**
	 * The transform flag makes the method run once per pass, and the group link passes the change
	 * on to the other members.
	 */
	public void transform(Transform t) {
        if (isTransformed()) return;
	    t.apply(imagePos);
	    setTransformed(true);
	    if (group != null) { group.transform(t);   }
	}	
    
    /**
     * Pick distance is either 0, strictly inside the image box, or 1000, so the image is picked
     * only by clicking on it.
     */
    public int distanceFrom(int x, int y) {
        update();

	    Point p = getPanelPos();

		int left = p.x;
		int top = p.y;
		
		boolean checkX = (left < x && x < left + w);
		boolean checkY = (top < y && y < top + h);
		if (checkX && checkY) return 0; // Bounds Check
		else return 1000; // not close
    }

	public boolean isInRect(int x, int y, int w, int h) {
	    update();
	    
	    Point imagePt = getPanelPos();
		int left = imagePt.x;
		int top = imagePt.y;
		
		// The whole image box must lie strictly inside the rectangle; touching an edge does not
		// count.
		boolean checkX = x < left && left+this.w < x+w;
		boolean checkY = y < top  && top+this.h < y+h;
		return (checkX && checkY) ;
	}
		
	public void drawSelf() {
	    update();
	    if (! isVisibleOnCanvas()) return;
        
	    Graphics2D g2 = gp.canvas.getOurGraphics();
	    
	    Point imagePt = getPanelPos();
		int left = imagePt.x;
		int top = imagePt.y;
	    
		if (!nullImage) g2.drawImage(image, left, top, w, h, gp.canvas);
		
		g2.setColor(Color.red);

		// Selection draws a one-pixel margin outline and a 5 by 5 handle at (left+w-5, top-h), the
		// same area mouseDown tests for resizing.
		if (isSelected()) {
		    g2.drawRect(left-1, top-1, w+2, h+2);
		    g2.fillRect(left+w-5, top-h, 5, 5);
		}
	}		
	
   	public LabeledPrimitive transformClone(PrimTransform transf) {
	    return new PrimImageTransform(gp, this, transf);
	}
	
	/**
	 * If the image is tied to a point, the point is also cloned through the transform and attached
	 * to the new transformed image.
	 */
	public LabeledPrimitive transformCloneVer10(PrimTransform transf) {
        PrimImageTransform i = null;
        if (pt != null) {
            PrimPoint newpt = (PrimPoint) getCloneTransformPrimFor(pt, transf);
            i = new PrimImageTransform(gp, this, transf);
            i.pt = newpt;
        }
        else i = new PrimImageTransform(gp, this, transf);
		i.setNonLabelAttributesFrom(this);
	    return i;
	}

	public LabeledPrimitive copyClone() {
	    // Passes the current w and h, so the copy keeps any resizing instead of the file's own
	    // size.
	    PrimImage i = new PrimImage(gp, imagePos.real(), imagePos.imag(), fileName, w, h);
		i.setNonLabelAttributesFrom(this);
	    return i;
	}				
	
	public String userFriendlyString() {
	    return getLocaleStr("PrimImageUser1") + " " + fileName + getLocaleStr("PrimImageUser2") + " " + imagePos.real() + ", " + imagePos.imag() + "\n";
	}

	/**
	 * Numbers use stringForNum, and backslashes in the file name are doubled so the quoted name
	 * reads back the same in evaluate's five-argument form.
	 */
	public String toBaseString() {
        return name + "(" + PrimHelper.stringForNum(imagePos.real()) + ", " +
			PrimHelper.stringForNum(imagePos.imag()) + ", \"" + convertMSDOSchars(fileName) + "\", " + w + ", " + h + ")";
	}
	
	public String name() {
	    return name;
	}
	    
    /**
     * Larger side is fitted to panel_size but never enlarged: with an 800 by 400 image and
     * panel_size 400, scale is 0.5 and the size becomes 400 by 200.
     */
    public void adjustSize() { 
        if (image == null) return;
        w = image.getWidth(null); h = image.getHeight(null);
        
        int maxDim = Math.max(w, h);
        double scale = (double) gp.panel_size / maxDim;
        if (scale < 1) { w *= scale; h *= scale; }
    }
    
    /**
     * Names with .gif, .jpg or .jpeg after the first character go through ImageIcon as given;
     * other names are looked up in the directory of the panel's file.
     */
    public Image loadImage(String fileStr) {
        
        if (fileStr.indexOf(".gif") > 0 || fileStr.indexOf(".jpg") > 0 || fileStr.indexOf(".jpeg") > 0) {
            ImageIcon icon = new ImageIcon(fileStr);
            return icon.getImage(); 
        }
        String panelFileStr = gp.getFileStr();
        int index = panelFileStr.lastIndexOf("/");
        // Keeps the panel file path up to and including its last "/"; with no "/" the prefix is
        // empty.
        String dirStr = panelFileStr.substring(0, index+1);
        
        // may return a null image
        return AppletApplicationCoordinator.loadJimiImage(dirStr + fileStr);
    }
    
    public void mouseDown(int x, int y) {
        Point imagePt = getPanelPos();
		int left = imagePt.x;
		int top = imagePt.y;
		
        // Resizing is armed only when the press is strictly within the 5 by 5 handle square to the
        // left of the right edge and below top-h.
        if ( (x > left+w-5 && x < left+w) && 
             (y > top-h && y < top-h+5) )
             canResize = true;
        else canResize = false;
    }
    
     public void mouseDrag(int x, int y) {
        if (!canResize) return;
        
        Point imagePt = getPanelPos();
		int left = imagePt.x;
		int top = imagePt.y;
		
		// New size comes from the pointer position: with left 100, top 200 and the pointer at
		// (250, 120), w becomes 150 and h becomes 80.
		w = x-left;
		h = top-y;
     }
     
     public void doubleMouseClick(int x, int y) {
        // nothing
	 }
     
    /**
     * Each backslash becomes two, and all other characters are copied as they are, for example
     * C:\img\a.gif becomes C:\\img\\a.gif.
     */
    public String convertMSDOSchars(String filename) {
        StringBuffer current_filename = new StringBuffer(filename);
        StringBuffer new_filename = new StringBuffer();
        
        int length = current_filename.length();
        char c;
        
        for (int i = 0; i < length; i++) {
		    c = current_filename.charAt(i);
		    
			if (c == '\\') {
			    new_filename.append("\\");
			    new_filename.append("\\");
			} 
			else new_filename.append(c);
		}
		return new String(new_filename);
    }
    
    /**
     * Converts the world position to panel pixel coordinates each time, so pan or zoom changes are
     * picked up.
     */
    public Point getPanelPos() {
        VirtPoint imageVirt = new VirtPoint(imagePos);
        return imageVirt.convertToPanelCoords(gp);
	}	
	
	// for expressions    
    public static String getClassName() {
        return classObject.getClass().getName();
    }	    
		    
    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        
        names.push(name); 
        return names;
    }

	/**
	 * Accepts three argument shapes: two arguments, three (x, y, file) or five (x, y, file, w, h).
	 * Any other count, or a value that is not an expression sequence, throws an EvalException.
	 * Wrong argument types return null and add nothing to undo.
	 */
	public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
	    final int PRIM_POINT_LABEL = 2;
	    final int XYLABEL_LABEL = 3;
	    final int XYWLABEL_LABEL = 5;
		GeomPanel evalGP = getGPfromNodeData(varSeq);   
	    varSeq.stringRep();
	    SimpleNode varValue = varSeq.eval();
	    SimpleNode fileNameNode = null;
	    PrimImage result = null;
	    String fileStr = "";
	    
	    if (!(varValue instanceof ASTExprSeqNode)) {
			throw new EvalException(getLocaleErrorStr("NumArgs") + " image");
	    }
	    else if (varValue.jjtGetNumChildren() == PRIM_POINT_LABEL) {
	        SimpleNode op1 = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	        SimpleNode op2 = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	        
	        // Two arguments are either an image with a transform, which gives a transformed image,
	        // or a point with a file-name string.
	        if (op1 instanceof PrimImage && op2 instanceof PrimTransform) {
    	        result = new PrimImageTransform(evalGP, (PrimImage) op1, (PrimTransform) op2);
	        }
	        else if ( !(op1 instanceof PrimPoint && op2 instanceof ASTStringNode) ) {
	            return null;
    	    }
    	    else {
        	    String fileNameStr = ((ASTStringNode) op2).unquotedVal();
        	    result = new PrimImage(evalGP, (PrimPoint) op1, fileNameStr);
	        }
	    }
	    else if (varValue.jjtGetNumChildren() == XYLABEL_LABEL) {
	        SimpleNode xNode = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	        SimpleNode yNode = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	        fileNameNode = ((SimpleNode) varValue.jjtGetChild(2)).eval();
    	    
    	    if ( !(SimpleMath.isNumber(xNode) && SimpleMath.isNumber(yNode) &&
    	         fileNameNode instanceof ASTStringNode) ) {
    	        return null;
    	    }
    	    else {
        	    fileStr = ((ASTStringNode) fileNameNode).unquotedVal();
        	    result = new PrimImage(evalGP, SimpleMath.realVal(xNode), SimpleMath.realVal(yNode), fileStr);
	        }
	    }
	    else if (varValue.jjtGetNumChildren() == XYWLABEL_LABEL) {
	        SimpleNode xNode = ((SimpleNode) varValue.jjtGetChild(0)).eval();
	        SimpleNode yNode = ((SimpleNode) varValue.jjtGetChild(1)).eval();
	        fileNameNode = ((SimpleNode) varValue.jjtGetChild(2)).eval();
	        SimpleNode wNode = ((SimpleNode) varValue.jjtGetChild(3)).eval();
	        SimpleNode hNode = ((SimpleNode) varValue.jjtGetChild(4)).eval();
    	    
    	    // In the five-argument form, w and h must be integers and x and y any number.
    	    if ( !(SimpleMath.isNumber(xNode) && SimpleMath.isNumber(yNode) &&
    	            fileNameNode instanceof ASTStringNode && SimpleMath.isInteger(wNode) && SimpleMath.isInteger(hNode)) ) {
    	        return null;
    	    }
    	    else {
        	    fileStr = ((ASTStringNode) fileNameNode).unquotedVal();
        	    result = new PrimImage(evalGP, SimpleMath.realVal(xNode), SimpleMath.realVal(yNode), fileStr, 
        		SimpleMath.integerVal(wNode), SimpleMath.integerVal(hNode));
	        }
	    }
	    else {
		    throw new EvalException(getLocaleErrorStr("NumArgs") + " image");
	    }
	    
	    if (result != null) // for certain error situations result is null
	        ConstructManager.addUndoPrimitive(result, evalGP);
	        
	    return result;
	}
	
	/**
	 * Places an image that is already loaded at the world origin and records it for undo without
	 * reading any file.
	 */
	public static void construct(GeomPanel gp, Image image, String filename) {
         PrimImage pi = new PrimImage(gp, 0, 0, filename, image);

        ConstructManager.addUndoPrimitive(pi, gp);
	}
}
