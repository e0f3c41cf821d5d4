// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

import java.util.ArrayList;
import java.util.List;

/** Sorting of an {@link Array}. */
public final class Sorting {
	private Sorting() {
	}

	/**
	 * Sorts {@code array} so that no element comes before one it is "less than" by {@code lessThan};
	 * elements that the predicate does not separate keep their relative order (the sort is stable).
	 * The predicate comes from the expression language and need not be a consistent order, so this
	 * inserts each element after the last one it is not less than, instead of using
	 * {@code List.sort}, which may throw on an inconsistent comparator.
	 */
	public static void sort(Array array, BinaryPredicate lessThan) {
		ArrayList<Object> sorted = new ArrayList<>(array.items.size());
		for (Object o : array.items)
			sorted.add(upperBound(sorted, o, lessThan), o);
		array.items.clear();
		array.items.addAll(sorted);
	}

	/** The first position in the sorted {@code list} whose element {@code element} is less than (binary search). */
	static int upperBound(List<Object> list, Object element, BinaryPredicate lessThan) {
		int lo = 0, hi = list.size();
		while (lo < hi) {
			int mid = (lo + hi) >>> 1;
			if (lessThan.execute(element, list.get(mid)))
				hi = mid;
			else
				lo = mid + 1;
		}
		return lo;
	}
}
