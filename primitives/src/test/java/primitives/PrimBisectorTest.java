package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PrimBisectorTest {

	private static final double EPS = 1e-12;

	private static void assertDirection(double x, double y, double[] d) {
		assertEquals(x, d[0], EPS);
		assertEquals(y, d[1], EPS);
	}

	@Test
	void bisectorDirectionOfARightAStraightAndADegenerateAngle() {
		// a right angle: the diagonal, as long as the first side
		assertDirection(Math.sqrt(2.0), Math.sqrt(2.0), PrimBisector.bisectorDirection(2.0, 0.0, 0.0, 5.0));
		// a straight angle: the perpendicular
		assertDirection(0.0, 1.0, PrimBisector.bisectorDirection(1.0, 0.0, -3.0, 0.0));
		// a side of length 0: the other side
		assertDirection(0.0, -2.0, PrimBisector.bisectorDirection(0.0, 0.0, 0.0, -2.0));
	}
}
