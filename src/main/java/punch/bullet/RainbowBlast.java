/*
 * Enemy punch that rides on its owner's centre until a trigger frame, then is held out in front
 * and marked attached until it expires or the owner's energy reaches zero. Its kind is the bullet
 * type minus 8: kinds 0 and 1 deal 1 damage, and kind 2 deals 3, winds up longest and is the only
 * kind painted, in a colour from a SKMFlowString advanced each move. A hero bullet hitting kind 0
 * or 1 trades damage and knockback between the hero and the owner.
 */
package punch.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.Bullet;
import punch.EnemyBase;
import punch.Hero;
import punch.ShapeUtil;

/**
 * Enemy punch that follows its owner; the strongest kind is drawn in rainbow colours.
 */
public final class RainbowBlast extends Bullet {
	private int kind;
	private int expireFrame;
	/**
	 * Set once the punch first extends and never cleared.
	 */
	private boolean attached;
	private int triggerFrame;
	private SKMFlowString rainbow;

	public RainbowBlast(int x, int y, int expire, int type, GameCharacter owner) {
		super(x, y, 0, 0, type, owner);
		kind = type - 8;
		mDamage = 0;
		expireFrame = expire;
		if (kind != 1) {
			setSize(22, 10, 22, 10, kind);
		} else {
			setSize(14, 6, 14, 56, kind);
		}

		// The sound plays at mCount = triggerFrame - 2 and the punch extends the next frame; for
		// kind 2 that is frames 28 and 29.
		if (kind == 0) {
			triggerFrame = 2;
			mDamage = 1;
		} else if (kind == 1) {
			triggerFrame = 6;
			mDamage = 1;
		} else {
			triggerFrame = 30;
			mDamage = 3;
		}

		rainbow = new SKMFlowString();
		rainbow.setRGBGrad(30, 30, 30);
		rainbow.rainbowOK(true);
	}

	public final boolean isAttached() {
		return attached;
	}

	public final int getKind() {
		return kind;
	}

	@Override
	protected final void myMove() {
		if (expireFrame == mCount + 2 || owner.getEnergy() == 0) {
			kill();
		}
		if (triggerFrame < mCount + 2) {
			attached = true;
			if (0 < owner.getDirection()) {
				// (kind & 1 ^ 1) parses as (kind & 1) ^ 1, which is 1 for kinds 0 and 2 and 0 for
				// kind 1, so kind 1 sits closer in and its Y is 2 less.
				setX(owner.getX() + 13 + ((kind & 1 ^ 1) * 15));
			} else {
				setX(owner.getX() - 13 - ((kind & 1 ^ 1) * 16));
			}
			setY(owner.getY() - 7 - 2 * (kind & 1));
		} else {
			setXY(owner.getX(), owner.getY());
			if (mCount + 2 == triggerFrame) {
				SKM.getManager().playSound("oyaji");
			}
		}
		rainbow.move();
	}

	@Override
	protected final void burst(SKMGraphics g) {
		// don't draw
	}

	@Override
	public final void attackEach(GameCharacter c) {
		// Only a hero-owned bullet against kind 0 or 1 takes this path: the hero takes this
		// punch's damage and a knockback of 12 against its facing, and the owner is hit back only
		// if the hero still has energy.
		if ((c instanceof Bullet) && kind != 2 && (((Bullet) c).getOwner() instanceof Hero)) {
			Hero hero = (Hero) SKM.getManager().getMine();
			hero.damaged(getDamage(), this);
			hero.setAddSpeedX(-12 * hero.getDirection());
			if (0 < hero.getEnergy()) {
				getOwner().damaged(c.getDamage(), c);
				getOwner().setAddSpeedX(-12 * ((EnemyBase) getOwner()).getDirection());
			}
			SKM.getManager().playSound("attacker");
		} else {
			super.attackEach(c);
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// While the owner is damaged, kind 2 is drawn only on the first 2 of every 4 damage
		// frames, giving a flicker.
		if (kind == 2 && (!owner.isDamaging() || owner.getDamageCount() % 4 < 2)) {
			g.setColor(rainbow.getColor());
			if (0 < owner.getDirection()) {
				if (triggerFrame < mCount + 1) {
					g.fillOval(mDrawX - 25 - 2, mDrawY + 7 - 12, 7 + 7, 7 + 7);
					g.fillRect(mDrawX - 25 + 10, mDrawY + 7 - 10, 10 + 1, 6 + 1);
					g.fillRect(mDrawX - 25 + 21, mDrawY + 7 - 11, 12 + 1, 6 + 1);
					g.fillOval(mDrawX - 25 + 33, mDrawY + 7 - 12, 6 + 1, 10 + 1);
				} else {
					// Before extending, a circle of radius 4 × frames left closes in, e.g. 40 px
					// at mCount 20 of 30.
					ShapeUtil.drawCircle(g, mDrawX, mDrawY, (triggerFrame - mCount) << 2);
					g.fillOval(mDrawX - 10, mDrawY - 1, 9, 10);
					g.fillRect(mDrawX - 17, mDrawY + 2, 8, 6);
					g.fillOval(mDrawX - 20, mDrawY + 1, 7, 7);
					g.fillRect(mDrawX - 20, mDrawY - 5, 10, 10);
				}
			} else {
				if (triggerFrame < mCount + 1) {
					g.fillOval(mDrawX + 11 - 20, mDrawY + 7 - 12, 6 + 1, 10 + 1);
					g.fillRect(mDrawX + 11 - 15, mDrawY + 7 - 11, 12 + 1, 6 + 1);
					g.fillRect(mDrawX + 11 - 2, mDrawY + 7 - 10, 11 + 1, 6 + 1);
					g.fillOval(mDrawX + 11 + 9, mDrawY + 7 - 12, 11 + 1, 10 + 1);
				} else {
					ShapeUtil.drawCircle(g, mDrawX, mDrawY, (triggerFrame - mCount) << 2);
					g.fillOval(mDrawX + 1, mDrawY - 1, 7 + 1, 10);
					g.fillOval(mDrawX + 8, mDrawY + 2, 7 + 1, 6);
					g.fillOval(mDrawX + 13, mDrawY + 1, 6 + 1, 7);
					g.fillOval(mDrawX + 13, mDrawY - 5, 9 + 1, 10);
				}
			}
		}
	}
}
