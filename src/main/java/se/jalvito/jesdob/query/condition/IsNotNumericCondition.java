/*
 * Holds when the attribute value is null or does not parse as a double, e.g. "abc" but not "12.5".
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class IsNotNumericCondition extends NumericCondition implements ICondition {
	private final String attribute;
	
	public IsNotNumericCondition(String attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return !isNumeric(dob.attr(this.attribute));
	}
}
