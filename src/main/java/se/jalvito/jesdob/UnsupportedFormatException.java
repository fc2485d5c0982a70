/*
 * Checked exception whose message names the rejected format and lists .json, .dob and .xml as
 * accepted.
 */
package se.jalvito.jesdob;

public class UnsupportedFormatException extends Exception {
	public UnsupportedFormatException(String format) {
		super("The format " + format + " is not supported. The supported formats are .json, .dob and .xml. Files used must use the right extentions.");
	}
}
