/*
 * Condition that holds exactly when the dob reports having the named attribute; the value is not
 * examined.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class HasAttributeCondition implements ICondition {
	private final String attribute;
	
	public HasAttributeCondition(String attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return dob.hasAttr(this.attribute);
	}

}
