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
    // Makes the protected UndoManager method public.
    return super.editToBeUndone();
  }

  /**
   * Undoes the edits made after the given edit, back to the text as it was
   * right after it (the edit is the last one before a property change).
   */
  public synchronized void undoTo(UndoableEdit edit) {
    UndoableEdit next;
    // Stops with the given edit next in line, so that edit stays done; with null, or an edit not
    // in the list, everything is undone.
    while ((next = editToBeUndone()) != null && next != edit)
      super.undoTo(next);
  }

  /** Undoes the last edit (UndoManager.undo would go through undoTo above). */
  public synchronized void undo() {
    // super.undo would call the undoTo above, which would stop before this edit and undo nothing.
    UndoableEdit next = editToBeUndone();
    if (next != null)
      super.undoTo(next);
  }

  /** Redoes the edits up to and including the given edit. */
  public synchronized void redoTo(UndoableEdit edit) {
    super.redoTo(edit);
  }
}
