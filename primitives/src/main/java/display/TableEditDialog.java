/*
 * Lets the user pick one of a TableBox's labels from a list and replace it with text typed into
 * the field. run(gp, tb) stores the table box, empties the field and fills the list from tb.labels
 * before showing the dialog. Selecting a row records its index in curIndex and the matching entry
 * of tb.measures in measure. editLabel, reached from Enter or Okay, writes the text through
 * tb.setLabelAt, rebuilds the list and redraws the canvas; it does nothing until a row with a
 * non-null measure has been selected.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jclass.JCRowColLayout;

import measure.PrimMeasure;

import primitives.TableBox;

//* TableEditDialog
//*
//* Drives a dialog that allows the user to modify the labels
//* associated with a TableBox.

public class TableEditDialog extends OkayDialog implements Runnable {


    public JList                 measureList;

    public JTextField            inputField = new JTextField(20);

    public DefaultListModel      listModel = new DefaultListModel();

    /**
     * Set by run and cleared by freeComponents; the selection listener and populateList
     * dereference it, so they only work after run has stored a table box.
     */
    public TableBox              tb = null;
    public PrimMeasure           measure = null;
    /**
     * Index of the last selected row, used as the label position in editLabel; it keeps its old
     * value when the selection is cleared.
     */
    public int                   curIndex = 0;


    /**
     * Constructor for parent panel
     */
    public TableEditDialog() {
        this((Frame) null);
    }

    /**
     * Constructor for parent frame
     */
    public TableEditDialog(Frame f) {

        super(f, DialogManager.getDialogString("TableEditTitle"), true);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());

        JPanel measurePanel = new JPanel();
        measurePanel.setBorder(BorderFactory.createEtchedBorder());
        measurePanel.setLayout(new BorderLayout());

        measureList = new JList();
        measureList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        measureList.setModel(listModel);
        measureList.setVisibleRowCount(10);
        measureList.setPrototypeCellValue(new String("              "));

        measureList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a selection is still being dragged, so
                // only the final row is handled.
                if (e.getValueIsAdjusting())
                    return;

                int index = measureList.getSelectedIndex();
                if (index < 0) return; // nothing selected

                curIndex = index;

                // The row index comes from tb.labels but is used directly on tb.measures, so the
                // two vectors are taken to be in the same order; a null entry clears measure and
                // so disables editing.
                PrimMeasure m = 
                    (PrimMeasure) tb.measures.elementAt(index);

                if (m == null) {
                    measure = null;
                    return;
                }
                measure = m;

            }
        });

        measurePanel.add(new JLabel(DialogManager.getDialogString("TableEditList")),
                BorderLayout.NORTH);

        measurePanel.add(new JScrollPane(measureList), BorderLayout.CENTER);
        
        JPanel inputPanel = new JPanel();
        inputPanel.setBorder(BorderFactory.createEtchedBorder());
        inputPanel.setLayout(new JCRowColLayout(1,2));
        inputPanel.add(new JLabel(DialogManager.getDialogString("TableEditInput")));
        inputPanel.add(inputField);
        inputField.addKeyListener(this);
        measurePanel.add(inputPanel, BorderLayout.SOUTH);

        
        centerPanel.add(measurePanel, BorderLayout.CENTER);

        contentPane.add("Center", centerPanel);

    }


    /**
     * Reacts to the Okay button.
     */
    public void actionPerformed(ActionEvent event) {

        String arg = event.getActionCommand();
        // Okay applies any pending label and then hides; with no row chosen it just hides. Cancel
        // goes through performClose instead.
        if (event.getSource() == okayButton) {
            if (measure != null) {
                editLabel();
            }
            setVisible(false); 
        } else if (event.getSource() == cancelButton) {
            performClose();
        }

    }

    // React to the return key
    public void keyPressed(KeyEvent event) {
        int key = event.getKeyCode();
        char c = event.getKeyChar();
        switch (key) {
            case KeyEvent.VK_ENTER:
                // Enter applies the label but, unlike Okay, leaves the dialog open.
                if (measure != null) {
                    editLabel();
                }
                break;
            default:
                break;
        }
    }


    // set the label from the input and refresh the list and canvas
    public void editLabel() {
        if (measure == null) return;

        String s = inputField.getText();
        // Empty text is ignored, so a blank field never wipes a label; the list is rebuilt after
        // setLabelAt so it shows the new text.
        if (s != null && !s.equals("")) {
            tb.setLabelAt(s, curIndex);
            populateList();

            gp.canvas.updateSelf();
        }
    }

    /**
     * Initialize the dialog box for this panel.
     */
    
    public void run(GeomPanel gp, Object data) {
        // Only a TableBox payload opens the label editor; null or any other data falls back to the
        // inherited run(gp).
        if (data != null && data instanceof TableBox)
            run(gp, (TableBox) data);
        else run(gp);

    }

    public void run(GeomPanel gp, TableBox tb) {
        // A table box with no panel is refused and the dialog is not shown. The gp field comes
        // from tb.gp, while super.run receives the gp argument.
        if (tb.gp == null) return;
        this.tb = tb;
        this.gp = tb.gp;
        inputField.setText("");

        populateList();
        
        super.run(gp);	// call inherited run method
    }

    public void populateList() {

        listModel.removeAllElements();

        for (int i = 0; i < tb.labels.size(); i++) {
            String label = (String)(tb.labels.elementAt(i));
            listModel.addElement(label);
        }

    }


    public void freeComponents() {
        tb = null;
        measure = null;
    }
    
    // Destroys all references to geom frame (used to remove garbage)
    public void freeGeomFrameRefs() {
        // Also drops tb and measure, so the dialog holds no table box after the panel is released.
        super.freeGeomFrameRefs();
        freeComponents();
    }

}
