package display;

import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import primitives.LabeledPrimitive;

/**
* <pre>
* This class displays a popup menu listing the primitives of an undo level.
</pre>
**/

public class UndoDialogPopupMenu extends JPopupMenu {
	
	// Instance Vars
	public UndoDialog ud;
	public int x,y;
	
	public Vector prims = null;
	public LabeledPrimitive lp = null;
	
//===================================================================
// Methods
//===================================================================


	/**
	* Constructor for an UndoDialogPopupMenu
	**/
	public UndoDialogPopupMenu(UndoDialog ud,
	                       int x,
						   int y,
						   Vector prims) {	
		super();
		this.ud = ud;
		this.x = x;
		this.y = y;
		// A shallow copy, so later changes to the caller's vector do not alter the listed items;
		// prims must not be null.
		this.prims = (Vector)prims.clone();
		
		JMenuItem title = new JMenuItem(MenuManager.getMenuTitle("UndoDialogPopupTitle"));
		add(title);
		addSeparator();
		
		addItems();

	}

	/**
	* Show the popup menu
	**/
	public void show(int x, int y) {
		// x and y are in the owning dialog's coordinates.
		show(ud,x,y);
	}
	

	public void addItems() {
		for (int i = 0; i < prims.size(); i++) {
			// Every element must be a LabeledPrimitive, otherwise the cast fails.
			LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i);
			String str = MenuManager.getMenuTitle("UndoDialogPopupID") +
			             lp.getPrimID() + ": " +
			             lp.toBaseString();
			add(new JMenuItem(str));
		}
	}

	
}
