/*
 * Holds named char constants, each naming one symbol by a TeX or AMS control word, so display code
 * can write UnicodeEncoder.alpha instead of a raw Unicode escape. There are no methods and no
 * mutable state; every field is a static final char set from a constant expression, so javac
 * copies each value into the classes that use it, and changing a value means recompiling those
 * callers. Many names are aliases that share one code point (le and leq, perp and bot, the long
 * and short arrows). Mapping a char back to a name is therefore not one-to-one. Every value fits
 * in a single UTF-16 code unit, so none needs a surrogate pair.
 */
package display;

/**
 * No constructor is declared, so Java supplies a public no-argument one, though an instance adds
 * nothing beyond the static fields. Adding two of these fields gives int arithmetic, not text:
 * alpha + beta is 945 + 946 = 1891, while "" + alpha + beta gives the two-letter string.
 */
public class UnicodeEncoder
{
	/**
	 * This run holds printable ASCII punctuation below 0x80, so these values are the same in
	 * ASCII, ISO-8859-1 and UTF-8, where each encodes to one byte.
	 */
	public final static char exclamation_point = '!';
	public final static char quotation_mark = '"';
	public final static char number = '#';
	public final static char textdollar = '$';
	public final static char percent = '%';
	public final static char amp = '&';
	/**
	 * lgroup and rgroup, further down, hold these same two ASCII parentheses, so a char comparison
	 * cannot tell the pairs apart.
	 */
	public final static char left_parends = '('	;
    public final static char right_parends = ')'	;
	public final static char asterisk = '*';
	public final static char plus_sign = '+'	;
	public final static char comma_sign = ','	;
    public final static char minus_sign = '-'	;
	public final static char period_sign = '.'	;
    public final static char forward_slash = '/';
	public final static char colon = ':';
	public final static char semi_colon = ';';

	/**
	 * lt and gt are the plain ASCII comparison signs; the angle brackets used as delimiters are
	 * the separate langle and rangle constants.
	 */
	public final static char lt = '<'	;
	public final static char equal_sign = '=';
	public final static char gt = '>'	;
	public final static char question_mark = '?'	;
    public final static char at_sign = '@'	;

	public final static char left_square_bracket = '['	;
    public final static char right_square_bracket = ']'	;
	public final static char circumflex = '^';
	public final static char lowbar = '_';

    public final static char textasciigrave = '`'	;
    /**
     * lbracket is initialised from this field, so any change here also changes lbracket when both
     * are recompiled.
     */
    public final static char lbrace = '{'	;
    public final static char vert = '|'	;

	public final static char rbrace = '}'	;
    public final static char textasciitilde = '~'	;

	 //Latin 1 characters
	public final static char non_breaking_space =  '\u00A0'	;
    /**
     * This Latin-1 run, textexclamdown through textasciimacron, is contiguous from U+00A1 to
     * U+00AF (decimal 161 to 175), so each one is a single byte in ISO-8859-1.
     */
    public final static char textexclamdown = '\u00A1'	;
    public final static char textcent = '\u00A2'	;
    public final static char textsterling = '\u00A3';
    public final static char textcurrency = '\u00A4'	;
    public final static char textyen = '\u00A5';

    /**
     * Holds a different code point from vert (U+007C), so a check against one of them will not
     * match the other.
     */
    public final static char textbrokenbar = '\u00A6'; //vert above subset of baseline
    public final static char textsection = '\u00A7'	;
    public final static char textasciidieresis = '\u00A8';
	public final static char textcopyright = '\u00A9'	;

	public final static char textordfeminine = '\u00AA'	;
	public final static char guillemotleft = '\u00AB'	;
	/**
	 * lnot and neg hold the same U+00AC, so either name yields the same char.
	 */
	public final static char lnot = '\u00AC' ;
	public final static char soft_hyphen = '\u00AD';
	public final static char textregistered = '\u00AE'	;
	public final static char textasciimacron = '\u00AF';

	public final static char textdegree = '\u00B0'; // equivalent to LaTeX's \circ  or \ocirc or math-mode superscript ring.
//	Lower case Greek characters
	public final static char alpha= '\u03B1';
	/**
	 * The lower-case letters from alpha (U+03B1, decimal 945) run upward in alphabet order, so
	 * alpha + n reaches later letters: pi is alpha + 15 = U+03C0. The slot at alpha + 17 (U+03C2)
	 * is final sigma, held by varsigma, which moves sigma to alpha + 18 = U+03C3.
	 */
	public final static char beta= '\u03B2';
	public final static char gamma= '\u03B3';
	public final static char delta= '\u03B4';
	public final static char epsilon= '\u03B5';
	public final static char zeta=  '\u03B6';
	public final static char eta= '\u03B7';
	public final static char theta= '\u03B8';
	public final static char iota= '\u03B9';
	public final static char kappa= '\u03BA';
	public final static char lambda= '\u03BB';
	public final static char mu=       '\u03BC';
	public final static char nu=       '\u03BD';
	public final static char xi=       '\u03BE';
	public final static char omicron = '\u03BF';
	public final static char pi= '\u03C0';
	public final static char rho= '\u03C1';
	public final static char sigma = '\u03C3';
	public final static char tau =  '\u03C4';
	public final static char upsilon = '\u03C5';
	/**
	 * phi sits outside the alpha-to-omega run, at U+03D5. Counting alpha + 21 (U+03C6) lands on
	 * the value held by varphi.
	 */
	public final static char phi = '\u03D5';
	public final static char chi = '\u03C7';
	public final static char psi= '\u03C8';
	/**
	 * omega - alpha is 0x18 = 24, so a range check from alpha to omega spans 25 code points,
	 * including final sigma.
	 */
	public final static char omega = '\u03C9';

