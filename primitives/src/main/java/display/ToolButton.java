package display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

// Manages the action associated
// with a tool button.
class ToolButton implements ActionListener {
    public JToggleButton btn;
    public CustomTool tool;
    public CustomToolManager mgr;

    public ToolButton(JToggleButton btn, CustomTool tool,
                      CustomToolManager mgr) {
        this.btn = btn;
        this.tool = tool;
        this.mgr = mgr;
        btn.addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt) {

        // Looked up on every press, so the tool binds to whichever panel is evaluating now.
        GeomPanel evalGP = AppletApplicationCoordinator.getEvalGP();

        tool.setEvalGP(evalGP);

        // Panel and evaluator are set before the panel enters custom tool mode and takes the tool.
        tool.setEvaluator(evalGP.notebook.evaluator);

        // put the panel in custom tool mode
        evalGP.setCustomToolMode(true);

        // mode is ok, now set the tool as active
        evalGP.setCustomTool(tool);

        // as yet, there is no current construction
        tool.reset();

        // print prompt for next needed givens
        tool.checkForNextGivens();

        // set this as the active tool
        mgr.setActiveTool(tool);
    }


}
