package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A piece of the map that characters stand on and bump into, centred at (mX, mY).
 */
public class Block {
	protected int mX;
	protected int mY;
	protected int mSizeW;
	protected int mSizeH;
	protected int mType;
	protected boolean mIsDead;

	public Block(int x, int y, int type) {
		mX = x;
		mY = y;
		mType = type;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public double getRealX() {
		return mX;
	}

	public double getRealY() {
		return mY;
	}

	public int getSizeW() {
		return mSizeW;
	}

	public int getSizeH() {
		return mSizeH;
	}

	public boolean isDead() {
		return mIsDead;
	}

	/**
	 * Told that c ran into this block.
	 */
	public void hit(GameCharacter c) {
	}

	public void paint(SKMGraphics g) {
		myPaint(g);
	}

	protected void myPaint(SKMGraphics g) {
	}
}