	/**
	 * This value lies outside U+03B1 to U+03C9, so a range test built from alpha and omega rejects
	 * it even though epsilon passes.
	 */
	public final static char varepsilon = '\u025B';
	public final static char vartheta = '\u03D1';
	public final static char varpi = '\u03D6';
	public final static char varrho = '\u03F1';
	/**
	 * varsigma fills the alpha + 17 gap noted above. varphi holds the U+03C6 slot, while phi holds
	 * U+03D5.
	 */
	public final static char varsigma = '\u03C2';
	public final static char varphi =  '\u03C6'	;
// Upper case Greek characters
	public final static char Alpha = '\u0391';
	/**
	 * Each capital here is its lower-case partner minus 0x20: alpha U+03B1 - 0x20 = U+0391, which
	 * is Alpha. Because phi is U+03D5, it is varphi (U+03C6) that maps to Phi (U+03A6) under this
	 * offset.
	 */
	public final static char Beta = '\u0392';
	public final static char Gamma = '\u0393';
	public final static char Delta = '\u0394';
	public final static char Epsilon = '\u0395';
	public final static char Zeta = '\u0396';
	public final static char Eta = '\u0397';
	public final static char Theta = '\u0398';
	public final static char Iota  = '\u0399';
	public final static char Kappa = '\u039A';
	public final static char Lambda = '\u039B';
	public final static char Mu = '\u039C';
	public final static char Nu = '\u039D';
	public final static char Xi = '\u039E';
	public final static char Omicron = '\u039F';
	public final static char Pi = '\u03A0';
	public final static char Rho = '\u03A1';
	/**
	 * U+03A2 is left unassigned between Rho and Sigma, so Rho + 1 is not Sigma. Sigma is Rho + 2 =
	 * U+03A3.
	 */
	public final static char Sigma = '\u03A3';
	public final static char Tau = '\u03A4';
	public final static char Upsilon = '\u03A5';
	public final static char Phi = '\u03A6';
	public final static char Chi = '\u03A7';
	public final static char Psi = '\u03A8';
	public final static char Omega = '\u03A9';
// AMS Symbols
// Some math symbols in Arial Unicode MS
//	Binary Operations
	public final static char pm = '\u00B1';
	/**
	 * pm (above), times and div come from Latin-1 (U+00B1, U+00D7, U+00F7) and not from the U+22xx
	 * operator block that holds mp and the rest of this group.
	 */
	public final static char mp = '\u2213';
	public final static char times = '\u00D7';
	public final static char div = '\u00F7';
	public final static char ast = '\u2217';
	/**
	 * star and dingstar hold the same U+2605; bigstar is a different code point, U+22C6.
	 */
	public final static char star = '\u2605';
	public final static char circ = '\u2218';
	public final static char bullet = '\u2219';
	public final static char cdot = '\u22C5';

	public final static char cap = '\u2229';
	public final static char cup = '\u222A';
	public final static char uplus = '\u228E';
	public final static char sqcap = '\u2293';
	public final static char sqcup = '\u2294';
	public final static char vee = '\u2228';
	public final static char wedge = '\u2227';
	/**
	 * The backslash must be escaped as '\\' inside a Java char literal. setminus and backslash
	 * hold the same char, while smallsetminus holds U+2216.
	 */
	public final static char setminus = '\\';

	public final static char wr = '\u2240';
	public final static char diamond = '\u25CA';
	/**
	 * triangle shares U+2206 with bigtriangleup, and nabla shares U+2207 with bigtriangledown.
	 */
	public final static char bigtriangleup = '\u2206'; // \vartriangle
	public final static char bigtriangledown =  '\u2207'; // \triangledown
	public final static char triangleleft = '\u22B2'; // \vartriangleleft
	public final static char triangleright = '\u22B3'; // \vartriangleright
	/**
	 * lhd, rhd and vartriangleleft repeat the values of triangleleft and triangleright; unlhd and
	 * unrhd match trianglelefteq and trianglerighteq.
	 */
	public final static char lhd = '\u22B2'; // \vartriangleleft
	public final static char rhd = '\u22B3'; // \vartriangleright
	public final static char unlhd =  '\u22B4'; // \trianglelefteq
	public final static char unrhd = '\u22B5'; // \trianglerighteq

