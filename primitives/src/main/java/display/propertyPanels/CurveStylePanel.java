/*
 * Builds the style panel for curve-like primitives and PrimSlider: a pen combo box and a colour
 * bar. Picking a pen maps the combo index to a shared BasicGraphics stroke or, for the last entry,
 * opens a custom stroke dialog, then sets the stroke on the dialog's current object and repaints
 * its canvas. setStroke goes the other way, moving the combo to match an existing stroke. It keeps
 * shouldUpdate off while doing so, so that the combo's action listener does not write back or open
 * the dialog. setClosed and setOpen let callers toggle the same gate.
 */
package display.propertyPanels;

import display.ColorBar;
import display.ConstructManager;
import display.DialogManager;
import display.PropertiesDialog;
import display.StrokeChooserDialog;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import measure.PrimSlider;

import org.jdesktop.layout.GroupLayout;

import primitives.BasicGraphics;
import primitives.LabeledPrimitive;

public class CurveStylePanel extends GenericStylePanel {

    /**
     * Combo indices 0..6. Their order must match the strings in PropPnlStyleCurveCombo, because
     * penChooserAction switches on the selected index.
     */
    public static final int THIN_SOLID = 0;
    public static final int MED_SOLID = 1;
    public static final int THICK_SOLID = 2;
    public static final int THIN_DASHED = 3;
    public static final int MED_DASHED = 4;
    public static final int THICK_DASHED = 5;
    public static final int CUSTOM = 6;
    PropertiesDialog pd = null;
    JComboBox penChooser = new JComboBox();
    ColorBar colorBar;
    LabeledPrimitive lp;
    /**
     * Last stroke applied or given to setStroke. It is re-applied when no combo entry matches.
     */
    Stroke stroke;
    /**
     * While this is false, penChooserAction still re-reads lp but returns before changing any
     * stroke.
     */
    boolean shouldUpdate = true;

    public CurveStylePanel(PropertiesDialog pd) {

        this.pd = pd;
        init();
    }

    public void init() {
        int cbSquareSize = 10;
        int cbRows = 2;
        int cbCols = 16;
        colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
        // Registers this panel with the colour bar; chosen colours reach the primitive through
        // setColorTo.
        colorBar.setEventPanel((GenericStylePanel) this);
        penChooser.setModel(new DefaultComboBoxModel(DialogManager.getDialogStringArray("PropPnlStyleCurveCombo")));
        penChooser.setName("penChooser");
        ActionListener actionListener;
        actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                penChooserAction();
            }
        };
        penChooser.addActionListener(actionListener);



        JPanel penStylePanel = new JPanel();

        penStylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlStyleCurvePenLbl"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));
        penStylePanel.setName("penStylePanel");

        org.jdesktop.layout.GroupLayout penStylePanelLayout = new org.jdesktop.layout.GroupLayout(penStylePanel);
        penStylePanel.setLayout(penStylePanelLayout);
        penStylePanelLayout.setHorizontalGroup(
                penStylePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(org.jdesktop.layout.GroupLayout.TRAILING, penStylePanelLayout.createSequentialGroup().add(penChooser, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));
        // Puts container gaps above and below the combo inside the pen section.
        penStylePanelLayout.setVerticalGroup(
                penStylePanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(penStylePanelLayout.createSequentialGroup().addContainerGap().add(penChooser).addContainerGap()));

        JPanel jPanel3 = new JPanel();
        jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlLabelColor"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

        new GroupLayout(colorBar);
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));


        GroupLayout mainPanelLayout = new GroupLayout(this);
        this.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().addContainerGap().add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(penStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
        // Leaves a 24-pixel gap at the top, then stacks the pen section above the colour section.
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(mainPanelLayout.createSequentialGroup().add(24, 24, 24).add(penStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

    }

    @Override
    public void setColorTo(Color c) {
        // Looks up the dialog's current object on every pick and does nothing when no dialog was
        // given.
        if (pd != null) {
            LabeledPrimitive object = pd.getObject();
            object.setColor(c);
            object.gp.canvas.updateSelf();
        }

    }


    private void penChooserAction() {
        lp = pd.getObject();
        // Accepts PrimSlider as well as curvilinear primitives, and returns for anything else.
        if (!ConstructManager.primIsCurvilinear(lp) && !(lp instanceof PrimSlider)) {
            return;
        }
        if (!shouldUpdate) {
            return;
        }


        // If nothing is selected the index is -1, which matches no case, so the previous stroke is
        // set again.
        int type = penChooser.getSelectedIndex();

        // Combo indices map onto BasicGraphics stroke type codes
        switch (type) {
            case THIN_SOLID:
                stroke = BasicGraphics.getStrokeFor(0);
                break;
            case MED_SOLID:
                stroke = BasicGraphics.getStrokeFor(1);
                break;
            case THICK_SOLID:
                stroke = BasicGraphics.getStrokeFor(2);
                break;
            case THIN_DASHED:
                // The dashed entries, indices 3..5, use stroke codes 10..12, so THIN_DASHED (3)
                // asks for code 10.
                stroke = BasicGraphics.getStrokeFor(10);
                break;
            case MED_DASHED:
                stroke = BasicGraphics.getStrokeFor(11);
                break;
            case THICK_DASHED:
                stroke = BasicGraphics.getStrokeFor(12);
                break;
            case CUSTOM:
                // The dialog registered under 140 is cast to a stroke chooser, and its stroke is
                // read after runDialog returns.
                StrokeChooserDialog scd = (StrokeChooserDialog) (DialogManager.getDialog(140));
                DialogManager.runDialog(140, lp.gp, this);
                stroke = scd.getStroke();

                break;
        }
        lp.setStroke(stroke);
        lp.gp.canvas.updateSelf();

    }

    public LabeledPrimitive getPrim() {
        return lp;
    }

    public Stroke getStroke() {
        return stroke;
    }

    /**
     * The gate is closed first because setSelectedIndex can fire penChooserAction; without it,
     * syncing to a custom stroke would select CUSTOM and open the stroke dialog.
     */
    public void setStroke(Stroke s) {
        shouldUpdate = false;

        // Matches by reference against the shared BasicGraphics instances, so a separate stroke
        // with the same settings falls through to CUSTOM.
        if (s == BasicGraphics.thinSolidStroke) {
            penChooser.setSelectedIndex(THIN_SOLID);
        } else if (s == BasicGraphics.medSolidStroke) {
            penChooser.setSelectedIndex(MED_SOLID);
        } else if (s == BasicGraphics.thickSolidStroke) {
            penChooser.setSelectedIndex(THICK_SOLID);
        } else if (s == BasicGraphics.thinDashedStroke) {
            penChooser.setSelectedIndex(THIN_DASHED);
        } else if (s == BasicGraphics.medDashedStroke) {
            penChooser.setSelectedIndex(MED_DASHED);
        } else if (s == BasicGraphics.thickDashedStroke) {
            penChooser.setSelectedIndex(THICK_DASHED);
        } else {
            penChooser.setSelectedIndex(CUSTOM);
        }
        stroke = s;
        // Reopens the gate even if setClosed was called earlier.
        shouldUpdate = true;
    }

    public void setClosed() {
        // Stays closed until setOpen or the end of a setStroke call.
        shouldUpdate = false;
    }

    public void setOpen() {
        shouldUpdate = true;
    }
}
