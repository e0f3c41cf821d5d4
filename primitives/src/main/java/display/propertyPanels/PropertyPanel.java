package display.propertyPanels;

import display.PropertiesDialog;

import java.awt.Color;

import javax.swing.JPanel;

import primitives.LabeledPrimitive;

/**
 * The root class for property panels, panels that are nested 
 * inside Properties Dialogs to show the properties of various
 * labeled primitives.
 *
 * 
 */
public class PropertyPanel extends JPanel {

	/**
	 * Package-private so that panels in this package can reach the dialog and its shown object
	 * directly.
	 */
	PropertiesDialog pd;   // The dialog that contains this property panel

	/**
	 * Creates a new PropertyPanel.
	 *
	 * @param pd	the pd that contains this property panel
	 */
	public PropertyPanel(PropertiesDialog  pd) {
		this.pd = pd;
	}

	public void updateProps() {

	}

	public void setStateFromObject(LabeledPrimitive object) {

	}

	/**
	 * This method is static, so subclasses can only hide it; a call resolves by the class named at
	 * the call site.
	 */
	public static  boolean shouldShowValueFor(LabeledPrimitive lp) {
		return true;  // Default is that not read only fields always have value
	}
	
	/**
	 * Sets the color of the currently shown Object.
	 * @param c the new color
	 */
	public void setColor(Color c) {
		// Subclasses can change this
	}
	
	/**
	 * Called when the style toolbar changes; subclasses can respond.
	 */
	public void doToolBarAction() {
		
	}


}
