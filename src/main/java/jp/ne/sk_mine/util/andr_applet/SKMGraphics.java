package jp.ne.sk_mine.util.andr_applet;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Drawing on a Graphics2D with the current colour (or gradient) and font. Text is drawn with y
 * as its baseline, except centred text, which is centred on the point (x, y).
 */
public class SKMGraphics {
	private final Graphics2D mG;
	private SKMColor mColor = SKMColor.BLACK;

	public SKMGraphics(Graphics2D g) {
		mG = g;
		mG.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		mG.setColor(mColor.mColor);
	}

	/**
	 * Draws into the image.
	 */
	public SKMGraphics(SKMImage img) {
		this(img.mImage.createGraphics());
	}

	/**
	 * A copy whose translation and clip can change without touching this one.
	 */
	public SKMGraphics create() {
		SKMGraphics g = new SKMGraphics((Graphics2D) mG.create());
		g.mColor = mColor;
		return g;
	}

	public void dispose() {
		mG.dispose();
	}

	public void setColor(SKMColor c) {
		mColor = c;
		mG.setColor(c.mColor);
	}

	public void setFont(SKMFont f) {
		mG.setFont(f.mFont);
	}

	/**
	 * Fills use the gradient until it is set back to null.
	 */
	public void setGradient(SKMLinearGradient gradient) {
		if (gradient != null) {
			mG.setPaint(gradient.mPaint);
		} else {
			mG.setColor(mColor.mColor);
		}
	}

	public void drawImage(SKMImage img, int x, int y) {
		mG.drawImage(img.mImage, x, y, null);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		mG.drawLine(x1, y1, x2, y2);
	}

	public void drawOval(int x, int y, int w, int h) {
		mG.drawOval(x, y, w, h);
	}

	public void fillOval(int x, int y, int w, int h) {
		mG.fillOval(x, y, w, h);
	}

	public void fillArc(int x, int y, int w, int h, int start, int extent) {
		mG.fillArc(x, y, w, h, start, extent);
	}

	public void fillRect(int x, int y, int w, int h) {
		mG.fillRect(x, y, w, h);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		mG.fillRoundRect(x, y, w, h, arcW, arcH);
	}

	public void fillPolygon(int[] xs, int[] ys) {
		mG.fillPolygon(xs, ys, xs.length);
	}

	public void drawString(String s, int x, int y) {
		mG.drawString(s, x, y);
	}

	public void drawCenteringString(String s, int centerX, int centerY) {
		drawString(s, centerX - stringWidth(s) / 2, baselineOf(centerY));
	}

	private int baselineOf(int centerY) {
		FontMetrics m = mG.getFontMetrics();
		return centerY + (m.getAscent() - m.getDescent()) / 2;
	}

	/**
	 * Text in the colour text, outlined one pixel round in outline.
	 */
	public void drawRoundedString(String s, int x, int y, SKMColor text, SKMColor outline) {
		SKMColor old = mColor;
		setColor(outline);
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				if (dx != 0 || dy != 0) {
					mG.drawString(s, x + dx, y + dy);
				}
			}
		}
		setColor(text);
		mG.drawString(s, x, y);
		setColor(old);
	}

	public void drawCenteringRoundedString(String s, int centerX, int centerY, SKMColor text, SKMColor outline) {
		drawRoundedString(s, centerX - stringWidth(s) / 2, baselineOf(centerY), text, outline);
	}

	/**
	 * Text in the colour text over its shadow, offset pixels down and right.
	 */
	public void drawShadowString(String s, int x, int y, SKMColor text, SKMColor shadow, int offset) {
		SKMColor old = mColor;
		setColor(shadow);
		mG.drawString(s, x + offset, y + offset);
		setColor(text);
		mG.drawString(s, x, y);
		setColor(old);
	}

	public int stringWidth(String s) {
		return mG.getFontMetrics().stringWidth(s);
	}

	/**
	 * The line height of the current font.
	 */
	public int stringHeight() {
		return mG.getFontMetrics().getHeight();
	}

	public void translate(int dx, int dy) {
		mG.translate(dx, dy);
	}

	public void clipRect(int x, int y, int w, int h) {
		mG.clipRect(x, y, w, h);
	}

	public void clearClip() {
		mG.setClip(null);
	}
}
