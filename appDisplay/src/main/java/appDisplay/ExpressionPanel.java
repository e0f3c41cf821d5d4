/*
 * Provides a titled panel where the user types an expression and presses Enter to have it
 * evaluated. Picking an entry from the symbols or functions combo box appends that text to the end
 * of the field, so a template such as sin(x) can be inserted and then edited. On Enter, the text
 * goes to the notebook's evaluateExpression through the ToolFrame's gp. A non-null result replaces
 * the field text with its string form and is passed, with the typed text, to
 * ConstructManager.doExpressionConstruction. The panel listens to the field's keys itself, and
 * only Enter does anything.
 */
package appDisplay;

import display.ConstructManager;
import display.DialogManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import parser.SimpleNode;

public class ExpressionPanel extends JPanel implements KeyListener {

    /**
     * Owning frame; its gp field gives access to the notebook evaluator and is passed on to the
     * construction step.
     */
    private ToolFrame tf;
    private JTextField exprText;
    private JComboBox functionsComboBox;
    private JLabel functionsLabel;
    private JComboBox symbolsComboBox;
    private JLabel symbolsLabel;

    public ExpressionPanel(ToolFrame tf) {
        this.tf = tf;

        symbolsComboBox = new JComboBox();
        exprText = new JTextField();
        symbolsLabel = new JLabel();
        functionsComboBox = new JComboBox();
        functionsLabel = new JLabel();

        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
                DialogManager.getMiscString("ExprPanel"), TitledBorder.LEFT, TitledBorder.DEFAULT_POSITION));

        exprText.addKeyListener(this);

        // Fixed list of single symbol characters; each choice is appended at the end of the text,
        // not at the caret.
        symbolsComboBox.setModel(new DefaultComboBoxModel(new String[]{"\u2220", "\u2206", "\u00b2", "\u00b3", "\u00b0", "\u03c0", "\u212f", "\u221e", "\u2260", "\u2264", "\u2265", "\u00ac", "\u2227", "\u2228", "\u03b1", "\u03b2", "\u03b3", "\u03b4", "\u03b5", "\u03b6", "\u03b7", "\u03b8", "\u03b9", "\u03ba", "\u03bb", "\u03bc", "\u03bd", "\u03be", "\u03bf", "\u03c1", "\u03c3", "\u03c4", "\u03c5", "\u03d5", "\u03c7", "\u03c8", "\u03c9", "\u0393", "\u0394", "\u0398", "\u039b", "\u039e", "\u03a1", "\u03a3", "\u03a5", "\u03a6", "\u03a8", "\u03a9"}));
        symbolsComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                symbolsComboBoxActionPerformed(evt);
            }
        });

        symbolsLabel.setText(DialogManager.getMiscString("ExprSymbolsLabel"));

        // Function templates with x and y placeholders for the user to replace; the last entry is
        // a single space, so choosing it appends a space.
        functionsComboBox.setModel(new DefaultComboBoxModel(new String[]{"sin(x)", "cos(x)", "tan(x)", "asin(x)", "acos(x)", "atan(x)", "atan2(y,x)", "sinh(x)", "cosh(x)", "tanh(x)", "asinh(x)", "acosh(x)", "atanh(x)", "abs(x)", "sqrt(x)", "exp(x)", "ln(x)", "log10(x)", "max(x,y)", "min(x,y)", "ceil(x)", "floor(x)", "round(x)", "sgn(x)", "gamma(x)", "random()", " "}));
        functionsComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                functionsComboBoxActionPerformed(evt);
            }
        });

        functionsLabel.setText(DialogManager.getMiscString("ExprFcnsLabel"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the symbols row (4-pixel indent, label, stretching gap, 81-pixel combo
        // box) and the right-aligned functions row (label, 81-pixel combo box) share one column
        // with the text field, which starts at 152 pixels and can grow without limit.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(4, 4, 4).add(symbolsLabel).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(symbolsComboBox, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE)).add(exprText, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(functionsLabel).addPreferredGap(LayoutStyle.RELATED).add(functionsComboBox, GroupLayout.PREFERRED_SIZE, 81, GroupLayout.PREFERRED_SIZE))).addContainerGap()));


        // Vertically, the text field sits on top, the symbols row follows, and a stretching gap
        // pushes the functions row to the bottom; the functions label is held at 13 pixels high.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(exprText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(symbolsLabel).add(symbolsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.BASELINE).add(functionsComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(functionsLabel, GroupLayout.PREFERRED_SIZE, 13,
                GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    }

    private void symbolsComboBoxActionPerformed(ActionEvent evt) {
        // Appends to the current text, e.g. "2+" followed by the choice sin(x) gives "2+sin(x)".
        exprText.setText(exprText.getText() + (String) symbolsComboBox.getSelectedItem());
    }

    private void functionsComboBoxActionPerformed(ActionEvent evt) {
        exprText.setText(exprText.getText() + (String) functionsComboBox.getSelectedItem());
    }

    private void handleTextEnter() {
        tf.gp.getEvaluator();
        String exprStr = exprText.getText();
        // When evaluation returns null, the typed text stays in the field and no construction
        // happens. Otherwise the field shows the result, and the original expression string, not
        // the result text, is passed to the construction.
        SimpleNode result = tf.gp.notebook.evaluateExpression(exprStr);
        if (result != null) {
            exprText.setText(result.stringRep());
            ConstructManager.doExpressionConstruction(tf.gp, exprStr, result);
        } else {
            //put expression back into TextField
            exprText.setText(exprText.getText());
        }


    }

    public void keyPressed(KeyEvent event) {
        int keyCode = event.getKeyCode();
        event.getKeyChar();

        // Only Enter triggers evaluation; typed and released key events are ignored.
        switch (keyCode) {
            case KeyEvent.VK_ENTER:
                handleTextEnter();
                break;
            default:
                break;
        }

    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
    }
}
