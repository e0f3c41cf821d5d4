/*
 * Builds the style panel for area-like primitives: a button that opens a paint chooser, a colour
 * bar and an alpha slider, in three titled sections stacked top to bottom. Each control writes
 * straight to a primitive and then asks that primitive's canvas to repaint. Colour picks go
 * through setColorTo and paint picks go through paintChooserAction, and both fetch the target from
 * the PropertiesDialog when the event happens. Slider moves go through stateChanged and write to
 * the cached lp instead, so lp must be set, by setPrim or by an earlier paint action, before the
 * slider value can change, including through setAlpha.
 */
package display.propertyPanels;

import display.ColorBar;
import display.ConstructManager;
import display.DialogManager;
import display.PaintChooserDialog;
import display.PropertiesDialog;

import java.awt.Color;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;

public class AreaStylePanel extends GenericStylePanel implements ChangeListener {
    /**
     * Only used as the single case of the switch in paintChooserAction.
     */
    public static final int CUSTOM = 6;

    /**
     * Dialog that supplies the primitive under edit through getObject and is refreshed after a
     * paint is chosen.
     */
    PropertiesDialog pd;
    /**
     * Last paint taken from the chooser dialog or given to setPaint; it is null until one of those
     * happens.
     */
    Paint paint;

     JButton paintChooser = new JButton();
    ColorBar colorBar;
    JSlider alphaSlider;

    /**
     * Target of slider changes, replaced by the dialog's current object each time the paint button
     * runs.
     */
    LabeledPrimitive lp;
    /**
     * Gate read by paintChooserAction; while it is false, the button leaves the primitive
     * untouched.
     */
    boolean shouldUpdate = true;

    /**
     * Holds only what was passed to setAlpha; moving the slider by hand does not update it, so
     * getAlpha can differ from the slider position.
     */
    float alpha;

    public AreaStylePanel(PropertiesDialog pd) {

        this.pd = pd;

        init();
    }

