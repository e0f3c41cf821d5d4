/*
 * Builds and drives the slider tab of a properties dialog, which has placement, domain, animation
 * and color sections. Its text fields and combo boxes write directly to the PrimSlider returned by
 * pd.getObject(). Pressing Enter in a field, or changing a combo selection, calls the matching
 * set...ForPrim method on that slider and then redraws the slider's canvas. updateProps pushes all
 * five text fields in one pass. configureSelfToPrim fills the controls from a slider, rounding
 * numbers through precForm, and then repacks the dialog. The color bar is given this panel as its
 * callback object.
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

import measure.PrimMeasure;
import measure.PrimSlider;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;

/**
 * The PropertyChangeListener handler is empty, so edits reach the slider only through the Swing
 * action listeners.
 */
public class PropertySliderPanel extends PropertyPanel implements PropertyChangeListener {
	private JPanel sliderPanel;
	private JPanel colorBarPanel;
	private JPanel domainPanel;
	private JPanel animPanel;
	private JLabel lengthLabel;
	private JTextField lengthTextField;
	private JLabel maxLabel;
	private JTextField maxTextField;
	private JLabel minLabel;
	private JTextField minTextField;
	private JComboBox motionTypeComboBox;
	private JLabel motionTypeLabel;
	private JComboBox orientComboBox;
	private JPanel placementPanel;
	private JLabel speedLabel;
	private JTextField speedTextField;
	private JLabel stepLabel;
	private JTextField stepTextField;
	private ColorBar colorBar;
	/**
	 * All controls are built in the constructor. They show default text until configureSelfToPrim
	 * loads a slider's values.
	 */
	public PropertySliderPanel(PropertiesDialog pd) {
		super(pd);
		init();
	}
	/**
	 * makeSliderPanel already assigns sliderPanel internally, so this assignment stores the same
	 * object it returns.
	 */
	private void init() {
		sliderPanel = makeSliderPanel();
		add(sliderPanel);
	}
	/**
	 * Every child component is created first so that the GroupLayout definitions below can refer
	 * to them. The method then lays out four titled sections and finally sets the texts, combo
	 * models and listeners. Calling it again replaces every field with new components.
	 */
	public JPanel makeSliderPanel() {
		placementPanel = new JPanel();
        orientComboBox = new JComboBox();
        lengthLabel = new JLabel();
        lengthTextField = new JTextField();
        animPanel = new JPanel();
        speedLabel = new JLabel();
        speedTextField = new JTextField();
        motionTypeLabel = new JLabel();
        motionTypeComboBox = new JComboBox();
        domainPanel = new JPanel();
        minLabel = new JLabel();
        minTextField = new JTextField();
        maxLabel = new JLabel();
        maxTextField = new JTextField();
        stepLabel = new JLabel();
        stepTextField = new JTextField();
        colorBarPanel = new JPanel();
		// These values are passed to ColorBar as square size, rows and columns, so 2 rows of 16
		// give 32 cells.
		int cbSquareSize = 10;
		int cbRows = 2;
		int cbCols = 16;
		colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
		// Registers this panel as the color bar's callback target.
		colorBar.setCallBackObject(this);

        sliderPanel = new JPanel();
        sliderPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlSliderTab")));

        placementPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlSliderPlacement")));

        GroupLayout placementPanelLayout = new GroupLayout(placementPanel);
        placementPanel.setLayout(placementPanelLayout);
        // Horizontally the orientation combo comes first, then a fixed 30-pixel gap, then the
        // length label and a length field 43 pixels wide, all held at preferred size.
        placementPanelLayout.setHorizontalGroup(
            placementPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(placementPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(orientComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(lengthLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(lengthTextField, GroupLayout.PREFERRED_SIZE, 43, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // The three placement controls share one baseline row.
        placementPanelLayout.setVerticalGroup(
            placementPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(placementPanelLayout.createSequentialGroup()
                .add(placementPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lengthLabel)
                    .add(lengthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(orientComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        animPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlSliderAnimation")));

        GroupLayout animPanelLayout = new GroupLayout(animPanel);
        animPanel.setLayout(animPanelLayout);
        // The speed field is fixed at 38 pixels wide, sits 2 pixels after its label, and has 31
        // pixels between it and the motion-type controls.
        animPanelLayout.setHorizontalGroup(
            animPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(animPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(speedLabel)
                .add(2, 2, 2)
                .add(speedTextField, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .add(31, 31, 31)
                .add(motionTypeLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(motionTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        animPanelLayout.setVerticalGroup(
            animPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(animPanelLayout.createSequentialGroup()
                .add(animPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(speedLabel)
                    .add(speedTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(motionTypeLabel)
                    .add(motionTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        domainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlSliderDomain")));

        GroupLayout domainPanelLayout = new GroupLayout(domainPanel);
        domainPanel.setLayout(domainPanelLayout);
        // Min, max and step sit on one row, indented 20 pixels and separated by 30-pixel gaps;
        // only the step field has a fixed width, 46 pixels.
        domainPanelLayout.setHorizontalGroup(
            domainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(domainPanelLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(minLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(minTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(maxLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(maxTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(30, 30, 30)
                .add(stepLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(stepTextField, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        domainPanelLayout.setVerticalGroup(
            domainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(domainPanelLayout.createSequentialGroup()
                .add(domainPanelLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(minTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(minLabel)
                    .add(maxTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(maxLabel)
                    .add(stepTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(stepLabel))
                .addContainerGap())
        );

        colorBarPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlSliderColor")));

        GroupLayout colorBarPanelLayout = new GroupLayout(colorBarPanel);
        colorBarPanel.setLayout(colorBarPanelLayout);
        colorBarPanelLayout.setHorizontalGroup(
            colorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(colorBarPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        colorBarPanelLayout.setVerticalGroup(
            colorBarPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(colorBarPanelLayout.createSequentialGroup()
                .add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The four sections share one leading-aligned column, and each may stretch up to
        // Short.MAX_VALUE to fill the panel width.
        GroupLayout layout = new GroupLayout(sliderPanel);
        sliderPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(colorBarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(placementPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(animPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(domainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertical order is placement, domain, animation, color. Only the color section can grow
        // in height, so it takes up any extra space, and a 2-pixel margin follows it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(placementPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(domainPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(animPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(colorBarPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(2, 2, 2))
        );

        // Index 0 is horizontal and index 1 is vertical; configureSelfToPrim relies on this order
        // when it picks an index from isHorizontal.
        String[] orientTypes = new String[] { DialogManager.getDialogString("PropPnlSliderHoriz"),
        		DialogManager.getDialogString("PropPnlSliderVert") };
        this.orientComboBox.setModel(new DefaultComboBoxModel<Object>(
        		orientTypes));
        // JComboBox fires ActionEvents on programmatic selection changes too. So the
        // setSelectedIndex calls in configureSelfToPrim also write the orientation back to the
        // slider and trigger a redraw.
        ActionListener orientTypeListener = new ActionListener() {
    		public void actionPerformed(ActionEvent actionEvent) {
    			handleOrientTypeBoxAction();
    		}
    	};
    	orientComboBox.addActionListener(orientTypeListener);
        
        lengthLabel.setText(DialogManager.getDialogString("PropPnlSliderLength"));
        
        // A text field fires its action only on Enter. Text typed but not confirmed reaches the
        // slider only when updateProps runs.
        lengthTextField.setText(DialogManager.getDialogString("PropPnlSliderDefaultLength"));
        lengthTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lengthTextFieldActionPerformed(evt);
            }
        });

        speedLabel.setText(DialogManager.getDialogString("PropPnlSliderSpeed"));

        speedTextField.setText(DialogManager.getDialogString("PropPnlSliderDefaultSpeed"));
        speedTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                speedTextFieldActionPerformed(evt);
            }
        });

        motionTypeLabel.setText(DialogManager.getDialogString("PropPnlSliderStep"));

        // Index 0 is continuous and index 1 is discrete, which matches configureSelfToPrim's
        // isContinuous mapping.
        String[] types = new String[] { DialogManager.getDialogString("AnimCont"), DialogManager.getDialogString("AnimDisc") };

        motionTypeComboBox.setModel(new DefaultComboBoxModel<Object>(
        		types));
        ActionListener motionTypeListener = new ActionListener() {
    		public void actionPerformed(ActionEvent actionEvent) {
    			handleMotionTypeBoxAction();
    		}
    	};
    	motionTypeComboBox.addActionListener(motionTypeListener);
        
        minLabel.setText(DialogManager.getDialogString("PropPnlSliderMin"));

        // Min, max and step start from literal defaults; configureSelfToPrim overwrites them with
        // the slider's own values.
        minTextField.setText("-100.0");
        minTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                minTextFieldActionPerformed(evt);
            }
        });

        maxLabel.setText("Max:");

        maxTextField.setText("100.0");
        maxTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                maxTextFieldActionPerformed(evt);
            }
        });

        stepLabel.setText("Step:");

        stepTextField.setText("1.0");
        stepTextField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stepTextFieldActionPerformed(evt);
            }
        });
	
	    return sliderPanel;
	}
	
	public void propertyChange(PropertyChangeEvent evt) {
		
	}
	
	/**
	 * The color is applied only when the dialog's object is a PrimSlider, but the canvas of
	 * whatever object the dialog holds is redrawn. That object must be non-null, because obj.gp is
	 * dereferenced.
	 */
	public void setColor(Color c) {
		LabeledPrimitive obj = pd.getObject();
		
    	if(obj instanceof PrimSlider) {
        	PrimSlider slider = (PrimSlider) obj;
        	slider.setColor(c);
        }

    	obj.gp.canvas.updateSelf();
	}
	           
	/**
	 * The combo's display string, not its index, is passed to the slider.
	 */
	private void handleMotionTypeBoxAction() {
		PrimSlider slider = (PrimSlider) pd.getObject();
		String type = (String) motionTypeComboBox.getSelectedItem();
		slider.setMotionTypeForPrim(type);
		slider.gp.canvas.updateSelf();
	}
	
	private void handleOrientTypeBoxAction() {
		PrimSlider slider = (PrimSlider) pd.getObject();
		String type = (String) orientComboBox.getSelectedItem();
		slider.setOrientTypeForPrim(type);
		slider.gp.canvas.updateSelf();
	}
    
    /**
     * The field's raw text goes to the slider unparsed; converting it is left to
     * setParamMinForPrim. The same pattern holds for max, speed, step and length below.
     */
    private void minTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
        PrimSlider slider = (PrimSlider) pd.getObject();
        slider.setParamMinForPrim(minTextField.getText());
        slider.gp.canvas.updateSelf();
    }
    
    private void maxTextFieldActionPerformed(java.awt.event.ActionEvent evt) {          
    	PrimSlider slider = (PrimSlider) pd.getObject();
        slider.setParamMaxForPrim(maxTextField.getText());
        slider.gp.canvas.updateSelf();
    }

	private void speedTextFieldActionPerformed(java.awt.event.ActionEvent evt) {          
    	PrimSlider slider = (PrimSlider) pd.getObject();
        slider.setParamSpeedForPrim(speedTextField.getText());
        slider.gp.canvas.updateSelf();
    }

	private void stepTextFieldActionPerformed(java.awt.event.ActionEvent evt) {          
		PrimSlider slider = (PrimSlider) pd.getObject();
		slider.setParamStepForPrim(stepTextField.getText());
		slider.gp.canvas.updateSelf();
	}
    
	private void lengthTextFieldActionPerformed(java.awt.event.ActionEvent evt) {          
    	PrimSlider slider = (PrimSlider) pd.getObject();
        slider.setLengthForPrim(lengthTextField.getText());
        slider.gp.canvas.updateSelf();
    }
	/**
	 * Sends min, max, speed, step and length in that order, then redraws once. Motion type and
	 * orientation are not re-sent here, because their combo listeners apply them as soon as the
	 * selection changes.
	 */
	@Override
	public void updateProps() {
		PrimSlider slider = (PrimSlider) pd.getObject();
		slider.setParamMinForPrim(minTextField.getText());
        slider.setParamMaxForPrim(maxTextField.getText());
        slider.setParamSpeedForPrim(speedTextField.getText());
        slider.setParamStepForPrim(stepTextField.getText());
        slider.setLengthForPrim(lengthTextField.getText());
        slider.gp.canvas.updateSelf();
	}
	/**
	 * The object argument is ignored; the controls are loaded from pd.getObject() instead.
	 */
	@Override
	public void setStateFromObject(LabeledPrimitive object) {
		PrimSlider slider = (PrimSlider) pd.getObject();
        configureSelfToPrim(slider);
	}
   
    /**
     * Configure self's values to match those of the slider passed
     * @param slider
     */
    public void configureSelfToPrim(PrimSlider slider) {
        // Each number goes through precForm before display, so the precision shown depends on how
        // large the value is.
        maxTextField.setText(""+precForm(slider.getRangeMax()));
        minTextField.setText(""+precForm(slider.getRangeMin()));
        stepTextField.setText("" + precForm(slider.getStepSize()));
        speedTextField.setText("" + precForm(slider.getSpeed()));
        lengthTextField.setText("" + precForm(slider.getLength()));
        if(slider.isContinuous())
        	motionTypeComboBox.setSelectedIndex(0);
        else
        	motionTypeComboBox.setSelectedIndex(1);
    	if(slider.isHorizontal())
    		orientComboBox.setSelectedIndex(0);
    	else
    		orientComboBox.setSelectedIndex(1);
        // The dialog is repacked because the new field contents can change preferred sizes.
        pd.pack();
        pd.repaint();
    }    
    /**
     * Chooses the precision argument by how large x is: 0.25 gets 2, 0.05 gets 3, 0.005 gets 4,
     * and anything below 0.001 gets 5, including zero and every negative value. The formatted
     * string is parsed back to a double, so callers receive a number and not the formatted text.
     */
    public double precForm(double x) {
    	String newVal;
    	if (x >= 0.1)
    		newVal = PrimMeasure.precisionFormOf(x, 2);
    	else if (x >= 0.01)
    		newVal = PrimMeasure.precisionFormOf(x, 3);
    	else if (x >= 0.001)
    		newVal = PrimMeasure.precisionFormOf(x, 4);
    	else
    		newVal = PrimMeasure.precisionFormOf(x, 5);
        return Double.parseDouble(newVal);
    }

}
