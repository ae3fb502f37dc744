/*
 * Static pass-throughs to java.lang.Math's abs and round.
 */
package jp.ne.sk_mine.util.andr_applet;

public class SKMMath {
	public static double abs(double v) {
		return Math.abs(v);
	}

	public static long round(double v) {
		return Math.round(v);
	}
}
