/*
 * Applies a compound transform, chosen from the panel's primitives, a user-given number of times.
 * run lists the compound transforms and clears the count. Okay validates the count and selection,
 * relabels itself as a stop button and calls the IterateManager's startFiring; a second press
 * interrupts and restores the label. iterate pauses construction checking, runs either the step
 * loop, which ends early once stopIterating is set, or a single flat call, then restores the
 * button and restarts checking through resetSelf. Cancel and close both interrupt and reset before
 * closing.
 */
package display;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jclass.JCRowColLayout;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;
import primitives.PrimCompoundTransform;
import primitives.PrimTransform;

//* TransformIterateDialog
//*
//* Drives a dialog that allows the user to run an IFS transform
//* to generate various objects that are then stored in the prim
//* list for the entire geometry panel.

public class TransformIterateDialog extends OkayDialog {


  public JTextField            numField = new JTextField(5);

  public JList                 transformList;

  public JRadioButton          flatPointsButton;

  public DefaultListModel      transformModel = new DefaultListModel();

  /**
   * Parallel to transformModel: entry i is the transform shown in row i, which the selection
   * listener relies on.
   */
  public Vector                currentTransforms = new Vector();

  /**
   * Null until a row is picked; Okay refuses to start while it is null.
   */
  public PrimCompoundTransform iteratedTransform = null;

  public IterateManager        mgr;

  public boolean               hasValidInt = false;
  /**
   * Mirrors the radio button; when true, iterate takes the flat path.
   */
  public boolean               useFlatPoints = false;

  /**
   * Volatile so a true written by interruptIteration on one thread is seen by the iterateNormal
   * loop if that loop runs on another.
   */
  public volatile boolean      stopIterating = false;

  /**
   * Static, so the start-or-stop state of the Okay button is shared by every instance of this
   * dialog; true means the next press starts an iteration.
   */
  public static boolean        isOkayLabel = true;

  // number of times to iterate the transform
  public int                      numIterates = 0;
  public int                      iterateCount = 0;

  /**
   * Steps done since the last canvas refresh in iterateNormal.
   */
  public int                      numSoFar = 0;

  /**
   * Constructor for parent panel
   */
  public TransformIterateDialog() {
      this((Frame) null);
  }

