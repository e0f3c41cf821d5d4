package parser;

import java.io.InputStream;
import java.util.Vector;

import garveNo.MyBigInteger;

/**
 * The parser of the expression language: a recursive descent parser over the
 * tokens of the (static) MathParserTokenManager that builds a tree of
 * SimpleNodes (node ids of MathParserTreeConstants). The tree is then
 * evaluated through the kernel, which holds the values of the names and the
 * built-in functions; there is one kernel, shared by all parsers.
 *
 * <pre>
 * Start          ::= StatementList EOF
 * StatementList  ::= [Statement] ( ";" [Statement] )*      a statement that ends with a block
 *                                                          needs no ";" before the next one
 * Statement      ::= "break" | "exit" | "load" Expr | "save" Expr
 *                  | Expr [ (":=" | "+=" | "-=" | "*=" | "/=" | "^=" | "%=") Expr | "++" | "--" ]
 * Expr           ::= Arrow ( "," Arrow )*                   ExprSeqNode
 * Arrow          ::= Conditional [ "->" Arrow ]             ArrowNode (left: names)
 * Conditional    ::= SetValue [ "?" Conditional ":" Conditional ]   CondNode
 * SetValue       ::= Or [ "=" Or ]                          SetValueNode
 * Or             ::= And ( ("or" | "||") And )*             OrNode
 * And            ::= Not ( ("and" | "&&") Not )*            AndNode
 * Not            ::= ("not" | "!") Not | Relation            NotNode
 * Relation       ::= Range [ ("<" | "<=" | ">" | ">=" | "==" | "!=") Range ]   RelationNode
 * Range          ::= Additive [ ".." Additive ]             RangeNode
 * Additive       ::= Mult ( ("+" | "-") Mult | ("union" | "symdiff" | "minus") Mult )*
 *                                                          PlusNode (a-b is a+(-1)*b), UnionNode, ...
 * Mult           ::= Unary ( ("*" | "/") Unary | ("mod" | "%" | "intersect") Unary )*
 *                                                          MultNode (a/b is a*b^(-1)), ModNode, IntersectNode
 * Unary          ::= "-" Unary | "+" Unary | Power          UMinusNode
 * Power          ::= Postfix [ ("^" | "**") Unary ]         PowerNode (right associative)
 * Postfix        ::= Primary ( "!" | "[" Expr "]" )*        FactorialNode, ArrayRefNode
 * Primary        ::= integer | real | string | "true" | "false" | "null" | "infinity" | "e" | "pi"
 *                  | name [ "(" [Expr] ")" ]                NameNode, FuncCallNode
 *                  | "(" [Expr] ")"                         (a, b) is a TupleNode
 *                  | "[" [Expr] "]" | "{" [Expr] "}"        ListNode, SetNode
 *                  | "{" StatementList "}" | "begin" StatementList "end"   MultiStatementNode
 *                  | "'" Expr "'"                           UnEvalExprNode
 *                  | "if" Expr "then" Statement [ "else" Statement ]       CondNode
 *                  | "while" Expr "do" Statement | "do" Statement "while" Expr
 *                  | "for" name "in" Or [ "by" Or ] "do" Statement
 *                  | "switch" "(" Expr ")" "{" ( "case" Or ":" StatementList )*
 *                                              [ "default" ":" StatementList ] "}"
 * </pre>
 * Braces holding statements separated by ";" (or a single statement that is
 * no expression) are a block; otherwise they are a set.
 */
public class MathParser implements MathParserTreeConstants, MathParserConstants {

	/** The kernel in which all trees are evaluated. */
	public static Kernel kernel;

	/** The one character stream the static token manager reads. */
	private static JavaCharStream inputStream;

	/** The last token consumed; its next is the token to read. */
	private Token token;

	/** The tree built by the last Start(). */
	private SimpleNode root;

	/** The token that closed the most recent block. */
	private Token blockEnd;