	/**
	 * The circled operators double as the large ones: bigoplus, bigotimes and bigodot hold these
	 * same code points, so operator size is not carried by the char.
	 */
	public final static char oplus = '\u2295';
	public final static char ominus = '\u2296';
	public final static char otimes = '\u2297';
	public final static char oslash = '\u2298';
	public final static char odot = '\u2299';
	public final static char ocirc = '\u229A';
	public final static char oast = '\u229B';
	public final static char oeq = '\u229C';
	/**
	 * circleddash holds the same U+229D.
	 */
	public final static char osmminus = '\u229D';
	public final static char bigcirc = '\u25CB';
	public final static char dagger = '\u2020';
	public final static char ddagger = '\u2021';
	/**
	 * amalg and coprod both hold U+2210.
	 */
	public final static char amalg = '\u2210';

//	Relation Symbols
	public final static char le = '\u2264'	;
	/**
	 * le and leq are equal constant expressions, so using both as case labels in one switch is a
	 * compile error for duplicate labels. The same holds for any pair of aliases in this class.
	 */
	public final static char leq = '\u2264'	;
	public final static char geq  = '\u2265'	;
	public final static char equiv = '\u2261';
	/**
	 * vDash holds the same U+22A8.
	 */
	public final static char models = '\u22A8';

	public final static char prec = '\u227A';
	public final static char succ = '\u227B';
	public final static char sim = '\u223C';
	/**
	 * perp and bot both hold U+22A5, so a reverse lookup cannot say which name was used.
	 */
	public final static char perp = '\u22A5';
	public final static char preceq = '\u227C';
	public final static char succeq = '\u227D';
	public final static char simeq = '\u2243';
	/**
	 * shortmid and arrowvert share U+2223 with mid.
	 */
	public final static char mid = '\u2223';
	public final static char ll = '\u226A';
	public final static char gg = '\u226B';
	public final static char asymp = '\u224D';
	public final static char parallel = '\u2225';
	public final static char subset = '\u2282';
	public final static char supset = '\u2283';
	public final static char approx = '\u2248';

	/**
	 * Join holds the same U+22C8 as bowtie.
	 */
	public final static char bowtie = '\u22C8';
	public final static char subseteq = '\u2286';
	public final static char supseteq = '\u2287';
	public final static char cong = '\u2245';
	public final static char Join = '\u22C8';
	public final static char sqsubset = '\u228F';
	public final static char sqsupset = '\u2290';
	public final static char neq = '\u2260';

	public final static char smile = '\u2323';
	public final static char sqsubseteq = '\u2291';
	public final static char sqsupseteq = '\u2292';
	public final static char doteq = '\u2250';

	public final static char frown = '\u2322';
	/**
	 * in, nin, varin, ni, nni and varni run consecutively from U+2208 to U+220D, so nin = in + 1
	 * and nni = ni + 1.
	 */
	public final static char in = '\u2208';
	public final static char nin = '\u2209';
	public final static char varin = '\u220A';
	public final static char ni = '\u220B';
	public final static char nni = '\u220C';
	public final static char varni = '\u220D';
	public final static char propto = '\u221D';

	public final static char vdash = '\u22A2';
	public final static char dashv = '\u22A3';
//	Arrows
	public final static char lefttarrow = '\u2190';
	/**
	 * Each long arrow in this block holds the same code point as its short form (longlefttarrow =
	 * lefttarrow = U+2190), so length is not encoded in the char.
	 */
	public final static char longlefttarrow = '\u2190';
	public final static char uparrow = '\u2191';
	public final static char rightarrow = '\u2192';
	public final static char longrightarrow = '\u2192';
	public final static char downarrow = '\u2193';
	public final static char leftrightarrow = '\u2194';
	public final static char longleftrightarrow = '\u2194';

	public final static char updownarrow = '\u2195';
	public final static char nwarrow = '\u2196';
	public final static char nearrow = '\u2197';
	public final static char searrow = '\u2198';
	public final static char swarrow = '\u2199';

	/**
	 * The double arrows repeat the single-arrow order at an offset of 0x40: lefttarrow U+2190 +
	 * 0x40 = U+21D0 (Leftarrow), and swarrow U+2199 + 0x40 = U+21D9 (Swarrow).
	 */
	public final static char Leftarrow = '\u21D0';
	public final static char LongLeftarrow = '\u21D0';
	public final static char Uparrow = '\u21D1';
	public final static char Rightarrow = '\u21D2';
	public final static char LongRightarrow  = '\u21D2';
	public final static char Downarrow = '\u21D3';
	public final static char Leftrightarrow = '\u21D4';
	public final static char LongLeftrightarrow = '\u21D4';
	public final static char Updownarrow = '\u21D5';
	public final static char Nwarrow = '\u21D6'	;
	public final static char Nearrow = '\u21D7'	;

	public final static char Searrow = '\u21D8'	;
	public final static char Swarrow = '\u21D9'	;

