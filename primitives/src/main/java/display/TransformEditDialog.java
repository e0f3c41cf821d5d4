/*
 * Lists every editable transform of a GeomPanel, each as its name plus a type tag, and hands the
 * chosen one to the panel's TransformMaster for editing. run stores the panel and calls
 * setTransforms, which fills the transforms vector and the list model in one loop, so a row index
 * is also an index into transforms. Okay or Enter with a row selected hides this dialog, calls
 * editTransform, which opens the dialog for that transform's type, and then performOkay; with
 * nothing selected both do nothing.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import primitives.PrimAffineTransform;
import primitives.PrimMoebiusTransform;
import primitives.PrimTransform;

/**
 * Drives a dialog that shows the list of editable
 * transforms in a GeomPanel.
 */
public class TransformEditDialog extends OkayDialog implements Runnable {

    public JList                 transformList;

    public DefaultListModel      listModel = new DefaultListModel();

    /**
     * Parallel to listModel: entry i is the transform shown in row i. setTransforms replaces it
     * with the vector returned by getEditablePrimTransforms.
     */
    public Vector                transforms = new Vector();

    /**
     * Constructor for parent panel
     */
    public TransformEditDialog() {
        this((Frame) null);
    }


    public TransformEditDialog(Frame f) {

        super(f, DialogManager.getDialogString("TransformIterateTitle"), true);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());

        JPanel listPanel = new JPanel();
        listPanel.setBorder(BorderFactory.createEtchedBorder());
        listPanel.setLayout(new BorderLayout());

        transformList = new JList();
        transformList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        transformList.setModel(listModel);
        transformList.setVisibleRowCount(10);
        transformList.setPrototypeCellValue(new String("              "));

        transformList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting())
                    return;

                int index = transformList.getSelectedIndex();
                if (index < 0) return; // nothing selected

            }
        });

        listPanel.add(new JLabel(DialogManager.getDialogString("TransformEditList")), 
                    BorderLayout.NORTH);

        listPanel.add(new JScrollPane(transformList), BorderLayout.CENTER);
        
        centerPanel.add(listPanel, BorderLayout.CENTER);

        contentPane.add("Center", centerPanel);

    }


    /**
     * Reacts to the Okay button.
     */
    public void actionPerformed(ActionEvent event) {

        String arg = event.getActionCommand();
        if (event.getSource() == okayButton) {
            int index = transformList.getSelectedIndex();
            if (index < 0) return; // must select something

            // Hidden before editTransform, which runs another dialog for the chosen transform and
            // then refreshes the canvas.
            setVisible(false); 
            // edit the transform, then perform okay on this dialog
            gp.transformMaster.editTransform((PrimTransform) 
            	transforms.elementAt(index));
            performOkay();
            
        } else if (event.getSource() == cancelButton) {
            // Cancel closes without editing anything.
            performClose();
        }

    }

    // React to the return key
    public void keyPressed(KeyEvent event) {
        int key = event.getKeyCode();
        char c = event.getKeyChar();
        switch (key) {
            case KeyEvent.VK_ENTER:

                // Same steps as the Okay button, so Enter behaves like pressing Okay.
                int index = transformList.getSelectedIndex();
                if (index < 0) return; // must select something

                setVisible(false); 
                // edit the transform, then perform okay on this dialog
                gp.transformMaster.editTransform((PrimTransform) 
                	transforms.elementAt(index));
                performOkay();
                
                break;
            default:
                break;
        }
    }

    /**
     * Initialize the dialog box for this panel.
     */
    public void run(GeomPanel gp) {
        // A null panel is ignored and the dialog stays hidden; the list is rebuilt on every run so
        // it reflects transforms added or removed since the last one.
        if (gp == null) return;
        this.gp = gp;
        setTransforms();
        
        super.run(gp);	// call inherited run method
    }

    public void freeComponents() {
        // Clears whatever vector transforms holds; after setTransforms that is the vector built by
        // getEditablePrimTransforms, not the panel's table itself.
        if (transforms != null) {
            transforms.removeAllElements();
        }
    }

    // Destroys all references to geom frame (used to remove garbage)
    public void freeGeomFrameRefs() {
        super.freeGeomFrameRefs();
        freeComponents();
    }

    // Gather all editable transform in this canvas.
    // List them with the type of transform they are
    public void setTransforms() {

        // Reassigned on every pass of the loop, so its initial value is never shown.
        String typeStr = "";

        // Clearing the old vector only empties the previous list before it is replaced; the model
        // is cleared so rows are not appended to the last run's.
        transforms.removeAllElements();
        listModel.removeAllElements();

        transforms = gp.transformMaster.getEditablePrimTransforms();
        for (int i = 0; i < transforms.size(); i++) {
            PrimTransform pt = (PrimTransform) transforms.elementAt(i);
            // getEditablePrimTransforms only returns affine, Moebius and compound transforms, so
            // the last branch covers compound ones. For example, an affine transform whose name
            // string is T1 appears as "T1 (affine)". Row order follows the table's key
            // enumeration.
            if (pt instanceof PrimAffineTransform) {
                typeStr = " (affine)";
            } else if (pt instanceof PrimMoebiusTransform) {
                typeStr = " (moebius)";
            } else {
                typeStr = " (compound)";
            }

            String nameStr = pt.getTransformNameString();
            listModel.addElement(nameStr + typeStr);
        }

    }


}
