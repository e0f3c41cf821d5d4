/*
 * Edits the animation parameters of a measure input: its domain minimum, maximum and step, its
 * speed, whether its motion is continuous or discrete, and its parameter color. The constructor
 * builds the widgets through initComponents and makeParameterPanel. setStateFromObject then fills
 * them from the object. Pressing Enter in a field evaluates its text with the object's evaluator,
 * stores the number on the object and redraws its canvas. updateProps instead hands the raw field
 * texts to the object. Every handler reaches the edited object through pd.getObject(), and most of
 * them cast it to PrimInputMeasure.
 */
package display.propertyPanels;

import display.ColorBar;
import display.DialogManager;
import display.PropertiesDialog;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jclass.JCRowColLayout;

import measure.PrimInputMeasure;
import measure.PrimMeasure;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import garveNo.SimpleMath;

import primitives.LabeledPrimitive;

/**
 * A Panel to show the properties of an animatable measure input.
 * 
 */
public class PropertyMeasureInputPanel 
extends PropertyPanel
implements PropertyChangeListener {
	
	// Panels
	private JPanel prmPanel;

	// Component controls
	private JComboBox motionTypeBox;
	/**
	 * The text fields change the object only when Enter fires their action listeners, or when
	 * updateProps copies all of their texts at once.
	 */
	private JTextField paramMaxField;
	private JTextField paramMinField;
	private JTextField paramSpeedField;
	private JTextField paramStepField;

	/**
	 * This panel is registered as the callback object of the bar. setColor applies a chosen color
	 * to the shown object.
	 */
	private ColorBar colorBar;
	
	/**
	 * Initializes a new PropertyMeasureInputPanel for the given
	 * PropertiesDialog.
	 * 
	 * @param pd the PropertiesDialog whose properties are being seen by
	 * this panel
	 */
	public PropertyMeasureInputPanel(PropertiesDialog pd) {
		// The superclass stores pd before initComponents runs. The handlers wired up there read pd
		// when they fire.
		super(pd);
		initComponents();
	}
	
	/**
	 * Initializes the components for this panel.
	 */
	private void initComponents() { // GEN-BEGIN:initComponents
		// The panel built here is kept in prmPanel and added as the only cell of a one-row,
		// one-column layout.
		prmPanel = makeParameterPanel();
		setLayout(new JCRowColLayout(1, 1));
		add(prmPanel);
	} // GEN-END:initComponents
	
	/**
	 * Creates the parameter panel.
	 * 
	 * @return	the panel
	 */
	// GEN-BEGIN:paramPanel
	public JPanel makeParameterPanel() {
		// Builds three titled sub-panels: jPanel2 holds speed and motion type, jPanel1 holds the
		// domain fields, and jPanel3 holds the color bar. The method also creates the four text
		// fields and the combo box.
		JPanel paramPanel = new JPanel();
		JPanel jPanel1 = new JPanel();
		JLabel jLabel3 = new JLabel();
		paramMinField = new JTextField();
		JLabel jLabel4 = new JLabel();
		paramMaxField = new JTextField();
		JPanel jPanel2 = new JPanel();
		JLabel jLabel1 = new JLabel();
		paramSpeedField = new JTextField();
		motionTypeBox = new JComboBox();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		paramStepField = new JTextField();

		JPanel jPanel3 = new JPanel();
		// The color bar has 2 rows of 16 squares, so 32 squares, each 10 units on a side.
		int cbSquareSize = 10;  	// Side of a square in the color bar
		int cbRows = 2;
		int cbCols = 16;
		colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
		colorBar.setCallBackObject(this);	            		
		
		paramPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlAnimParam")));
		jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlAnimParamDomain")));
		jLabel3.setText(DialogManager.getDialogString("PropPnlAnimParamMin"));

		// Enter in the minimum field evaluates its text and stores it as the range minimum.
		paramMinField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paramMinFieldActionPerformed(evt);
			}
		});

		jLabel4.setText(DialogManager.getDialogString("PropPnlAnimParamMax"));
		jLabel5.setText(DialogManager.getDialogString("PropPnlAnimParamStep"));
		paramMaxField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paramMaxFieldActionPerformed(evt);
			}
		});

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The domain row runs min label, a 3-unit gap, then a field of fixed preferred width 58,
		// then a 16-unit gap. The same pattern repeats for max and step.
		jPanel1Layout.setHorizontalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLabel3)
						.add(3, 3, 3)
						.add(paramMinField, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
						.add(16, 16, 16)
						.add(jLabel4)
						.add(3, 3, 3)
						.add(paramMaxField, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
						.add(16, 16, 16)
						.add(jLabel5)
						.add(3, 3, 3)
						.add(paramStepField, GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
				);
		// All six domain widgets share one baseline row. The gap below it is at least 13 and may
		// grow.
		jPanel1Layout.setVerticalGroup(
				jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
						.add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)

								.add(jLabel3)
								.add(paramMaxField, GroupLayout.PREFERRED_SIZE, 
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(paramMinField, GroupLayout.PREFERRED_SIZE, 
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(jLabel4)

												.add(jLabel5)
												.add(paramStepField, GroupLayout.PREFERRED_SIZE, 
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
														)
														.addContainerGap(13, Short.MAX_VALUE))
				);

		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlAnimSpeed")));
		// jLabel1 comes before the speed field and jLabel6 after it, so together they frame the
		// number.
		jLabel1.setText(DialogManager.getDialogString("PropPnlAnimRate"));

		jLabel6.setText(DialogManager.getDialogString("PropPnlAnimRate2"));
		paramSpeedField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paramSpeedFieldActionPerformed(evt);
			}
		});
		paramStepField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				paramStepFieldActionPerformed(evt);
			}
		});

		// The order here fixes the indexes: 0 is continuous and 1 is discrete. setStateFromObject
		// selects by these indexes, so a reordering must change both places.
		String types[] = { DialogManager.getDialogString("AnimCont"), 
                           DialogManager.getDialogString("AnimDisc") };
		motionTypeBox.setModel(new DefaultComboBoxModel(types));
		ActionListener actionListener2 = new ActionListener() {
	       public void actionPerformed(ActionEvent actionEvent) {
	    	   handleMotionTypeBoxAction();
			    }
	   		};
	   	// The listener is added after the model is set, so installing the model does not call it.
	   	// setSelectedIndex in setStateFromObject can fire it and write the same motion type back
	   	// to the object.
	   	motionTypeBox.addActionListener(actionListener2);	


		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		
		// The speed row has the rate label, a 46-wide speed field, the second rate label and a
		// 123-wide motion combo box, with 10-unit gaps between them.
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
						.addContainerGap()
						.add(jLabel1)

						.add(10, 10, 10)
						.add(paramSpeedField, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
						.add(10, 10, 10)
						.add(jLabel6)

						.add(10, 10, 10)
						.add(motionTypeBox, GroupLayout.PREFERRED_SIZE, 123, GroupLayout.PREFERRED_SIZE)
						.add(12, 12, 12))
				);
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
						
						.add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)

								.add(motionTypeBox, GroupLayout.PREFERRED_SIZE, 
										GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.add(jLabel6)
										.add(paramSpeedField, GroupLayout.PREFERRED_SIZE, 
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.add(jLabel1)
									)
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);

		jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				DialogManager.getDialogString("PropPnlLabelColor"),
				TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
		new GroupLayout(colorBar);
        // The color sub-panel holds only the color bar, at its preferred size.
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

		GroupLayout paramPanelLayout = new GroupLayout(paramPanel);
		paramPanel.setLayout(paramPanelLayout);
		// All three sub-panels share one column and may stretch to Short.MAX_VALUE, so they match
		// the widest one.
		paramPanelLayout.setHorizontalGroup(
				paramPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(paramPanelLayout.createSequentialGroup()
						.addContainerGap()
						.add(paramPanelLayout.createParallelGroup(GroupLayout.LEADING)
								.add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(2, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.add(2, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addContainerGap())
				);

		// The vertical order is speed, then domain, then color, with 2 units at the bottom.
		paramPanelLayout.setVerticalGroup(
				paramPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(paramPanelLayout.createSequentialGroup()
						.add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.RELATED)
						.add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.add(2, 2, 2))
				);

		return paramPanel;
	}// GEN-END:paramPanel
	
	/**
	 * Responds to changes of the property.  At the moment, do nothing.
	 *
	 * @param evt	the PropertyChangeEvt
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	}  

	/**
	 * Sets the color of the currently shown Object.
	 * @param c the new color
	 */
	public void setColor(Color c) {
		// Only a PrimInputMeasure takes the color, as its parameter color. The canvas refresh runs
		// for any object type.
		LabeledPrimitive obj = pd.getObject();
		if (obj instanceof PrimInputMeasure) {
			PrimInputMeasure im = (PrimInputMeasure)obj;
			im.setParameterColor(c);
		}
		obj.gp.canvas.updateSelf();
	}
	
	private void handleMotionTypeBoxAction() {
		// The cast requires the shown object to be a PrimInputMeasure. Any other type throws
		// ClassCastException.
		PrimInputMeasure im = (PrimInputMeasure)pd.getObject();
		String motionStr = (String)motionTypeBox.getSelectedItem();
		// The selection is matched against the localized continuous label. Any other selection,
		// here only the discrete label, turns continuous motion off.
		if (motionStr.equals(DialogManager.getDialogString("AnimCont"))) {
			im.setContinuous(true);
		} else {
			im.setContinuous(false);
		}
		im.gp.canvas.updateSelf();
	} 
	
	private void paramMinFieldActionPerformed(ActionEvent evt) {
		PrimInputMeasure im = (PrimInputMeasure)pd.getObject();
		String str = paramMinField.getText();
		// The text goes through the object's expression evaluator, and SimpleMath.realVal turns
		// the result into a double. So the field takes whatever expressions that evaluator
		// accepts.
		double s = SimpleMath.realVal
			(im.gp.getEvaluator().evaluate(str));
		// The new minimum is stored without any check against the current maximum or step.
		im.setRangeMin(s);
		im.gp.canvas.updateSelf();
	} 

	private void paramMaxFieldActionPerformed(ActionEvent evt) {
		PrimInputMeasure im = (PrimInputMeasure)pd.getObject();
		String str = paramMaxField.getText();
		double s = SimpleMath.realVal
			(im.gp.getEvaluator().evaluate(str));
		// The maximum is handled the same way as the minimum, with no ordering check against it.
		im.setRangeMax(s);
		im.gp.canvas.updateSelf();
	} 

	private void paramSpeedFieldActionPerformed(ActionEvent evt) {
		PrimInputMeasure im = (PrimInputMeasure)pd.getObject();
		String str = paramSpeedField.getText();
		double s = SimpleMath.realVal
			(im.gp.getEvaluator().evaluate(str));
		// The speed value goes straight to setSpeed. Its sign and size are not checked here.
		im.setSpeed(s);
		im.gp.canvas.updateSelf();
	} 

	private void paramStepFieldActionPerformed(ActionEvent evt) {
		PrimInputMeasure im = (PrimInputMeasure)pd.getObject();
		String str = paramStepField.getText();
		double s = SimpleMath.realVal
			(im.gp.getEvaluator().evaluate(str));
		// The step value is stored through setStepSize without any check.
		im.setStepSize(s);
		im.gp.canvas.updateSelf();
	} 

	/**
	 * Unlike the Enter handlers, this passes the unevaluated texts to the ForPrim setters. The
	 * motion type and color are not touched.
	 */
	public void updateProps() {
		PrimInputMeasure param = (PrimInputMeasure)pd.getObject();
		param.setParamMinForPrim(paramMinField.getText());
		param.setParamMaxForPrim(paramMaxField.getText());
		param.setParamSpeedForPrim(paramSpeedField.getText());
		param.setParamStepForPrim(paramStepField.getText());
		param.gp.canvas.updateSelf();
	} 

	/**
	 * Each numeric field shows precForm of its value, which is concatenated onto an empty string,
	 * so the text is Java's Double.toString form of the rounded number.
	 */
	public void setStateFromObject(LabeledPrimitive obj) {
		PrimInputMeasure param = (PrimInputMeasure)obj;
		paramMaxField.setText(""+precForm(param.getRangeMax()));
		paramMinField.setText(""+precForm(param.getRangeMin()));
		paramStepField.setText(""+precForm(param.getStepSize()));
		paramSpeedField.setText(""+precForm(param.getSpeed()));
		if (param.isContinuous()) {
			motionTypeBox.setSelectedIndex(0);
		} else {
			motionTypeBox.setSelectedIndex(1);
		}
	} 

	/**
	 * The digit count passed to PrimMeasure.precisionFormOf grows as x shrinks. For example, 0.05
	 * fails the first test and passes the second, so it uses 3, and 0.0004 falls through to 5. Any
	 * negative x also ends in the last branch, because it is below 0.1.
	 */
	public double precForm(double x) {
		String newVal = "";
		if (x >= 0.1) {
			newVal = PrimMeasure.precisionFormOf(x, 2);
		} else if (x >= 0.01) {
			newVal = PrimMeasure.precisionFormOf(x, 3);
		} else if (x >= 0.001) {
			newVal = PrimMeasure.precisionFormOf(x, 4);
		} else {
			newVal = PrimMeasure.precisionFormOf(x, 5);
		}
		// The formatted string is parsed back into a double, so precisionFormOf must return text
		// that Double.parseDouble accepts.
		return Double.parseDouble(newVal);
	}
}
