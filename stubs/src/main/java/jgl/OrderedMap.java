// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * A map whose keys are kept in the order of an {@link OrderedSet} (ascending hash code, ties in the
 * order of first insertion); keys match by {@code equals}/{@code hashCode}. Putting a key that is
 * already held replaces its value.
 */
public class OrderedMap {
	private final OrderedSet keys = new OrderedSet();
	private final HashMap<Object, Object> values = new HashMap<>();

	public OrderedMap() {
	}

	/** Maps {@code key} to {@code value}; returns the value it replaced, or null. */
	public Object put(Object key, Object value) {
		keys.add(key);
		return values.put(key, value);
	}

	/** The value mapped to {@code key}, or null. */
	public Object get(Object key) {
		return values.get(key);
	}

	/** The keys in order. */
	public Enumeration<Object> keys() {
		return keys.elements();
	}

	public int size() {
		return keys.size();
	}
}
