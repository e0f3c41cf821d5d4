/*
 * Records one user edit (visibility, color, pen or fill style, point size, or a properties-dialog
 * change) applied to a set of primitives, so that it can be undone, redone, described to the user
 * and written out as script text. modInfoMap maps each affected primitive to its value before the
 * edit, and modValue holds the value after it. undoSelf reads the before values, while redoSelf
 * and toString read modValue. For PROPERTY_CHANGE both sides are PropertyData, and modValue is
 * itself a map from primitive to its after-state. The type field selects the branch in every
 * method and neither constructor sets it, so callers assign it after construction.
 */
package display;

import display.propertyPanels.PropertyData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.PrimHelper;
import primitives.PrimPoint;

public class PrimModifierRecord extends LabeledPrimitive {
	/**
	 * Shared instance built with the no-argument constructor; getClassName reads its runtime
	 * class.
	 */
	public static PrimModifierRecord classObject = new PrimModifierRecord();
	/**
	 * Pushed by getClassExprNames on top of the names from the superclass.
	 */
	public static String name = "primmodifierrecord";
    // type constants
    public static final int SHOW = 1;
    /**
     * HIDE is used as the visType argument of getVisibilityChangePrims; no method branches on type
     * == HIDE or GRAPH_CHANGE, so for those types toString returns "" and undoSelf and redoSelf do
     * nothing.
     */
    public static final int HIDE = 2;
    public static final int COLOR_CHANGE = 3;
    public static final int TRACE_CHANGE = 4;
    public static final int PEN_STYLE_CHANGE = 5;
    public static final int FILL_STYLE_CHANGE = 6;
    public static final int POINT_SIZE_CHANGE = 7;
    public static final int GRAPH_CHANGE = 8;
    public static final int PROPERTY_CHANGE = 9;
    
    /**
     * Used by getPenStyleData when a BasicStroke has no dash array, so a solid line is written as
     * [1.0, 0.0].
     */
    static final float[] DEFAULT_DASH_ARRAY = {1f, 0f};
    
    public LabeledPrimitive p; // Some modification on this primitive
    /**
     * Copy of modInfoMap taken at the first removeSelfFromParent call that removes a key; later
     * removals leave it unchanged.
     */
    public HashMap cutInfo; // For cutting of prim from modRecord
    /**
     * Keys are also the parents registered by setParents.
     */
    public HashMap modInfoMap; // prim ptr -> prevValue (exact type depends on type)
    /**
     * Value that redoSelf applies to every key: a Boolean for SHOW, a Color, Stroke, Paint or
     * Integer point size, or a primitive-to-PropertyData HashMap for PROPERTY_CHANGE.
     */
    private Object modValue;
    public int type;
    /**
     * Read by userFriendlyString in place of modValue for TRACE_CHANGE.
     */
    public boolean traceOn; // only relevant for tracing
	
	/**
	 * Leaves modInfoMap null; classObject is built this way.
	 */
	public PrimModifierRecord() {
		super();
	}
    
    /**
     * modMap is stored as given, not copied, so later changes the caller makes to it show through
     * here; every LabeledPrimitive key becomes a parent.
     */
    public PrimModifierRecord(GeomPanel gp, HashMap modMap, Object newValue) {
		super(gp);
		modInfoMap = modMap;
		modValue = newValue;
		
		setParents();
	}
	
	/**
	 * Passes each LabeledPrimitive key of modInfoMap to setOneParent; other keys, such as
	 * CustomTool objects, are skipped.
	 */
	public void setParents() {
		Iterator it = modInfoMap.keySet().iterator();
        while (it.hasNext()) {
        	Object o = it.next();
			if (o instanceof LabeledPrimitive)
				setOneParent((LabeledPrimitive) o);
		}
	}
	