	/**
	 * SEMICOLON_RBRACE is a ";" directly before "}", read as one token; it always makes the braces
	 * a block.
	 */
	private static final int[] BLOCK_STOPS = { RBRACE, SEMICOLON_RBRACE };
	/**
	 * The statements of a case run until the next case, the default or the closing brace.
	 */
	private static final int[] CASE_STOPS = { CASE, DEFAULT_CASE, RBRACE, SEMICOLON_RBRACE };
	/**
	 * This list is used only for the error message when no primary can start.
	 */
	private static final int[] PRIMARY_START = {
		INTEGER_LITERAL, REAL_LITERAL, STRING_LITERAL, IDENTIFIER, QUOTED_IDENTIFIER,
		TRUE, FALSE, NULL, INFINITY, E_CONST, PI_CONST, LPAREN, LBRACKET, LBRACE, BEGIN,
		QUOTE, IF, WHILE, DO, FOR, SWITCH, MINUS, NOT, BANG };

	public MathParser(InputStream stream) {
		// The first parser creates the kernel and gives it to SimpleNode and SimpleFunction; later
		// parsers share it.
		if (kernel == null) {
			kernel = new Kernel();
			SimpleNode.kernel = kernel;
			SimpleFunction.kernel = kernel;
		}
		ReInit(stream);
	}

	/** Starts reading new input. */
	public void ReInit(InputStream stream) {
		// The stream's members are static, so there is one stream for all parsers; later parsers
		// only restart it on new input.
		if (inputStream == null)
			inputStream = new JavaCharStream(stream);
		else
			JavaCharStream.ReInit(stream);
		MathParserTokenManager.ReInit(inputStream);
		// A fresh token with no next makes peek fetch the first token of the new input.
		token = new Token();
		root = null;
		// Clearing blockEnd keeps a block from an earlier input from excusing a missing ";".
		blockEnd = null;
	}

	public Kernel getKernel() {
		return kernel;
	}

	/** Forgets the tree of the last parse. */
	public void resetTree() {
		root = null;
	}

	/** The tree built by the last successful Start(). */
	public SimpleNode rootOfTree() {
		return root;
	}

	/** Parses the whole input; rootOfTree() then gives its tree. */
	public void Start() throws ParseException {
		root = null;
		try {
			SimpleNode tree = statementList(new int[] { EOF });
			consume(EOF);
			// root is set only after EOF is consumed, so a failed parse leaves it null.
			root = tree;
		} catch (TokenMgrError e) {
			// Lexical errors become ParseExceptions, so callers catch a single type.
			throw new ParseException(e.getMessage());
		}
	}

	//--------------------------------------------------------------------
	// tokens

	/** The token after the last consumed one. */
	private Token peek() {
		// One token of lookahead, fetched when first needed and kept on the chain.
		if (token.next == null)
			token.next = MathParserTokenManager.getNextToken();
		return token.next;
	}

	private int la() {
		return peek().kind;
	}

	private Token consume(int kind) throws ParseException {
		// On a mismatch no token is consumed.
		if (la() != kind)
			throw error(new int[] { kind });
		token = token.next;
		return token;
	}

	private Token next() {
		peek();
		token = token.next;
		return token;
	}

	/** A parse error at the next token, which is none of the expected kinds. */
	private ParseException error(int[] expected) {
		// peek makes sure the offending token has been fetched before the exception is built.
		peek();
		int[][] seqs = new int[expected.length][];
		for (int i = 0; i < expected.length; i++)
			seqs[i] = new int[] { expected[i] };
		// As in JavaCC, the last consumed token is passed and the error is reported at the one
		// after it.
		return new ParseException(token, seqs, tokenImage);
	}

	/** A parse error with its own message, at the next token. */
	private ParseException error(String message) {
		Token t = peek();
		return new ParseException(message + " at line " + t.beginLine + ", column " + t.beginColumn + ".");
	}

	private static boolean in(int kind, int[] kinds) {
		for (int i = 0; i < kinds.length; i++) {
			if (kinds[i] == kind)
				return true;
		}
		return false;
	}

	//--------------------------------------------------------------------
	// statements

