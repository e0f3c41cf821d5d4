/*
 * Builds a dialog that shows a custom tool's construction steps as read-only text and its
 * description as editable text. The constructor stacks two titled panels in a GroupLayout center
 * panel. run binds the panel and tool, fills both text areas and shows the dialog near the owning
 * frame. Closing the window goes through performClose, which writes the edited description back to
 * the tool stored by run and hides the dialog, so run must be called before the dialog is closed.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CustomToolViewDialog extends BaseDialog
    implements ActionListener, WindowListener {

    public Frame frame;
    public GeomPanel gp;
    public Container contentPane;
    public CustomTool tool;
    
    private JPanel descriptionPanel = new JPanel();
    private JScrollPane descriptionScrollPane = new JScrollPane();
    private JTextArea descriptionTextArea = new JTextArea();
    private JPanel stepsPanel = new JPanel();
    private JScrollPane stepsScrollPane = new JScrollPane();
    private JTextArea stepsTextArea = new JTextArea();

    public CustomToolViewDialog() {
        this((Frame) null);
    }

    public CustomToolViewDialog(Frame f) {
        super(f, DialogManager.getDialogString("CustomToolViewTitle"), false);
        
        JPanel centerPanel = new JPanel();

        descriptionPanel.setBorder(BorderFactory.createTitledBorder(
            /* border */
            DialogManager.getDialogString("CustomToolViewDescrLabel")) 
        );
                
       
        // Columns and rows only set the preferred size. The area is left editable so the user's
        // edits can be saved back in performClose.
        descriptionTextArea.setColumns(20);
        descriptionTextArea.setRows(5);
        descriptionScrollPane.setViewportView(descriptionTextArea);
        GroupLayout descriptionPanelLayout = new GroupLayout(descriptionPanel);
        descriptionPanel.setLayout(descriptionPanelLayout);
        // The scroll pane prefers a width of 392 but can grow up to Short.MAX_VALUE, so it
        // stretches with the dialog.
        descriptionPanelLayout.setHorizontalGroup(
            descriptionPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
        );
        // The preferred height of 72 is smaller than the 195 used for the steps area, so the steps
        // get most of the initial height.
        descriptionPanelLayout.setVerticalGroup(
            descriptionPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(descriptionScrollPane, GroupLayout.DEFAULT_SIZE, 72, Short.MAX_VALUE)
        );

        stepsPanel.setBorder(BorderFactory.createTitledBorder(
            /* border */
            DialogManager.getDialogString("CustomToolViewStepsLabel")) 
        );
        
        stepsTextArea.setColumns(20);
        // The steps are read-only because run replaces this text with the tool's construction
        // string each time the dialog is shown.
        stepsTextArea.setEditable(false);
        stepsTextArea.setRows(5);
        stepsScrollPane.setViewportView(stepsTextArea);
        GroupLayout stepsPanelLayout = new GroupLayout(stepsPanel);
        stepsPanel.setLayout(stepsPanelLayout);
        stepsPanelLayout.setHorizontalGroup(
            stepsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(stepsScrollPane, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
        );
        stepsPanelLayout.setVerticalGroup(
            stepsPanelLayout.createParallelGroup(GroupLayout.LEADING)
                .add(stepsScrollPane, GroupLayout.DEFAULT_SIZE, 195, Short.MAX_VALUE)
        );


        GroupLayout layout = new GroupLayout(centerPanel);
        centerPanel.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(descriptionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(stepsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // The description panel has both its minimum and maximum set to its preferred height, so
        // it never grows. The steps panel takes any extra vertical space.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .add(descriptionPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(stepsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addContainerGap())
        );


        
        // Container to hold all the components on this dialog
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The "Center" string is the same constraint as BorderLayout.CENTER.
        contentPane.add("Center", centerPanel);

        // add listeners
        addWindowListener(this);

        // basic look
        setBackground(Color.lightGray);

    }

    public void actionPerformed(ActionEvent e) {
        e.getActionCommand();

    }

    public void windowClosed(WindowEvent event) {
    }

    public void windowClosing(WindowEvent event) {
        // Routing the close through performClose saves the description before the dialog is
        // hidden.
        performClose();
    }

    public void windowActivated(WindowEvent event) {
    }

    public void windowDeactivated(WindowEvent event) {
    }

    public void windowDeiconified(WindowEvent event) {
    }

    public void windowIconified(WindowEvent event) {
    }

    public void windowOpened(WindowEvent event) {
    }

    //
    // Perform actions
    //
    public void performClose() {    	
    	
    	// store the edited description back on the tool
    	tool.setViewDescriptionString(descriptionTextArea.getText());
    	
        setVisible(false);
    }

    public void run(GeomPanel gp, CustomTool tool) {
        // When either argument is null, the dialog stays hidden and keeps its earlier state.
        if (gp == null || tool == null) return;
        this.gp = gp;

        // the frame may not be loaded yet
        if (gp.getFrame() != null) {
            frame = gp.getFrame();
            Rectangle r = gp.getFrame().getBounds();
            // The dialog is offset 30 pixels right and down from the frame's corner. For example,
            // a frame at (100, 50) puts the dialog at (130, 80).
            setLocation(r.x+30, r.y+30);
        }
        
        this.tool = tool;
        // Both areas are refilled on every call, so a reused dialog shows the tool that was just
        // passed in.
        stepsTextArea.setText(tool.getConstructionString());
    	descriptionTextArea.setText(tool.getViewDescriptionString());    	
        // Packing before showing sizes the dialog to the layout's preferred sizes.
        pack();
        setVisible(true);
        toFront();
    }



}
