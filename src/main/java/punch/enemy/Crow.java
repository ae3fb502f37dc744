package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import punch.EnemyBase;
import punch.GameScreen;
import punch.MainView;

/**
 * Flying enemy that bobs up and down, turns at the screen edges and shoots at the player on a timer.
 */
public final class Crow extends EnemyBase {
	private int shotType;
	private int bodyImage;
	private int fireInterval;
	private int bobSpeedY;
	private boolean flapping;
	private int bounceCount;
	private int drawOffsetX;
	private int drawOffsetY;

	public Crow(int x, int y, int type) {
		super(x, y, type);
		setSize(40, 50, 36, 46, 15);

		fireInterval = 80;
		baseScore = 500;
		ignoresGravity = true;
		mIsThroughBlock = true;

		// Type 10 fires shot type 3; all others fire 4.
		shotType = 4;

		// Other types leave mSpeed and bodyImage unchanged.
		switch (type) {
		case 8:
			mSpeed = 2;
			bodyImage = 10;
			break;
		case 9:
			mSpeed = 3;
			bodyImage = 11;
			break;
		case 10:
			mSpeed = 3;
			bodyImage = 12;
			shotType = 3;
			break;
		default:
			break;
		}

		mSpeedX = mSpeed * direction;
	}

	@Override
	protected final void myMove() {
		if (!captured) {
			// bobSpeedY is added to mY every frame, so it acts as a vertical speed. It steps every
			// 6 frames and turns at ±4.
			if ((mCount % 6) == 0) {
				if (Math.abs(bobSpeedY) == 4) {
					flapping = !flapping;
				}
				if (flapping) {
					bobSpeedY++;
				} else {
					bobSpeedY--;
				}
			}
			setY(mY + bobSpeedY);

			int screenEdge = ((MainView) SKM.getManager()).getCameraOffsetX();
			// Turns within mSpeed px of a visible screen edge. From the third edge contact on, it
			// stops turning and firing and flies off.
			if ((((mSpeedX < 0) && (mX - screenEdge < mSpeed)) || ((0 < mSpeedX) && (((screenEdge + GameScreen.screenWidth) - mX) < mSpeed))) &&
					(0 <= bounceCount)) {
				bounceCount++;
				if (bounceCount < 3) {
					direction = -direction;
					mSpeedX = -mSpeedX;
				}
			}
			if (bounceCount < 3) {
				// Fires at the player on the last frame of each 80-frame period.
				if (mCount % fireInterval == fireInterval - 1) {
					shootBullet(getRadToMine(mX, mY), mSpeed, shotType);
				}
			}
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// imageNo is used here as the frame image. It alternates 15/16 every 4 frames, is 17
		// while damaged, and +3 facing right, with the X offset mirrored.
		if (isDamaging()) {
			imageNo = 17;
			drawOffsetX = -3;
			drawOffsetY = 33;
		} else if (((mCount >> 2) & 1) == 1) {
			imageNo = 16;
			drawOffsetX = 4;
			drawOffsetY = 31;
		} else {
			imageNo = 15;
			drawOffsetX = 4;
			drawOffsetY = 31;
		}
		if (0 < direction) {
			imageNo += 3;
			drawOffsetX = -drawOffsetX;
		}

		g.drawImage(images[imageNo], mDrawX - 20, mDrawY - 35);
		g.drawImage(images[bodyImage], mDrawX - drawOffsetX - 6, mDrawY - drawOffsetY);
	}
}
