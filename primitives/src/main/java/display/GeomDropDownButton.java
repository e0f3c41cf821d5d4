package display;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * A tool bar button that drops down a menu of mutually exclusive choices
 * (the marks drawn over text in the TextBoxStyleToolBar: overline,
 * arrows, arc).  At most one choice is selected; choosing the selected
 * one again clears it.  The button shows the icon of the selected choice
 * (of the first one when none is selected) and tells the tool bar when
 * the choice changes.
 */
public class GeomDropDownButton extends JButton {

	private TextBoxStyleToolBar toolBar;
	private JPopupMenu menu = new JPopupMenu();
	/** the menu items, in the order they were added */
	private Vector items = new Vector();

	public GeomDropDownButton(TextBoxStyleToolBar toolBar) {
		super();
		this.toolBar = toolBar;
		setFocusable(false);
		setMargin(new Insets(1, 1, 1, 1));
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The menu opens just below the button.
				menu.show(GeomDropDownButton.this, 0, getHeight());
			}
		});
	}

	/**
	 * Adds a choice; data holds the name, the tool tip and the icon
	 * resource name (as in the menu bundle's tool bar entries).
	 */
	public void addButton(String[] data) {
		Icon icon = null;
		if (data.length >= 3) {
			URL url = AppletApplicationCoordinator.getResource(data[2]);
			if (url != null)
				icon = new ImageIcon(url);
		}
		// The item text is the key for isSelected and setSelectButtonState; items with equal names
		// would be selected together.
		final JCheckBoxMenuItem item = new JCheckBoxMenuItem(data[0], icon);
		if (data.length >= 2)
			item.setToolTipText(data[1]);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check box has already toggled itself when this runs, so choosing the
				// selected item again gives false, and that clears every choice.
				setSelectButtonState(item.getText(), item.isSelected());
				toolBar.doButtonAction();
			}
		});
		items.addElement(item);
		menu.add(item);
		// The first item gives the button its tool tip and look, so the button is not blank before
		// any choice.
		if (items.size() == 1) {
			setToolTipText(item.getToolTipText());
			updateButtonLook();
		}
	}

	/** is the choice with this name selected? */
	public boolean isSelected(String name) {
		JCheckBoxMenuItem item = getItem(name);
		return (item != null) && item.isSelected();
	}

	/**
	 * Selects the named choice (state true), which clears the others, or
	 * clears the choice (state false), so that nothing is selected.
	 */
	public void setSelectButtonState(String name, boolean state) {
		for (int i = 0; i < items.size(); i++) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) items.elementAt(i);
			item.setSelected(state && item.getText().equals(name));
		}
		updateButtonLook();
	}

	private JCheckBoxMenuItem getItem(String name) {
		for (int i = 0; i < items.size(); i++) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) items.elementAt(i);
			if (item.getText().equals(name))
				return item;
		}
		return null;
	}

	/** shows the selected choice (or the first one, unpressed) */
	private void updateButtonLook() {
		if (items.size() == 0)
			return;
		JCheckBoxMenuItem shown = (JCheckBoxMenuItem) items.elementAt(0);
		boolean any = false;
		for (int i = 0; i < items.size(); i++) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) items.elementAt(i);
			if (item.isSelected()) {
				// If several items are selected, the last one is shown.
				shown = item;
				any = true;
			}
		}
		if (shown.getIcon() != null) {
			setIcon(shown.getIcon());
			setText("");
		} else {
			setIcon(null);
			setText(shown.getText());
		}
		// The button looks pressed only while some choice is selected.
		setSelected(any);
	}
}
