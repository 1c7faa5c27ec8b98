package protection;

/**
 * Stand-in for the string-protection runtime's start-up hook: there is no table to load.
 */
public final class Bootstrap {

	private Bootstrap() {
	}

	public static void init() {
	}
}