    public void init() {
        int cbSquareSize = 10;
        int cbRows = 2;
        int cbCols = 16;
        colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
        // Hands this panel to the colour bar as its event panel; setColorTo is the
        // GenericStylePanel hook that applies a colour.
        colorBar.setEventPanel(this);

        paintChooser.setLabel(DialogManager.getDialogString("PropPnlStyleAreaCombo"));
        paintChooser.setName("paintChooser"); // NOI18N

        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                paintChooserAction();
            }
        };
        paintChooser.addActionListener(actionListener);


        alphaSlider = new JSlider();
        alphaSlider.setFont(DialogManager.getFont("DefaultFont")); // NOI18N
        // The slider works in tenths: value v maps to alpha v / 10, so 0..10 covers 0.0..1.0 and 7
        // gives 0.7.
        alphaSlider.setMaximum(10);
        alphaSlider.setMinimum(0);
        alphaSlider.setMinorTickSpacing(2);
        alphaSlider.setPaintLabels(true);
        alphaSlider.setPaintTrack(true);
        alphaSlider.setPaintTicks(true);
        
        // Labels every second step with the alpha it stands for, because the raw integer values
        // would not read as opacities.
        Hashtable labelTable = new Hashtable();
        labelTable.put( new Integer( 0 ), new JLabel("0.0") );
        labelTable.put( new Integer( 2 ), new JLabel("0.2") );
        labelTable.put( new Integer( 4 ), new JLabel("0.4") );
        labelTable.put( new Integer( 6 ), new JLabel("0.6") );
        labelTable.put( new Integer( 8 ), new JLabel("0.8") );
        labelTable.put( new Integer( 10 ), new JLabel("1.0") );
        alphaSlider.setLabelTable( labelTable );
        
        
        alphaSlider.setName("alphaSlider"); // NOI18N
        // Set before the listener is added, so building the panel never pushes an alpha to a
        // primitive.
        alphaSlider.setValue(0);
        alphaSlider.addChangeListener(this);

        JPanel paintStylePanel = new JPanel();
        paintStylePanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                DialogManager.getDialogString("PropPnlStyleAreaPaintLabel"),
                1,
                TitledBorder.DEFAULT_POSITION));
        paintStylePanel.setName("paintStylePanel");


        GroupLayout paintStylePanelLayout = new GroupLayout(paintStylePanel);
        paintStylePanel.setLayout(paintStylePanelLayout);
        paintStylePanelLayout.setHorizontalGroup(
                paintStylePanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                paintStylePanelLayout.createSequentialGroup().addContainerGap().addContainerGap().add(paintChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap().addContainerGap()));
        paintStylePanelLayout.setVerticalGroup(
                paintStylePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                paintStylePanelLayout.createSequentialGroup().add(paintChooser)));

        JPanel alphaPanel = new JPanel();
        alphaPanel.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                DialogManager.getDialogString("PropPnlStyleAreaAlphaLabel"),
                1,
                TitledBorder.DEFAULT_POSITION));
  
        GroupLayout alphaPanelLayout = new GroupLayout(alphaPanel);
        alphaPanel.setLayout(alphaPanelLayout);
        alphaPanelLayout.setHorizontalGroup(
                alphaPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                alphaPanelLayout.createSequentialGroup().add(alphaSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        alphaPanelLayout.setVerticalGroup(
                alphaPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                alphaPanelLayout.createSequentialGroup().add(alphaSlider, GroupLayout.PREFERRED_SIZE, 49, Short.MAX_VALUE)));


        JPanel jPanel3 = new JPanel();
        jPanel3.setBorder(BorderFactory.createTitledBorder(
                BorderFactory.createEtchedBorder(),
                DialogManager.getDialogString("PropPnlLabelColor"),
                1,
                TitledBorder.DEFAULT_POSITION));
        new GroupLayout(colorBar);
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel3Layout.createSequentialGroup().addContainerGap().add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(
                jPanel3Layout.createSequentialGroup().add(colorBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));


        GroupLayout mainPanelLayout = new GroupLayout(this);
        this.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                mainPanelLayout.createSequentialGroup().addContainerGap().add(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(paintStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(alphaPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))));
        // Leaves a 24-pixel gap at the top, then stacks the paint, colour and alpha sections.
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                mainPanelLayout.createSequentialGroup().add(24, 24, 24).add(paintStylePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(alphaPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

    }



    public void setPrim(LabeledPrimitive lp) {
        this.lp = lp;

    }


    /**
     * Divides by 10.0 so that the division is done in floating point; integer division would turn
     * slider value 3 into 0 rather than 0.3.
     */
    public void stateChanged(ChangeEvent e) {
        this.pd.getObject();
        double alphaVal = (double) (alphaSlider.getValue() / 10.0);
        lp.setAlpha((float) alphaVal);
        lp.gp.canvas.updateSelf();
    }

    /**
     * Scales by 10 and truncates, so 0.35 becomes slider value 3. If that changes the slider,
     * stateChanged fires and writes 0.3 back to lp.
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        alphaSlider.setValue((int) (alpha * 10));
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Looks up the dialog's current object on every pick instead of using lp, and does nothing
     * when no dialog was given.
     */
    @Override
    public void setColorTo(Color c) {
        if (pd != null) {
            LabeledPrimitive object = pd.getObject();
            object.setColor(c);
            object.gp.canvas.updateSelf();
        }

    }



    /**
     * Re-reads lp from the dialog, so the slider then targets the same object. It returns early
     * for primitives that are not area-like or while the gate is closed.
     */
    private void paintChooserAction() {
        lp = pd.getObject();

        if (!ConstructManager.primIsAreaLike(lp)) {
            return;
        }
        if (!shouldUpdate) {
            return;
        }


        // The button always opens the custom paint dialog
        int type = CUSTOM;

        switch (type) {
            case CUSTOM:
                // The dialog reference is taken before runDialog, and the paint is read from that
                // same instance after runDialog returns.
                PaintChooserDialog pcd = (PaintChooserDialog) (DialogManager.getDialog(139));
                DialogManager.runDialog(139, lp.gp, this);
                paint = pcd.getPaint();
               // Refreshes the properties dialog after the chooser closes, before the paint is
               // applied to the primitive.
               pd.refresh();
                break;
        }


        // Applies whatever getPaint returned, which replaces the primitive's current paint.
        lp.setPaint(paint);
        lp.gp.canvas.updateSelf();
    }



    public LabeledPrimitive getPrim() {
        return lp;
    }

    /**
     * Returns the last paint chosen or set, or null if there has been none.
     */
    public Paint getPaint() {
        return (Paint) paint;
    }

    /**
     * Only stores the value; it neither touches the primitive nor repaints.
     */
    public void setPaint(Paint p) {
        paint = p;
    }
}
