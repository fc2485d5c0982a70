/*
 * Contract for an object with named attributes, read back as strings and rendered as dob, JSON or
 * XML text; setters return an IDob for chaining.
 */
package se.jalvito.jesdob;

public interface IDob {
	public String attr(String name);
	public IDob attr(String name, String value);
	public IDob attr(String name, int value);
	public IDob attr(String name, float value);
	public IDob attr(String name, boolean value);
	public IDob removeAttr(String name);
	public boolean hasAttr(String name);
	public boolean is(String name);
	public String toDob();
	public String toJson();
	public String toXml();
}
