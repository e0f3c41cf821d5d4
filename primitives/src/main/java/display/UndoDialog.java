/*
 * Shows the panel's undo history as a single-selection list, with the newest action at the top and
 * a start entry at the bottom, and lets the user jump to any level by selecting a row. run stores
 * the panel and calls setActionList, which rebuilds the list and selects the row for the current
 * undo index, before the inherited run continues. Selecting a row maps it back to an undo index,
 * moves the undo state there, and blink-selects that level's primitives on the canvas. A popup
 * trigger or the i key opens an UndoDialogPopupMenu listing those primitives.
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

/**
* <pre>
* Used for interacting with undo actions
*
* See Also: Dialog, Frame //
* </pre>
*/
public class UndoDialog extends OkayDialog implements Runnable, MouseListener {

	// Undo action list
	public JList    actionList;
	/**
	 * Holds one row per action plus a final start row, so its size is always the action count plus
	 * one.
	 */
	public DefaultListModel listModel = new DefaultListModel();


	public UndoDialog() {
		this((Frame) null);
	}
	
	/**
	* Constructor for an UndoDialog
	**/	
	public UndoDialog(Frame f) {
		super(f,DialogManager.getDialogString("UndoDialogTitle"), true);
        addMouseListener(this);
		addKeyListener(this);

		// Get center panel
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		
		JPanel actionPanel = new JPanel();
		actionPanel.setBorder(BorderFactory.createEtchedBorder());
		actionPanel.setLayout(new BorderLayout());

		actionList = new JList();
		actionList.addMouseListener(this);
		actionList.addKeyListener(this);
		actionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		actionList.setModel(listModel);
		actionList.setVisibleRowCount(10);
		actionList.setPrototypeCellValue(
			new String("                     "));

		actionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skipping while hidden means the selection set by setActionList before the dialog
				// shows does not move the undo state.
				if (e.getValueIsAdjusting() || !isVisible())
					return;
				// The list shows the newest action first
				int index = actionList.getSelectedIndex();
				// This inverts the row order; with 3 actions (model size 4), row 0 maps to undo
				// index 3 and the start row 3 maps to 0.
				int undoIndex = listModel.getSize()-index -1;
				if (undoIndex < 0) return;
				gp.undo.adjustActionUndoRedoToIndex(undoIndex);
				Vector prims = gp.undo.getPrimsAtCurrentUndoLevel();
				gp.canvas.blinkSelect(prims);
				gp.canvas.updateSelf();
			}
		});

		actionPanel.add(new JLabel(DialogManager.getDialogString("UndoDialogList")),
			BorderLayout.NORTH);
		actionPanel.add(new JScrollPane(actionList),
			BorderLayout.CENTER);

		centerPanel.add(actionPanel, BorderLayout.CENTER);

		// Add it now
		contentPane.add("Center", centerPanel);
		
	}

	public void actionPerformed(ActionEvent event) {

		String commandStr = event.getActionCommand();
		
		if (event.getSource() == okayButton) {
			setVisible(false);
		}
		else if (event.getSource() == cancelButton) {
			performClose(); 
		}
	}

	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();
		char keyChar = event.getKeyChar();

		switch (keyCode) {
		case KeyEvent.VK_ENTER:
			performOkay();
			setVisible(false);
			break;
		
		}
		if (keyChar == 'i') {
			showPopUpForPrims(0,0,gp.undo.getPrimsAtCurrentUndoLevel());	
		}
	}
	
	public void keyTyped(KeyEvent event) {
		
	}
	
	public void keyReleased(KeyEvent e) {}

	
	public void mousePressed(MouseEvent event) {
		
		int mouseX = event.getX();
		int mouseY = event.getY();
	
		// A meta-down press is counted as a right click, so platforms that report no popup trigger
		// still open the menu.
		if (event.isPopupTrigger() || event.isMetaDown()) {
			showPopUpForPrims(0,0,gp.undo.getPrimsAtCurrentUndoLevel());	
		} 
	}
	
	public void mouseReleased(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}


	/**
	* Fills the action list for the given panel, then runs the dialog.
	**/
	public void run(GeomPanel gp) {
		// With no panel the dialog is never filled or run, because setActionList reads gp.undo.
		if (gp==null) return;
		this.gp = gp; 
		setActionList();
		super.run(gp);
	}


	/**
	* Free dialog components & refs
	**/
	public void freeComponents() {
	}

	/**
	* Free references to Geom and GeomFrame, and dialog components.
	**/
	public void freeGeomFrameRefs() {
		super.freeGeomFrameRefs();
		freeComponents();
	}

    public void setActionList() {
        // The model is cleared first because the same dialog can be run again on a changed
        // history.
        listModel.removeAllElements();
		Vector actions = gp.undo.getActionVector();
		for (int i = actions.size()-1; i >=0; i--) {
			listModel.addElement(gp.undo.getUndoString(i+1));
		}
		listModel.addElement(DialogManager.getDialogString("UndoStart"));
		// This is the inverse of the mapping in the selection listener; with 3 actions and undo
		// index 1, row 2 is selected.
		int selectIndex = actions.size() - gp.undo.undoIndex;
		actionList.setSelectedIndex(selectIndex);
	    actionList.ensureIndexIsVisible(selectIndex);
	}
	
	public void showPopUpForPrims(int x, int y, Vector prims) {
		// The popup clones the vector, so a null vector must stop here.
		if (prims == null) return;
		UndoDialogPopupMenu popup = new UndoDialogPopupMenu(this,x,y,prims);
		popup.show(x,y);
	}
}
