// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/** A sequence of elements with indexed access, kept in an {@link ArrayList}. */
public class SList {
	final ArrayList<Object> items = new ArrayList<>();

	public SList() {
	}

	/** Appends the element at the end. */
	public void add(Object element) {
		items.add(element);
	}

	/** Inserts the element before position {@code index} (index == size() appends). */
	public void insert(int index, Object element) {
		items.add(index, element);
	}

	/** Moves all elements of {@code other} into this list before position {@code index}; {@code other} is left empty. */
	public void splice(int index, SList other) {
		ArrayList<Object> moved = new ArrayList<>(other.items);
		other.items.clear();
		items.addAll(index, moved);
	}

	public Object at(int index) {
		return items.get(index);
	}

	/** Replaces the element at position {@code index}. */
	public void put(int index, Object element) {
		items.set(index, element);
	}

	public int size() {
		return items.size();
	}

	public Enumeration<Object> elements() {
		return Collections.enumeration(items);
	}

	/** A new list holding the same elements (the elements themselves are shared). */
	@Override
	public SList clone() {
		SList copy = new SList();
		copy.items.addAll(items);
		return copy;
	}
}
