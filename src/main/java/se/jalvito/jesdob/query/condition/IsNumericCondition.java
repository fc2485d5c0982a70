/*
 * Holds when the attribute value parses as a double through NumericCondition, e.g. "12.5" or
 * "1e3"; null never matches.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class IsNumericCondition extends NumericCondition implements ICondition {
	private final String attribute;
	
	public IsNumericCondition(String attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return isNumeric(dob.attr(this.attribute));
	}
}
