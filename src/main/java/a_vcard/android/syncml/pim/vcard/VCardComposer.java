package a_vcard.android.syncml.pim.vcard;

import java.nio.charset.StandardCharsets;

/**
 * Writes a contact as a vCard 2.1 or 3.0 text (CRLF line ends).
 */
public class VCardComposer {

	public static final int VERSION_VCARD21_INT = 1;
	public static final int VERSION_VCARD30_INT = 2;

	private static final String CRLF = "\r\n";

	/**
	 * @param vcardversion VERSION_VCARD21_INT or VERSION_VCARD30_INT
	 */
	public String createVCard(ContactStruct struct, int vcardversion) throws VCardException {
		if (vcardversion != VERSION_VCARD21_INT && vcardversion != VERSION_VCARD30_INT) {
			throw new VCardException("version not match - " + vcardversion);
		}
		boolean v30 = vcardversion == VERSION_VCARD30_INT;
		StringBuilder sb = new StringBuilder("BEGIN:VCARD").append(CRLF);
		sb.append("VERSION:").append(v30 ? "3.0" : "2.1").append(CRLF);
		if (!isEmpty(struct.name)) {
			appendProperty(sb, "FN", struct.name, v30);
			appendProperty(sb, "N", struct.name, v30);
		}
		if (!isEmpty(struct.company)) {
			appendProperty(sb, "ORG", struct.company, v30);
		}
		for (ContactStruct.PhoneData phone : struct.phoneList) {
			String type = phoneType(phone) + (phone.isPrimary ? ",PREF" : "");
			appendProperty(sb, "TEL" + (v30 ? ";TYPE=" + type : ";" + type.replace(',', ';')), phone.data, v30);
		}
		return sb.append("END:VCARD").append(CRLF).toString();
	}

	private static String phoneType(ContactStruct.PhoneData phone) {
		switch (phone.type) {
		case ContactStruct.TYPE_HOME:
			return "HOME";
		case ContactStruct.TYPE_MOBILE:
			return "CELL";
		case ContactStruct.TYPE_WORK:
			return "WORK";
		case ContactStruct.TYPE_FAX_WORK:
			return "WORK,FAX";
		case ContactStruct.TYPE_FAX_HOME:
			return "HOME,FAX";
		case ContactStruct.TYPE_PAGER:
			return "PAGER";
		default:
			return isEmpty(phone.label) ? "VOICE" : "X-" + phone.label.replaceAll("[^A-Za-z0-9-]", "");
		}
	}

	/**
	 * 3.0 escapes '\', ',', ';' and line breaks; 2.1 escapes '\' and ';' and writes text that is not
	 * printable ASCII as UTF-8 quoted-printable.
	 */
	private static void appendProperty(StringBuilder sb, String name, String value, boolean v30) {
		if (v30) {
			value = value.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\r\n", "\\n").replace("\n", "\\n");
			sb.append(name).append(':').append(value).append(CRLF);
		} else if (!value.matches("[\\x20-\\x7e]*")) {
			sb.append(name).append(";CHARSET=UTF-8;ENCODING=QUOTED-PRINTABLE:").append(quotedPrintable(value)).append(CRLF);
		} else {
			sb.append(name).append(':').append(value.replace("\\", "\\\\").replace(";", "\\;")).append(CRLF);
		}
	}

	private static String quotedPrintable(String value) {
		StringBuilder sb = new StringBuilder();
		for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c >= 0x21 && c <= 0x7e && c != '=' && c != ';') {
				sb.append((char) c);
			} else {
				sb.append('=').append(String.format("%02X", c));
			}
		}
		return sb.toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
