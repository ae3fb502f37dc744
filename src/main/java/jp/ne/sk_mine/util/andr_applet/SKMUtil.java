/*
 * Static helpers for truncating doubles and sleeping.
 */
package jp.ne.sk_mine.util.andr_applet;

public class SKMUtil {
	/**
	 * Drops the fraction, toward zero.
	 */
	public static int toInt(double v) {
		return (int) v;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Sets again the interrupt flag that catching the exception cleared.
			Thread.currentThread().interrupt();
		}
	}
}
