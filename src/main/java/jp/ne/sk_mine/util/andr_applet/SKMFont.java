/*
 * Wraps an AWT font; the style constants and family names pass straight through to java.awt.Font.
 */
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Font;

/**
 * A font: an optional family, a style and a point size.
 */
public class SKMFont {
	public static final int PLAIN = Font.PLAIN;
	public static final int BOLD = Font.BOLD;
	public static final int ITALIC = Font.ITALIC;
	public static final String SERIF = Font.SERIF;
	public static final String MONOSPACED = Font.MONOSPACED;

	final Font mFont;

	public SKMFont(int size) {
		this(PLAIN, size);
	}

	public SKMFont(int style, int size) {
		// With no family given, the logical Dialog family is used.
		this(Font.DIALOG, style, size);
	}

	public SKMFont(String family, int style, int size) {
		mFont = new Font(family, style, size);
	}
}
