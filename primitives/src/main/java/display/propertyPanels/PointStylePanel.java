/*
 * Edits a point's size with a slider and holds a color bar whose chosen color setColorTo applies
 * to the dialog's point. Each constructor sets just one of pd, prefAgent or sizeDialog, and
 * stateChanged sends every slider change to that owner. With a dialog owner the change resizes the
 * current PrimPoint; otherwise it goes to the owner's handlePointSizeChange. setColorTo acts only
 * when a dialog owner is set.
 */
package display.propertyPanels;

import display.ColorBar;
import display.DialogManager;
import display.PointSizeDialog;
import display.PrefAgent;
import display.PropertiesDialog;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;
import primitives.PrimPoint;

/** 
** The panel for controlling the size of a point, 
** either in the properties dialog or in the general preference dialog.
**/

public class PointStylePanel extends GenericStylePanel implements ChangeListener{

    /**
     * Mode codes the constructors pass to init: the dialog constructor passes SIZE_COLOR, which
     * equals 1, and the other two constructors pass SIZE_ONLY.
     */
    public static final int SIZE_ONLY = 0;
    public static final int SIZE_COLOR = SIZE_ONLY + 1;

               /**
                * Owner references. All three start null, each constructor fills just one, and
                * stateChanged checks them in the order pd, prefAgent, sizeDialog.
                */
               PropertiesDialog pd = null;
               PrefAgent prefAgent = null;
               PointSizeDialog sizeDialog = null;

	       JSlider sizeSlider;
	       ColorBar colorBar;

	       /**
	        * Dialog owner: slider changes resize the dialog's current point, and colors chosen
	        * through setColorTo recolor it.
	        */
	       public PointStylePanel(PropertiesDialog newPd) {
                      pd = newPd;
		      init(SIZE_COLOR);
	       }

               /**
                * Preference owner: slider changes go to the PrefAgent instead of to a point.
                */
               public PointStylePanel(PrefAgent pref) {
                      prefAgent = pref;
		      init(SIZE_ONLY);
                      }

               public PointStylePanel(PointSizeDialog sd) {
                      sizeDialog = sd;
		      init(SIZE_ONLY);
                      }

	       public void init(int type) {
		      // A 2-by-16 grid of 10-pixel squares, 32 squares in all. It is built for every
		      // owner, although setColorTo acts only for the dialog owner.
		      int cbSquareSize = 10;
		      int cbRows = 2;
		      int cbCols = 16;
		      colorBar = new ColorBar(cbSquareSize, cbRows, cbCols, false, "");
		      colorBar.setEventPanel(this);

		      JPanel pointSizePanel = new JPanel();

                pointSizePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PrefPtRadius"), 1, 0));
		pointSizePanel.setName("pointSizePanel"); // NOI18N

		// The slider runs from PrimPoint.MIN_SIZE to PrimPoint.MAX_SIZE. It labels every 3 units
		// and snaps to the whole-unit minor ticks.
		sizeSlider = new JSlider();
		sizeSlider.setFont(DialogManager.getFont("DefaultFont")); // NOI18N
		sizeSlider.setMajorTickSpacing(3);
		sizeSlider.setMaximum(PrimPoint.MAX_SIZE);
		sizeSlider.setMinimum(PrimPoint.MIN_SIZE);
		sizeSlider.setMinorTickSpacing(1);
		sizeSlider.setPaintLabels(true);
		sizeSlider.setPaintTrack(true);
		sizeSlider.setPaintTicks(true);
		sizeSlider.setSnapToTicks(true);
		sizeSlider.setToolTipText(DialogManager.getDialogString("PrefPtRadiusTip")); // NOI18N
		sizeSlider.setName("sizeSlider"); // NOI18N
		// The start value is set before the listener is added, so building the panel sends no size
		// change to any owner.
		sizeSlider.setValue(PrefAgent.POINT_RADIUS);
		sizeSlider.addChangeListener(this);

		GroupLayout pointSizePanelLayout = new GroupLayout(pointSizePanel);
		pointSizePanel.setLayout(pointSizePanelLayout);
		pointSizePanelLayout.setHorizontalGroup(
			pointSizePanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pointSizePanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(sizeSlider, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(21, 21, 21))
		);
		// The slider gets a preferred height of 59 pixels and may stretch vertically.
		pointSizePanelLayout.setVerticalGroup(
			pointSizePanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(pointSizePanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(sizeSlider, GroupLayout.PREFERRED_SIZE, 59, Short.MAX_VALUE)
				.addContainerGap())
		);

               JPanel jPanel3 = new JPanel();
               // The numbers 1 and 0 are TitledBorder.LEFT and TitledBorder.DEFAULT_POSITION.
               jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), DialogManager.getDialogString("PropPnlLabelColor"), 1, 0));

		GroupLayout colorPanelLayout = new GroupLayout(colorBar);

                GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
                jPanel3.setLayout(jPanel3Layout);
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

		GroupLayout mainPanelLayout = new GroupLayout(this);
		this.setLayout(mainPanelLayout);
		mainPanelLayout.setHorizontalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(mainPanelLayout.createSequentialGroup()
				.addContainerGap()
				.add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
					.add(pointSizePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
		);
		// The size group sits 24 pixels below the top, with the color group directly beneath it.
		mainPanelLayout.setVerticalGroup(
			mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(mainPanelLayout.createSequentialGroup()
				.add(24, 24, 24)
				.add(pointSizePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);

			}// End init()

    /**
     * Moving the slider to a different value fires stateChanged, so this also sends the size to
     * the owner. Setting an equal value fires no change.
     */
    public void setValue(int value) {
	    sizeSlider.setValue(value);
    }

    /**
     * Resets the slider to the default radius from the preferences, with the same side effect as
     * setValue.
     */
    public void setDefaultValue() {
	    sizeSlider.setValue(PrefAgent.POINT_RADIUS);
    }

/*
* SET the color of a Labeled Point object
* 
*/
@Override
public void setColorTo(Color c) {
    // Without a dialog there is no point to color, so the preference and size-dialog owners ignore
    // this call.
    if (pd != null){
        LabeledPrimitive object = pd.getObject();
        if (! (object instanceof PrimPoint)) return;
        PrimPoint pt = (PrimPoint) object;
        pt.setColor(c);
        object.gp.canvas.updateSelf();
        }
    }

/**
 * Only the first non-null owner receives the value. If no owner is set, nothing happens.
 */
public void stateChanged(ChangeEvent e){
	e.getSource();
	if(pd!=null){
	    LabeledPrimitive object = pd.getObject();
       	// A null or non-point object returns here, inside the dialog branch, so the preference
       	// branches are not tried either.
       	if (! (object instanceof PrimPoint)) return;
        PrimPoint pt = (PrimPoint) object;
  	    pt.setSize(sizeSlider.getValue());
	    object.gp.canvas.updateSelf();
	    
	    }
	else if (prefAgent != null){
	    prefAgent.handlePointSizeChange(sizeSlider.getValue());
	}
	else if (sizeDialog != null) {
	    sizeDialog.handlePointSizeChange(sizeSlider.getValue());
	}
	
     }


} // End class