	/**
	 * leftmapsto through updownmapsto run from U+21A4 to U+21A8 in left, up, right, down order;
	 * longmapsto repeats mapsto.
	 */
	public final static char leftmapsto = '\u21A4';
	public final static char upmapsto = '\u21A5';
	public final static char mapsto = '\u21A6';
	public final static char longmapsto = '\u21A6';
	public final static char downmapsto = '\u21A7';
	public final static char updownmapsto = '\u21A8';
	public final static char leftharpoonup = '\u21BC';
	public final static char leftharpoondown = '\u21BD';
	public final static char rightharpoonup = '\u21C0';
	public final static char rightharpoondown = '\u21C1';

//	Other Symbols
	public final static char ldots = '\u2026';
	/**
	 * ldots above is U+2026 from the general punctuation block, while cdots, vdots, ddots and
	 * revddots are math-block code points U+22EF, U+22EE, U+22F1 and U+22F0.
	 */
	public final static char cdots = '\u22EF'; // centred dots,horizontal
	public final static char vdots = '\u22EE'; // vertical dots
	public final static char ddots = '\u22F1'; // diagdown dots
	public final static char revddots = '\u22F0'; // diagup dots
	public final static char aleph = '\u2135';
	public final static char prime = '\u2032';
	public final static char forall = '\u2200';
	public final static char infty = '\u221E';
	/**
	 * hslash holds the same U+210F.
	 */
	public final static char hbar = '\u210F';
	public final static char emptyset = '\u2205';
	public final static char exists = '\u2203';
	public final static char nabla = '\u2207';
	/**
	 * The three root signs are consecutive, so surd + 1 is surd3 and surd + 2 is surd4.
	 */
	public final static char surd = '\u221A';
	public final static char surd3 = '\u221B';
	public final static char surd4 = '\u221C';
	/**
	 * Box (U+25AB) and BigBox (U+25A1) differ; square later holds the same value as BigBox.
	 */
	public final static char Box = '\u25AB';
	public final static char BigBox = '\u25A1';
	public final static char triangle = '\u2206'; // \vartriangle
	public final static char Diamond = '\u22C4';
	public final static char imath = '\u0131';
	public final static char jmath = (char)0x0006;
	public final static char ell = '\u2113';
	public final static char neg = '\u00AC';

	public final static char top = '\u22A4';
	public final static char flat = '\u266D';
	public final static char natural = '\u266E';
	public final static char sharp = '\u266F';
	public final static char wp = '\u2118';
	public final static char bot = '\u22A5';
//	suits
	public final static char clubsuit = '\u2663';
	/**
	 * The suits are not declared in code-point order: spadesuit U+2660, clubsuit U+2663, heartsuit
	 * U+2665 and diamondsuit U+2666.
	 */
	public final static char diamondsuit = '\u2666';
	public final static char heartsuit = '\u2665';
	public final static char spadesuit = '\u2660';
// More Unicode AMS symbols
	public final static char mho = '\u2127';
	/**
	 * Im (U+2111) holds the same value as scriptJ further down.
	 */
	public final static char Re = '\u211C';
	public final static char Im = '\u2111';
	public final static char angle = '\u2220';
	public final static char markangle = '\u2221';
	public final static char altangle = '\u2222';
	public final static char partial = '\u2202';
	public final static char sum = '\u2211';
	public final static char prod = '\u220F';
	public final static char coprod = '\u2210';
	/**
	 * The integral forms are consecutive from texint U+222B: doubleint +1, tripleint +2, oint +3,
	 * doubleoint +4 and tripleoint +5, with the directed forms continuing to U+2233.
	 */
	public final static char texint = '\u222B';
	public final static char doubleint = '\u222C';
	public final static char tripleint = '\u222D';
	public final static char oint = '\u222E';
	public final static char doubleoint = '\u222F';
	public final static char tripleoint = '\u2230';
	public final static char dirhalfint = '\u2231';
	public final static char dirint = '\u2232';
	public final static char dirrevint = '\u2233';
	/**
	 * The large operators below bigcup reuse the binary-operator code points (bigsqcup = sqcup,
	 * bigoplus = oplus, biguplus = uplus).
	 */
	public final static char bigcap = '\u22C2';
	public final static char bigcup = '\u22C3';
	public final static char bigsqcup = '\u2294';
	public final static char bigvee = '\u22C1';
	public final static char bigwedge = '\u22C0';
	public final static char bigodot = '\u2299';
	public final static char bigotimes = '\u2297';
	public final static char bigoplus = '\u2295';
	public final static char biguplus = '\u228E';
// mathScript AMS symbols

	public final static char lbracket =  lbrace;
	/**
	 * lbracket and rbracket are set from lbrace and rbrace by simple name. Java rejects a forward
	 * reference in a static initialiser, so each alias must stay below the field it copies; the
	 * same applies to nmid, ngeqq, nparallel, doublebarwedge, circledast, circledcirc and
	 * varnothing.
	 */
	public final static char rbracket =  rbrace;
	public final static char lfloor =    '\u230A';
	public final static char rfloor =    '\u230B';
	public final static char lceil =     '\u2308';
	public final static char rceil =     '\u2309';
	/**
	 * langle and rangle are U+3008 and U+3009, not the ASCII lt and gt.
	 */
	public final static char langle =    '\u3008';
	public final static char rangle =    '\u3009';
	public final static char backslash = '\\';

	/**
	 * vertslash, Arrowvert, parallel and shortparallel all hold U+2225.
	 */
	public final static char vertslash = '\u2225';
	public final static char rmoustache = '\u2998';
	public final static char lmoustache = '\u2997';
	/**
	 * rgroup and lgroup are the ASCII parentheses, the same values as right_parends and
	 * left_parends.
	 */
	public final static char rgroup =     ')';

