package display;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.PrimGenericLinear;
import primitives.PrimIntersection;
import primitives.PrimPoint;
import primitives.PrimGraphFunction;
import primitives.PrimTransform;
import primitives.TurtleAction;

/**
 * The undo store of a GeomPanel.  It keeps the list of the user's actions in the
 * order they were done: constructions (primitives added to the canvas), changes of
 * visibility, colors, styles and properties (recorded by a PrimModifierRecord that is
 * itself part of the construction), stopped animations (PrimAnimationRecord) and
 * deletions.
 * The first undoIndex actions are done; the others were undone and can be redone
 * until a new action is stored.
 */
public class UndoMaster {

	// kinds of actions
	static final int CONSTRUCTION = 0;
	/**
	 * TRANSFORM and CUSTOM_TOOL undo and redo like CONSTRUCTION; they differ only in the text from
	 * getUndoString.
	 */
	static final int TRANSFORM = 1;
	static final int CUSTOM_TOOL = 2;
	static final int MODIFICATION = 3;
	static final int ANIMATION = 4;
	static final int DELETION = 5;
	static final int TOOL_DEFINITION = 6;

	/** One undoable action: its kind and the primitives (or the record) it made or deleted. */
	static class UndoAction {
		/**
		 * For MODIFICATION and ANIMATION, prims holds exactly one record, at index 0.
		 */
		int kind;
		Vector prims;
		// DELETION: the place of each deleted primitive in the construction, and the
		// tables of the modification records it cut (record -> its table before / after)
		int[] indices;
		HashMap cutBefore, cutAfter;
		// TOOL_DEFINITION: the custom tool defined (prims is empty)
		CustomTool tool;

		UndoAction(int kind, Vector prims) {
			this.kind = kind;
			this.prims = prims;
		}
	}

	public GeomPanel gp;

	// the actions, oldest first
	public Vector actionVector = new Vector();

	// number of actions currently done
	public int undoIndex = 0;

	// when false, new primitives are added to the canvas without storing an action
	// (a transform or custom tool stores its whole result as one action at the end)
	public boolean storingOfUndo = true;

	public UndoMaster(GeomPanel gp) {
		this.gp = gp;
	}

	public void setStoringOfUndo(boolean val) {
		storingOfUndo = val;
	}

	public Vector getActionVector() {
		return actionVector;
	}

	/************************ storing actions ************************/

	/** Adds a new primitive to the construction, as one action. */
	public void addPrimitive(LabeledPrimitive lp) {
		addOne(CONSTRUCTION, lp);
	}

	/** Adds new primitives to the construction, as one action. */
	public void addPrimitiveGroup(Vector prims) {
		addConstruction(CONSTRUCTION, prims);
	}

	/** Stores the primitives made by applying a transform, as one action. */
	public void addTransformConstruction(PrimTransform pt, Vector prims) {
		addConstruction(TRANSFORM, prims);
	}

	/** Stores the primitives made by running a custom tool, as one action. */
	public void addCustomToolConstruction(CustomTool tool, Vector prims) {
		addConstruction(CUSTOM_TOOL, prims);
	}

	/** Stores the definition of a custom tool, as one action: its undo takes the tool off the tool panel. */
	public void addCustomTool(CustomTool tool) {
		// A null tool, or a definition made while storing is off, leaves the history unchanged.
		if (tool == null || !storingOfUndo)
			return;
		UndoAction action = new UndoAction(TOOL_DEFINITION, new Vector());
		action.tool = tool;
		store(action);
	}

	/** Adds one primitive (or record) to the construction, as one action of the kind. */
	private void addOne(int kind, LabeledPrimitive lp) {
		Vector prims = new Vector();
		prims.addElement(lp);
		addConstruction(kind, prims);
	}

	private void addConstruction(int kind, Vector prims) {
		Vector copy = new Vector();
		for (int i = 0; i < prims.size(); i++) {
			Object o = prims.elementAt(i);
			// Entries that are not LabeledPrimitive are neither added nor recorded.
			if (!(o instanceof LabeledPrimitive))
				continue;
			if (o instanceof PrimGenericLinear) // the hidden end points it made (perpendicular, parallel...) go with it
				for (PrimPoint p : new PrimPoint[] { ((PrimGenericLinear) o).p1, ((PrimGenericLinear) o).p2 })
					if (p != null && p.isInactive() && !prims.contains(p) && !copy.contains(p))
						copy.addElement(p);
			// Added to the canvas even when storing is off; only the recording depends on
			// storingOfUndo.
			gp.canvas.addPrim((LabeledPrimitive) o);
			copy.addElement(o);
		}
		// An empty group stores nothing, so redoable actions are not dropped.
		if (storingOfUndo && copy.size() > 0)
			store(new UndoAction(kind, copy));
	}

