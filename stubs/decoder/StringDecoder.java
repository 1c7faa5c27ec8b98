package decoder;

/**
 * Stand-in for the runtime of the string-protection tool that the sources were processed with.
 * Its encoded string table is not part of the sources, so nothing is decoded here: a hidden
 * string reads as its own id, and the class-setup calls leave every field at its declared value.
 */
public final class StringDecoder {

	private StringDecoder() {
	}

	public static String decode(int id) {
		return String.valueOf(id);
	}

	public static String getString(int id) {
		return decode(id);
	}

	public static void init(Class<?> owner, int table) {
	}

	public static void initClass(Class<?> owner, int table) {
	}

	public static void initFields(Class<?> owner, int table) {
	}

	public static void initStaticFields(Class<?> owner, int table) {
	}

	public static void initStrings(Class<?> owner, int table) {
	}

	public static void initialize(Class<?> owner, int table) {
	}

	public static void load(Class<?> owner, int table) {
	}

	public static void loadFields(Class<?> owner, int table) {
	}

	public static void register(Class<?> owner, int table) {
	}

	public static void registerClass(Class<?> owner, int table) {
	}
}
