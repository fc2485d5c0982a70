/*
 * Holds dobs in one list and reads dob text into it, filters it with queries, finds and removes
 * dobs by attribute, and writes it as dob text, JSON or XML. The add methods and clear change this
 * collection and return it, so calls chain. Filter and getAll build a new collection that shares
 * the same dob objects, while remove changes this one. Parsing is one left-to-right scan per
 * string, with a current dob that stays open from '[' to ']' and decides which characters are
 * allowed.
 */
package se.jalvito.jesdob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import se.jalvito.jesdob.query.DobQuery;
import se.jalvito.jesdob.query.IDobQuery;

/**
 * Dobs in the order they were added.
 */
public class DobCollection implements IDobCollection {
	private final List<IDob> dobs = new ArrayList<IDob>();

	@Override
	public IDobCollection add(IDob... dobs) {
		// Appends in argument order; an empty argument list adds nothing.
		Collections.addAll(this.dobs, dobs);
		return this;
	}

	@Override
	public IDobCollection add(IDobCollection dobs) {
		// For a DobCollection, toList hands over a copy, so adding a collection to itself doubles
		// it rather than reading a list while it grows.
		this.dobs.addAll(dobs.toList());
		return this;
	}

	/**
	 * Parses dob text: each dob is [name="value" ...]. Whitespace outside quotes is ignored, and
	 * inside a value \" is a quote and \\ a backslash. One string may hold several dobs.
	 */
	@Override
	public IDobCollection add(String... names) {
		for (String text : names) {
			// Null between dobs and non-null inside brackets; each branch below depends on this
			// state.
			Dob dob = null;
			int i = 0;
			while (i < text.length()) {
				char c = text.charAt(i);
				if (Character.isWhitespace(c)) {
					i++;
				} else if (dob == null && c == '[') {
					dob = new Dob();
					i++;
				} else if (dob != null && c == ']') {
					// A dob joins the list only when its ']' is read, so in "[a=\"1\"][" the first
					// dob is already added when the unterminated one throws.
					dobs.add(dob);
					dob = null;
					i++;
				} else if (dob != null) {
					// The name runs from the current character to the next =", so for id="1" read
					// at 'i' the name is "id".
					int equals = text.indexOf("=\"", i);
					String name = equals < 0 ? "" : text.substring(i, equals);
					// Fails when no =" follows, the name is empty, or it spans whitespace, a
					// bracket or a quote; "[id 1]" has no =", and a '[' inside an open dob lands
					// here with the '[' in its name.
					if (name.isEmpty() || name.matches(".*[\\s\\[\\]\"].*")) {
						throw new IllegalArgumentException("Expected name=\"value\" at " + i + " in: " + text);
					}
					StringBuilder value = new StringBuilder();
					// Skips the =" so the value starts after the opening quote.
					i = equals + 2;
					while (i < text.length() && text.charAt(i) != '"') {
						// A backslash makes the next character literal, so \" stays in the value;
						// a backslash as the last character is kept itself and the loop then ends
						// unterminated.
						if (text.charAt(i) == '\\' && i + 1 < text.length()) {
							i++;
						}
						value.append(text.charAt(i++));
					}
					if (i >= text.length()) {
						throw new IllegalArgumentException("Unterminated value of " + name + " in: " + text);
					}
					// A repeated name overwrites the value but keeps its first position in the
					// dob's insertion-ordered map.
					dob.attr(name, value.toString());
					i++;
				} else {
					// Any other character outside a dob, such as a letter before '[' or a ']' with
					// nothing open, is an error.
					throw new IllegalArgumentException("Unexpected '" + c + "' at " + i + " in: " + text);
				}
			}
			// The string ended inside a dob, as in "[id=\"1\"".
			if (dob != null) {
				throw new IllegalArgumentException("Unterminated dob in: " + text);
			}
		}
		return this;
	}

	@Override
	public IDobCollection clear() {
		dobs.clear();
		return this;
	}

	@Override
	public IDobCollection filter(IDobQuery query) {
		// The result holds the same dob objects, so changing a found dob changes it here too.
		IDobCollection result = new DobCollection();
		for (IDob dob : dobs) {
			if (query.isTrue(dob)) {
				result.add(dob);
			}
		}
		return result;
	}

	@Override
	public IDob get(int index) {
		return dobs.get(index);
	}

	@Override
	public IDob get(String attribute, String value) {
		IDobCollection matches = getAll(attribute, value);
		// The first match in insertion order, or null when none matches.
		return matches.isEmpty() ? null : matches.get(0);
	}

	@Override
	public IDobCollection getAll(String attribute, String value) {
		return filter(new DobQuery().equals(attribute, value));
	}

	@Override
	public boolean isEmpty() {
		return dobs.isEmpty();
	}

	@Override
	public boolean remove(String attribute, String value) {
		// Removes every match and returns true only if at least one went.
		return dobs.removeIf(new DobQuery().equals(attribute, value)::isTrue);
	}

	@Override
	public int size() {
		return dobs.size();
	}

	@Override
	public String toDob() {
		StringBuilder sb = new StringBuilder();
		for (IDob dob : dobs) {
			// Each dob ends its own line, and the output parses back with add(String...).
			sb.append(dob.toDob()).append('\n');
		}
		return sb.toString();
	}

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder("[");
		for (IDob dob : dobs) {
			// Anything past the opening '[' means a dob was written, so every dob but the first
			// gets a leading comma.
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(dob.toJson());
		}
		return sb.append(']').toString();
	}

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder("<dobs>");
		for (IDob dob : dobs) {
			sb.append(dob.toXml());
		}
		return sb.append("</dobs>").toString();
	}

	@Override
	public List<IDob> toList() {
		// A copy, so changing the returned list leaves the collection as it was.
		return new ArrayList<IDob>(dobs);
	}

	@Override
	public Iterator<IDob> iterator() {
		// The internal list's iterator, so its remove changes this collection.
		return dobs.iterator();
	}
}
