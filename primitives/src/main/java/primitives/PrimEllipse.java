/*
 * Defines an ellipse primitive for a geometry panel from three points: a center and two axis
 * points. Its static evaluate builds the ellipse from a parsed argument sequence and reuses a
 * matching primitive if the canvas already has one. construct turns the current selection into
 * such a sequence and runs it through evaluate, while constructSimple skips evaluate and builds
 * the ellipse directly. Transforms go first to the three defining points, then to attached
 * primitives, then to the group. The shown hit tests give a constant distance of 100 or false.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;
import display.PrefAgent;
import display.propertyPanels.PropertyCurveData;
import display.propertyPanels.PropertyData;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import parser.ASTExprSeqNode;
import parser.EvalException;
import parser.SimpleNode;

import transform.Complex;
import transform.Transform;

public class PrimEllipse extends LabeledPrimitive {
		 
	// 	-------------------- Static Members

	public static PrimEllipse classObject = new PrimEllipse();
	/**
	 * Serves as the expression keyword pushed in getClassExprNames and as the prefix written by
	 * toBaseString.
	 */
	public static String name = "ellipse";
	
	// -------------------- Variables

	public PrimPoint center, axisXPt, axisYPt;		// the 3 points that define the ellipse

	// -------------------- Constructors

	public PrimEllipse() 	{}
	
	public PrimEllipse(GeomPanel gp, PrimPoint center, PrimPoint axisXPt, PrimPoint axisYPt) 
		{
		super(gp);
		this.center = center;
		this.axisXPt = axisXPt;
		this.axisYPt = axisYPt;
		// Must run after the three fields are assigned, because setParents registers each of them
		// as a parent.
		setParents();
		
		if (PrefAgent.LINE_LABELED)
			setLabelVisible(true);
		}
	
	// -------------------- Basic Prim methods
	
		@Override
		public void setParents()
			{setOneParent(center); setOneParent(axisXPt); setOneParent(axisYPt);}

		@Override
		public void transform(Transform t) 
			{
			// Stops a second transform of this ellipse within one pass. The same check on each
			// point below keeps a shared point from being moved twice.
			if (isTransformed()) return;
			
			if (!center.isTransformed()) center.transform(t);
			if (!axisXPt.isTransformed()) axisXPt.transform(t);
			if (!axisYPt.isTransformed()) axisYPt.transform(t);
			
			// The flag is set before transformAttached, so any path that leads back here returns
			// at the first check.
			setTransformed(true);
			transformAttached(t);
			
			if (group != null)
				{group.transform(t); return;}
			}

		@Override
		public void update() { }
		
		@Override
		public int distanceFrom(int x, int y) {
			return 100;
		}


		// used in mouseover to test whether the rect is near
		public boolean isInRect(int x, int y, int w, int h) { return false; }

		
		@Override
		public void drawSelf()
			{
			// update does nothing for this class, yet it still runs before the visibility test.
			update();
			if (!isVisibleOnCanvas()) return;
			
            // draw the label
            if (isLabelVisible())
            	drawLabel();
            	
            // draw the ellipse
            if (isSelected())
            	EuclGraphics.drawSelectedEllipse(this);
            else
            	EuclGraphics.drawEllipse(this);
			}
		
		public String userFriendlyString()
			{
			String str = "";
			str += getLocaleStr("PrimEllipseUser") + " " + 
					center.getLabelString() + ", " + axisXPt.getLabelString() + ", " + axisYPt.getLabelString() + "\n";
			return str;
			}

		public String toBaseString()
			{
			String str = null;
			// With point IDs 3, 4 and 5, and T standing for primtype(), this gives ellipse(T(3)
			// ,T(4) ,T(5)).
			str = name + "(" +
					primtype() + "(" + center.getPrimID() + ") ," +
					primtype() + "(" + axisXPt.getPrimID() + ") ," +
					primtype() + "(" + axisYPt.getPrimID() + "))";
			return str;
			}	

		public String getLabelString()
			{
			// Without an explicit label, the name comes from the line-label sequence, the same one
			// setLabelIndex draws from.
			if (label != null) return(label.getString());
			else return(gp.labelMaster.line_label(labelIndex));
			}

		public void setLabelIndex()
			{ this.labelIndex = gp.labelMaster.line_index(); }
	
		public String name() { return(name); }

		
		// -------------------- Access to variables

		public Complex getCenter() { return center.complex(); }
		public Complex getAxisX() { return axisXPt.complex(); }
		public Complex getAxisY() { return axisYPt.complex(); }
		
		
		// -------------------- Point-testing methods
		// These test whether your primitive "touches" a point
		
		// generic test
		public boolean pointIsOnMe(PrimPoint pt)
			{ return pointIsOnMe(pt.virtVal()); }
		
		public boolean pointIsOnMe(VirtPoint pt)
			{ return false;}
				
		public PropertyData getPropertyData()
			{ return(new PropertyCurveData(this)); }
		

		//	-------------------- Class protocol methods --------------------
		
		public static String getClassName()
			{ return(classObject.getClass().getName()); }

		
		// the expression names this class answers to
		public Stack getClassExprNames()
			{
			// Superclass names are collected first, then this class's keyword is pushed on top.
			Stack names = super.getClassExprNames();
			names.push(name);
			return names;
			}
		
		public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException
			{
			
			// get the GeomPanel we're working in
			GeomPanel evalGP = getGPfromNodeData(varSeq);
	
			// build the string form of the arguments
			varSeq.stringRep();
	
			// do the math and construct the thing
			SimpleNode varValue = varSeq.eval();
			PrimEllipse result = null;
			// Anything other than a sequence of exactly three items throws. If the three items
			// evaluate but one is not a point, result stays null and null is returned with no undo
			// entry.
			if (!(varValue instanceof ASTExprSeqNode)) throw new EvalException(getLocaleErrorStr("NumArgs") + " ellipse");
			else if (varValue.jjtGetNumChildren() != 3) throw new EvalException(getLocaleErrorStr("NumArgs") + " ellipse");

			else if (varValue.jjtGetNumChildren() == 3)
				{
				SimpleNode op1 = ((SimpleNode)(varValue.jjtGetChild(0))).eval();
				SimpleNode op2 = ((SimpleNode)(varValue.jjtGetChild(1))).eval();
				SimpleNode op3 = ((SimpleNode)(varValue.jjtGetChild(2))).eval();
				if (op1 instanceof PrimPoint && op2 instanceof PrimPoint && op3 instanceof PrimPoint)
					{
					// see if this primitive exists, if so return it
					Vector parents = new Vector();
					parents.addElement(op1);  
					parents.addElement(op2);  
					parents.addElement(op3);
					
					// The search uses the first point's panel, not evalGP. A match is returned as
					// is, without adding an undo entry.
					LabeledPrimitive a = ((PrimPoint)op1).gp.canvas.primCheckFor(parents, getClassName());
							 
				         if (a != null)
				        	 return (a);
					result = new PrimEllipse(evalGP, (PrimPoint)op1, (PrimPoint)op2, (PrimPoint)op3);
					}
				
				}
			
			// add it to undo list
			if (result != null) ConstructManager.addUndoPrimitive(result, evalGP);
	
			return(result);
			}

		public static boolean validBasis(GeomPanel gp, Vector prims)
			{
			boolean ok = false;
			
			// The basis is valid only with exactly three primitives, all of them points.
			if (prims.size() < 3 || prims.size() > 3) return(false);
			
			Enumeration e = prims.elements();
			LabeledPrimitive p1 = (LabeledPrimitive)e.nextElement();
			if (!(p1 instanceof PrimPoint)) return(false);
			if (!e.hasMoreElements()) return false;
			LabeledPrimitive p2 = (LabeledPrimitive)e.nextElement();
			LabeledPrimitive p3 = (LabeledPrimitive)e.nextElement();
			if (!(p2 instanceof PrimPoint && p3 instanceof PrimPoint)) return(false);
			
			return true;
			}

		public static void construct(GeomPanel gp, Vector selected)
			{
			// pull out the 3 points and build an expression node
			Enumeration e = selected.elements();
			Vector parents = new Vector();
			
			// we'll be constructing a new primitive, so clear the selection list
			gp.clearSelectedPrimitives();
			
			// get the points
			LabeledPrimitive p1 = (LabeledPrimitive) e.nextElement();
			LabeledPrimitive p2 = (LabeledPrimitive) e.nextElement();
			LabeledPrimitive p3 = (LabeledPrimitive) e.nextElement();
			
			parents.addElement(p1);
			parents.addElement(p2);
			parents.addElement(p3);

			// The selected primitives become the argument sequence, so interactive construction
			// goes through the same checks and duplicate lookup as a parsed expression.
			ASTExprSeqNode varSeq = ASTExprSeqNode.makeFromVector(parents);
			varSeq.setNodeVisitData(gp);  // have to set as we're not exprSeq node from parser
			
			try
				{
				// Evaluation errors are reported through handleError rather than thrown to the
				// caller.
				LabeledPrimitive result = (PrimEllipse)evaluate(varSeq);
				if (result != null) gp.addToSelectedPrimitives(result);
				}
			catch (EvalException exc) {LabeledPrimitive.handleError(gp, exc);}
			}

		// called from easy-construct
		public static void constructSimple(GeomPanel gp, Vector pts, Vector primsForUndo)
			{
			Enumeration e = pts.elements();
			
			// Any count other than three builds nothing. The caller must supply PrimPoint
			// elements, since they are cast without a check.
			if (pts.size() != 3) return;

			PrimPoint p1 = (PrimPoint)e.nextElement();
			PrimPoint p2 = (PrimPoint)e.nextElement();
			PrimPoint p3 = (PrimPoint)e.nextElement();
			// There is no search for an existing ellipse on this path, unlike in evaluate.
			PrimEllipse ellipse = new PrimEllipse(gp, p1, p2, p3);
			gp.addToSelectedPrimitives(ellipse);
			primsForUndo.addElement(ellipse);
			// The ellipse joins the caller's primsForUndo, and the whole vector is registered as
			// one undo group.
			ConstructManager.addUndoPrimitiveBasicGroup(primsForUndo, gp);
			}

} /* end class */
