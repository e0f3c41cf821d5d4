/*
 * Base style panel; its colour and style hooks do nothing unless overridden.
 */
package display.propertyPanels;

import java.awt.Color;

import javax.swing.JPanel;

public class GenericStylePanel extends JPanel {

   public void setColorTo(Color c) {}
   public void updateStyle() {}

}
