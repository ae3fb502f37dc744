/*
 * Shot aimed at the player's character: one kind keeps re-aiming at it, another gains downward
 * speed as it flies, and the sprite flickers between two ellipses from frame to frame.
 */
package punch.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.ActiveCharacter;
import punch.Bullet;
import punch.Hero;
import punch.ShapeUtil;

/**
 * Seeks the player every few frames to home in on a moving target.
 */
public final class HomingShot extends Bullet {
	private int shotType;

	public HomingShot(int x, int y, double rad, double speed, int type, GameCharacter who) {
		super(x, y, rad, speed, type, who);
		setSize(24, 24, 22, 22, 0);
		mEnergy = 1;
		mIsThroughDamage = false;
		baseScore = 300;
		// Type 3 gives shotType 0 (homing) and type 5 gives 2 (falling); other types get neither
		// move.
		shotType = type - 3;
		target = (ActiveCharacter) SKM.getManager().getMine();
		mSpeed = speed;
		canCapture = true;
	}

	@Override
	protected final void myMove() {
		if (!captured || getBulletType() == 3) {
			if (shotType == 0) {
				// Homing ends after 240 frames, or sooner once the target has no energy left or is
				// captured.
				if (240 == mCount || target.getEnergy() == 0 || target.isCaptured()) {
					die();
				} else {
					if (target instanceof Hero) {
						// Against the Hero it re-aims every 8th frame at normal speed; any other
						// target is chased every 2nd frame at double speed.
						if (0 == (mCount & 7)) {
							setSpeedByRadian(getRad(mX, mY, target.getX(), target.getY()), mSpeed);
						}
					} else {
						if (0 == (mCount & 1)) {
							setSpeedByRadian(getRad(mX, mY, target.getX(), target.getY()), mSpeed * 2);
						}
					}
				}
			}

			if (shotType == 2) {
				if ((mCount % 3) == 0) {
					mSpeedY += 1;
				}
			}
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		if ((shotType != 0) || captured == false) {
			mIsThroughDamage = false;
		}
		// Even frames draw a white ellipse 2 px inside the maximum size, and odd frames a yellow
		// one at the current size.
		if (0 == (mCount & 1)) {
			g.setColor(SKMColor.WHITE);
			ShapeUtil.fillEllipse(g, mDrawX, mDrawY, (mMaxW / 2) - 2, (mMaxH / 2) - 2);
		} else {
			g.setColor(SKMColor.YELLOW);
			ShapeUtil.fillEllipse(g, mDrawX, mDrawY, (mSizeW >> 1), (mSizeH >> 1));
		}
	}
}