	/**
	 * Statements separated by ";", up to (not including) one of the stop
	 * tokens: nothing gives an EmptyNode, one statement itself, more a
	 * MultiStatementNode.
	 */
	private SimpleNode statementList(int[] stops) throws ParseException {
		Vector stmts = new Vector();
		statements(stops, stmts);
		if (stmts.size() == 0)
			return new ASTEmptyNode(this, JJTEMPTYNODE);
		if (stmts.size() == 1)
			return (SimpleNode)stmts.elementAt(0);
		return block(stmts);
	}

	/**
	 * Reads statements separated by ";" into stmts, up to one of the stop
	 * tokens; a statement ending with a block needs no ";" after it.
	 * Returns true if a ";" was read.
	 */
	private boolean statements(int[] stops, Vector stmts) throws ParseException {
		boolean needSeparator = false;
		boolean sawSemicolon = false;
		while (true) {
			int k = la();
			// Empty statements are allowed: a leading ";" or ";;" is skipped.
			if (k == SEMICOLON) {
				next();
				needSeparator = false;
				sawSemicolon = true;
				continue;
			}
			// The return value tells braces() whether a ";" was seen, which makes the braces a
			// block.
			if (in(k, stops))
				return sawSemicolon;
			// A statement may follow without ";" only when the last consumed token closed a block,
			// as in "while x do { ... } y := 1".
			if (needSeparator && token != blockEnd) {
				// The error lists ";" followed by the stop tokens.
				int[] expected = new int[stops.length + 1];
				expected[0] = SEMICOLON;
				System.arraycopy(stops, 0, expected, 1, stops.length);
				throw error(expected);
			}
			stmts.addElement(statement());
			needSeparator = true;
		}
	}

	private SimpleNode block(Vector stmts) {
		ASTMultiStatementNode node = new ASTMultiStatementNode(this, JJTMULTISTATEMENTNODE);
		for (int i = 0; i < stmts.size(); i++)
			add(node, (SimpleNode)stmts.elementAt(i));
		return node;
	}

	private SimpleNode statement() throws ParseException {
		switch (la()) {
		case BREAK:
			next();
			return new ASTBreakNode(this, JJTBREAKNODE);
		case EXIT:
			next();
			return new ASTExitNode(this, JJTEXITNODE);
		case LOAD:
			next();
			return unaryNode(new ASTLoadNode(this, JJTLOADNODE), expression());
		case SAVE:
			next();
			return unaryNode(new ASTSaveNode(this, JJTSAVENODE), expression());
		default:
			break;
		}
		SimpleNode lhs = expression();
		String type = null;
		switch (la()) {
		case ASSIGN: type = ":="; break;
		case PLUSASSIGN: type = "+="; break;
		case MINUSASSIGN: type = "-="; break;
		case STARASSIGN: type = "*="; break;
		case SLASHASSIGN: type = "/="; break;
		case XORASSIGN: type = "^="; break;
		case REMASSIGN: type = "%="; break;
		case INCR:
		case DECR:
			// "x++" is read as "x += 1" and "x--" as "x -= 1".
			type = (la() == INCR) ? "+=" : "-=";
			next();
			return assignment(lhs, type, integer(1));
		default:
			return lhs;
		}
		next();
		return assignment(lhs, type, expression());
	}

	private SimpleNode assignment(SimpleNode lhs, String type, SimpleNode rhs) throws ParseException {
		// Only ":=" may assign to a function call, as in "f(2) := 5"; "f(2) += 1" is an error.
		if (!(lhs instanceof ASTNameNode) && !(lhs instanceof ASTFuncCallNode && type.equals(":=")))
			throw error("The left side of " + type + " must be a name or a function call");
		ASTAssignmentNode node = new ASTAssignmentNode(this, JJTASSIGNMENTNODE);
		node.type = type;
		return binaryNode(node, lhs, rhs);
	}

	//--------------------------------------------------------------------
	// expressions

	private SimpleNode expression() throws ParseException {
		SimpleNode first = arrow();
		// A single expression is returned as it is; an ExprSeqNode appears only for two or more.
		if (la() != COMMA)
			return first;
		ASTExprSeqNode seq = new ASTExprSeqNode(this, JJTEXPRSEQNODE);
		add(seq, first);
		while (la() == COMMA) {
			next();
			add(seq, arrow());
		}
		return seq;
	}

