// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Objects;

/**
 * A set kept in order.
 * <ul>
 * <li>Duplicates: an element equal (by {@code equals}/{@code hashCode}) to one already held is not
 * added again; for the project's parser.SimpleNode that means "same stringRep()".</li>
 * <li>Order: by the {@link BinaryPredicate} given to the constructor ("comes before"); without one,
 * by ascending {@code hashCode()}. Elements that the ordering does not separate stay in the order
 * they were added.</li>
 * </ul>
 * The set operations return a new set with this set's ordering.
 */
public class OrderedSet {
	final ArrayList<Object> items = new ArrayList<>();
	private final HashSet<Object> members = new HashSet<>();
	private final BinaryPredicate order;

	/** An empty set ordered by hash code. */
	public OrderedSet() {
		this(null);
	}

	/** An empty set ordered by {@code order}; {@code null} means by hash code. */
	public OrderedSet(BinaryPredicate order) {
		this.order = order != null ? order : new BinaryPredicate() {
			public boolean execute(Object a, Object b) {
				return Objects.hashCode(a) < Objects.hashCode(b);
			}

			public boolean execute(Object a, Object b, JGLObject data) {
				return execute(a, b);
			}
		};
	}

	/** Adds the element in its place; returns false (and leaves the set alone) if an equal element is held. */
	public boolean add(Object element) {
		if (!members.add(element))
			return false;
		items.add(Sorting.upperBound(items, element, order), element);
		return true;
	}

	public int size() {
		return items.size();
	}

	/** The elements in order. */
	public Enumeration<Object> elements() {
		return Collections.enumeration(items);
	}

	/** Elements of this set or of {@code other}. */
	public OrderedSet union(OrderedSet other) {
		OrderedSet result = emptyLike();
		for (Object o : items)
			result.add(o);
		for (Object o : other.items)
			result.add(o);
		return result;
	}

	/** Elements of this set that are also in {@code other}. */
	public OrderedSet intersection(OrderedSet other) {
		OrderedSet result = emptyLike();
		for (Object o : items)
			if (other.members.contains(o))
				result.add(o);
		return result;
	}

	/** Elements of this set that are not in {@code other}. */
	public OrderedSet difference(OrderedSet other) {
		OrderedSet result = emptyLike();
		for (Object o : items)
			if (!other.members.contains(o))
				result.add(o);
		return result;
	}

	/** Elements in exactly one of this set and {@code other}. */
	public OrderedSet symmetricDifference(OrderedSet other) {
		OrderedSet result = difference(other);
		for (Object o : other.items)
			if (!members.contains(o))
				result.add(o);
		return result;
	}

	/** A new empty set with the same ordering. */
	OrderedSet emptyLike() {
		return new OrderedSet(order);
	}
}
