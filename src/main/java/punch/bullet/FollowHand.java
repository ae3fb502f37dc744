/*
 * Pins a fist bullet to its owner each frame, first on the owner's centre and then held out in
 * front, until its frames run out or the owner is captured.
 */
package punch.bullet;

import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.Bullet;

/**
 * Fist that stays attached to its owner until its life runs out.
 */
public final class FollowHand extends Bullet {
	private int lifeFrames;

	public FollowHand(int x, int y, int frames, GameCharacter who) {
		super(x, y, 0, 0, 0, who);
		setSize(17, 12, 17, 12, 5);
		this.lifeFrames = frames;
	}

	@Override
	protected final void myMove() {
		if (lifeFrames != mCount + 2 && !owner.isCaptured()) {
			// For lifeFrames 20, the fist extends once 10 < mCount + 3, from mCount 8, and is
			// killed at mCount 18.
			if ((lifeFrames >> 1) < mCount + 3) {
				if (owner.getDirection() < 0) {
					setX(owner.getX() - 28);
				} else {
					setX(owner.getX() + 28);
				}
				setY(owner.getY() - 10);
			} else {
				setXY(owner.getX(), owner.getY());
			}
		} else {
			kill();
		}
	}
}
