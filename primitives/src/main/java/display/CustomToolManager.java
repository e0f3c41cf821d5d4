package display;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

import primitives.LabeledPrimitive;

/**
 * Keeps the custom tools of one GeomPanel and their toolbar buttons, plus static helpers that walk
 * the primitive dependency graph. Every helper set is ordered and de-duplicated by PrimComparator,
 * not by insertion order.
 */
public class CustomToolManager {

    /**
     * Static, so one table is shared by every manager instance. It is keyed by a tool's expression
     * string and holds at most one tool per expression.
     */
    public static HashMap storedToolExpressions = new HashMap();    
    
    public ArrayList orderedPrimSequence = new ArrayList();

    // holds tools registered for the current geometry
    public Vector toolBtns = new Vector();
    public GeomPanel gp;
    public CustomTool activeTool = null;

    public CustomToolManager(GeomPanel gp) {
        this.gp = gp;

    }

    /**
     * add a CustomTool given toolInputs, midPrims and a user-chosen
     * name for the tool.
     */
    public void addTool(Vector in, Vector mid, Vector out,
    		String nameStr, String helpStr, String iconFileStr) {

        // The undo entry is recorded before the button exists, so undo is registered even if the
        // button setup below fails.
        CustomTool newTool = new CustomTool(gp, in, mid, out, nameStr, helpStr, iconFileStr);

        // for undo
        ConstructManager.addUndoCustomTool(newTool, gp);
        
        JToggleButton btn = AppletApplicationCoordinator.addCustomToolBtn(newTool);
        // show the tool name below the button icon
        btn.setLabel(nameStr);
        btn.setHorizontalTextPosition(SwingConstants.CENTER);
        btn.setVerticalTextPosition(SwingConstants.BOTTOM);

        new ToolButton(btn, newTool, this);
        newTool.setPanelButton(btn);

        // Despite the name, toolBtns holds the CustomTool objects, not the buttons.
        toolBtns.addElement(newTool);

    }
    
    
    public void addPreRecordedTool(CustomTool ct) {
        
        if ( ct == null ) return;
        
        JToggleButton btn = AppletApplicationCoordinator.addCustomToolBtn(ct);
        // show the tool name below the button icon
        btn.setLabel(ct.getNameStr());
        btn.setHorizontalTextPosition(SwingConstants.CENTER);
        btn.setVerticalTextPosition(SwingConstants.BOTTOM);

        new ToolButton(btn, ct, this);
        ct.setPanelButton(btn);

        toolBtns.addElement(ct);    
    }
    
    
    /**
     * Unlike addPreRecordedTool, this adds no label, no ToolButton and no panel button to the
     * tool. setToolList relies on this variant.
     */
    public void addTool(CustomTool ct) {
    	
        if ( ct == null ) return;
               
        AppletApplicationCoordinator.addCustomToolBtn(ct);                        
        toolBtns.addElement(ct);    
        	
    }
    
    
    public void removeTool(CustomTool ct) {

    	if ( ct == null ) return;
    	
    	AppletApplicationCoordinator.removeCustomToolBtn(ct);    	
    	toolBtns.removeElement(ct);
    	
    	// Remove it from the stored tools table
    	if ( storedToolExpressions.get(ct.expressionString()) != null ) {
    		storedToolExpressions.remove(ct.expressionString());    		
    	}    	   
   	
    }


    /**
     * A null tool is accepted, and the custom tool slot is enabled either way.
     */
    public void setActiveTool(CustomTool tool) {
    	
    	activeTool = tool;
    	    	
    	GeomToolManager mgr = gp.getGeomToolManager();
    	// 35 is the custom tool slot
    	mgr.setToolEnabled(35, true);
    	
    }

    public CustomTool getActiveTool() {
        return activeTool;
    }

    /**
     * Returns the live Vector, so changes made by callers change this manager's list.
     */
    public Vector getTools() {
        return toolBtns;
    }
    
    
    public int getNumTools() {    	
    	return toolBtns.size();    	
    }
    

    /**
     * Remove all CustomToolBtns and replace with
     * a brand new set of buttons, provided as tools.
     */
    public void setToolList(Vector tools) {

        // A copy is needed because removeTool shrinks toolBtns. Looping over toolBtns itself would
        // skip elements: with 4 tools, only indices 0 and 2 would be removed.
        Vector curTools = (Vector) this.toolBtns.clone();

        int i;
        // clean out the current pallette of CustomToolBtns
        for (i = 0; i < curTools.size(); i++) {
            this.removeTool((CustomTool) curTools.elementAt(i));
        }

        // now re-add the buttons in the list of tools
        for (i = 0; i < tools.size(); i++) {
            // Entries that removeTool dropped from storedToolExpressions are not put back here.
            this.addTool((CustomTool) tools.elementAt(i));
        }

    }

    
    