    /**
     * On the first removal the whole map is cloned into cutInfo and the flag is set, so
     * getCutBeforeInfo keeps the pre-cut map while getCutAfterInfo returns the shrinking one.
     * Example: keys {A, B}; cutting A saves {A, B} and leaves {B}; cutting B keeps cutInfo as {A,
     * B}, empties the map and calls removeSelf.
     */
    public void removeSelfFromParent(LabeledPrimitive parent) {
        if (modInfoMap.containsKey(parent)) {
        	if (!hasSpecialCutInfo()) {
        		setHasSpecialCutInfo(true);
        		cutInfo = (HashMap) modInfoMap.clone();
        	}
			
			modInfoMap.remove(parent);
        }
	    
		if (modInfoMap == null || modInfoMap.size() == 0) {
			removeSelf();
		}
    }
    
    /**
     * The map as it was before the first cut; null until removeSelfFromParent first removes a key.
     */
    public HashMap getCutBeforeInfo() {
        return cutInfo;
    }
    
    /**
     * Both restore methods replace modInfoMap outright with the map passed in.
     */
    public void restoreCutBeforeInfo(HashMap restoreBeforeMap) {
        modInfoMap = restoreBeforeMap;
    }
    
    public HashMap getCutAfterInfo() {
        return modInfoMap;
    }
    
    public void restoreCutAfterInfo(HashMap restoreAfterMap) {
        modInfoMap = restoreAfterMap;
    }
    
    /**
     * Returns true as soon as one LabeledPrimitive key has a different isVisibleVal before
     * (modInfoMap) and after (modValue). Each such key needs PropertyData in both maps, or the
     * cast or the call fails.
     */
    public boolean hasVisibilityChanges() {
    	// Only used when this object is a PROPERTY_CHANGE
    	
    	HashMap changedPrimsMap = (HashMap) modValue;
    	
    	Iterator it = modInfoMap.keySet().iterator();
        while (it.hasNext()) {
        	Object o = it.next();
			if (o instanceof LabeledPrimitive) {
				LabeledPrimitive lp = (LabeledPrimitive) o;
				PropertyData beforeData = (PropertyData) modInfoMap.get(lp);
				PropertyData afterData = (PropertyData) changedPrimsMap.get(lp);
				if (beforeData.isVisibleVal() != afterData.isVisibleVal())
					return true;
			}
		}
        
        return false;
    }
    
    /**
     * Collects the keys whose visibility flipped in the direction visType asks for and stops at
     * the first key that is not a LabeledPrimitive. Example: A goes from hidden to visible and B
     * from visible to hidden; SHOW yields [A] and HIDE yields [B].
     */
    public Vector getVisibilityChangePrims(int visType) {
    	// visType must be SHOW or HIDE
    
    	Vector prims = new Vector();
    	HashMap changedPrimsMap = (HashMap) modValue;
    	
    	Iterator it = modInfoMap.keySet().iterator();
        while (it.hasNext()) {
        	Object o = it.next();
			if (o instanceof LabeledPrimitive) {
				LabeledPrimitive lp = (LabeledPrimitive) o;
				PropertyData beforeData = (PropertyData) modInfoMap.get(lp);
				PropertyData afterData = (PropertyData) changedPrimsMap.get(lp);
				if (beforeData.isVisibleVal() != afterData.isVisibleVal()) { // visibility changed
					if (visType == SHOW && afterData.isVisibleVal()) { // invisible >> visible
						prims.addElement(lp);
					}
					else if (visType == HIDE && !afterData.isVisibleVal()) { // visible >> invisible
						prims.addElement(lp);
					}
				}
			}
			else
				break;
		}
    	
    	return prims;
    }
    
    /**
     * Only SHOW records, and PROPERTY_CHANGE records that flip some primitive's visibility, are
     * written; every other case returns false.
     */
    public boolean shouldWriteSelfToFile() {
        if (type == SHOW)
            return true;
        else if (type == PROPERTY_CHANGE && hasVisibilityChanges())
        	return true;
		else
			return false;
    }

