// Stand-in for the jgl collections library (not served by any registry): only the members this project calls, handing on to java.util.
package jgl;

/**
 * Base type of the extra "data" argument that the algorithms hand to the functions and predicates
 * (the project's parser.Cases extends it).
 */
public class JGLObject {
}
