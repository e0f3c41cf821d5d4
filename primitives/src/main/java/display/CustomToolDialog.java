/*
 * Lets the user turn primitives on a geometry canvas into a custom tool by choosing outputs and
 * the inputs they are built from. Every list holds string keys from makeKeyForPrim, and primTable
 * maps each key back to its LabeledPrimitive. run() must come first: it binds the GeomPanel, fills
 * primTable and the two "all primitives" lists, seeds the outputs, derives default inputs as root
 * ancestors of those outputs, and listens for presses on the canvas so the last selected primitive
 * joins the list of the visible tab. Entering the finish tab runs inputToOutputSuffices and then
 * inputIsOptimal. On Okay, performCreate hands inputs, the route between inputs and outputs, and
 * the outputs to the panel's tool manager.
 */
package display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.layout.GroupLayout;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimHelper;
import primitives.PrimIntersection;
import primitives.TurtleAction;

public class CustomToolDialog extends BaseDialog implements ActionListener,ComponentListener,
                              WindowListener,FocusListener,MouseListener,MouseMotionListener {

  /**
   * Frame of the bound panel, set by run() only when the panel reports a frame.
   */
  public Frame frame;
  /**
   * Panel whose canvas supplies the primitives and whose tool manager receives the tool. It stays
   * null until run() succeeds. mousePressed checks for null, but performCreate, performCancel and
   * performClose dereference it directly, so they need run() to have bound a panel.
   */
  public GeomPanel gp;
  public Container contentPane;

  /**
   * File name from the icon chooser, passed unchanged to addTool. The default preview loaded by
   * initIcon does not set it, so it stays empty unless the icon button was used.
   */
  private String iconFileStr = "";

  /**
   * Component registered by setInitialFocusComponent. It is shown and hidden along with the dialog
   * and asked for focus when the window opens or the component is shown.
   */
  private JComponent focusComponent;
  /**
   * The four models hold key strings, not primitives. The "all" models list every accepted canvas
   * primitive, and the other two hold the user's current choices.
   */
  private DefaultListModel outputListModel = new DefaultListModel();
  private DefaultListModel inputListModel = new DefaultListModel();
  private DefaultListModel allOutputListModel = new DefaultListModel();
  private DefaultListModel allInputListModel = new DefaultListModel();
  /**
   * Key-to-primitive map rebuilt by setPrimTable. Two primitives with the same key leave only the
   * later one here. getInputPrims and getOutputPrims drop any listed key that is missing from it.
   */
  private HashMap primTable = new HashMap();

  private boolean firstTime = true;
  private boolean hasFocus = false;
  private boolean okayToClose = true;

  /**
   * Indices of the last selection in the output and input lists, recorded by their selection
   * listeners; -1 means no selection has been recorded since the last removal or since
   * construction.
   */
  private int outIndex = -1;
  private int inIndex = -1;
  private JLabel allInputLabel;
  private JScrollPane allInputScrollPane;
  private JLabel allOutputLabel;
  private JList allOutputList;
  private JList allInputList;
  private javax.swing.JScrollPane allOutputScrollPane;
  private javax.swing.JButton cancelButton;
  private javax.swing.JPanel finishPanel;
  private javax.swing.JLabel helpLabel;
  private javax.swing.JTextField helpTextField;
  private javax.swing.JPanel iconPanel;
  private JLabel inputLabel;
  private JList inputList;
  private javax.swing.JLabel iconLabel;
  private javax.swing.JPanel inputPanel;
  private javax.swing.JScrollPane inputScrollPane;
  private javax.swing.JSeparator jSeparator1;
  private javax.swing.JButton iconButton;
  private javax.swing.JTabbedPane jtp;
  private javax.swing.JLabel nameLabel;
  private javax.swing.JTextField nameTextField;
  private javax.swing.JButton okayButton;
  private javax.swing.JLabel outputLabel;
  private javax.swing.JList outputList;
  private javax.swing.JPanel outputPanel;
  private javax.swing.JScrollPane outputScrollPane;
  private javax.swing.JButton remInButton;
  private javax.swing.JButton remOutButton;

  /**
   * Builds the dialog with no owner frame.
   */
  public CustomToolDialog() {
     this((Frame)null);
  }

  /**
   * Builds the input, output and finish tabs, wires their list models and listeners, and places
   * the tabbed pane in the content pane. The title comes from the dialog string table, and false
   * is passed as BaseDialog's third argument.
   */
  public CustomToolDialog(Frame f) {
     super(f, DialogManager.getDialogString("CustomToolTitle"), false);
     // The dialog listens to its own mouse and focus events. mousePressed does nothing until run()
     // has bound a panel.
     this.addMouseListener(this);
     this.addMouseMotionListener(this);
     this.addFocusListener(this);
     JPanel centerPanel = new JPanel();
     centerPanel.setLayout(new FlowLayout());
     jtp = new javax.swing.JTabbedPane();
     outputPanel = new javax.swing.JPanel();
     outputScrollPane = new javax.swing.JScrollPane();
     outputList = new javax.swing.JList();
     outputLabel = new javax.swing.JLabel();
     allOutputLabel = new javax.swing.JLabel();
     allOutputScrollPane = new javax.swing.JScrollPane();
     allOutputList = new javax.swing.JList();
     remOutButton = new javax.swing.JButton();
     helpLabel = new javax.swing.JLabel();
     helpTextField = new javax.swing.JTextField();
     inputPanel = new javax.swing.JPanel();
     iconLabel = new javax.swing.JLabel();
     inputScrollPane = new javax.swing.JScrollPane();
     inputList = new javax.swing.JList();
     inputLabel = new javax.swing.JLabel();
     allInputLabel = new javax.swing.JLabel();
     allInputScrollPane = new javax.swing.JScrollPane();
     allInputList = new javax.swing.JList();
     remInButton = new javax.swing.JButton();
     finishPanel = new javax.swing.JPanel();
     nameLabel = new javax.swing.JLabel();
     nameTextField = new javax.swing.JTextField();
     cancelButton = new javax.swing.JButton();
     okayButton = new javax.swing.JButton();
     iconButton = new javax.swing.JButton();
     jSeparator1 = new javax.swing.JSeparator();

     outputScrollPane.setViewportView(outputList);

    outputLabel.setText(DialogManager.getDialogString("CustomToolOutputListLabel"));

    allOutputLabel.setText(DialogManager.getDialogString("CustomToolOutputAllPrimsLabel"));

    allOutputScrollPane.setViewportView(allOutputList);

    remOutButton.setText(DialogManager.getDialogString("CustomToolOutputRemBtn"));
    remOutButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        remOutButtonActionPerformed(evt);
      }
    });

    // A press inside the chosen-outputs list also reaches mousePressed. That can add the canvas's
    // last selected primitive to the outputs while the output tab is showing.
    outputList.addMouseListener(this);
    outputList.setModel(outputListModel);
    outputList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Adjusting events are skipped so a drag selection acts once. Events while hidden are
        // skipped, so refilling the models before the dialog is shown does not blink anything.
        if (e.getValueIsAdjusting() || (! isVisible())) 
          return;
        int index = outputList.getSelectedIndex();
        if (index >= 0) {
          // The remove button later uses this index. The matching primitive is blinked on its own
          // canvas so the user can see which one the row means.
          outIndex = index;
          String primLabel = (String)outputList.getModel().getElementAt(index);
          LabeledPrimitive selectedLP = (LabeledPrimitive)primTable.get(primLabel);
          selectedLP.gp.canvas.blinkSelect(selectedLP);
        }
      }
    });

    allOutputList.addFocusListener(this);
    allOutputList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    allOutputList.setModel(allOutputListModel);
    // Picking a row in the full list blinks that primitive and copies its key into the chosen
    // outputs. Single selection makes each pick one primitive, and addToOutputList ignores a key
    // that is already present.
    allOutputList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || (! isVisible())) 
          return;
        int index = allOutputList.getSelectedIndex();
        if (index < 0)
          return;
        String primLabel = (String)allOutputList.getModel().getElementAt(index);
        LabeledPrimitive selectedLP = (LabeledPrimitive)primTable.get(primLabel);
        selectedLP.gp.canvas.blinkSelect(selectedLP);
        addToOutputList(selectedLP);
      }
    });


    // Output tab layout: label and remove button on one row, a chosen list with a fixed height of
    // 68, then the full list, which takes the rest of the height. Both lists start 344 wide and
    // stretch horizontally.
    GroupLayout outputPanelLayout = new GroupLayout(outputPanel);
    outputPanel.setLayout(outputPanelLayout);
    outputPanelLayout.setHorizontalGroup(
        outputPanelLayout.createParallelGroup(GroupLayout.LEADING)
                 .add(outputPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(outputPanelLayout.createParallelGroup()
                                     .add(allOutputScrollPane, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                                     .add(allOutputLabel)
                                     .add(outputScrollPane, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                                     .add(outputPanelLayout.createSequentialGroup()
                                                .add(outputLabel)
                                                .add(27, 27, 27)
                                                .add(remOutButton)))
                            .addContainerGap())
    );
    outputPanelLayout.setVerticalGroup(
        outputPanelLayout.createParallelGroup(GroupLayout.LEADING)
        .add(outputPanelLayout.createSequentialGroup()
           .add(22, 22, 22)
            .add(outputPanelLayout.createParallelGroup()
                                .add(outputLabel)
                                .add(remOutButton))
                            .add(18, 18, 18)
            .add(outputScrollPane, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                            .add(18, 18, 18)
                            .add(allOutputLabel)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
            .add(allOutputScrollPane, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
          .addContainerGap())    );


    inputScrollPane.setViewportView(inputList);

    inputLabel.setText(DialogManager.getDialogString("CustomToolInputListLabel"));

    allInputLabel.setText(DialogManager.getDialogString("CustomToolInputAllPrimsLabel"));

    allInputScrollPane.setViewportView(allInputList);

    remInButton.setText(DialogManager.getDialogString("CustomToolInputRemBtn"));
    remInButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt) {
        remInButtonActionPerformed(evt);
      }
    });

    // As with the output list, a press here also runs mousePressed, which may add the canvas's
    // last selected primitive to the inputs.
    inputList.addMouseListener(this);
    inputList.setModel(inputListModel);
    inputList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || (! isVisible())) 
          return;
        int index = inputList.getSelectedIndex();
        if (index >= 0) {
          // Recorded for remInButtonActionPerformed, which checks only that this is not negative
          // and then removes whatever rows are selected now.
          inIndex = index;
          String primLabel = (String)inputList.getModel().getElementAt(index);
          LabeledPrimitive selectedLP = (LabeledPrimitive)primTable.get(primLabel);
          selectedLP.gp.canvas.blinkSelect(selectedLP);
        }
      }
    });

    allInputList.addFocusListener(this);
    allInputList.setModel(allInputListModel);
    allInputList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Picking a row in the full list blinks that primitive and adds its key to the inputs unless
    // it is already listed.
    allInputList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || (! isVisible())) 
          return;
        int index = allInputList.getSelectedIndex();
        if (index < 0)
          return;
        String primLabel = (String)allInputList.getModel().getElementAt(index);
        LabeledPrimitive selectedLP = (LabeledPrimitive)primTable.get(primLabel);
        selectedLP.gp.canvas.blinkSelect(selectedLP);
        addToInputList(selectedLP);
      }
    });


    // Input tab layout, the same as the output tab with the input widgets.
    GroupLayout inputPanelLayout = new GroupLayout(inputPanel);
    inputPanel.setLayout(inputPanelLayout);
    inputPanelLayout.setHorizontalGroup(
        inputPanelLayout.createParallelGroup(GroupLayout.LEADING)
                 .add(inputPanelLayout.createSequentialGroup()
                            .addContainerGap()
                            .add(inputPanelLayout.createParallelGroup()
                                     .add(allInputScrollPane, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                                     .add(allInputLabel)
                                     .add(inputScrollPane, GroupLayout.DEFAULT_SIZE, 344, Short.MAX_VALUE)
                                     .add(inputPanelLayout.createSequentialGroup()
                                                .add(inputLabel)
                                                .add(27, 27, 27)
                                                .add(remInButton)))
                            .addContainerGap())
    );
    inputPanelLayout.setVerticalGroup(
        inputPanelLayout.createParallelGroup(GroupLayout.LEADING)
        .add(inputPanelLayout.createSequentialGroup()
           .add(22, 22, 22)
            .add(inputPanelLayout.createParallelGroup()
                                .add(inputLabel)
                                .add(remInButton))
                            .add(18, 18, 18)
            .add(inputScrollPane, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                            .add(18, 18, 18)
                            .add(allInputLabel)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
            .add(allInputScrollPane, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE)
          .addContainerGap())    );


    nameLabel.setText(DialogManager.getDialogString("CustomToolFinishNameLabel"));

    nameTextField.setText("");

    cancelButton.setText(DialogManager.getDialogString("CustomToolFinishCancel"));
    // Okay, Cancel and the icon button share actionPerformed, which tells them apart by event
    // source.
    cancelButton.addActionListener(this);

    okayButton.setText(DialogManager.getDialogString("CustomToolFinishOkay"));
    okayButton.addActionListener(this);

    iconButton.setText(DialogManager.getDialogString("CustomToolFinishIcon"));
    iconButton.addActionListener(this);
    iconButton.setBorder(BorderFactory.createEtchedBorder());

    helpLabel.setText(DialogManager.getDialogString("CustomToolFinishHelp"));
    helpTextField.setText("");

    // The preview label is given a square preferred size at the tool icon size, so the finish tab
    // keeps its shape before any icon is loaded.
    int iconSize = AppletApplicationCoordinator.getToolIconSize();
    iconLabel.setBorder(BorderFactory.createEtchedBorder());
    iconLabel.setPreferredSize(new Dimension(iconSize, iconSize));

    // Finish tab layout: name row, help row, icon button beside the preview, a separator, then
    // Okay and Cancel at the bottom. Gaps are fixed pixel amounts except the stretchable ones
    // before the buttons and above the icon row.
    GroupLayout finishPanelLayout = new GroupLayout(finishPanel);
    finishPanel.setLayout(finishPanelLayout);
    finishPanelLayout.setHorizontalGroup(
        finishPanelLayout.createParallelGroup(GroupLayout.LEADING)
    .add(org.jdesktop.layout.GroupLayout.TRAILING, finishPanelLayout.createSequentialGroup()
      .addContainerGap(96, Short.MAX_VALUE)
      .add(okayButton)
      .add(95, 95, 95)
      .add(cancelButton)
      .add(83, 83, 83))
    .add(org.jdesktop.layout.GroupLayout.TRAILING, finishPanelLayout.createSequentialGroup()
      .addContainerGap()
      .add(jSeparator1, GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE))
    .add(finishPanelLayout.createSequentialGroup()
      .add(24, 24, 24)
      .add(finishPanelLayout.createParallelGroup(GroupLayout.LEADING)
        .add(finishPanelLayout.createSequentialGroup()
          .add(nameLabel)
          .add(38, 38, 38)
          .add(nameTextField, GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE))
        .add(finishPanelLayout.createSequentialGroup()
          .add(finishPanelLayout.createParallelGroup(GroupLayout.TRAILING)
            .add(iconButton)
            .add(helpLabel))
          .add(finishPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(finishPanelLayout.createSequentialGroup()
              .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
              .add(helpTextField, GroupLayout.DEFAULT_SIZE, 223, Short.MAX_VALUE))
            .add(finishPanelLayout.createSequentialGroup()
              .add(30, 30, 30)
              .add(iconLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))))
      .addContainerGap())    );
    finishPanelLayout.setVerticalGroup(
        finishPanelLayout.createParallelGroup(GroupLayout.LEADING)
    .add(finishPanelLayout.createSequentialGroup()
      .add(51, 51, 51)
      .add(finishPanelLayout.createParallelGroup(GroupLayout.BASELINE)
        .add(nameTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
        .add(nameLabel))
      .add(22, 22, 22)
      .add(finishPanelLayout.createParallelGroup(GroupLayout.BASELINE)
        .add(helpLabel)
        .add(helpTextField, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 42, Short.MAX_VALUE)
      .add(finishPanelLayout.createParallelGroup(GroupLayout.TRAILING)
        .add(finishPanelLayout.createSequentialGroup()
          .add(27, 27, 27)
          .add(iconButton))
        .add(finishPanelLayout.createSequentialGroup()
          .add(18, 18, 18)
          .add(iconLabel, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
      .add(26, 26, 26)
      .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
      .add(finishPanelLayout.createParallelGroup(GroupLayout.LEADING)
        .add(cancelButton)
        .add(okayButton))
      .add(34, 34, 34))
    
    );

    // Tabs are added as input, output, finish. The output tab is selected first because the dialog
    // starts from the outputs it is given.
    jtp.addTab(DialogManager.getDialogString("CustomToolInputTab"),inputPanel);
    jtp.addTab(DialogManager.getDialogString("CustomToolOutputTab"),outputPanel);
    jtp.addTab(DialogManager.getDialogString("CustomToolFinishTab"),finishPanel);
    jtp.setSelectedComponent(outputPanel);

    // The finish tab is only reachable when the inputs are complete and minimal.
    jtp.addChangeListener(new javax.swing.event.ChangeListener() {
        // Calling setSelectedComponent from inside this listener fires it again, but then the
        // input panel is selected, so no check repeats. Optimality is tested only after
        // sufficiency passes, so the user sees at most one error per attempt.
        public void stateChanged(ChangeEvent e) {
            JTabbedPane jt = (JTabbedPane)e.getSource();
            JPanel tabPanel = (JPanel)jt.getSelectedComponent();
            if (tabPanel == finishPanel) {
              if (inputToOutputSuffices()) {
                if (! inputIsOptimal()) {
                  jtp.setSelectedComponent(inputPanel);
                }
              }
              else {
                jtp.setSelectedComponent(inputPanel);
              }
            }
        }
    });

    // The tabbed pane fills the center panel inside container gaps, starting at 376 by 319 and
    // growing with the dialog.
    GroupLayout layout = new GroupLayout(centerPanel);
    centerPanel.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jtp, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
            .addContainerGap())
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.LEADING)
        .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(jtp, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
            .addContainerGap())
    );

     contentPane = getContentPane();
     contentPane.setLayout(new BorderLayout());
     contentPane.add("Center", centerPanel);
     this.addWindowListener(this);
     this.setBackground(Color.lightGray);
   }

  /**
   * Removes every selected row from the input list, so several inputs can go at once.
   * removeElement drops the first row equal to each key, and nothing happens if no input selection
   * has been recorded yet.
   */
  public void remInButtonActionPerformed(ActionEvent event) {
     if (inIndex < 0) 
       return;

     Object vals[] = inputList.getSelectedValues();
     for (int i = 0; i < vals.length; i++) {
       String primLabel = (String)vals[i];
       LabeledPrimitive selectedLP = (LabeledPrimitive)primTable.get(primLabel);
       inputListModel.removeElement(primLabel);
     }
  }

  /**
   * Removes only the row at outIndex. The upper bound check covers a list that has shrunk since
   * the selection. Resetting to -1 makes a second click do nothing until a new row is picked.
   * Example: outputs [A, B, C], select B (index 1), click remove, and the list becomes [A, C].
   */
  public void remOutButtonActionPerformed(ActionEvent event) {
     if ((outIndex < 0) || (outIndex >= outputListModel.size())) 
       return;

     String primLabel = (String)outputList.getModel().getElementAt(outIndex);
     LabeledPrimitive selectedLP = (LabeledPrimitive)primTable.get(primLabel);
     outputListModel.remove(outIndex);
     outIndex = -1;
  }

  /**
   * Okay sits on the finish tab, so the tab listener's checks have passed before it can be
   * pressed. Okay builds the tool and Cancel detaches from the canvas, and both then hide the
   * dialog.
   */
  public void actionPerformed(ActionEvent event) {
    event.getActionCommand();
    if (event.getSource() == okayButton) {
      performCreate();
      this.setVisible(false);
    }
    else if (event.getSource() == cancelButton) {
      performCancel();
      this.setVisible(false);
    }
    else if (event.getSource() == iconButton) {
      // The chooser's result replaces iconFileStr even when it is null or empty. Only a nonempty
      // name loads the image and scales it to a square of the tool icon size for the preview.
      iconFileStr = AppletApplicationCoordinator.getImageChooserFileStr();
      if ((iconFileStr != null) && (! iconFileStr.equals(""))) {
        int iconSize = AppletApplicationCoordinator.getToolIconSize();
        ImageIcon icon = new ImageIcon(AppletApplicationCoordinator.getResource(iconFileStr));
        icon = new ImageIcon(icon.getImage().getScaledInstance(iconSize, iconSize, 4));
        iconLabel.setIcon(icon);
      }

    }

  }

  public void mouseDragged(MouseEvent e) {
  }
  public void mouseMoved(MouseEvent e) {
  }
  public void mouseClicked(MouseEvent e) {
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }
  /**
   * Runs for presses on the dialog, on both chosen lists and, after run(), on the canvas. The last
   * element of the panel's selection is treated as the newest pick. It goes into the list of the
   * visible tab, and nothing is added while the finish tab shows. Example: selection [P, Q] with
   * the input tab showing adds Q's key unless it is already there. This path does not apply
   * isValidPrimToAdd.
   */
  public void mousePressed(MouseEvent e) {
    if ((! isVisible()) || (gp == null))
      return;

    Vector prims = gp.getSelection();
    if ((prims == null) || (prims.size() == 0))
      return;

    int size = prims.size();
    LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(size-1);
    if (lp == null)
      return;

    JPanel tabPanel = (JPanel)jtp.getSelectedComponent();
    if (tabPanel == inputPanel) 
      addToInputList(lp);
    else if (tabPanel == outputPanel) 
      addToOutputList(lp);

  }
    public void mouseReleased(MouseEvent e) {
    }

  public void focusGained(FocusEvent e) {
  }       
  public void focusLost(FocusEvent e) {
  }       

  /**
   * Prints one line about a focus event to standard output: the prefix, " (temporary):" or ":",
   * the component's class name, and the opposite component's class name or "null".
   */
  void displayMessage(String prefix, FocusEvent e) {
    System.out.println(prefix
                 + (e.isTemporary() ? " (temporary):" : ":")
                 + e.getComponent().getClass().getName()
                 + "; Opposite component: "
                 + (e.getOppositeComponent() != null ?
                    e.getOppositeComponent().getClass().getName() : "null")
                 + "\n");
  }

  public void windowActivated(WindowEvent event) {
  }

  public void windowClosed(WindowEvent event) {
  }

  /**
   * Closing the window takes the same path as Close, which detaches from the canvas and hides the
   * dialog.
   */
  public void windowClosing(WindowEvent event) {
    performClose();
  }

  public void windowDeactivated(WindowEvent event) {
  }

  public void windowDeiconified(WindowEvent event) {
  }

  public void windowIconified(WindowEvent event) {
  }

  /**
   * Gives focus to the registered component, if any, when the window first opens.
   */
  public void windowOpened(WindowEvent event) {
    if (focusComponent != null)
      focusComponent.requestFocus();
  }

  public void componentResized(ComponentEvent event) {}
  public void componentMoved(ComponentEvent event) {}
  /**
   * This listener sits on the focus component itself, so showing that component (see setVisible)
   * asks for focus again.
   */
  public void componentShown(ComponentEvent event) {
    if (focusComponent != null)
      focusComponent.requestFocus();
  }
  public void componentHidden(ComponentEvent event) {}

  /**
   * jc must not be null, because a listener is added to it right away.
   */
  public void setInitialFocusComponent(JComponent jc) {
    focusComponent = jc;
    jc.addComponentListener(this);
  }

  /**
   * Inputs and outputs are resolved through primTable in list order. The middle primitives come
   * from CustomToolManager as a TreeSet and are copied into a Vector. The help text is the user's
   * text, " -- ", the localized input help, and the names of the inputs. With help "Bisects", it
   * begins "Bisects -- " followed by the input help and names.
   */
  public void performCreate() {
    Vector in = getInputPrims();
    Vector out = getOutputPrims();
    TreeSet routeSet = CustomToolManager.findMidRouteFromInputToOutput(in,out);
    Vector mid = new Vector(routeSet);
    String nameStr = nameTextField.getText();
    String helpStr = helpTextField.getText() + " -- " + 
          DialogManager.getDialogString("CustomToolInputHelp") +
          PrimHelper.nameValueOfPrimVector(in);
    gp.toolManager.addTool(in,mid,out,nameStr,helpStr,iconFileStr);
  }

  /**
   * Removing the canvas listener stops further canvas presses from feeding the lists.
   */
  public void performCancel() {
    gp.canvas.removeMouseListener(this);
    okayToClose = true;
  }

  public void performClose() {
    gp.canvas.removeMouseListener(this);
    setVisible(false);
  }

  /**
   * Shows or hides the focus component together with the dialog. Showing it fires componentShown,
   * which requests focus.
   */
  @Override
  public void setVisible(boolean vis) {
    if (focusComponent != null)
      focusComponent.setVisible(vis);

    super.setVisible(vis);
  }

  /**
   * Returns silently unless a panel and at least one output primitive are given. The order of the
   * steps matters: setPrimTable clears all four models and the table, so it must precede
   * setOutputList, and computeInputList reads the outputs back through primTable. The dialog is
   * placed 30 pixels right of and below the frame's top-left corner.
   */
  public void run(GeomPanel gp, Vector outputPrims) {
    if ((gp == null) || (outputPrims == null) || (outputPrims.size() == 0))
      return;

    this.gp = gp;
    if (gp.getFrame() != null) {
      this.frame = gp.getFrame();
      Rectangle r = gp.getFrame().getBounds();
      this.setLocation(r.x + 30, r.y + 30);
    }

    setPrimTable(gp.canvas.prim_vector);
    setOutputList(outputPrims);
    computeInputList();
    initIcon();
    jtp.setSelectedComponent(outputPanel);
    gp.canvas.addMouseListener(this);
    this.pack();
    this.setVisible(true);
    this.toFront();
  }

  /**
   * Shows the default icon named in the misc strings. If that name is missing or empty, the
   * preview keeps whatever it showed before.
   */
  public void initIcon() {
    String fileStr = DialogManager.getMiscString("CustomToolDefaultIconFile");
    if ((fileStr == null) || (fileStr.equals("")))
      return;

    int iconSize = AppletApplicationCoordinator.getToolIconSize();
    ImageIcon icon = new ImageIcon(AppletApplicationCoordinator.getResource(fileStr));
    icon = new ImageIcon(icon.getImage().getScaledInstance(iconSize, iconSize, 4));
    iconLabel.setIcon(icon);
  }

  /**
   * Rebuilds the lookup from the canvas's primitives. Both "all" lists receive the key of each
   * accepted primitive in vector order, and the chosen lists are emptied.
   */
  public void setPrimTable(Vector prims) {
    primTable.clear();
    inputListModel.removeAllElements();
    outputListModel.removeAllElements();
    allInputListModel.removeAllElements();
    allOutputListModel.removeAllElements();

    for (int i = 0; i < prims.size(); i++) {
      if (isValidPrimToAdd(prims.elementAt(i))) {
        LabeledPrimitive lp = (LabeledPrimitive)prims.elementAt(i);
        String keyStr = makeKeyForPrim(lp);
        allInputListModel.addElement(keyStr);
        allOutputListModel.addElement(keyStr);
        primTable.put(keyStr,lp);
      }
    }
  }

  /**
   * The key is the primitive's name, a space, and its label string. Different primitives that
   * produce the same key collide in primTable.
   */
  public String makeKeyForPrim(LabeledPrimitive lp) {
    return lp.name() + " " + lp.getLabelString();
  }

  /**
   * Replaces the chosen outputs with the keys of the accepted primitives given. A key whose
   * primitive is not on the canvas stays listed but is not resolved by getOutputPrims.
   */
  public void setOutputList(Vector outputPrims) {
    outputListModel.removeAllElements();
    for (int i = 0; i < outputPrims.size(); i++) {
      if (isValidPrimToAdd(outputPrims.elementAt(i))) {
        LabeledPrimitive lp = (LabeledPrimitive)outputPrims.elementAt(i);
        String keyStr = makeKeyForPrim(lp);
        outputListModel.addElement(keyStr);
      }
    }
  }

  /**
   * Keys are compared by string, so the same primitive is never listed twice.
   */
  public void addToOutputList(LabeledPrimitive lp) {
    String keyStr = makeKeyForPrim(lp);
    DefaultListModel model = (DefaultListModel)outputList.getModel();
    if (! model.contains(keyStr)) {
      model.addElement(keyStr);
    }
  }

  /**
   * Returns the chosen outputs in list order. Keys with no primitive in primTable are skipped, and
   * an empty list gives an empty vector.
   */
  public Vector getOutputPrims() {
    Vector outPrims = new Vector();
    int size = outputListModel.size();
    for (int i=0; i < size; i++) {
      String primLabel = (String)outputListModel.getElementAt(i);
      LabeledPrimitive lp = (LabeledPrimitive)primTable.get(primLabel);
      if (lp != null)
        outPrims.addElement(lp);
    }

    return outPrims;
  }

  /**
   * The default inputs are the root ancestors of the current outputs, as CustomToolManager
   * computes them. They replace any previous inputs and appear in the TreeSet's iteration order,
   * with null entries skipped.
   */
  public void computeInputList() {
    TreeSet roots = CustomToolManager.findRootAncestorsOfOutput(getOutputPrims());

    inputListModel.removeAllElements();
    for (Iterator itr = roots.iterator(); itr.hasNext(); ) {
      LabeledPrimitive lp = (LabeledPrimitive)itr.next();
      if (lp != null) {
        String keyStr = makeKeyForPrim(lp);
        inputListModel.addElement(keyStr);
      }
    }
  }

  /**
   * As for outputs, a key already present is not added again.
   */
  public void addToInputList(LabeledPrimitive lp) {
    String keyStr = makeKeyForPrim(lp);
    DefaultListModel model = (DefaultListModel)inputList.getModel();
    if (! model.contains(keyStr)) {
      model.addElement(keyStr);
    }
  }

  /**
   * Returns the chosen inputs in list order, skipping keys with no primitive in primTable.
   */
  public Vector getInputPrims() {
    Vector inPrims = new Vector();
    int size = inputListModel.size();
    for (int i = 0; i < size; i++) {
      String primLabel = (String)inputListModel.getElementAt(i);
      LabeledPrimitive lp = (LabeledPrimitive)primTable.get(primLabel);
      if (lp != null)
        inPrims.addElement(lp);
    }
    return inPrims;
  }

  /**
   * Accepts only LabeledPrimitive objects and rejects modifier records, turtle actions, graphs and
   * intersections. Every other LabeledPrimitive is accepted.
   */
  public boolean isValidPrimToAdd(Object obj) {
    if (! (obj instanceof LabeledPrimitive))
      return false;

    LabeledPrimitive lp = (LabeledPrimitive)obj;
    if (lp instanceof PrimModifierRecord) 
      return false;

    if (lp instanceof TurtleAction)
      return false;

    if (lp instanceof PrimGraph)
      return false;

    if (lp instanceof PrimIntersection)
      return false;

    if (lp.isRecordable())
      return true;

    return true;
  }

  /**
   * Checks that the chosen inputs determine every output. The route plus the outputs gives the set
   * of needed parents. Inputs are added only after that, so the inputs' own parents are not
   * required. The intersection checkTree is a subset of routeParentTree, so equal sizes mean every
   * needed parent is on the route, among the outputs or among the inputs. Example with an empty
   * route: output C, parents {A, B}, inputs {A}. Then checkTree is {A}, its size 1 is not 2, and
   * the root ancestors of the missing B are reported as inputs to add.
   */
  public boolean inputToOutputSuffices() {
    Vector in = getInputPrims();
    Vector out = getOutputPrims();
    TreeSet routeSet = CustomToolManager.findMidRouteFromInputToOutput(in,out);
    TreeSet outTree = CustomToolManager.makeSetFromVector(out);
    routeSet.addAll(outTree);
    TreeSet routeParentTree = CustomToolManager.findParentsOfTree(routeSet);
    TreeSet inTree = CustomToolManager.makeSetFromVector(in);
    routeSet.addAll(inTree);

    TreeSet checkTree = CustomToolManager.makeSetFromVector(null);
    checkTree.addAll(routeSet);
    checkTree.retainAll(routeParentTree);
    if (checkTree.size() == routeParentTree.size()) {
      // All parents are covered, but each output must also appear in findParentedTree's result.
      // Outputs that do not are listed in the error.
      TreeSet parentedOut = CustomToolManager.findParentedTree(outTree);
      if (parentedOut.size() == outTree.size()) 
        return true;
      TreeSet missingOut = CustomToolManager.makeSetFromVector(null);
      missingOut.addAll(outTree);
      missingOut.removeAll(parentedOut);
      String errorStr = DialogManager.getDialogString("CustomToolCreateErrorStr") + "\n" + 
                        "   " + DialogManager.getDialogString("CustomToolCreateErrorOutput") +
                            PrimHelper.labelValueOfPrimVector(new Vector(missingOut));

      AppletApplicationCoordinator.showError(errorStr);
      return false;
    }

    TreeSet missingParents = CustomToolManager.makeSetFromVector(null);
    missingParents.addAll(routeParentTree);
    missingParents.removeAll(checkTree);
    TreeSet missingRoots = CustomToolManager.findRootAncestorsOfOutput(missingParents);

    String errorStr = DialogManager.getDialogString("CustomToolCreateErrorStr") + "\n" + 
                      "   " + DialogManager.getDialogString("CustomToolCreateErrorInput") +
                            PrimHelper.labelValueOfPrimVector(new Vector(missingRoots));
    AppletApplicationCoordinator.showError(errorStr);
      
    return false;
  }

  /**
   * Flags inputs that also lie on the route or among the outputs, because they would be rebuilt
   * from other inputs. Example: inputs {A, M}, with M on the route from A to an output, give
   * redundants {M}, an error and false. An empty intersection returns true.
   */
  public boolean inputIsOptimal() {
    Vector in = getInputPrims();
    Vector out = getOutputPrims();
    TreeSet routeSet = CustomToolManager.findMidRouteFromInputToOutput(in,out);
    TreeSet outTree = CustomToolManager.makeSetFromVector(out);
    routeSet.addAll(outTree);
    TreeSet inTree = CustomToolManager.makeSetFromVector(in);

    TreeSet redundants = CustomToolManager.makeSetFromVector(null);
    redundants.addAll(inTree);
    redundants.retainAll(routeSet);
    if (redundants.size() == 0) 
      return true;

    String errorStr = DialogManager.getDialogString("CustomToolCreateErrorStr") + "\n" + 
                      "   " + DialogManager.getDialogString("CustomToolCreateErrorRedundant") +
                            PrimHelper.labelValueOfPrimVector(new Vector(redundants));
    AppletApplicationCoordinator.showError(errorStr);
      
    return false;
  }

}
