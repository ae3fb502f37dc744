package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * Anything that moves in the world: its position (the centre), speeds, energy, hits and death.
 * Once dead (die()), it runs deadMove() and paints burst() until mCount reaches mDeadCount; then
 * isDead() is true and the view drops it.
 */
public class GameCharacter {
	protected int mX;
	protected int mY;
	protected double mRealX;
	protected double mRealY;
	/** The x before the last advance. */
	protected double mTmpX;
	protected int mDrawX;
	protected int mDrawY;
	protected double mSpeedX;
	protected double mSpeedY;
	protected double mAddSpeedX;
	protected double mAddSpeedY;
	protected double mSpeed;
	protected double mBrake;
	protected int mSizeW;
	protected int mSizeH;
	protected int mMaxW;
	protected int mMaxH;
	protected int mCount;
	protected int mDeadCount;
	protected int mEnergy;
	protected int mMaxEnergy;
	protected int mDamage;
	protected int mDamageCount;
	protected int mMaxDamageCount;
	protected int mType;
	protected boolean mIsNotDieOut;
	protected boolean mIsThroughBlock;
	protected boolean mIsThroughDamage;
	protected boolean mIsNotBlockDie;
	protected boolean mIsDeading;
	protected String mDamageSound;
	protected String mBurstSound;
	private boolean mIsDying;

	public GameCharacter(int x, int y, int type) {
		setXY(x, y);
		mTmpX = mRealX;
		mType = type;
		mEnergy = 1;
		mMaxEnergy = 1;
		mDamage = 1;
		mMaxDamageCount = 30;
		mDeadCount = 30;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}

	public void setX(double x) {
		mRealX = x;
		mX = (int) Math.round(x);
	}

	public void setY(double y) {
		mRealY = y;
		mY = (int) Math.round(y);
	}

	public void setXY(double x, double y) {
		setX(x);
		setY(y);
	}

	public double getSpeedX() {
		return mSpeedX;
	}

	public double getSpeedY() {
		return mSpeedY;
	}

	public void setSpeedX(double vx) {
		mSpeedX = vx;
	}

	public void setSpeedY(double vy) {
		mSpeedY = vy;
	}

	public void setSpeedXY(double vx, double vy) {
		mSpeedX = vx;
		mSpeedY = vy;
	}

	public double getAddSpeedX() {
		return mAddSpeedX;
	}

	public double getAddSpeedY() {
		return mAddSpeedY;
	}

	public void setAddSpeedX(double vx) {
		mAddSpeedX = vx;
	}

	public void setAddSpeedXY(double vx, double vy) {
		mAddSpeedX = vx;
		mAddSpeedY = vy;
	}

	public void setSpeedByRadian(double rad, double speed) {
		mSpeedX = speed * Math.cos(rad);
		mSpeedY = speed * Math.sin(rad);
	}

	/**
	 * The angle from (x1, y1) to (x2, y2), with y growing downward.
	 */
	public double getRad(int x1, int y1, int x2, int y2) {
		return Math.atan2(y2 - y1, x2 - x1);
	}

	public double getRadToMine(int x, int y) {
		GameCharacter mine = SKM.getManager().getMine();
		return getRad(x, y, mine.getX(), mine.getY());
	}

	public int getEnergy() {
		return mEnergy;
	}

	public int getMaxEnergy() {
		return mMaxEnergy;
	}

	public int getDamage() {
		return mDamage;
	}

	/**
	 * The kind in the low byte of the type, e.g. 3 for a shot of type 0x8003.
	 */
	public int getBulletType() {
		return mType & 0xff;
	}

	public int getMaxH() {
		return mMaxH;
	}

	public int getCount() {
		return mCount;
	}

	public boolean isDamaging() {
		return 0 < mDamageCount;
	}

	public boolean isDead() {
		return mIsDeading;
	}

	/**
	 * True when the character leaves its list: it is dead, or it has gone out of the view without
	 * mIsNotDieOut and dies out here.
	 */
	boolean isDroppedOut() {
		if (isDead() || isOut() && !mIsNotDieOut) {
			kill();
			return true;
		}
		return false;
	}

	/**
	 * True while the death sequence runs.
	 */
	boolean isDying() {
		return mIsDying && !mIsDeading;
	}

	public void setNotDieOut(boolean on) {
		mIsNotDieOut = on;
	}

	/**
	 * Starts the death sequence, once.
	 */
	public void die() {
		if (mIsDying || mIsDeading) {
			return;
		}
		mIsDying = true;
		mEnergy = 0;
		mCount = 0;
		deadAction();
		if (mBurstSound != null) {
			SKM.getManager().playSound(mBurstSound);
		}
	}

