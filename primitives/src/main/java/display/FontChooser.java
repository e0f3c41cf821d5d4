package display;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import unicodeUtils.UnicodeChooserDialog;
import unicodeUtils.UnicodeFontManager;

/**
 * A row of controls to choose a font: family, size, bold and italic.
 * Each change fires a "chosenFont" property change (old font, new font)
 * to the listeners, and the sample text pane is shown in the chosen
 * font.  Special characters are inserted into the text pane with the
 * Unicode chooser (runUnicodePanel).
 */
public class FontChooser extends JPanel implements ActionListener {

	/**
	 * Listeners register for this property name; the event carries the old and the new font.
	 */
	public static final String FONT_PROPERTY = "chosenFont";

	static final String[] SIZES = {
		"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "32", "36", "48", "72"
	};

	private JTextPane text;
	private Frame frame;
	private Font font;

	private JComboBox familyBox;
	private JComboBox sizeBox;
	private JCheckBox boldCheck;
	private JCheckBox italicCheck;
	/** true while the controls are set from a font (no events then) */
	private boolean settingControls = false;

	public FontChooser(JTextPane text, Frame frame) {
		this.text = text;
		this.frame = frame;
		// The starting font; setStyle at the end of the constructor shows it in the controls.
		font = DialogManager.getFont("DefaultFont");

		familyBox = new JComboBox(UnicodeFontManager.getAvailableFontFamilyNames());
		sizeBox = new JComboBox(SIZES);
		sizeBox.setEditable(true);
		boldCheck = new JCheckBox(DialogManager.getDialogString("FontChooserBold"));
		italicCheck = new JCheckBox(DialogManager.getDialogString("FontChooserItalic"));

		familyBox.addActionListener(this);
		sizeBox.addActionListener(this);
		boldCheck.addActionListener(this);
		italicCheck.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(familyBox);
		add(sizeBox);
		add(boldCheck);
		add(italicCheck);
		// Runs after the listeners are added, so the settingControls guard keeps it from firing a
		// change.
		setStyle(font);
	}

	public void setFrame(Frame f) {
		frame = f;
	}

	/** the chosen font */
	public Font getStyle() {
		return font;
	}

	/** shows the given font in the controls and the text pane */
	public void setStyle(Font f) {
		if (f == null)
			return;
		font = f;
		// setSelectedItem on the combo boxes fires ActionEvents, so without this guard
		// actionPerformed would run on half-set controls and fire a change.
		settingControls = true;
		familyBox.setSelectedItem(f.getFamily());
		// The size box is editable, so a size outside SIZES (say 13) still shows as "13".
		sizeBox.setSelectedItem(String.valueOf(f.getSize()));
		boldCheck.setSelected(f.isBold());
		italicCheck.setSelected(f.isItalic());
		settingControls = false;
		text.setFont(f);
	}

	/** a control changed: build the new font and tell the listeners */
	public void actionPerformed(ActionEvent e) {
		if (settingControls)
			return;
		// A size typed as text that isn't an integer, such as "abc", keeps the current size.
		int size = font.getSize();
		try {
			size = Integer.parseInt(String.valueOf(sizeBox.getSelectedItem()).trim());
		} catch (NumberFormatException ex) {
			// keep the old size
		}
		// Bold and italic together give BOLD | ITALIC.
		int style = Font.PLAIN;
		if (boldCheck.isSelected()) style |= Font.BOLD;
		if (italicCheck.isSelected()) style |= Font.ITALIC;
		Font oldFont = font;
		font = UnicodeFontManager.getFont((String) familyBox.getSelectedItem(), style, size);
		text.setFont(font);
		// No event is fired when the new font equals the old one.
		firePropertyChange(FONT_PROPERTY, oldFont, font);
	}

	/** opens the Unicode chooser to insert characters into the text pane */
	public void runUnicodePanel(Frame f) {
		UnicodeChooserDialog ucd = (UnicodeChooserDialog) DialogManager.getDialog(146);
		ucd.setInsertText(text);
		// Without a frame argument, the frame from the constructor or setFrame is used.
		ucd.run((f != null) ? f : frame, font);
	}
}
