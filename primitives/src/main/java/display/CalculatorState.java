/*
 * Snapshot of a Calculator's expression and selection state, taken at construction and written
 * back by restoreCalcState, which then refreshes the calculator. The term Vector is kept by
 * reference, not copied, so later changes to that same Vector also appear after a restore.
 */
package display;

import java.util.Vector;

class CalculatorState {

    Vector exprTerms;
    String resultStr;
    String exprString;
    int exprPointer;
    int exprSelStartPtr;
    int exprSelEndPtr;
    int mouseDownPos;
	
    Calculator c;
	
    public CalculatorState(Calculator c) {
	this.c = c;
	exprTerms = c.exprTerms;
	// The result is saved as the text box's current string and restored by setting that text.
	resultStr = c.resultTextBox.getText();
	exprString = c.exprString;
	exprPointer = c.exprPointer;
	exprSelStartPtr = c.exprSelStartPtr;
	exprSelEndPtr = c.exprSelEndPtr;
	mouseDownPos = c.mouseDownPos;
    }
	
    public void restoreCalcState() {
	c.exprTerms = exprTerms;
	c.resultTextBox.setText(resultStr);
	c.exprString = exprString;
	c.exprPointer = exprPointer;
	c.exprSelStartPtr = exprSelStartPtr;
	c.exprSelEndPtr = exprSelEndPtr;
	c.mouseDownPos = mouseDownPos;
	c.updateSelf();
    }
}
