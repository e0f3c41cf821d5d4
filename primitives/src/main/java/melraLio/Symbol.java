/*
 * Stores one symbol's right sides with their probabilities and returns one at random, weighted by
 * those probabilities.
 */
package melraLio;

class Symbol   {
private int rule_number=0;
private String rules[]   =new String[MelraLio.MAXSYMBOLS];
private double probab[]    =new double[MelraLio.MAXDERIVES/2];
private double prob_sum = 0.0d;
public  char name, index;
	
public Symbol(char symb, char index) {
	this.name = symb;
	this.index = index;
	}

public void add_rule(String rightside, double p){
	prob_sum+=p;
	rules[rule_number]=rightside;
	probab[rule_number]=p;
	rule_number++;
	}
		
public boolean test_prob() {
	return (Math.abs(prob_sum-1.0)<0.01);
	}
		
public String derive() {
	double sum=0.0, x;
	int i=0;
	// Draws x in [0,1) and adds probabilities until the sum reaches x. With 0.3 and 0.7 and x=0.5,
	// the sum goes 0.3 then 1.0, so rules[1] is returned.
	if(rule_number!=1) {
		x=Math.random();
		while(sum<x && i<rule_number) {sum+=probab[i]; i++;}
		return rules[i-1];
	}
	else return rules[i];
	}
}
