/*
 * Boss run by a state machine in myMove: it drops in and settles at y 110, waits, sweeps between
 * arena edges below x 8190 firing at the player, and after 600 frames pulls back and dives before
 * climbing to its base height. updateSprite picks head, arm and body offsets from state and frame
 * count for both the live and falling paths. On death it throws off a Debris bearing the head
 * image, waits for that piece to leave the area, then falls at half its last speed.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import punch.BossEnemy;
import punch.GameScreen;
import punch.Hero;
import punch.MainView;

/**
 * Flying boss that sweeps across the screen shooting at the player and dives at them.
 */
public final class WingBoss extends BossEnemy {
	private int shotCounter;
	private int bodyOffsetY;
	private int armOffsetX;
	private int armOffsetY;
	private int shotInterval;
	private int baseY;
	private int armImage;
	private int headImage;
	private double savedSpeedY;
	private double savedSpeedX;
	private boolean falling;
	private Debris debris;
	private boolean facingRight;

	public WingBoss() {
		super(8050, -250, 8);
		setSize(60, 80, 32, 60, 25);
		mDamage = 2;
		mDeadCount = 1000;
		baseScore = 2000;
		ignoresGravity = true;
		mIsThroughBlock = true;
		shotInterval = 70;
	}

	@Override
	protected final void myMove() {
		// state is the phase: 0 landing, 1 wait, 2 fly, 3 pre-dive, 4 dive.
		switch (state) {
		case 0: // landing
			if (mCount < 20) {
				return;
			}

			// It starts falling at speed 20 on frame 20 and slows by 1 every 3 frames; the landing
			// test applies only once the speed has turned negative.
			if (mCount == 20) {
				mSpeedY = 20;
			}

			if ((mCount % 3) == 0) {
				mSpeedY -= 1;
			}

			if (mSpeedY < 0) {
				if (mY < 110) {
					setY(110.0);
					mSpeedY = 0;
					mCount = mCount % 4;
					baseY = mY;
					state++;
				}
			}
			break;

		case 1: // wait
			if (mCount == 60) {
				attackable = true;
			}

			if (burst) {
				// Leaves the wait only while burst is set and mCount is 0–1, 8–9, 16–17 and so on.
				if (((mCount >> 1) % 4) == 0) {
					mCount = 0;
					state++;
				}
			}
			break;

		case 2: // fly
			if (mX < 8190 - GameScreen.screenWidth + mSizeW + 18) {
				facingRight = !facingRight;
				setX(8190 - GameScreen.screenWidth + mSizeW + 18);
			} else if (8190 - mSizeW - 18 < mX) {
				facingRight = !facingRight;
				setX(8190.0);
			}

			if (8190 - GameScreen.halfWidth < mX) {
				// Speed is the distance from the near edge divided by 16, so it is fastest
				// mid-arena and slows near the edges; 48 px from an edge gives 3.
				mSpeedX = (8190 - mSizeW - mX) >> 4;
			} else {
				mSpeedX = (mX - (8190 - GameScreen.screenWidth + mSizeW)) >> 4;
			}

			if (!facingRight) {
				mSpeedX = -mSpeedX;
			}

			shotCounter++;
			if ((shotCounter % shotInterval) == 0) {
				double rad = getRadToMine(mX, mY);
				shootBullet(rad, 4.0, 4);
				shotCounter = 0;
				shotInterval = 70 + SKM.getRandom().nextInt(10);
			}
			if (mCount == 600) {
				mCount = 0;
				mSpeedX = 0;
				state++;
			}
			break;

		case 3: // pre danger
			Hero hero = (Hero) SKM.getManager().getMine();
			if (mCount == 20) {
				if (hero.getX() < mX) {
					mSpeedX = 8;
				} else {
					mSpeedX = -8;
				}
			}
			if (mCount == 50) {
				// Covers the gap to the hero in about 30 frames, e.g. a hero 150 px to the left
				// gives -5.
				mSpeedX = (hero.getX() - mX) / 30;
				mSpeedY = 13;
				mCount = 0;
				state++;
			}
			break;

		case 4: // danger
			if ((mCount % 3) == 0) {
				mSpeedY -= 1;
			}

			// The dive ends when the next step would take it above baseY; it snaps there and faces
			// the way it was moving.
			if (mY + mSpeedY < baseY) {
				setY(baseY);
				facingRight = 0 < mSpeedX;
				mSpeedY = 0;
				mCount = 0;
				state = 2;
			}
			break;
		}

		// Probes one step ahead; past an edge 16 px in, x is set to that edge minus mSpeedX,
		// otherwise the step is taken back.
		setX(mRealX + mSpeedX);
		if (mX < 8190 - GameScreen.screenWidth + mSizeW + 16) {
			setX(8190 - GameScreen.screenWidth + mSizeW + 16 - mSpeedX);
		} else if (8190 - mSizeW - 16 < mX) {
			setX(8190 - mSizeW - 16 - mSpeedX - 2.0);
		} else {
			setX(mX - mSpeedX);
		}

		updateSprite();

	}

