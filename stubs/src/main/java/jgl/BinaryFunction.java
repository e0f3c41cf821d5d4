// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/** A function of two elements; the second form also receives the data given to the algorithm. */
public interface BinaryFunction {
	Object execute(Object element1, Object element2);

	Object execute(Object element1, Object element2, JGLObject data);
}
