package parser;

/**
 * Thrown by the MathParser when the input is no sentence of the
 * expression language. The message tells the token met and, after
 * "Was expecting", the tokens that could have come there.
 */
public class ParseException extends Exception {

  /** The last token consumed before the offending one (its next is the offending token). */
  public Token currentToken;

  /** Each entry is a sequence of token kinds that would have been accepted. */
  public int[][] expectedTokenSequences;

  /** The images of the token kinds (MathParserConstants.tokenImage). */
  public String[] tokenImage;

  /** Builds the message from the token met and the kinds expected there. */
  public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
    // The message is built from the arguments before the fields are set, because the super call
    // must come first.
    super(initialise(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));
    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  public ParseException(String message) {
    super(message);
  }

  private static String initialise(Token currentToken, int[][] expectedTokenSequences, String[] tokenImage) {
    // Falls back to "\n" when the line separator property is unset.
    String eol = System.getProperty("line.separator", "\n");
    StringBuffer expected = new StringBuffer();
    int maxSize = 0;
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length)
        maxSize = expectedTokenSequences[i].length;
      for (int j = 0; j < expectedTokenSequences[i].length; j++)
        expected.append(tokenImage[expectedTokenSequences[i][j]]).append(' ');
      expected.append(eol).append("    ");
    }
    String retval = "Encountered \"";
    // currentToken.next is the token that failed, so it must be non-null.
    Token tok = currentToken.next;
    // At least one token is printed, even with no expected sequences. Up to the longest sequence's
    // length is shown.
    for (int i = 0; i < Math.max(maxSize, 1); i++) {
      if (i != 0)
        retval += " ";
      // Kind 0 is EOF. Nothing follows it, so printing stops here.
      if (tok.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      retval += " " + tokenImage[tok.kind];
      retval += " \"";
      retval += TokenMgrError.addEscapes(tok.image);
      retval += " \"";
      tok = tok.next;
    }
    retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
    retval += "." + eol;
    // The wording changes with the number of expected sequences.
    if (expectedTokenSequences.length == 1)
      retval += "Was expecting:" + eol + "    ";
    else
      retval += "Was expecting one of:" + eol + "    ";
    retval += expected.toString();
    return retval;
  }
}
