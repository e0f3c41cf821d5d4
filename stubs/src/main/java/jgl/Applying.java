// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/** Applying a function (called with {@code data}) to each element of a container, in order. */
public final class Applying {
	private Applying() {
	}

	/** Calls {@code function} on each element, for its effects; the results are dropped. */
	public static void forEach(SList list, UnaryFunction function, JGLObject data) {
		for (Object o : list.items.toArray())
			function.execute(o, data);
	}

	public static void forEach(OrderedSet set, UnaryFunction function, JGLObject data) {
		for (Object o : set.items.toArray())
			function.execute(o, data);
	}

	/**
	 * Folds {@code function} over the elements from the left: starting from {@code initial}, each
	 * step computes {@code function(result so far, element)}; returns the last result.
	 */
	public static Object inject(SList list, Object initial, BinaryFunction function, JGLObject data) {
		return inject(list.items.toArray(), initial, function, data);
	}

	public static Object inject(OrderedSet set, Object initial, BinaryFunction function, JGLObject data) {
		return inject(set.items.toArray(), initial, function, data);
	}

	private static Object inject(Object[] items, Object initial, BinaryFunction function, JGLObject data) {
		Object result = initial;
		for (Object o : items)
			result = function.execute(result, o, data);
		return result;
	}
}
