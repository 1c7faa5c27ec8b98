package a_vcard.android.syncml.pim.vcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class VCardParserTest {

	static List<PropertyNode> parse(String text) throws Exception {
		VDataBuilder builder = new VDataBuilder();
		new VCardParser().parse(text, "UTF-8", builder);
		assertEquals(1, builder.vNodeList.size());
		return builder.vNodeList.get(0).propList;
	}

	static PropertyNode prop(List<PropertyNode> props, String name) {
		for (PropertyNode p : props) {
			if (p.propName.equals(name)) {
				return p;
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void composedCardIsReadBack() throws Exception {
		// the steps of WriteExample: name, company, a mobile number, version 2 (3.0), written to a file
		ContactStruct contact = new ContactStruct();
		contact.name = "Li, Lei";
		contact.company = "Galtenex; Ltd";
		contact.addPhone(2, "13800000000", null, true);
		File file = File.createTempFile("contact", ".vcf");
		Files.write(file.toPath(), new VCardComposer().createVCard(contact, 2).getBytes(StandardCharsets.UTF_8));
		List<PropertyNode> props = parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals("3.0", prop(props, "VERSION").propValue);
		assertEquals("Li, Lei", prop(props, "FN").propValue);
		assertEquals("Galtenex; Ltd", prop(props, "ORG").propValue);
		PropertyNode tel = prop(props, "TEL");
		assertEquals("13800000000", tel.propValue);
		assertTrue(tel.paramMap_TYPE.toString().toLowerCase().contains("cell"));
		assertTrue(tel.paramMap_TYPE.contains("PREF"));

		// 2.1: non-ASCII text goes out quoted-printable and comes back the same
		contact.name = "李雷";
		assertEquals("李雷", prop(parse(new VCardComposer().createVCard(contact, 1)), "FN").propValue);
		// and a backslash in plain 2.1 text survives the parser's unescaping
		contact.name = "Li\\Lei";
		assertEquals("Li\\Lei", prop(parse(new VCardComposer().createVCard(contact, 1)), "FN").propValue);
	}

	@Test
	public void readsVCard21Forms() throws Exception {
		List<PropertyNode> props = parse("BEGIN:VCARD\r\nVERSION:2.1\r\nN:Doe;John\r\nitem1.TEL;WORK;VOICE:555\r\n"
				+ "NOTE;ENCODING=QUOTED-PRINTABLE:line one=0D=0A=\r\nline two\r\nADR;TYPE=home:;;Main St\r\n 1;Town\r\nEND:VCARD\r\n");
		assertEquals("Doe;John", prop(props, "N").propValue);
		assertEquals("[WORK, VOICE]", prop(props, "TEL").paramMap_TYPE.toString());
		assertEquals("line one\r\nline two", prop(props, "NOTE").propValue);
		assertEquals(";;Main St1;Town", prop(props, "ADR").propValue);
	}

	@Test
	public void rejectsWhatIsNoVCard() throws Exception {
		for (String text : new String[] { "just text", "BEGIN:VCARD\nFN:x\n", "FN:x\nEND:VCARD", "" }) {
			try {
				new VCardParser().parse(text, "UTF-8", new VDataBuilder());
				fail(text);
			} catch (VCardException expected) {
			}
		}
		try {
			// a quoted-printable value without CHARSET takes the caller's charset (VCardActivity's is hidden)
			new VCardParser().parse("BEGIN:VCARD\nFN;ENCODING=QUOTED-PRINTABLE:=41\nEND:VCARD", "1890", new VDataBuilder());
			fail("unknown charset");
		} catch (UnsupportedEncodingException expected) {
		}
	}
}
