/*
 * Wraps an AWT colour that the package's graphics and gradient classes read through mColor.
 */
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Color;

/**
 * A colour, with an optional alpha from 0 (clear) to 255 (opaque).
 */
public class SKMColor {
	public static final SKMColor BLACK = new SKMColor(0, 0, 0);
	public static final SKMColor WHITE = new SKMColor(255, 255, 255);
	public static final SKMColor RED = new SKMColor(255, 0, 0);
	public static final SKMColor BLUE = new SKMColor(0, 0, 255);
	public static final SKMColor YELLOW = new SKMColor(255, 255, 0);

	final Color mColor;

	public SKMColor(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public SKMColor(int r, int g, int b, int alpha) {
		// AWT's Color throws IllegalArgumentException unless each argument lies in 0 to 255.
		mColor = new Color(r, g, b, alpha);
	}
}