	public final static char lgroup =     '(';
	public final static char arrowvert =  '\u2223';
	public final static char Arrowvert = '\u2225';
	public final static char bracevert = '\u2160';
// Stix fonts Unicode chars  Need to do work to get these to show.
	// Greek characters
	public final static char digamma = '\u03DC';
	public final static char varkappa = '\u03F0';
// Misc symbols
	// aleph is already present
	public final static char beth = '\u2136';
	/**
	 * With aleph at U+2135, the Hebrew letters continue in order: beth = aleph + 1, gimel = aleph
	 * + 2 and daleth = aleph + 3, even though daleth is declared before gimel.
	 */
	public final static char daleth = '\u2138';
	public final static char gimel = '\u2137';
	// Delimiters
	// lbrace
	// left parenthesis
	// rbrace
	// right parenthesis
	// vert
	public final static char ulcorner = '\u231C';
	/**
	 * The four corners are consecutive from U+231C: ulcorner, urcorner, llcorner and lrcorner.
	 */
	public final static char urcorner = '\u231D';
	public final static char llcorner = '\u231E';
	public final static char lrcorner = '\u231F';

	//Arrows
	public final static char dashleftarrow = '\u21E0';
	/**
	 * The dashed arrows run from U+21E0 to U+21E3 in left, up, right, down order, the same order
	 * as the plain and double arrows.
	 */
	public final static char dashuparrow = '\u21E1';
	public final static char dashrightarrow = '\u21E2';
	public final static char dashdownarrow = '\u21E3';
	public final static char rightleftarrows = '\u21C4';
	public final static char updownarrows = '\u21C5';
	public final static char leftrightarrows = '\u21C6';
	public final static char leftleftarrows = '\u21C7';
	public final static char upuparrows = '\u21C8';
	public final static char rightrightarrows = '\u21C9';
	public final static char downdownarrows = '\u21CA';
	public final static char Lleftarrow = '\u21DA';
	public final static char Rrightarrow = '\u21DB';
	public final static char twoheadleftarrow = '\u219E';
	public final static char twoheaduparrow = '\u219F';
	public final static char twoheadrightarrow = '\u21A0';
	public final static char twoheaddownarrow = '\u21A1';
	public final static char leftarrowtail = '\u21A2';
	public final static char rightarrowtail = '\u21A3';
	public final static char looparrowleft = '\u21AB';
	public final static char looparrowright = '\u21AC';
	public final static char leftrightharpoons = '\u21CB';
	public final static char rightleftharpoons = '\u21CC';
	public final static char curvearrowleft = '\u21B6';
	public final static char curvearrowright = '\u21B7';
	public final static char nwbararrow = '\u21B8';
	public final static char leftrightstoparrow = '\u21B9';
	public final static char circlearrowleft = '\u21BA';
	public final static char circlearrowright = '\u21BB';
	public final static char Lsh = '\u21B0';
	public final static char Rsh = '\u21B1';
	public final static char downLsh = '\u21B2';
	public final static char downRsh = '\u21B3';
	public final static char rightdownarrow = '\u21B4';
	public final static char longdownLsh = '\u21B5';
	public final static char upharpoonright = '\u21BE';
	public final static char upharpoonleft = '\u21BF';
	public final static char downharpoonright = '\u21C2';
	public final static char downharpoonleft = '\u21C3';
	public final static char openclosemap = '\u22B6';
	public final static char closeopenmap = '\u22B7';
	public final static char multimap = '\u22B8';
	public final static char leftrightsquigarrow = '\u21AD';
	public final static char leftsquigarrow = '\u21DC';
	public final static char rightsquigarrow = '\u21DD';
	public final static char hookleftarrow = '\u21A9';
	public final static char hookrightarrow = '\u21AA';
	public final static char leftbendarrow = '\u219C';
	public final static char rightbendarrow = '\u219D';
	public final static char zapdownarrow = '\u21AF';
	public final static char leftarrowstop = '\u21E4';
	public final static char rightarrowstop = '\u21E5';
	public final static char leftoutlinearrow = '\u21E6';
	public final static char upoutlinearrow = '\u21E7';
	public final static char rightoutlinearrow = '\u21E8';
	public final static char downoutlinearrow = '\u21E9';
	public final static char nLeftArrow = '\u21CD';
	public final static char nLeftrightarrow = '\u21CE';
	public final static char nRightarrow = '\u21CF';
	public final static char nleftarrow = '\u219A';
	public final static char nrightarrow = '\u219B';
	public final static char nleftrightarrow = '\u21AE';

