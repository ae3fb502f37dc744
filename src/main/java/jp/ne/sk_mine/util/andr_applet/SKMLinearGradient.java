package jp.ne.sk_mine.util.andr_applet;

import java.awt.GradientPaint;

/**
 * A fill that runs from one colour at (x1, y1) to another at (x2, y2).
 */
public class SKMLinearGradient {
	final GradientPaint mPaint;

	public SKMLinearGradient(int x1, int y1, SKMColor c1, int x2, int y2, SKMColor c2) {
		mPaint = new GradientPaint(x1, y1, c1.mColor, x2, y2, c2.mColor);
	}
}
