/*
 * Builds the properties-dialog panel that edits a graph input's expression: a titled text field
 * for the expression text and a colour bar for its colour, plus a style toolbar and a show
 * checkbox. setStateFromObject loads these controls from a GraphInput. After that, Enter, each
 * keystroke, a toolbar action or a property change all call updateProps, which writes the field
 * text into the object from pd.getObject(), redraws its canvas, then packs and repaints the
 * dialog. Colour picks and checkbox changes go straight to the object. Only GraphInput objects are
 * changed; any other object just has its canvas refreshed.
 */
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

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.GraphInput;
import primitives.LabeledPrimitive;

public class PropertyExpressionPanel extends PropertyPanel implements PropertyChangeListener {
    /**
     * Public and never assigned in this class.
     */
    public Style textStyle = null;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTextField nameField;
    private JCheckBox showNameCheck;
    private TextBoxStyleToolBar toolBar;
    private ColorBar colorBar;

    public PropertyExpressionPanel(PropertiesDialog pd) {
        super(pd);
        // initComponents reads pd.frame, so it must run after super(pd) has set pd.
        initComponents();
    }

    /** Call this method from the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        nameField = new JTextField();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        showNameCheck = new JCheckBox();
        jPanel4 = new JPanel();
        // The toolbar is built with no text field of its own; setUnicodeInsertText hands it
        // nameField as its insert target, and setPropertyPanel hands it this panel.
        toolBar = new TextBoxStyleToolBar(pd.frame);
        toolBar.setFloatable(false);
        toolBar.setNoTextField();
        toolBar.setPropertyPanel(this);
        toolBar.setUnicodeInsertText(nameField);

        int cbSquareSize = 10;
        int cbRows = 2;
        int cbCols = 16;
        colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false /*fill*/, "");
        // The colour bar gets this panel as its callback object; setColor below applies a colour
        // to the expression.
        colorBar.setCallBackObject(this);

        jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                                                           DialogManager.getDialogString("PropPnlExprLabel"),
                                                           TitledBorder.LEFT,
                                                           TitledBorder.TOP));
        // Enter in the field raises an ActionEvent, which ends in updateProps.
        nameField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nameFieldActionPerformed(evt);
            }
        });
        // updateProps runs on both keyTyped and keyReleased. Swing passes keyTyped to listeners
        // before the key binding inserts the character, so only the keyReleased call sees the new
        // text; each keystroke therefore writes and repaints twice.
        nameField.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                updateProps();
            }
            public void keyTyped(KeyEvent e) {
                updateProps();
            }
            public void keyPressed(KeyEvent e) {
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The field's preferred width is fixed at 200 and it can stretch without limit.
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
                                                           TitledBorder.LEFT,
                                                           TitledBorder.DEFAULT_POSITION));

               // jPanel2 holds the style toolbar at its preferred width after a container gap, and
               // lets it grow vertically.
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
                                                           TitledBorder.LEFT,
                                                           TitledBorder.DEFAULT_POSITION));

        GroupLayout colorBarLayout = new GroupLayout(colorBar);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The colour bar is kept at its preferred size in both directions.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            );

        showNameCheck.setText(DialogManager.getDialogString("PropPnlExprShowChk"));
        showNameCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        showNameCheck.setMargin(new Insets(0, 0, 0, 0));
        // Routes checkbox changes to showNameCheckItemStateChanged, which sets the expression's
        // visibility.
        showNameCheck.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                showNameCheckItemStateChanged(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The checkbox sits after a fixed 27-pixel gap, followed by a related gap of preferred
        // width 27 that can grow.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(27, 27, 27)
                .add(showNameCheck)
                .addPreferredGap(LayoutStyle.RELATED, 27, Short.MAX_VALUE)
                .addContainerGap())
            );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(4, 4, 4)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(showNameCheck))
                .addContainerGap(5, Short.MAX_VALUE))
            );

        // Stacks jPanel1 (expression field) above jPanel3 (colour bar), both stretching to the
        // panel's width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addContainerGap()))                
                )
            );
        // Vertical gaps are 5, 5 and 2 pixels, then a related gap with preferred size 10 and no
        // maximum absorbs any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(5, 5, 5)
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(5, 5, 5)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(2, 2, 2)
                .addPreferredGap(LayoutStyle.RELATED, 10, Short.MAX_VALUE)                
                )
            );
    }

    /**
     * SELECTED turns the expression on; any other state change turns it off.
     */
    private void showNameCheckItemStateChanged(ItemEvent evt) {
        int state = evt.getStateChange();
        // A null from pd.getObject() throws on the canvas call below, and the canvas call also
        // needs gp to be set on the object.
        LabeledPrimitive lp = pd.getObject();

        if (lp instanceof GraphInput) {
            GraphInput gi = (GraphInput)lp;
            if (state == ItemEvent.SELECTED)
                gi.setExprVisible(true);
            else
                gi.setExprVisible(false);
        }
        // The canvas is redrawn whatever the object's type.
        lp.gp.canvas.updateSelf();
    }
    @Override
    public void doToolBarAction() {
        toolBar.getCurrentStyle();
        updateProps();
    }

    private void nameFieldActionPerformed(ActionEvent evt) {
        updateProps();
    }

    /**
     * The colour goes to the expression through setExprColor, not to the primitive's own colour.
     */
    @Override
    public void setColor(Color c) {
        LabeledPrimitive obj = pd.getObject();

        if (obj instanceof GraphInput) {
            GraphInput gi = (GraphInput)obj;
            gi.setExprColor(c);
        }

        obj.gp.canvas.updateSelf();
    }

    @Override
    public void setStateFromObject(LabeledPrimitive obj) {
        // The toolbar is frozen while the controls are loaded and unfrozen at the end.
        // nameField.setText does not raise key events, so loading the field does not call
        // updateProps.
        toolBar.freeze();

        if (obj instanceof GraphInput){
            GraphInput gi = (GraphInput)obj;
            nameField.setText(gi.getExprText());
            toolBar.setStyleFromGraphInput(gi);
            // setSelected raises an item event when the state changes, so loading can write the
            // same visibility back and redraw the canvas.
            showNameCheck.setSelected(gi.getExprVisible());
            showNameCheck.setText(DialogManager.getDialogString("PropPnlExprShowChk"));
        }
        
        // Both sub-panels are made visible on every load, whatever the object's type.
        jPanel2.setVisible(true);
        jPanel3.setVisible(true);

        toolBar.unfreeze();
    }

    /**
     * Every PropertyChangeEvent, whatever its property name, triggers a full updateProps.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        updateProps();
    }

    @Override
    public void updateProps() {
        // Like the other handlers, this assumes pd.getObject() is non-null and has a canvas.
        LabeledPrimitive lp = pd.getObject();

        if (lp instanceof GraphInput) {
            GraphInput gi = (GraphInput)lp;
            gi.setExprText(nameField.getText());
        }

        lp.gp.canvas.updateSelf(); // So that the updated name is seen!
        // Refits the dialog to its components' preferred sizes, then repaints it.
        pd.pack();
        pd.repaint();
    }
}