	//Relation Symbols
	public final static char leqq = '\u2266';
	/**
	 * Several relations here share a code point: lesssim and lessapprox (U+2272), lesseqgtr and
	 * lesseqqgtr (U+22DA), and precsim and precapprox (U+227E).
	 */
	public final static char leqslant = '\u2A7D';
	public final static char eqslantless = '\u22DC';
	public final static char lesssim = '\u2272';
	public final static char lessapprox = '\u2272';
	public final static char approxeq = '\u224A';
	public final static char lessdot = '\u22D6';
	public final static char lll = '\u22D8';
	public final static char lessgtr = '\u2276';
	public final static char lesseqgtr = '\u22DA';
	public final static char lesseqqgtr = '\u22DA';
	public final static char doteqdot = '\u2251';
	public final static char risingdotseq = '\u2253';
	public final static char fallingdotseq = '\u2252';
	public final static char backsim = '\u223D';
	public final static char backsimeq = '\u22CD';
	/**
	 * subseteqq and supseteqq repeat subseteq and supseteq.
	 */
	public final static char subseteqq = '\u2286';
	public final static char Subset = '\u22D0';
	public final static char preccurlyeq = '\u227C';
	public final static char curlyeqprec = '\u22DE';
	public final static char precsim = '\u227E';
	public final static char precapprox = '\u227E';
	public final static char vartriangleleft = '\u22B2';
	public final static char trianglelefteq = '\u22B4';
	public final static char vDash = '\u22A8';
	public final static char Vvdash = '\u22AA';
	public final static char smallsmile = '\u2323';
	public final static char smallfrown = '\u2322';
	public final static char bumpeq = '\u224F';
	public final static char Bumpeq = '\u224E';
	public final static char geqq = '\u2267';
	public final static char geqslant = '\u2A7E';
	public final static char eqslantgtr = '\u22DD';
	public final static char gtrsim = '\u2273';
	public final static char gtrapprox = '\u2273';
	public final static char gtrdot = '\u22D7';
	public final static char ggg = '\u22D9';
	public final static char gtrless = '\u2277';
	public final static char gtreqless = '\u22DB';
	public final static char gtreqqless = '\u22DB';
	public final static char eqcirc = '\u2256';
	public final static char circeq = '\u2257';
	public final static char triangleq = '\u225C';
	/**
	 * thicksim holds sim's U+223C and thickapprox holds approx's U+2248.
	 */
	public final static char thicksim = '\u223C';
	public final static char thickapprox = '\u2248';
	public final static char supseteqq = '\u2287';
	public final static char Supset = '\u22D1';
	public final static char succcurlyeq = '\u227D';
	public final static char curlyeqsucc = '\u22DF';
	public final static char succsim = '\u227F';
	public final static char succapprox = '\u227F';
	public final static char vartriangleright = '\u22B3';
	public final static char trianglerighteq = '\u22B5';
	public final static char Vdash = '\u22A9';
	public final static char shortmid = '\u2223';
	public final static char shortparallel = '\u2225';
	public final static char between = '\u226C';
	public final static char pitchfork = '\u22D4';
	public final static char varpropto = '\u221D';
	public final static char blacktriangleleft = '\u25C4';
	public final static char blacktriangleright = '\u25BA';
	public final static char blacktriangleup = '\u25B2';
	public final static char blacktriangledown = '\u25BC';
	public final static char therefore = '\u2234';
	public final static char because = '\u2235';
	/**
	 * backepsilon holds ni's U+220B.
	 */
	public final static char backepsilon = '\u220B';
	public final static char vertdotpair = '\u2236';
	public final static char squaredots = '\u2237';
	public final static char minusdot = '\u2238';
	public final static char minusdotpair = '\u2239';
	public final static char minussquaredots = '\u223A';
	public final static char simdotpair = '\u223B';
	public final static char nearinfty = '\u223E';
	public final static char sinewave = '\u223F';
	public final static char eqsim = '\u2242';
	public final static char varsimeq = '\u2243';
	public final static char nvarsimeq = '\u2244';
	/**
	 * varsimeqq holds cong's U+2245, and nvarsimeqq holds ncong's U+2247.
	 */
	public final static char varsimeqq = '\u2245';
	public final static char varsimneqq = '\u2246';
	public final static char nvarsimeqq = '\u2247';
	public final static char napprox = '\u2249';
	public final static char tripleapprox = '\u224B';
	public final static char nearinftyeq = '\u224C';
	public final static char dotpaireq = '\u2254';
	public final static char eqdotpair = '\u2255';
	public final static char frowneq = '\u2258';
	public final static char wedgeeq = '\u2259';
	public final static char veeeq = '\u225A';
	public final static char stareq = '\u225B';
	public final static char defeq = '\u225D';
	public final static char meq = '\u225E';
	public final static char questioneq = '\u225F';
	public final static char nequiv = '\u2262';
	public final static char eqeq = '\u2263';
	//NotPrecCurlyEq
	public final static char midasymp = '\u226D';
	public final static char nlsim = '\u2274';
	//ntrianglelefteqslant
	//ntriangleleftslant
	public final static char ngsim = '\u2275';
	public final static char nlessgtr = '\u2278';
	public final static char ngtrless = '\u2279';
	//nsucccurlyeq
	//ntrianglerighteqslant
	public final static char nsubset = '\u2284';
	public final static char nsupset = '\u2285';
	//nsupsetdubleq
	public final static char biguleftarrow = '\u228C';
	public final static char bigudot = '\u228D';
	//vvdash
	//backvdash
	public final static char vsmalldash = '\u22A6';
	public final static char vsmallpairdash = '\u22A7';
	public final static char VDash = '\u22AB';
	public final static char ltlips = '\u22B0';
	public final static char gtlips = '\u22B1';
	public final static char opencross = '\u22B9';
	public final static char barvee = '\u22BD';
	public final static char rightangle = '\u22BE';
	public final static char leftrttriangle = '\u22BF';
	public final static char tictactoe = '\u22D5';
	public final static char nsqsubset = '\u22E2';
	public final static char nsqsupset = '\u22E3';
	public final static char sqnsubset = '\u22E4';
	public final static char sqnsupset = '\u22E5';

