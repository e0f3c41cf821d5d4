/*
 * Shows the value settings for the selected primitive by swapping in one of six sub-panels: point,
 * line, segment, circle, animate button or input measure. The constructor builds all six once.
 * setStateFromObject detaches them all, picks one by the object's runtime type, loads it from the
 * object, records the choice in valueType and installs it with addToPanel before repacking the
 * dialog. Later, updateProps sends the commit to that sub-panel's updateValues. Until a matching
 * setStateFromObject call has run, valueType stays NONE and updateProps does nothing.
 */
package display.propertyPanels;

import display.PropertiesDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import measure.PrimInputMeasure;

import org.jdesktop.layout.GroupLayout;

import primitives.AnimateButton;
import primitives.LabeledPrimitive;
import primitives.PrimCircle;
import primitives.PrimGenericLinear;
import primitives.PrimLabelPoint;
import primitives.PrimPoint;
import primitives.PrimSegment;

public class PropertyValuePanel 
   extends PropertyPanel
   implements PropertyChangeListener
{
    /**
     * These codes are stored in valueType and select the branch in updateProps; NONE matches no
     * case there.
     */
    private static final int POINT = 0;
    private static final int LINE = 1;
    private static final int SEGMENT = 2;
    private static final int CIRCLE = 3;
    private static final int ANIMATE = 4;
    private static final int INPUT = 5;
    private static final int NONE = 6;

    

    PointValuePanel pointValuePanel;
    LineValuePanel lineValuePanel;
    SegmentValuePanel segmentValuePanel;
    CircleValuePanel circleValuePanel;
    AnimateValuePanel animateValuePanel;
    InputValuePanel inputValuePanel;
    int valueType = NONE;
    /** Creates new form PropertyValuePanel */
    public PropertyValuePanel(PropertiesDialog pd) 
    {
		super(pd);
		//Note that setStateFromObject has to be called to make this
		//panel show the proper info.
		initComponents();
    }
    
    private void initComponents()
    { //GEN-BEGIN:initComponents
		pointValuePanel = new PointValuePanel (pd);
		lineValuePanel = new LineValuePanel (pd);
		segmentValuePanel = new SegmentValuePanel (pd);
		circleValuePanel = new CircleValuePanel (pd);
		animateValuePanel = new AnimateValuePanel (pd);
		inputValuePanel = new InputValuePanel (pd);
    }
    
    @Override
    public void setStateFromObject (LabeledPrimitive obj)
    {
       // An object that fails shouldShowValueFor returns at once and leaves the current sub-panel
       // and valueType as they were.
       if (shouldShowValueFor
       	   (obj) == false)
		  return; 
	
		// Detaching all six first means only the panel added below is shown; removing a component
		// that is not a child has no effect.
		remove(pointValuePanel);
		remove(lineValuePanel);
		remove(segmentValuePanel);
		remove(circleValuePanel);
		remove(animateValuePanel);
		remove(inputValuePanel);
	
		// Segments are tested before the generic linear case, so a type that is both goes to the
		// segment panel.
		if(obj instanceof PrimPoint)
		{
		   valueType = POINT;
		   PrimPoint pt = (PrimPoint)obj;

		   int type = pt.getLabelCoordViewIndex();
		   pointValuePanel.coordViewBox.setSelectedIndex(type);
	      
		   pointValuePanel.angleViewBox.setSelectedIndex
				(pt.getLabelAngleViewIndex());

		   // The angle format box is enabled only when the coordinate view index equals
		   // PrimLabelPoint.POLAR.
		   if(type == PrimLabelPoint.POLAR)
			  pointValuePanel.angleViewBox.setEnabled(true);
		   else
			  pointValuePanel.angleViewBox.setEnabled(false);
		   addToPanel(pointValuePanel);
		}
		else if(obj instanceof PrimSegment)
		{
		   valueType = SEGMENT;
		   PrimSegment seg = (PrimSegment)obj;
		  
	
		   int type = seg.getLabelValueIndex();
		   segmentValuePanel.lineViewBox.setSelectedIndex(type);

		   addToPanel(segmentValuePanel);
		}
		else if(obj instanceof PrimGenericLinear)
		{
		   valueType = LINE;
		   PrimGenericLinear line = (PrimGenericLinear)obj;
		 
	
		   int type = line.getLabelValueIndex();
		   lineValuePanel.lineViewBox.setSelectedIndex(type);

		   addToPanel(lineValuePanel);
		}
		else if(obj instanceof PrimCircle)
		{
		   valueType = CIRCLE;
		   PrimCircle circle = (PrimCircle)obj;
	
		   int type = circle.getLabelValueIndex();
		   circleValuePanel.circleViewBox.setSelectedIndex(type);

		   addToPanel(circleValuePanel);
		}
		else if(obj instanceof AnimateButton)
		{
		   valueType = ANIMATE;
		   AnimateButton ab = (AnimateButton)obj;
	
		   animateValuePanel.setStateFromObject(ab);
		   addToPanel(animateValuePanel);
		}
		else
		{
		   // An object of none of the listed types returns here with no sub-panel added and no
		   // repack.
		   if (!(obj instanceof PrimInputMeasure))
		   {   
			  return; 
			}
		    valueType = INPUT;
		    PrimInputMeasure pm = (PrimInputMeasure)obj;
	
		    inputValuePanel.setStateFromObject(pm);
	
		    addToPanel(inputValuePanel);
		}
		
		pd.pack();
		pd.repaint();
	}
	
	public void addToPanel(JPanel panel)
	{
		// A new GroupLayout replaces the old one on each call. Adding the panel to its groups also
		// adds it to this container, at its preferred size in the top-left corner.
		GroupLayout mainPanelLayout = new GroupLayout(this);
		this.setLayout(mainPanelLayout); //The this refers to PropertyValuePanel
		mainPanelLayout.setHorizontalGroup(
		   mainPanelLayout.createParallelGroup
			  (org.jdesktop.layout.GroupLayout.LEADING)
			  .add(mainPanelLayout.createSequentialGroup()
				  .add(mainPanelLayout.createParallelGroup
				  	   (org.jdesktop.layout.GroupLayout.LEADING)
				  	   .add(panel, GroupLayout.PREFERRED_SIZE, 
					   		GroupLayout.DEFAULT_SIZE, 
					   		GroupLayout.PREFERRED_SIZE))));
		mainPanelLayout.setVerticalGroup(
			mainPanelLayout.createParallelGroup
			(org.jdesktop.layout.GroupLayout.LEADING)
			.add(mainPanelLayout.createSequentialGroup()
				.add(panel, GroupLayout.PREFERRED_SIZE, 
					GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
	}
    

    /////////////////////////////////////////////////////
    // Property change event
    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    /////////////////////////////////////////////////////
    @Override
    public void updateProps()
    {
		// The commit goes only to the sub-panel chosen by the last setStateFromObject.
		switch(valueType)
		{
			case POINT:
				pointValuePanel.updateValues();
			break;
		// Should have one method that updates both lines and segments
			case LINE:
				lineValuePanel.updateValues();
			break;
			case SEGMENT:
				segmentValuePanel.updateValues();
			break;
			case CIRCLE:
				circleValuePanel.updateValues();
			break;
			case ANIMATE:
				animateValuePanel.updateValues();
			break;
			case INPUT:
				inputValuePanel.updateValues();
			break;
		}
    }

    /////////////////////////////////////////////////////
    public static boolean shouldShowValueFor(LabeledPrimitive lp)
    {
	  // Non-Euclidean primitives never get a value page. Otherwise only points, generic linear
	  // objects, circles and animate buttons are accepted.
	  if (lp.isEucl() == false)
		 return false; 
		 
	  if (lp instanceof PrimPoint)
	    { }
	  else if (lp instanceof PrimGenericLinear)
	    { }
	  else if (lp instanceof PrimCircle)
	    { }
	  else if (lp instanceof AnimateButton)
	  {}
	  else	 
		return false; 

	  return true; 
   }
}
