/*
 * Shows one of three style sub-panels for the dialog's current primitive and writes its edits
 * back. setStateFromObject first detaches all three sub-panels. It then picks point, curve or area
 * styling from the primitive's type, loads the chosen sub-panel from the primitive, and makes it
 * this panel's only laid-out child. updateProps later forwards to that sub-panel according to the
 * stored styleType.
 */
package display.propertyPanels;

import display.ConstructManager;
import display.PropertiesDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import measure.PrimSlider;

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimPoint;
import primitives.TextBox;

public class PropertyStylePanel extends PropertyPanel implements  PropertyChangeListener {
	private static final int POINT = 0;
	private static final int CURVE = 1;
	private static final int AREA = 2;
	private static final int NONE = 3;
	
	PointStylePanel pointStylePanel;
	CurveStylePanel curveStylePanel;
	AreaStylePanel areaStylePanel;
	/**
	 * styleType starts at 0 (POINT) and keeps its last value whenever setStateFromObject finds no
	 * matching type.
	 */
	int styleType;
	
	public PropertyStylePanel(PropertiesDialog pd) {
		super(pd);
		initComponents();
	}	
	
	private void initComponents() {
		pointStylePanel = new PointStylePanel(pd);
		curveStylePanel = new CurveStylePanel(pd);
		areaStylePanel = new AreaStylePanel(pd);	
	}

	public void setStateFromObject(LabeledPrimitive obj) {
		remove(pointStylePanel);
		remove(curveStylePanel);
		remove(areaStylePanel);
		
		// The checks run in order, so a PrimPoint always gets point styling, and a PrimSlider is
		// sent to curve styling before the area check.
		if(obj instanceof PrimPoint) {
			styleType = POINT;
			PrimPoint pt = (PrimPoint) obj;
			pointStylePanel.setValue(pt.getSize());
			addToPanel(pointStylePanel);
		}
		// check the curve-like things -- must check sliders also
		else if(ConstructManager.primIsCurvilinear(obj) || obj instanceof PrimSlider) {
			styleType = CURVE;
			curveStylePanel.setStroke(obj.getStroke());			
			addToPanel(curveStylePanel);
		}
		else if (ConstructManager.primIsAreaLike(obj)) {
			styleType = AREA;
			areaStylePanel.setPrim(obj);
			areaStylePanel.setPaint(obj.getPaint());
			areaStylePanel.setAlpha(obj.getAlpha());
			addToPanel(areaStylePanel);
		}
		else {			
			// A primitive that matches none of the types leaves this panel with no sub-panel, and
			// the dialog is not repacked.
			return;
		}
	
		pd.pack();
		pd.repaint();			
	}

	/**
	 * Installs a new GroupLayout on this panel containing only the given sub-panel at its
	 * preferred size. GroupLayout adds the sub-panel as a child if it is not one already.
	 */
	public void addToPanel(JPanel panel) {
		GroupLayout mainPanelLayout = new GroupLayout(this);
        this.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(panel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
	}
	
    public void propertyChange(PropertyChangeEvent evt) {
        
    }
	/**
	 * Any styleType value other than POINT, CURVE or AREA falls through without updating anything.
	 */
	@Override
	public void updateProps() {
		switch (styleType) {
			case(POINT) : {
				pointStylePanel.updateStyle();
				break;
			}
			case(CURVE) : {
				curveStylePanel.updateStyle();
				break;
			}
			case(AREA) : {
				areaStylePanel.updateStyle();
				break;
			}
		}		
	}
	
	/**
	 * Tell the curve style panel its display curve is closed
	 */
	public void setClosed() {
		curveStylePanel.setClosed();		
	}
	
	/**
	 * tell curve style panel its curve is open
	 */
	public void setOpen() {
		curveStylePanel.setOpen();
	}
	
	/**
	 * Sliders return true before the TextBox/PrimGraph test. Apart from TextBox and PrimGraph,
	 * which return false, every primitive returns true.
	 */
	static public boolean shouldShowValueFor(LabeledPrimitive lp) {
		if(lp instanceof PrimSlider) {
			return true;
		}
		
		if(lp instanceof TextBox || lp instanceof PrimGraph) {
			return false;
		}
		else {
			return true;			
		}
	}
}
