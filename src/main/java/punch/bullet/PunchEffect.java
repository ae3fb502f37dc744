/*
 * Hero punch that sits on the hero's centre until its phase frame, then becomes damaging and is
 * held out in front until the hero's duration for its type ends.
 */
package punch.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;

import punch.Bullet;
import punch.Hero;

/**
 * The hero's punch; it follows the hero and starts dealing damage once extended.
 */
public final class PunchEffect extends Bullet {
	private int phaseFrame;

	public PunchEffect(int x, int y, int type) {
		super(x, y, 0, 0, type, SKM.getManager().getMine());
		mDamage = 0;
		combo = 0;
		if (type == 0) {
			setSize(22, 10, 22, 10, type);
		} else {
			setSize(14, 6, 14, 56, type);
		}
		if (type == 0) {
			phaseFrame = 1;
		} else {
			phaseFrame = 4;
			multiplier = 2;
		}
	}

	@Override
	protected final void myMove() {
		Hero hero = (Hero) SKM.getManager().getMine();
		if (mCount + 1 == hero.getBulletDuration(getBulletType())) {
			kill();
		} else if (phaseFrame < mCount + 1) {
			if (0 < hero.getDirection()) {
				// (type ^ 1) is 1 for type 0 and 0 for type 1, so type 0 reaches 29 px ahead with
				// Y 10 less, and type 1 only 15 px ahead with Y 8 less.
				setX(hero.getX() + 15 + ((getBulletType() ^ 1) * 14));
			} else {
				setX(hero.getX() - 15 - ((getBulletType() ^ 1) * 14));
			}
			setY(hero.getY() - 8 - 2 * (getBulletType() ^ 1));
		} else {
			setXY(hero.getX(), hero.getY());
			if (mCount + 1 == phaseFrame) {
				SKM.getManager().playSound("punch");
				mDamage = 1;
			}
		}
	}
}
