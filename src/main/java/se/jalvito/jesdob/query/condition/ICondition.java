/*
 * Single-method predicate over an IDob, implemented by the attribute-testing condition classes.
 */
package se.jalvito.jesdob.query.condition;

import se.jalvito.jesdob.IDob;

public interface ICondition {
	public boolean isTrue(IDob dob);
}