  /**
   * Constructor for parent frame
   */
  public TransformIterateDialog(Frame f) {

    super(f, DialogManager.getDialogString("TransformIterateTitle"), true);

    mgr = new IterateManager(this);
    JPanel centerPanel = new JPanel();

    transformList = new JList();
    transformList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    transformList.setModel(transformModel);
    transformList.setVisibleRowCount(10);
    transformList.addListSelectionListener(new ListSelectionListener() {
       public void valueChanged(ListSelectionEvent e) {
         if (e.getValueIsAdjusting())
            return;
         int index = transformList.getSelectedIndex();

         if (index < 0) return; // can happen if nothing is selected.

         // The row index is valid for currentTransforms because setcurrentTransformVector adds to
         // both lists together. Clearing the selection keeps the previous transform.
         iteratedTransform = (PrimCompoundTransform)
             currentTransforms.elementAt(index);
       }
    });

    JLabel label1 = new JLabel(DialogManager.getDialogString("TransformIterateCmpd"));
    JScrollPane jScrollPane1 = new JScrollPane();

    jScrollPane1.setViewportView(transformList);

    JPanel iterateNumPanel = new JPanel();
    iterateNumPanel.setLayout(new JCRowColLayout(1,2));
    iterateNumPanel.add(new JLabel(DialogManager.getDialogString("TransformIterateNum")));
    iterateNumPanel.add(numField);

    flatPointsButton = 
        new JRadioButton(DialogManager.getDialogString("TransformIterateCheckFlat"), false);
    flatPointsButton.addActionListener(
      new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            useFlatPoints = flatPointsButton.isSelected();
         }
      }
    );
    flatPointsButton.setFont(DialogManager.getFont("DialogFont"));

    GroupLayout layout = new GroupLayout(centerPanel);
    centerPanel.setLayout(layout);

    // Each row has fixed 14-pixel margins and lets the label, list and radio button stretch;
    // vertically the list, preferred at 161, takes the extra height.
    layout.setHorizontalGroup(
           layout.createParallelGroup(GroupLayout.LEADING)
           .add(layout.createSequentialGroup()
              .add(14, 14, 14)
              .add(label1, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
              .add(14, 14, 14))
           .add(GroupLayout.TRAILING, layout.createSequentialGroup()
              .add(14, 14, 14)
              .add(iterateNumPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
              .add(14, 14, 14))
           .add(layout.createSequentialGroup()
             .addContainerGap()
             .add(layout.createParallelGroup(GroupLayout.LEADING)
             .add(GroupLayout.LEADING, layout.createSequentialGroup()
                 .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                 .add(14, 14, 14))))
           .add(layout.createSequentialGroup()
              .add(14, 14, 14)
              .add(flatPointsButton, GroupLayout.DEFAULT_SIZE, 70, Short.MAX_VALUE)
              .add(14, 14, 14))
    );
    
    layout.setVerticalGroup(
               layout.createParallelGroup(GroupLayout.LEADING)
               .add(layout.createSequentialGroup()
                 .addContainerGap()
                 .add(layout.createParallelGroup(GroupLayout.BASELINE)
                 .add(label1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                 .addPreferredGap(LayoutStyle.RELATED)
                 .add(layout.createParallelGroup(GroupLayout.LEADING)
                 .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE))
                 .add(17, 17, 17)
                 .add(iterateNumPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
                 .add(5, 5, 5)
                 .add(flatPointsButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE)
                 .addPreferredGap(LayoutStyle.RELATED))
    );

    // Select the number field's text on focus and focus it first
    setSelectOnFocus(numField);
    setInitialFocusComponent(numField);

    contentPane.add("Center", centerPanel);

  }


  /**
   * Reacts to the Okay button.
   */
  public void actionPerformed(ActionEvent event) {

    String arg = event.getActionCommand();
    if (event.getSource() == okayButton) {

      // A bad count is reported before a missing transform, and either error leaves the button
      // label unchanged.
      if (!checkInt()) {
          showError(DialogManager.getErrorString("PosInt"));
          return;
      }

      if (iteratedTransform == null) {
          showError(DialogManager.getErrorString("TransfSelect"));
          return;
      }

      // A press while the label reads Stop takes the else branch: it asks the manager to interrupt
      // and restores the Okay label.
      if (isOkayLabel) {
          isOkayLabel = false;

          hasValidInt = true;

          // change the label
          okayButton.setText(DialogManager.getDialogString("TransformIterateStop"));
          stopIterating = false;

          // start the iteration through the iterate manager
          mgr.startFiring();
      } else {
          mgr.interruptIteration();
          resetSelf();
      }

    } else if (event.getSource() == cancelButton) {

      // clear out the input field
      numField.setText("");
      // The running iteration is interrupted and the button reset before the dialog is hidden.
      mgr.interruptIteration();
      performCancel();
      hasValidInt = false;
      resetSelf();
      setVisible(false);

    } else {
      hasValidInt = false;
    }

  }

  // React to the return key
  public void keyPressed(KeyEvent event) {
    int key = event.getKeyCode();
    char c = event.getKeyChar();    
    switch (key) {
        case KeyEvent.VK_ENTER:
            // Enter validates only the count, then calls performOkay and hides; it neither checks
            // the selection nor starts the manager as the Okay button does.
            if (!checkInt()) {
                showError(DialogManager.getErrorString("PosInt"));
                return;
            }
            performOkay();
            hasValidInt = true;
            setVisible(false);
            break;
        default:
            break;            
    }
  }

  /**
   * Closing the window also interrupts iteration and restores the button label before the
   * inherited close.
   */
  public void performClose() {
      mgr.interruptIteration();
      resetSelf();
      super.performClose();
  }


  /**
   * Initialize the dialog box for this panel.
   */
  public void run(GeomPanel gp) {
    if (gp == null) return;

    this.gp = gp;

    // Rebuilds the list from the current primitives and clears the count field, so a count from an
    // earlier run is not reused.
    setcurrentTransformVector();

    numField.setText("");

    hasValidInt = false;

    super.run(gp);	// call inherited run method
  }

  public void interruptIteration() {
    stopIterating = true;
  }




  /**
   * Both lists are cleared, then the canvas primitives are scanned in order, keeping non-null
   * compound transforms; one for which inCurrentTransforms reports a match in currentTransforms is
   * skipped, so the list holds no repeats.
   */
  public void setcurrentTransformVector() {

    transformModel.removeAllElements();
    currentTransforms.removeAllElements();

    for (int i = 0; i < gp.canvas.prim_vector.size(); i++) {
       LabeledPrimitive lp = (LabeledPrimitive) gp.canvas.prim_vector.elementAt(i);
       if (lp != null && lp instanceof PrimCompoundTransform && 
           !(CompoundTransformDialog.inCurrentTransforms((PrimTransform) lp, currentTransforms))) {
           currentTransforms.addElement(lp);
           transformModel.addElement(lp.userFriendlyString());
       }
    }

  }

  // Ensures that number given as an iterate value is proper.
  // The following situations are illegal:
  //                     1)non-numeric values
  //                     2)empty strings
  //                     3)negative numbers
  public boolean  checkInt() {
      boolean ans = false;

      String numStr = numField.getText();

      // A minus sign anywhere rejects the text before parsing. "12" sets numIterates to 12 and
      // returns true; "1.5" or a value beyond int range throws NumberFormatException, leaving
      // numIterates 0 and returning false; "0" passes, and the loop then runs zero steps.
      if (numStr.equals("") || numStr.indexOf ("-") > -1 ) {
          return false;
      }

      try {
          numIterates = Integer.parseInt(numStr);
          ans = true;
      } catch (NumberFormatException nfe) {
          numIterates = 0;
      }

      return ans;
  }

  // restores the okay button label and resumes construction checking
  public void resetSelf() {
      isOkayLabel = true;
      okayButton.setText(DialogManager.getDialogString("OkayButtonLabel"));
      // Pairs with stopConstructionChecking at the start of iterate; resetSelf also runs on stop,
      // cancel and close.
      gp.restartConstructionChecking();
  }

  /**
   * Also drops the manager, unlike freeGeomFrameRefs below.
   */
  public void freeComponents() {
    mgr = null;
    currentTransforms.removeAllElements();
    iteratedTransform = null;
  }

  // Destroys all references to geom frame (used to remove garbage)
  public void freeGeomFrameRefs() {
    super.freeGeomFrameRefs();
    currentTransforms.removeAllElements();
    iteratedTransform = null;
  }


  /**
   * Iterates the transform.
   */
  public void iterate() {
     // Construction checking stays paused for the whole run and is restarted by resetSelf at the
     // end.
     gp.stopConstructionChecking();

     stopIterating = false;
     numSoFar = 0;

     if (useFlatPoints) {
       iterateFlat(numIterates);
     } else {
       iterateNormal(numIterates);
     }

     // Cleared after either path, leaving the flag false for the next run.
     stopIterating = false;
     // reset buttons
     resetSelf();
  }


  public void iterateNormal(int iterLevel) {
   // Counts iterLevel down to zero, checking stopIterating before each step. With numSoFar
   // starting at 0, the canvas and recorder are refreshed after the 501st step, the counter
   // returns to 0, and this repeats every further 501 steps.
   for (; iterLevel > 0 && !stopIterating; iterLevel--) {
   ConstructManager.doEditableTransform(gp, iteratedTransform);

   numSoFar++;

   if (numSoFar > 500) {
       numSoFar = 0;
       gp.updateCanvasAndRecorder();       
   }

   }
  }

  public void iterateFlat(int iterNum) {
    // The whole count goes to ConstructManager in one call, so neither stopIterating nor the
    // periodic refresh in iterateNormal applies on this path.
    ConstructManager.doFlatCompoundTransform(gp, iteratedTransform, iterNum);
  }

}
