// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/**
 * Mapping a function (called with {@code data}) over a container; the result is a new container of
 * the same kind; the given one is not changed. For a set, results that come out equal merge into one
 * element and are placed by the set's ordering.
 */
public final class Transforming {
	private Transforming() {
	}

	public static SList collect(SList list, UnaryFunction function, JGLObject data) {
		SList result = new SList();
		for (Object o : list.items)
			result.add(function.execute(o, data));
		return result;
	}

	public static OrderedSet collect(OrderedSet set, UnaryFunction function, JGLObject data) {
		OrderedSet result = set.emptyLike();
		for (Object o : set.items)
			result.add(function.execute(o, data));
		return result;
	}
}