	private SimpleNode arrow() throws ParseException {
		SimpleNode lhs = conditional();
		if (la() != ARROW)
			return lhs;
		next();
		SimpleNode params;
		// A null left side comes from "()", giving a function without parameters.
		if (lhs instanceof ASTNameNode || lhs instanceof ASTNullNode)
			params = lhs;
		else if (lhs instanceof ASTTupleNode) {
			params = new ASTExprSeqNode(this, JJTEXPRSEQNODE);
			for (int i = 0; i < lhs.jjtGetNumChildren(); i++) {
				if (!(lhs.jjtGetChild(i) instanceof ASTNameNode))
					throw error("The parameters of -> must be names");
				add(params, (SimpleNode)lhs.jjtGetChild(i));
			}
		} else
			throw error("The parameters of -> must be names");
		// The arrow is right associative: "x -> y -> x+y" is x -> (y -> x+y).
		return binaryNode(new ASTArrowNode(this, JJTARROWNODE), params, arrow());
	}

	private SimpleNode conditional() throws ParseException {
		SimpleNode cond = setValue();
		if (la() != HOOK)
			return cond;
		next();
		// Both branches are full conditionals, so "a ? b : c ? d : e" nests to the right; the
		// node's children are the condition, the yes branch and the no branch.
		SimpleNode yes = conditional();
		consume(COLON);
		SimpleNode node = binaryNode(new ASTCondNode(this, JJTCONDNODE), cond, yes);
		add(node, conditional());
		return node;
	}

	private SimpleNode setValue() throws ParseException {
		SimpleNode lhs = or();
		if (la() != SETVALUE)
			return lhs;
		next();
		// Both sides are Or expressions, so a second "=" is not part of this node.
		return binaryNode(new ASTSetValueNode(this, JJTSETVALUENODE), lhs, or());
	}

	private SimpleNode or() throws ParseException {
		SimpleNode first = and();
		if (la() != OR)
			return first;
		// "a or b or c" is a single OrNode with three children; and() builds its nodes the same
		// way.
		SimpleNode node = unaryNode(new ASTOrNode(this, JJTORNODE), first);
		while (la() == OR) {
			next();
			add(node, and());
		}
		return node;
	}

	private SimpleNode and() throws ParseException {
		SimpleNode first = not();
		if (la() != AND)
			return first;
		SimpleNode node = unaryNode(new ASTAndNode(this, JJTANDNODE), first);
		while (la() == AND) {
			next();
			add(node, not());
		}
		return node;
	}

	private SimpleNode not() throws ParseException {
		if (la() != NOT && la() != BANG)
			return relation();
		next();
		// Each "not" adds its own node, so "not not a" nests twice.
		return unaryNode(new ASTNotNode(this, JJTNOTNODE), not());
	}

	private SimpleNode relation() throws ParseException {
		SimpleNode lhs = range();
		String type;
		switch (la()) {
		case LT: type = "<"; break;
		case LE: type = "<="; break;
		case GT: type = ">"; break;
		case GE: type = ">="; break;
		case EQ: type = "=="; break;
		case NE: type = "!="; break;
		default: return lhs;
		}
		next();
		ASTRelationNode node = new ASTRelationNode(this, JJTRELATIONNODE);
		node.type = type;
		// The right side is a Range, so relations do not chain.
		return binaryNode(node, lhs, range());
	}

	private SimpleNode range() throws ParseException {
		SimpleNode lhs = additive();
		if (la() != RANGE)
			return lhs;
		next();
		return binaryNode(new ASTRangeNode(this, JJTRANGENODE), lhs, additive());
	}

