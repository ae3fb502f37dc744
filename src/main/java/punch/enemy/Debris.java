/*
 * Falling sprite, such as the piece WingBoss throws off on death: it is launched upward at speed
 * 10, gains 1 downward speed every 3 frames unless captured, is killed 800 px below the screen
 * height, and keeps moving and drawing the same image after death.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import punch.EnemyBase;
import punch.GameScreen;

/**
 * Piece thrown off when the boss is defeated; falls until it leaves the screen.
 */
public final class Debris extends EnemyBase {
	public Debris(int x, int y, int type) {
		this(x, y, type, 0);
	}

	public Debris(int x, int y, int type, double speedX) {
		super(x, y, type);

		int imageIndex;
		// Image 29 if it starts right of the player, else 30.
		if (x > SKM.getManager().getMine().getX()) {
			imageIndex = 29;
		} else {
			imageIndex = 30;
		}

		setSize(30, 38, 30, 38, imageIndex);
		baseScore = 20000;
		ignoresGravity = true;
		mIsThroughBlock = true;
		mSpeedX = speedX;
		mSpeedY = -10;
		mIsNotDieOut = true;
		canCapture = false;
	}

	@Override
	protected final void myMove() {
		if ((mCount % 3) == 0 && !captured) {
			mSpeedY++;
		}

		if (GameScreen.screenHeight + 800 < mY) {
			kill();
		}
	}

	@Override
	protected final void deadMove() {
		moveSimple();
	}

	@Override
	protected final void burst(SKMGraphics g) {
		myPaint(g);
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		g.drawImage(images[imageNo], mDrawX - 34, mDrawY - 19);
	}
}
