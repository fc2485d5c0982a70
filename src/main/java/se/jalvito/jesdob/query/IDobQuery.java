package se.jalvito.jesdob.query;

import se.jalvito.jesdob.query.condition.ICondition;

/**
 * A chain of conditions; a dob passes the query when every condition holds. Each method adds one
 * condition and returns the query, so conditions chain in one expression.
 */
public interface IDobQuery extends ICondition {
	public IDobQuery is(String attribute);
	public IDobQuery isNot(String attribute);
	public IDobQuery isNumeric(String attribute);
	public IDobQuery isNotNumeric(String attribute);
	public IDobQuery hasAttr(String attribute);
	public IDobQuery hasNotAttr(String attribute);
	/**
	 * This is an overload with two String parameters. equals(Object) stays Object's own, so a
	 * query still compares by identity.
	 */
	public IDobQuery equals(String attribute, String value);
	public IDobQuery notEquals(String attribute, String value);
	public IDobQuery contains(String attribute, String value);
	public IDobQuery containsNot(String attribute, String value);
}
