/*
 * Records a text box's text and the edit its undo manager would undo next. restoreInitialState can
 * then bring the box back either by resetting the text or by moving the undo history to that
 * marker.
 */
package display.propertyPanels;

import javax.swing.undo.UndoableEdit;

import primitives.TextBox;

public class PropertyTextData extends PropertyData {

	String textStr;
	UndoableEdit editMarker;

	public PropertyTextData(TextBox tb) {
		super(tb);
		storeTextData();
	}
	
	public void storeTextData() {
		
		TextBox tb = (TextBox) lp;
		
		textStr = tb.getText();
		editMarker = tb.undoManager.editToBeUndone();
	}

	public void restoreInitialState() {
	
		super.restoreInitialState();
		
		TextBox tb = (TextBox) lp;
		
		// If there was no undo history at capture time, the plain text is restored. Otherwise the
		// history is undone to the marker when dataType is 0 and redone to it for any other value.
		// Nothing happens if the marker can no longer move in that direction.
		if (editMarker == null)
			tb.setText(textStr);
		else {
			if (dataType == 0) {
				if (!editMarker.canUndo())
					return;
				tb.undoManager.undoTo(editMarker);
			} else {
				if (!editMarker.canRedo())
					return;
				tb.undoManager.redoTo(editMarker);
			}
		}
	}

	public boolean dataTypeMatches(PropertyData data) {
		return (data instanceof PropertyTextData);
	}

	public boolean dataMatches(PropertyData data) {
		if (!(data instanceof PropertyTextData))
			return false;
			
		PropertyTextData txtdata = (PropertyTextData) data;
		
		// Markers are compared null-safely with equals; textStr takes no part in the comparison.
		return super.dataMatches(txtdata) && (editMarker == null ? txtdata.editMarker == null : editMarker.equals(txtdata.editMarker));
	}

}