	/**
	 * Records a change of some property of primitives: oldValues maps each primitive
	 * to its previous value, newValue is the value given to all of them (for
	 * PROPERTY_CHANGE: the table of the new PropertyData).  The record becomes part
	 * of the construction so that the change is saved with it.
	 */
	public void addModification(HashMap oldValues, Object newValue, int type) {
		// An empty map creates no record and puts nothing on the canvas.
		if (oldValues.size() == 0)
			return;
		PrimModifierRecord record = new PrimModifierRecord(gp, oldValues, newValue);
		record.type = type;
		addOne(MODIFICATION, record);
	}

	/**
	 * Records stopped animations: a vector of [before, after] ParamSet pairs.
	 */
	public void addAnimatePrims(Vector beforeAfterParams) {
		addOne(ANIMATION, new PrimAnimationRecord(gp, beforeAfterParams));
	}

	/**
	 * Deletes the primitives and everything built on them, as one action.  A
	 * modification record of a deleted primitive only loses its entry for it
	 * (PrimModifierRecord.removeSelfFromParent); a record left without entries goes too.
	 */
	public void deletePrimitives(Vector prims) {
		// A set, so a primitive built on several deleted ones is handled once.
		HashSet doomed = new HashSet();
		for (int i = 0; i < prims.size(); i++)
			addWithDescendents((LabeledPrimitive) prims.elementAt(i), doomed);

		// A snapshot, because removeSelf changes prim_vector during the loop. The stored indices
		// are places in this snapshot.
		Vector before = (Vector) gp.canvas.prim_vector.clone();
		HashMap cutBefore = new HashMap();
		for (int i = 0; i < before.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) before.elementAt(i);
			if (!doomed.contains(lp))
				continue;
			for (int j = 0; j < before.size(); j++) { // the records of changes to it
				if (!(before.elementAt(j) instanceof PrimModifierRecord)
						|| !((PrimModifierRecord) before.elementAt(j)).modInfoMap.containsKey(lp))
					continue;
				PrimModifierRecord record = (PrimModifierRecord) before.elementAt(j);
				// A record's table is saved only the first time, before any entry is cut, so a
				// record of several deleted primitives keeps its full table.
				if (!cutBefore.containsKey(record))
					cutBefore.put(record, record.getCutAfterInfo().clone());
				record.removeSelfFromParent(lp);
			}
			lp.removeSelf();
		}
		// The after tables are taken only once every cut is done.
		HashMap cutAfter = new HashMap();
		for (Iterator it = cutBefore.keySet().iterator(); it.hasNext();) {
			PrimModifierRecord record = (PrimModifierRecord) it.next();
			cutAfter.put(record, record.getCutAfterInfo().clone());
		}

