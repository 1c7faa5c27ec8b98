package a_vcard.android.syncml.pim.vcard;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import a_vcard.android.syncml.pim.PropertyNode;
import a_vcard.android.syncml.pim.VDataBuilder;
import a_vcard.android.syncml.pim.VNode;

/**
 * Reads vCard 2.1 and 3.0 text: folded lines, group prefixes, TYPE parameters in either form,
 * quoted-printable values and 3.0 escapes.
 */
public class VCardParser {

	/**
	 * Adds each vCard of the text to builder.vNodeList.
	 * 
	 * @param charset the charset of quoted-printable values that name none
	 * @throws VCardException if the text holds no complete vCard or a line is not a property
	 * @throws IOException if a quoted-printable value's charset is not supported
	 */
	public void parse(String vcardString, String charset, VDataBuilder builder) throws VCardException, IOException {
		VNode node = null;
		int cards = 0;
		for (String line : unfold(vcardString)) {
			int colon = line.indexOf(':');
			if (colon <= 0) {
				throw new VCardException("not a vCard property: " + line);
			}
			String[] params = line.substring(0, colon).split(";");
			String name = params[0].substring(params[0].lastIndexOf('.') + 1).trim().toUpperCase();
			String value = line.substring(colon + 1);
			if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
				if (node != null) {
					throw new VCardException("nested BEGIN:VCARD");
				}
				node = new VNode();
			} else if (node == null) {
				throw new VCardException("property outside BEGIN:VCARD/END:VCARD: " + line);
			} else if (name.equals("END") && value.trim().equalsIgnoreCase("VCARD")) {
				builder.vNodeList.add(node);
				node = null;
				cards++;
			} else {
				node.propList.add(property(name, params, value, charset));
			}
		}
		if (node != null || cards == 0) {
			throw new VCardException(node != null ? "END:VCARD missing" : "no vCard");
		}
	}

	private static PropertyNode property(String name, String[] params, String value, String charset) throws IOException {
		PropertyNode prop = new PropertyNode();
		prop.propName = name;
		String encoding = null;
		for (int i = 1; i < params.length; i++) {
			String param = params[i].trim();
			int eq = param.indexOf('=');
			String key = eq < 0 ? null : param.substring(0, eq).trim().toUpperCase();
			String val = (eq < 0 ? param : param.substring(eq + 1)).replace("\"", "").trim();
			if (key == null && (val.equalsIgnoreCase("QUOTED-PRINTABLE") || val.equalsIgnoreCase("BASE64"))) {
				encoding = val.toUpperCase();
			} else if ("ENCODING".equals(key)) {
				encoding = val.toUpperCase();
			} else if ("CHARSET".equals(key)) {
				charset = val;
			} else if (key == null || "TYPE".equals(key)) {
				for (String type : val.split(",")) {
					prop.paramMap_TYPE.add(type.trim().toUpperCase());
				}
			}
		}
		if ("QUOTED-PRINTABLE".equals(encoding)) {
			prop.propValue = new String(decodeQuotedPrintable(value), charset);
		} else if (encoding != null) {
			prop.propValue = value;
		} else {
			prop.propValue = unescape(value);
		}
		return prop;
	}

	/** joins folded lines (CRLF + space/tab) and quoted-printable soft breaks ('=' at a line's end) */
	private static List<String> unfold(String text) {
		List<String> lines = new ArrayList<String>();
		for (String raw : text.split("\r\n|\r|\n")) {
			int last = lines.size() - 1;
			String prev = last < 0 ? null : lines.get(last);
			if (prev != null && (raw.startsWith(" ") || raw.startsWith("\t"))) {
				lines.set(last, prev + raw.substring(1));
			} else if (prev != null && prev.endsWith("=") && prev.toUpperCase().contains("QUOTED-PRINTABLE")) {
				lines.set(last, prev.substring(0, prev.length() - 1) + raw);
			} else if (raw.trim().length() > 0) {
				lines.add(raw);
			}
		}
		return lines;
	}

	private static byte[] decodeQuotedPrintable(String value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '=' && i + 2 < value.length() && isHex(value.charAt(i + 1)) && isHex(value.charAt(i + 2))) {
				out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				out.write(c);
			}
		}
		return out.toByteArray();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	/** resolves \\, \, \; and \n (or \N) */
	private static String unescape(String value) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' && i + 1 < value.length()) {
				char next = value.charAt(++i);
				sb.append(next == 'n' || next == 'N' ? '\n' : next);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
