/*
 * Runs statements of the expression language through the parser and its kernel, one string at a
 * time, and checks the text of each value. The tests cover exact arithmetic, math functions, sets
 * and lists, user functions and loops, stored and protected definitions, and syntax errors. Every
 * test shares one parser, so names defined in one statement stay defined for later statements and
 * tests until cleared.
 */
package parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.Test;

/**
 * The expression language, parsed by the real MathParser and evaluated in its
 * kernel the way display.Evaluator does it (one statement string at a time).
 */
class ExpressionLanguageTest {

	/**
	 * Built on an empty stream because each statement is fed in later through ReInit.
	 */
	private static final MathParser parser = new MathParser(new ByteArrayInputStream(new byte[0]));

	/** Parses and evaluates like Evaluator.parse and Evaluator.evaluate; returns the value's text. */
	private static String eval(String expr) throws Exception {
		parser.ReInit(new ByteArrayInputStream(expr.getBytes()));
		// Drops the previous statement's tree, so a parse that then fails leaves rootOfTree null,
		// as the syntax-error test checks.
		parser.resetTree();
		parser.Start();
		SimpleNode root = parser.rootOfTree();
		parser.getKernel().clearUndefined();
		return root.eval().stringRep();
	}

	/** each expression evaluates to the text that follows it */
	private static void assertValues(String... exprThenValue) throws Exception {
		// Steps through expression and value pairs, using the expression as the failure message;
		// an odd count reads past the end and throws.
		for (int i = 0; i < exprThenValue.length; i += 2)
			assertEquals(exprThenValue[i + 1], eval(exprThenValue[i]), exprThenValue[i]);
	}

	@Test
	void integersAndRationalsAreExact() throws Exception {
		// -2^2 gives -4, so the power binds before the sign; (1/2)^-2 * 3/16 is 4 * 3/16 = 3/4.
		assertValues(
			"1/3 + 1/6", "1/2",
			"2^100", "1267650600228229401496703205376",
			"-2^2", "-4",
			"(1/2)^-2 * 3/16", "3/4",
			"7 mod 3", "1",
			"1.5 + 2", "3.5",
			"5!", "120",
			"1/2 < 2/3 and not 1 == 2", "true",
			"-1/2 < 0 and not 0 < -1/2 and 3 < 7/2", "true");	// rationals against integers
	}

	@Test
	void mathFunctionsGiveRealsExactIntegersOrUndefined() throws Exception {
		assertValues(
			"asin(1/2)", "0.5235987755982989",
			"floor(-5/2)", "-3",
			"gamma(5)", "24",
			"sqrt(-1)", "undefined",
			"max(3)", "3",
			"sin(free)", "sin(free)");			// unevaluated for a free name
		// atan2 with one argument throws rather than giving undefined.
		assertThrows(EvalException.class, () -> eval("atan2(1)"));
	}

	@Test
	void tupleProductsAndDerivativesOfPowers() throws Exception {
		// 1*3 + 2*4 = 11.
		assertValues(
			"(1,2)*(3,4)", "11",						// the dot product
			"deriv(x^x, x)", "(ln(x)*x^(x))+(x*x^(x+-1))");
	}

	@Test
	void maxMinAndRelationsOfFreeNamesStayUnevaluated() throws Exception {
		// The two relations on free names stay unevaluated and differ, so comparing them gives
		// false.
		assertValues(
			"max(p, 1)", "max(p,1)",
			"min(p, 1)", "min(p,1)",
			"(p<q) == (p<=q)", "false");
	}

	@Test
	void listsAndSetsUseTheSetAndListFunctions() throws Exception {
		// Set literals come back sorted, with duplicates removed.
		assertValues(
			"{3,1,2,1}", "{1,2,3}",
			"{1,2} union {2,3}", "{1,2,3}",
			"{1,2,3} intersect {2,3,4}", "{2,3}",
			"{1,2,3} minus {2}", "{1,3}",
			"map(x -> 2*x, [1,2,3])", "[2,4,6]",
			"select(x -> x > 2, [1,2,3,4])", "[3,4]");
		eval("lst := [10, 20, 30]");
		// lst[2] giving 20 shows that indexing starts at 1.
		assertEquals("20", eval("lst[2]"));
	}

	@Test
	void userFunctionsLoopsAndStatements() throws Exception {
		eval("sq := w -> w^2");
		assertEquals("9", eval("sq(3)"));
		assertEquals("w", eval("w"));				// the parameter stays local to sq
		eval("plusone(u) := u + 1");
		assertEquals("5", eval("plusone(4)"));
		eval("fact := n -> if n < 2 then 1 else n * fact(n - 1)");
		assertEquals("2432902008176640000", eval("fact(20)"));
		// The loop adds 1 until k is 4, then break leaves it; a string of statements joined by ;
		// has its last statement's value.
		assertEquals("4", eval("k := 0; while true do { k := k + 1; if k > 3 then break }; k"));
		assertEquals("10", eval("total := 0; for j in [1,2,3,4] do total += j; total"));
		assertEquals("7", eval("{ a := 3; b := 4; } a + b"));
		eval("f(x) := sin(x)");						// composed user functions, as a graph's definition is evaluated
		assertEquals("sin(sin(y))", eval("f(f(y))"));
		assertEquals("cos(y)", eval("g(u) := cos(u); g(y)"));
	}

	@Test
	void storeProtectAndClear() throws Exception {
		// store keeps g's value while c is 1, so after c := 10 g(1) is still 1 + 1 = 2.
		eval("c := 1; g := u -> u + c; store(g)");
		assertEquals("2", eval("g(1)"));
		assertEquals("2", eval("c := 10; g(1)"));		// the stored value
		eval("protect(g)");
		// A protected name refuses assignment with EvalException.
		assertThrows(EvalException.class, () -> eval("g := 1"));
		eval("unprotect(g); clear(g)");
		assertEquals("g(1)", eval("g(1)"));
		// clear also takes a quoted name; afterwards v evaluates to itself.
		eval("v := 5; clear('v')");
		assertEquals("v", eval("v"));
	}

	@Test
	void aSyntaxErrorThrowsParseExceptionAndEvaluatesNothing() throws Exception {
		ParseException e = assertThrows(ParseException.class, () -> eval("unset := (1 + 2"));
		assertTrue(e.getMessage().contains("Was expecting"), e.getMessage());
		// Since the parse failed, no tree is left, and unset stays unbound.
		assertNull(parser.rootOfTree());
		assertEquals("unset", eval("unset"));
		assertThrows(ParseException.class, () -> eval("3 $ 4"));
	}
}
