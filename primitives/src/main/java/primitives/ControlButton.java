package primitives;

import display.GeomPanel;
import display.propertyPanels.PropertyButtonData;
import display.propertyPanels.PropertyData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import transform.Transform;

/**
 * The base of the buttons placed on the canvas (show, hide, animate,
 * sequence, move, iterate...). A button is drawn as a raised box holding a
 * small icon and its title; pressing it runs doAction(). The title is the
 * label of the button.
 */
public class ControlButton extends LabeledPrimitive {

	/** Room around the icon and the title. */
	public static final int MARGIN = 5;

	public VirtPoint positionPt = null;
	public String buttonTitle = "";
	/**
	 * Before the first draw, width and height keep these defaults. drawSelf() recomputes them from
	 * the font.
	 */
	public Dimension iconDim = new Dimension(10, 10);
	public boolean isPushed = false;

	public int width = 60;
	public int height = 24;

	public ControlButton() {
	}

	public ControlButton(GeomPanel gp, int x, int y, String title) {
		super(gp);
		positionPt = VirtPoint.makeFromPanel(gp, x, y);
		buttonTitle = title;
	}

	public ControlButton(GeomPanel gp, double vx, double vy, String title) {
		super(gp);
		positionPt = new VirtPoint(vx, vy);
		buttonTitle = title;
	}

	/** What the button does when pressed; each kind of button defines it. */
	public void doAction() {
	}

	/** Draws the icon of the button at its upper left corner. */
	public void drawIcon(Graphics2D g2) {
	}

	public void setButtonTitle(String title) {
		buttonTitle = title;
	}

	public String getLabelString() {
		return buttonTitle;
	}

	public void setLabelString(String title) {
		setButtonTitle(title);
	}

	public void setPushed(boolean val) {
		isPushed = val;
	}

	/** A press runs the action of the button. */
	public void mouseDown(int x, int y) {
		// The button shows as pushed before the action runs. Only updatePushedStateFromMouseUp()
		// releases it.
		setPushed(true);
		doAction();
	}

	/** The button comes back up when the mouse is released. */
	public void updatePushedStateFromMouseUp() {
		setPushed(false);
	}

	// Position: upper left corner, in panel and in virtual coordinates

	public int getX() {
		return positionPt.convertToPanelCoords(gp).x;
	}

	public int getY() {
		return positionPt.convertToPanelCoords(gp).y;
	}

	public double getVirtX() {
		return positionPt.getX();
	}

	public double getVirtY() {
		return positionPt.getY();
	}

	public void transform(Transform t) {
		// Guarded so that one pass moves the button only once, even if it is reached again through
		// its group.
		if (isTransformed())
			return;
		t.apply(positionPt);
		setTransformed(true);
		if (group != null)
			group.transform(t);
	}

	public void drawSelf() {
		update();
		if (!isVisibleOnCanvas())
			return;

		Graphics2D g2 = gp.canvas.getOurGraphics();
		g2.setFont(getPrimFont());
		FontMetrics fm = g2.getFontMetrics();
		int x = getX();
		int y = getY();
		// The title starts after the icon and three margins: 10 + 15 = 25 pixels in with the
		// default icon.
		int titleX = iconDim.width + 3 * MARGIN;
		// The size is recomputed on every draw. Hit tests and isInRect use the size from the last
		// draw.
		width = titleX + fm.stringWidth(buttonTitle) + MARGIN;
		height = Math.max(fm.getHeight(), iconDim.height) + 2 * MARGIN;

		g2.setColor(Color.lightGray);
		g2.fill3DRect(x, y, width, height, !isPushed);
		g2.setColor(getColor());
		drawIcon(g2);
		// Centres the text vertically: the baseline sits half of (height + ascent - descent) below
		// the top.
		g2.drawString(buttonTitle, x + titleX,
		              y + (height + fm.getAscent() - fm.getDescent()) / 2);

		if (isSelected()) {
			g2.setColor(Color.red);
			g2.drawRect(x - 2, y - 2, width + 4, height + 4);
		}
	}

	public int distanceFrom(int x, int y) {
		// Hits only inside the box. Anywhere outside gives 1000, far enough to lose to any nearer
		// primitive.
		return new Rectangle(getX(), getY(), width, height).contains(x, y) ? 0 : 1000;
	}

	public boolean isInRect(int x, int y, int w, int h) {
		Point pos = positionPt.convertToPanelCoords(gp);
		// The whole button must lie inside the rectangle, not just touch it.
		return new Rectangle(x, y, w, h).contains(new Rectangle(pos.x, pos.y, width, height));
	}

	public PropertyData getPropertyData() {
		return new PropertyButtonData(this);
	}
}
