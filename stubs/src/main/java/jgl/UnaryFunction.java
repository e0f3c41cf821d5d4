// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/** A function of one element; the second form also receives the data given to the algorithm. */
public interface UnaryFunction {
	Object execute(Object element);

	Object execute(Object element, JGLObject data);
}
