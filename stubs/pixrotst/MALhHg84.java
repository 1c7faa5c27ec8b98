package pixrotst;

import decoder.StringDecoder;

/**
 * Stand-in for the string-protection runtime under its second name; hands on to
 * {@link decoder.StringDecoder}.
 */
public final class MALhHg84 {

	private MALhHg84() {
	}

	public static String GmlUG03c(int id) {
		return StringDecoder.decode(id);
	}

	public static void vTXs3PT_(Class<?> owner, int table) {
		StringDecoder.initClass(owner, table);
	}
}