     /**
      * Builds a localized header from the type, then the names of all keys joined by ", ". A null
      * or empty map gives "". Types without a header branch still list names: GRAPH_CHANGE with
      * keys A and B gives "A, B }\n".
      */
     public String userFriendlyString() {
	 	if (modInfoMap == null || modInfoMap.size() == 0)
			return "";
	 	
		String str = "";
		if (type == SHOW) {
		    // SHOW carries the new visibility, so this one type covers both showing and hiding.
		    boolean vis = ((Boolean) modValue).booleanValue();
            if (vis)
                str += DialogManager.getMiscString("ShowObjects") + ": { ";
			else
                str += DialogManager.getMiscString("HideObjects") + ": { ";
		}
		else if (type == COLOR_CHANGE) {
			Color c = (Color) modValue;
            str += DialogManager.getMiscString("ColorChange1") + " "
                + c.toString() + " "
                + DialogManager.getMiscString("ColorChange2") + ": { ";
		}
		else if (type == TRACE_CHANGE) {
		    // Reads the traceOn field, not modValue.
		    if (traceOn)
                str += DialogManager.getMiscString("TraceOn") + ": { ";
            else
                str += DialogManager.getMiscString("TraceOff") + ": { ";
        }
		else if (type == PEN_STYLE_CHANGE) {
			str += DialogManager.getMiscString("PenStyleChange") + ": {";
		}
		else if (type == FILL_STYLE_CHANGE) {
			str += DialogManager.getMiscString("FillStyleChange") + ": {";
		}
		else if (type == POINT_SIZE_CHANGE) {
			str += DialogManager.getMiscString("PointSizeChange") + ": {";
		}
		else if (type == PROPERTY_CHANGE) {
			str += DialogManager.getMiscString("PropertyChange") + ": {";
		}
    	
    	Iterator it = modInfoMap.keySet().iterator();
        // The size check above guarantees that a first key exists.
        str += getNameInfoFor(it.next());
        while (it.hasNext())
            str += ", " + getNameInfoFor(it.next());
        return str + " }\n";
	}
	
	/**
	 * Uses the label unless LabelMaster reports it as generic, in which case name() is used;
	 * CustomTool keys give their name string, and any other object gives "".
	 */
	public String getNameInfoFor(Object o) {
        String str = "";
		if (o instanceof LabeledPrimitive) {
            LabeledPrimitive lp = (LabeledPrimitive) o;
            String label = lp.getLabelString();
            if (LabelMaster.isGeneric(label)) {
                label = lp.name();
            }
            str = label;
        }
        else if (o instanceof CustomTool) {
            str = ((CustomTool) o).getNameStr();
        }
        return str;
    }
	
    /**
     * Turns record mode on only for the toString call, then sets it to false rather than back to
     * any earlier value.
     */
    public String toRecordString() {
        setInRecordMode(true);
        String str = toString();
        setInRecordMode(false);
        return str;
    }
    
