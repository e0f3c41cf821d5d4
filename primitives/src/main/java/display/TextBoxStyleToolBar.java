/*
 * Keeps a row of font and text-style controls in step with one styled target at a time, and writes
 * the user's choices back to that target. A setStyleFrom... call or setGenericStyle picks the
 * target and records it in textbox or nonTextLP along with primType and styleType. It then copies
 * the target's current style into the controls through setStyle, and adds or removes buttons to
 * suit that kind of target. Button clicks, combo choices and edits to the label field then flow
 * through doButtonAction or doFontChooseAction. These dispatch on primType to updateTextBox or
 * updateNonTextPrim, notify propPanel and, in generic mode, apply the font to the font dialog's
 * selection. freeze and unfreeze gate those write-backs, so controls can be set without pushing
 * values back.
 */
package display;

import appletDisplay.GEX;

import display.propertyPanels.PropertyPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import measure.PrimInputMeasure;
import measure.PrimMeasure;
import measure.PrimSlider;

import primitives.GraphInput;
import primitives.LabeledPrimitive;
import primitives.PrimLabel;
import primitives.TextBox;
import primitives.TextBoxStyleConstants;

import unicodeUtils.UnicodeChooserDialog;
import unicodeUtils.UnicodeFontManager;

/**
 * 
 * A JToolBar used for putting styled text in text boxes and in the labels of
 * other primitives.
 */
public class TextBoxStyleToolBar extends JToolBar {

	/**
	 * Point size at which the font-name entries are built and rendered. The name box's selection
	 * is derived to this size too, so the size actually chosen lives only in fontSizeBox.
	 */
	private static final int RENDERED_FONT_SIZE = 16;

	/**
	 * primType values. TEXT_BOX routes updates to updateTextBox, and any other value routes them
	 * to updateNonTextPrim. GENERIC also lets doButtonAction and doFontChooseAction call
	 * updatePrimsInGP when a font dialog is set.
	 */
	public static final int TEXT_BOX = 0;
	public static final int NON_TEXT_PRIM = 1;
	public static final int GENERIC = 2;
	private static final int SEP_SIZE = 3;

	// These refer to the styleType
	// Note that other "always text" primitives use TEXT_BOX.
	public static final int PURE_TEXT = 0;
	/**
	 * styleType values. Every mode switch sets one, and styleType is public, but nothing in this
	 * class branches on it.
	 */
	public static final int GENERAL_MEASURE = 1;
	public static final int GRAPH_INPUT = 2;
	public static final int GENERIC_LP = 3;
	public static final int LABELED_LP = 4;

	// These change as we switch the style all together
	public int primType = TEXT_BOX;
	/**
	 * Starts as PURE_TEXT (0), matching the TEXT_BOX default of primType.
	 */
	public int styleType = 0;

	private ButtonGroup alignButtonGroup;

	private ButtonGroup subsupButtonGroup;
	private JToggleButton boldBtn;
	private JToggleButton centerAlignBtn;

	private JToggleButton fullALignBtn;
	private JToggleButton italicBtn;

	private JComboBox fontNameBox;
	private JComboBox fontSizeBox;

	private JToolBar.Separator jSeparator1;
	private JToolBar.Separator jSeparator2;
	private JToolBar.Separator jSeparator3;
	private JToolBar.Separator jSeparator4;
	private JToolBar.Separator jSeparator5;
	private JToggleButton leftAlignBtn;
	private JToggleButton rightAlignBtn;
	private JToggleButton strikeBtn;

	private JToggleButton subBtn;
	private JToggleButton supBtn;
	private JToggleButton underlineBtn;
	private JButton unicodeCharBtn;
	private JTextComponent unicodeInsertText; // either labelText or a text box

	public JTextField labelText;

	/**
	 * Drop-down holding the five over-decorations: overline, double arrow, left arrow, right arrow
	 * and arc. Its entries are addressed by the name strings stored below.
	 */
	private GeomDropDownButton overStyleBtn;

	// text box specific variables
	private TextBox textbox = null;

	/**
	 * Set only by the GEX constructor.
	 */
	private GEX applet = null;
	// nonTextLP specific variables
	public LabeledPrimitive nonTextLP = null;
	public PropertyPanel propPanel = null;

	public FontDialog fontDialog = null;
	public static Font button_font = DialogManager.getFont("DialogBtnFont");
	/**
	 * Font handed to the Unicode chooser. setStyle replaces it with the family at 12pt plain, and
	 * the combo listener replaces it with the selected family at the selected size.
	 */
	protected Font font;
	private Frame frame;

	/**
	 * First entries of each over-decoration's menu string array. They serve as the keys for
	 * setSelectButtonState and isSelected on overStyleBtn.
	 */
	private String overlineName;
	private String overdoubleName;
	private String overleftName;
	private String overrightName;
	private String overarcName;

	/**
	 * Write-back gates. freezeComboUpdate stops doFontChooseAction, freezeButtonUpdate stops
	 * doButtonAction, and freezeAll stops the graph-input and measure branches of the label
	 * listener. freeze and unfreeze set all three together.
	 */
	private boolean freezeComboUpdate = false;
	private boolean freezeTextFieldUpdate = false;
	private boolean freezeButtonUpdate = false;
	private boolean freezeAll = false;
	/**
	 * When true, the setStyleFrom methods never add labelText to the toolbar, although they still
	 * set its text.
	 */
	private boolean neverShowTextField = false;
	private boolean noUnicodeButton = false;
	public UnicodeChooserDialog ucd;

	/**
	 * Size choices for fontSizeBox, parsed to Integer when the box is filled. The box is not
	 * editable, so sizes outside this list cannot be selected.
	 */
	public static String[] fontSizes = { "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "18", "20", "22",
			"24", "26", "28", "32", "36", "40", "44", "48", "54", "60", "66",
			"72", "80", "88", "96" };

	/**
	 * Creates new form TextBoxStyleToolBar
	 */
	public TextBoxStyleToolBar(Frame frame) {
		this.frame = frame;
		initComponents();
	}

