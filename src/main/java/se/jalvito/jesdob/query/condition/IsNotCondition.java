/*
 * Negation of IsCondition: holds when IDob.is returns false for the stored name.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class IsNotCondition implements ICondition {
	private final String attribute;
	
	public IsNotCondition(String attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return !dob.is(this.attribute);
	}
}
