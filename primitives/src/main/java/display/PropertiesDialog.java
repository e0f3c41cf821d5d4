/*
 * Modal dialog for viewing and editing the properties of the labeled primitives on a GeomPanel's
 * canvas. A list on the left names each eligible primitive, and picking one makes setRunData
 * rebuild the tab set for that primitive's type. Before the dialog is shown, initPrimsDataTable
 * records each primitive's PropertyData in storedDataTable. Okay sends before/after tables built
 * from that record to gp.registerPropertyChange, while Cancel and Close restore the recorded
 * state. One of the run methods must be called first, since they set gp, fill the list and the
 * record, and then show the dialog.
 */
package display;

import display.propertyPanels.PropertyData;
import display.propertyPanels.PropertyExpressionPanel;
import display.propertyPanels.PropertyFunctionGraphPanel;
import display.propertyPanels.PropertyGraphPanel;
import display.propertyPanels.PropertyInfoPanel;
import display.propertyPanels.PropertyLabelPanel;
import display.propertyPanels.PropertyMeasureInputPanel;
import display.propertyPanels.PropertyNamePanel;
import display.propertyPanels.PropertyPanel;
import display.propertyPanels.PropertySliderPanel;
import display.propertyPanels.PropertyStylePanel;
import display.propertyPanels.PropertyTextPanel;
import display.propertyPanels.PropertyValuePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import measure.PrimInputMeasure;
import measure.PrimMeasure;
import measure.PrimSlider;

import primitives.GraphInput;
import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimGraphFunction;
import primitives.TextBox;
import primitives.TurtleAction;

