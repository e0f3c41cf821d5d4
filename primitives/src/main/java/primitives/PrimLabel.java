package primitives;

import display.DialogManager;
import display.GeomPanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.util.Vector;

import measure.PrimMeasure;

import transform.Complex;
import transform.ComplexTriple;

/**
 * The label of a primitive: its name (a generated one such as "A" or "b", or one
 * the user gave), drawn near the primitive with its own font, colour and
 * decorations, and optionally followed by a value of the primitive (coordinates
 * of a point, slope or length of a line, radius of a circle...).
 * <p>
 * The lower left corner of the label text is at an offset (in pixels) from an
 * anchor point of the primitive; the offset changes when the user moves the label.  Label strings
 * are kept in grammar form (escaped as in expressions) and converted for display.
 * PrimLabelPoint, PrimLabelLine and PrimLabelCircle place the label and give the
 * values of points, lines and circles.
 */
public class PrimLabel {

	// what the label shows
	public static final int NAME = 0;
	public static final int VALUE = 1;
	public static final int NAME_VALUE = 2;

	// overline styles
	public static final int NO_OVERLINE = 0;
	public static final int OVERLINE = 1;
	public static final int OVER_DOUBLE_ARROW = 2;
	public static final int OVER_LEFT_ARROW = 3;
	public static final int OVER_RIGHT_ARROW = 4;
	public static final int OVER_ARC = 5;

	// default offset of the label from its anchor, in pixels
	static final int DEFAULT_OFFSET = 5;

	public LabeledPrimitive lp;
	public String string;

	/** Which value is shown (meaning depends on the kind of primitive); 0 for none. */
	public int valueType = 0;

	/** Offset of the lower left corner of the label from the anchor, in pixels. */
	public double offsetX = DEFAULT_OFFSET;
	public double offsetY = -DEFAULT_OFFSET;

	/** True once the user (or a file) placed the label. */
	public boolean moved = false;

	private int view = NAME_VALUE;
	private Font font = null;
	private Color color = LabeledPrimitive.DEFAULT_OBJECT_COLOR;
	private boolean underline = false;
	private int overlineStyle = NO_OVERLINE;

	public PrimLabel(LabeledPrimitive lp, String str) {
		this.lp = lp;
		this.string = str;
	}

	public String getString() {
		return string;
	}

	public void setString(String str) {
		string = str;
	}

	public Font getFont() {
		// The default font is fetched on first use, so setFont(null) brings the default font back
		// at the next call.
		if (font == null)
			font = DialogManager.getFont("DefaultFont");
		return font;
	}

	public void setFont(Font f) {
		font = f;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color c) {
		color = c;
	}

	public boolean getUnderline() {
		return underline;
	}

	public void setUnderline(boolean val) {
		underline = val;
	}

	public int getOverlineStyle() {
		return overlineStyle;
	}

	public void setOverlineStyle(int style) {
		overlineStyle = style;
	}

	public int getView() {
		return view;
	}

	public void setView(int view) {
		this.view = view;
	}

	public int getValueType() {
		return valueType;
	}

	public void setValueType(int type) {
		valueType = type;
	}

	/** Sets a value setting by name, as written by setlabelvalue(prim, [[name, type]]). */
	public void setValueParams(String nameStr, int type) {
		if (nameStr.equals("value"))
			valueType = type;
	}

	/** Sets the placement: the x and y offsets of the label from its anchor. */
	public void setLabelParams(Vector params) {
		// With fewer than two entries the offsets stay as they are; both entries must be Doubles.
		if (params.size() < 2)
			return;
		offsetX = ((Double) params.elementAt(0)).doubleValue();
		offsetY = ((Double) params.elementAt(1)).doubleValue();
	}

	public void setMoved(boolean val) {
		moved = val;
	}

	// ------------------------------------------------------------------
	//  text
	// ------------------------------------------------------------------

	/** The value shown after the name, "" when the label shows no value. */
	public String getValueString() {
		if (lp.hasLabelMeasure())
			return PrimMeasure.precisionFormOf(lp.getLabelMeasureVal());
		return "";
	}

	/** The text drawn, still in grammar form. */
	public String getDisplayString() {
		String name = getString();
		String value = getValueString();
		// When there is no value, the name is shown even in the VALUE view.
		if (value.length() == 0 || view == NAME)
			return name;
		if (view == VALUE)
			return value;
		return name + " = " + value;
	}

	// ------------------------------------------------------------------
	//  placement and drawing
	// ------------------------------------------------------------------

