/*
 * Condition that passes the stored name to IDob.is and returns that result unchanged.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class IsCondition implements ICondition {
	private final String attribute;
	
	public IsCondition(String attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return dob.is(this.attribute);
	}
}
