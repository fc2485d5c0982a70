package se.jalvito.jesdob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import se.jalvito.jesdob.query.DobQuery;
import se.jalvito.jesload.CouldNotLoadResourceException;

public class DobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * In the parsed text this holds \" and \\, which become a quote and a single backslash. The
	 * tab, newlines and outer spaces test that whitespace is skipped between attributes and
	 * between dobs.
	 */
	private static final String TWO_DOBS = " [id=\"1\"\tname=\"Guard\"\n text=\"He said \\\"halt\\\" at C:\\\\gate\"]\n\n[id=\"2\" next=\"choices\"] ";

	@Test
	public void parsesSeveralDobsWithWhitespaceAndEscapes() {
		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB, TWO_DOBS);

		assertEquals(2, dobs.size());
		assertEquals("Guard", dobs.get(0).attr("name"));
		assertEquals("He said \"halt\" at C:\\gate", dobs.get(0).attr("text"));
		assertEquals("choices", dobs.get(1).attr("next"));
		assertNull(dobs.get(1).attr("name"));
		// Writing, parsing and writing again must give the same text.
		assertEquals(dobs.toDob(), DobFactory.getDobs(DobFactory.DataFormat.DOB, dobs.toDob()).toDob());
		assertEquals("[id=\"1\" text=\"a\"]", Dob.create("[id=\"1\" text=\"a\"]").toDob());
	}

	@Test
	public void rejectsMalformedDobText() {
		// Each fails in its own way: no closing ']', a value with no closing quote, a name without
		// =", and text that starts outside a dob.
		for (String text : new String[] { "[id=\"1\"", "[id=\"1]", "[id 1]", "id=\"1\"" }) {
			try {
				DobFactory.getDobs(DobFactory.DataFormat.DOB, text);
				fail("Parsed " + text);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void writesAndReadsJsonForADobAndACollection() {
		IDob dob = new Dob().attr("id", "1").attr("text", "Say \"hi\"").attr("x", 20);
		// The int 20 is stored as the string "20", so the JSON writes it quoted.
		assertEquals("{\"id\":\"1\",\"text\":\"Say \\\"hi\\\"\",\"x\":\"20\"}", dob.toJson());
		assertEquals(dob.toDob(), DobFactory.getDobs(DobFactory.DataFormat.JSON, dob.toJson()).get(0).toDob());

		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB, TWO_DOBS);
		IDobCollection read = DobFactory.getDobs(DobFactory.DataFormat.JSON, dobs.toJson());
		assertEquals(dobs.toDob(), read.toDob());
		// An unquoted JSON number is kept as its text, "5".
		assertEquals("5", DobFactory.getDobs(DobFactory.DataFormat.JSON, "[{\"n\": 5}]").get(0).attr("n"));
	}

	@Test
	public void writesAndReadsXmlForADobAndACollection() {
		IDob dob = new Dob().attr("id", "1").attr("text", "<a> & \"b\"").attr("ok", true);
		// Single escaping is expected: & is replaced before the other characters, so &lt; does not
		// turn into &amp;lt;.
		assertEquals("<dob id=\"1\" text=\"&lt;a&gt; &amp; &quot;b&quot;\" ok=\"true\"/>", dob.toXml());
		assertEquals(dob.toDob(), DobFactory.getDobs(DobFactory.DataFormat.XML, dob.toXml()).get(0).toDob());

		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB, TWO_DOBS);
		assertTrue(dobs.toXml().startsWith("<dobs><dob id=\"1\""));
		assertEquals(dobs.toDob(), DobFactory.getDobs(DobFactory.DataFormat.XML, dobs.toXml()).toDob());
	}

	@Test
	public void readsFilesByTheirExtension() throws Exception {
		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB, TWO_DOBS);
		for (String[] file : new String[][] { { "a.dob", TWO_DOBS }, { "a.json", dobs.toJson() }, { "a.xml", dobs.toXml() } }) {
			File f = folder.newFile(file[0]);
			Files.write(f.toPath(), file[1].getBytes(StandardCharsets.UTF_8));
			// The file name is the failure message, which shows which format broke.
			assertEquals(file[0], dobs.toDob(), DobFactory.getDobsFromFile(f.getPath()).toDob());
		}
	}

	@Test(expected = UnsupportedFormatException.class)
	public void rejectsAnUnknownExtension() throws Exception {
		// newFile makes an empty a.txt, and the extension check rejects it before anything is
		// loaded.
		DobFactory.getDobsFromFile(folder.newFile("a.txt").getPath());
	}

	@Test(expected = CouldNotLoadResourceException.class)
	public void reportsAMissingFile() throws Exception {
		// The file is never created, so loading it fails.
		DobFactory.getDobsFromFile(new File(folder.getRoot(), "missing.dob").getPath());
	}

	@Test
	public void filtersWithEveryConditionKind() {
		// Dob a has a numeric n, b has a non-numeric n and no text, and c has neither n nor open.
		// The expected ids show that a missing attribute passes the negated conditions: c passes
		// isNot and isNotNumeric, and b passes containsNot.
		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB,
				"[id=\"a\" open=\"true\" n=\"3\" text=\"red door\"][id=\"b\" open=\"false\" n=\"x\"][id=\"c\" text=\"blue\"]");

		assertEquals("a", ids(dobs.filter(new DobQuery().is("open"))));
		assertEquals("bc", ids(dobs.filter(new DobQuery().isNot("open"))));
		assertEquals("a", ids(dobs.filter(new DobQuery().isNumeric("n"))));
		assertEquals("bc", ids(dobs.filter(new DobQuery().isNotNumeric("n"))));
		assertEquals("ac", ids(dobs.filter(new DobQuery().hasAttr("text"))));
		assertEquals("b", ids(dobs.filter(new DobQuery().hasNotAttr("text"))));
		assertEquals("b", ids(dobs.filter(new DobQuery().equals("open", "false"))));
		assertEquals("ac", ids(dobs.filter(new DobQuery().notEquals("open", "false"))));
		assertEquals("a", ids(dobs.filter(new DobQuery().contains("text", "door"))));
		assertEquals("bc", ids(dobs.filter(new DobQuery().containsNot("text", "door"))));
		// Chained conditions must all hold, which leaves only c.
		assertEquals("c", ids(dobs.filter(new DobQuery().hasAttr("text").containsNot("text", "door"))));
	}

	@Test
	public void getsAndRemovesByAttribute() {
		IDobCollection dobs = DobFactory.getDobs(DobFactory.DataFormat.DOB,
				"[id=\"a\" choices=\"1\"][id=\"b\" choices=\"2\"][id=\"c\" choices=\"1\"]");

		assertEquals("a", dobs.get("choices", "1").attr("id"));
		assertNull(dobs.get("choices", "3"));
		assertEquals("ac", ids(dobs.getAll("choices", "1")));
		assertEquals(3, dobs.size());

		assertTrue(dobs.remove("choices", "1"));
		// The first call removed a and c, so nothing matches now.
		assertFalse(dobs.remove("choices", "1"));
		assertEquals("b", ids(dobs));
	}

	/**
	 * Concatenates ids in iteration order, so "ac" also checks that order.
	 */
	private static String ids(IDobCollection dobs) {
		StringBuilder sb = new StringBuilder();
		for (IDob dob : dobs) {
			sb.append(dob.attr("id"));
		}
		return sb.toString();
	}
}
