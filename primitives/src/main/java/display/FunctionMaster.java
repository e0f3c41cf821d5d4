package display;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import parser.ASTNameNode;
import parser.SimpleFunction;

import primitives.PrimGraphFunction;
import primitives.PrimGraphParametricFunction;
import primitives.PrimGraphPolarFunction;
import primitives.PrimGraphXYFunction;

/**
 * The FunctionMaster keeps the user-defined functions of a GeomPanel: the graphed
 * functions indexed by their names.  The parser's kernel asks it for a function
 * by name, and the function dialog lists, adds and updates functions through it.
 */
public class FunctionMaster {

	// the function graphs, indexed by function name
	public Hashtable defFunctions = new Hashtable();

	// backpointer to the GeomPanel
	public GeomPanel gp;

	public FunctionMaster(GeomPanel gp) {
		this.gp = gp;
	}

	/** The names of the functions. */
	public Enumeration getNames() {
		return defFunctions.keys();
	}

	/** The function graph with the given name, or null. */
	public PrimGraphFunction getGraphFunctionNodeForName(String name) {
		// Hashtable.get throws on a null key, so null is answered here.
		if (name == null)
			return null;
		return (PrimGraphFunction) defFunctions.get(name);
	}

	/** The function (expression tree) with the given name, or null. */
	public SimpleFunction getSimpleFunctionForName(ASTNameNode name) {
		// name must not be null; only its val is looked up.
		PrimGraphFunction f = getGraphFunctionNodeForName(name.val);
		if (f == null)
			return null;
		return f.getFunction();
	}

	/** Registers a function graph under its name. */
	public void addToTable(PrimGraphFunction f) {
		// Hashtable takes no null keys; a second function with the same name replaces the first.
		if (f == null || f.getName() == null)
			return;
		defFunctions.put(f.getName(), f);
	}

	/** Forgets a function graph. */
	public void deleteFromTable(PrimGraphFunction f) {
		if (f == null || f.getName() == null)
			return;
		// Removes only if this very object is registered, so deleting a replaced function keeps
		// the newer one of that name.
		if (defFunctions.get(f.getName()) == f)
			defFunctions.remove(f.getName());
	}

	/** Gives a new expression and domain to the named function. */
	public void updateFunctionWithName(String name, String expr, Double min, Double max) {
		PrimGraphFunction f = getGraphFunctionNodeForName(name);
		if (f == null)
			return;
		f.setExpr(expr);
		// min and max must not be null; they are unboxed here.
		f.setVarMinMax(min.doubleValue(), max.doubleValue());
		gp.updateCanvasAndRecorder();
	}

	/**
	 * Graphs the n-th iterate f(f(...f(x))) of the y = f(x) graph f on f's domain, as a
	 * new function named after f and n (f_3 for the third iterate).
	 */
	public void iterateFunction(PrimGraphXYFunction f, int n) {
		// For f named g and n = 3 this builds "g(g(g(x)))", named "g_3"; n = 0 gives "x".
		String expr = "x";
		for (int i = 0; i < n; i++)
			expr = f.getName() + "(" + expr + ")";
		// The iterate gets f's domain.
		addFunction(f.getName() + "_" + n, expr, new Double(f.getVarMin()), new Double(f.getVarMax()), FunctionDialog.XY);
	}

	/**
	 * Makes and graphs a new function of the given type (FunctionDialog.XY, POLAR or
	 * PARAMETRIC) on the given domain.
	 */
	public void addFunction(String name, String expr, Double min, Double max, int type) {
		addFunction(name, expr, min, max, null, type);
	}

	/**
	 * Makes and graphs a new function whose expression uses the given measures
	 * (null if it uses none).
	 */
	public void addFunction(String name, String expr, Double min, Double max,
	                        Vector parentMeasures, int type) {
		double vmin = min.doubleValue();
		double vmax = max.doubleValue();
		PrimGraphFunction f;
		if (type == FunctionDialog.POLAR)
			f = (parentMeasures == null) ? new PrimGraphPolarFunction(gp, name, expr, vmin, vmax)
			                             : new PrimGraphPolarFunction(gp, name, expr, vmin, vmax, parentMeasures);
		else if (type == FunctionDialog.PARAMETRIC)
			f = (parentMeasures == null) ? new PrimGraphParametricFunction(gp, name, expr, vmin, vmax)
			                             : new PrimGraphParametricFunction(gp, name, expr, vmin, vmax, parentMeasures);
		else
			f = (parentMeasures == null) ? new PrimGraphXYFunction(gp, name, expr, vmin, vmax)
			                             : new PrimGraphXYFunction(gp, name, expr, vmin, vmax, parentMeasures);
		// The new function is not put into defFunctions here.
		ConstructManager.addUndoPrimitive(f, gp);
		gp.updateCanvasAndRecorder();
	}
}
