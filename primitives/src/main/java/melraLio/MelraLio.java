/*
 * Rewrites a word with a stochastic grammar: setAxiom stores the start word with whitespace
 * removed, setProductions parses rules into Symbol objects, and each deriveWord call replaces the
 * symbols from a_position onward with randomly chosen right sides. A symbol is a name character
 * plus an optional index character, written as name<i>. Symbols are kept in derivables, with their
 * names copied into leftsides, both filled up to symb_number. Because setAxiom sets symb_number to
 * zero, productions must be set after the axiom.
 */
package melraLio;

public class MelraLio  {
public static final int	MAXSYMBOLS = 50, MAXDERIVES = 20;

private int symb_number       = 0;
private Symbol derivables[]   = new Symbol[MAXSYMBOLS];
private char leftsides[]      = new char[MAXSYMBOLS*2];
private String axiom;
private StringBuffer current_word = new StringBuffer();
// where the rewriting stands at the moment
public int derive_count=0,a_position=0;



public MelraLio() {
	}

public void setAxiom(String axiomStr) {
	char[] axiomChars = axiomStr.toCharArray();
	int i=0, length = axiomStr.length();
	StringBuffer readIn = new StringBuffer();

	while(i < length) {
		if(!ignoreChar(axiomChars[i])) readIn.append(axiomChars[i]);
		i++;
		}
	axiom = new String(readIn);
	derive_count=0;
	a_position=0;
	symb_number=0;
	current_word = new StringBuffer(axiom);
	}

/**
 * Each line holds a name, an optional <index>, '=', an optional <probability> (default 1.0), and a
 * right side that runs to the newline with spaces dropped. For example, "A<x> = <0.5> AB" adds
 * rule "AB" with weight 0.5 to symbol (A,'x'). Rules for a symbol already seen are appended to it.
 * After parsing, each symbol's probabilities must sum to 1 within 0.01.
 */
public void setProductions(String productionStr) throws GrammarInitFailedException {

	char[] prodChars = productionStr.toCharArray();
	int i=0, length = productionStr.length();
	StringBuffer readIn = new StringBuffer();
	char a_name = ' ', a_index = ' ';
	double a_prob = 0.0d;
	Symbol a_symb;

	while(i < length) {
		a_name = prodChars[i];
		i++;
		if (i>=length) break;
		while(prodChars[i] == ' ')
		{i++; if (i>=length) break;}
		if(prodChars[i]=='<') {
			i++;
			a_index = prodChars[i];
			// Steps past the index character and the closing '>'.
			i+=2;
			}
		else a_index = ' ';
		{if(symbolInDerivables(a_name, a_index)) 
			a_symb = getSymbol(a_name, a_index);
		   else {
			a_symb = new Symbol(a_name, a_index);
			addSymbol(a_symb);
			}
		}
		while(prodChars[i] == ' ')
		{i++; if (i>=length) break;}
		if (prodChars[i] != '=')
			throw new GrammarInitFailedException(GrammarInitFailedException.e4);
		i++;
		while(prodChars[i] == ' ' && i<length)
		{ i++; if (i>=length) break;}
		if (prodChars[i] == '<') {
			i++;
			while (prodChars[i]!='>') {
				readIn.append(prodChars[i]);
				i++;
				}
			a_prob = Double.valueOf(new String(readIn)).doubleValue();
			readIn = new StringBuffer();
			i++;
			}
		else a_prob = 1.0d;
		
		while(prodChars[i]!='\n' && i<length) {
			if (prodChars[i]!=' ') readIn.append(prodChars[i]);
				i++;
				if (i>=length) break;
			}
		a_symb.add_rule(new String(readIn), a_prob);
		i++;
		readIn = new StringBuffer();
		}
	if(test_prob()==false) 
		throw new GrammarInitFailedException(GrammarInitFailedException.e3);
		}

public boolean test_prob() {
	boolean correct = true;
	for (int i=0; i<symb_number; i++)
		correct = derivables[i].test_prob() && correct;
	return correct;
	}
public boolean ignoreChar(char c) {
	return ((c==' ') ||(c=='\t') ||(c=='\r') ||(c=='\n'));
	}
/**
 * Returns the last stored symbol when nothing matches, so callers check symbolInDerivables first.
 */
private Symbol getSymbol(char name,char index) {
	boolean found = false;
	int i=0;
	while (i<symb_number && !found) {
		found = (derivables[i].name==name && derivables[i].index==index);
		i++;
		}
	return derivables[i-1];
	}

private boolean symbolInDerivables(char name, char index) {
	int i=0;
	boolean found = false;
	while (i<symb_number && !found) {
		found = (derivables[i].name==name && derivables[i].index==index);
		i++;
		}
	return found;
	}

private void addSymbol(Symbol s) {
	if(!symbolInDerivables(s.name, s.index)) {
		derivables[symb_number] = s;
		leftsides[symb_number] = s.name;
		symb_number++;
		}
	}

/**
 * Matches on the name alone and ignores the index; deriveWord then checks whether the exact name
 * and index pair exists.
 */
private boolean is_derivable(char name) {
	boolean found = false;
	for(int i=0; i<symb_number; i++) found |= (leftsides[i]==name);
	return found;
	}

public StringBuffer deriveWord() {
	String insertion = new String();
	StringBuffer new_word=new StringBuffer();
	char c;
	int i=0,length=current_word.length();
	char s_name = ' ', s_index=' ';

	while(i<a_position) {
		new_word.append(current_word.charAt(i));
		i++;
		}
	while(i<length) {
		c = current_word.charAt(i);
		if(is_derivable(c)) {
			s_name = c;
			if(    i+2<length
				&& current_word.charAt(i+1)=='<' ) {
					c = current_word.charAt(i+2);
					// A letter index consumes all four characters, as in A<x>. After a digit, only
					// the name is consumed, and the '<' and digits are copied on later as ordinary
					// characters.
					if(!Character.isDigit(c)) {
						s_index = c;
						i+=4;
						}
					else {
						s_index = ' ';
						i++;
						}
				}
			else {
					s_index = ' ';
					i++;
					}
			if(symbolInDerivables(s_name,s_index)) {
				insertion=(new String(getSymbol(s_name,s_index).derive()));
				new_word.append(insertion);
				}
			else {
				// A name with no matching (name, index) symbol is kept unchanged, together with
				// its three-character <x> suffix.
				new_word.append(s_name);
				if (s_index != ' ') new_word.append(current_word.substring(i-3, i));
				}
			}
			else {
				new_word.append(c);
				i++;
				}
		}
	current_word=new_word;
	a_position=0;
	return new_word;
	}
}
