package jclass;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.util.Vector;

/**
 * The <CODE>JCTabManager</CODE> class is a tabbed dialog manager
 *
 */

public class JCTabManager extends Panel {
	CardLayout cl=null;
	Panel tabArea=null;
	Panel centerArea=null;
	Vector tabs = new Vector();

	/**
	 * Shared by every instance. The plain font marks inactive tabs and the bold font marks the tab
	 * whose card is showing.
	 */
	public static Font buttonFont = new Font("Helvetica", Font.PLAIN, 12);
	public static Font buttonActiveFont = new Font("Helvetica", Font.BOLD, 12);


	/**
	  * Create a Tabbed Dialog using the specified orientation
	  * Possible orientations are:
	  * <UL><LI>Top
	  * <LI>Left
	  * <LI>Right
	  * <LI>Bottom
	  * </UL>
	  * <P>
	  * Example:
	  * <BLOCKQUOTE><PRE>
	  *       JCTabManager tabs = new JCTabManager("Top");
	  * </PRE></BLOCKQUOTE>
	  *
	  * @param orientation The orientation of the tab buttons.
	  * @see CardLayout
	  */

	public JCTabManager(String orientation) 
		{
		// Builds the tab and card panels, so tabArea and centerArea are set before any add call.
		setTabStyle(orientation);
		}

	/**
	  * Adjust the tabs styles. Possible styles are:
	  * <UL><LI>Top
	  * <LI>Left
	  * <LI>Right
	  * <LI>Bottom
	  * </UL>
	  * <P>
	  * Example:
	  * <BLOCKQUOTE><PRE>
	  *       // set the orientation of the tabs to be Left
	  *       tabs.setTabStyle("Left");
	  * </PRE></BLOCKQUOTE>
	  *
	  * @param ts The orientation of the tab buttons.
	  * @see CardLayout
	  */

	public void setTabStyle(String ts) {
		// Remove all of the components from this class.

		removeAll();

		// Null and any unrecognized style both end up with the Left arrangement.
		if ( ts == null ) {
			// Default to a Left Style
			ts = new String("Left");
			}
		// The order of the two add calls decides where the tabs sit. Adding the card area first
		// puts the tabs on the right or at the bottom.
		if ( ts.equals("Right") ) {
			setLayout ( new JCRowColLayout(1, 2));
			addCenterArea();
			addTabArea(false);
			}	
		else if ( ts.equals("Top")) {
			setLayout ( new JCRowColLayout(2, 1));
			addTabArea(true);
			addCenterArea();
			}
		else if ( ts.equals("Bottom")) {
			setLayout ( new JCRowColLayout(2, 1));
			addCenterArea();
			addTabArea(true);
			}
		else { // Else assume Left:
			setLayout ( new JCRowColLayout(1, 2));
			addTabArea(false);
			addCenterArea();
			}
		}

	/**
	 * vert is true for Top and Bottom, and false for Left and Right.
	 */
	private void addTabArea(boolean vert) {
		tabArea = new Panel();
		add(tabArea);
		if (vert)
			tabArea.setLayout(new JCRowColLayout(1,-1));
		else
			tabArea.setLayout(new JCRowColLayout(-1,1));
		}

	private void addCenterArea() {
		centerArea = new Panel();
		cl = new CardLayout();
		add(centerArea);
		centerArea.setLayout(cl);
		}

	/**
	  * Show the dialog associated with the button titled <VAR>name</VAR>.
	  *
	  * @param name The name of the tab button that is associated with your dialog.
	  */

	public void show(String name)
	{
		if (cl != null)
			cl.show(centerArea, name);
	}

	/**
		* Method: add(String name, Component comp)
<P>
		* Example:
		* <BLOCKQUOTE><PRE>
		* panel = new Panel();
		* panel.setLayout(new GridLayout(3,3));
		* test.add("ONE", panel);
		* </PRE></BLOCKQUOTE>
	  *	Use this method to add a button and a new dialog to the tab manager.  The <VAR>name</VAR>
	  *	is the label of the button that will be add to the tab area.  The <VAR>comp</VAR>
	  *	sub-class of a component is the most commonly added dialog type.
		*
		* @param name The name of the card to add to tabbed dialogs.
		* @param comp The component to be added to the tabbed dialogs. Generally
		*		a Panel type is used.
		* @see Container#add
		* @see Component
		* @return The component added to the container
		*/

	@Override
	public synchronized Component add(String name, Component comp) {
		// The card goes into centerArea, not into this panel, and that is the component returned.
		Component c = centerArea.add(name, comp);
		Button b = new Button(name);

		Button tabBtn;
    for (int i=0; i<tabs.size(); i++) {
			tabBtn = (Button) tabs.elementAt(i);
			tabBtn.setFont(buttonFont);
      }

		// The newest tab becomes the active one: only it is bold, and its card is shown.
		b.setFont(buttonActiveFont);
		tabs.addElement(b);
		tabArea.add(b);

		if (cl != null ) {
			cl.addLayoutComponent(name, comp);
			cl.show(centerArea, name);
			}
		return c;
		}

	/**
		*	Cause a card associated with <VAR>name</VAR> to be displayed. The
		*	button associated with the name is highlighted (i.e. its label is BOLD).
		*
		* @param name The name of the card in tabbed dialogs.
		*/

	public void showTab(String name) {
		Button b=null;
		String lbl;
    Button tabBtn;
    for (int i=0; i<tabs.size(); i++) {
			tabBtn = (Button) tabs.elementAt(i);
			tabBtn.setFont(buttonFont);
			lbl = tabBtn.getLabel();
			// With duplicate labels the last match wins. With no match every button ends plain and
			// the shown card stays.
			if ( lbl.equals(name) )
				b = tabBtn;
      }

		// if we found the button then highlight it and show it.
		if ( b != null ) {

			// make this button the bold one
			b.setFont(buttonActiveFont);

			// Display this card...
			cl.show(centerArea, b.getLabel());
			}
		}

	/**
		*	This method implements the user interface actions action for this class. The
		*	action ensures that only 1 button is boldfaced. The boldfaced button is activated.
		*
		* @param evt The event associated with this method.
		* @param arg The argument associated with this event.
		* @return True if this event was handled, false if not.
		* @see Component#action
		*/

	@Override
	public boolean action(Event evt, Object arg) {
		// If this is a button event
    if ( evt.target instanceof Button ) {
			// The label of the clicked button serves as the card name, because add gives both the
			// same string.
			Button b = (Button) evt.target;

			// set all of the buttons to their regular font
			
			Button tabBtn;
      for (int i=0; i<tabs.size(); i++) {
				tabBtn = (Button) tabs.elementAt(i);
				tabBtn.setFont(buttonFont);
        }

			// make this button the bold one
			b.setFont(buttonActiveFont);

			// display this card...
			cl.show(centerArea, b.getLabel());

			// handled
			return true;
      }
		// Non-button events return false so they are passed on.
		return false;
		}
	}
