/*
 * Edits the animation settings of a PrimInputMeasure held by a PropertiesDialog: the lower and
 * upper range, the step, the speed, and continuous or discrete motion. The constructor builds the
 * whole form once through makeParameterPanel and keeps its root in prmPanel. configureSelfToPrim,
 * reached directly or through setStateFromObject, rounds the measure's values with precForm and
 * copies them into the widgets. Each field's Enter key, the combo box and the apply button send
 * widget text back through the measure's setters. Every handler fetches the object from pd again,
 * so it writes to whatever object the dialog holds at that moment.
 */
package display.propertyPanels;

import display.DialogManager;
import display.PropertiesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import measure.PrimInputMeasure;
import measure.PrimMeasure;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;

/** 
** The panel for controlling parameters and values.
**/

public class InputValuePanel extends GenericValuePanel {
               /**
                * Dialog whose current object every handler reads. It is set once in the
                * constructor and never null-checked, so it must be non-null before any widget
                * event arrives.
                */
               PropertiesDialog pd;

	       /**
	        * Root of the form built by makeParameterPanel. It holds the speed group above the
	        * domain group and the apply button.
	        */
	       private JPanel prmPanel;
	       /**
	        * Commits all five settings at once through applyAction. It is created when the field
	        * is initialized, so it already exists when makeParameterPanel lays it out.
	        */
	       JButton applyButton = new JButton();
	       /**
	        * Entry 0 means continuous motion and entry 1 means discrete; configureSelfToPrim
	        * relies on that order.
	        */
	       private JComboBox motionTypeBox;
	       /**
	        * These four fields hold raw text, which is passed unparsed to the matching
	        * PrimInputMeasure setters.
	        */
	       private JTextField paramMaxField;
	       private JTextField paramMinField;
	       private JTextField paramSpeedField;
	       private JTextField paramStepField;

               /**
                * The dialog is stored first, and init then creates the widgets, so the fields are
                * non-null before configureSelfToPrim or any handler reads them.
                */
               public InputValuePanel(PropertiesDialog newPd) {
                      pd = newPd;
		      init();
	       }