	private final void updateSprite() {
		if (state != 4) {
			if (SKM.getManager().getMine().getX() < mX) {
				headImage = 29;
			} else {
				headImage = 30;
			}
		}
		if (state == 3 && mSpeedX == 0) {
			armImage = 26;
		} else {
			int index;

			if (state == 0 || state == 4) {
				// Arm frames cycle 26, 27, 28, 27, changing every 4 frames while landing or diving
				// and every 8 otherwise.
				index = SKMUtil.toInt(mCount / 4) % 4;
			} else {
				index = SKMUtil.toInt(mCount / 8) % 4;
			}

			switch (index) {
			case 0:
				armImage = 26;
				break;
			case 1:
			case 3:
				armImage = 27;
				break;
			default:
				armImage = 28;
				break;
			}
		}

		switch (armImage) {
		case 26:
			armOffsetX = -60;
			armOffsetY = -45;
			bodyOffsetY = -45;
			break;
		case 27:
			armOffsetX = -52;
			armOffsetY = -19;
			bodyOffsetY = -50;
			break;
		default:
			armOffsetX = -32;
			armOffsetY = -21;
			bodyOffsetY = -55;
			if (state != 1 && state != 2 && (mCount % 2 == 0)) {
				SKM.getManager().playSound("habataki");
			}
			break;
		}

	}

	@Override
	protected final void deadAction() {
		savedSpeedX = mSpeedX / 2;
		savedSpeedY = mSpeedY / 2;
		state = 0;
		mSpeedY = 0;
		mSpeedX = 0;
		// This Y puts the debris at the head's drawn height, since Debris draws 19 px above its
		// position; its speed is an eighth of the boss's last speed.
		debris = new Debris(mX - 17, mY + bodyOffsetY - 7 + 19, 11, savedSpeedX / 4);
		SKM.getManager().addEnemy(debris);

	}

	@Override
	protected final void deadMove() {
		MainView main = (MainView) SKM.getManager();
		if (mX < main.getScrollMin() - 300 || main.getScrollMax() + 300 < mX || mY < -300) {
			mCount = mDeadCount;
		}

		if (falling) {
			updateSprite();
			moveSimple();
		} else {
			// Falls only once the debris is gone or out of bounds, then uses the halved speeds
			// saved at death.
			if (debris == null || GameScreen.screenHeight + 800 < debris.getY() || debris.getY() < -400
					|| debris.getX() < 8190 - GameScreen.screenWidth - 400
					|| 8590 < debris.getX()) {
				mSpeedX = savedSpeedX;
				mSpeedY = savedSpeedY;
				falling = true;
			}
		}
	}

	@Override
	protected final void burst(SKMGraphics g) {
		// No head is drawn after death; the Debris carries that image.
		g.drawImage(images[25], mDrawX - 36, mDrawY + bodyOffsetY);
		g.drawImage(images[armImage], mDrawX + armOffsetX, mDrawY + armOffsetY);
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		if (!isDamaging() || (mCount & 1) == 0) {
			g.drawImage(images[25], mDrawX - 36, mDrawY + bodyOffsetY);
			g.drawImage(images[headImage], mDrawX - 34, mDrawY + bodyOffsetY - 7);
			g.drawImage(images[armImage], mDrawX + armOffsetX, mDrawY + armOffsetY);
		}
	}
}