	// Relation Symbols - negated relations

	public final static char nless = '\u226E';
	/**
	 * nleq and nleqslant share U+2270, while nleqq, lneq, lneqq and lvertneqq all hold U+2268.
	 * lnapprox matches nlsim and gnapprox matches ngsim.
	 */
	public final static char nleq = '\u2270';
	public final static char nleqslant = '\u2270';
	public final static char nleqq = '\u2268';
	public final static char lneq = '\u2268';
	public final static char lneqq = '\u2268';
	public final static char lvertneqq = '\u2268';
	public final static char lnsim = '\u22E6';
	public final static char lnapprox = '\u2274';
	public final static char nprec = '\u2280';
	public final static char npreceq = '\u22E0';
	public final static char precnsim = '\u22E8';
	public final static char precnapprox = '\u22E8';
	public final static char nsim = '\u2241';
	public final static char nshortmid = '\u2224';
	/**
	 * nmid and nparallel copy their short forms by name.
	 */
	public final static char nmid = nshortmid;
	public final static char nvdash = '\u22AC';
	public final static char ntriangleleft = '\u22EA';
	public final static char ntrianglelefteq = '\u22EC';
	public final static char ntriangleright = '\u22EB';
	public final static char ntrianglerighteq = '\u22ED';
	public final static char nsubseteq = '\u2288';
	/**
	 * subsetneq, varsubsetneq, subsetneqq and varsubsetneqq all hold U+228A; the supset group
	 * further down shares U+228B in the same way.
	 */
	public final static char subsetneq = '\u228A';
	public final static char varsubsetneq = '\u228A';
	public final static char subsetneqq = '\u228A';
	public final static char varsubsetneqq = '\u228A';
	public final static char ngtr = '\u226F';
	public final static char ngeq = '\u2271';
	public final static char ngeqslant = '\u2271';
	/**
	 * ngeqq copies ngeq, which is U+2271, the same value as ngeqslant.
	 */
	public final static char ngeqq = ngeq;
	public final static char gneq =	'\u2269';
	public final static char gneqq = '\u2269';
	public final static char gvertneqq = '\u2269' ;
	public final static char gnsim = '\u22E7';
	public final static char gnapprox = '\u2275';
	public final static char nsucc = '\u2281';
	public final static char nsucceq = '\u22E1';
	public final static char succnsim = '\u22E9';
	public final static char succnapprox = '\u22E9';
	public final static char ncong = '\u2247';
	public final static char nshortparallel = '\u2226';
	public final static char nparallel = nshortparallel;
	public final static char nvDash = '\u22AD';
	public final static char nVdash = '\u22AE';
	public final static char nVDash = '\u22AF';
	public final static char nsupseteq = '\u2289';
	public final static char nsupseteqq = '\u2289';
	public final static char supsetneq = '\u228B';
	public final static char varsupsetneq = '\u228B';
	public final static char supsetneqq = '\u228B';
	public final static char varsupsetneqq = '\u228B';

	public final static char dotplus = '\u2214';
	public final static char smallsetminus = '\u2216';
	public final static char Cap = '\u22D2';
	public final static char Cup = '\u22D3';
	public final static char barwedge = '\u22BC';
	//doublebarwedge (see barwedge)
	public final static char veebar = '\u22BB';
	/**
	 * doublebarwedge is declared after barwedge because it is initialised from it by name.
	 */
	public final static char doublebarwedge = barwedge;
	public final static char boxminus = '\u229F';
	public final static char boxtimes = '\u22A0';
	public final static char boxdot = '\u22A1';
	public final static char boxplus = '\u229E';
	public final static char divideontimes = '\u22C7';
	public final static char ltimes = '\u22C9';
	public final static char rtimes = '\u22CA';
	public final static char leftthreetimes = '\u22CB';
	public final static char rightthreetimes = '\u22CC';
	public final static char curlywedge = '\u22CE';
	public final static char curlyvee = '\u22CF';
	public final static char circleddash = '\u229D';
	/**
	 * circledast and circledcirc copy oast and ocirc, so they stay equal to those fields.
	 */
	public final static char circledast = oast;
	public final static char circledcirc = ocirc;
	/**
	 * centerdot holds cdot's U+22C5.
	 */
	public final static char centerdot = '\u22C5';
	public final static char intercal = '\u22BA';

