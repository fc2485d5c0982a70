package se.jalvito.jesdob;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A data object: named string attributes kept in the order they were first set. The attribute map
 * is a plain field so saved games can write and read a dob as it is.
 */
public class Dob implements IDob {
	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

	public Dob() {
	}

	/**
	 * Parses the first dob in the given dob text.
	 */
	public static IDob create(String dobText) {
		// Only the first dob is kept and any later ones are dropped. Text holding no dob throws
		// IndexOutOfBoundsException from get(0).
		return new DobCollection().add(dobText).get(0);
	}

	@Override
	public String attr(String name) {
		return attributes.get(name);
	}

	@Override
	public IDob attr(String name, String value) {
		attributes.put(name, value);
		return this;
	}

	@Override
	public IDob attr(String name, int value) {
		return attr(name, String.valueOf(value));
	}

	@Override
	public IDob attr(String name, float value) {
		return attr(name, String.valueOf(value));
	}

	@Override
	public IDob attr(String name, boolean value) {
		return attr(name, String.valueOf(value));
	}

	@Override
	public IDob removeAttr(String name) {
		attributes.remove(name);
		return this;
	}

	@Override
	public boolean hasAttr(String name) {
		return attributes.containsKey(name);
	}

	@Override
	public boolean is(String name) {
		// Only the exact lowercase text "true" counts. A missing attribute, "TRUE" or "1" gives
		// false.
		return "true".equals(attributes.get(name));
	}

	/**
	 * Writes [name="value" ...], with quotes and backslashes in values escaped by a backslash.
	 */
	@Override
	public String toDob() {
		StringBuilder sb = new StringBuilder("[");
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			// The buffer holds more than "[" only after the first attribute, so a space goes
			// between attributes but not before the first.
			if (sb.length() > 1) {
				sb.append(' ');
			}
			// Backslashes are escaped before quotes so the backslash added before a quote is not
			// doubled. For example, a"b is written as a\"b, not a\\"b.
			sb.append(attribute.getKey()).append("=\"")
					.append(attribute.getValue().replace("\\", "\\\\").replace("\"", "\\\""))
					.append('"');
		}
		return sb.append(']').toString();
	}

	@Override
	public String toJson() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(JSONObject.quote(attribute.getKey())).append(':')
					.append(JSONObject.quote(attribute.getValue()));
		}
		return sb.append('}').toString();
	}

	@Override
	public String toXml() {
		StringBuilder sb = new StringBuilder("<dob");
		for (Map.Entry<String, String> attribute : attributes.entrySet()) {
			// The ampersand is replaced first so the entities added by the later replacements are
			// not escaped a second time.
			sb.append(' ').append(attribute.getKey()).append("=\"")
					.append(attribute.getValue().replace("&", "&amp;").replace("<", "&lt;")
							.replace(">", "&gt;").replace("\"", "&quot;"))
					.append('"');
		}
		return sb.append("/>").toString();
	}
}
