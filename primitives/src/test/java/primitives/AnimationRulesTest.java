package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import display.GeomPanel;
import melraLio.GrammarInitFailedException;
import melraLio.MelraLio;

/**
 * The rules animation, buttons and turtle geometry rest on: one animation
 * step along a circle and an arc, the placing and titles of canvas buttons, L-system rewriting
 * and the turtle's state stack; on a panel without window.
 */
class AnimationRulesTest {

	/**
	 * A panel without a window; the canvas is updated by hand.
	 */
	private final GeomPanel gp = new GeomPanel(null, GeomPanel.EUCLIDEAN);

	private PrimPoint pt(double x, double y) {
		return new PrimPoint(gp, x, y);
	}

	/** one step of the animation master for the point: its update and the canvas update */
	private void step(PrimPtOnObject p, AnimPrimData data) {
		p.updateAnimation(data);
		gp.canvas.updateNoPaint();
		gp.canvas.resetAll();
	}

	private static double angle(PrimPoint p) {
		// Degrees about the origin, where the circle and the arc below are centered.
		return Math.toDegrees(Math.atan2(p.getY(), p.getX()));
	}

	@Test
	void oneAnimationStepMovesThePointAlongItsPath() {
		PrimCircle circle = new PrimCircle2Points(gp, pt(0, 0), pt(5, 0));
		PrimPtOnObject onCircle = new PrimPtOnObject(gp, circle, 5.0, 0.0);
		onCircle.startAnimation();
		step(onCircle, new AnimPrimData(1.0, 0, true, onCircle));
		double arcStep = onCircle.getArcLengthDelta();
		// The arc length of one step over radius 5 gives the angle turned.
		assertEquals(Math.toDegrees(arcStep / 5), angle(onCircle), 1e-6); // counterclockwise by the step
		assertEquals(5.0, Math.hypot(onCircle.getX(), onCircle.getY()), 1e-9);

		// the upper half circle through (5, 0), (0, 5), (-5, 0); the point 10 degrees before
		// the end at 180: a step of 30 degrees goes to the end and 20 degrees back
		PrimArc arc = new PrimArc3Points(gp, pt(5, 0), pt(0, 5), pt(-5, 0));
		gp.canvas.updateNoPaint();
		double a = Math.toRadians(170);
		PrimPtOnObject onArc = new PrimPtOnObject(gp, arc, 5 * Math.cos(a), 5 * Math.sin(a));
		gp.canvas.updateNoPaint();
		onArc.startAnimation();
		// The factor that makes one step cover 30 degrees of radius 5, an arc length of 5·π/6 ≈
		// 2.62.
		AnimPrimData data = new AnimPrimData(5 * Math.toRadians(30) / arcStep, 0, true, onArc);
		step(onArc, data);
		// From 170, 10 degrees to the end at 180, then 20 back, gives 160.
		assertEquals(160.0, angle(onArc), 1e-6);
		// The second argument started at 0; after the turn the direction reads 1, which the next
		// step follows backwards.
		assertEquals(1, data.getDirection());
		step(onArc, data);                                          // on backwards: 30 degrees
		assertEquals(130.0, angle(onArc), 1e-6);
	}

	@Test
	void aPointAtTheEndOfASegmentTurnsBackByOneStep() {
		PrimSegment seg = new PrimSegment(gp, pt(0, 0), pt(5, 0));
		PrimPtOnObject atEnd = new PrimPtOnObject(gp, seg, 5.0, 0.0);
		atEnd.startAnimation();
		step(atEnd, new AnimPrimData(1.0, 0, true, atEnd));
		// From the end at x = 5, one step back by the linear step.
		assertEquals(5.0 - atEnd.getLinearLengthDelta(), atEnd.getX(), 1e-6);
		assertEquals(0.0, atEnd.getY(), 1e-9);
	}