	       private void init() {
		      // makeParameterPanel also assigns the five widget fields, so it has to run before
		      // anything reads them.
		      prmPanel = makeParameterPanel();
	       }


/**
 * Creates the widgets, wires each one to its handler and arranges them with GroupLayout. It
 * reassigns the widget fields on every call, so the handlers work on the widgets of the panel most
 * recently returned.
 */
public JPanel makeParameterPanel() {
   JPanel paramPanel, jPanel1, jPanel2;
   JLabel jLabel3, jLabel4, jLabel1, jLabel5, jLabel6;

   paramPanel = new JPanel();
   jPanel1 = new JPanel();
   jLabel3 = new JLabel();
   paramMinField = new JTextField();
   jLabel4 = new JLabel();
   paramMaxField = new JTextField();
   jPanel2 = new JPanel();
   jLabel1 = new JLabel();
   paramSpeedField = new JTextField();
   motionTypeBox = new JComboBox();
   jLabel5 = new JLabel();
   jLabel6 = new JLabel();
   paramStepField = new JTextField();

  // The button caption comes from the localized dialog strings, as do all the labels below.
  this.applyButton.setLabel(DialogManager.getDialogString("PropPnlValueApply"));
  // The apply listener runs every handler, so values typed without pressing Enter are also
  // committed.
  ActionListener applyListener = new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
		               applyAction();
	         }
  };
  this.applyButton.addActionListener(applyListener);
  
    paramPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlAnimParam")));    

    jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlAnimParamDomain")));    

    jLabel3.setText(DialogManager.getDialogString("PropPnlAnimParamMin")); // NOI18N

    // A text field fires its action only on Enter, so each field commits its own value when the
    // user presses Enter in it.
    paramMinField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        paramMinFieldActionPerformed(evt);
      }
    });

    jLabel4.setText(DialogManager.getDialogString("PropPnlAnimParamMax")); // NOI18N

    jLabel5.setText(DialogManager.getDialogString("PropPnlAnimParamStep")); // NOI18N

    paramMaxField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        paramMaxFieldActionPerformed(evt);
      }
    });

    // Domain row: the min, max and step labels each sit 3 pixels from a 58-pixel field, with 16
    // pixels between the pairs.
    GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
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
    // All six widgets share one baseline. Below them is a gap with a preferred size of 13 pixels
    // that may stretch without limit.
    jPanel1Layout.setVerticalGroup(
      jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
      .add(jPanel1Layout.createSequentialGroup()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
          .add(jLabel3)
          .add(paramMaxField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(paramMinField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel4)
          .add(jLabel5)
          .add(paramStepField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap(13, Short.MAX_VALUE))
    );

    jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlAnimSpeed")));    

    jLabel1.setText(DialogManager.getDialogString("PropPnlAnimRate")); // NOI18N

    jLabel6.setText(DialogManager.getDialogString("PropPnlAnimRate2")); // NOI18N

    paramSpeedField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        paramSpeedFieldActionPerformed(evt);
      }
    });
    paramStepField.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        paramStepFieldActionPerformed(evt);
      }
    });

    // The order of these two strings fixes what each index means in configureSelfToPrim: 0 is
    // continuous and 1 is discrete.
    String[] motionTypes = {DialogManager.getDialogString("AnimCont"), DialogManager.getDialogString("AnimDisc")};
    motionTypeBox.setModel(new DefaultComboBoxModel(motionTypes));
    ActionListener motionTypeBoxListener = new ActionListener() {
                 public void actionPerformed(ActionEvent e) {
		               handleMotionTypeBoxAction();
	         }
    };
    motionTypeBox.addActionListener(motionTypeBoxListener);

    GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
    jPanel2.setLayout(jPanel2Layout);
    // Speed row: the rate label, a 46-pixel speed field, the second rate label and a 123-pixel
    // motion box, spaced 10 pixels apart with 12 pixels at the end.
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
          .add(motionTypeBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel6)
          .add(paramSpeedField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .add(jLabel1))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

    GroupLayout paramPanelLayout = new GroupLayout(paramPanel);
    paramPanel.setLayout(paramPanelLayout);
    // Both groups stretch to the panel's width, while the apply button keeps its preferred size.
    paramPanelLayout.setHorizontalGroup(
      paramPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(paramPanelLayout.createSequentialGroup()
        .addContainerGap()
        .add(paramPanelLayout.createParallelGroup(GroupLayout.LEADING)
          .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(GroupLayout.TRAILING, jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
          .add(applyButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap())
    );
    // Vertically the speed group comes first, then the domain group after a related gap, then the
    // apply button with no gap.
    paramPanelLayout.setVerticalGroup(
      paramPanelLayout.createParallelGroup(GroupLayout.LEADING)
      .add(paramPanelLayout.createSequentialGroup()
        .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .add(applyButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
    );
    return paramPanel;
}

/**
 * Commits the motion type, then the min, max, speed and step. Passing a null event works because
 * none of these handlers reads its event.
 */
private void applyAction() {
    handleMotionTypeBoxAction();
    paramMinFieldActionPerformed(null);
    paramMaxFieldActionPerformed(null);
    paramSpeedFieldActionPerformed(null);
    paramStepFieldActionPerformed(null);
}

/**
 * The selected item is the localized display string itself, not an index, so setMotionTypeForPrim
 * receives the text shown in the box. The cast throws ClassCastException if the dialog holds
 * anything other than a PrimInputMeasure.
 */
private void handleMotionTypeBoxAction() {
    PrimInputMeasure param = (PrimInputMeasure) pd.getObject();
    String type = (String) motionTypeBox.getSelectedItem();
    param.setMotionTypeForPrim(type);
}

/**
 * Sends the field's text unparsed to the measure. Like the other field handlers it ignores evt,
 * which applyAction passes as null.
 */
private void paramMinFieldActionPerformed(java.awt.event.ActionEvent evt) {
    PrimInputMeasure param = (PrimInputMeasure) pd.getObject();
    param.setParamMinForPrim(paramMinField.getText());
}

private void paramMaxFieldActionPerformed(java.awt.event.ActionEvent evt) {
    PrimInputMeasure param = (PrimInputMeasure) pd.getObject();
    param.setParamMaxForPrim(paramMaxField.getText());
}

private void paramSpeedFieldActionPerformed(java.awt.event.ActionEvent evt) {
    PrimInputMeasure param = (PrimInputMeasure) pd.getObject();
    param.setParamSpeedForPrim(paramSpeedField.getText());
}

private void paramStepFieldActionPerformed(java.awt.event.ActionEvent evt) {
    PrimInputMeasure param = (PrimInputMeasure) pd.getObject();
    param.setParamStepForPrim(paramStepField.getText());
}

/**
 * Makes the same four field writes as applyAction but leaves the motion type untouched.
 */
public void updateParamFromFields() {
   PrimInputMeasure param = (PrimInputMeasure) pd.getObject();
   param.setParamMinForPrim(paramMinField.getText());
   param.setParamMaxForPrim(paramMaxField.getText());
   param.setParamSpeedForPrim(paramSpeedField.getText());
   param.setParamStepForPrim(paramStepField.getText());
}

/**
 * The cast throws ClassCastException for any primitive that is not a PrimInputMeasure.
 */
public void setStateFromObject(LabeledPrimitive object) {
   PrimInputMeasure param = (PrimInputMeasure) object;
   configureSelfToPrim(param);
}

/**
 * Setting text on a JTextField fires no action event, so the fields do not write back here.
 * setSelectedIndex does fire the combo box's action listener, so handleMotionTypeBoxAction then
 * sends the selected type string back to the dialog's current object.
 */
public void configureSelfToPrim(PrimInputMeasure param) {
   paramMaxField.setText(""+precForm(param.getRangeMax()));
   paramMinField.setText(""+precForm(param.getRangeMin()));
   paramStepField.setText(""+precForm(param.getStepSize()));
   paramSpeedField.setText(""+precForm(param.getSpeed()));
   if (param.isContinuous()) 
       motionTypeBox.setSelectedIndex(0);
   else motionTypeBox.setSelectedIndex(1);
   // pack resizes the dialog to fit the refilled fields, and repaint redraws it.
   pd.pack();
   pd.repaint();
}

/**
 * Picks a precision argument for PrimMeasure.precisionFormOf that grows as x shrinks, then parses
 * the resulting string back to a double. For example, x = 0.05 fails x>=0.1 but passes x>=0.01, so
 * precision 3 is used. Zero and every negative value fall through to precision 5.
 */
public double precForm(double x)
{ String newVal;
  if (x>=0.1)
    newVal=PrimMeasure.precisionFormOf(x,2);
  else if (x>=0.01)
    newVal=PrimMeasure.precisionFormOf(x,3);
  else if (x>=0.001)
    newVal=PrimMeasure.precisionFormOf(x,4);
  else 
    newVal=PrimMeasure.precisionFormOf(x,5);
  // parseDouble throws NumberFormatException if precisionFormOf returns text it cannot parse. The
  // caller turns the result back into text by string concatenation, so nonzero magnitudes below
  // 10^-3 appear in scientific form, such as 1.0E-4.
  return (Double.parseDouble(newVal));
  
}

} // End class
