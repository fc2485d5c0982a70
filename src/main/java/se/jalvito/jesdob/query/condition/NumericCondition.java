/*
 * Shared helper that tests whether a string is numeric by attempting Double.parseDouble and
 * catching its failure.
 */
package se.jalvito.jesdob.query.condition;

public abstract class NumericCondition {
	protected static boolean isNumeric(String str) {
	    boolean isNumeric = false;
	    // The null check is needed because parseDouble throws NullPointerException, not
	    // NumberFormatException, on null.
	    if (str != null) {
	        try {
	            getNumeric(str);
	            isNumeric = true;
	        }
	        catch(NumberFormatException nfe) { }
	    }
	    return isNumeric;
	}
	
	protected static double getNumeric(String str) {
		return Double.parseDouble(str);
	}
}
