/*
 * Four tabs edit their own widgets, and makePaint turns the selected tab's widgets into a Paint;
 * the preview and performOkay both call it, so Okay applies exactly what the preview shows. run
 * first loads the settings of the area's current paint into the matching tab via
 * setStateFromPaint. Okay stores the new paint in paint and, when the dialog was run for a
 * selection, fills those areas; Cancel only resets paint to origPaint, because nothing is applied
 * before Okay.
 */
package display;

import display.propertyPanels.AreaStylePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import primitives.LabeledPrimitive;

/**
 * Chooses the fill paint of an area: a plain color, a linear gradient
 * between two colors, a round gradient from a center color to an edge
 * color, or a texture made from an image file.  Gradient positions are
 * normalized to the area's bounding box (see GEXGradientPaint and
 * RoundGradientPaint).  After the dialog closes, getPaint() returns the
 * chosen paint, or the area's old paint if the user cancelled.
 */
public class PaintChooserDialog extends OkayDialog {

	/**
	 * These indices must match the order of the addTab calls in the constructor, since makePaint
	 * and setStateFromPaint switch on the selected index.
	 */
	static final int COLOR_TAB = 0;
	static final int GRADIENT_TAB = 1;
	static final int ROUND_TAB = 2;
	static final int TEXTURE_TAB = 3;

	/** gradient directions: end points (x1, y1, x2, y2) in the unit box */
	static final double[][] DIRECTIONS = {
		{0, 0.5, 1, 0.5}, {0.5, 0, 0.5, 1}, {0, 0, 1, 1}, {0, 1, 1, 0}
	};

	private JTabbedPane jtp = new JTabbedPane();
	private JColorChooser colorChooser = new JColorChooser();
	private JButton gradColor1Button, gradColor2Button;
	private JButton roundColor1Button, roundColor2Button;
	/**
	 * Its selected index picks a row of DIRECTIONS, so the order of the PaintChooserDirections
	 * strings must match the order of those rows.
	 */
	private JComboBox directionBox;
	private JCheckBox cyclicCheck;
	private JSlider radiusSlider;
	private JTextField textureField = new JTextField(20);
	private JPanel previewPanel;

	/**
	 * makePaint reads these fields, not the button icons, so makeColorButton and setStateFromPaint
	 * update the field and the icon together.
	 */
	private Color gradColor1 = Color.white, gradColor2 = Color.blue;
	private Color roundColor1 = Color.white, roundColor2 = Color.blue;

	/** paint of the area when the dialog was opened */
	private Paint origPaint = null;
	/** the paint returned by getPaint() */
	private Paint paint = null;
	/** the areas of the selection that Okay fills; null when run for an AreaStylePanel */
	private Vector areas = null;

	public PaintChooserDialog() {
		this((Frame) null);
	}

