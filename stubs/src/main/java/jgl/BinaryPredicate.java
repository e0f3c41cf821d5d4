// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/**
 * A test of two elements. Used as an ordering (by {@link Sorting} and {@link OrderedSet}) it answers
 * "element1 comes strictly before element2".
 */
public interface BinaryPredicate {
	boolean execute(Object element1, Object element2);

	boolean execute(Object element1, Object element2, JGLObject data);
}
