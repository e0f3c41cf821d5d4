/*
 * Base value panel; updateValues does nothing unless a subclass overrides it.
 */
package display.propertyPanels;

import javax.swing.JPanel;

public class GenericValuePanel extends JPanel {

    public void updateValues() {
    }
}
