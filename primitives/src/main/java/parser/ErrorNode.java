/*
 * Carries an optional exception as a node; its text is "error:" plus the message, or a fixed text
 * when none is set.
 */
package parser;

public class ErrorNode extends SimpleNode
{
	public Exception exception = null;

	public ErrorNode(String type)
	{
		super(type);
	}

	public ErrorNode(Exception e)
	{
		super("");

		this.exception = e;
	}

	public String stringRep()
	{
		if( this.exception == null )
			return "error: in nonAST";

		return "error:" + this.exception.getMessage();
	}
}
