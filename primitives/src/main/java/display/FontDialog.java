/*
 * Builds a modal font dialog whose preview field shows a sample string above a style toolbar that
 * does the actual styling. run places the dialog on its first showing and loads the toolbar from
 * the first selected labeled primitive. setDisplayFont and propertyChange repack the dialog so its
 * fixed size follows the preview text.
 */
package display;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import jclass.JCRowColLayout;

import measure.PrimMeasure;

import org.jdesktop.layout.GroupLayout;

import primitives.GraphInput;
import primitives.LabeledPrimitive;
import primitives.TextBox;

/**
 * The <code>FontDialog</code> is used to change
 * the font of selected text.  <code>FontDialog</code> can be
 * considered as wrapper for the <code>TextBoxStyleToolBar</code>;
 * the various style buttons in <code>FontDialog</code>'s
 * tool bar do the actual work.
 */
public class FontDialog extends OkayDialog implements PropertyChangeListener {

    /**
     * Loaded once, when the class is initialized, and shared by every dialog instance.
     */
    private static final String PREVIEW_TEXT = DialogManager.getDialogString("FontPreview");

    private TextBoxStyleToolBar toolBar;
    private JTextField previewField = new JTextField(PREVIEW_TEXT);
    /**
     * Placement happens only on the first run; later runs leave the dialog wherever it was last
     * moved.
     */
    boolean firstTime = true;

    public FontDialog() {
        this((Frame)null);
    }

    public FontDialog(Frame f) {
        super(f, DialogManager.getDialogString("FontDialogTitle"), true);

        JPanel centerPanel = new JPanel();
        // Two rows and one column, filled in the order added below: the preview panel on top, the
        // style chooser underneath.
        centerPanel.setLayout(new JCRowColLayout(2,1));

      
		// create toolbar
		toolBar = new TextBoxStyleToolBar(f);
        
		
		//---------------------------------------------------------------------------------
		

		//Preview panel, which is reg panel inset by etched line
        JPanel jPanel1 = new JPanel();
        jPanel1.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            DialogManager.getDialogString("FontDialogPreview"),
            TitledBorder.LEFT,
            TitledBorder.DEFAULT_POSITION));

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// The preview field starts at a preferred width of 200 and may grow up to Short.MAX_VALUE.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
					.add(previewField, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
					)
		);
		
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel1Layout.createSequentialGroup()
					.add(previewField)
					)
		);
	
		
	
//Choose new style panel, which is reg panel inset by etched line
		JPanel jPanel2 = new JPanel();
        jPanel2.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createEtchedBorder(),
            DialogManager.getDialogString("FontDialogChoose"),
            TitledBorder.LEFT,
            TitledBorder.DEFAULT_POSITION));

		
		GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.add(toolBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				)
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
				.add(toolBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);


        centerPanel.add(jPanel1);
		centerPanel.add(jPanel2);	
     //-----------------------------------------------------------------
	    getContentPane().add(centerPanel);

        pack();
        // With resizing turned off, pack is the only way the size changes, which is why
        // setDisplayFont and propertyChange call it again.
        setResizable(false);

    }


    /**
     * run
     *   run the dialog relative to gp
     */
    public void run(GeomPanel gp) {
        this.gp=gp;
        Frame f = gp.getFrame();
        if (f!=null && firstTime) {
            Rectangle r=f.getBounds();
			// Offsets by a quarter of the frame's size, e.g. a frame at (100,50) sized 800x600
			// puts the dialog at (300,200).
			int dialogX = r.x + (int)(r.width/4.0);
			int dialogY = r.y + (int)(r.height/4.0);
            setLocation(dialogX, dialogY);
            firstTime = false;
        }
        else if (firstTime) {
            // With no frame the dialog is placed against the screen instead, e.g. a 1280x1024
            // screen gives (426,170) after truncation.
            int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
            int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
            setLocation((int)(screenWidth/3.0), (int)(screenHeight/6.0));
            firstTime = false;
        }

        Vector selected = gp.getSelection();
        toolBar.freeze();
        // Only the first selected element is read, and only when it is a LabeledPrimitive; an
        // empty selection or any other first element passes null.
        if (selected.size()>0 && (selected.elementAt(0) instanceof LabeledPrimitive)) {
           	LabeledPrimitive lp = (LabeledPrimitive)selected.elementAt(0);
			toolBar.setGenericStyle(lp);
        }
        else {
        // nothing is selected, so tool bar has no info to initialize from
			toolBar.setGenericStyle(null);
        }
        toolBar.unfreeze();

        toolBar.setFontDialog(this);

        pack();
        setVisible(true);
    }

    /**
     * The first matching type wins, so an object that is both a GraphInput and a TextBox is styled
     * as a GraphInput; anything not matched goes to setStyleFromNonTextPrim.
     */
    public void setToolBarFromLP(LabeledPrimitive lp){

    	if(lp instanceof GraphInput ) {
			GraphInput graph = (GraphInput) lp;
    		toolBar.setStyleFromGraphInput(graph);

    	}
		else if (  lp instanceof PrimMeasure) {
			PrimMeasure graph = (PrimMeasure) lp;
			toolBar.setStyleFromMeasure(graph);

		}
    	else if ( lp instanceof TextBox) { 
			TextBox graph = (TextBox) lp;
			toolBar.setStyleFromTextBox(graph);
    	}
		else toolBar.setStyleFromNonTextPrim(lp);
    }
    
    /**
     * A new font can change the preview field's height, so the dialog is repacked to fit it.
     */
    public void setDisplayFont(Font f) {		
			previewField.setFont(f);
			pack(); // resize to new objects
			repaint();
        }


    /**
     * propertyChange()
     *   handles the case where either the selection changed
     *   or the font of one of the selected elements was changed
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's contents are not read; any property change simply refits and redraws the
        // dialog.
        pack(); // resize to new objects
        repaint();
    }


}