	@Test
	void showAndHideButtonsStandOneBelowTheOtherAndTheShowHideTitleFollowsTheObjects() {
		Vector prims = new Vector(List.of(new PrimSegment(gp, pt(1, 1), pt(4, 2))));
		ShowButton.construct(gp, prims);                            // a show and a hide button
		// The show and hide buttons are the last two objects on the canvas, show first.
		ShowButton show = (ShowButton) gp.canvas.prim_vector.elementAt(gp.canvas.prim_vector.size() - 2);
		HideButton hide = (HideButton) gp.canvas.prim_vector.lastElement();
		// 40 pixels apart.
		assertEquals(40, hide.getY() - show.getY());                // one below the other

		ShowHideButton showHide = new ShowHideButton(gp, prims);
		// The title is read only after update.
		showHide.update();
		assertEquals("Hide", showHide.getLabelString());
		hide.doAction();
		showHide.update();
		assertEquals("Show", showHide.getLabelString());
	}

	@Test
	void lSystemRewriting() throws Exception {
		MelraLio koch = new MelraLio();
		koch.setAxiom("F");
		koch.setProductions("F=F+F--F+F\n");
		// Each F is rewritten in the same step: 4 copies of 8 symbols plus the 4 between give 36.
		// Each call derives one more step.
		assertEquals("F+F--F+F", koch.deriveWord().toString());
		assertEquals("F+F--F+F+F+F--F+F--F+F--F+F+F+F--F+F", koch.deriveWord().toString());

		MelraLio plant = new MelraLio();
		plant.setAxiom("X");
		plant.setProductions("X = F[+X]F[-X]+X\nF = FF\n");        // spaces are skipped
		assertEquals("F[+X]F[-X]+X", plant.deriveWord().toString());
		// X and F are both rewritten in one step.
		assertEquals("FF[+F[+X]F[-X]+X]FF[-F[+X]F[-X]+X]+F[+X]F[-X]+X", plant.deriveWord().toString());

		MelraLio indexed = new MelraLio();
		indexed.setAxiom("F<b>+F<a>");
		indexed.setProductions("F<a>=FF\n");                       // F<b> has no production
		// The index is part of the symbol: F<b> has no production and is copied unchanged.
		assertEquals("F<b>+FF", indexed.deriveWord().toString());

		// a production without "=", and probabilities that do not add up to 1
		GrammarInitFailedException e = assertThrows(GrammarInitFailedException.class,
				() -> new MelraLio().setProductions("F+F\n"));
		// The message is the grammar prefix followed by the exception's constant.
		assertEquals("error in grammar: " + GrammarInitFailedException.e4, e.msg);
		e = assertThrows(GrammarInitFailedException.class, () -> new MelraLio().setProductions("F=<0.5>F+F\n"));
		assertEquals("error in grammar: " + GrammarInitFailedException.e3, e.msg);
	}

	@Test
	void turtleStatePushAndPop() {
		// start (0, 0), a move of 1 to the right, turns of 90 degrees
		Turtle turtle = new Turtle(gp, pt(0, 0), pt(1, 0), pt(0, 1));
		TurtleMove first = turtle.drawForward();
		assertFalse(gp.canvas.hasPrim(first.seg));                  // drawn by the move itself
		turtle.push();
		turtle.penColor = Color.red;
		turtle.rotateLeft();
		turtle.drawForward();
		// Turned left 90 degrees at (1, 0), one move up gives (1, 1).
		assertEquals(1.0, turtle.getPosition().getEuclValue().real(), 1e-9);
		assertEquals(1.0, turtle.getPosition().getEuclValue().imag(), 1e-9);

		turtle.pop();
		assertSame(first, turtle.currentAction);
		assertEquals(Color.black, turtle.penColor);
		// The heading is one move ahead of the restored position (1, 0), at (2, 0).
		assertEquals(2.0, turtle.getHeading().getEuclValue().real(), 1e-9); // facing right again
		assertEquals(0.0, turtle.getHeading().getEuclValue().imag(), 1e-9);
		assertTrue(turtle.stateStack.isEmpty());
		turtle.pop();                                               // nothing left to pop
		assertSame(first, turtle.currentAction);
	}
}