	/**
	 * The panel point the label is placed from.  Arcs use their middle point,
	 * function graphs their initial label position, other primitives the middle
	 * of their parent points.
	 */
	public Point getAnchor() {
		GeomPanel gp = lp.gp;
		// This applies to arcs not drawn as lines. An arc without a middle point falls through to
		// the parent-point average below.
		if (lp instanceof PrimArc && !((PrimArc) lp).isLine()) {
			PrimArc arc = (PrimArc) lp;
			ComplexTriple pts = arc.getArcPoints();
			if (pts != null && pts.z2 != null)
				return panelPointOf(gp, pts.z2);
		}
		if (lp instanceof PrimGraphFunction) {
			PrimGraphFunction gf = (PrimGraphFunction) lp;
			VirtPoint axesPos = gf.getInitialLabelPos();
			return VirtPoint.makeFromVirt(gp, gf.convertAxesXToVirtCoords(axesPos.x),
					gf.convertAxesYToVirtCoords(axesPos.y));
		}
		// This is the mean of the point parents in virtual coordinates; parents at (0,0) and (2,4)
		// give (1,2).
		double x = 0, y = 0;
		int n = 0;
		for (int i = 0; i < lp.getNumParents(); i++) {
			if (lp.getParent(i) instanceof PrimPoint) {
				VirtPoint vp = ((PrimPoint) lp.getParent(i)).virtVal();
				x += vp.x;
				y += vp.y;
				n++;
			}
		}
		if (n > 0)
			return VirtPoint.makeFromVirt(gp, x / n, y / n);
		// Without point parents, the label uses the anchor of the first parent's label, which may
		// recurse up the chain.
		if (lp.hasParents())
			return lp.getParent(0).getLabel().getAnchor();
		// A primitive with no parents is labelled from the centre of the panel.
		return new Point(gp.panel_size / 2, gp.panel_size / 2);
	}

	/** The panel rectangle covered by the label text. */
	public Rectangle getBounds() {
		String str = convertFromGrammarRep(getDisplayString());
		FontMetrics fm = lp.gp.canvas.getFontMetrics(getFont());
		int h = fm.getHeight();
		Point anchor = getAnchor();
		// The offset locates the lower left corner, so the top is h above it. For example, anchor
		// (100,100), offset (5,-5) and height 12 give the rectangle (105, 83, width, 12).
		return new Rectangle(anchor.x + (int) offsetX, anchor.y + (int) offsetY - h, fm.stringWidth(str), h);
	}

	/** True when the panel point (x,y) is on the label. */
	public boolean isAt(int x, int y) {
		Rectangle r = getBounds();
		// The hit area is 2 pixels larger on every side than the drawn text.
		r.grow(2, 2);
		return r.contains(x, y);
	}

	public void draw() {
		Rectangle r = getBounds();
		// The text is centred on the middle of getBounds, so the drawing lands inside the
		// rectangle that isAt tests.
		drawLabelStyleString(lp.gp, convertFromGrammarRep(getDisplayString()),
				convertFromGrammarRep(getString()), getFont(), getColor(), underline, overlineStyle,
				r.x + r.width / 2, r.y + r.height / 2, 0, 0);
	}

	/** A label string in grammar form converted to the text shown. */
	public static String convertFromGrammarRep(String str) {
		return TextBox.convertTextLineFromGrammarRep(str);
	}

	/**
	 * Draws str centred at the panel point (x+dx, y+dy) with the given font and
	 * colour.  The underline and the overline decoration (an OVERLINE... style)
	 * cover decorStr, the leading part of str (the name without its value).
	 */
	public static void drawLabelStyleString(GeomPanel gp, String str, String decorStr, Font font,
			Color color, boolean underline, int overlineStyle, int x, int y, int dx, int dy) {
		Graphics2D g2 = gp.canvas.getOurGraphics();
		// Font, paint and stroke are restored at the end so the shared graphics keep the caller's
		// settings. setColor changes the paint.
		Font oldFont = g2.getFont();
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();

		g2.setFont(font);
		g2.setColor(color);
		g2.setStroke(BasicGraphics.thinSolidStroke);
		FontMetrics fm = g2.getFontMetrics(font);
		int left = x + dx - fm.stringWidth(str) / 2;
		// y is the vertical centre of the text: its top is y - height/2, and the baseline lies one
		// ascent below that.
		int baseline = y + dy - fm.getHeight() / 2 + fm.getAscent();
		g2.drawString(str, left, baseline);

		// Decorations span the name part only when str begins with it. Otherwise, as when only the
		// value is shown, they span the whole text.
		int w = fm.stringWidth(str.startsWith(decorStr) ? decorStr : str);
		int right = left + w;
		if (underline)
			g2.drawLine(left, baseline + 2, right, baseline + 2);
		int top = baseline - fm.getAscent() + fm.getDescent() - 1;
		int head = 3;
		switch (overlineStyle) {
		case OVERLINE:
			g2.drawLine(left, top, right, top);
			break;
		case OVER_DOUBLE_ARROW:
			g2.drawLine(left, top, right, top);
			g2.drawLine(left, top, left + head, top - head);
			g2.drawLine(left, top, left + head, top + head);
			g2.drawLine(right, top, right - head, top - head);
			g2.drawLine(right, top, right - head, top + head);
			break;
		case OVER_LEFT_ARROW:
			g2.drawLine(left, top, right, top);
			g2.drawLine(left, top, left + head, top - head);
			g2.drawLine(left, top, left + head, top + head);
			break;
		case OVER_RIGHT_ARROW:
			g2.drawLine(left, top, right, top);
			g2.drawLine(right, top, right - head, top - head);
			g2.drawLine(right, top, right - head, top + head);
			break;
		case OVER_ARC:
			// This is the upper half of an ellipse as wide as the decorated text and 2*head high.
			g2.drawArc(left, top - head, w, 2 * head, 0, 180);
			break;
		default:
			break;
		}

		g2.setFont(oldFont);
		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}

	/** A point of the geometry as a panel point. */
	static Point panelPointOf(GeomPanel gp, Complex z) {
		return VirtPoint.makeFromGeom(gp, z).convertToPanelCoords(gp);
	}
}
