package display;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import melraLio.GrammarInitFailedException;
import melraLio.MelraLio;

import parser.ASTListNode;
import parser.ASTStringNode;

import primitives.Turtle;

/**
 * The turtle controller.  Its buttons move the selected turtle (forward,
 * forward drawing, back, turn left or right, push or pop its state).  An
 * L-system (an axiom and productions such as "F=F+F--F+F", one per line)
 * is rewritten a number of times into a word, which the selected turtle
 * then interprets one symbol at a time (see Turtle.interpret).  Lines are
 * drawn in the turtle color chosen in the palette; "add color" copies
 * that color into the color table.
 */
public class TurtleDialog extends BaseDialog implements ActionListener {

	/** the fixed color palette: picking a color sets the turtle color */
	public ColorBar fixedCB;
	/** the turtle's color table */
	public ColorBar cb;
	/** copies the turtle color into the color table */
	public JButton addColorButton;

	/**
	 * Null until a palette color is picked; while null, turtles keep their own pen color.
	 */
	private Color turtleColor = null;

	private JTextField axiomField = new JTextField(20);
	private JTextArea prodsArea = new JTextArea(4, 20);
	/**
	 * Depth starts at 3, so Derive with a fresh dialog rewrites the axiom three times.
	 */
	private JTextField depthField = new JTextField("3", 3);
	private JTextArea wordArea = new JTextArea(3, 20);

	private JButton forwardButton, drawForwardButton, backButton;
	private JButton leftButton, rightButton, pushButton, popButton;
	private JButton deriveButton, runButton, stopButton, closeButton;

	/** the turtle interpreting the word, null when none is */
	private Turtle runTurtle = null;

	public TurtleDialog() {
		this((Frame) null);
	}