		// what left the canvas (removeSelf may take helpers along), in construction order
		Vector removed = new Vector();
		Vector indices = new Vector();
		// Anything missing from the canvas now counts as removed, including helpers removeSelf
		// took along and records emptied by the cuts. Deleting primitives at places 2 and 5 stores
		// indices {2, 5}.
		for (int i = 0; i < before.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) before.elementAt(i);
			if (gp.canvas.hasPrim(lp))
				continue;
			takeOut(lp);
			removed.addElement(lp);
			indices.addElement(new Integer(i));
		}
		// If nothing left the canvas, no action is stored and redoable actions are kept.
		if (removed.size() == 0)
			return;
		UndoAction action = new UndoAction(DELETION, removed);
		action.indices = new int[indices.size()];
		for (int i = 0; i < action.indices.length; i++)
			action.indices[i] = ((Integer) indices.elementAt(i)).intValue();
		action.cutBefore = cutBefore;
		action.cutAfter = cutAfter;
		store(action);
	}

	/** Adds lp and the primitives built on it (not the records of changes to them) to the set. */
	private static void addWithDescendents(LabeledPrimitive lp, HashSet set) {
		// add returns false for a primitive already in the set, which stops repeats through shared
		// descendants.
		if (!set.add(lp))
			return;
		for (int i = 0; i < lp.getNumChildren(); i++)
			if (!(lp.getChild(i) instanceof PrimModifierRecord))
				addWithDescendents(lp.getChild(i), set);
	}

	/** Gives each record of the table (record -> table of its changes) a copy of its table. */
	private static void restoreCuts(HashMap cuts, boolean before) {
		for (Iterator it = cuts.keySet().iterator(); it.hasNext();) {
			PrimModifierRecord record = (PrimModifierRecord) it.next();
			// Each restore gets its own copy, so the stored table stays intact when the action is
			// undone and redone again.
			HashMap table = (HashMap) ((HashMap) cuts.get(record)).clone();
			if (before)
				record.restoreCutBeforeInfo(table);
			else
				record.restoreCutAfterInfo(table);
		}
	}

	/**
	 * Stores a new action; the actions undone before it can no longer be redone, and
	 * what they made leaves its parents (a deletion undone left its objects on the canvas).
	 */
	private void store(UndoAction action) {
		while (actionVector.size() > undoIndex) {
			UndoAction dropped = (UndoAction) actionVector.remove(actionVector.size() - 1);
			// Deletions are skipped; every other dropped primitive is detached from all its
			// parents.
			for (int i = 0; dropped.kind != DELETION && i < dropped.prims.size(); i++) {
				LabeledPrimitive lp = (LabeledPrimitive) dropped.prims.elementAt(i);
				while (lp.hasParents())
					lp.removeOneParent(lp.getParent(0));
			}
		}
		actionVector.addElement(action);
		// Right after a store, every action is done and nothing can be redone.
		undoIndex = actionVector.size();
	}

	/************************ undo and redo ************************/

	/** Undoes or redoes actions until exactly the first index actions are done. */
	public void adjustActionUndoRedoToIndex(int index) {
		// An index out of range is ignored, and constructionChanged is not called.
		if (index < 0 || index > actionVector.size())
			return;
		while (undoIndex > index) {
			// Decrement first: the last done action is at undoIndex - 1. Redo below runs the
			// action at undoIndex, then increments.
			undoIndex--;
			undoAction((UndoAction) actionVector.elementAt(undoIndex));
		}
		while (undoIndex < index) {
			redoAction((UndoAction) actionVector.elementAt(undoIndex));
			undoIndex++;
		}
		gp.constructionChanged();
	}

	private void undoAction(UndoAction action) {
		Vector prims = action.prims;
		if (action.kind == MODIFICATION) {
			PrimModifierRecord record = (PrimModifierRecord) prims.elementAt(0);
			record.undoSelf();
			gp.canvas.removePrim(record);
			return;
		}
		if (action.kind == ANIMATION) {
			PrimAnimationRecord record = (PrimAnimationRecord) prims.elementAt(0);
			gp.animMaster.setAnimationToBeforeState(record.beforeAfterParams);
			gp.canvas.removePrim(record);
			return;
		}
		if (action.kind == TOOL_DEFINITION) {
			gp.toolManager.removeTool(action.tool);
			return;
		}
		if (action.kind == DELETION) {
			// back in their places, in construction order
			for (int i = 0; i < prims.size(); i++)
				putBack((LabeledPrimitive) prims.elementAt(i), action.indices[i]);
			restoreCuts(action.cutBefore, true);
			return;
		}
		// Reverse order, so objects built on earlier ones in the same action leave first.
		for (int i = prims.size() - 1; i >= 0; i--) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			gp.canvas.removePrim(lp);
			takeOut(lp);
			gp.labelMaster.synchUndoObjectToLabels(lp);
			if (lp instanceof TurtleAction)   // the turtle goes back to the action before
				((TurtleAction) lp).undoSelf();
		}
	}

	private void redoAction(UndoAction action) {
		Vector prims = action.prims;
		if (action.kind == MODIFICATION) {
			PrimModifierRecord record = (PrimModifierRecord) prims.elementAt(0);
			record.redoSelf();
			gp.canvas.addPrim(record);
			return;
		}
		if (action.kind == ANIMATION) {
			PrimAnimationRecord record = (PrimAnimationRecord) prims.elementAt(0);
			gp.animMaster.setAnimationToAfterState(record.beforeAfterParams);
			gp.canvas.addPrim(record);
			return;
		}
		if (action.kind == TOOL_DEFINITION) {
			gp.toolManager.addTool(action.tool);
			return;
		}
		if (action.kind == DELETION) {
			// The cut tables are put back before the objects leave the canvas again.
			restoreCuts(action.cutAfter, false);
			for (int i = 0; i < prims.size(); i++) {
				LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
				gp.canvas.removePrim(lp);
				takeOut(lp);
			}
			return;
		}
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			putBack(lp, gp.canvas.getPrimVectorIndex());
			if (!lp.isInactive()) // a hidden helper gave its label back when it was made
				gp.labelMaster.synchRedoObjectToLabels(lp);
			if (lp instanceof TurtleAction)
				((TurtleAction) lp).redoSelf();
		}
	}

	/** Marks a primitive taken off the canvas as removed, and drops it from the tables of functions and transforms. */
	private void takeOut(LabeledPrimitive lp) {
		// Deleting from the transform table also refreshes the transform dialogs.
		lp.setRemoved(true);
		if (lp instanceof PrimGraphFunction)
			gp.functionMaster.deleteFromTable((PrimGraphFunction) lp);
		if (lp instanceof PrimTransform)
			gp.transformMaster.deleteFromTable((PrimTransform) lp);
	}

	/** Puts a removed primitive back on the canvas at the given place of the construction. */
	private void putBack(LabeledPrimitive lp, int index) {
		lp.setRemoved(false);
		gp.canvas.insertPrim(lp, index);
		if (lp instanceof PrimGraphFunction)
			gp.functionMaster.addToTable((PrimGraphFunction) lp);
		if (lp instanceof PrimTransform)
			gp.transformMaster.addToTable((PrimTransform) lp);
	}

	/************************ describing actions ************************/

	/** The primitives of the last done action (empty at the start). */
	public Vector getPrimsAtCurrentUndoLevel() {
		if (undoIndex == 0)
			return new Vector();
		// A copy, so callers cannot change the stored action.
		return (Vector) ((UndoAction) actionVector.elementAt(undoIndex - 1)).prims.clone();
	}

	/** Describes the n-th action (counting from 1) for the undo dialog. */
	public String getUndoString(int n) {
		// Counts from 1; an out-of-range n gives an empty string.
		if (n < 1 || n > actionVector.size())
			return "";
		UndoAction action = (UndoAction) actionVector.elementAt(n - 1);
		Vector prims = action.prims;
		if (action.kind == MODIFICATION)
			return ((PrimModifierRecord) prims.elementAt(0)).getUndoString();
		if (action.kind == TOOL_DEFINITION)
			return DialogManager.getMiscString("UndoDefineTool") + " { " + action.tool.getNameStr() + " }";

		String key;
		switch (action.kind) {
		case TRANSFORM: key = "UndoTransform"; break;
		case CUSTOM_TOOL: key = "UndoCustomTool"; break;
		case ANIMATION: key = "UndoAnimate"; break;
		case DELETION: key = "UndoDelete"; break;
		default: key = "UndoConstruct"; break;
		}
		// Animations list no objects.
		if (action.kind == ANIMATION)
			return DialogManager.getMiscString(key);

		String str = DialogManager.getMiscString(key) + " {";
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			if (isRecord(lp) || lp.isInactive() || !lp.isVisible() || lp instanceof PrimIntersection)
				continue; // records deleted along with their objects; helpers the user does not see
			String label = lp.getLabelString();
			if (label == null || !LabelMaster.isRegularLabel(label))
				label = lp.name();
			// The first label follows "{" with a space and later ones follow ", ": key text X with
			// labels A and B gives "X { A, B }", and with no labels "X { }".
			str += (str.endsWith("{") ? " " : ", ") + label;
		}
		return str + " }";
	}

	/** Is the primitive a record of an action rather than a geometric object? */
	public static boolean isRecord(LabeledPrimitive lp) {
		return (lp instanceof PrimModifierRecord) || (lp instanceof PrimAnimationRecord)
			|| (lp instanceof PrimTurtleRecord);
	}
}