    /**
     * Builds script text for the edit, limited to keys that gp.canvas.hasPrim still reports.
     * Returns "" if any key is not a LabeledPrimitive, if no key is on the canvas, or for types
     * without a branch. Example: SHOW with modValue true and prims 3 then 7 gives
     * "setvisible([T(3), T(7)],true);\n", where T is this record's primtype().
     */
    public String toString() {
		String str = "";
    	
    	Vector validPrims = new Vector();
    	Iterator it = modInfoMap.keySet().iterator();
        while (it.hasNext()) {
        	Object o = it.next();
            if (o instanceof LabeledPrimitive) {
            	LabeledPrimitive lp = (LabeledPrimitive) o;
                if (gp.canvas.hasPrim(lp))
                	validPrims.addElement(lp);
            }
            else
            	// Assume that if this is true, will be true for all others too
            	return "";
        }
        
        if (validPrims.size() == 0) // No valid prims
        	return str;

		if (type == SHOW) {
			boolean vis = ((Boolean) modValue).booleanValue();
            str += "setvisible" + "(" + getPrimString(validPrims) + ","
				+ vis + ");\n";
		}
		else if (type == COLOR_CHANGE) {
			Color c = (Color) modValue;
            str += "setcolor(" + getPrimString(validPrims) + ", "
				+ PrimHelper.colorString(c) + ");\n";
		}
		else if (type == POINT_SIZE_CHANGE) {
			int size = ((Integer) modValue).intValue();
			str += "setpointsize(" + getPrimString(validPrims)
				+ ", " + size + ");\n";
		}
		else if (type == PEN_STYLE_CHANGE) {
			str += getPenStyleString(validPrims);
		}
		else if (type == FILL_STYLE_CHANGE) {
			str += getFillStyleString(validPrims);
		}
		else if (type == PROPERTY_CHANGE) {
			// Only return visibility string
			if (hasVisibilityChanges()) {
        		Vector visShowPrims = getVisibilityChangePrims(SHOW);
        		Vector visHidePrims = getVisibilityChangePrims(HIDE);
        		
        		if (visShowPrims.size() == 0
        		 && visHidePrims.size() == 0)
        			return "";
        		
        		if (visShowPrims.size() > 0) {
        			str += "setvisible" + "(" + getPrimString(visShowPrims) + ","
        				+ true + ");\n";
        		}
        		
        		if (visHidePrims.size() > 0) {
        			str += "setvisible" + "(" + getPrimString(visHidePrims) + ","
        				+ false + ");\n";
        		}
        	}
        	else
        		str += "";
		}
		else
			return "";
		return str;
	}
	
	/**
	 * Writes each element as primtype()(primID) inside brackets, using this record's primtype().
	 * Callers pass non-empty vectors, since element 0 is read first.
	 */
	public String getPrimString(Vector prims) {
    	String str = "[";
    	LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(0);
        str += primtype() + "(" + lp.primID + ")";
        if (prims.size() > 1) {
        	for (int i=1; i<prims.size(); i++) {
        		lp = (LabeledPrimitive) prims.elementAt(i);
        		str += ", " + primtype() + "(" + lp.primID + ")";
        	}
		}
        return str + "]";
    }
	
	/**
	 * Gives "" when modValue is not a Stroke, so toString then appends nothing.
	 */
	public String getPenStyleString(Vector prims) {
		if (!(modValue instanceof Stroke))
			return "";
		
		Stroke stroke = (Stroke) modValue;
		String str = "setpenstyle(" + getPrimString(prims) 
						+ "," + getPenStyleData(stroke) + ");\n";
		return str;
	}
	
	/**
	 * Gives "" when modValue is not a Paint.
	 */
	public String getFillStyleString(Vector prims) {
		if (!(modValue instanceof Paint))
			return "";
		
		Paint paint = (Paint) modValue;
		String str = "setfillstyle(" + getPrimString(prims)
						+ "," + getFillStyleData(paint) + ");\n";
		return str;
	}
    
