/*
 * One head of a two-headed boss. It spawns below the screen and jumps up through blocks, then
 * lands once it starts falling. After activate it runs a state machine of walking, hovering shots
 * and a landing rocket shot. It stays inside the arena that ends at x 8190. isAttackBlocks keeps
 * the airborne flag that the states wait on. Hero bullets heal it instead of hurting it. On death,
 * deadAction and deadMove fling the body off screen while a burst piece arcs away.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.Bullet;
import punch.BrickBlock;
import punch.EnemyBase;
import punch.GameScreen;
import punch.Hero;
import punch.MainView;

final class BossHead extends EnemyBase{
	/**
	 * -1 means not yet activated and only falls to the floor; activate sets 0, and states 0 to 5
	 * then follow each other through mCount resets.
	 */
	private int state;//occurence -1
	private int timer;
	private int side;
	private int frame;

	private int burstX;
	private int burstY;
	private int burstSpeedY;

	/**
	 * Starts 120 below the screen bottom with energy 1 and jumps up at 3 * 5.4 = 16.2 while
	 * passing through blocks.
	 */
	BossHead(int inX,int inMaxEnergy, int inSide){
		super(inX,GameScreen.screenHeight + 120,11);
		setSize(80,90,60,80,31);
		mMaxEnergy = inMaxEnergy;
		mEnergy = 1;
		mDamage = 1;
		mIsNotDieOut = true;
		mDeadCount = 150;
		state = -1;
		mIsThroughBlock = true;
		mMaxDamageCount = 3;
		mDamageSound = "attacker";
		side = inSide;
		baseScore = 3000;
		maxSpeed = 5.4;
		gravity = 0.5;
		jump(3.0 * maxSpeed);
		canCapture = false;

	}

	public final void activate(int time){
		state = 0;
	}
	protected final void myMove(){
		//state machine!
		switch(state){
			case -1:
				// Block collisions are turned back on only once it is falling, so it rises through
				// blocks from below and lands on top of them.
				if(0 < mSpeedY) mIsThroughBlock = false;
				break;
			case 0:
				if(mCount == 1){
					if((8190 - GameScreen.halfWidth - 80 < mX) &&
					   (mX < 8190 - GameScreen.halfWidth + 80)){
						mSpeedX = 3.2;
						if(8190 - GameScreen.halfWidth < mX){
							direction = 1;
						}else{
							mSpeedX = - mSpeedX;
							direction = -1;
						}
					}
				}
				// At count 30 it leaps toward that line at 6.4; state 1 begins only after landing
				// clears airborne.
				if(mCount == 30){
					jump(3.0 * maxSpeed);
					mSpeedX = 6.4;
					if(8190 - GameScreen.halfWidth < mX){
						direction = -1;
						mSpeedX = - mSpeedX;
					}else{
						direction = 1;
					}
				}
				if(mCount == 50) ignoresGravity = false;
				if((30 < mCount)&&(!airborne)){
					mCount = 0;
					mSpeedX = 0;
					state = 1;
				}
				break;
			case 1:
				// After 15 counts it faces the hero and draws the next state at random from 2, 3
				// and 4.
				if(mCount == 15){
					if(SKM.getManager().getMine().getX() < mX){
						direction = -1;
					}else{
						direction = 1;
					}
					mCount = 0;
					state = 2 + SKM.getRandom().nextInt(3);
				}
				break;
			case 2:
				if(mCount == 1){
					mSpeedX = 3.2;
					direction = 1;
					if(8190 - GameScreen.halfWidth < mX){
						mSpeedX = - mSpeedX;
						direction = - direction;
					}
				}
				if(1 < mCount){
					// If mX still equals mTmpX after the first count, it jumps at 16.2 and keeps
					// walking away from the 8190 - halfWidth line.
					if(mTmpX == mX){
						jump(3.0 * maxSpeed);
						mSpeedX = 3.2;
						if(8190 - GameScreen.halfWidth < mX){
							mSpeedX = - mSpeedX;
						}
					}
				}
				if(10 < mCount){
					// The walk ends within 80 of the arena's left edge or past 8110. A redraw of 2
					// becomes 4, so the next state is 4 with chance 2/3 and 3 with chance 1/3.
					if((mX < 8190 - GameScreen.screenWidth + 80)||
					   (8110 < mX)){
						mCount = 0;
						mSpeedX = 0;
						state = 2 + SKM.getRandom().nextInt(3);
						if(state == 2) state = 4;
					}
				}
				break;
			case 3:
				if(mCount == 1) jump(3.0 * maxSpeed);
				// Once it falls faster than 2, the fall is held at 1 for up to 99 timer ticks, so
				// it hovers. On every 36th tick it fires at the hero with 0 to 4 degrees added,
				// where 0.017453... is one degree in radians.
				if(2 < mSpeedY){
					if(++timer < 100){
						mSpeedY = 1;
						if(timer%36 == 0){
							shootBullet(getRadToMine(mX,mY) + SKM.getRandom().nextInt(5) * 0.017453292519943295,6,7);
						}
					}
				}
				// Landing clears airborne, which returns it to state 0.
				if(airborne){
				}else{
					mCount =0;
					timer = 0;
					state = 0;
				}
				break;
			case 4:
				if(mCount == 30){
					state = 5;
					mCount = 0;
					timer = 0;
					// Short hop at 2 * 5.4 = 10.8 before the rocket shot.
					jump(2.0 * maxSpeed);
				}
				break;
			case 5:
				// Fires once on landing, with timer guarding against repeats, then waits until
				// timer reaches 40 before drawing a new state.
				if(!airborne){
					if(timer == 0){
						shootBullet(0,12,6);
						SKM.getManager().playSound("rocket");
						timer = 1;
					}
				}
				if(0 < timer){
					if(++timer == 40){
						mCount = 0;
						timer = 0;
						state = 2 + SKM.getRandom().nextInt(3);
					}
				}
				break;
		}
		// Trial step: if mX + mSpeedX leaves the range [8190 - screenWidth + w/2, 8190 - w/2], it
		// is clamped and stopped; otherwise the step is undone, so this block only tests the next
		// position.
		mX += mSpeedX;
		if(mX < 8190 - GameScreen.screenWidth + (mSizeW >> 1)){
			setX(8190 - GameScreen.screenWidth + (mSizeW >> 1));
			mSpeedX = 0;
		}else if(8190 - (mSizeW >> 1) < mX){
			setX(8190 - (mSizeW >> 1));
			mSpeedX = 0;
		}else{
			mX -= mSpeedX;
		}
		// Keeps the body from sinking below the screen bottom.
		if(GameScreen.screenHeight - mSizeH/2 < mY){
			setY(GameScreen.screenHeight - mSizeH/2);
		}
		// Frame 31 means standing. Walking alternates 32 and 33 every 16 counts, and facing right
		// adds 4. Any vertical speed other than 0 or one gravity step forces 34 whatever the
		// direction.
		if(mSpeedX == 0){
			frame = 31;
		}else{
			if(mCount%32 < 16){
				frame = 32;
			}else{
				frame = 33;
			}
		}
		if(0 < direction){
			frame += 4;
		}
		if((mSpeedY != 0)&&
		   (mSpeedY != gravity)){
			frame = 34;
		}
	}
	@Override
	public final boolean isAttacked(GameCharacter object){
		// A hit from the hero's bullet pushes it 4 away from the hero and adds 1 energy; returning
		// false means the hit is not counted.
		boolean isAttack = super.isAttacked(object);
		if(isAttack){
			if(object instanceof Bullet){
				Bullet bullet = (Bullet)object;
				GameCharacter owner = bullet.getOwner();
				if(owner instanceof Hero){
					if(SKM.getManager().getMine().getX() < mX){
						setAddSpeedX(4);
					}else{
						setAddSpeedX(-4);
					}
					SKM.getManager().playSound("bowann");
					setEnergy(getEnergy() + 1);
					return false;
				}
			}
		}
		return isAttack;
	}
	@Override
	public final int isAttackBlocks(SKMArray inArray){
		// Saves x and the speeds so that a hit on a block with y < 30 can be undone. In that case
		// gravity is applied as if nothing was hit, and -1 is returned.
		double prevX = mRealX;
		double prevSpeedX = mSpeedX;
		double prevSpeedY = mSpeedY;
		int blockNumber = super.isAttackBlocks(inArray);
		if(blockNumber != -1){
			BrickBlock  block = (BrickBlock)inArray.get(blockNumber);
			if(block.getY() < 30){
				setX(prevX);
				mSpeedX = prevSpeedX;
				mSpeedY = prevSpeedY + gravity;
				blockNumber = -1;
			}
		}
		// Zero vertical speed when it was not rising means it stands on something. In state 0 the
		// last horizontal step is taken back on landing.
		if((mSpeedY == 0) && (0 <= prevSpeedY)){
			if(0 <= mSpeedY){
				mSpeedY = 0;
				airborne = false;
				if(state == 0){
					setX(mX - mSpeedX);
				}
			}
		}else{
			if(!airborne) airborne = true;
		}
		return blockNumber;
	}
	//jump
	private final void jump(double inSpeed){
		// A speed of 0 falls back to gravity * maxSpeed = 2.7 upward.
		if(inSpeed == 0){
			mSpeedY = - gravity * maxSpeed;
		}else{
			mSpeedY = - inSpeed;
		}
		airborne = true;
	}
	//deadAction
	@Override
	protected final void deadAction(){
		MainView manager = (MainView)SKM.getManager();
		Hero mine = (Hero)(manager.getMine());
		// The burst piece starts 40 left and 45 above the centre, moving up at 14.
		burstX = mX - 40;
		burstY = mY - 45;
		burstSpeedY = - 14;
		mSpeedY = 0;
		mSpeedX = 0;
		ignoresGravity = true;
		mine.addScore(baseScore * combo);
	}
	@Override
	protected final void deadMove(){
		MainView manager = (MainView)SKM.getManager();
		int screenX = mX - manager.getCameraOffsetX();
		// At dying count 80 the body flies toward whichever screen half it is in, at 6 sideways
		// and 6 up.
		if(mCount == 80){
			if(screenX < GameScreen.halfWidth){
				mSpeedX = -6;
			}else{
				mSpeedX = 6;
			}
			mSpeedY = -6;
		}
		burstY += burstSpeedY;
		// The burst piece gains 1 of fall speed every two counts and drifts 3 per count toward the
		// same side.
		if(mCount%2 == 0) burstSpeedY ++;
		if(screenX < GameScreen.halfWidth){
			burstX -= 3;
		}else{
			burstX += 3;
		}
		moveSimple();
		// Once it is more than 400 beyond either screen side or above y -300, setting mCount to
		// mDeadCount ends the dying phase early.
		if((screenX < -400)||
		   (GameScreen.screenWidth + 400 < screenX)||
		   (mY < -300)){
			mCount = mDeadCount;
		}
	}
	//paint
	protected final void burst(SKMGraphics g){
		g.drawImage(images[34],mDrawX - 40,mDrawY - 16);
		g.drawImage(images[40 + side],mDrawX - 4,mDrawY - 11);
		// (direction - 1) >> 1 is -1 facing left and 0 facing right, which picks image 38 or 39.
		g.drawImage(images[39 + ((direction - 1)>>1)],burstX,burstY);
	}
	protected final void myPaint(SKMGraphics g){
		//damage
		if(!isDamaging() || mDamageCount%3 == 0){
			if(frame != 34){
				g.drawImage(images[frame],mDrawX - (mSizeW >> 1),mDrawY - (mSizeH >> 1));
			}else{
				g.drawImage(images[frame],mDrawX - (mSizeW >> 1) - direction,mDrawY - 16);
				g.drawImage(images[39 + ((direction - 1)>>1)],mDrawX - 38 + direction,mDrawY - 45);
			}
			// Before activation, while resting (vertical speed equals gravity), image 38 or 39
			// blinks over the body for half of each 32-count cycle.
			if(state == -1){
				if((mCount%32 < 16)&&
				   (mSpeedY == gravity)){
					g.drawImage(images[38 + ((direction+1)>>1)],mDrawX - (mSizeW >> 1),mDrawY - (mSizeH >> 1) + 1);
				}
			}

		}
	}
}

//end of BossHead.java