	private SimpleNode additive() throws ParseException {
		SimpleNode left = multiplicative();
		ASTPlusNode sum = null;
		while (true) {
			int k = la();
			if (k == PLUS || k == MINUS) {
				next();
				SimpleNode term = multiplicative();
				// Subtraction adds -1 times the term: "a - b + c" is Plus(a, Mult(-1, b), c).
				if (k == MINUS)
					term = binaryNode(new ASTMultNode(this, JJTMULTNODE), integer(-1), term);
				// Successive "+" and "-" extend the same PlusNode.
				if (sum == null)
					sum = (ASTPlusNode)unaryNode(new ASTPlusNode(this, JJTPLUSNODE), left);
				add(sum, term);
				left = sum;
			} else if (k == UNION || k == SYMDIFF || k == SETMINUS) {
				next();
				SimpleNode op = (k == UNION) ? (SimpleNode)new ASTUnionNode(this, JJTUNIONNODE)
					: (k == SYMDIFF) ? (SimpleNode)new ASTSymDiffNode(this, JJTSYMDIFFNODE)
					: (SimpleNode)new ASTDifferenceNode(this, JJTDIFFERENCENODE);
				left = binaryNode(op, left, multiplicative());
				// A set operation ends the current sum: "a + b union c + d" is Plus(Union(Plus(a,
				// b), c), d).
				sum = null;
			} else
				return left;
		}
	}

	private SimpleNode multiplicative() throws ParseException {
		SimpleNode left = unary();
		ASTMultNode product = null;
		while (true) {
			int k = la();
			if (k == STAR || k == SLASH) {
				next();
				SimpleNode factor = unary();
				if (k == SLASH)
					factor = binaryNode(new ASTPowerNode(this, JJTPOWERNODE), factor, integer(-1));
				if (product == null)
					product = (ASTMultNode)unaryNode(new ASTMultNode(this, JJTMULTNODE), left);
				add(product, factor);
				left = product;
			} else if (k == MOD || k == REM || k == INTERSECT) {
				next();
				// "mod" and "%" both give a ModNode.
				SimpleNode op = (k == INTERSECT) ? (SimpleNode)new ASTIntersectNode(this, JJTINTERSECTNODE)
					: (SimpleNode)new ASTModNode(this, JJTMODNODE);
				left = binaryNode(op, left, unary());
				// As in additive(), the operation ends the current product.
				product = null;
			} else
				return left;
		}
	}

	private SimpleNode unary() throws ParseException {
		switch (la()) {
		case MINUS:
			next();
			return unaryNode(new ASTUMinusNode(this, JJTUMINUSNODE), unary());
		case PLUS:
			next();
			// A unary plus adds no node.
			return unary();
		default:
			return power();
		}
	}

	private SimpleNode power() throws ParseException {
		SimpleNode base = postfix();
		if (la() != POWER)
			return base;
		next();
		// The exponent is parsed as Unary, so "2^3^2" is 2^(3^2) and "2^-1" is accepted; "-2^2" is
		// -(2^2), because unary() takes the minus first.
		return binaryNode(new ASTPowerNode(this, JJTPOWERNODE), base, unary());
	}

	private SimpleNode postfix() throws ParseException {
		SimpleNode node = primary();
		while (true) {
			// Postfix operators repeat: "n!!" nests two factorials, and "a[1][2]" two array
			// references.
			if (la() == BANG) {
				next();
				node = unaryNode(new ASTFactorialNode(this, JJTFACTORIALNODE), node);
			} else if (la() == LBRACKET) {
				next();
				node = binaryNode(new ASTArrayRefNode(this, JJTARRAYREFNODE), node, expression());
				consume(RBRACKET);
			} else
				return node;
		}
	}

