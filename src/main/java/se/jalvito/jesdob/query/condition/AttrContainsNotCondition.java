/*
 * Inverse of AttrContainsCondition: holds when the attribute is missing or its value lacks the
 * substring.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class AttrContainsNotCondition implements ICondition {
	private final String attribute;
	private final String value;
	public AttrContainsNotCondition(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		// A missing attribute yields true without calling attr.
		return !dob.hasAttr(this.attribute) || !dob.attr(this.attribute).contains(this.value);
	}

}
