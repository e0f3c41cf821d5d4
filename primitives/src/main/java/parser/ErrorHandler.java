package parser;

// here is a simple error handler that prints the message of the exception
// to the standard output stream
public class ErrorHandler
{
	/**
	 * Prints only the message, so a null message prints "null".
	 */
	public static void report(Exception e)
	{
	  System.out.println(e.getMessage());
	}
}
