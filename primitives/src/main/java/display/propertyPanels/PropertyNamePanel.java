package display.propertyPanels;

import display.ColorBar;
import display.DialogManager;
import display.PropertiesDialog;
import display.TextBoxStyleToolBar;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.Style;

import measure.PrimInputMeasure;
import measure.PrimMeasure;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.GraphInput;
import primitives.LabeledPrimitive;

/**
 * A Panel to show the properties for an object with a label.  Includes 
 * a TextBoxStyleToolBar to change the style (font, size, etc) of text
 * elements.
 * 
 */
public class PropertyNamePanel extends PropertyPanel
		implements PropertyChangeListener {

	public Style textStyle = null;

	// Panels
	private JPanel jPanel1;   // Holds name field
	private JPanel jPanel2;   // Holds text size toolbar
	private JPanel jPanel3;   // Holds color bar
	private JPanel jPanel4;   // Holds name status checkbox
	
	private JTextField nameField;
	private JCheckBox showNameCheck;

	private TextBoxStyleToolBar toolBar;  // Sets the style of the name text

	private ColorBar colorBar;

	/**
	 * Creates a new PropertyNamePanel to show the given PropertiesDialog's
	 * object's properties.
	 *
	 * @param pd the PropertiesDialog whose object properties are shown
	 * by this panel
	 */
	public PropertyNamePanel(PropertiesDialog pd) {
		super(pd);
		initComponents();
	}

	/**
	 * Initializes the components for this panel.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents  

		jPanel1 = new JPanel();
		nameField = new JTextField();

		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		showNameCheck = new JCheckBox();
		jPanel4 = new JPanel();

		// The toolbar is tied to the dialog's frame and calls back into this panel through
		// doToolBarAction.
		toolBar = new TextBoxStyleToolBar(pd.frame);
		toolBar.setFloatable(false);
		toolBar.setNoTextField();  // Remove the font name text field
		// Let the TextBoxStyleToolBar know who it is calling back to
		toolBar.setPropertyPanel(this);
		// Allow Unicode characters to be inserted into the name field
		//   by pressing buttons in the toolbar
		toolBar.setUnicodeInsertText(nameField);
		
		int cbSquareSize = 10;  	// Side of a square in the color bar
		int cbRows = 2;
		int cbCols = 16;
		colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
		colorBar.setCallBackObject(this);	 

		jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlNameLabel"),
				TitledBorder.LEFT, TitledBorder.TOP));

		// Fires only when Enter is pressed; the key listener below covers each keystroke.
		nameField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nameFieldActionPerformed(evt);
			}
		});
		// Typing in the field updates the name right away
		nameField.addKeyListener(new KeyAdapter(){
			// keyTyped runs before the field inserts the character, so it sees the old text;
			// keyReleased then copies the new text. Each keystroke therefore updates the object
			// and repacks the dialog twice.
			public void keyTyped(KeyEvent e) {
				updateProps();
			}
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e) {
				updateProps();
			}
		});


		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
						.add(nameField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
		);
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.add(nameField))
		);

		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlLabelFont"),
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.add(toolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlLabelColor"),
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		new GroupLayout(colorBar);
		GroupLayout jPanel4Layout = new GroupLayout(jPanel3);
		jPanel3.setLayout(jPanel4Layout);
		jPanel4Layout.setHorizontalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel4Layout.createSequentialGroup()
						.addContainerGap()
						.add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
		);
		jPanel4Layout.setVerticalGroup(
				jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel4Layout.createSequentialGroup()
						.add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
		);

		showNameCheck.setText(DialogManager.getDialogString("PropPnlNameMeasure"));
		showNameCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		showNameCheck.setMargin(new Insets(0, 0, 0, 0));
		showNameCheck.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				showNameCheckItemStateChanged(evt);
			}
		});

		// Lays out jPanel4, which holds the show-name checkbox.
		GroupLayout jPanel5Layout = new GroupLayout(jPanel4);
		jPanel4.setLayout(jPanel5Layout);
		jPanel5Layout.setHorizontalGroup(
				jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
						.add(27, 27, 27)
						.add(showNameCheck)
						.addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
						.addContainerGap())
		);

		jPanel5Layout.setVerticalGroup(
				jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel5Layout.createSequentialGroup()
						.add(4, 4, 4)
						.add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
								.add(showNameCheck)
						)
						.addContainerGap(5, Short.MAX_VALUE))
		);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.addContainerGap()
						.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(layout.createSequentialGroup()
										.add(jPanel3, GroupLayout.DEFAULT_SIZE, 
											GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addContainerGap())
										.add(layout.createSequentialGroup()
												.add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addContainerGap())
												.add(GroupLayout.TRAILING, layout.createSequentialGroup()
														.add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addContainerGap())
														.add(GroupLayout.TRAILING, layout.createSequentialGroup()
																.add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
																.addContainerGap()))
						)
		);
		// From top to bottom the panel shows name, font, color and the show-name checkbox.
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
						.add(5, 5, 5)
						.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(5, 5, 5)
						.add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(2, 2, 2)
						.add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(2, 2, 2)
						.add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE))
		);
	} // GEN-END:initComponents

	/**
	 * Called when the user checks or unchecks the checkbox to show the name of
	 * a measure.  Inform the measure.
	 *
	 * @param evt the ItemEvent
	 */
	// GEN-FIRST:event_showNameCheckItemStateChanged
	private void showNameCheckItemStateChanged(ItemEvent evt) { 
		// Programmatic setSelected in setStateFromObject also lands here when the state changes,
		// writing the same visibility back to the object.
		int state = evt.getStateChange();
		LabeledPrimitive lp = pd.getObject();
		if (lp instanceof PrimMeasure) {
			PrimMeasure measure = (PrimMeasure)lp;
			if (state == evt.SELECTED)
				measure.setNameVisible(true);  
			else
				measure.setNameVisible(false);
		} else if (lp instanceof GraphInput) {
			GraphInput gi = (GraphInput)lp;
			if (state == evt.SELECTED) 
				gi.setNameVisible(true);  
			else
				gi.setNameVisible(false);
		}
		// The redraw happens for every object, including types that neither branch handled.
		lp.gp.canvas.updateSelf();
	}  


	/**
	 * Look at the current setting of the toolbar's style, and
	 * modify the pd's Primitive to match.
	 */
	public void doToolBarAction() {
		toolBar.getCurrentStyle();
		updateProps();
	}

	/**
	 * Get updated properties when the user hits CR in the
	 * namefield.
	 *
	 * @param evt the ActionEvent
	 */
	private void nameFieldActionPerformed(java.awt.event.ActionEvent evt) {  
		updateProps();
	}  

	/**
	 * Sets the color of the currently shown Object.
	 * @param c the new color
	 */
	public void setColor(Color c) {
		LabeledPrimitive obj = pd.getObject();
		// A PrimInputMeasure is tested first, so it gets setNameColor even if it is also a
		// PrimMeasure; reordering the tests would change which setter runs.
		if (obj instanceof PrimInputMeasure) {
			PrimInputMeasure im = (PrimInputMeasure)obj;
			im.setNameColor(c);
		} else if (obj instanceof PrimMeasure) {
			PrimMeasure measure = (PrimMeasure)obj;
			measure.setColor(c);
		} else if (obj instanceof GraphInput) {
			GraphInput gi = (GraphInput)obj;
			gi.setNameColor(c);			
		}
		obj.gp.canvas.updateSelf();
	}
	
	public void setStateFromObject(LabeledPrimitive obj) {
		// setText does not raise key events, so loading the name here does not write it back
		// through the key listener.
		toolBar.freeze();
		// An object that is neither type leaves the fields showing the previous object's values,
		// but the sub-panels are still made visible.
		if (obj instanceof PrimMeasure) {
			PrimMeasure measure = (PrimMeasure)obj;
			nameField.setText(measure.getNameString());
			toolBar.setStyleFromMeasure(measure);
			showNameCheck.setSelected(measure.isNameVisible());
			showNameCheck.setText(DialogManager.getDialogString("PropPnlNameMeasure"));
		} else if (obj instanceof GraphInput) {
			GraphInput gi = (GraphInput)obj;
			nameField.setText(gi.getFuncName());
			toolBar.setStyleFromGraphInput(gi);
			showNameCheck.setSelected(gi.getNameVisible());
			showNameCheck.setText(DialogManager.getDialogString("PropPnlNameGraphInput"));
		}
		jPanel2.setVisible(true);
		jPanel3.setVisible(true);
		jPanel4.setVisible(true);
		toolBar.unfreeze();
	}

	/**
	 * Responds to changes of the property by updating the object
	 * from the fields.
	 *
	 * @param evt	the PropertyChangeEvt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		updateProps();
	}  

	/**
	 * Copies the name field into the shown object, then refreshes
	 * the canvas and the dialog.
	 */
	public void updateProps() {
		// Runs on every keystroke. A null object fails at the redraw, and an object of any other
		// type is redrawn and repacked without changes.
		LabeledPrimitive lp = pd.getObject();
		if (lp instanceof PrimMeasure) {
			PrimMeasure measure = (PrimMeasure)lp;
			measure.setNameString(nameField.getText());
		} else if (lp instanceof GraphInput) {
			GraphInput gi = (GraphInput)lp;
			gi.setNameString(nameField.getText());
		}
		lp.gp.canvas.updateSelf();
		// pack resizes the dialog so that it fits the current contents after each change.
		pd.pack();
		pd.repaint();
	}

}
