/*
 * Condition that holds when the named attribute's value equals the given string exactly.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class EqualsCondition implements ICondition {
	private final String attribute;
	private final String value;
	
	public EqualsCondition(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		// equals is called on the stored value, so a null attribute value compares unequal instead
		// of throwing.
		return this.value.equals(dob.attr(this.attribute));
	}
}