    // Builds the save string for the custom tools of this geometry
    public String getSaveStringForTools() {
    
    	if ( toolBtns.size() == 0 ) {
    		return "";
    	}
    	    	
    	String saveString = "";
    	
    	for ( int i=0; i < toolBtns.size(); i++) {
    		CustomTool tool = (CustomTool) toolBtns.elementAt(i);
    		// No separator is added between tools, so any delimiting must come from toSaveString.
    		saveString += tool.toSaveString();
    	}    	
    	     	
    	 return saveString;    	
    }
    

    public void handleToolActionEvent(ActionEvent evt, String toolName) {        
        return;
    }

    public static void addToolExpressionToTable(String exprStr, CustomTool ct) {
    	
    	// Overwrites any tool already stored under the same expression.
    	storedToolExpressions.put(exprStr, ct);
    	    	
    }
    
    
    public static boolean toolExistsForExpression(String exprStr) {
    	
    	return storedToolExpressions.get(exprStr) != null;
    	
    }

    
    /**
     * A member of primTree lands in the result only if it is a parent of some member.
     */
    public static TreeSet findParentsOfTree(TreeSet primTree) {
    
    	TreeSet parents = new TreeSet( new PrimComparator() );

	
    	//  go through each primitive in the treeset, and add its parents
    	Iterator itr = primTree.iterator();
    	while ( itr.hasNext() ) {    		
    		LabeledPrimitive lp = (LabeledPrimitive) itr.next();
    		
    		lp.addParentsToSet(parents);

    	}

    	return parents;
    	
    }
    
    /**
     *  Finds all parented nodes which are in the primTree.. a filtering operation
     * that keeps just the parented nodes in a given the primitive treeset
     */
    public static TreeSet findParentedTree(TreeSet primTree) {

    	TreeSet parented = new TreeSet( new PrimComparator() );        	

    	//  go through each primitive in the treeset, and keep it
    	// if the primitive is a parented primitive
    	Iterator itr = primTree.iterator();
    	while ( itr.hasNext() ) {    		
    		LabeledPrimitive lpout = (LabeledPrimitive) itr.next();

    		if ( lpout.hasParents() ) {
    			parented.add(lpout);
    		}

    	}

    	return parented;

    }
    
    
    /**
     *  Finds the root ancestors of the tool output nodes given as a treeset.
     */
    public static TreeSet findRootAncestorsOfOutput(TreeSet outputTree) {
    	// Building the Vector from the TreeSet keeps the PrimComparator order.
    	return findRootAncestorsOfOutput(new Vector(outputTree));
    }
    
    
    /**
     *  Finds the root ancestors (nodes without parents) of the tool output
     *  nodes, including the output nodes themselves if they have no parents.
     */
    public static TreeSet findRootAncestorsOfOutput(Vector outputPrims) {

    	// An output with no parents is its own root.
    	TreeSet ancestors = findSelfAndAncestorsOfOutput(outputPrims);
    	TreeSet roots = new TreeSet( new PrimComparator() );    	    	
    	
    	Iterator itr = ancestors.iterator();
    	while ( itr.hasNext() ) {
    		LabeledPrimitive lp = (LabeledPrimitive) itr.next();
    		if ( ! lp.hasParents() ) {
    			roots.add(lp);
    		}
    	}
    	
    	return roots;

    }

    /**
     *  Finds the tool output nodes together with all of their ancestors.
     */
    public static TreeSet findSelfAndAncestorsOfOutput(Vector outputPrims) {

    	TreeSet ancestors = new TreeSet( new PrimComparator() );

    	// find all end ancestors which lead to each output node.
    	for ( int i = 0; i < outputPrims.size(); i++ ) {

    		// get the next output node
    		LabeledPrimitive lpout = (LabeledPrimitive) outputPrims.elementAt(i);
    		
    		// The output itself is added, unlike in findAncestorsOfOutput.
    		ancestors.add(lpout);
    		lpout.addAncestorsToSet(ancestors);
 
    	}

    	return ancestors;

    }
    
