/*
 * Builds the property-dialog page that edits a TextBox: a scrolling text pane, a font chooser and
 * a color bar, each in its own titled sub-panel and stacked vertically. setStateFromObject copies
 * the box's text, font, frame and color into these controls. Any property change fired by the font
 * chooser reaches propertyChange, which calls updateProps; that writes the font and text back to
 * the object, redraws its canvas and repacks the dialog. Color picks come from the color bar
 * through setColor, which updates the object and tints the text pane as a preview. The object is
 * fetched from the dialog on each call rather than kept here.
 */
package display.propertyPanels;

import display.ColorBar;
import display.DialogManager;
import display.FontChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import primitives.LabeledPrimitive;
import primitives.TextBox;

public class PropertyTextPanel 
	extends PropertyPanel
	implements PropertyChangeListener
{
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JPanel jPanel1;
	private javax.swing.JTextPane text;
	private display.FontChooser fontChooser;
	private javax.swing.JPanel jPanel2;
	private display.ColorBar colorBar; 
	private javax.swing.JPanel jPanel3;
	// End of variables declaration//GEN-END:variables

	
	/** Creates new form PropertyTextPanel */
	public PropertyTextPanel(display.PropertiesDialog pd) 
	{
	  // initComponents reads pd.frame, so the dialog has to be handed to the superclass before the
	  // components are built.
	  super(pd);
	  initComponents();
	}

	private void initComponents()
	{//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		text = new javax.swing.JTextPane();
		JScrollPane jScrollPane3 = new javax.swing.JScrollPane();
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		
		// The chooser is given the text pane, and this panel listens to it so that each property
		// change it fires commits the page through updateProps.
		fontChooser = new FontChooser(text, pd.frame);
		fontChooser.addPropertyChangeListener
			(this);
		
		// The bar is 2 rows by 16 columns of squares of size 10, which gives 32 color swatches.
		int cbSquareSize = 10; 
		int cbRows = 2;
		int cbCols = 16; 
		colorBar = new ColorBar
			(cbSquareSize, cbRows, cbCols, false, ""); 
		// With this panel registered as the callback, a swatch pick arrives in setColor.
		colorBar.setCallBackObject(this); 

		jPanel1.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(), 
			DialogManager.getDialogString("PropPnlTextLabel"),
			TitledBorder.LEFT, TitledBorder.TOP));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The scroll pane has a preferred width of 200 and may stretch without limit, so the text
		// area widens with the dialog.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
					.add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
				)
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
					.add(jScrollPane3)
				)
		);

		text.setCursor(new Cursor(Cursor.TEXT_CURSOR));
		jScrollPane3.setViewportView(text);

				jScrollPane3.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		// The panel has not been laid out yet, so getWidth is 0 here; the width comes from the
		// group layout, and only the preferred height of 145 and minimum of 50 take effect.
		jScrollPane3.setPreferredSize(new Dimension(jPanel1.getWidth(), 145));
		jScrollPane3.setMinimumSize(new Dimension(jPanel1.getWidth(), 50));

		Dimension maxSz = text.getMaximumSize(); 

				
		jPanel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("PropPnlTextFont"), 
			TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.add(fontChooser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(fontChooser, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);

		
		jPanel3.setBorder(BorderFactory.createTitledBorder
			(BorderFactory.createEtchedBorder(), 
			DialogManager.getDialogString("PropPnlLabelColor"), 
			TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

		GroupLayout jPanel3Layout2 = new GroupLayout
			(colorBar); 

		GroupLayout jPanel3Layout = new GroupLayout
			(jPanel3);
		jPanel3.setLayout(jPanel3Layout);
		jPanel3Layout.setHorizontalGroup(
			jPanel3Layout.createParallelGroup
			(GroupLayout.LEADING)
			.add
			(jPanel3Layout.createSequentialGroup()
				.addContainerGap()
				.add(colorBar, GroupLayout.PREFERRED_SIZE, 
					GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
		);
		jPanel3Layout.setVerticalGroup(
			jPanel3Layout.createParallelGroup
			(GroupLayout.LEADING)
			.add
			(jPanel3Layout.createSequentialGroup()
				.add(colorBar, 
					GroupLayout.PREFERRED_SIZE, 
					GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			)
		);
		

		// The three sub-panels share the width, each followed by a container gap. Vertically they
		// sit at preferred height, text first, then font, then color, with fixed gaps of 5, 5, 2
		// and 2, and a trailing gap of at least 10 that takes up any extra height.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
					.addContainerGap()
					.add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(layout.createSequentialGroup()
							.add(jPanel3, GroupLayout.DEFAULT_SIZE, 
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addContainerGap())
						.add(layout.createSequentialGroup()
							.add(jPanel2, GroupLayout.DEFAULT_SIZE, 
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addContainerGap())
						.add(GroupLayout.TRAILING, layout.createSequentialGroup()
							.add(jPanel1, GroupLayout.DEFAULT_SIZE,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addContainerGap())
						)
					// End Horizontal group
					)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
					.add(5, 5, 5)
							.add(jPanel1, GroupLayout.PREFERRED_SIZE, 
								GroupLayout.DEFAULT_SIZE, 
								GroupLayout.PREFERRED_SIZE)
							.add(5, 5, 5)
					.add(jPanel2, GroupLayout.PREFERRED_SIZE, 
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(2, 2, 2)
					.add(jPanel3, GroupLayout.PREFERRED_SIZE, 
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.add(2, 2, 2)
					.addPreferredGap(LayoutStyle.RELATED, 10, 
							Short.MAX_VALUE)
							)
		);
	}//GEN-END:initComponents

	private void labelFieldActionPerformed(ActionEvent evt)
	{//GEN-FIRST:event_labelFieldActionPerformed
	   updateProps();
	}//GEN-LAST:event_labelFieldActionPerformed

   /////////////////////////////////////////////////////////////
   // Called from the color bar callback 
   @Override
   public void setColor(Color c)
   {
 	  // The color is applied to the model object and its canvas is redrawn before the text pane's
 	  // foreground is changed to match.
 	  LabeledPrimitive object = pd.getObject();
	  object.setColor(c); 
	  object.gp.canvas.updateSelf();
	  
	  text.setForeground(c); // Update the color field example - this should 
	                         // really be put in a util routine and updated 
	                         // automatically with any color selector
	  text.repaint();
	  return ;
   }

   ///////////////////////////////////////////////////////////
   @Override
   public void setStateFromObject(LabeledPrimitive obj)
   {
	  // The cast only succeeds when the object is a TextBox; any other LabeledPrimitive throws
	  // ClassCastException here.
	  TextBox tb = (TextBox)obj;
	  
      text.setText(tb.getText());
      // Moving the caret back to 0 keeps the view at the start of a long text instead of wherever
      // setText left it.
      text.setCaretPosition(0); 
	  fontChooser.setStyle(obj.getPrimFont());
	  fontChooser.setFrame(obj.gp.getFrame());
	  
	  text.setForeground(obj.getColor());
	  return ;
   }



 	//////////////////////////////////////////////////////////////
	// Called by font chooser 
	public void propertyChange(PropertyChangeEvent evt) 
	{
	 	// Every event from the font chooser is handled the same way, whatever property changed.
	 	updateProps();
	}
	

   ///////////////////////////////////////////////////////////////
   /** Updates the State of the 
    *  object with the changes made on this panel
    */
   @Override
   public void updateProps()
   {
	  LabeledPrimitive object = pd.getObject();

	  // Both the font and the current pane text are written on every update, so a font change also
	  // commits any text typed so far.
	  object.setPrimFont(fontChooser.getStyle());
	  
	  TextBox tb = (TextBox)object; 
      tb.setText(text.getText());

	  object.gp.canvas.updateSelf();
      // The dialog is repacked because the page's preferred size can change after an edit.
      pd.pack();
	  pd.repaint();
   }

   /**
    * Only TextBox objects get this page.
    */
   public static boolean shouldShowValueFor(LabeledPrimitive lp)
   {
	  if (lp instanceof TextBox)
		 return true;

	  return false;
   }

   public void runUnicodePanel(Frame f)
   {
	  // This only delegates to the font chooser, which opens its character panel over frame f.
	  fontChooser.runUnicodePanel(f); 
    }
}
