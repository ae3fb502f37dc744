package jp.ne.sk_mine.util.andr_applet;

public class SKMTimer {
	/**
	 * The clock in milliseconds.
	 */
	public static long getTime() {
		return System.currentTimeMillis();
	}
}
