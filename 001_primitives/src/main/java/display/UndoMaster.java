package display;

import java.util.HashMap;
import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.PrimGraphFunction;
import primitives.PrimTransform;

/**
 * The undo store of a GeomPanel.  It keeps the list of the user's actions in the
 * order they were done: constructions (primitives added to the canvas), changes of
 * visibility, colors, styles and properties (recorded by a PrimModifierRecord that is
 * itself part of the construction) and stopped animations (PrimAnimationRecord).
 * The first undoIndex actions are done; the others were undone and can be redone
 * until a new action is stored.
 */
public class UndoMaster {

	// kinds of actions
	static final int CONSTRUCTION = 0;
	static final int TRANSFORM = 1;
	static final int CUSTOM_TOOL = 2;
	static final int MODIFICATION = 3;
	static final int ANIMATION = 4;

	/** One undoable action: its kind and the primitives (or the record) it made. */
	static class UndoAction {
		int kind;
		Vector prims;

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
		if (lp == null)
			return;
		Vector prims = new Vector();
		prims.addElement(lp);
		addPrimitiveGroup(prims);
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

	private void addConstruction(int kind, Vector prims) {
		Vector copy = new Vector();
		for (int i = 0; i < prims.size(); i++) {
			Object o = prims.elementAt(i);
			if (!(o instanceof LabeledPrimitive))
				continue;
			gp.canvas.addPrim((LabeledPrimitive) o);
			copy.addElement(o);
		}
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
		if (oldValues.size() == 0)
			return;
		PrimModifierRecord record = new PrimModifierRecord(gp, oldValues, newValue);
		record.type = type;
		gp.canvas.addPrim(record);
		if (storingOfUndo) {
			Vector prims = new Vector();
			prims.addElement(record);
			store(new UndoAction(MODIFICATION, prims));
		}
	}

	/**
	 * Records stopped animations: a vector of [before, after] ParamSet pairs.
	 */
	public void addAnimatePrims(Vector beforeAfterParams) {
		PrimAnimationRecord record = new PrimAnimationRecord(gp, beforeAfterParams);
		gp.canvas.addPrim(record);
		if (storingOfUndo) {
			Vector prims = new Vector();
			prims.addElement(record);
			store(new UndoAction(ANIMATION, prims));
		}
	}

	/** Stores a new action; the actions undone before it can no longer be redone. */
	private void store(UndoAction action) {
		while (actionVector.size() > undoIndex)
			actionVector.removeElementAt(actionVector.size() - 1);
		actionVector.addElement(action);
		undoIndex = actionVector.size();
	}

	/************************ undo and redo ************************/

	/** Undoes or redoes actions until exactly the first index actions are done. */
	public void adjustActionUndoRedoToIndex(int index) {
		if (index < 0 || index > actionVector.size())
			return;
		while (undoIndex > index) {
			undoIndex--;
			undoAction((UndoAction) actionVector.elementAt(undoIndex));
		}
		while (undoIndex < index) {
			redoAction((UndoAction) actionVector.elementAt(undoIndex));
			undoIndex++;
		}
		afterChange();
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
		for (int i = prims.size() - 1; i >= 0; i--) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			gp.canvas.removePrim(lp);
			lp.setRemoved(true);
			gp.labelMaster.synchUndoObjectToLabels(lp);
			if (lp instanceof PrimGraphFunction)
				gp.functionMaster.deleteFromTable((PrimGraphFunction) lp);
			if (lp instanceof PrimTransform)
				gp.transformMaster.deleteFromTable((PrimTransform) lp);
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
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			lp.setRemoved(false);
			gp.canvas.addPrim(lp);
			gp.labelMaster.synchRedoObjectToLabels(lp);
			if (lp instanceof PrimGraphFunction)
				gp.functionMaster.addToTable((PrimGraphFunction) lp);
			if (lp instanceof PrimTransform)
				gp.transformMaster.addToTable((PrimTransform) lp);
		}
	}

	private void afterChange() {
		gp.setAltered(true);
		gp.checkConstructState();
		gp.updateCanvasAndRecorder();
	}

	/************************ describing actions ************************/

	/** The primitives of the last done action (empty at the start). */
	public Vector getPrimsAtCurrentUndoLevel() {
		if (undoIndex == 0)
			return new Vector();
		return (Vector) ((UndoAction) actionVector.elementAt(undoIndex - 1)).prims.clone();
	}

	/** Describes the n-th action (counting from 1) for the undo dialog. */
	public String getUndoString(int n) {
		if (n < 1 || n > actionVector.size())
			return "";
		UndoAction action = (UndoAction) actionVector.elementAt(n - 1);
		Vector prims = action.prims;
		if (action.kind == MODIFICATION)
			return ((PrimModifierRecord) prims.elementAt(0)).getUndoString();

		String key;
		switch (action.kind) {
		case TRANSFORM: key = "UndoTransform"; break;
		case CUSTOM_TOOL: key = "UndoCustomTool"; break;
		case ANIMATION: key = "UndoAnimate"; break;
		default: key = "UndoConstruct"; break;
		}
		if (action.kind == ANIMATION)
			return DialogManager.getMiscString(key);

		String str = DialogManager.getMiscString(key) + " { ";
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			String label = lp.getLabelString();
			if (label == null || !LabelMaster.isRegularLabel(label))
				label = lp.name();
			str += (i > 0 ? ", " : "") + label;
		}
		return str + " }";
	}

	/** Is the primitive a record of an action rather than a geometric object? */
	public static boolean isRecord(LabeledPrimitive lp) {
		return (lp instanceof PrimModifierRecord) || (lp instanceof PrimAnimationRecord)
			|| (lp instanceof PrimTurtleRecord);
	}
}
