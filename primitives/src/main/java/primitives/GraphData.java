package primitives;

import java.util.Objects;

/**
 * The data a function graph was last sampled with (variable range, number of
 * subdivisions, expression). A graph compares its stored GraphData with the
 * current one to know whether its points must be computed again.
 */
public class GraphData {

	private double varmin, varmax;
	private int numSubdiv;
	private String fExprStr;

	public GraphData(double varmin, double varmax, int numSubdiv, String fExprStr) {
		this.varmin = varmin;
		this.varmax = varmax;
		this.numSubdiv = numSubdiv;
		this.fExprStr = fExprStr;
	}

	@Override
	public boolean equals(Object o) {
		// A null argument fails the instanceof test, so equals(null) is false.
		if (!(o instanceof GraphData)) return false;
		GraphData g = (GraphData) o;
		// The doubles are compared exactly, so any change of range, subdivision count or
		// expression text forces the points to be computed again.
		return varmin == g.varmin && varmax == g.varmax && numSubdiv == g.numSubdiv
			&& Objects.equals(fExprStr, g.fExprStr);
	}

	@Override
	public int hashCode() {
		return Double.hashCode(varmin) ^ Double.hashCode(varmax) ^ numSubdiv
			^ Objects.hashCode(fExprStr);
	}
}
