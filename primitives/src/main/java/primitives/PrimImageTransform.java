package primitives;

import display.GeomPanel;

import java.util.Stack;

import transform.Transform;

/**
 * an image which is the transform of a PrimImage.
 */
public class PrimImageTransform extends PrimImage {
    static public PrimImageTransform classObject = new PrimImageTransform();
    static public String name = "image";
    
    public PrimImage pi;
    public PrimTransform transform;
    
    public PrimImageTransform() {
    }
    
    public PrimImageTransform(GeomPanel gp, PrimImage pi, PrimTransform t) {
	// The 0,0 position is a placeholder, since update() recomputes imagePos from pi; file name and
	// image come from the source.
	super(gp,0.0,0.0,pi.fileName,pi.image);
	this.pi = pi;
	this.transform = t;
	setParents();
	setDrawAttributesFromPrim(pi);
    }
    
    /**
     * Set the parents of the transformed image
     */
    public void setParents() {
	setOneParent(pi);
	setOneParent(transform);
    }
    
    
    /**
     * Transform my position.
     * If my parent hasn't been tranformed tranform it.
     */
    public void transform(Transform t) {
	// The transformed flag stops repeated work when several paths reach this prim; the source
	// image is transformed first.
	if (isTransformed())
	    return;
	if (!pi.isTransformed())
	    pi.transform(t);
	setTransformed(true);
	if (group != null) {
	    // A grouped prim hands the transform to its group.
	    group.transform(t);
	    return;
	}
    }
    
    /**
     * Recalculate my position
     * First find the position of my parents, then  transform it
     */
    public void update() {
	// Copy the source image's position first, then transform the copy in place; applying the
	// transform before the copy would lose it.
	imagePos.set(pi.imagePos);
	transform.getTransform().apply(imagePos);
    }
    
    /**
     * Return a string describing this primitive, suitable for displaying.
     */
    public String userFriendlyString() {
	String str = getLocaleStr("PrimImageXfrmUser1")+" "+
	    pi.getLabelString()+" "+getLocaleStr("PrimImageXfrmUser2")+" "+transform.getLabelString()+"\n";
	return str;
    }
    
    public String animString() {
	return userFriendlyString();
    }
    
    /**
     * Callback from toRecordString.
     */
    public String toBaseString() {
	String str = name+"("+
	    primtype()+"("+pi.getPrimID()+") , "+
	    primtype()+"("+transform.getPrimID()+"))";
	return str;
    }
    
    /**
     * The name of this primitive, for displaying a message
     * about a selection.
     */
    public String name() {
	return name;
    }
    
    /**
     * Return the name of the class that represents this
     * prim type.
     **/
    static public String getClassName() {
	return classObject.getClass().getName();
    }
    
    /**
     * return the names that this class is known as in the expression
     * parser.  This function should not be called statically.
     */
    public Stack getClassExprNames() {
	Stack names = super.getClassExprNames();
	// Adds "image" on top of the superclass's expression names.
	names.push(name);
	return names;
    }
    
}
