/*
 * Lets the user preview a new size on the selected points while the dialog is open, then keep it
 * or undo it. run seeds the size panel from the first selected primitive, records each selected
 * point's current size, then shows the modal dialog. Every accepted size change is written
 * straight onto the selected points and the canvas is repainted. Cancel puts the recorded sizes
 * back. Okay also puts them back, then applies the final size through GeomPanel.
 */
package display;

import display.propertyPanels.PointStylePanel;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.PrimPoint;

/** Dialog for changing the size of the selected points.
 */

public class PointSizeDialog extends OkayDialog {
  private PointStylePanel sizePanel;
  
  /**
   * Keys are selected PrimPoint objects and values are their sizes as Integer when the dialog
   * opened. Non-point primitives are never stored, so a restore touches only points.
   */
  private HashMap origSizeMap = new HashMap();
  private int newSize = 3;
  private boolean shouldUpdate = true;
  
  
  public PointSizeDialog() {
    this ((Frame)null);
  }
  
  public PointSizeDialog(Frame f) {
    super( f, DialogManager.getDialogString("PointSizeTitle"), true);
    sizePanel = new PointStylePanel(this);
    contentPane.add("Center", sizePanel);
  }
  
  
  public void performOkay() {
    // Undoing the preview first means the final size is set once through GeomPanel, starting from
    // the original state.
    restoreOrigSizesNoUpdate();  // restore the original sizes and
    gp.setPointSizeForSelected(newSize); // do the update here too.
  }
  
  public void performCancel() {
    restoreOrigSizes();
  }
  
  
  public void run(GeomPanel gp) {
    Vector selPrims = gp.selection_vector;
    if ((selPrims == null) || (selPrims.size() == 0)) {
      return;
    }
    LabeledPrimitive lp = (LabeledPrimitive)selPrims.elementAt(0);
    shouldUpdate = false; // don't apply size changes while opening
    if (lp instanceof PrimPoint) {
      sizePanel.setValue(((PrimPoint)lp).getSize());
      newSize = ((PrimPoint)lp).getSize();
    }
    else {
      sizePanel.setDefaultValue();
      // When the first selected primitive is not a point, the default radius is used, even if
      // later selected items are points.
      newSize = PrefAgent.POINT_RADIUS;
    }
    setOrigSizeMap(gp);
    
    shouldUpdate = true; // set before displaying the dialog 
    super.run(gp);   // do this last
  }
  
  public void setOrigSizeMap(GeomPanel gp) {
    Vector selPrims = gp.selection_vector;
    // Cleared on each run so that points from an earlier selection are never restored.
    origSizeMap.clear(); 
    if ((selPrims == null) || (selPrims.size() == 0)) {
      return;
    }
    for (int i=0; i < selPrims.size(); i++) {
      LabeledPrimitive lp = (LabeledPrimitive)selPrims.elementAt( i );
      if (lp instanceof PrimPoint) {
        origSizeMap.put(lp, new Integer(((PrimPoint)lp).getSize())); 
      }
    }
  }
  
  /**
   * Leaves repainting to the caller. performOkay relies on this because setPointSizeForSelected
   * follows at once.
   */
  public void restoreOrigSizesNoUpdate() {
    Iterator it = origSizeMap.keySet().iterator();
    while (it.hasNext()) {
      PrimPoint pt = (PrimPoint)it.next(); 
      int origSize = ((Integer)origSizeMap.get(pt)).intValue();
      pt.setSize(origSize);
    }
  }
  
  public void restoreOrigSizes() {
    restoreOrigSizesNoUpdate();
    gp.canvas.updateSelf();
  }
  
  public void handlePointSizeChange(int value) {
    if (! shouldUpdate) {
      return;
    }
    // The value is stored before the selection check, so performOkay still sees it when nothing is
    // selected.
    newSize = value;
    Vector selPrims = gp.selection_vector;
    if ((selPrims == null) || (selPrims.size() == 0)) {
      return;
    }
    for (int i=0; i < selPrims.size(); i++) {
      LabeledPrimitive lp = (LabeledPrimitive)selPrims.elementAt( i );
      if (lp instanceof PrimPoint) {
        ((PrimPoint)lp).setSize(value); 
      }
    }
    gp.canvas.updateSelf();
  }
  
}