public class PropertiesDialog extends OkayDialog 
    implements MouseListener, MouseMotionListener { 
    
    /* tab types */
    public static final int INFO = 0;
    public static final int LABEL = 1;
    public static final int VALUE = 2;
    public static final int STYLE = 3;
    public static final int TEXT = 4;
    public static final int MEASURE = 5;
    public static final int GRAPH = 6;
    public static final int EXPRESSION = 7;
    public static final int MEASURE_INPUT = 8;
    public static final int FUNCTION_GRAPH = 9;
    public static final int SLIDER = 10;
    
    /**
     * Shows the keys built by makeKeyForPrim; primTable maps each key back to its primitive.
     */
    private JList primList;
    private DefaultListModel listModel = new DefaultListModel();
    private JTabbedPane jtp = new JTabbedPane();
    
    /**
     * The tab panel whose updateProps was last run by a tab switch or by performOkay.
     */
    private PropertyPanel curTabPanel;
    /**
     * The tab shown before the user picked another primitive; setRunData selects it again if the
     * new primitive also has that tab.
     */
    private PropertyPanel prevTabPanel;
    
    private JPanel primPanel;
    
    /* tab panels */
    public PropertyPanel infoPanel;    /* panel with basic info shown for every prim */
    public PropertyPanel labelPanel;   /* panel for label and label's style */
    public PropertyPanel namePanel;            /* panel for name of measure, graph, etc. */
    public PropertyPanel expressionPanel;      /* panel for expression in graph input */
    public PropertyPanel measureInputPanel;    /* panel for name and expression for input measure */
    public PropertyPanel functionGraphPanel;   /* panel for name and function name */
    public PropertyPanel valuePanel;   /* panel for value of prim */
    public PropertyPanel stylePanel;   /* panel for style of prim/shape */
    public PropertyPanel textPanel;            /* panel for string value in text label */
    public PropertyPanel graphPanel;           /* panel for graph data */
    public PropertyPanel sliderPanel;          /* panel for slider */
    
    public GeomPanel gp;

    /**
     * The primitive whose properties are currently shown; the parent/child accessors at the end
     * read it, so they need a prior run or setRunData.
     */
    private LabeledPrimitive object = null;    
    /**
     * Set true only by Okay; Cancel, Close and any other action source set it false.
     */
    private boolean hasValidParams = false;
    
    private boolean freezePrimListAction = false;
    /**
     * Cleared while setRunData removes tabs so the tab listener ignores the change events those
     * removals fire.
     */
    private boolean okToCatchTabStateChange = true;
    
    private LabeledPrimitive selectedLP = null;
    /**
     * Keyed by list string, so two primitives with the same name and label share one key and the
     * later one wins the lookup.
     */
    private HashMap primTable = new HashMap(); /* table for primitives in list */
    
    /**
     * Maps each LabeledPrimitive to the PropertyData taken when the dialog was filled; it is the
     * baseline for restoring and for reporting changes.
     */
    private HashMap storedDataTable = new HashMap();

    //=============================================================
    // Constructors
    //=============================================================
    public PropertiesDialog() {
	// Delegates with no owner frame.
	this((Frame)null);
    }
    
    public PropertiesDialog(Frame f) {
	// The title is looked up in DialogManager's string table; the tab panels all receive this
	// dialog as their owner.
	super(f, DialogManager.getDialogString("PropPnlTitle"), true);
		
	addMouseListener(this);
	
	infoPanel = new PropertyInfoPanel(this);
	labelPanel = new PropertyLabelPanel(this);
	namePanel = new PropertyNamePanel(this);
	expressionPanel = new PropertyExpressionPanel(this);
        measureInputPanel = new PropertyMeasureInputPanel(this);
        functionGraphPanel = new PropertyFunctionGraphPanel(this);
        valuePanel = new PropertyValuePanel(this);
	stylePanel = new PropertyStylePanel(this);
        textPanel = new PropertyTextPanel(this);
	graphPanel = new PropertyGraphPanel(this);
        sliderPanel = new PropertySliderPanel(this);
	
	primPanel = new JPanel();
        primPanel.setBorder(BorderFactory.createEtchedBorder());
        primPanel.setLayout(new BorderLayout());

	primList = new JList();
	primList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
	primList.setModel(listModel);
	primList.setVisibleRowCount(10);
        /* assure that list's width doesn't ever change */
        primList.setPrototypeCellValue(
            new String("                                                       "));

        primList.addListSelectionListener(
	    new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    
		    if(freezePrimListAction) return;
		    
		    // Acts only once the selection has settled, not on the intermediate events fired while
		    // the user drags over the list.
		    if(!e.getValueIsAdjusting()) {
			// Selections made by run while the dialog is still hidden return here, so setRunData
			// is not run twice for the same primitive.
			if(!isVisible()) return;

			int index = primList.getSelectedIndex();
			if(index < 0) return; /* just in case */
			String primLabel = (String)(primList.getModel().getElementAt(index));
			
			/* set selectedLP to selected primitive */		
			selectedLP = (LabeledPrimitive)primTable.get(primLabel);
                        
			/* make sure selected primitive blinks on canvas */
			selectedLP.gp.canvas.blinkSelect(selectedLP);

                        /* remember the current tab and save its changes */
			prevTabPanel = (PropertyPanel)jtp.getSelectedComponent();			
                        // Writes the edits on the visible tab into the primitive being left before
                        // setRunData switches object, so those edits are not lost.
                        prevTabPanel.updateProps();			
			
			/* reset data for this primitive */
                        setRunData(selectedLP);                                    
                        // The new primitive may have a different set of tabs, so the dialog is
                        // resized.
                        pack();
		    }
		}

	    }
	);
	
	primPanel.add(new JLabel(DialogManager.getDialogString("PropsChooseDialogList")),
                "North");
	primPanel.add(new JScrollPane(primList), "Center");
	contentPane.add("West", primPanel);
	
	JPanel centerPanel = new JPanel();
	centerPanel.setLayout(new FlowLayout());
	
	// Starting tab set; setRunData later removes all of these tabs except info and adds the tabs
	// that fit the primitive's type.
	jtp.addTab(DialogManager.getDialogString("PropPnlPrimTab"), infoPanel);
	jtp.addTab(DialogManager.getDialogString("PropPnlLabelTab"), labelPanel);        
	jtp.addTab(DialogManager.getDialogString("PropPnlStyleTab"), stylePanel);	
	jtp.setSelectedComponent(infoPanel);
	curTabPanel = infoPanel;
        prevTabPanel = infoPanel;

	jtp.addChangeListener(
	    new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
		    if(!isVisible()) {
			return;
		    }
		    
		    // False only during resetPanels in setRunData, when tab removals fire change events
		    // for panels that are being rebuilt.
		    if(!okToCatchTabStateChange) return;		    
		    
		    JTabbedPane tp = (JTabbedPane)e.getSource();
		    curTabPanel = 
			(PropertyPanel)tp.getSelectedComponent();
		    // Runs updateProps on the tab that has just been selected.
		    curTabPanel.updateProps();		    
		}
	    }
	);
        
	centerPanel.add(jtp);
	contentPane.add("Center", centerPanel);
	
	addWindowListener(this);	
	setBackground(Color.lightGray);
    }


    //=============================================================
    // Normal Methods for run-time settings
    //=============================================================

    /* this is the run method that assures we use the LP object passed in */
    public void run(GeomPanel gp, Object data) {
        // Any data that is not a LabeledPrimitive, null included, falls back to listing every
        // primitive on the canvas.
        if(data != null && data instanceof LabeledPrimitive) {
            run(gp, (LabeledPrimitive)data);
        }
        else {
	    run(gp);
        }
    }

    public void run(GeomPanel gp, LabeledPrimitive lp) {
	run(gp, lp, -1);
    }
    
    /**
     * A null lp falls back to the whole canvas. Otherwise the whole canvas is recorded and listed,
     * lp is selected, and the dialog opens 30 pixels right of and below the frame's corner.
     */
    public void run(GeomPanel gp, LabeledPrimitive lp, int tabType) {
	if(lp == null) {
	  run(gp);
	  return;
	}

	this.gp = gp;

	if(gp.getFrame() != null) {
	    frame = gp.getFrame();
	    Rectangle r = gp.getFrame().getBounds();
            setLocation(r.x+30, r.y+30);
        }
	object = lp;	
	
	/* set up list */
        initPrimsDataTable(gp.canvas.prim_vector);
	setPrimList(gp.canvas.prim_vector);		

        String lpKey = makeKeyForPrim(lp);
        // The dialog may still be hidden here, so the list listener returns early; the true
        // argument scrolls the row into view.
        primList.setSelectedValue(lpKey, true);	
        
	setRunData(object);

	// A tabType of -1 keeps the tab chosen by setRunData.
	if(tabType > -1) {
	    setTab(tabType);
	}

	pack();
	setVisible(true);
	toFront();
    }

    public void run(GeomPanel gp) {
	run(gp, gp.canvas.prim_vector);
    }
    
    public void run(GeomPanel gp, Vector prims)  {
	run(gp, prims, -1);
    }

    /**
     * A null list means the whole canvas. An empty list retries with the canvas's own list, unless
     * it already is that list; an empty canvas then returns without showing the dialog, which
     * stops the retry from looping.
     */
    public void run(GeomPanel gp, Vector prims, int tabType) {
	if(prims == null) {
	    run(gp);
	    return;
	}
	if(prims.size() == 0) {
	    if (prims != gp.canvas.prim_vector) run(gp);
	    return;
	}
	
        this.gp = gp;

	if(gp.getFrame() != null) {
	    frame = gp.getFrame();
	    Rectangle r = gp.getFrame().getBounds();
	    setLocation(r.x+30, r.y+30);
	}
        
        initPrimsDataTable(prims);
        setPrimList(prims);
        // Shows the first element and selects list row 0.
        object = (LabeledPrimitive)prims.elementAt(0);	
        primList.setSelectedIndex(0);
        setRunData(object);
        
        if(tabType > -1) {
            setTab(tabType);
        }
        
        pack();
        setVisible(true);
        toFront();
    }


    /**
     * Shows the dialog again without reloading the list or the recorded data.
     */
    public void refresh() {
        pack();
        setVisible(true);
        toFront();
    }

    /* reload the prim list and stored data from the given panel */
    public void resetFromGP(GeomPanel gp) {
        Vector prims = gp.canvas.prim_vector;
        
        initPrimsDataTable(prims);
        setPrimList(prims);
        
        if(prims.size() > 0) {
            object = (LabeledPrimitive)prims.elementAt(0);
        }
        
        setRunData(object);
    }

    
    /**
     * Clears the previous record and takes a fresh PropertyData from each LabeledPrimitive,
     * skipping other elements. Calling it again in the middle of an edit makes the current state
     * the new restore point.
     */
    public void initPrimsDataTable(Vector prims) {
        /* clear out old stored values */
        storedDataTable.clear();
        
        /* add primitives in vector to the hashtable with map of 
         * PropertyData objects
         */
        for(int i=0; i<prims.size(); i++) {
            if(prims.elementAt(i) instanceof LabeledPrimitive) {
                LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i);
                PropertyData pd = lp.getPropertyData();
                storedDataTable.put(lp, pd);
            }
        }
    }

    /**
     * Returns the recorded "before" data for entries whose changed flag is set. setRunData sets
     * that flag for each primitive it shows, so every primitive opened in the dialog is included.
     */
    public HashMap getOrigDataTable() {
        HashMap dataTable = new HashMap();
        Iterator it = storedDataTable.keySet().iterator();
        while(it.hasNext()) {
            LabeledPrimitive lp = (LabeledPrimitive)it.next();
            PropertyData pd = (PropertyData)storedDataTable.get(lp);            
            if(pd.getDataChanged()) {
                dataTable.put(lp, pd);
            }            
        }
        
        return dataTable;
    }

    /**
     * Uses the same selection as getOrigDataTable, but each value is fresh data read from the
     * primitive. The two tables together give before and after values for the same keys.
     */
    public HashMap getCurrentPropertyDataTable() {
        HashMap dataTable = new HashMap();
        Iterator it = storedDataTable.keySet().iterator();
        while(it.hasNext()) {
            LabeledPrimitive lp = (LabeledPrimitive)it.next();
            PropertyData pd = (PropertyData)storedDataTable.get(lp);            
            if(pd.getDataChanged()) {
                dataTable.put(lp, lp.getPropertyData());
            }            
        }
        
        return dataTable;
    }

    /**
     * Restores every recorded primitive, whether or not its changed flag is set.
     */
    public void restorePrimsState() {
        Iterator it = storedDataTable.keySet().iterator();
        while(it.hasNext()) {
            LabeledPrimitive lp = (LabeledPrimitive)it.next();
            PropertyData data = (PropertyData)storedDataTable.get(lp);            
            if(data != null) {
                data.restoreInitialState();
            }            
        }
    }

    /* this restore allows us to restore the state of the primitives
     * from a non-gp hashtable passed in
     */
    public static void restorePrimsStateFromTable(HashMap dataTable) {
        if(dataTable == null) return;
        
        Iterator it = dataTable.keySet().iterator();
        while(it.hasNext()) {
            Object obj = it.next();
            LabeledPrimitive lp = null;
            CustomTool ct = null;
            PropertyData data = null;
            
            if(obj instanceof LabeledPrimitive) {
                lp = (LabeledPrimitive)obj;
            }
            else if(obj instanceof CustomTool) {
                ct = (CustomTool)obj;
            }
            
            data = (PropertyData)dataTable.get(obj);            
            if(data != null) {
                data.restoreInitialState();
            }            
        }
    }    
              
    /**
     * Okay runs checkVals, which always passes here, then applies the changes and hides the
     * dialog. Cancel restores the record and hides it. Any other source only clears hasValidParams
     * and leaves the dialog open.
     */
    public void actionPerformed(ActionEvent event) {
	event.getActionCommand();
        
        if (event.getSource() == okayButton) {
	    if (!checkVals()) {
		return;
	    }
	    this.performOkay();
            hasValidParams = true;
            this.setVisible(false);
	} 
        else if (event.getSource() == cancelButton) {
	    this.performCancel();
	    hasValidParams = false;
	    this.setVisible(false);
	} 
        else {
	    hasValidParams = false;
	}
    }

    /**
     * Enter applies the changes but leaves the dialog visible; every key, Enter included, is then
     * passed to the inherited handleKeyEvent.
     */
    public void keyPressed(KeyEvent event) {
	int keyCode = event.getKeyCode();
	event.getKeyChar();
	
	switch(keyCode) {	
	    case KeyEvent.VK_ENTER:
		this.performOkay();
		break;
	}

	handleKeyEvent(event);
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    
    public void mouseDragged(MouseEvent e) {}
    public void mouseMoved(MouseEvent e) {}

    /**********************************************
     *   Methods specific to PropertiesPanel
     **********************************************/
    
    public void performOkay() {
        curTabPanel = (PropertyPanel)jtp.getSelectedComponent();
        curTabPanel.updateProps();            
        gp.registerPropertyChange(getOrigDataTable(), 
                    getCurrentPropertyDataTable());        
    }

    /**
     * Closes the style panel, then restores every recorded primitive as Cancel does, and hides the
     * dialog.
     */
    public void performClose() { 
        ((PropertyStylePanel)stylePanel).setClosed(); 
        performCancel();

	hasValidParams = false;
        setVisible(false);
    }

    public void performCancel() {        
        restorePrimsState();
    }
    

    /**
     * Rebuilds the list model and primTable together in canvas order, keeping only primitives
     * accepted by isValidPrimToAdd.
     */
    public void setPrimList(Vector prims) {
	primTable.clear();
	listModel.removeAllElements();
	
	for(int i=0; i<prims.size(); i++) {
            if(isValidPrimToAdd(prims.elementAt(i))) {
                LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i);
                String keyStr = makeKeyForPrim(lp);
                listModel.addElement(keyStr);
                primTable.put(keyStr, lp);
            }
	}
    }

    /**
     * For example, a primitive whose name() is "Point" and whose label is "A" gets the key "Point
     * A".
     */
    public String makeKeyForPrim(LabeledPrimitive lp) {
        return lp.name() + " " + lp.getLabelString();
    }

    /**
     * Excludes objects that are not LabeledPrimitives, and PrimModifierRecord and TurtleAction
     * instances.
     */
    public boolean isValidPrimToAdd(Object obj) {
        boolean retVal = true;
        
        if(!(obj instanceof LabeledPrimitive)) {
            retVal = false;
            return retVal; // since none of the other tests will be valid
        }
        
        LabeledPrimitive lp = (LabeledPrimitive)obj;
        
	if(lp instanceof PrimModifierRecord) {
            retVal = false;
            return retVal;
	}
        else if(lp instanceof TurtleAction) {
            retVal = false;
            return retVal;
        }
        
        return retVal;
    }
    
    /**
     * Does nothing for a null object or one with no gp. Otherwise it adopts the object's panel and
     * marks its record changed. It then rebuilds the tabs: it removes all but info, adds the
     * type-specific tabs, then the style and value tabs, and finally reselects the earlier tab.
     */
    public void setRunData(LabeledPrimitive object) {
	if(object == null) {
	    return;
	}
	
        if(object.gp == null) return;

        this.gp = object.gp;
	this.object = object;        
        
        /* default style panel to open */
        ((PropertyStylePanel)stylePanel).setOpen();

        PropertyData data = (PropertyData)storedDataTable.get(object);        
        if(data != null) {
            data.setDataChanged(true);
        }
       
        primList.setSelectedValue(object.userFriendlyString(), true);
        
        /* have infoPanel process the state for this gp's objects */
        infoPanel.setStateFromObject(object);
        
	// Removing tabs fires stateChanged; the flag keeps the listener from calling updateProps on
	// panels during the rebuild.
	disableTabStateChange();

        resetPanels();	

	enableTabStateChange();	   

	// Only the first matching branch runs, so this order decides which handler a primitive of more
	// than one listed type gets; anything unmatched gets only the label tab.
	if(object instanceof PrimSlider) {
	    setRunDataForSlider((PrimSlider)object);
	}
	else if(object instanceof PrimInputMeasure) {
            setRunDataForMeasureInput((PrimInputMeasure)object);
        }
	else if(object instanceof GraphInput) {
	    setRunDataForGraphInput((GraphInput)object);
	}
	else if(object instanceof PrimGraphFunction) {
	    setRunDataForFunctionGraph((PrimGraphFunction)object);
	}
	else if(object instanceof PrimMeasure) {
            setRunDataForMeasure((PrimMeasure)object);
        }
	else if(object instanceof PrimGraph) {
            setRunDataForGraph((PrimGraph)object);
        }
        else if(object instanceof TextBox) {
            setRunDataForTextBox((TextBox)object);
        }
        else {
            setRunDateForBasicPrim(object);
        }	        
	
        /* now take care of adding style and value panels */
        if(PropertyStylePanel.shouldShowValueFor(object)) {
            stylePanel.setStateFromObject(object);
            
            if(jtp.indexOfComponent(stylePanel) < 0) {
                jtp.addTab(DialogManager.getDialogString("PropPnlStyleTab"), 
                        stylePanel);
            }
        }
        
	if(PropertyValuePanel.shouldShowValueFor(object)) {
            valuePanel.setStateFromObject(object);
	    
	    if(jtp.indexOfComponent(valuePanel) < 0) {
                jtp.addTab(DialogManager.getDialogString("PropPnlValueTab"), 
                        valuePanel);
            }
	}
        
        // Listening is on again, so this selection fires the listener and runs updateProps on that
        // tab. If the new primitive lacks the tab, the selection stays where the removals left it.
        if(prevTabPanel != null && jtp.indexOfComponent(prevTabPanel) > -1) {
            jtp.setSelectedComponent(prevTabPanel);
        }
	
        pack();
	repaint();
    }

    public void disableTabStateChange() {
	okToCatchTabStateChange = false;
    }
    
    public void enableTabStateChange() {
	okToCatchTabStateChange = true;
    }

    /* remove all tab panels except for info */
    public void resetPanels() {
        int index;
        
        if((index = jtp.indexOfComponent(labelPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(labelPanel);            
        }
        if((index = jtp.indexOfComponent(namePanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(namePanel);
        }
        if((index = jtp.indexOfComponent(expressionPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(expressionPanel);
        }
        if((index = jtp.indexOfComponent(measureInputPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(measureInputPanel);
        }
        if((index = jtp.indexOfComponent(sliderPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(sliderPanel);
        }
	if((index = jtp.indexOfComponent(functionGraphPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(functionGraphPanel);
        }
        if((index = jtp.indexOfComponent(graphPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(graphPanel);
        }
        if((index = jtp.indexOfComponent(stylePanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(stylePanel);
        }
	if((index = jtp.indexOfComponent(valuePanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(valuePanel);
        }
        if((index = jtp.indexOfComponent(textPanel)) >= 0) {
            jtp.removeTabAt(index);
            jtp.remove(textPanel);
        }
    }

    
    /**
     * Handler for primitives of none of the special types: a label tab only.
     */
    public void setRunDateForBasicPrim(LabeledPrimitive lp) {
        labelPanel.setStateFromObject(lp);
        if(jtp.indexOfComponent(labelPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlLabelTab"), 
                    labelPanel);
        }
    }

    public void setRunDataForGraph(PrimGraph graph) {
        graphPanel.setStateFromObject(graph);
        if(jtp.indexOfComponent(graphPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlGraphTab"), 
                    graphPanel);
        }
    }
        
    public void setRunDataForTextBox(TextBox tb) {
        textPanel.setStateFromObject(tb);
        if(jtp.indexOfComponent(textPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlTextTab"), 
                       textPanel);
        }
    }
        
    public void setRunDataForGraphInput(GraphInput gi) {
        namePanel.setStateFromObject(gi);
        if(jtp.indexOfComponent(namePanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlNameTab"), 
                       namePanel);
        }
        
        expressionPanel.setStateFromObject(gi);
        if(jtp.indexOfComponent(expressionPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlExprTab"), 
                       expressionPanel);
        }        
    }

    public void setRunDataForMeasureInput(PrimInputMeasure im) {
        namePanel.setStateFromObject(im);
        if(jtp.indexOfComponent(namePanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlNameTab"), 
                       namePanel);
        }
        
        measureInputPanel.setStateFromObject(im);
        if(jtp.indexOfComponent(measureInputPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlMeasureInputTab"), 
                       measureInputPanel);
        }
    }


    /**
     * Sliders get both the label tab and the slider tab.
     */
    public void setRunDataForSlider(PrimSlider slider) {
        labelPanel.setStateFromObject(slider);
        if(jtp.indexOfComponent(labelPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlLabelTab"), 
                       labelPanel);
        }
	
	sliderPanel.setStateFromObject(slider);
        if(jtp.indexOfComponent(sliderPanel) < 0) {
	    jtp.addTab(DialogManager.getDialogString("PropPnlSliderTab"), 
                       sliderPanel);
	}
        
    }        
    
    public void setRunDataForFunctionGraph(PrimGraphFunction gf) {
        functionGraphPanel.setStateFromObject(gf);
        if(jtp.indexOfComponent(functionGraphPanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlFuncGraphTab"), 
                       functionGraphPanel);
        }
    }
    
    /**
     * Plain measures get only the name tab.
     */
    public void setRunDataForMeasure(PrimMeasure m) {
        namePanel.setStateFromObject(m);
        if(jtp.indexOfComponent(namePanel) < 0) {
            jtp.addTab(DialogManager.getDialogString("PropPnlNameTab"), 
                       namePanel);
        }        
    }
    
    /**
     * Index 0 is always the info tab, so the "> 0" tests only check that the tab is present. For
     * example, SLIDER on a primitive without a slider tab finds -1 and leaves the current tab
     * selected.
     */
    public void setTab(int panelType) {
	switch(panelType) {
	case INFO:
	    jtp.setSelectedComponent(infoPanel);
	    break;
	case LABEL:
	    if(jtp.indexOfComponent(labelPanel) > 0) {
		jtp.setSelectedComponent(labelPanel);
	    }
	    break;
	case VALUE:
	    if(jtp.indexOfComponent(valuePanel) > 0) {
		jtp.setSelectedComponent(valuePanel);
	    }
	    break;
	case STYLE:
	    if(jtp.indexOfComponent(stylePanel) > 0) {
		jtp.setSelectedComponent(stylePanel);
	    }
	    break;
	case TEXT:
	    if(jtp.indexOfComponent(textPanel) > 0) {
		jtp.setSelectedComponent(textPanel);
	    }
	    break;
	case MEASURE:
	    if(jtp.indexOfComponent(namePanel) > 0) {
		jtp.setSelectedComponent(namePanel);
	    }
	    break;
	case GRAPH:
	    if(jtp.indexOfComponent(graphPanel) > 0) {
		jtp.setSelectedComponent(graphPanel);
	    }
	    break;
	case EXPRESSION:
	    if(jtp.indexOfComponent(expressionPanel) > 0) {
		jtp.setSelectedComponent(expressionPanel);
	    }
	    break;
	case MEASURE_INPUT:
	    if(jtp.indexOfComponent(measureInputPanel) > 0) {
		jtp.setSelectedComponent(measureInputPanel);
	    }
	    break;
	case FUNCTION_GRAPH:
	    if(jtp.indexOfComponent(functionGraphPanel) > 0) {
		jtp.setSelectedComponent(functionGraphPanel);
	    }
	    break;
	case SLIDER:
	    if(jtp.indexOfComponent(sliderPanel) > 0) {
		jtp.setSelectedComponent(sliderPanel);
	    }
            break;
        default:
	    jtp.setSelectedComponent(infoPanel);
        }
	pack();
	repaint();
    }
        
    /**
     * Passes the request to the text panel.
     */
    public void runUnicodePanel(Frame f) {
	if(textPanel != null) {
	    ((PropertyTextPanel)textPanel).runUnicodePanel(f);
	}
    }

    /**
     * Always passes, so Okay is never blocked.
     */
    public boolean checkVals() {
        return true;
    }
    
    public LabeledPrimitive getObject() {
	return object;
    }
    
    /**
     * Asks the current object for its parent at the given index.
     */
    public LabeledPrimitive getPrimParentAtIndex(int index) {
	return object.getParent(index);
    }

    public LabeledPrimitive getPrimChildAtIndex(int index) {
	return object.getChild(index);
    }       
}
