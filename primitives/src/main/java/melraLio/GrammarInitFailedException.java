/*
 * Signals a grammar that could not be parsed; msg adds a prefix to the message, and
 * MelraLio.setProductions throws with e3 or e4.
 */
package melraLio;

public class GrammarInitFailedException extends Exception {


public String msg;
public static String
			e1 = new String("no grammar found"),
			e2 = new String("parents are not correct"),
			e3 = new String("probabilities are not correct"),
			e4 = new String("general problems with initalization");

public GrammarInitFailedException(String message) {
	super(message);
	msg = "error in grammar: "+message;
	}

}
