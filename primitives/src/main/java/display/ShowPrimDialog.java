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

/**
 * Dialog that lists the hidden primitives and lets the user choose which of
 * them to show.
 */
public class ShowPrimDialog extends OkayDialog implements MouseListener, Runnable
{

	// variables
	public JList hiddenPrimList;
	public DefaultListModel listModel = new DefaultListModel();
	public Vector hiddenPrims;
	public Vector primsToShow = new Vector();
	public LabeledPrimitive primToShow = null;
	public boolean hasValidPrim = false;
	private boolean selectionHit = false;

	/**
	 * The constructor
	 */
	public ShowPrimDialog()
	{
		this(null);
	}

	// constructor(s)
	public ShowPrimDialog(Frame f)
	{

		// these must be set first
		super(f, DialogManager.getDialogString( "ShowPrimTitle"), true);

		// build the hidden list panel
		JPanel centerPanel = new JPanel(); // used for center section
		centerPanel.setLayout(new BorderLayout());

		JPanel hiddenPanel = new JPanel();
		hiddenPanel.setBorder(BorderFactory.createEtchedBorder());
		hiddenPanel.setLayout(new BorderLayout());

		hiddenPrimList = new JList();
		hiddenPrimList.addMouseListener(this);
		hiddenPrimList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hiddenPrimList.setModel(listModel);
		hiddenPrimList.setVisibleRowCount(10);
		hiddenPrimList.setPrototypeCellValue(new String("              "));
		hiddenPrimList.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (e.getValueIsAdjusting()) return;
					selectionHit = true;
					handleListHit();
				}
			});
		hiddenPanel.add(new JLabel(DialogManager.getDialogString( "ShowPrimHiddenList")), "North");
		hiddenPanel.add(new JScrollPane(hiddenPrimList), "Center");

		centerPanel.add(hiddenPanel, "Center"); // add to list
		contentPane.add("Center", centerPanel);
	}

	/**
	 * Handles the list hits by selecting the primitive for the user
	 */
	public void handleListHit()
	{

		// check the index
		int index = hiddenPrimList.getSelectedIndex();
		if (index < 0) return;

		// get the prim to make visible
		LabeledPrimitive primToShow = (LabeledPrimitive)hiddenPrims
				.elementAt(index);

		// check if a prim needs to be added or removed from the show list
		if (primToShow.isVisible() == false)
		{
			primToShow.setVisible(true);
			primsToShow.addElement(primToShow);
		}
		else
		{
			primToShow.setVisible(false);
			if (primsToShow.contains(primToShow)) primsToShow
					.removeElement(primToShow);
		}

		// update the canvas
		gp.canvas.updateSelf();

	}

	// event handlers
	public void actionPerformed(ActionEvent event)
	{

		event.getActionCommand(); // find event
		if (event.getSource() == okayButton)
		{
			if (primsToShow.size() > 0)
			{
				gp.showPrimsInVector(primsToShow);
				setVisible(false);
			}
		}
		else

		if (event.getSource() == cancelButton)
		{
			performClose();
		}
	}

	public void performOkay()
	{
		if (primsToShow.size() > 0) gp.showPrimsInVector(primsToShow);
	}

	/** Cancel hides again the objects shown as a preview. */
	public void performCancel()
	{
		for (int i = 0; i < primsToShow.size(); i++)
			((LabeledPrimitive)primsToShow.elementAt(i)).setVisible(false);
		gp.canvas.updateSelf();
	}

	public void keyPressed(KeyEvent event)
	{
		int keyCode = event.getKeyCode(); // find key event
		char keyChar = event.getKeyChar();

		switch (keyCode)
		{
		case KeyEvent.VK_ENTER: // look for ENTER
		{
			performOkay(); // perform the okay
			setVisible(false); // and get outta here
			break;
		}
		} // end of switch
	}

	//
	// MouseListener methods
	//

	public void mouseClicked(MouseEvent event)
	{
		if (!selectionHit) handleListHit();
		selectionHit = false;
	}

	public void mousePressed(MouseEvent event)
	{
		selectionHit = false;
	}

	public void mouseReleased(MouseEvent event)
	{
	}

	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}

	/**
	 * Overriding parent version to populate the components
	 * 
	 * @param gp
	 *            GeomPanel the parent
	 */
	public void run(GeomPanel gp)
	{

		// check for null
		if (gp == null) return;

		// now set the gp
		this.gp = gp;

		// populate the components
		setHiddenPrims();

		// call parent method
		super.run(gp);

	}

	/**
	 * Clears all the components
	 */
	public void freeComponents()
	{

		// clear out the prims
		if (hiddenPrims != null) hiddenPrims.removeAllElements();
		if (primsToShow != null) primsToShow.removeAllElements();

	}

	/**
	 * Overriding the parent method to call the free components
	 */
	public void freeGeomFrameRefs()
	{
		super.freeGeomFrameRefs();
		freeComponents();
	}

	/**
	 * Sets the hidden prims for the list
	 */
	public void setHiddenPrims()
	{
		// clear the old prims
		primsToShow.removeAllElements();
		listModel.removeAllElements();

		// get and set the hidden prims
		hiddenPrims = gp.getHiddenPrims();

		// now add the hidden prims to the list model
		for (int i = 0; i < hiddenPrims.size(); i++)
		{
			LabeledPrimitive lp = (LabeledPrimitive)hiddenPrims.elementAt(i);
			listModel.addElement(lp.userFriendlyString());
		} // end for

	} // end method
}
