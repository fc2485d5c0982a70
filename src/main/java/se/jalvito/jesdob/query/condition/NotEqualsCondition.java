/*
 * Negation of EqualsCondition: holds when the attribute value differs from the given string,
 * including when attr returns null.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class NotEqualsCondition implements ICondition {
	private final String attribute;
	private final String value;
	
	public NotEqualsCondition(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return !this.value.equals(dob.attr(this.attribute));
	}
}
