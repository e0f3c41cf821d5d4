package primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PrimBisectorTest {

	private static final double EPS = 1e-12;

	@Test
	void bisectorOfARightAngleIsTheDiagonalWithTheLengthOfTheFirstSide() {
		double[] d = PrimBisector.bisectorDirection(2.0, 0.0, 0.0, 5.0);
		assertEquals(Math.sqrt(2.0), d[0], EPS);
		assertEquals(Math.sqrt(2.0), d[1], EPS);
	}

	@Test
	void bisectorOfAStraightAngleIsPerpendicular() {
		double[] d = PrimBisector.bisectorDirection(1.0, 0.0, -3.0, 0.0);
		assertEquals(0.0, d[0], EPS);
		assertEquals(1.0, d[1], EPS);
	}

	@Test
	void degenerateSideGivesTheOtherSide() {
		double[] d = PrimBisector.bisectorDirection(0.0, 0.0, 0.0, -2.0);
		assertEquals(0.0, d[0], EPS);
		assertEquals(-2.0, d[1], EPS);
	}
}