	/**
	 * Puts each key's stored previous value back, then takes this record off the canvas.
	 * TRACE_CHANGE does nothing. PROPERTY_CHANGE hands the whole before-map to PropertiesDialog
	 * and leaves the record on the canvas. POINT_SIZE_CHANGE keys must be PrimPoint instances.
	 */
	public void undoSelf() {
    	Iterator it = modInfoMap.keySet().iterator();

		if (type == SHOW) {
		    while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored and reinsert it
    			boolean oldvis = ((Boolean) modInfoMap.get(lp)).booleanValue();
    			lp.setVisible(oldvis);
            }
			gp.canvas.removePrim(this);
		}
		else if (type == COLOR_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored and reinsert it
    			Color oldColor = (Color) modInfoMap.get(lp);
    			lp.setColor(oldColor);
            }
			gp.canvas.removePrim(this);
		}
        else if (type == TRACE_CHANGE) {
            // Trace changes are not undone
        }
		else if (type == PEN_STYLE_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored and reinsert it
    			Stroke oldStroke = (Stroke) modInfoMap.get(lp);
    			lp.setStroke(oldStroke);
            }
			gp.canvas.removePrim(this);
		}
		else if (type == FILL_STYLE_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored and reinsert it
    			Paint oldPaint = (Paint) modInfoMap.get(lp);
    			lp.setPaint(oldPaint);
            }
			gp.canvas.removePrim(this);
		}
		else if (type == POINT_SIZE_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			PrimPoint pt = (PrimPoint) lp;
    			
    			// Get the value you stored and reinsert it
    			int oldSize = ((Integer) modInfoMap.get(lp)).intValue();
    			pt.setSize(oldSize);
            }
			gp.canvas.removePrim(this);
		}
		else if (type == PROPERTY_CHANGE) {
			PropertiesDialog.restorePrimsStateFromTable(modInfoMap);
		}
	}
	
	/**
	 * Mirror of undoSelf: applies modValue to every key and puts the record back with addPrim.
	 * PROPERTY_CHANGE restores from the after-map held in modValue.
	 */
	public void redoSelf() {
    	Iterator it = modInfoMap.keySet().iterator();

		if (type == SHOW) {
		    while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored in modValue
    			boolean vis = ((Boolean) modValue).booleanValue();
    			lp.setVisible(vis);
            }
			gp.canvas.addPrim(this);
		}
		else if (type == COLOR_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored in modValue
    			Color c = (Color) modValue;
    			lp.setColor(c);
            }
			gp.canvas.addPrim(this);
		}
        else if (type == TRACE_CHANGE) {
            // Trace changes are not redone
        }
		else if (type == PEN_STYLE_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			// Get the value you stored in modValue
    			Stroke s = (Stroke) modValue;
    			lp.setStroke(s);
            }
			gp.canvas.addPrim(this);
		}
		else if (type == FILL_STYLE_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			
    			Paint p = (Paint) modValue;
    			lp.setPaint(p);
            }
			gp.canvas.addPrim(this);
		}
		else if (type == POINT_SIZE_CHANGE) {
			while (it.hasNext()) {
    			LabeledPrimitive lp = (LabeledPrimitive) it.next();
    			PrimPoint pt = (PrimPoint) lp;
    			
    			int size = ((Integer) modValue).intValue();
    			pt.setSize(size);
            }
			gp.canvas.addPrim(this);
		}
		else if (type == PROPERTY_CHANGE) {
			PropertiesDialog.restorePrimsStateFromTable((HashMap) modValue);
		}
	}
	
    /**
     * Same layout as userFriendlyString but with undo labels and no trailing newline; TRACE_CHANGE
     * gets no label.
     */
    public String getUndoString() {
		String str = "";
		if (type == SHOW) {
		    boolean vis = ((Boolean) modValue).booleanValue();
            if (vis)
                str += DialogManager.getMiscString("UndoShow") + " { ";
			else
                str += DialogManager.getMiscString("UndoHide") + " { ";
		}
		else if (type == COLOR_CHANGE) {
			str += DialogManager.getMiscString("UndoColorChange") + " { ";
		}
		else if (type == TRACE_CHANGE) {
		    // Not undoable
        }
		else if (type == PEN_STYLE_CHANGE) {
			str += DialogManager.getMiscString("UndoStrokeChange") + " { ";
		}
		else if (type == FILL_STYLE_CHANGE) {
			str += DialogManager.getMiscString("UndoPaintChange") + " { ";
		}
		else if (type == POINT_SIZE_CHANGE) {
			str += DialogManager.getMiscString("UndoPointSizeChange") + " { ";
		}
		else if (type == PROPERTY_CHANGE) {
			str += DialogManager.getMiscString("UndoPropertyChange") + " { ";
		}
    	
    	Iterator it = modInfoMap.keySet().iterator();
        str += getNameInfoFor(it.next());
        while (it.hasNext())
            str += ", " + getNameInfoFor(it.next());
        return str + " }";
    }
	
	/** Static methods for use when recording primitive modifications outside
	    of PrimModifierRecord's purpose in life */
	
	public static String getPenStyleString(LabeledPrimitive lp) {
		// Unlike the instance versions, writes a single primitive using its own primtype(),
		// getPrimID() and current stroke, with a leading space.
		String str = " setpenstyle(" + lp.primtype() + "(" + lp.getPrimID() + "),"
					 + getPenStyleData(lp.getStroke()) + ");\n";
		return str;
	}
	
	public static String getFillStyleString(LabeledPrimitive lp) {
		// Same form, using the primitive's current paint.
		String str = " setfillstyle(" + lp.primtype() + "(" + lp.getPrimID() + "),"
					 + getFillStyleData(lp.getPaint()) + ");\n";
		return str;
	}
	
	/**
	 * A BasicStroke gives width, miter limit, dash phase and dash array; a SloppyStroke gives
	 * width and sloppiness; any other stroke gives "". Example: width 2, miter 10, phase 0 and no
	 * dashes gives "2.0, 10.0, 0.0, [1.0, 0.0]".
	 */
	public static String getPenStyleData(Stroke stroke) {
		String str = "";
		if (stroke instanceof BasicStroke) {
			BasicStroke bs = (BasicStroke) stroke;
			float w = bs.getLineWidth();
			float ml = bs.getMiterLimit();
			float dp = bs.getDashPhase();
			float[] darray = bs.getDashArray();
			str += w + ", " + ml + ", " + dp + ", [";
			if (darray == null)
				darray = DEFAULT_DASH_ARRAY;
			str += darray[0];
			for (int i=1; i<darray.length; i++)
				str += ", " + darray[i];
			str += "]";
		}
		else if (stroke instanceof SloppyStroke) {
			SloppyStroke ss = (SloppyStroke) stroke;
			float sw = ss.getWidth();
			float slop = ss.getSloppiness();
			str += sw + ", " + slop;
		}
		
		return str;
	}
	
	/**
	 * Serializes the paint by its class: a Color as its color string, and a GEXGradientPaint as
	 * its two normalized points, two colors and cyclic flag. A RoundGradientPaint gives its
	 * normalized center, radius and two colors, a GEXTexturePaint its quoted file name, and
	 * anything else "". Example: a GEXGradientPaint from (0,0) to (1,0), not cyclic, gives
	 * "0.0,0.0,1.0,0.0,C1,C2,false", with C1 and C2 the colorString results.
	 */
	public static String getFillStyleData(Paint paint) {
		String str = "";
		if (paint instanceof Color)
			str += PrimHelper.colorString((Color) paint);
		else if (paint instanceof GEXGradientPaint) {
			GEXGradientPaint gpt = (GEXGradientPaint) paint;
			Point2D p1 = gpt.getNormPoint1();
			Point2D p2 = gpt.getNormPoint2();
			str += p1.getX() + "," + p1.getY() + ",";
			str += p2.getX() + "," + p2.getY() + ",";
			str += PrimHelper.colorString(gpt.getColor1()) + ",";
			str += PrimHelper.colorString(gpt.getColor2()) + ",";
			str += gpt.isCyclic();
		}
		else if (paint instanceof RoundGradientPaint) {
			RoundGradientPaint rpt = (RoundGradientPaint) paint;
			Point2D center = rpt.getNormedCenter();
			double radius = rpt.getNormedRadius();
			str += center.getX() + "," + center.getY() + ",";
			str += radius + ",";
			str += PrimHelper.colorString(rpt.getPointColor()) + ",";
			str += PrimHelper.colorString(rpt.getBackgroundColor());
		}
		else if (paint instanceof GEXTexturePaint) {
			GEXTexturePaint tpt = (GEXTexturePaint) paint;
			String fileName = tpt.getFileName();
			str += "\"" + fileName + "\"";
		}
		return str;
	}
    
    /**
     * Returns "display.PrimModifierRecord", the runtime class of classObject.
     */
    public static String getClassName() {
		return classObject.getClass().getName();
	}
    
    /**
     * Pushes name onto the stack returned by LabeledPrimitive's version, so it ends up on top.
     */
    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(name);
        return names;
    }

}
