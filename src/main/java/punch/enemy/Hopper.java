/*
 * Hopping enemy that drives its jumps from the block check: each landing counts a hop, most hops
 * are small, and the hop that reaches a random threshold is higher and may turn it around.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import punch.EnemyBase;

/**
 * Hopping enemy: makes a higher jump after a random number of hops and sometimes turns around then.
 */
public final class Hopper extends EnemyBase {
	private int bodyImage;
	private int hopCounter;
	private int hopThreshold;

	public Hopper(int x, int y, int type) {
		super(x, y, type);

		setSize(40, 50, 36, 50, 13);

		baseScore = 200;

		if (type == 6) {
			mSpeed = 2;
			bodyImage = 10;
		} else {
			mSpeed = 3;
			bodyImage = 11;
		}

		mSpeedX = mSpeed * direction;

		// gravity and maxSpeed must be set before hop(0), which launches at -0.3 × 45 = -13.5.
		gravity = 0.3d;
		maxSpeed = 45;
		hop(0);
		hopThreshold = SKM.getRandom().nextInt(5) + 3;
	}

	private final void hop(double speedY) {
		if (speedY == 0) {
			mSpeedY = -gravity * maxSpeed;
		} else {
			mSpeedY = -speedY;
		}
		// Only big hops (non-zero speedY) can turn it around, with a 1 in 7 chance.
		if (speedY != 0 && SKM.getRandom().nextInt(7) == 0) {
			direction = -direction;
			mSpeedX = -mSpeedX;
		}
	}

	@Override
	public final int isAttackBlocks(SKMArray map) {
		if (captured) {
			return -1;
		}
		double prevSpeedX = mSpeedX;
		double prevSpeedY = mSpeedY;
		int ret = super.isAttackBlocks(map);
		// A landing is read as the block check leaving vertical speed at 0 after a frame that
		// wasn't rising.
		if (mSpeedY == 0 && 0 <= prevSpeedY && 0 <= mSpeedY) {
			hopCounter++;
			if (hopCounter == hopThreshold) {
				// With threshold 4 the big hop launches at 13.5 + 8 = 21.5; the first threshold is
				// 3 to 7 and later ones are 1 to 5.
				hop(gravity * maxSpeed + 2 * hopThreshold);
				hopThreshold = SKM.getRandom().nextInt(5) + 1;
				hopCounter = 0;
			} else {
				hop(0);
			}
		}
		mSpeedY += gravity;
		mSpeedX = prevSpeedX;

		return ret;
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		if (captured) {
			imageNo = 14;
		} else {
			imageNo = 13;
		}
		g.drawImage(images[imageNo], mDrawX - 20, mDrawY - 35);
		g.drawImage(images[bodyImage], mDrawX - 6, mDrawY - 31);
	}
}