	public PaintChooserDialog(Frame f) {
		super(f, DialogManager.getDialogString("PaintChooserTitle"), true);

		// This one listener is shared by the color chooser, the tab pane and the radius slider;
		// each change repaints the preview, which rebuilds the paint from the current widgets.
		ChangeListener previewUpdater = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				previewPanel.repaint();
			}
		};
		colorChooser.getSelectionModel().addChangeListener(previewUpdater);
		// An empty panel replaces the chooser's built-in preview, leaving previewPanel as the only
		// preview.
		colorChooser.setPreviewPanel(new JPanel());

		jtp.addTab(DialogManager.getDialogString("PaintChooserTabColor"), colorChooser);
		jtp.addTab(DialogManager.getDialogString("PaintChooserTabGradient"),
			   makeGradientPanel());
		jtp.addTab(DialogManager.getDialogString("PaintChooserTabRound"),
			   makeRoundPanel(previewUpdater));
		jtp.addTab(DialogManager.getDialogString("PaintChooserTabTexture"),
			   makeTexturePanel());
		// Switching tabs repaints the preview so it shows the paint of the newly selected tab.
		jtp.addChangeListener(previewUpdater);

		// The listeners created above read previewPanel only when they fire, so assigning it after
		// the tabs are built is enough.
		previewPanel = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				// A new paint is made on every repaint; a null result, such as an unloadable
				// texture, leaves the preview blank.
				Paint p = makePaint();
				if (p == null)
					return;
				Graphics2D g2 = (Graphics2D) g;
				g2.setPaint(p);
				// The fill leaves a 10-pixel margin, for example a 100 by 100 square at (10, 10)
				// in a 120 by 120 panel.
				g2.fill(new Rectangle2D.Double(10, 10, getWidth() - 20, getHeight() - 20));
			}
		};
		previewPanel.setPreferredSize(new Dimension(120, 120));
		previewPanel.setBackground(Color.white);
		previewPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(),
			DialogManager.getDialogString("PaintChooserPreview")));

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add("Center", jtp);
		centerPanel.add("East", previewPanel);
		contentPane.add("Center", centerPanel);
	}

	private JPanel makeGradientPanel() {
		gradColor1Button = makeColorButton(gradColor1);
		gradColor2Button = makeColorButton(gradColor2);
		directionBox = new JComboBox(
			DialogManager.getDialogStringArray("PaintChooserDirections"));
		cyclicCheck = new JCheckBox(DialogManager.getDialogString("PaintChooserCyclic"));
		ActionListener repainter = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewPanel.repaint();
			}
		};
		directionBox.addActionListener(repainter);
		cyclicCheck.addActionListener(repainter);

		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel(DialogManager.getDialogString("PaintChooserColor1")));
		panel.add(gradColor1Button);
		panel.add(new JLabel(DialogManager.getDialogString("PaintChooserColor2")));
		panel.add(gradColor2Button);
		panel.add(directionBox);
		panel.add(cyclicCheck);
		return panel;
	}

	private JPanel makeRoundPanel(ChangeListener previewUpdater) {
		roundColor1Button = makeColorButton(roundColor1);
		roundColor2Button = makeColorButton(roundColor2);
		// The range 10 to 100 becomes a normed radius of 0.1 to 1.0 in makePaint; the start value
		// 50 gives 0.5.
		radiusSlider = new JSlider(10, 100, 50);
		radiusSlider.addChangeListener(previewUpdater);

		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel(DialogManager.getDialogString("PaintChooserCenterColor")));
		panel.add(roundColor1Button);
		panel.add(new JLabel(DialogManager.getDialogString("PaintChooserEdgeColor")));
		panel.add(roundColor2Button);
		panel.add(new JLabel(DialogManager.getDialogString("PaintChooserRadius")));
		panel.add(radiusSlider);
		return panel;
	}

	private JPanel makeTexturePanel() {
		JButton browseButton = new JButton(DialogManager.getDialogString("PaintChooserBrowse"));
		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser();
				// Only an approved choice changes the path; cancelling the file chooser keeps the
				// old text.
				if (chooser.showOpenDialog(PaintChooserDialog.this) ==
				    JFileChooser.APPROVE_OPTION) {
					textureField.setText(chooser.getSelectedFile().getPath());
					previewPanel.repaint();
				}
			}
		});
		// A typed path updates the preview only when Return is pressed in the field.
		textureField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewPanel.repaint();
			}
		});
		JPanel panel = new JPanel(new FlowLayout());
		panel.add(new JLabel(DialogManager.getDialogString("PaintChooserImageFile")));
		panel.add(textureField);
		panel.add(browseButton);
		return panel;
	}

	/** a button showing a color; pressing it opens a color chooser */
	private JButton makeColorButton(Color c) {
		final JButton btn = new JButton(new ColorIcon(c, 20, 20));
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the button's current color, read from its icon.
				ColorIcon icon = (ColorIcon) btn.getIcon();
				Color chosen = JColorChooser.showDialog(PaintChooserDialog.this,
						DialogManager.getDialogString("PaintChooserTitle"),
						icon.getColor());
				// A null result means the color chooser was cancelled, so the old color stays.
				if (chosen == null)
					return;
				icon.setColor(chosen);
				// Any button other than the first three counts as roundColor2Button, so this
				// listener must be attached only to the four color buttons.
				if (btn == gradColor1Button) gradColor1 = chosen;
				else if (btn == gradColor2Button) gradColor2 = chosen;
				else if (btn == roundColor1Button) roundColor1 = chosen;
				else roundColor2 = chosen;
				btn.repaint();
				previewPanel.repaint();
			}
		});
		return btn;
	}

	/** the paint described by the selected tab; null if there is none */
	private Paint makePaint() {
		// The default case covers COLOR_TAB.
		switch (jtp.getSelectedIndex()) {
		case GRADIENT_TAB:
			// A selected index of -1 (no selection) falls back to row 0, the horizontal gradient
			// from (0, 0.5) to (1, 0.5).
			double[] d = DIRECTIONS[Math.max(0, directionBox.getSelectedIndex())];
			return new GEXGradientPaint(new Point2D.Double(d[0], d[1]), gradColor1,
						    new Point2D.Double(d[2], d[3]), gradColor2,
						    cyclicCheck.isSelected());
		case ROUND_TAB:
			// The center sits in the middle of the unit box, and the slider value 50 gives radius
			// 0.5.
			return new RoundGradientPaint(new Point2D.Double(0.5, 0.5),
						      radiusSlider.getValue() / 100.0,
						      roundColor1, roundColor2);
		case TEXTURE_TAB:
			// This can return null, which the preview and performOkay both handle.
			return GEXTexturePaint.makeTexturePaintFromFile(gp, textureField.getText().trim());
		default:
			return colorChooser.getColor();
		}
	}

	/** the chosen paint, or the area's old paint after Cancel */
	public Paint getPaint() {
		return paint;
	}

	/**
	 * Shows the dialog for the area of an AreaStylePanel, or for the areas
	 * of a selection (a Vector; the Style menu), which Okay fills with the
	 * chosen paint.
	 */
	public void run(GeomPanel gp, Object data) {
		// Resetting here keeps the areas or paint of an earlier run from carrying over.
		origPaint = null;
		areas = null;
		LabeledPrimitive lp = null;
		// In the AreaStylePanel case areas stays null, so Okay only sets paint, for the caller to
		// read through getPaint.
		if (data instanceof AreaStylePanel)
			lp = ((AreaStylePanel) data).getPrim();
		else if (data instanceof Vector) {
			areas = new Vector();
			Vector prims = (Vector) data;
			// Primitives of the selection that are not area-like are skipped.
			for (int i = 0; i < prims.size(); i++)
				if (ConstructManager.primIsAreaLike((LabeledPrimitive) prims.elementAt(i)))
					areas.addElement(prims.elementAt(i));
			// With no areas the dialog is not shown, and paint keeps whatever value it had before.
			if (areas.size() == 0)
				return;
			// The first area's paint sets up the dialog's initial state.
			lp = (LabeledPrimitive) areas.elementAt(0);
		}
		// If data is neither type, origPaint stays null and setStateFromPaint selects the Color
		// tab.
		if (lp != null)
			origPaint = lp.getPaint();
		paint = origPaint;
		setStateFromPaint(origPaint);
		super.run(gp);
	}

	/** selects the tab and settings that match a paint */
	private void setStateFromPaint(Paint p) {
		if (p instanceof GEXGradientPaint) {
			GEXGradientPaint gpt = (GEXGradientPaint) p;
			gradColor1 = gpt.getColor1();
			gradColor2 = gpt.getColor2();
			((ColorIcon) gradColor1Button.getIcon()).setColor(gradColor1);
			((ColorIcon) gradColor2Button.getIcon()).setColor(gradColor2);
			cyclicCheck.setSelected(gpt.isCyclic());
			Point2D gp1 = gpt.getPoint1(), gp2 = gpt.getPoint2();
			// The points are compared exactly with the table rows; a gradient that matches no row
			// leaves the direction box at its previous selection.
			for (int i = 0; i < DIRECTIONS.length; i++)
				if (gp1.getX() == DIRECTIONS[i][0] && gp1.getY() == DIRECTIONS[i][1]
				    && gp2.getX() == DIRECTIONS[i][2] && gp2.getY() == DIRECTIONS[i][3])
					directionBox.setSelectedIndex(i);
			jtp.setSelectedIndex(GRADIENT_TAB);
		}
		else if (p instanceof RoundGradientPaint) {
			RoundGradientPaint rpt = (RoundGradientPaint) p;
			roundColor1 = rpt.getPointColor();
			roundColor2 = rpt.getBackgroundColor();
			((ColorIcon) roundColor1Button.getIcon()).setColor(roundColor1);
			((ColorIcon) roundColor2Button.getIcon()).setColor(roundColor2);
			// The cast truncates, so a normed radius of 0.355 gives 35; the JSlider model clamps
			// values outside 10 to 100.
			radiusSlider.setValue((int) (rpt.getNormedRadius() * 100));
			jtp.setSelectedIndex(ROUND_TAB);
		}
		else if (p instanceof GEXTexturePaint) {
			textureField.setText(((GEXTexturePaint) p).getFileName());
			jtp.setSelectedIndex(TEXTURE_TAB);
		}
		else {
			// For null or any other paint type the chooser keeps its current color.
			if (p instanceof Color)
				colorChooser.setColor((Color) p);
			jtp.setSelectedIndex(COLOR_TAB);
		}
	}

	/** takes the paint of the selected tab; an unreadable image file
	 *  keeps the dialog open */
	public void performOkay() {
		Paint p = makePaint();
		if (p == null) {
			showError(DialogManager.getErrorString("PaintChooserImage"));
			okayToClose = false;
			return;
		}
		paint = p;
		// The selection's areas are filled only when run was given a Vector.
		if (areas != null)
			gp.setFillStyle(p, areas);
	}

	public void performCancel() {
		// Nothing was applied before Okay, so restoring the returned paint is enough.
		paint = origPaint;
	}
}
