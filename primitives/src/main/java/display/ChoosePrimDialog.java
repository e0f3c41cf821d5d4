/*
 * Modal dialog for picking one primitive from a Vector of LabeledPrimitives. run fills the list
 * with each primitive's name and label, preselects the first and shows the dialog. While the
 * dialog is visible, selection changes update selPrim, which callers read through getSelPrim. Okay
 * or Enter only hides the dialog and keeps the choice; Cancel sets selPrim to null before closing.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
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

import primitives.LabeledPrimitive;

public class ChoosePrimDialog extends OkayDialog implements Runnable, MouseListener {

    public JList primList;
    public DefaultListModel listModel = new DefaultListModel();
    public Vector prims = null;
    private LabeledPrimitive selPrim = null;
    
    public ChoosePrimDialog() { this(null); }

    public ChoosePrimDialog(Frame f) {
	super(f, DialogManager.getDialogString("ChoosePrimDialogTitle"), true);
	
	addMouseListener(this);
	addKeyListener(this);
	
	JPanel centerPanel =new JPanel();
	centerPanel.setLayout(new BorderLayout());
	JPanel primPanel = new JPanel();
	primPanel.setBorder(BorderFactory.createEtchedBorder());
	primPanel.setLayout(new BorderLayout());
	primList = new JList();
	primList.addMouseListener(this);
	primList.addKeyListener(this);
	primList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	primList.setModel(listModel);
	primList.setVisibleRowCount(10);
	primList.setPrototypeCellValue(new String("                     "));
	primList.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    // Adjusting events and events while hidden are skipped, so the selection setPrimList
		    // makes before the dialog shows does not come through here. A cleared selection (index
		    // -1) maps to the first entry.
		    if (!e.getValueIsAdjusting() && ChoosePrimDialog.this.isVisible()) { // need last sel only
			int index = primList.getSelectedIndex();
			// no selection: fall back to the first entry
			if (index < 0) index = 0;
			setSelectPrim(index);
		    }
		}
	    });
	primPanel.add(new JLabel(DialogManager.getDialogString("ChoosePrimDialogList")), "North");
	primPanel.add(new JScrollPane(primList), "Center");
	centerPanel.add(primPanel, "Center");
	contentPane.add("Center", centerPanel);
    }
    
    public void actionPerformed(ActionEvent event) {
	String comStr = event.getActionCommand();
	// Unlike Cancel, Okay leaves selPrim as it is and only hides the dialog.
	if (event.getSource() == okayButton) {
	    setVisible(false);
	} else if (event.getSource() == cancelButton) {
	    selPrim = null;
	    performClose();
	}
    }
    
    public void keyPressed(KeyEvent event) {
	int keyCode = event.getKeyCode();
	char keyChar = event.getKeyChar();
	switch(keyCode) {
	// Enter behaves like Okay: the dialog hides and the current selPrim becomes the result.
	case KeyEvent.VK_ENTER:
	    setVisible(false);
	    break;
	default:
	    break;
	}
    }
    
    public void keyTyped(KeyEvent event) {}
    public void keyReleased(KeyEvent event) {}
    
    public void mousePressed(MouseEvent event) {
	int x = event.getX();
	int y = event.getY();
    }
    
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseClicked(MouseEvent e) {}
    
    public void run(GeomPanel gp, Object data) {	
	// Nothing is shown when the panel is null, the data is not a Vector or the Vector is empty. In
	// those cases selPrim keeps its previous value.
	if (gp == null)
	    return;
	
	if ( (data != null) && (data instanceof Vector)) {
	    prims = (Vector)data;
	    if (prims.size() == 0)
		return;
	}
	else {
	    // if not a vector, return.
	    return;
	}
	
	this.gp = gp;
	
	setPrimList();
	
	super.run(gp);
    }
    
    public void freeComponents() {
    }
    
    public void freeGeomFrameRefs() {
	super.freeGeomFrameRefs();
	freeComponents();
    }
    
    
    public void setPrimList() {
	listModel.removeAllElements();
	
	for (int i=0; i<prims.size(); i++) {
	    LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i);
	    listModel.addElement(lp.name() + " " + lp.getLabelString());
	}
	
	// run has already rejected an empty Vector, so index 0 exists. selPrim is set directly because
	// the listener ignores selections made while the dialog is hidden.
	primList.setSelectedIndex(0);
	primList.ensureIndexIsVisible(0);
	selPrim = (LabeledPrimitive)prims.elementAt(0);
    }


    public void setSelectPrim(int index) {
	// Indexes past the end wrap to the first primitive; with 3 primitives, index 5 yields element
	// 0.
	if (index >= prims.size())
	    index = 0;
	
	selPrim = (LabeledPrimitive)prims.elementAt(index);
    } 

    public LabeledPrimitive getSelPrim() { return selPrim; }
    
}
