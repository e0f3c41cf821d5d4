package parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The character stream read by the (static) MathParserTokenManager.
 * Like the JavaCC stream of the same name its members are static: there is one
 * input at a time. The whole input is read when the stream is (re)initialised;
 * Java-style unicode escapes (backslash u XXXX) are replaced by the characters
 * they name, and the line and column of every character are kept for the tokens.
 */
public class JavaCharStream {

  /** The input characters, escapes already processed. */
  static char[] buffer = new char[0];
  /** Line and column of every input character (one extra slot for the end). */
  static int[] bufline = new int[1];
  static int[] bufcolumn = new int[1];

  /** Position of the last character read, -1 before the first. */
  static int bufpos = -1;
  /** Position of the first character of the current token. */
  static int tokenBegin = 0;

  /** Tab stops are this many columns apart. */
  static int tabSize = 8;

  public JavaCharStream(InputStream stream) {
    ReInit(stream);
  }

  /** Restarts the stream on new input. */
  public static void ReInit(InputStream stream) {
    ReInit(new InputStreamReader(stream));
  }

  /** Restarts the stream on new input. */
  public static void ReInit(Reader stream) {
    StringBuffer raw = new StringBuffer();
    char[] chunk = new char[4096];
    try {
      int n;
      // A read of -1 marks the end; a failure keeps what was read up to it.
      while ((n = stream.read(chunk)) > 0)
        raw.append(chunk, 0, n);
    } catch (IOException e) {
      // what was read before the failure is the input
    }
    setInput(unescape(raw.toString()));
  }

  /** Replaces each unicode escape that is not itself escaped by its character. */
  static String unescape(String s) {
    StringBuffer out = new StringBuffer(s.length());
    int backslashes = 0;
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // A backslash preceded by an odd number of backslashes is itself escaped, so two backslashes
      // before a u stay as written.
      if (c == '\\' && (backslashes % 2) == 0 && i + 1 < s.length() && s.charAt(i + 1) == 'u') {
        int j = i + 1;
        // Several u's may follow the backslash, as in Java source.
        while (j < s.length() && s.charAt(j) == 'u')
          j++;
        if (j + 4 <= s.length()) {
          try {
            out.append((char)Integer.parseInt(s.substring(j, j + 4), 16));
            // i moves to the last hex digit, and the loop's i++ then steps past it.
            i = j + 3;
            // A character that comes from an escape never counts as a backslash for what follows.
            backslashes = 0;
            continue;
          } catch (NumberFormatException e) {
            // not an escape: keep the characters as they are
          }
        }
      }
      backslashes = (c == '\\') ? backslashes + 1 : 0;
      out.append(c);
    }
    return out.toString();
  }

  /** Sets the input and works out the line and column of each character. */
  static void setInput(String s) {
    buffer = s.toCharArray();
    // One extra slot gives the end of the input a line and column, for the positions at the end.
    bufline = new int[buffer.length + 1];
    bufcolumn = new int[buffer.length + 1];
    int line = 1, column = 0;
    boolean prevCharIsCR = false, prevCharIsLF = false;
    for (int i = 0; i <= buffer.length; i++) {
      // The line advances on the character after a break, so the break stays on its own line; CR
      // LF counts as one break.
      if (prevCharIsLF) {
        prevCharIsLF = false;
        line++;
        column = 0;
      } else if (prevCharIsCR) {
        prevCharIsCR = false;
        if (i < buffer.length && buffer[i] == '\n')
          prevCharIsLF = true;
        else {
          line++;
          column = 0;
        }
      }
      column++;
      if (i < buffer.length) {
        char c = buffer[i];
        if (c == '\r')
          prevCharIsCR = true;
        else if (c == '\n')
          prevCharIsLF = true;
        else if (c == '\t') {
          column--;
          // A tab goes to the next stop: after column 3 it lands on column 8, and at the start of
          // a line it also lands on 8.
          column += (tabSize - (column % tabSize));
        }
      }
      bufline[i] = line;
      bufcolumn[i] = column;
    }
    bufpos = -1;
    tokenBegin = 0;
  }

  /** Reads the next character; throws IOException at the end of the input. */
  public static char readChar() throws IOException {
    // The end is signalled only by this exception; no sentinel character is returned.
    if (bufpos + 1 >= buffer.length)
      throw new IOException("end of input");
    return buffer[++bufpos];
  }

  /** Reads the first character of a new token. */
  public static char BeginToken() throws IOException {
    // tokenBegin is set before the read, so when the read fails at the end the token begins at the
    // end slot.
    tokenBegin = bufpos + 1;
    char c = readChar();
    tokenBegin = bufpos;
    return c;
  }

  /** Steps back amount characters, to be read again. */
  public static void backup(int amount) {
    bufpos -= amount;
    // The position never falls below -1, the place before the first character.
    if (bufpos < -1)
      bufpos = -1;
  }

  /** The characters of the current token. */
  public static String GetImage() {
    if (bufpos < tokenBegin)
      return "";
    return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
  }

  public static int getBeginLine() {
    // Math.min keeps a begin at the end of input in the extra slot.
    return bufline[Math.min(tokenBegin, buffer.length)];
  }

  public static int getBeginColumn() {
    return bufcolumn[Math.min(tokenBegin, buffer.length)];
  }

  public static int getEndLine() {
    // Math.max covers bufpos -1, before anything has been read.
    return bufline[Math.max(0, Math.min(bufpos, buffer.length))];
  }

  public static int getEndColumn() {
    return bufcolumn[Math.max(0, Math.min(bufpos, buffer.length))];
  }
}
