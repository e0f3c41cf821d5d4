/*
 * Checked exception declared by node eval and deriv methods when they fail.
 */
package parser;

public class EvalException extends Exception {
	public EvalException(){}
	
	public EvalException(String msg) {
		super(msg);
	}
}
