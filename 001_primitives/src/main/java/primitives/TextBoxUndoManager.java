package primitives;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Keeps the typing done in a text box, so that it can be undone and redone
 * up to a given edit (used by the property data of text boxes).
 */
public class TextBoxUndoManager extends UndoManager {

  public TextBoxUndoManager() {
    super();
  }

  /** The edit that the next undo would undo, or null. */
  public synchronized UndoableEdit editToBeUndone() {
    return super.editToBeUndone();
  }

  /** Undoes the edits up to and including the given edit. */
  public synchronized void undoTo(UndoableEdit edit) {
    super.undoTo(edit);
  }

  /** Redoes the edits up to and including the given edit. */
  public synchronized void redoTo(UndoableEdit edit) {
    super.redoTo(edit);
  }
}
