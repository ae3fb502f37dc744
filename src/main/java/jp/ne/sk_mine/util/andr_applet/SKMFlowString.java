package jp.ne.sk_mine.util.andr_applet;

/**
 * A line of text that moves by its speed and shifts its colour each move(). Each colour channel
 * steps toward its limit by its step; in rainbow mode the colour instead walks round the hues by
 * the red step. It starts black with a white limit, so by default it fades in.
 */
public class SKMFlowString {
	private SKMFont mFont;
	private String mText;
	private boolean mIsCenter;
	private double mX;
	public double y;
	private double mSpeedX;
	private double mSpeedY;
	/** Moves left before the speed stops; -1 moves for ever. */
	private int mMoves;
	private final int[] mRGB = {0, 0, 0};
	private final int[] mLimit = {255, 255, 255};
	private final int[] mGrad = {5, 5, 5};
	private boolean mIsShade;
	private boolean mIsRainbow;
	private int mHue;

	/**
	 * A colour source with no text.
	 */
	public SKMFlowString() {
		this(null, "", false, 0, 0);
	}

	/**
	 * Still text; with center true x is the centre of the text, otherwise its left edge.
	 */
	public SKMFlowString(SKMFont f, String text, boolean center, int x, int y) {
		this(f, text, center, x, y, 0, 0, -1);
	}

	/**
	 * Text that moves by (vx, vy) on each of its next moves (n of them; -1 for no end).
	 */
	public SKMFlowString(SKMFont f, String text, boolean center, int x, int y, double vx, double vy, int n) {
		mFont = f;
		mText = text;
		mIsCenter = center;
		mX = x;
		this.y = y;
		mSpeedX = vx;
		mSpeedY = vy;
		mMoves = n;
	}

	public void setRGBGrad(int r, int g, int b) {
		mGrad[0] = r;
		mGrad[1] = g;
		mGrad[2] = b;
	}

	public void setRGBLim(int r, int g, int b) {
		mLimit[0] = r;
		mLimit[1] = g;
		mLimit[2] = b;
	}

	/**
	 * The start colour, the limit and the steps, in that order.
	 */
	public void setRGBs(int r, int g, int b, int limR, int limG, int limB, int gradR, int gradG, int gradB) {
		mRGB[0] = r;
		mRGB[1] = g;
		mRGB[2] = b;
		setRGBLim(limR, limG, limB);
		setRGBGrad(gradR, gradG, gradB);
	}

	public void shadeOK(boolean on) {
		mIsShade = on;
	}

	public void rainbowOK(boolean on) {
		mIsRainbow = on;
		if (on) {
			mRGB[0] = 255;
			mRGB[1] = 0;
			mRGB[2] = 0;
		}
	}

	/**
	 * Moves on at this speed with no end.
	 */
	public void setSpeedXY(double vx, double vy) {
		mSpeedX = vx;
		mSpeedY = vy;
		mMoves = -1;
	}

	public void move() {
		if (mMoves != 0) {
			mX += mSpeedX;
			y += mSpeedY;
			if (0 < mMoves) {
				mMoves--;
			}
		}
		if (mIsRainbow) {
			moveHue();
		} else {
			for (int i = 0; i < 3; i++) {
				if (mRGB[i] < mLimit[i]) {
					mRGB[i] = Math.min(mRGB[i] + mGrad[i], mLimit[i]);
				} else if (mLimit[i] < mRGB[i]) {
					mRGB[i] = Math.max(mRGB[i] - mGrad[i], mLimit[i]);
				}
			}
		}
	}

	/**
	 * Walks the six edges of the colour cube: red, yellow, green, cyan, blue, magenta and back.
	 */
	private void moveHue() {
		int channel = (7 - mHue) % 3;
		int target = (mHue % 2 == 0) ? 255 : 0;
		int c = mRGB[channel];
		c = (c < target) ? Math.min(c + mGrad[0], target) : Math.max(c - mGrad[0], target);
		mRGB[channel] = c;
		if (c == target) {
			mHue = (mHue + 1) % 6;
		}
	}

	public SKMColor getColor() {
		return new SKMColor(mRGB[0], mRGB[1], mRGB[2]);
	}

	public void paint(SKMGraphics g) {
		g.setFont(mFont);
		int x = (int) mX;
		if (mIsCenter) {
			x -= g.stringWidth(mText) / 2;
		}
		if (mIsShade) {
			g.setColor(new SKMColor(mRGB[0] / 3, mRGB[1] / 3, mRGB[2] / 3));
			g.drawString(mText, x + 2, (int) y + 2);
		}
		g.setColor(getColor());
		g.drawString(mText, x, (int) y);
	}
}