	public TurtleDialog(Frame f) {
		super(f, DialogManager.getDialogString("TurtleDialogTitle"), false);

		forwardButton = makeButton("TurtleDialogForward");
		drawForwardButton = makeButton("TurtleDialogDrawForward");
		backButton = makeButton("TurtleDialogBack");
		leftButton = makeButton("TurtleDialogLeft");
		rightButton = makeButton("TurtleDialogRight");
		pushButton = makeButton("TurtleDialogPush");
		popButton = makeButton("TurtleDialogPop");
		// Zero rows with two columns adds rows as needed: the seven buttons fill four rows, and
		// the last cell stays empty.
		JPanel movePanel = new JPanel(new GridLayout(0, 2, 4, 4));
		movePanel.setBorder(BorderFactory.createEtchedBorder());
		// The order of the add calls decides the grid cells, so draw-forward comes first, in the
		// top-left cell.
		movePanel.add(drawForwardButton);
		movePanel.add(forwardButton);
		movePanel.add(backButton);
		movePanel.add(leftButton);
		movePanel.add(rightButton);
		movePanel.add(pushButton);
		movePanel.add(popButton);

		deriveButton = makeButton("TurtleDialogDerive");
		runButton = makeButton("TurtleDialogRun");
		stopButton = makeButton("TurtleDialogStop");
		wordArea.setLineWrap(true);
		JPanel grammarPanel = new JPanel(new BorderLayout());
		grammarPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("TurtleDialogLSystem")));
		JPanel axiomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		axiomPanel.add(new JLabel(DialogManager.getDialogString("TurtleDialogAxiom")));
		axiomPanel.add(axiomField);
		axiomPanel.add(new JLabel(DialogManager.getDialogString("TurtleDialogDepth")));
		axiomPanel.add(depthField);
		// One column, so the productions and the word get equal heights.
		JPanel textPanel = new JPanel(new GridLayout(0, 1));
		textPanel.add(titled("TurtleDialogProds", new JScrollPane(prodsArea)));
		textPanel.add(titled("TurtleDialogWord", new JScrollPane(wordArea)));
		JPanel runPanel = new JPanel(new FlowLayout());
		runPanel.add(deriveButton);
		runPanel.add(runButton);
		runPanel.add(stopButton);
		grammarPanel.add("North", axiomPanel);
		grammarPanel.add("Center", textPanel);
		grammarPanel.add("South", runPanel);

		fixedCB = new ColorBar(10, 2, 12, false,
			DialogManager.getDialogString("TurtleDialogPalette"));
		fixedCB.isTurtleCB = true;
		cb = new ColorBar(10, 1, 12, true,
			DialogManager.getDialogString("TurtleDialogColorTable"));
		cb.isTurtleCB = true;
		addColorButton = makeButton("TurtleDialogAddColor");
		// Starts disabled. Pressing it disables it again, whether or not a color was copied.
		addColorButton.setEnabled(false);
		JPanel colorPanel = new JPanel(new BorderLayout());
		colorPanel.add("North", fixedCB);
		colorPanel.add("Center", cb);
		JPanel addPanel = new JPanel(new FlowLayout());
		addPanel.add(addColorButton);
		colorPanel.add("South", addPanel);

		closeButton = makeButton("TurtleDialogClose");
		JPanel closePanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		closePanel.add(closeButton);
		JPanel southPanel = new JPanel(new BorderLayout());
		southPanel.add("Center", colorPanel);
		southPanel.add("South", closePanel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("West", movePanel);
		getContentPane().add("Center", grammarPanel);
		getContentPane().add("South", southPanel);
	}

	private JButton makeButton(String key) {
		JButton btn = new JButton(DialogManager.getDialogString(key));
		btn.addActionListener(this);
		return btn;
	}

	private JPanel titled(String key, JScrollPane pane) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString(key)));
		panel.add("Center", pane);
		return panel;
	}

	public void run(GeomPanel gp) {
		// Both color bars are rebound to the panel this dialog runs for, before the base class
		// shows it.
		this.gp = gp;
		fixedCB.resetGP(gp);
		cb.resetGP(gp);
		super.run(gp);
	}

	/** the color of the lines the turtle draws from now on */
	public void setTurtleColor(Color c) {
		turtleColor = c;
	}

	public void setAxiomText(String axiom) {
		axiomField.setText(axiom);
	}

	/** the productions, one string per rule */
	public void setProdsFromList(ASTListNode prods) {
		// Only string children count and others are skipped. Rules are joined by newlines with
		// none at the end, e.g. "F=F+F" and "G=GG" give "F=F+F\nG=GG". An empty list clears the
		// area.
		String str = "";
		for (int i = 0; i < prods.jjtGetNumChildren(); i++) {
			if (prods.jjtGetChild(i) instanceof ASTStringNode) {
				if (str.length() > 0)
					str += "\n";
				str += ((ASTStringNode) prods.jjtGetChild(i)).unquotedVal();
			}
		}
		prodsArea.setText(str);
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();
		if (src == closeButton) {
			// A running interpretation is stopped before the dialog hides.
			stopRunning();
			setVisible(false);
		}
		else if (src == addColorButton) {
			// Without a chosen color nothing is added, but the button is still disabled.
			if (turtleColor != null)
				cb.addColor(turtleColor);
			addColorButton.setEnabled(false);
		}
		else if (src == deriveButton)
			derive();
		else if (src == runButton)
			startRunning();
		else if (src == stopButton)
			stopRunning();
		else {
			// Every remaining source is a move button. Without a selected turtle an error is shown
			// and nothing moves.
			Turtle turtle = getSelectedTurtle();
			if (turtle == null)
				return;
			// The pen color is set before every move, so the line uses the palette color current
			// at the time of the click.
			setPenColor(turtle);
			if (src == forwardButton) turtle.forward();
			else if (src == drawForwardButton) turtle.drawForward();
			else if (src == backButton) turtle.back();
			else if (src == leftButton) turtle.rotateLeft();
			else if (src == rightButton) turtle.rotateRight();
			else if (src == pushButton) turtle.push();
			else if (src == popButton) turtle.pop();
			// The canvas is redrawn after each single move.
			gp.updateCanvasAndRecorder();
		}
	}

	/** the first selected turtle of the panel; shows an error if none */
	private Turtle getSelectedTurtle() {
		if (gp != null) {
			Vector sel = gp.selection_vector;
			// Only the first turtle in selection order is used; others are ignored.
			for (int i = 0; i < sel.size(); i++)
				if (sel.elementAt(i) instanceof Turtle)
					return (Turtle) sel.elementAt(i);
		}
		showError(DialogManager.getErrorString("TurtleSelect"));
		return null;
	}

	/** rewrites the axiom with the productions depth times into the word */
	private void derive() {
		int depth;
		try {
			// Blank or non-numeric text and negative values give the same error. Zero is allowed:
			// the word is then the trimmed axiom.
			depth = Integer.parseInt(depthField.getText().trim());
		} catch (NumberFormatException e) {
			showError(DialogManager.getErrorString("PosInt"));
			return;
		}
		if (depth < 0) {
			showError(DialogManager.getErrorString("PosInt"));
			return;
		}
		MelraLio lsystem = new MelraLio();
		// The axiom goes to MelraLio untrimmed, while the word shown for depth 0 is trimmed.
		lsystem.setAxiom(axiomField.getText());
		String word = axiomField.getText().trim();
		try {
			String prods = prodsArea.getText().trim();
			// No productions is an error even at depth 0, so the word area is not updated.
			if (prods.length() == 0)
				throw new GrammarInitFailedException(GrammarInitFailedException.e1);
			// MelraLio reads each production up to the end of its line
			lsystem.setProductions(prods + "\n");
			// Depth 3 calls deriveWord three times; word keeps only the last result.
			for (int i = 0; i < depth; i++)
				word = lsystem.deriveWord().toString();
		} catch (GrammarInitFailedException e) {
			showError(e.msg);
			return;
		} catch (RuntimeException e) {
			// MelraLio read past the end of a production cut short ("F<", "F=<0.5")
			showError(new GrammarInitFailedException(GrammarInitFailedException.e4).msg);
			return;
		}
		// On any error above, the previous word stays in the area.
		wordArea.setText(word);
	}

	/** the selected turtle interprets the word */
	private void startRunning() {
		// Any earlier run is stopped first, even if no turtle is selected now, so at most one
		// turtle interprets at a time.
		stopRunning();
		Turtle turtle = getSelectedTurtle();
		if (turtle == null)
			return;
		setPenColor(turtle);
		runTurtle = turtle;
		// Reads the text area, so the word is run as the user edited it, not necessarily as
		// derived.
		runTurtle.interpret(wordArea.getText());
	}

	private void stopRunning() {
		if (runTurtle != null)
			runTurtle.stopInterpreting();
		runTurtle = null;
	}

	/** the turtle draws in the chosen turtle color, if there is one */
	private void setPenColor(Turtle turtle) {
		if (turtleColor != null)
			turtle.penColor = turtleColor;
	}
}
