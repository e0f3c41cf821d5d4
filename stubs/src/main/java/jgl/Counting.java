// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/** Counting the elements of a container that pass a test (the one-argument form of the predicate is used). */
public final class Counting {
	private Counting() {
	}

	public static int countIf(SList list, UnaryPredicate predicate) {
		return countIf(list.items, predicate);
	}

	public static int countIf(OrderedSet set, UnaryPredicate predicate) {
		return countIf(set.items, predicate);
	}

	private static int countIf(Iterable<Object> items, UnaryPredicate predicate) {
		int count = 0;
		for (Object o : items)
			if (predicate.execute(o))
				count++;
		return count;
	}
}
