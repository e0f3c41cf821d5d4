/*
 * Edits the label of the dialog's current object; for a measure it works on the name and its
 * visibility, for any other object on its label. Each change is written straight into the object
 * and followed by a canvas redraw. Text is pushed on every key release and on Enter, style changes
 * come back from the tool bar through doToolBarAction, and the check box toggles visibility.
 * setStateFromObject fills the controls from an object, and while it runs settingState keeps the
 * listeners from writing those values back.
 */
package display.propertyPanels;

import display.ColorBar;
import display.DialogManager;
import display.PropertiesDialog;
import display.TextBoxStyleToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import measure.PrimMeasure;

import primitives.LabeledPrimitive;

/**
 * The label tab of the PropertiesDialog: the text of an object's label
 * (the name of a measure), its font and decorations (through a
 * TextBoxStyleToolBar), its color and whether it is shown.
 */
public class PropertyLabelPanel extends PropertyPanel {

	private JTextField labelField = new JTextField(20);
	private JCheckBox showLabelCheck = new JCheckBox();
	private TextBoxStyleToolBar toolBar;
	private ColorBar colorBar;
	/** true while the panel is being set from an object (no updates then) */
	private boolean settingState = false;

	public PropertyLabelPanel(PropertiesDialog pd) {
		super(pd);
		initComponents();
	}

	private void initComponents() {
		// The tool bar edits only style here, with no text field of its own; it reports back to
		// this panel and inserts Unicode characters into labelField.
		toolBar = new TextBoxStyleToolBar(pd.frame);
		toolBar.setFloatable(false);
		toolBar.setNoTextField();
		toolBar.setPropertyPanel(this);
		toolBar.setUnicodeInsertText(labelField);

		// A grid of 2 rows by 16 columns of 10-pixel squares, 32 colors in all.
		int cbSquareSize = 10;
		int cbRows = 2;
		int cbCols = 16;
		colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
		colorBar.setCallBackObject(this);

		labelField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateProps();
			}
		});
		// Pushing the text on every key release makes the label on the canvas follow the typing;
		// the action listener covers Enter.
		labelField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				updateProps();
			}
		});

		showLabelCheck.setText(DialogManager.getDialogString("PropPnlLabelShow"));
		showLabelCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				showLabelCheckChanged(evt.getStateChange() == ItemEvent.SELECTED);
			}
		});

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(titledPanel("PropPnlLabelText", labelField));
		add(titledPanel("PropPnlLabelFont", toolBar));
		add(titledPanel("PropPnlLabelColor", colorBar));
		JPanel checkPanel = new JPanel(new BorderLayout());
		checkPanel.add("West", showLabelCheck);
		add(checkPanel);
	}

	/**
	 * Wraps a control in a panel with an etched border whose left-aligned title is the dialog
	 * string for titleKey.
	 */
	private JPanel titledPanel(String titleKey, Component c) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString(titleKey),
			TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		panel.add("Center", c);
		return panel;
	}

	private void showLabelCheckChanged(boolean show) {
		if (settingState)
			return;
		// For a measure the name is what is shown as its label, so its name visibility is switched
		// instead of the label's.
		LabeledPrimitive lp = pd.getObject();
		if (lp instanceof PrimMeasure)
			((PrimMeasure) lp).setNameVisible(show);
		else
			lp.setLabelVisible(show);
		lp.gp.canvas.updateSelf();
	}

	/** the tool bar changed the style: take it, then the text */
	public void doToolBarAction() {
		toolBar.getCurrentStyle();
		// Then re-sends the label text, which also redraws the canvas and repaints the dialog.
		updateProps();
	}

	/** Sets the color of the label (of the name of a measure). */
	public void setColor(Color c) {
		LabeledPrimitive lp = pd.getObject();
		// A measure takes the color as its own color; any other object takes it only as its label
		// color.
		if (lp instanceof PrimMeasure)
			lp.setColor(c);
		else
			lp.setLabelColor(c);
		lp.gp.canvas.updateSelf();
	}

	public void setStateFromObject(LabeledPrimitive obj) {
		// setSelected below fires the item listener; with this flag set that listener returns
		// early, so loading the panel does not write the visibility back into the object.
		settingState = true;
		toolBar.freeze();
		if (obj instanceof PrimMeasure) {
			PrimMeasure measure = (PrimMeasure) obj;
			labelField.setText(measure.getNameString());
			toolBar.setStyleFromMeasure(measure);
			showLabelCheck.setSelected(measure.isNameVisible());
		}
		else {
			labelField.setText(obj.getLabelString());
			toolBar.setStyleFromNonTextPrim(obj);
			showLabelCheck.setSelected(obj.isLabelVisible());
		}
		toolBar.unfreeze();
		settingState = false;
	}

	/** Copies the label text into the shown object. */
	public void updateProps() {
		if (settingState)
			return;
		LabeledPrimitive lp = pd.getObject();
		// Same measure-or-label split as for visibility: a measure gets the text as its name
		// string.
		if (lp instanceof PrimMeasure)
			((PrimMeasure) lp).setNameString(labelField.getText());
		else
			lp.setLabelString(labelField.getText());
		lp.gp.canvas.updateSelf();
		pd.repaint();
	}
}
