/*
 * Token kind numbers used in two ways: the parser compares them with each token's kind, and
 * ParseException indexes tokenImage by kind to print the token it met and the ones it expected.
 * Each constant must therefore equal its position in tokenImage, as SEMICOLON = 79 with
 * tokenImage[79] holding ";". Adding or moving a kind means shifting both together.
 */
package parser;

/**
 * Token kinds of the expression language, numbered as the
 * MathParserTokenManager numbers them, and their printable images.
 */
public interface MathParserConstants {

  /**
   * Kind 0 ends the input: ParseException stops printing tokens when it meets it and shows
   * tokenImage[0] in place of an image.
   */
  int EOF = 0;
  // kinds 1 to 5 are skipped white space
  int BEGIN = 6;
  int BY = 7;
  int BREAK = 8;
  int CASE = 9;
  int CONTINUE = 10;
  int DEFAULT_CASE = 11;
  int DO = 12;
  int END = 13;
  int EXIT = 14;
  int ELSE = 15;
  int FALSE = 16;
  int FOR = 17;
  int IF = 18;
  int IN = 19;
  int LOAD = 20;
  int NEW = 21;
  int NULL = 22;
  int RETURN = 23;
  int SAVE = 24;
  int SWITCH = 25;
  int THEN = 26;
  int TRUE = 27;
  int WHILE = 28;
  int ASSIGN = 29;
  int IDENTICAL = 30;
  int EQ = 31;
  int LE = 32;
  int GE = 33;
  int NE = 34;
  int OR = 35;
  int AND = 36;
  int NOT = 37;
  int INCR = 38;
  int DECR = 39;
  int POWER = 40;
  int XOR = 41;
  int MOD = 42;
  int LSHIFT = 43;
  int RSHIFT = 44;
  int PLUSASSIGN = 45;
  int MINUSASSIGN = 46;
  int STARASSIGN = 47;
  int SLASHASSIGN = 48;
  int ANDASSIGN = 49;
  int ORASSIGN = 50;
  int XORASSIGN = 51;
  int REMASSIGN = 52;
  /**
   * "=" builds a SetValueNode. This is separate from ":=" (ASSIGN), which only a statement
   * accepts, and from "==" (EQ), which is a relation.
   */
  int SETVALUE = 53;
  int RANGE = 54;
  int GT = 55;
  int LT = 56;
  int BANG = 57;
  int TILDE = 58;
  int HOOK = 59;
  int COLON = 60;
  int PLUS = 61;
  int MINUS = 62;
  int STAR = 63;
  int SLASH = 64;
  int BIT_AND = 65;
  int BIT_OR = 66;
  /**
   * Both "%" and "mod" build a ModNode in the parser.
   */
  int REM = 67;
  int INTERSECT = 68;
  int SETMINUS = 69;
  int SYMDIFF = 70;
  int UNION = 71;
  /**
   * ";}" is read as a single token, and a brace group closed by it is always a block. So "{x;}" is
   * a one-statement block, while "{x}" is a set holding x.
   */
  int SEMICOLON_RBRACE = 72;
  int LPAREN = 73;
  int RPAREN = 74;
  int LBRACE = 75;
  int RBRACE = 76;
  int LBRACKET = 77;
  int RBRACKET = 78;
  int SEMICOLON = 79;
  int COMMA = 80;
  int DOT = 81;
  int REAL_LITERAL = 82;
  int INTEGER_LITERAL = 83;
  int EXPONENT = 84;
  int DIGIT = 85;
  int E_CONST = 86;
  int PI_CONST = 87;
  /**
   * Parsed like an identifier, as a name or a function call.
   */
  int I_CONST = 88;
  int INFINITY = 89;
  int IDENTIFIER = 90;
  int LETTER = 91;
  int QUOTED_IDENTIFIER = 92;
  int STRING_LITERAL = 93;
  /**
   * The left side of "->" must be a name, "()", or a tuple of names; anything else is a parse
   * error.
   */
  int ARROW = 94;
  int QUOTE = 95;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values, indexed by kind. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\t\"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\f\"",
    "\"begin\"",
    "\"by\"",
    "\"break\"",
    "\"case\"",
    "\"continue\"",
    "\"default\"",
    "\"do\"",
    "\"end\"",
    "\"exit\"",
    "\"else\"",
    "\"false\"",
    "\"for\"",
    "\"if\"",
    "\"in\"",
    "\"load\"",
    "\"new\"",
    "\"null\"",
    "\"return\"",
    "\"save\"",
    "\"switch\"",
    "\"then\"",
    "\"true\"",
    "\"while\"",
    "\":=\"",
    "\"===\"",
    "\"==\"",
    "\"<=\"",
    "\">=\"",
    "\"!=\"",
    "\"or\"",
    "\"and\"",
    "\"not\"",
    "\"++\"",
    "\"--\"",
    "\"^\"",
    "\"xor\"",
    "\"mod\"",
    "\"<<\"",
    "\">>\"",
    "\"+=\"",
    "\"-=\"",
    "\"*=\"",
    "\"/=\"",
    "\"&=\"",
    "\"|=\"",
    "\"^=\"",
    "\"%=\"",
    "\"=\"",
    "\"..\"",
    "\">\"",
    "\"<\"",
    "\"!\"",
    "\"~\"",
    "\"?\"",
    "\":\"",
    "\"+\"",
    "\"-\"",
    "\"*\"",
    "\"/\"",
    "\"&\"",
    "\"|\"",
    "\"%\"",
    "\"intersect\"",
    "\"minus\"",
    "\"symdiff\"",
    "\"union\"",
    "\";}\"",
    "\"(\"",
    "\")\"",
    "\"{\"",
    "\"}\"",
    "\"[\"",
    "\"]\"",
    "\";\"",
    "\",\"",
    "\".\"",
    "<REAL_LITERAL>",
    "<INTEGER_LITERAL>",
    "<EXPONENT>",
    "<DIGIT>",
    "\"e\"",
    "\"pi\"",
    "\"i_const\"",
    "\"infinity\"",
    "<IDENTIFIER>",
    "<LETTER>",
    "<QUOTED_IDENTIFIER>",
    "<STRING_LITERAL>",
    "\"->\"",
    "\"'\"",
  };
}
