package jp.ne.sk_mine.util;

/**
 * Start parameters of the program, given as system properties (-DNAME=value).
 */
public class AppletFuncs {
	public static String getParamString(String name, String def) {
		return System.getProperty(name, def);
	}
}