	public TextBoxStyleToolBar(GEX applet) {
		// Frame stays null here. The Unicode chooser is run with whatever frame holds at click
		// time, so setFrame can supply one later.
		this.frame = null;
		this.applet = applet;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Builds every control exactly once. The mode-switching methods later only add, remove or
		// reorder these same components, so each one must exist here even if a mode hides it.
		alignButtonGroup = new ButtonGroup();
		fontNameBox = new JComboBox();
		jSeparator1 = new JToolBar.Separator(new Dimension(SEP_SIZE, SEP_SIZE));
		fontSizeBox = new JComboBox();
		jSeparator2 = new JToolBar.Separator(new Dimension(SEP_SIZE, SEP_SIZE));
		boldBtn = createToggleButton(MenuManager.getMenuStringArray("ToolBarBold"),
				true);
		italicBtn = createToggleButton(MenuManager.getMenuStringArray("ToolBarItalic"),
				true);
		underlineBtn = createToggleButton(
				MenuManager.getMenuStringArray("ToolBarUnderline"), true);
		jSeparator3 = new JToolBar.Separator(new Dimension(SEP_SIZE, SEP_SIZE));
		strikeBtn = createToggleButton(
				MenuManager.getMenuStringArray("ToolBarStrikethrough"), true);
		supBtn = createToggleButton(MenuManager.getMenuStringArray("ToolBarSuperscript"),
				true);
		subBtn = createToggleButton(MenuManager.getMenuStringArray("ToolBarSubscript"),
				true);
		jSeparator4 = new JToolBar.Separator(new Dimension(SEP_SIZE, SEP_SIZE));
		leftAlignBtn = createToggleButton(
				MenuManager.getMenuStringArray("ToolBarLeftAlign"), true);
		centerAlignBtn = createToggleButton(
				MenuManager.getMenuStringArray("ToolBarCenterAlign"), true);
		rightAlignBtn = createToggleButton(
				MenuManager.getMenuStringArray("ToolBarRightAlign"), true);
		fullALignBtn = createToggleButton(
				MenuManager.getMenuStringArray("ToolBarFullAlign"), true);
		jSeparator5 = new JToolBar.Separator(new Dimension(SEP_SIZE, SEP_SIZE));
		unicodeCharBtn = createButton(
				MenuManager.getMenuStringArray("ToolBarSpecialChar"), true);

		// Decoration entries are added in the order overline, double arrow, left arrow, right
		// arrow, arc, and each menu array's first string is kept as that entry's key.
		overStyleBtn = new GeomDropDownButton(this);

		String[] strData;

		strData = MenuManager.getMenuStringArray("ToolBarOverline");
		overlineName = strData[0];
		overStyleBtn.addButton(strData);

		strData = MenuManager.getMenuStringArray("ToolBarOverDoubleArrow");
		overdoubleName = strData[0];
		overStyleBtn.addButton(strData);

		strData = MenuManager.getMenuStringArray("ToolBarOverLeftArrow");
		overleftName = strData[0];
		overStyleBtn.addButton(strData);

		strData = MenuManager.getMenuStringArray("ToolBarOverRightArrow");
		overrightName = strData[0];
		overStyleBtn.addButton(strData);

		strData = MenuManager.getMenuStringArray("ToolBarOverArc");
		overarcName = strData[0];
		overStyleBtn.addButton(strData);

		// Start with no decoration selected. Passing false with overlineName is the form used
		// throughout to mean none.
		overStyleBtn.setSelectButtonState(overlineName, false);

		setRollover(true);
		setFloatable(true);

		// Initial font, used to pick the starting name and size entries before any setStyle call.
		font = DialogManager.getFont( "DefaultFont" );

		ItemListener handler = new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				fireStateChange();
			}
		};

		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doButtonAction();
			}
		};

		// Shared by both combo boxes. It rebuilds font from the selected family entry and size,
		// then hands off to doFontChooseAction. Example: the Serif entry (16pt) with size 24
		// selected gives a 24pt Serif in font.
		ActionListener fontChooseAction = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object obj = fontSizeBox.getSelectedItem();
				// Skips the update when the size box holds no Integer, for example when nothing is
				// selected.
				if (!(obj instanceof Integer)) {
					return;
				}

				int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();
				Font selected = (Font) fontNameBox.getSelectedItem();
				font = selected.deriveFont((float) size);

				doFontChooseAction();
			}
		};

		fontNameBox.setModel(new CustomComboBoxModel());
		fontNameBox.setRenderer(new CustomListCellRenderer());
		// The selection is made before any listener is attached, so construction fires no
		// write-back. It is derived to RENDERED_FONT_SIZE so it is comparable with the model's
		// entries.
		fontNameBox.setSelectedItem(font.deriveFont(Font.PLAIN, (float) RENDERED_FONT_SIZE));
		fontNameBox.addActionListener(fontChooseAction);
		this.add(fontNameBox);
		this.add(jSeparator1);

		for (int i = 0; i < fontSizes.length; i++) {
			String sizeStr = (String) fontSizes[i];
			fontSizeBox.addItem(Integer.parseInt(sizeStr));
		}
		// The first addItem already selected 2. The same ordering applies here: the size is chosen
		// before fontChooseAction is attached. A default font size missing from fontSizes is
		// ignored, so the box stays on 2.
		fontSizeBox.setSelectedItem(Integer.valueOf(font.getSize()));
		fontSizeBox.addActionListener(fontChooseAction);
		this.add(fontSizeBox);
		this.add(jSeparator2);

		unicodeCharBtn.setFocusable(false);
		unicodeCharBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		unicodeCharBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		unicodeCharBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {

				TextBoxStyleToolBar tb = TextBoxStyleToolBar.this;
				// The dialog is fetched from DialogManager on every click and kept in ucd.
				tb.ucd = (UnicodeChooserDialog) DialogManager
						.getDialog(146);

				// Input measures, graph inputs and sliders take characters into unicodeInsertText
				// rather than their own pane; that is labelText unless setUnicodeInsertText
				// changed it. These checks come first, so only a plain text box reaches the
				// TEXT_BOX branch below.
				if ((textbox instanceof PrimInputMeasure)
						|| (textbox instanceof GraphInput)
						|| (textbox instanceof PrimSlider)) {
					tb.ucd.setInsertText(unicodeInsertText);
					tb.ucd.run(frame, font);
				} else if (tb.primType == TEXT_BOX) {
					// Plain text box: characters go straight into its text pane, and nothing
					// happens when no box is bound.
					TextBox textbox = tb.textbox;
					if (textbox == null)
						return;
					tb.ucd.setInsertText(textbox.getTextPane());
					tb.ucd.run(frame, font);
				} else {
					// Labeled primitive or generic mode. In generic mode nonTextLP is null, so the
					// click does nothing. Otherwise characters go into unicodeInsertText and the
					// property panel is then told to react.
					LabeledPrimitive nonTextLP = tb.nonTextLP;
					if (nonTextLP == null)
						return;
					tb.ucd.setInsertText(unicodeInsertText);
					tb.ucd.run(frame, font);
					if (propPanel != null) {
						propPanel.doToolBarAction();
					}
				}
			}
		});
		this.add(unicodeCharBtn);
		this.add(new JToolBar.Separator(new Dimension(SEP_SIZE, SEP_SIZE)));

		boldBtn.setFocusable(false);
		boldBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		boldBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		boldBtn.addActionListener(action);
		this.add(boldBtn);

		italicBtn.setFocusable(false);
		italicBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		italicBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		italicBtn.addActionListener(action);
		this.add(italicBtn);

		underlineBtn.setFocusable(false);
		underlineBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		underlineBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		underlineBtn.addActionListener(action);
		this.add(underlineBtn);

		this.add(overStyleBtn);

		strikeBtn.setFocusable(false);
		strikeBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		strikeBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		strikeBtn.addActionListener(action);
		this.add(strikeBtn);

		supBtn.setFocusable(false);
		supBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		supBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		supBtn.addActionListener(action);
		this.add(supBtn);

		subBtn.setFocusable(false);
		subBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		subBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		subBtn.addActionListener(action);
		this.add(subBtn);
		this.add(jSeparator4);

		// The alignment buttons share a ButtonGroup, so selecting one deselects the others. At
		// start none is selected, which the update code treats as left.
		alignButtonGroup.add(leftAlignBtn);
		leftAlignBtn.setBorderPainted(false);
		leftAlignBtn.setFocusable(false);
		leftAlignBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		leftAlignBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		leftAlignBtn.addActionListener(action);
		this.add(leftAlignBtn);

		alignButtonGroup.add(centerAlignBtn);
		centerAlignBtn.setBorderPainted(false);
		centerAlignBtn.setFocusable(false);
		centerAlignBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		centerAlignBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		centerAlignBtn.addActionListener(action);
		this.add(centerAlignBtn);

		alignButtonGroup.add(rightAlignBtn);
		rightAlignBtn.setBorderPainted(false);
		rightAlignBtn.setFocusable(false);
		rightAlignBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		rightAlignBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		rightAlignBtn.addActionListener(action);
		this.add(rightAlignBtn);

		alignButtonGroup.add(fullALignBtn);
		fullALignBtn.setBorderPainted(false);
		fullALignBtn.setFocusable(false);
		fullALignBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		fullALignBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
		fullALignBtn.addActionListener(action);
		this.add(fullALignBtn);

		this.add(jSeparator5);

		// Name field. Its document listener pushes every insertion or removal straight to the
		// bound primitive, and setText fires a removal, an insertion or both.
		labelText = new JTextField(50);
		labelText.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {

				TextBoxStyleToolBar tb = TextBoxStyleToolBar.this;
				// Labeled primitive: store the new string, apply the current controls through
				// doButtonAction, then refresh the canvas. This branch has no freezeAll check, so
				// it runs while frozen too, though doButtonAction still honours
				// freezeButtonUpdate.
				if (nonTextLP != null) {
					nonTextLP.setLabelString(labelText.getText());

					doButtonAction();
					nonTextLP.gp.updateCanvasAndRecorder();
				} else if (textbox != null && textbox instanceof GraphInput) {

					// While frozen, setText calls on labelText leave the graph input's name
					// untouched.
					if (freezeAll) {
						return;
					}

					GraphInput gi = (GraphInput) textbox;
					gi.setNameString(tb.labelText.getText());
					gi.update();

					doButtonAction();
					gi.gp.updateCanvasAndRecorder();
				} else if (textbox != null && textbox instanceof PrimMeasure) {

					if (freezeAll) {
						return;
					}

					PrimMeasure measure = (PrimMeasure) textbox;
					measure.setNameString(tb.labelText.getText());
					measure.update();

					doButtonAction();
					measure.gp.updateCanvasAndRecorder();
				}
			}

			// Mirror of insertUpdate. Deletions are pushed the same way, and both handlers are
			// needed because setText may fire either event.
			public void removeUpdate(DocumentEvent e) {

				TextBoxStyleToolBar tb = TextBoxStyleToolBar.this;
				if (nonTextLP != null) {
					nonTextLP.setLabelString(labelText.getText());

					doButtonAction();
					nonTextLP.gp.updateCanvasAndRecorder();
				} else if (textbox != null && textbox instanceof GraphInput) {

					if (freezeAll) {
						return;
					}

					GraphInput gi = (GraphInput) textbox;
					gi.setNameString(tb.labelText.getText());
					gi.update();

					doButtonAction();
					gi.gp.updateCanvasAndRecorder();
				} else if (textbox != null && textbox instanceof PrimMeasure) {

					if (freezeAll) {
						return;
					}

					PrimMeasure measure = (PrimMeasure) textbox;
					measure.setNameString(tb.labelText.getText());
					measure.update();

					doButtonAction();
					measure.gp.updateCanvasAndRecorder();
				}
			}

			// Attribute changes carry no new text, so nothing is pushed.
			public void changedUpdate(DocumentEvent e) {
			}
		});

		// Default Unicode target until setUnicodeInsertText replaces it.
		unicodeInsertText = labelText; // default target
	}

	protected JToggleButton createToggleButton(String[] btnData, boolean imgOnly) {
		// btnData holds the label, the tooltip and an optional icon resource name. At least two
		// entries are required because the tooltip is always read. A missing third entry or an
		// unresolved resource gives a text-only button labelled btnData[0].
		URL url;

		// the icon resource is the third entry
		if( btnData.length < 3) {
			url = null;
		}
		else {
			url = AppletApplicationCoordinator.getResource(btnData[2]);
		}

		JToggleButton btn;
		if (url != null) {
			ImageIcon icon = new ImageIcon(url);
			// With imgOnly the label text is dropped and only the icon shows; otherwise the text
			// sits below the icon.
			if (imgOnly)
				btn = new JToggleButton(icon);
			else
				btn = new JToggleButton(btnData[0], icon);

			btn.setHorizontalAlignment(SwingConstants.CENTER);
			btn.setVerticalAlignment(SwingConstants.CENTER);
			btn.setHorizontalTextPosition(SwingConstants.CENTER);
			btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		} else {
			btn = new JToggleButton(btnData[0]);
		}

		btn.setToolTipText(btnData[1]);
		btn.setFont(button_font);
		btn.setMargin(new Insets(1, 1, 1, 1));

		return btn;
	}

	/**
	 * Same btnData layout and fallback rules as createToggleButton, but it produces a plain push
	 * button.
	 */
	protected JButton createButton(String[] btnData, boolean imgOnly) {
		AppletApplicationCoordinator.getEvalGP();
		URL url;

		// the icon resource is the third entry
		if( btnData.length < 3) {
			url = null;
		}
		else {
			url = AppletApplicationCoordinator.getResource(btnData[2]);
		}

		JButton btn;
		if (url != null) {
			if (imgOnly) {
				btn = new JButton(new ImageIcon(url));
			} else {
				btn = new JButton(btnData[0], new ImageIcon(url));
			}
			btn.setHorizontalAlignment(SwingConstants.CENTER);
			btn.setVerticalAlignment(SwingConstants.CENTER);
			btn.setHorizontalTextPosition(SwingConstants.CENTER);
			btn.setVerticalTextPosition(SwingConstants.BOTTOM);
		} else {
			btn = new JButton(btnData[0]);
		}
		btn.setToolTipText(btnData[1]);
		btn.setMargin(new Insets(1, 1, 1, 1));
		btn.setFont(button_font);

		return btn;
	}

	public void setFrame(Frame f) {
		frame = f;
	}

	public void setFontDialog(FontDialog fontDialog) {
		this.fontDialog = fontDialog;
	}

	/**
	 * For some uses we do not want a text field for generic labels. Normally we
	 * include this in the tool bar.
	 */
	public void setNoTextField() {
		// Takes effect on the next setStyleFrom call. A labelText already in the toolbar is not
		// removed here.
		neverShowTextField = true;
	}

	public void setNoUnicode() {
		noUnicodeButton = true;
		// Only disables the button. The setStyleFrom methods for text boxes, graph inputs,
		// measures and labeled primitives call setEnabled(true) again, so this lasts until the
		// next such call.
		unicodeCharBtn.setEnabled(false);
	}

	public void setPropertyPanel(PropertyPanel propPanel) {

		this.propPanel = propPanel;
	}

	/**
	 * This sets the JTextComponent that will have its text inserted with the
	 * Unicode menu.
	 */
	public void setUnicodeInsertText(JTextComponent uniText) {
		unicodeInsertText = uniText;
	}

	/**
	 * Focuses the name field and selects all its text, so typing replaces it.
	 */
	public void selectText() {
		if (labelText != null) {
			labelText.requestFocus();
			labelText.selectAll();
			labelText.requestFocus();
		}
	}

	/**
	 * Font-only mode. No text box or labeled primitive is bound, so button and combo changes reach
	 * a target only through updatePrimsInGP, which needs a font dialog. A null lp falls back to
	 * the default font for the initial controls.
	 */
	public void setGenericStyle(LabeledPrimitive lp) {
		textbox = null;
		nonTextLP = null;
		primType = GENERIC;
		styleType = GENERIC_LP;

		// Docking is fixed in this mode.
		this.setFloatable(false);

		Font labelFont;

		if (lp != null) {
			labelFont = lp.getLabelFont();
		} else {
			labelFont = DialogManager.getFont( "DefaultFont" );
		}
		MutableAttributeSet attrs = new SimpleAttributeSet();

		// size
		StyleConstants.setFontSize(attrs, labelFont.getSize());
		StyleConstants.setFontFamily(attrs, labelFont.getFamily());
		StyleConstants.setBold(attrs, labelFont.isBold());
		StyleConstants.setItalic(attrs, labelFont.isItalic());

		// setStyle selects combo items, which fires fontChooseAction. With a font dialog set and
		// no freeze in effect, that applies the font to the dialog's selection straight away.
		setStyle(attrs);

		// What remains is the font name, size, bold, italic and the separators other than
		// jSeparator4. labelText, if present, is not removed here.
		this.remove(unicodeCharBtn);
		this.remove(overStyleBtn);
		this.remove(underlineBtn);
		this.remove(strikeBtn);
		this.remove(supBtn);
		this.remove(subBtn);
		this.remove(jSeparator4);
		this.remove(leftAlignBtn);
		this.remove(centerAlignBtn);
		this.remove(rightAlignBtn);
		this.remove(fullALignBtn);

		this.revalidate();
		this.repaint();
	}

	/**
	 * Binds a plain text box and reads the style of the character element at its caret, so the
	 * controls show the formatting where typing would happen.
	 */
	public void setStyleFromTextBox(TextBox textbox) {
		this.textbox = textbox;
		nonTextLP = null;
		primType = TEXT_BOX;
		styleType = PURE_TEXT;

		StyledDocument doc = textbox.getStyledDocument();
		AttributeSet attrs = ((AttributeSet) doc.getCharacterElement(
				textbox.getCaretPosition()).getAttributes());
		setStyle(attrs);

		// The box edits its own pane, so the name field is dropped. Adding a component that is
		// already in the toolbar moves it to the end, so strike, superscript, subscript and
		// alignment end up last in that order.
		this.remove(labelText);
		unicodeCharBtn.setEnabled(true);
		this.add(strikeBtn);
		this.add(supBtn);
		this.add(subBtn);
		this.add(jSeparator4);
		this.add(leftAlignBtn);
		this.add(centerAlignBtn);
		this.add(rightAlignBtn);
		this.add(fullALignBtn);

		this.revalidate();
		this.repaint();
	}

	/**
	 * Binds a graph input. textbox holds it, so TEXT_BOX routing reaches updateTextBox, which
	 * forwards to updateGraphInput.
	 */
	public void setStyleFromGraphInput(GraphInput gi) {
		textbox = gi;
		nonTextLP = null;
		primType = TEXT_BOX;
		styleType = GRAPH_INPUT;

		StyledDocument doc = gi.getStyledDocument();

		// move the caret to the start of the text
		gi.setCaretPosition(0);

		// The caret was moved to 0, so the controls reflect the first character's style.
		AttributeSet attrs = ((AttributeSet) doc.getCharacterElement(
				gi.getCaretPosition()).getAttributes());
		setStyle(attrs);

		if (!neverShowTextField) {
			this.add(labelText);
		}
		// setText fires the label listener. Unless freezeAll is set, it writes the same name back
		// to gi and runs doButtonAction.
		labelText.setText(gi.getFuncName());

		unicodeCharBtn.setEnabled(true);
		// Graph inputs take only font, size, bold and italic, so the decoration and alignment
		// buttons are removed.
		this.remove(overStyleBtn);
		this.remove(underlineBtn);
		this.remove(strikeBtn);
		this.remove(supBtn);
		this.remove(subBtn);
		this.remove(jSeparator4);
		this.remove(leftAlignBtn);
		this.remove(centerAlignBtn);
		this.remove(rightAlignBtn);
		this.remove(fullALignBtn);

		this.revalidate();
		this.repaint();
	}

	/**
	 * Binds a measure. Its name text and name decorations come from the measure's own properties
	 * rather than from its styled text.
	 */
	public void setStyleFromMeasure(PrimMeasure measure) {
		textbox = measure;
		nonTextLP = null;
		primType = TEXT_BOX;
		styleType = GENERAL_MEASURE;

		StyledDocument doc = measure.getStyledDocument();

		// move the caret to the start of the text
		measure.setCaretPosition(0);

		AttributeSet attrs = ((AttributeSet) doc.getCharacterElement(
				measure.getCaretPosition()).getAttributes());
		setStyle(attrs);

		// the name's over-decoration is kept on the measure, not in the text
		int overlineStyle = measure.getNameOverlineStyle();

		// Style numbers 1 to 5 map to overline, double arrow, left arrow, right arrow and arc, the
		// same table updateMeasureBox writes back. Any other number shows no decoration.
		if (overlineStyle == 1) {
			overStyleBtn.setSelectButtonState(overlineName, true);
		} else if (overlineStyle == 2) {
			overStyleBtn.setSelectButtonState(overdoubleName, true);
		} else if (overlineStyle == 3) {
			overStyleBtn.setSelectButtonState(overleftName, true);
		} else if (overlineStyle == 4) {
			overStyleBtn.setSelectButtonState(overrightName, true);
		} else if (overlineStyle == 5) {
			overStyleBtn.setSelectButtonState(overarcName, true);
		} else {
			overStyleBtn.setSelectButtonState(overlineName, false);
		}

		// Overrides the underline state that setStyle read from the text.
		underlineBtn.setSelected(measure.getNameUnderlined());

		// If an earlier mode removed underline and the drop-down, put them back just after italic.
		// Example: with italic at index 6, underline goes to 7 and the drop-down to 8.
		if (underlineBtn.getParent() != this) {
			int at = getComponentIndex(italicBtn) + 1;
			this.add(underlineBtn, at);
			this.add(overStyleBtn, at + 1);
		}

		if (!neverShowTextField) {
			this.add(labelText);
		}
		// setText fires the label listener, which, unless frozen, sets the measure's name and runs
		// doButtonAction.
		labelText.setText(measure.getNameString());

		unicodeCharBtn.setEnabled(true);
		// Measures keep font, underline and decorations, but not strike, superscript, subscript or
		// alignment.
		this.remove(strikeBtn);
		this.remove(supBtn);
		this.remove(subBtn);
		this.remove(jSeparator4);
		this.remove(leftAlignBtn);
		this.remove(centerAlignBtn);
		this.remove(rightAlignBtn);
		this.remove(fullALignBtn);

		this.revalidate();
		this.repaint();
	}

	/**
	 * Binds a labeled primitive that has no styled document. The style is rebuilt from its label
	 * font plus the PrimLabel's underline flag and overline number.
	 */
	public void setStyleFromNonTextPrim(LabeledPrimitive nonTextLP) {
		// need to remove the usual set of buttons not used for nonTextPrim and
		// use a simpler styles set
		this.nonTextLP = nonTextLP;
		textbox = null;
		// 1 equals NON_TEXT_PRIM, so updates go to updateNonTextPrim.
		primType = 1;
		styleType = LABELED_LP;

		Font labelFont = nonTextLP.getLabelFont();

		MutableAttributeSet attrs = new SimpleAttributeSet();

		// size
		StyleConstants.setFontSize(attrs, labelFont.getSize());
		StyleConstants.setFontFamily(attrs, labelFont.getFamily());
		StyleConstants.setBold(attrs, labelFont.isBold());
		StyleConstants.setItalic(attrs, labelFont.isItalic());

		PrimLabel label = nonTextLP.getLabel();
		StyleConstants.setUnderline(attrs, label.getUnderline());
		int overType = label.getOverlineStyle();

		// Overline number to attribute, using the same 1 to 5 table as the measure and
		// updateNonTextPrim. Other numbers set nothing, and setStyle then shows no decoration.
		switch (overType) {
		case 1:
			TextBoxStyleConstants.setOverline(attrs, true);
			break;
		case 2:
			TextBoxStyleConstants.setOverDoubleArrow(attrs, true);
			break;
		case 3:
			TextBoxStyleConstants.setOverLeftArrow(attrs, true);
			break;
		case 4:
			TextBoxStyleConstants.setOverRightArrow(attrs, true);
			break;
		case 5:
			TextBoxStyleConstants.setOverArc(attrs, true);
			break;
		default:
			// Other constant values, which we neglect
			break;
		}

		// nonTextLP is already assigned, so this setText goes through the listener's
		// labeled-primitive branch. That branch stores the string and runs doButtonAction with the
		// controls as they stood before setStyle below, unless freezeButtonUpdate is set.
		labelText.setText(nonTextLP.getLabelString());

		setStyle(attrs);

		unicodeCharBtn.setEnabled(true);
		this.remove(strikeBtn);
		this.remove(supBtn);
		this.remove(subBtn);
		this.remove(jSeparator4);
		this.remove(leftAlignBtn);
		this.remove(centerAlignBtn);
		this.remove(rightAlignBtn);
		this.remove(fullALignBtn);

		if (!neverShowTextField) {
			this.add(labelText);
		}

		this.revalidate();
		this.repaint();
	}

	/**
	 * Same as setStyleFromNonTextPrim, except getLabel is never called. Underline and overline are
	 * therefore absent from the attributes, and setStyle clears those buttons.
	 */
	public void setStyleFromNonInitLabeledPrim(LabeledPrimitive nonTextLP) {
		// need to remove the usual set of buttons not used for nonTextPrim and
		// use a simpler styles set
		this.nonTextLP = nonTextLP;
		textbox = null;
		primType = 1;
		styleType = LABELED_LP;

		Font labelFont = nonTextLP.getLabelFont();

		MutableAttributeSet attrs = new SimpleAttributeSet();

		// size
		StyleConstants.setFontSize(attrs, labelFont.getSize());
		StyleConstants.setFontFamily(attrs, labelFont.getFamily());
		StyleConstants.setBold(attrs, labelFont.isBold());
		StyleConstants.setItalic(attrs, labelFont.isItalic());

		labelText.setText(nonTextLP.getLabelString());

		setStyle(attrs);

		unicodeCharBtn.setEnabled(true);
		this.remove(strikeBtn);
		this.remove(supBtn);
		this.remove(subBtn);
		this.remove(jSeparator4);
		this.remove(leftAlignBtn);
		this.remove(centerAlignBtn);
		this.remove(rightAlignBtn);
		this.remove(fullALignBtn);

		if (!neverShowTextField) {
			this.add(labelText);
		}

		this.revalidate();
		this.repaint();
	}

	/**
	 * Changes only the visible controls and styleType. primType, textbox and nonTextLP keep what
	 * the previous mode set, so updates still go to that earlier target.
	 */
	public void setStyleFromGraphLabel(AttributeSet attrs) {
		styleType = LABELED_LP;
		this.remove(unicodeCharBtn);
		this.remove(strikeBtn);
		this.remove(supBtn);
		this.remove(subBtn);
		this.remove(jSeparator4);
		this.remove(overStyleBtn);
		this.remove(underlineBtn);

		this.remove(leftAlignBtn);
		this.remove(centerAlignBtn);
		this.remove(rightAlignBtn);
		this.remove(fullALignBtn);

		this.revalidate();
		this.repaint();

		// With null attrs the control states stay as they were.
		if (attrs != null) {
			setStyle(attrs);
		}
	}

	/**
	 * Copies a style into the controls, where absent attributes read as StyleConstants defaults
	 * (not bold, left aligned). Selecting combo items fires fontChooseAction, so unless freeze is
	 * in effect the style can be written straight back to the bound target.
	 */
	public void setStyle(AttributeSet attrs) {
		if (attrs == null) {
			return;
		}

		CustomComboBoxModel model = (CustomComboBoxModel) fontNameBox.getModel();

		// The family is resolved through UnicodeFontManager at 12pt plain. The size from attrs
		// goes only to the size box, not to font.
		font = UnicodeFontManager.getFont(StyleConstants
				.getFontFamily(attrs), Font.PLAIN, 12);

		fontNameBox.setSelectedItem(font.deriveFont(Font.PLAIN, (float) RENDERED_FONT_SIZE));
		// The size box is not editable, so a size missing from fontSizes, say 17, is ignored and
		// the previous size stays selected.
		fontSizeBox.setSelectedItem(Integer.valueOf(StyleConstants
				.getFontSize(attrs)));
		boldBtn.setSelected(StyleConstants.isBold(attrs));
		italicBtn.setSelected(StyleConstants.isItalic(attrs));
		underlineBtn.setSelected(StyleConstants.isUnderline(attrs));

		// Only one decoration can be shown. The first set attribute in the order overline, double
		// arrow, left, right, arc wins.
		if (TextBoxStyleConstants.isOverline(attrs)) {
			overStyleBtn.setSelectButtonState(overlineName, true);
		} else if (TextBoxStyleConstants.isOverDoubleArrow(attrs)) {
			overStyleBtn.setSelectButtonState(overdoubleName, true);
		} else if (TextBoxStyleConstants.isOverLeftArrow(attrs)) {
			overStyleBtn.setSelectButtonState(overleftName, true);
		} else if (TextBoxStyleConstants.isOverRightArrow(attrs)) {
			overStyleBtn.setSelectButtonState(overrightName, true);
		} else if (TextBoxStyleConstants.isOverArc(attrs)) {
			overStyleBtn.setSelectButtonState(overarcName, true);
		} else {
			overStyleBtn.setSelectButtonState(overlineName, false);
		}

		strikeBtn.setSelected(StyleConstants.isStrikeThrough(attrs));
		supBtn.setSelected(StyleConstants.isSuperscript(attrs));
		subBtn.setSelected(StyleConstants.isSubscript(attrs));

		// getAlignment yields ALIGN_LEFT when no alignment is set, and any unlisted value also
		// selects left.
		int alignType = StyleConstants.getAlignment(attrs);

		switch (alignType) {
		case StyleConstants.ALIGN_LEFT:
			leftAlignBtn.setSelected(true);
			break;
		case StyleConstants.ALIGN_CENTER:
			centerAlignBtn.setSelected(true);
			break;
		case StyleConstants.ALIGN_RIGHT:
			rightAlignBtn.setSelected(true);
			break;
		case StyleConstants.ALIGN_JUSTIFIED:
			fullALignBtn.setSelected(true);
			break;
		default:
			leftAlignBtn.setSelected(true);
			break;
		}

		// "Draw" the changes
		this.repaint();

		return;
	}

	// Applies the chosen font to the selection in the font dialog's panel
	public void updatePrimsInGP() {

		// Generic-mode target: without a font dialog there is nothing to apply.
		if (fontDialog == null) {
			return;
		}

		Font chosenFont = (Font) fontNameBox.getSelectedItem();
		int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();

		chosenFont = chosenFont.deriveFont((float) size);

		// The entries are plain, so the style is set outright: both buttons give BOLD|ITALIC and
		// neither leaves the font plain. Example: the Serif entry with size 24 and bold on gives
		// Serif bold 24.
		if (boldBtn.isSelected() && italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD | Font.ITALIC);
		} else if (boldBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD);
		} else if (italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.ITALIC);
		}

		// The dialog shows the font, then its GeomPanel applies it to the selected primitives and
		// refreshes.
		fontDialog.setDisplayFont(chosenFont);
		GeomPanel gp = fontDialog.gp;

		gp.handleFontChangeForSelection(chosenFont);
		gp.updateCanvasAndRecorder();

		return;
	}

	/**
	 * Writes the controls to the bound TextBox. Measures and graph inputs are split off first
	 * because they take narrower sets of properties.
	 */
	public void updateTextBox() {

		if (textbox == null) {
			return;
		}

		if (textbox instanceof PrimMeasure) {
			updateMeasureBox();
			return;
		}

		if (textbox instanceof GraphInput) {
			updateGraphInput();
			return;
		}

		// Plain text box: every control, including all five decoration flags and the alignment, is
		// passed through the box's setters.
		textbox.setFontSize(((Integer) fontSizeBox.getSelectedItem()).intValue());

		Font selected = (Font) fontNameBox.getSelectedItem();
		textbox.setFontFamily(selected.getFamily());

		textbox.setFontBold(boldBtn.isSelected());
		textbox.setFontItalic(italicBtn.isSelected());
		textbox.setFontUnderline(underlineBtn.isSelected());

		textbox.setFontOverline(overStyleBtn.isSelected(overlineName));
		textbox.setFontOverDoubleArrow(overStyleBtn.isSelected(overdoubleName));
		textbox.setFontOverLeftArrow(overStyleBtn.isSelected(overleftName));
		textbox.setFontOverRightArrow(overStyleBtn.isSelected(overrightName));
		textbox.setFontOverArc(overStyleBtn.isSelected(overarcName));

		textbox.setFontStrikeThrough(strikeBtn.isSelected());
		textbox.setFontSubscript(subBtn.isSelected());
		textbox.setFontSuperscript(supBtn.isSelected());

		// No alignment button selected, the initial state, counts as left.
		if (leftAlignBtn.isSelected()) {
			textbox.setParagraphAlignment(StyleConstants.ALIGN_LEFT);
		} else if (centerAlignBtn.isSelected()) {
			textbox.setParagraphAlignment(StyleConstants.ALIGN_CENTER);
		} else if (rightAlignBtn.isSelected()) {
			textbox.setParagraphAlignment(StyleConstants.ALIGN_RIGHT);
		} else if (fullALignBtn.isSelected()) {
			textbox.setParagraphAlignment(StyleConstants.ALIGN_JUSTIFIED);
		} else {
			textbox.setParagraphAlignment(StyleConstants.ALIGN_LEFT);
		}

		// "Draw" the changes
		textbox.getTextPane().repaint();

		return;
	}

	/**
	 * textbox must be a GraphInput, or the cast fails. The primitive font takes its bold and
	 * italic from the buttons, as in updatePrimsInGP.
	 */
	public void updateGraphInput() {

		GraphInput gi = (GraphInput) textbox;

		Font chosenFont = (Font) fontNameBox.getSelectedItem();
		int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();

		chosenFont = chosenFont.deriveFont((float) size);

		if (boldBtn.isSelected() && italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD | Font.ITALIC);
		} else if (boldBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD);
		} else if (italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.ITALIC);
		}

		// Set the primitive's font
		gi.setPrimFont(chosenFont);

		// Now need to update the display
		gi.selectAll();

		// While everything is selected, the styled text gets the same size, family, bold and
		// italic as the primitive font. Underline and decorations are not applied.
		gi.setFontSize(((Integer) fontSizeBox.getSelectedItem()).intValue());

		Font selected = (Font) fontNameBox.getSelectedItem();
		gi.setFontFamily(selected.getFamily());

		gi.setFontBold(boldBtn.isSelected());
		gi.setFontItalic(italicBtn.isSelected());

		// The whole-text selection used for styling is cleared again.
		gi.unSelectAll();

		// "Draw" the changes
		textbox.getTextPane().repaint();

		return;
	}

	/**
	 * Text runs get the font but never underline or decorations; those are stored as name
	 * properties on the measure instead.
	 */
	public void updateMeasureBox() {

		PrimMeasure measure = (PrimMeasure) textbox;

		Font chosenFont = (Font) fontNameBox.getSelectedItem();
		int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();

		chosenFont = chosenFont.deriveFont((float) size);

		if (boldBtn.isSelected() && italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD | Font.ITALIC);
		} else if (boldBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD);
		} else if (italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.ITALIC);
		}

		// Set the primitive's font
		measure.setPrimFont(chosenFont);

		// Now need to update the display
		measure.selectAll();

		measure.setFontSize(((Integer) fontSizeBox.getSelectedItem()).intValue());

		Font selected = (Font) fontNameBox.getSelectedItem();
		measure.setFontFamily(selected.getFamily());

		measure.setFontBold(boldBtn.isSelected());
		measure.setFontItalic(italicBtn.isSelected());
		// Decorations are forced off in the styled text. They are stored only through
		// setNameUnderlined and setNameOverlineStyle below.
		measure.setFontUnderline(false);

		measure.setFontOverline(false);
		measure.setFontOverDoubleArrow(false);
		measure.setFontOverLeftArrow(false);
		measure.setFontOverRightArrow(false);
		measure.setFontOverArc(false);

		measure.unSelectAll();

		measure.setNameUnderlined(underlineBtn.isSelected());

		// Writes the 1 to 5 numbering that setStyleFromMeasure reads, with 0 for none.
		if (overStyleBtn.isSelected(overlineName)) {
			measure.setNameOverlineStyle(1);
		} else if (overStyleBtn.isSelected(overdoubleName)) {
			measure.setNameOverlineStyle(2);
		} else if (overStyleBtn.isSelected(overleftName)) {
			measure.setNameOverlineStyle(3);
		} else if (overStyleBtn.isSelected(overrightName)) {
			measure.setNameOverlineStyle(4);
		} else if (overStyleBtn.isSelected(overarcName)) {
			measure.setNameOverlineStyle(5);
		} else {
			measure.setNameOverlineStyle(0);
		}

		// "Draw" the changes
		textbox.getTextPane().repaint();

		// Only input measures and sliders also redraw the canvas and recorder here.
		if (measure instanceof PrimInputMeasure || measure instanceof PrimSlider) {
			measure.gp.updateCanvasAndRecorder();
		}

		return;
	}

	/**
	 * Applies the font, underline, overline number and label text to the labeled primitive.
	 * Returns at once in generic mode or when no primitive is bound.
	 */
	public void updateNonTextPrim() {

		if (nonTextLP == null) {
			return;
		}

		Font chosenFont = (Font) fontNameBox.getSelectedItem();
		int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();

		chosenFont = chosenFont.deriveFont((float) size);

		if (boldBtn.isSelected() && italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD | Font.ITALIC);
		} else if (boldBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.BOLD);
		} else if (italicBtn.isSelected()) {
			chosenFont = chosenFont.deriveFont(Font.ITALIC);
		}

		PrimLabel label = nonTextLP.getLabel();
		label.setUnderline(underlineBtn.isSelected());

		if (overStyleBtn.isSelected(overlineName)) {
			label.setOverlineStyle(1);
		} else if (overStyleBtn.isSelected(overdoubleName)) {
			label.setOverlineStyle(2);
		} else if (overStyleBtn.isSelected(overleftName)) {
			label.setOverlineStyle(3);
		} else if (overStyleBtn.isSelected(overrightName)) {
			label.setOverlineStyle(4);
		} else if (overStyleBtn.isSelected(overarcName)) {
			label.setOverlineStyle(5);
		} else {
			label.setOverlineStyle(0);
		}

		// labelText is read again here, so the label matches the field after every style change.
		nonTextLP.setLabelFont(chosenFont);
		nonTextLP.setLabelString(labelText.getText());
		nonTextLP.gp.updateCanvasAndRecorder();

		return;
	}

	/**
	 * Family and size only. The bold and italic buttons are not applied, so the result is plain at
	 * the chosen size.
	 */
	public Font getCurrentFont() {
		Font chosenFont = (Font) fontNameBox.getSelectedItem();
		int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();
		return chosenFont.deriveFont((float) size);
	}

	/**
	 * Inverse of setStyle: every control becomes an attribute, with all five decoration flags
	 * written as true or false. Passing the result back to setStyle restores the same control
	 * states.
	 */
	public AttributeSet getCurrentStyle() {

		MutableAttributeSet attrs = new SimpleAttributeSet();
		Font chosenFont = (Font) fontNameBox.getSelectedItem();
		int size = ((Integer) fontSizeBox.getSelectedItem()).intValue();

		StyleConstants.setFontSize(attrs, size);
		StyleConstants.setFontFamily(attrs, chosenFont.getFamily());

		StyleConstants.setBold(attrs, boldBtn.isSelected());
		StyleConstants.setItalic(attrs, italicBtn.isSelected());
		StyleConstants.setUnderline(attrs, underlineBtn.isSelected());
		StyleConstants.setStrikeThrough(attrs, strikeBtn.isSelected());
		StyleConstants.setSuperscript(attrs, supBtn.isSelected());
		StyleConstants.setSubscript(attrs, subBtn.isSelected());

		TextBoxStyleConstants.setOverline(attrs, overStyleBtn
				.isSelected(overlineName));
		TextBoxStyleConstants.setOverDoubleArrow(attrs, overStyleBtn
				.isSelected(overdoubleName));
		TextBoxStyleConstants.setOverLeftArrow(attrs, overStyleBtn
				.isSelected(overleftName));
		TextBoxStyleConstants.setOverRightArrow(attrs, overStyleBtn
				.isSelected(overrightName));
		TextBoxStyleConstants.setOverArc(attrs, overStyleBtn
				.isSelected(overarcName));

		if (leftAlignBtn.isSelected()) {
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_LEFT);
		} else if (centerAlignBtn.isSelected()) {
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_CENTER);
		} else if (rightAlignBtn.isSelected()) {
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_RIGHT);
		} else if (fullALignBtn.isSelected()) {
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_JUSTIFIED);
		} else {
			StyleConstants.setAlignment(attrs, StyleConstants.ALIGN_LEFT);
		}

		return attrs;
	}

	/**
	 * Either update the text box or the non-text primitive
	 */
	protected void fireStateChange() {
		// Unlike doButtonAction, no freeze flag is checked and updatePrimsInGP is never called.
		if (primType == TEXT_BOX) {
			updateTextBox();
		} else {
			updateNonTextPrim();
		}
		if (propPanel != null) {
			propPanel.doToolBarAction();
		}
	}

	/**
	 * Button path, skipped while freezeButtonUpdate is set. In GENERIC mode updateNonTextPrim
	 * returns at once because nonTextLP is null, so the font dialog update below does the work.
	 */
	protected void doButtonAction() {
		if (freezeButtonUpdate) {
			return;
		}

		if (primType == TEXT_BOX) {
			updateTextBox();
		} else {
			updateNonTextPrim();
		}

		if (propPanel != null) {
			propPanel.doToolBarAction();
		}

		if (fontDialog != null && primType == GENERIC) {
			updatePrimsInGP();
		}
	}

	/**
	 * Combo path: the same steps as doButtonAction, but gated by freezeComboUpdate.
	 */
	protected void doFontChooseAction() {
		if (freezeComboUpdate) {
			return;
		}

		if (primType == TEXT_BOX) {
			updateTextBox();
		} else {
			updateNonTextPrim();
		}

		if (propPanel != null) {
			propPanel.doToolBarAction();
		}

		if (fontDialog != null && primType == GENERIC) {
			updatePrimsInGP();
		}
	}

	/**
	 * Feeds a key event into labelText by hand. Printable keys are appended at the end regardless
	 * of the caret, backspace deletes the last character, and left and right move the caret within
	 * 0 to length. Location errors are swallowed.
	 */
	public void keyDown(KeyEvent evt, int key) {

		int keyCode = evt.getKeyCode();
		char keyChar = evt.getKeyChar();

		try {

			Document doc = labelText.getDocument();
			AttributeSet attrs = doc.getDefaultRootElement().getAttributes();
			int len = doc.getLength();

			String text = "" + keyChar;

			// Newline, tab, return, up, down and shift only return focus to the field.
			if (ignoreChar(keyChar, keyCode)) {
				labelText.requestFocus();
			}

			else if (keyCode == KeyEvent.VK_LEFT) {
				int curPos = labelText.getCaretPosition();
				if (curPos > 0)
					labelText.setCaretPosition(curPos - 1);
			}

			else if (keyCode == KeyEvent.VK_RIGHT) {
				int curPos = labelText.getCaretPosition();
				if (curPos < len)
					labelText.setCaretPosition(curPos + 1);
			}

			else if (keyCode == KeyEvent.VK_BACK_SPACE) {
				// Example: with text "ab" (length 2), backspace removes index 1 and leaves "a".
				// Empty text is left alone.
				if (len > 0)
					doc.remove(len - 1, 1);
			}

			else {
				// Inserted with the root element's attributes. Through the field's document
				// listener this also updates the bound primitive.
				doc.insertString(len, text, attrs);
			}
		} catch (BadLocationException e) {
		} catch (IllegalArgumentException e) {
		}
	}

	public boolean ignoreChar(char ch, int keyCode) {

		return (ch == '\n' || ch == '\t' || ch == '\r'
				|| keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN
				|| keyCode == KeyEvent.VK_SHIFT);
	}

	/**
	 * Blocks doButtonAction, doFontChooseAction and the graph-input and measure branches of the
	 * label listener until unfreeze.
	 */
	public void freeze() {
		freezeAll = true;
		freezeComboUpdate = true;
		freezeButtonUpdate = true;
	}

	public void unfreeze() {
		freezeAll = false;
		freezeComboUpdate = false;
		freezeButtonUpdate = false;
	}

	/**
	 * Combo model over every font family UnicodeFontManager reports, each as a plain font at
	 * RENDERED_FONT_SIZE. The selection is held separately, and the model itself accepts any
	 * object.
	 */
	static class CustomComboBoxModel extends AbstractListModel implements
			ComboBoxModel {

		private Font[] fonts;
		private Object selection;

		protected CustomComboBoxModel() {
			GraphicsEnvironment env = GraphicsEnvironment
					.getLocalGraphicsEnvironment();
			// The list is built once, when the model is created.
			String[] names = UnicodeFontManager.getAvailableFontFamilyNames();
			fonts = new Font[names.length];
			for (int i = 0; i < fonts.length; i++)
				fonts[i] = UnicodeFontManager.getFont(names[i], Font.PLAIN, RENDERED_FONT_SIZE);
		}

		/**
		 * Index range -1,-1 is the same selection-changed signal DefaultComboBoxModel sends, so
		 * the combo box repaints its shown value.
		 */
		public void setSelectedItem(Object selection) {
			this.selection = selection;
			fireContentsChanged(this, -1, -1);
		}

		public Object getSelectedItem() {
			return selection;
		}

		public int getSize() {
			return fonts.length;
		}

		public Object getElementAt(int index) {
			return fonts[index];
		}

	};

	/**
	 * Shows each family name in its own font when that font can draw every character of the name,
	 * and otherwise in the default font.
	 */
	private static class CustomListCellRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList listbox,
				Object value, int index, boolean selected, boolean focus) {
			if (value != null) {
				Font afont = (Font) value;
				String family = afont.getFamily();
				// In applet mode, names of 10 or more characters are cut to their first 10; a
				// 14-character family shows 10.
				if (AppletApplicationCoordinator.APPLET != null
						&& family.length() >= 10) {
					family = family.substring(0, 10); // shorten long names in the applet
				}
				setText(family);

				String label = family;
				char[] chars = label.toCharArray();

				// Whitespace counts as undisplayable, so any family name containing a space is
				// drawn in the default font.
				boolean okForFontDisplay = true;
				for (int i = 0; i < chars.length; i++) {
					char ch = chars[i];

					if (!isDisplayable(afont, Character.valueOf(ch))) {
						okForFontDisplay = false;
						break;
					}
				}

				if (okForFontDisplay) {
					setFont(afont);
				} else {
					setFont(DialogManager.getFont( "DefaultFont" ));
				}
			} else {
				// A null value, for instance an empty selection, shows a placeholder.
				setText("<null>");
				setFont(DialogManager.getFont( "DefaultFont" ));
			}
			return this;
		}

		/**
		 * A character qualifies only if it is not a control character, not whitespace, and the
		 * font has a glyph for it.
		 */
		public boolean isDisplayable(Font font, Character ch) {
			return !Character.isISOControl(ch.charValue())
					&& !Character.isWhitespace(ch.charValue())
					&& font.canDisplay(ch.charValue());
		}
	}
}
