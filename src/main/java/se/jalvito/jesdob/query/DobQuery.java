/*
 * Builds a query as an ordered list of condition objects, where each builder method appends one
 * condition and returns the same query so that calls chain. isTrue checks the conditions in the
 * order they were added and stops at the first that fails, so a query with no conditions passes
 * every dob. Every call adds to the same instance, so a query object that is used for a second
 * chain keeps the conditions of the first.
 */
package se.jalvito.jesdob.query;

import java.util.ArrayList;
import java.util.List;

import se.jalvito.jesdob.IDob;
import se.jalvito.jesdob.query.condition.AttrContainsCondition;
import se.jalvito.jesdob.query.condition.AttrContainsNotCondition;
import se.jalvito.jesdob.query.condition.EqualsCondition;
import se.jalvito.jesdob.query.condition.HasAttributeCondition;
import se.jalvito.jesdob.query.condition.HasNotAttributeCondition;
import se.jalvito.jesdob.query.condition.ICondition;
import se.jalvito.jesdob.query.condition.IsCondition;
import se.jalvito.jesdob.query.condition.IsNotCondition;
import se.jalvito.jesdob.query.condition.IsNotNumericCondition;
import se.jalvito.jesdob.query.condition.IsNumericCondition;
import se.jalvito.jesdob.query.condition.NotEqualsCondition;

public class DobQuery implements IDobQuery {
	/**
	 * Added order is checking order.
	 */
	private final List<ICondition> conditions = new ArrayList<ICondition>();

	private IDobQuery with(ICondition condition) {
		conditions.add(condition);
		return this;
	}

	@Override
	public boolean isTrue(IDob dob) {
		for (ICondition condition : conditions) {
			// Stops at the first failing condition, so later conditions never see this dob.
			if (!condition.isTrue(dob)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public IDobQuery is(String attribute) {
		return with(new IsCondition(attribute));
	}

	@Override
	public IDobQuery isNot(String attribute) {
		return with(new IsNotCondition(attribute));
	}

	@Override
	public IDobQuery isNumeric(String attribute) {
		return with(new IsNumericCondition(attribute));
	}

	@Override
	public IDobQuery isNotNumeric(String attribute) {
		return with(new IsNotNumericCondition(attribute));
	}

	@Override
	public IDobQuery hasAttr(String attribute) {
		return with(new HasAttributeCondition(attribute));
	}

	@Override
	public IDobQuery hasNotAttr(String attribute) {
		return with(new HasNotAttributeCondition(attribute));
	}

	/**
	 * Takes two strings, so this overloads Object.equals rather than overriding it.
	 */
	@Override
	public IDobQuery equals(String attribute, String value) {
		return with(new EqualsCondition(attribute, value));
	}

	@Override
	public IDobQuery notEquals(String attribute, String value) {
		return with(new NotEqualsCondition(attribute, value));
	}

	@Override
	public IDobQuery contains(String attribute, String value) {
		return with(new AttrContainsCondition(attribute, value));
	}

	@Override
	public IDobQuery containsNot(String attribute, String value) {
		return with(new AttrContainsNotCondition(attribute, value));
	}
}
