/*
 * Shared static helpers that turn vectors of primitives, booleans, doubles or strings into
 * bracketed, comma-separated text, format numbers with ten fixed decimal places, and make lighter
 * variants of colors. Each method is synchronized and static, so all calls lock on the class and
 * run one at a time. Null or empty vectors always give "[]". Some list formats join with "," and
 * others with ", ", so output from one is not the same text as output from another.
 */
package primitives;

import display.ConstructManager;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import garveNo.MyBigInteger;

public class PrimHelper
{

	public synchronized static String colorString(Color c) {
	    return "color(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
	}
	
	/**
	 * Joins each element's name() with "," and no space; elements are not null-checked.
	 */
	public synchronized static String nameValueOfPrimVector(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        Enumeration e = v.elements(); 
        LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
        String str = "[" + lp.name();
		
        while( e.hasMoreElements() ) {
            lp = (LabeledPrimitive) e.nextElement();
            str += "," + lp.name();
        }        
        str += "]";
        return str;   
	}	

	/**
	 * Same format as nameValueOfPrimVector, but built from each element's label string.
	 */
	public synchronized static String labelValueOfPrimVector(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        Enumeration e = v.elements(); 
        LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
        String str = "[" + lp.getLabelString();
		
        while( e.hasMoreElements() ) {
            lp = (LabeledPrimitive) e.nextElement();
            str += "," + lp.getLabelString();
        }        
        str += "]";
        return str;   
	}	
	
 // note primVectorString() does something totally different
	public synchronized static String stringValueOfPrimVector(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        Enumeration e = v.elements(); 
        LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
        String str = "[" + lp.primtype() + "(" + lp.getPrimID() + ")";
		
        while( e.hasMoreElements() ) {
            lp = (LabeledPrimitive) e.nextElement();
            str += "," + lp.primtype() + "(" + lp.getPrimID() + ")";
        }        
        str += "]";
        return str;   
	}
	
	/**
	 * Same output as the one-argument form, but skips null elements and reads each ID under the
	 * parent's record mode.
	 */
	public synchronized static String stringValueOfPrimVector(Vector v, LabeledPrimitive parent) {
	    if (v == null || v.size() < 1) return "[]";

        String str = "[";
        Enumeration e = v.elements(); 
        
        LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
        if (lp != null) {
            // Record mode is copied from the parent only while getPrimID is read and is then set
            // to false, not to the element's earlier value.
            lp.setInRecordMode( parent.isInRecordMode() );
            str += "" + lp.primtype() + "(" + lp.getPrimID() + ")";
            lp.setInRecordMode(false);
        }
        
        while( e.hasMoreElements() ) {
            lp = (LabeledPrimitive) e.nextElement();
            if (lp != null) {
                lp.setInRecordMode( parent.isInRecordMode() );
                str += "," + lp.primtype() + "(" + lp.getPrimID() + ")";
                lp.setInRecordMode(false);
            }
        }        
        str += "]";
        return str;   
	}		
	
	/**
	 * Lists names joined with ", " and skips null elements.
	 */
	public synchronized static String primVectorString(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        String str = "[";
        Enumeration e = v.elements(); 
        
        LabeledPrimitive lp = (LabeledPrimitive) e.nextElement();
        if (lp != null) 
            str += lp.name();
        
        while( e.hasMoreElements() ) {
            lp = (LabeledPrimitive) e.nextElement();
            if (lp != null) 
                str += ", " + lp.name();
        }        
        str += "]";
        return str;   
	}		
	
	/**
	 * Prints each non-null Boolean's value, for example [true, false].
	 */
	public synchronized static String stringValueOfBoolVector(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        String str = "[";
        Enumeration e = v.elements(); 
        
        Boolean val = (Boolean) e.nextElement();
        if (val != null) 
            str += val.booleanValue();
        
        while( e.hasMoreElements() ) {
            val = (Boolean) e.nextElement();
            if (val != null) 
                str += ", " + val.booleanValue();
        }        
        str += "]";
        return str;   
	}			
	
	public synchronized static String stringValueOfDoubleVector(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        String str = "[";
        Enumeration e = v.elements(); 
        
        Double val = (Double) e.nextElement();
        if (val != null) 
            str += val.doubleValue();
        
        while( e.hasMoreElements() ) {
            val = (Double) e.nextElement();
            if (val != null) 
                str += ", " + val.doubleValue();
        }        
        str += "]";
        return str;   
	}			
	
