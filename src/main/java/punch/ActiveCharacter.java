/*
 * Base for moving game characters, such as the hero and enemies, adding gravity, energy clamping,
 * knockback, combo scoring and capture on top of the shot character. move freezes every non-Hero
 * while the player character's energy is 0, then applies gravity and a fall-speed cap. damaged is
 * where a defeat is resolved: it picks a knock-away direction and speed from the attacker's bullet
 * type, chains the attacker's combo into the score, and may turn the defeated character into the
 * player's captured bullet. isOut delays removal until the character has been on screen once.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.ShotCharacter;
import punch.enemy.SlamBoss;

public abstract class ActiveCharacter extends ShotCharacter {
	/**
	 * Added to mSpeedY each move while the character has energy.
	 */
	protected double gravity;
	protected double maxSpeed;
	protected int baseScore;
	/**
	 * Horizontal facing, -1 or 1, or 0 when unset; knockback moves opposite to it.
	 */
	protected int direction;
	protected int combo;
	protected int multiplier;
	protected int imageNo;
	protected int pendingCount;
	protected boolean airborne;
	protected boolean ignoresGravity;
	private boolean hasBeenInside;
	/**
	 * Set when a defeated capturable character becomes the player's bullet; it then takes no
	 * gravity and cannot hurt the Hero.
	 */
	protected boolean captured;
	protected boolean canCapture;
	
	public ActiveCharacter(int pX, int pY, int pType) {
		super(pX, pY, pType);
		mIsNotDieOut = true;
		mDeadCount = 200;
		combo = 1;
		multiplier = 1;
		gravity = 0.5001;
		maxSpeed = 31;
	}
	
	public final void setSize(int pSizeW, int pSizeH, int pMaxW, int pMaxH, int pImageNo) {
		mSizeW = pSizeW;
		mSizeH = pSizeH;
		mMaxW = pMaxW;
		mMaxH = pMaxH;
		imageNo = pImageNo;
		mBrake = 0.5;
	}

	/**
	 * Overwrites the inherited frame counter, for example to restart an animation phase.
	 */
	public final void resetCount(int pNextCount) {
		mCount = pNextCount;
	}
	public final void setDirection(int pDirection) {
		direction = pDirection;
	}
	public final int getDirection() {
		return direction;
	}
	
	public final boolean isCaptured() {
		return captured;
	}
	
	public final int getCombo() {
		return combo;
	}
	public void setCombo(int pCombo) {
		combo = pCombo;
	}
	public final int getDamageCount() {
		return mDamageCount;
	}
	/**
	 * Clamped to mMaxEnergy, as addEnergy also is.
	 */
	public void setEnergy(int pEnergy) {
		mEnergy = pEnergy;
		if (mMaxEnergy < mEnergy) {
			mEnergy = mMaxEnergy;
		}
	}
	public final void fullyHeal() {
		mEnergy = mMaxEnergy;
	}
	public final void addEnergy(int pPower) {
		mEnergy += pPower;
		if (mMaxEnergy < mEnergy) {
			mEnergy = mMaxEnergy;
		}
	}

	@Override
	public void move(SKMArray pMap) {
		if ((SKM.getManager().getMine().getEnergy() == 0)
				&& !(this instanceof Hero)) {
			return;
		}
		super.move(pMap);
		if (captured) {
			mDamageCount = 0;
		}
		// Gravity stops once energy is 0, so a defeated character keeps the knockback speed set in
		// damaged.
		if (!ignoresGravity && !captured) {
			if (mEnergy > 0) {
				mSpeedY += gravity;
			}
		}
		// Caps falling speed at 20 for everyone except SlamBoss.
		if (20 < mSpeedY) {
			if (!(this instanceof SlamBoss)) {
				mSpeedY = 20;
			}
		}
	}

	@Override
	public void damaged(int pDamage, GameCharacter pCharacter) {
		// A captured character never hurts the Hero.
		if (((this instanceof Hero) && (((ActiveCharacter)pCharacter).captured))
				|| (((ActiveCharacter)pCharacter).captured) && (this instanceof Hero)) {
			return;
		}
		// The damage is read from the attacker rather than from pDamage.
		super.damaged(pCharacter.getDamage(), pCharacter);
		((MainView)SKM.getManager())
			.addEffect(new BulletEffect((getX() + pCharacter.getX()) / 2, (getY() + pCharacter.getY()) / 2));
		if (mEnergy == 0 && !(this instanceof Hero)) {
			ActiveCharacter chara = (ActiveCharacter)pCharacter;
			if ((pCharacter instanceof Bullet) && (((Bullet)pCharacter).getOwner() instanceof Hero)) {
				// A hit from the Hero's bullet always pushes away from the Hero: with the Hero
				// left of mX, direction is -1 and the type 0 knockback speedX becomes +9.
				direction = (SKM.getManager().getMine().getX() < mX) ? -1 : 1;
			} else {
				direction = chara.direction;
			}
			// Fallback when the attacker had no facing: the character is pushed away from the
			// attacker's position.
			if (direction == 0) {
				direction = (getX() < chara.getX()) ? 1 : -1;
			}
			if (pCharacter.getBulletType() == 0) {
				setSpeedX(-direction * 9);
				setSpeedY(0);
				mType = 32768;
			} else if (pCharacter.getBulletType() == 1) {
				if ((this instanceof Bullet) && (getBulletType() == 3)) {
					((Bullet)this).turnToTarget();
				} else {
					setSpeedY(-7);
					setSpeedX(-direction << 2);
					mType = 32769;
				}
			} else if ((pCharacter.getBulletType() == 3) || (pCharacter.getBulletType() == 4)) {
				setSpeedX(pCharacter.getSpeedX());
				setSpeedY(pCharacter.getSpeedY());
				mType = 32772;
			}
			// Pre-increments the attacker's combo and shares it, so chains grow: an attacker at
			// combo 1 with baseScore 100 and multiplier 1 gives 100 * 2 * 1 = 200 points.
			combo = ++chara.combo;
			multiplier = chara.multiplier;
			Hero hero = (Hero)SKM.getManager().getMine();
			hero.addScore(baseScore * combo * multiplier);
			if (this instanceof EnemyBase) {
				SKM.getManager().playSound("attacker");
			}
			mIsThroughBlock = true;
			if (!(this instanceof BossEnemy)) {
				mIsNotDieOut = false;
			}
			// Revives the defeated character with 100 energy and hands it to the player as a
			// bullet.
			if (canCapture) {
				captured = true;
				alive();
				mEnergy = 100;
				clearBullets();
				((ActiveCharacter)SKM.getManager().getMine()).setBullet(this);
			}
		}
	}
	
	@Override
	public boolean isOut() {
		boolean result = super.isOut();
		if (!result) {
			hasBeenInside = true;
		}
		if ((captured) || (hasBeenInside)) {
			if (result) {
				return true;
			}
		}
		return false;
	}
}