	/**
	 * Ends the character at once, with no death sequence.
	 */
	public void kill() {
		mIsDeading = true;
	}

	/**
	 * Brings the character back with full energy.
	 */
	public void alive() {
		mIsDying = false;
		mIsDeading = false;
		mEnergy = mMaxEnergy;
		mDamageCount = 0;
		mCount = 0;
	}

	public void reset() {
		alive();
		setSpeedXY(0, 0);
		setAddSpeedXY(0, 0);
	}

	public void move(SKMArray blocks) {
		if (mIsDeading) {
			return;
		}
		if (mIsDying) {
			deadMove();
		} else {
			myMove();
			if (mEnergy <= 0) {
				die();
			} else {
				if (!mIsThroughBlock) {
					isAttackBlocks(blocks);
				}
				moveSimple();
				mAddSpeedX = brake(mAddSpeedX);
				mAddSpeedY = brake(mAddSpeedY);
			}
		}
		if (0 < mDamageCount && mMaxDamageCount <= ++mDamageCount) {
			mDamageCount = 0;
		}
		mCount++;
		if (mIsDying && mDeadCount <= mCount) {
			mIsDeading = true;
		}
	}

	private double brake(double v) {
		if (v < 0) {
			return Math.min(v + mBrake, 0);
		}
		return Math.max(v - mBrake, 0);
	}

	/**
	 * Advances by the speeds alone.
	 */
	public void moveSimple() {
		mTmpX = mRealX;
		setXY(mRealX + mSpeedX + mAddSpeedX, mRealY + mSpeedY + mAddSpeedY);
	}

	protected void myMove() {
	}

	protected void deadAction() {
	}

	protected void deadMove() {
		moveSimple();
	}

	/**
	 * Resolves contacts with the blocks before this frame's advance; returns the index of the
	 * block hit, or -1.
	 */
	public int isAttackBlocks(SKMArray blocks) {
		return -1;
	}

	public void hitBlock(Block b) {
	}

	/**
	 * True when the hit on b is to be undone.
	 */
	public boolean isNotAttackBlock(Block b, double prevX, double prevY, double prevVX, double prevVY) {
		return false;
	}

	/**
	 * True when the hit box lies wholly outside the view (or more than a view's height above it).
	 */
	public boolean isOut() {
		GameView view = SKM.getManager();
		ViewCamera camera = view.getViewCamera();
		double left = camera.getX() - view.getDrawWidth() / 2;
		double top = camera.getY() - view.getDrawHeight() / 2;
		return mX + mSizeW / 2 < left || left + view.getDrawWidth() < mX - mSizeW / 2
				|| top + view.getDrawHeight() < mY - mSizeH / 2 || mY + mSizeH / 2 < top - view.getDrawHeight();
	}

	/**
	 * True when the hit boxes of this character and c overlap.
	 */
	public boolean isHit(GameCharacter c) {
		return Math.abs(mX - c.mX) < (mSizeW + c.mSizeW) / 2 && Math.abs(mY - c.mY) < (mSizeH + c.mSizeH) / 2;
	}

	/**
	 * Takes c's hit, unless this character is dying, immune or still hurt; true if it did.
	 */
	public boolean isAttacked(GameCharacter c) {
		if (mIsDying || mIsDeading || mIsThroughDamage || isDamaging()) {
			return false;
		}
		damaged(c.getDamage(), c);
		return true;
	}

	/**
	 * The contact of this character with c, whose hit boxes overlap: each side that carries damage
	 * hits the other.
	 */
	public void attackEach(GameCharacter c) {
		if (0 < c.getDamage()) {
			isAttacked(c);
		}
		if (0 < getDamage()) {
			c.isAttacked(this);
		}
	}

	public void damaged(int damage, GameCharacter from) {
		if (mIsDying || mIsDeading || isDamaging()) {
			return;
		}
		mEnergy = Math.max(mEnergy - damage, 0);
		if (mDamageSound != null) {
			SKM.getManager().playSound(mDamageSound);
		}
		if (mEnergy == 0) {
			die();
		} else {
			mDamageCount = 1;
		}
	}

	public void paint(SKMGraphics g) {
		if (mIsDeading) {
			return;
		}
		mDrawX = mX;
		mDrawY = mY;
		if (mIsDying) {
			burst(g);
		} else {
			myPaint(g);
		}
	}

	protected void myPaint(SKMGraphics g) {
	}

	/**
	 * The drawing while dying; by default the live sprite.
	 */
	protected void burst(SKMGraphics g) {
		myPaint(g);
	}
}
