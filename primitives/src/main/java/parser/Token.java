package parser;

/**
 * Describes the input token stream: one token read by the
 * MathParserTokenManager, with its kind (see MathParserConstants),
 * its image and where it lies in the input.
 */
public class Token {

  /** The kind of this token, an index of MathParserConstants.tokenImage. */
  public int kind;

  /** Line and column where the token begins and ends (1-based). */
  public int beginLine, beginColumn, endLine, endColumn;

  /** The string image of the token. */
  public String image;

  /** The next regular token of the input, or null if not yet read. */
  public Token next;

  public String toString() {
    return image;
  }

  /** Returns a new Token object of the given kind. */
  public static final Token newToken(int ofKind, String image) {
    // Only kind and image are set. Positions stay 0 and next stays null.
    Token t = new Token();
    t.kind = ofKind;
    t.image = image;
    return t;
  }
}
