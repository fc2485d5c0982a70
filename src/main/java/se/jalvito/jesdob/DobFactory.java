package se.jalvito.jesdob;

import java.io.File;
import java.io.StringReader;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.json.JSONTokener;

import se.jalvito.jesload.CouldNotLoadResourceException;
import se.jalvito.jesload.FileDataLoader;

/**
 * Builds dob collections from text in one of the three formats: dob text, JSON (an array of flat
 * objects, or one object) and XML (dob elements, inside a dobs element or alone).
 */
public class DobFactory {

	public enum DataFormat {
		DOB, JSON, XML
	}

	public static IDobCollection getDobs(DataFormat format, String text) {
		switch (format) {
		case JSON:
			return getDobsFromJson(text);
		case XML:
			return getDobsFromXml(text);
		// DOB text is handled by the default branch.
		default:
			return new DobCollection().add(text);
		}
	}

	/**
	 * The format is picked by the file's extension: .dob, .json or .xml.
	 */
	public static IDobCollection getDobsFromFile(String path) throws UnsupportedFormatException, CouldNotLoadResourceException {
		String name = new File(path).getName();
		// A name without a dot is taken whole as its extension, so "README" is rejected. The check
		// is case-sensitive, so "a.JSON" is rejected too.
		String extension = name.substring(name.lastIndexOf('.') + 1);
		DataFormat format;
		if ("dob".equals(extension)) {
			format = DataFormat.DOB;
		} else if ("json".equals(extension)) {
			format = DataFormat.JSON;
		} else if ("xml".equals(extension)) {
			format = DataFormat.XML;
		} else {
			throw new UnsupportedFormatException(extension);
		}
		return getDobs(format, new FileDataLoader().load(path, "UTF-8"));
	}

	/**
	 * Reads the objects token by token, since org.json's own objects do not keep the order of
	 * their attributes. Every value is kept as its text.
	 */
	private static IDobCollection getDobsFromJson(String text) {
		IDobCollection dobs = new DobCollection();
		JSONTokener tokener = new JSONTokener(text);
		// The first non-space character decides the shape: '[' means an array of objects, and
		// anything else means a single object.
		boolean array = tokener.nextClean() == '[';
		// "[]" gives an empty collection.
		if (array && tokener.nextClean() == ']') {
			return dobs;
		}
		// This steps back one character. For an array, that is the character after '['; for a
		// single object, it is the first character. Either way, the '{' check reads it next.
		tokener.back();
		char next;
		do {
			if (tokener.nextClean() != '{') {
				throw tokener.syntaxError("A dob must be an object");
			}
			Dob dob = new Dob();
			next = tokener.nextClean();
			while (next != '}') {
				tokener.back();
				// Values are read with nextValue and kept as their text, so the number 5 becomes
				// "5".
				String name = tokener.nextValue().toString();
				if (tokener.nextClean() != ':') {
					throw tokener.syntaxError("Expected ':' after " + name);
				}
				dob.attr(name, tokener.nextValue().toString());
				next = tokener.nextClean();
				if (next == ',') {
					next = tokener.nextClean();
				} else if (next != '}') {
					throw tokener.syntaxError("Expected ',' or '}'");
				}
			}
			dobs.add(dob);
			// A single object acts as if ']' followed it, so the loop ends and the final check
			// passes. Text after that object is not read.
			next = array ? tokener.nextClean() : ']';
		} while (next == ',');
		if (next != ']') {
			throw tokener.syntaxError("Expected ',' or ']'");
		}
		return dobs;
	}

	private static IDobCollection getDobsFromXml(String text) {
		IDobCollection dobs = new DobCollection();
		try {
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new StringReader(text));
			while (reader.hasNext()) {
				// Dob elements are taken at any depth, so the dobs wrapper is optional and other
				// elements are skipped.
				if (reader.next() == XMLStreamConstants.START_ELEMENT && "dob".equals(reader.getLocalName())) {
					Dob dob = new Dob();
					for (int i = 0; i < reader.getAttributeCount(); i++) {
						// Local names are used, so namespace prefixes on attribute names are
						// dropped.
						dob.attr(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
					}
					dobs.add(dob);
				}
			}
		} catch (XMLStreamException e) {
			// Parse errors are thrown as IllegalArgumentException, the same exception dob text
			// parsing throws.
			throw new IllegalArgumentException("Could not parse the XML: " + e.getMessage(), e);
		}
		return dobs;
	}
}
