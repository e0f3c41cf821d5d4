/*
 * Adds a graphed function's name, expression text, variable range and resolution to the common
 * snapshot. It writes them back through the function's setters after the common state, and
 * compares them exactly in dataMatches.
 */
package display.propertyPanels;

import primitives.LabeledPrimitive;
import primitives.PrimGraphFunction;

/** Abstracts all properties for functions
 *  
 */
public class PropertyFunctionGraphData extends PropertyData {

    public String fNameStr;
    public String fExprStr;
    public double varmin;
    public double varmax;
    public int resolution;

    /**
     * Accepts any LabeledPrimitive, but storeFunctionGraphData casts it to PrimGraphFunction, so
     * any other type throws a ClassCastException.
     */
    public PropertyFunctionGraphData(LabeledPrimitive lp) {
       super(lp);
       storeFunctionGraphData();
    }

    public void storeFunctionGraphData() {
        PrimGraphFunction gf = (PrimGraphFunction)lp;
        fNameStr = gf.fNameStr;
        fExprStr = gf.fExprStr;
        varmin = gf.varmin;
        varmax = gf.varmax;
        // Name, expression and range are read from fields, while the resolution comes from
        // getResolution.
        resolution = gf.getResolution();
    }

    @Override
    public void restoreInitialState() {
        super.restoreInitialState();

        // The same cast as in storeFunctionGraphData; lp is unchanged since construction.
        PrimGraphFunction gf = (PrimGraphFunction)lp;
        gf.setNameString(fNameStr);
        gf.setExpr(fExprStr, false);
        gf.setVarMinMax(varmin, varmax, false);
        gf.setResolutionNoUndo(resolution);
    }

   @Override
    public boolean dataTypeMatches(PropertyData data) {
       return (data instanceof PropertyFunctionGraphData);
   }

      @Override
      public boolean dataMatches(PropertyData data) {
          if (!(data instanceof PropertyFunctionGraphData))
              return false;

          PropertyFunctionGraphData gfdata = (PropertyFunctionGraphData) data;

         // Doubles are compared with ==, so a NaN varmin makes a snapshot fail to match even
         // itself, and 0.30000000000000004 does not match 0.3.
         return (super.dataMatches(gfdata) &&
                  fNameStr.equals(gfdata.fNameStr) &&
                  fExprStr.equals(gfdata.fExprStr) &&
                  varmin ==  gfdata.varmin &&
                  varmax == gfdata.varmax &&
                  resolution == gfdata.resolution);
      }
}