	// Other Symbols
	public final static char hslash = '\u210F';
	public final static char vartriangle = '\u25B5';
	public final static char triangledown = '\u25BF';
	public final static char square = '\u25A1';
	public final static char lozenge = '\u22C4';
	public final static char circledS = '\u24C8';
	/**
	 * measuredangle holds markangle's U+2221, and sphericalangle below holds altangle's U+2222.
	 */
	public final static char measuredangle = '\u2221';
	public final static char nexists = '\u2204';
	public final static char Finv = '\u2132';
	public final static char Game = '\u210A';
	public final static char Bbbk = '\u0137';
	public final static char backprime = '\u2035';
	/**
	 * varnothing is emptyset by name, so the two are always equal.
	 */
	public final static char varnothing = emptyset;
	public final static char blacktriangle = '\u25B2';
	public final static char blacksquare = '\u25A0';
	//blackpentagon
	public final static char blacklozenge = '\u29EB';
	/**
	 * bigstar is U+22C6, distinct from star and dingstar, which are U+2605.
	 */
	public final static char bigstar = '\u22C6';
	//figstar
	//triangleup
	public final static char sphericalangle = '\u2222';
	public final static char Complement = '\u2201';
	public final static char eth = '\u00F0';
	//diagup characters see \leavevmode
	public final static char diagup = '\u2044';
	/**
	 * diagdown holds smallsetminus's U+2216; diagup above is U+2044.
	 */
	public final static char diagdown = '\u2216';

	// Characters from LaTeX glue with un-named symbol themselves.
	public final static char space = ' ';
	/**
	 * nobreakspace and non_breaking_space both hold U+00A0. String.trim removes only chars at or
	 * below U+0020, so it strips space but leaves this one, and Character.isWhitespace returns
	 * false for it.
	 */
	public final static char nobreakspace = '\u00A0';
	/**
	 * Unlike U+00A0, Character.isWhitespace returns true for U+2003 and for enspace's U+2002, but
	 * String.trim still leaves both in place.
	 */
	public final static char emspace = '\u2003'; // or \quad
	public final static char enspace = '\u2002';
	/**
	 * emdash is U+2014 and endash U+2013; neither equals minus_sign, the ASCII hyphen.
	 */
	public final static char emdash = '\u2014';
	public final static char endash = '\u2013';

	// Any other symbols
	public final static char dblprime = '\u2033';
	public final static char ranglebracket = '\u221F'; // orthogonal!.
	//blockDsign
	//arrayincrement
	public final static char blockCsign = '\u2102';
	/**
	 * Several letterlike names alias earlier fields: scriptg equals Game (U+210A), scriptJ equals
	 * Im, scriptl equals ell and scriptp equals wp.
	 */
	public final static char degcentigrade = '\u2103';
	public final static char degfarenheit = '\u2109';
	public final static char scriptg = '\u210A';
	public final static char scriptH = '\u210B';
	public final static char scripth = '\u210C';
	public final static char blockHsign = '\u210D';
	public final static char scriptI = '\u2110';
	public final static char scriptJ = '\u2111';
	public final static char scriptL = '\u2112';
	public final static char scriptl = '\u2113';
	public final static char blockNsign = '\u2115';
	public final static char scriptp = '\u2118';
	public final static char blockPsign = '\u2119';
	public final static char blockQsign = '\u211A';
	public final static char scriptR = '\u211B';
	public final static char blockRsign = '\u211D';
	public final static char rxsign = '\u211E';

	public final static char blockZsign = '\u2124';
	//blueUnknown
	//partialup = partial
	public final static char angstrom = '\u212B';
	public final static char scriptB = '\u212C';
	public final static char small_e = '\u212F';
	/**
	 * circledN equals circled1 + (N - 1): circled7 is U+2460 + 6 = U+2466.
	 */
	public final static char circled1 = '\u2460';
	public final static char circled2 = '\u2461';
	public final static char circled3 = '\u2462';
	public final static char circled4 = '\u2463';
	public final static char circled5 = '\u2464';
	public final static char circled6 = '\u2465';
	public final static char circled7 = '\u2466';
	public final static char circled8 = '\u2467';
	public final static char circled9 = '\u2468';
	public final static char circled10 = '\u2469';

	// Filled circled Unicode characters -- from Zapf Dingbats through MathTime Math
	public final static char fcircled1 = '\u2776';
	/**
	 * The filled circles use the same layout from U+2776: fcircled10 is U+2776 + 9 = U+277F. Each
	 * filled value is its outlined partner plus 0x316.
	 */
	public final static char fcircled2 = '\u2777';
	public final static char fcircled3 = '\u2778';
	public final static char fcircled4 = '\u2779';
	public final static char fcircled5 = '\u277A';
	public final static char fcircled6 = '\u277B';
	public final static char fcircled7 = '\u277C';
	public final static char fcircled8 = '\u277D';
	public final static char fcircled9 = '\u277E';
	public final static char fcircled10 = '\u277F';

	// Math Time ding characters
	public final static char dingstar = '\u2605';
	/**
	 * The ding symbols are scattered code points from U+2605 to U+266B, not a run, so they cannot
	 * be reached by offset from dingstar.
	 */
	public final static char dingphone = '\u260E';
	public final static char dingwhistle = '\u261B';
	public final static char dingsmiley = '\u263A';
	public final static char dingfillsmiley = '\u263B';
	public final static char dingsun = '\u263C';
	/**
	 * dingfem is U+2640 and dingman U+2642; the code point between them is not named here.
	 */
	public final static char dingfem = '\u2640';
	public final static char dingman = '\u2642';
	public final static char dingnote = '\u266A';
	public final static char dingnotenote = '\u266B';
	//..there are more of these characters. check for them as needed

}