	/**
	 * Nested vectors are formatted recursively, so a vector holding "a" and a vector of "b" and
	 * "c" becomes [a, [b, c]].
	 */
	public synchronized static String stringValueOfStringVector(Vector v) {
	    if (v == null || v.size() < 1) return "[]";

        String str = "[";
        Enumeration e = v.elements(); 
        
        Object next;
        String val;
        if ( (next = e.nextElement()) instanceof Vector ) {
            val = stringValueOfStringVector((Vector) next);
        }
        else val = (String) next;
        if (val != null) 
            str += val;
        
        while( e.hasMoreElements() ) {
            if ( (next = e.nextElement()) instanceof Vector ) {
                val = stringValueOfStringVector((Vector) next);
            }
            else val = (String) next;
            if (val != null) 
                str += ", " + val;
        }        
        str += "]";
        return str;   
	}			
		
	/**
	 * Fixed-point text with exactly ten decimals, for example 1.5 becomes 1.5000000000 and -0.25
	 * becomes -0.2500000000; huge and infinite values give a localized infinity word.
	 */
	public synchronized static String stringForNum(double value) {
        String str = "";
        boolean isNeg = false;
        final int numDigits = 10;

        if (Math.abs(value) >= Double.MAX_VALUE) { return LabeledPrimitive.getLocaleStr("Infinity");   }
        else if (value ==  Double.POSITIVE_INFINITY) { return LabeledPrimitive.getLocaleStr("Infinity");   }
        else if (value ==  Double.NEGATIVE_INFINITY) { return LabeledPrimitive.getLocaleStr("MinusInfinity");   }
      
        // Scales by ten to the tenth power and rounds, so 1.5 becomes 15000000000; the sign is
        // noted and the magnitude kept.
        long workVal = Math.round(value * Math.pow(10.0, numDigits));
        
        if (workVal < 0) isNeg = true;
        workVal = Math.abs(workVal);
        
        String workStr = "" + workVal;
        // Padding with ten zeros keeps the string at least eleven characters long, so both
        // substrings exist even for values below one. For 0.25 the padded text is
        // 00000000002500000000, split into 0000000000 and 2500000000.
        for (int i = 0; i < numDigits; i++) workStr = '0' + workStr;
        int len = workStr.length();

        try {
            String leftStr = workStr.substring(0, len-numDigits);
            // The integer part goes through MyBigInteger and its toString; if parsing throws, an
            // error is shown and an empty string is returned.
            MyBigInteger leftVal = new MyBigInteger(leftStr);
            String rightStr = workStr.substring(len-numDigits);
            
	        if (isNeg) str += "-";
	        str += leftVal.toString() + "." + rightStr;     
            return str;
        }
        catch (NumberFormatException e) {
	        ConstructManager.showError(LabeledPrimitive.getLocaleErrorStr("FormatNum"));
	        return "";
        }
    }    

	/**
	 * Keeps the hue, halves the saturation and raises brightness by 20 percent, capped at 0.95.
	 */
	public synchronized static Color lightenColor(Color c) {
        float[] hsbValues = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        double oldH = hsbValues[0];
        double oldS = hsbValues[1];
        double oldB = hsbValues[2];
        // Very dark colors, with brightness below 0.1, are first set to 0.5, so black becomes a
        // mid grey at 0.6 instead of staying black.
        double newS = oldS / 2.0; if (oldB < 0.1) oldB = 0.5;
        double newB = oldB * 1.2; if (newB >= 0.95) newB = 0.95;
        return Color.getHSBColor((float) oldH, (float) newS, (float) newB);
	}
	
	/**
	 * A milder step than lightenColor: saturation is divided by 1.2 and brightness is raised by 10
	 * percent, with the same dark-color reset and the same 0.95 cap.
	 */
	public synchronized static Color lightenIterateColor(Color c) {
        float[] hsbValues = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        double oldH = hsbValues[0];
        double oldS = hsbValues[1];
        double oldB = hsbValues[2];
        double newS = oldS / 1.2; if (oldB < 0.1) oldB = 0.5;
        double newB = oldB * 1.1; if (newB >= 0.95) newB = 0.95;
        return Color.getHSBColor((float) oldH, (float) newS, (float) newB);
	}	
}
