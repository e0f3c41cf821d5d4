// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/** A growable array of elements, kept in an {@link ArrayList}; sorted by {@link Sorting}, reversed by {@link Reversing}. */
public class Array {
	final ArrayList<Object> items = new ArrayList<>();

	public Array() {
	}

	public void add(Object element) {
		items.add(element);
	}

	public Object at(int index) {
		return items.get(index);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public Enumeration<Object> elements() {
		return Collections.enumeration(items);
	}
}
