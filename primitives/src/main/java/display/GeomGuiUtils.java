package display;

import java.awt.Image;
import java.awt.Insets;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * Builds the tool buttons of the palettes of the tool panel.
 */
public class GeomGuiUtils {

	/**
	 * Makes a toggle button for each menu key (whose menu value is
	 * "label,tool tip,image"), adds it to the panel and the group, and
	 * records it in the table under its label.
	 */
	public static void createButtonGroup(JPanel panel, String[] keys, ButtonGroup group, Hashtable buttons) {
		for (int i = 0; i < keys.length; i++) {
			String[] vals = MenuManager.getMenuStringArray(keys[i]);
			String label = vals[0];
			// A menu value with only a label uses it as the tip too; with no image part the button
			// shows only its name.
			String tip = (vals.length > 1) ? vals[1] : label;
			String image = (vals.length > 2) ? vals[2] : null;
			JToggleButton b = createButton(panel, label, tip, image);
			group.add(b);
			// A repeated label replaces the earlier table entry, but both buttons stay in the
			// panel and in the group.
			buttons.put(label, b);
		}
	}

	/**
	 * Makes a toggle button showing the icon (scaled to the tool icon size) with
	 * the name below it, the help text as its tool tip and the name as its action
	 * command, and adds it to the panel.
	 */
	public static JToggleButton createButton(JPanel panel, String name, String help, String iconFile) {
		JToggleButton b = new JToggleButton(name);
		URL url = AppletApplicationCoordinator.getResource(iconFile);
		if (url != null) {
			int size = AppletApplicationCoordinator.getToolIconSize();
			// Scaled to a size by size square, so the image's aspect ratio is not kept.
			Image img = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
			b.setIcon(new ImageIcon(img));
			b.setHorizontalTextPosition(SwingConstants.CENTER);
			b.setVerticalTextPosition(SwingConstants.BOTTOM);
		}
		b.setActionCommand(name);
		b.setToolTipText(help);
		b.setFont(DialogManager.getFont("DialogBtnFont"));
		b.setMargin(new Insets(1, 1, 1, 1));
		panel.add(b);
		return b;
	}
}
