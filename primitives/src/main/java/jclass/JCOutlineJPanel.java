package jclass;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * <CODE>JCOutlineJPanel</CODE> class represents
 * an outlined container.
 */

public class JCOutlineJPanel extends JPanel
{

/**
 * Default constructor, creates a new container.
 */
public JCOutlineJPanel()
{
   super();
   // With no layout manager, children keep the bounds set on them.
   setLayout(null);
}

Insets lin = null;

/**
 * Returns the insets of the component. Reimplement getInsets() for this class.
 */
@Override
public Insets getInsets()
{
   if (lin==null)
   	{
			// Two pixels on each side leave room for the one-pixel outline drawn in paint. The
			// same instance is returned on every call.
			lin = new Insets(1,1,1,1);
		 	lin.top++;
			lin.left++;
			lin.bottom++;
			lin.right++;
		}
	return lin;
}

/** Processes AWT paint events for this component by painting a thin line 
    outline.
*/
@Override
public void paint(Graphics g)
{
  super.paint(g);
  Dimension d = getSize();
  g.setColor(getForeground());
  // drawRect covers width + 1 by height + 1 pixels, so subtracting 1 keeps the outline inside the
  // panel.
  g.drawRect(0,0,d.width-1,d.height-1);
}

}