    /**
     *  Finds all of the ancestors of the tool output nodes... used to compute
     *  which nodes are mid-tool nodes....
     */
    public static TreeSet findAncestorsOfOutput(Vector outputPrims) {

    	// outputPrims must be non-null. Unlike the descendent helpers, there is no null guard
    	// here.
    	TreeSet ancestors = new TreeSet( new PrimComparator() );

    	// find all end ancestors which lead to each output node.
    	for ( int i = 0; i < outputPrims.size(); i++ ) {

    		// get the next output node
    		LabeledPrimitive lpout = (LabeledPrimitive) outputPrims.elementAt(i);
    		
            // recursively add ancestor set
            lpout.addAncestorsToSet(ancestors);

    	}

    	return ancestors;

    }
    
    
    /**
     *  Finds the tool input nodes together with all of their descendents.
     */
    public static TreeSet findSelfAndDescendentsOfInput(Vector inputPrims) {

    	TreeSet descendents = new TreeSet( new PrimComparator() );

    	// A null or empty input gives an empty set, not an exception.
    	if ( inputPrims == null || inputPrims.size() == 0 ) return descendents;
    	
    	// find all end descendents which lead to each input node.
    	for ( int i = 0; i < inputPrims.size(); i++ ) {

    		// get the next input node
    		LabeledPrimitive lpin = (LabeledPrimitive) inputPrims.elementAt(i);

    		descendents.add(lpin);
    		lpin.addDescendentsToSet(descendents);

    	}

    	return descendents;

    }
    
    

    /**
     *  Finds all of the descendents of the tool input nodes.
     */
    public static TreeSet findDescendentsOfInput(Vector inputPrims) {

    	TreeSet descendents = new TreeSet( new PrimComparator() );

		if ( inputPrims == null || inputPrims.size() == 0 ) return descendents;
		
    	// find all end descendents which lead to each input node.
    	for ( int i = 0; i < inputPrims.size(); i++ ) {

    		// get the next input node
    		LabeledPrimitive lpin = (LabeledPrimitive) inputPrims.elementAt(i);

            // recursively add descendent set
            lpin.addDescendentsToSet(descendents);

    	}

    	return descendents;

    }
    
    /**
     *  Find the primNodes which are reachable "downward" in the dependency 
     *  tree which link initial tool-input and tool-output primitives 
     */
    public static TreeSet findMidRouteFromInputToOutput(Vector inputPrims, Vector outputPrims) {

    	// Example: input A, B built from A, output C built from B. The ancestors of C are {A, B},
    	// the descendents of A are {B, C}, and the mid route is {B}.
    	TreeSet ancestors = findAncestorsOfOutput(outputPrims);
    	
    	TreeSet descendents = findDescendentsOfInput(inputPrims);
    	
    	// compute intersection of the ancestor-nodes of the output tool nodes and 
    	// descendent-nodes of the input tool nodes.
    	
    	TreeSet intersect = new TreeSet(new PrimComparator());
    	// The ancestors are copied first so that retainAll does not alter the set returned by the
    	// helper.
    	intersect.addAll(ancestors);
    	intersect.retainAll(descendents);
    	
        return intersect;

    }
    

    public static TreeSet makeSetFromVector(Vector prims) {

    	TreeSet set = new TreeSet( new PrimComparator() );

    	// Primitives equal under PrimComparator collapse into one entry.
    	if ( prims == null || prims.size() == 0 ) return set;

    	for ( int i = 0; i < prims.size(); i++ ) {
    		LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
    		set.add(lp);
    	}

    	return set;

    }


    public static void computeToolOrderedPrimList(Vector inputPrims, Vector outputPrims) {

    	TreeSet ancestors = findAncestorsOfOutput(outputPrims);

    	TreeSet descendents = findDescendentsOfInput(inputPrims);

    	// compute intersection of the ancestor-nodes of the output tool nodes and 
    	// descendent-nodes of the input tool nodes.

    	TreeSet intersect = new TreeSet(new PrimComparator());
    	intersect.addAll(ancestors);
    	intersect.retainAll(descendents);
    	
    	TreeSet midPrimNodes = intersect;
    	
    	// combine input, mid-section and output prims into one ordered set
    	
    	TreeSet union = new TreeSet(new PrimComparator());
    	// inputPrims must be non-null here even though findDescendentsOfInput tolerates null,
    	// because TreeSet.addAll(null) throws.
    	union.addAll(inputPrims);
    	union.addAll(midPrimNodes);
    	union.addAll(outputPrims);
    	
        TreeSet allPrimNodes = union;
        
    }


}
