// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/**
 * Selecting or rejecting the elements of a container by a test called with {@code data}; the result
 * is a new container of the same kind (a set keeps its ordering); the given one is not changed.
 */
public final class Filtering {
	private Filtering() {
	}

	/** A new list of the elements that pass the test, in order. */
	public static SList select(SList list, UnaryPredicate predicate, JGLObject data) {
		return filter(list, predicate, data, true);
	}

	/** A new set of the elements that pass the test. */
	public static OrderedSet select(OrderedSet set, UnaryPredicate predicate, JGLObject data) {
		return filter(set, predicate, data, true);
	}

	/** A new list of the elements that fail the test, in order. */
	public static SList reject(SList list, UnaryPredicate predicate, JGLObject data) {
		return filter(list, predicate, data, false);
	}

	/** A new set of the elements that fail the test. */
	public static OrderedSet reject(OrderedSet set, UnaryPredicate predicate, JGLObject data) {
		return filter(set, predicate, data, false);
	}

	private static SList filter(SList list, UnaryPredicate predicate, JGLObject data, boolean keep) {
		SList result = new SList();
		for (Object o : list.items)
			if (predicate.execute(o, data) == keep)
				result.add(o);
		return result;
	}

	private static OrderedSet filter(OrderedSet set, UnaryPredicate predicate, JGLObject data, boolean keep) {
		OrderedSet result = set.emptyLike();
		for (Object o : set.items)
			if (predicate.execute(o, data) == keep)
				result.add(o);
		return result;
	}
}
