/*
 * Represents a function call: child 0 is the function name and the optional child 1 is the
 * argument expression. eval resolves the name through the kernel and lets the SimpleFunction
 * evaluate its arguments first and then itself. It returns a call node with evaluated arguments
 * instead of a value when the function is unknown, when its name equals unevalName, or when the
 * function answers kernel.indet. deriv gives zero when the call evaluates to a number and
 * otherwise asks the function for its derivative.
 */
package parser;

public class ASTFuncCallNode extends SimpleNode implements MathParserTreeConstants {
	
	/**
	 * Static, so one value is shared by every call node; when a call's name equals it, eval
	 * returns the call rebuilt with its evaluated arguments instead of calling the function.
	 */
	public static String unevalName = "";
	
	public ASTFuncCallNode(int id) {
		super(id);
	}
	
	public ASTFuncCallNode(MathParser p, int id) {
		super(p, id);
	}
	
	public String stringRep() {
		return stringRep(false);
	}
	
	public String stringRep(boolean stripAstVars) {
		String str = new String(((SimpleNode)jjtGetChild(0)).stringRep(stripAstVars));
		// A call with only the name child prints with empty parentheses, e.g. f().
		if (jjtGetNumChildren() < 2)
			str += "()";
		else
			str += "(" + ((SimpleNode)jjtGetChild(1)).stringRep(stripAstVars) + ")";
		return str;
	}
	
	public SimpleNode eval() throws EvalException  {
		return eval(null);
	}
	
	public SimpleNode eval(Cases c) throws EvalException  {
		
		SimpleNode name = ((ASTNameNode)jjtGetChild(0)).eval(c);
		// A name that evaluates to something other than a name, such as a variable bound to an
		// expression, leaves the call as it is.
		if (!(name instanceof ASTNameNode))
			return this;			// don't know how to evaluate this function!
		
		SimpleFunction f = kernel.getFunction((ASTNameNode)name);
		// For an unknown function only the argument child is evaluated, and it replaces the old
		// child in place, so this node comes back with simplified arguments.
		if (f == null) {
			if (jjtGetNumChildren() > 1) {
				setChild(1, ((SimpleNode)jjtGetChild(1)).eval(c));
			}
			return this;
		}
		// This node's visit data goes to the function here and to the arguments further down,
		// before either is evaluated.
		f.setFunctionData(nodeData);
		
		try {
			SimpleNode returnValue = null, args;
			if (jjtGetNumChildren() == 1) {
				return f.evaluate(kernel.nullValue, c);
			} else {
				args = (SimpleNode)jjtGetChild(1);
				args.setNodeVisitData(nodeData);
				args = f.evaluateArgs(args, c);
				// A null from evaluateArgs becomes nullValue, so a rebuilt call below still has an
				// argument child.
				if (args == null)
					args = kernel.nullValue;
				
				// the function named by unevalName is returned unevaluated
				if (unevalName.equals(((ASTNameNode)name).val)) {
					returnValue = new ASTFuncCallNode(38);
					returnValue.jjtAddChild(name);
					returnValue.jjtAddChild(args);
				} else {
					returnValue = f.evaluate(args, c);
				}
			}
			
			// For example, if f returns a stored value node whose child 0 is a call of f and whose
			// child 1 is 5, the result is just 5.
			if (returnValue != null && returnValue instanceof ASTSetValueNode) {
				// a stored value for a call of this same function is unwrapped
				if ((SimpleNode)returnValue.jjtGetChild(0) instanceof ASTFuncCallNode) {
					ASTFuncCallNode fCall = (ASTFuncCallNode)returnValue.jjtGetChild(0);
					ASTNameNode fName = (ASTNameNode)(((SimpleNode)fCall.jjtGetChild(0)).eval(c));
					if (fName.val.equals(((ASTNameNode)name).val)) {
						returnValue = (SimpleNode)returnValue.jjtGetChild(1);
					}
				}
			} else if (returnValue == kernel.indet) {
				returnValue = new ASTFuncCallNode(38);	// function doesn't get evaluated: the call of its evaluated args
				returnValue.jjtAddChild(name);
				returnValue.jjtAddChild(args);
			}
			return returnValue;
		} catch (EvalException e) {
			// The message gains the function's name, e.g. "Error in function 'f' -> " followed by
			// the original message.
			String funcName = ((ASTNameNode)name).val;
			throw new EvalException("Error in function '" + funcName + "' -> " + e.getMessage());
		}
	}
	
	public SimpleNode deriv(ASTNameNode varNode) throws EvalException {
		SimpleNode name = (ASTNameNode)jjtGetChild(0);
		if (!(name instanceof ASTNameNode))
			return this;			// don't know how to take the derivative of this function
		
		SimpleFunction f = kernel.getFunction((ASTNameNode)name);
		if (f == null)
			return this;			// don't know how to take the derivative of this function
		
		try {
			// If the call evaluates to an integer, rational or real, it is a constant and its
			// derivative is zero. An EvalException from evaluation or from getDerivative yields
			// null.
			SimpleNode e = eval();
			if (e instanceof ASTIntegerNode || e instanceof ASTRationalNode || e instanceof ASTRealNode) {
				return kernel.zero;
			} else
				return f.getDerivative(this, varNode);
		} catch (EvalException e) {
			return null;
		}
	}
	
	public boolean varNameMatches(String name) {
		if (jjtGetNumChildren() < 2)	// functions with no args always match
			return true;
		else
			return ((SimpleNode)jjtGetChild(1)).varNameMatches(name);
	}
	
	/**
	 * Name and arguments must match child by child, in order.
	 */
	public boolean contentEquals(SimpleNode n) {
		if (!(n instanceof ASTFuncCallNode)) {
			return false;
		} else {
			if (n.jjtGetNumChildren() != jjtGetNumChildren())
				return false;
			else {
				ASTFuncCallNode node = (ASTFuncCallNode)n;
				
				for (int i = 0; i < jjtGetNumChildren(); i++) {
					SimpleNode nodeElement = (SimpleNode)node.jjtGetChild(i);
					SimpleNode myElement = (SimpleNode)jjtGetChild(i);
					if ((nodeElement.contentEquals(myElement)) == false) {
						return false;
					}
				}
				return true;
			}
		}
	}
}
