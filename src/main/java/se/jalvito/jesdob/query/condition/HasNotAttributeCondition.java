/*
 * Negation of HasAttributeCondition: holds when the dob lacks the named attribute, whatever its
 * other attributes.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class HasNotAttributeCondition implements ICondition {
	private final String attribute;
	
	public HasNotAttributeCondition(String attribute) {
		this.attribute = attribute;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		return !dob.hasAttr(this.attribute);
	}

}
