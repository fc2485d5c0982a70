/*
 * Condition that holds when a dob has the attribute and its value contains the given substring.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public class AttrContainsCondition implements ICondition {
	private final String attribute;
	private final String value;
	public AttrContainsCondition(String attribute, String value) {
		this.attribute = attribute;
		this.value = value;
	}
	
	@Override
	public boolean isTrue(IDob dob) {
		// hasAttr is tested first, so attr is read only for a present attribute.
		return dob.hasAttr(this.attribute) && dob.attr(this.attribute).contains(this.value);
	}

}