	private SimpleNode primary() throws ParseException {
		Token t = peek();
		switch (t.kind) {
		case INTEGER_LITERAL: {
			next();
			ASTIntegerNode n = new ASTIntegerNode(this, JJTINTEGERNODE);
			// The literal's text becomes a MyBigInteger, not a machine integer.
			n.val = new MyBigInteger(t.image);
			return n;
		}
		case REAL_LITERAL:
			next();
			return real(Double.valueOf(t.image));
		case E_CONST:
			next();
			// e and pi become new real nodes holding the kernel's values.
			return real(kernel.e_const.val);
		case PI_CONST:
			next();
			return real(kernel.pi_const.val);
		case STRING_LITERAL: {
			next();
			ASTStringNode n = new ASTStringNode(this, JJTSTRINGNODE);
			n.val = t.image;
			return n;
		}
		case TRUE:
		case FALSE: {
			next();
			ASTBoolConstNode n = new ASTBoolConstNode(this, JJTBOOLCONSTNODE);
			n.val = (t.kind == TRUE);
			return n;
		}
		case NULL:
			next();
			return new ASTNullNode(this, JJTNULLNODE);
		case INFINITY:
			next();
			return new ASTInfinityNode(this, JJTINFINITYNODE);
		case IDENTIFIER:
		case QUOTED_IDENTIFIER:
		// I_CONST is read as an ordinary name.
		case I_CONST:
			return nameOrCall();
		case LPAREN:
			return parenthesized();
		case LBRACKET: {
			next();
			ASTListNode list = new ASTListNode(this, JJTLISTNODE);
			if (la() != RBRACKET)
				add(list, expression());
			consume(RBRACKET);
			return list;
		}
		case LBRACE:
			return braces();
		case BEGIN: {
			next();
			SimpleNode body = statementList(new int[] { END });
			// Recording END lets a statement follow "end" without a ";".
			blockEnd = consume(END);
			return asBlock(body);
		}
		case QUOTE: {
			next();
			SimpleNode n = unaryNode(new ASTUnEvalExprNode(this, JJTUNEVALEXPRNODE), expression());
			consume(QUOTE);
			return n;
		}
		case IF: {
			next();
			SimpleNode cond = expression();
			consume(THEN);
			// The branches are statements, so an assignment may appear there; an "else" goes with
			// the nearest "if".
			SimpleNode node = binaryNode(new ASTCondNode(this, JJTCONDNODE), cond, statement());
			if (la() == ELSE) {
				next();
				add(node, statement());
			}
			return node;
		}
		case WHILE: {
			next();
			SimpleNode cond = expression();
			consume(DO);
			return binaryNode(new ASTWhileNode(this, JJTWHILENODE), cond, statement());
		}
		case DO: {
			next();
			SimpleNode body = statement();
			consume(WHILE);
			// The children are the body, then the condition.
			return binaryNode(new ASTDoNode(this, JJTDONODE), body, expression());
		}
		case FOR:
			return forLoop();
		case SWITCH:
			return switchStatement();
		default:
			throw error(PRIMARY_START);
		}
	}

	private SimpleNode nameOrCall() throws ParseException {
		Token t = next();
		ASTNameNode name = new ASTNameNode(this, JJTNAMENODE);
		name.val = t.image;
		if (la() != LPAREN)
			return name;
		next();
		ASTFuncCallNode call = new ASTFuncCallNode(this, JJTFUNCCALLNODE);
		add(call, name);
		if (la() != RPAREN)
			add(call, expression());
		consume(RPAREN);
		return call;
	}

	/** "(a)" is a, "(a, b)" a tuple, "()" null (for "() -> expr"). */
	private SimpleNode parenthesized() throws ParseException {
		consume(LPAREN);
		// "()" gives null, the parameter list of "() -> expr".
		if (la() == RPAREN) {
			next();
			return new ASTNullNode(this, JJTNULLNODE);
		}
		SimpleNode e = expression();
		consume(RPAREN);
		// Parentheses alone add no node; only commas make a tuple, whose elements are taken from
		// the sequence.
		if (!(e instanceof ASTExprSeqNode))
			return e;
		ASTTupleNode tuple = new ASTTupleNode(this, JJTTUPLENODE);
		for (int i = 0; i < e.jjtGetNumChildren(); i++)
			add(tuple, (SimpleNode)e.jjtGetChild(i));
		return tuple;
	}

	/** "{ ... }": a set, or a block of statements. */
	private SimpleNode braces() throws ParseException {
		consume(LBRACE);
		Vector items = new Vector();
		// The items are read as statements, so an assignment inside braces makes a block.
		boolean isBlock = statements(BLOCK_STOPS, items);
		// statements() stops at a closing token, which is consumed here.
		Token close = next();
		// Braces are a block if a ";" was read, they close with ";}", they hold several items, or
		// their one item is a statement only. "{1, 2}" is one ExprSeqNode item and so a set, and
		// "{}" is the empty set.
		isBlock = isBlock || close.kind == SEMICOLON_RBRACE || items.size() > 1
			|| (items.size() == 1 && isStatementOnly((SimpleNode)items.elementAt(0)));
		if (!isBlock) {
			ASTSetNode set = new ASTSetNode(this, JJTSETNODE);
			if (items.size() == 1)
				add(set, (SimpleNode)items.elementAt(0));
			return set;
		}
		// blockEnd is set only for blocks, so a set literal needs a ";" after it.
		blockEnd = close;
		return items.size() == 0 ? new ASTEmptyNode(this, JJTEMPTYNODE) : block(items);
	}

