package valbeLio;

import display.ConstructManager;
import display.GeomPanel;

import parser.MathParserTreeConstants;
import parser.SimpleFunction;

// Super class for all functions that do things specific to the 
// GeomPanel, eg, draw a point at a certain location

public class GeomFunction extends SimpleFunction 
        implements MathParserTreeConstants {

    public GeomFunction() 
    {
        super();
    }

    public GeomFunction (String name)
    {
        super(name);
    }

    /**
     * The function data is used as the panel only when it is a GeomPanel; null or any other type
     * falls back to ConstructManager.getEvalGP().
     */
    public GeomPanel getGeomPanel () {
        Object data = getFunctionData();
        GeomPanel gp;
        if (data == null) {
            return ConstructManager.getEvalGP();
        } else if (data instanceof GeomPanel) {
            gp = (GeomPanel) data;
        } else {
            return ConstructManager.getEvalGP();
        }
        return gp;
    }

}
