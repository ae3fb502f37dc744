package jp.ne.sk_mine.util.andr_applet;

public class SKMStringFuncs {
	/**
	 * The value right-aligned in width characters, padded on the left with fill.
	 */
	public static String getFilledString(int value, int width, char fill) {
		StringBuilder sb = new StringBuilder(String.valueOf(value));
		while (sb.length() < width) {
			sb.insert(0, fill);
		}
		return sb.toString();
	}
}