	/** True for the nodes that can only be statements, not set elements. */
	private static boolean isStatementOnly(SimpleNode n) {
		return n instanceof ASTAssignmentNode || n instanceof ASTBreakNode || n instanceof ASTMultiStatementNode
			|| n instanceof ASTWhileNode || n instanceof ASTDoNode || n instanceof ASTForNode
			|| n instanceof ASTSwitchNode || n instanceof ASTLoadNode || n instanceof ASTSaveNode;
	}

	private SimpleNode asBlock(SimpleNode body) {
		if (body instanceof ASTMultiStatementNode)
			return body;
		ASTMultiStatementNode node = new ASTMultiStatementNode(this, JJTMULTISTATEMENTNODE);
		add(node, body);
		return node;
	}

	private SimpleNode forLoop() throws ParseException {
		consume(FOR);
		Token t = peek();
		// The loop variable must be a plain or quoted identifier.
		if (t.kind != IDENTIFIER && t.kind != QUOTED_IDENTIFIER)
			throw error(new int[] { IDENTIFIER });
		next();
		ASTNameNode var = new ASTNameNode(this, JJTNAMENODE);
		var.val = t.image;
		consume(IN);
		// The children are the variable, the range, an optional step and the body, so a step moves
		// the body to index 3.
		SimpleNode node = binaryNode(new ASTForNode(this, JJTFORNODE), var, or());
		if (la() == BY) {
			next();
			add(node, or());
		}
		consume(DO);
		add(node, statement());
		return node;
	}

	private SimpleNode switchStatement() throws ParseException {
		consume(SWITCH);
		consume(LPAREN);
		SimpleNode node = unaryNode(new ASTSwitchNode(this, JJTSWITCHNODE), expression());
		consume(RPAREN);
		consume(LBRACE);
		while (la() == CASE || la() == DEFAULT_CASE) {
			ASTSwitchCaseNode caseNode;
			// next() consumes the CASE or DEFAULT_CASE token.
			if (next().kind == CASE) {
				caseNode = new ASTSwitchCaseNode(this, JJTSWITCHCASENODE);
				// A case value is an Or, so its ":" cannot be taken as part of a "?:".
				add(caseNode, or());
			} else
				caseNode = new ASTSwitchCaseNode(this, JJTDEFAULTCASENODE);
			consume(COLON);
			// Each case keeps its own statements, which end at the next case, so nothing falls
			// through.
			add(caseNode, statementList(CASE_STOPS));
			add(node, caseNode);
		}
		if (la() != RBRACE && la() != SEMICOLON_RBRACE)
			throw error(new int[] { CASE, DEFAULT_CASE, RBRACE });
		// Recording the closing brace lets a statement follow the switch without a ";".
		blockEnd = next();
		return node;
	}

	//--------------------------------------------------------------------
	// nodes

	private void add(SimpleNode parent, SimpleNode child) {
		// The parent link is set before the child is added.
		child.jjtSetParent(parent);
		parent.jjtAddChild(child);
	}

	private SimpleNode unaryNode(SimpleNode node, SimpleNode child) {
		add(node, child);
		return node;
	}

	private SimpleNode binaryNode(SimpleNode node, SimpleNode left, SimpleNode right) {
		add(node, left);
		add(node, right);
		return node;
	}

	private ASTIntegerNode integer(int i) {
		ASTIntegerNode n = new ASTIntegerNode(this, JJTINTEGERNODE);
		n.val = MyBigInteger.valueOf(i);
		return n;
	}

	private ASTRealNode real(Double d) {
		ASTRealNode n = new ASTRealNode(this, JJTREALNODE);
		n.val = d;
		return n;
	}
}
