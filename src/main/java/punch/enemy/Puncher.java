/*
 * A walking or fixed robot that attacks the hero at close range. Types 0 to 5 pair speeds 1, 2 and
 * 3 with a walking even type or a fixed odd type. When the hero comes within 40 by 50, it faces
 * the hero, fires a bullet and stops for the attack time. A walker then turns and walks on and
 * never attacks again. myPaint chooses the robot pose and sprite position from the same state.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import punch.EnemyBase;
import punch.Hero;

public final class Puncher extends EnemyBase{
	private int attackTimer;
	private int spriteIndex;
	private int offsetX,offsetY;
	private boolean hasAttacked;
	private boolean fixed;
	//constructor
	public Puncher(int inX,int inY,int type){
		super(inX, inY, type);
		setSize(40,50,40,50,0);
		// On stage 3, the puncher placed at x 3400 is narrowed to width 20.
		if(SKM.getManager().getStage() == 3){
			if(inX == 3400){
				mSizeW = 20;
			}
		}
		baseScore = 200;
		switch(type){
			case 0:
			case 1:
				mSpeed = 1;
				spriteIndex = 10;
				break;
			case 2:
			case 3:
				mSpeed = 2;
				spriteIndex = 11;
				break;
			case 4:
			case 5:
				mSpeed = 3;
				spriteIndex = 12;
				break;
		}
		if((type & 1) == 0){
			mSpeedX = direction*mSpeed;
		}else{
			fixed = true;//fixed if type%2==1
		}
	}
	//move
	protected final void myMove(){
		if(captured){
			return;
		}
		if(0 < attackTimer){
			attackTimer ++;
			// The attack lasts (14 - 3*speed)*8 counts, which is 88, 64 or 40 for speeds 1 to 3,
			// and the same figure is passed to shootBullet.
			if(attackTimer == (14-mSpeed*3)*8){
				attackTimer = 0;
				// A walker turns round and sets hasAttacked, which never clears, so it attacks only
				// once; a fixed one can attack again.
				if(!fixed){
					direction = - direction;
					hasAttacked = true;
					mSpeedX = mSpeed;
					if(direction < 0) mSpeedX = - mSpeedX;
				}
			}
		}
		Hero mine = (Hero)SKM.getManager().getMine();
		if((attackTimer == 0)&&
		   (hasAttacked == false)){
			if((Math.abs(mine.getX() - mX) < 40)&&
			   (Math.abs(mine.getY() - mY) < 50)){//can attack
				if(mine.getX() < mX){
					direction = - 1;
				}else{
					direction = 1;
				}
				shootBullet(0,(14-mSpeed*3)*8,2);
				attackTimer = 1;
				mSpeedX = 0;
			}
		}
	}
	@Override
	public final int isAttackBlocks(SKMArray inArray){
		double prevSpeedY = mSpeedY;
		int blockNumber = super.isAttackBlocks(inArray);
		if(blockNumber != -1){
			// Landing is checked only when a block was hit. Zero speed after not rising grounds
			// it; otherwise it is marked airborne and gravity is added.
			if((mSpeedY == 0) && (0 <= prevSpeedY)){
				if(0 <= mSpeedY){
					mSpeedY = 0;
					airborne = false;
				}
			}else{
				if(!airborne) airborne = true;
			}
			if(airborne) mSpeedY += gravity;
		}
		return blockNumber;
	}
	//paint
	protected final void myPaint(SKMGraphics g){
		int dx = 0;
		if(captured){
			// imageNo also selects the robot image: 0 to 4 facing left, plus 5 facing right.
			imageNo = 4;
			offsetX = 2;
			offsetY = -32;
		}else if(0 < attackTimer){
			// The first half of the attack shows pose 2 and the second half pose 3; for speed 1
			// the change comes at count 44 of 88.
			if(attackTimer < (14 - mSpeed*3)*4){
				imageNo = 2;
				offsetX = -10;
				offsetY = -28;
			}else{
				imageNo = 3;
				offsetX = -13;
				offsetY = -29;
			}
		}else{
			// mCount/8 % 4 < 2 switches the walking pose between 1 and 0 every 16 counts; fixed
			// punchers always show pose 0.
			if(!fixed && SKMUtil.toInt(mCount/8)%4 < 2){
				imageNo = 1;
				offsetX = -8;
				offsetY = -30;
			}else{
				imageNo = 0;
				offsetX = -8;
				offsetY = -31;
			}
		}
		// Facing right mirrors the sprite offset, so offsetX -8 becomes 8 - 12 = -4.
		if(0 < direction){
			imageNo += 5;
			offsetX = - offsetX;
			offsetX -= 12;
		}else if(imageNo == 3){
			dx = -17;
		}
		g.drawImage(images[imageNo],mDrawX-20 + dx, mDrawY-35);//draw robot

		g.drawImage(images[spriteIndex],mDrawX + offsetX, mDrawY + offsetY);//draw sprite
	}
	//burst
	protected final void burst(SKMGraphics g){
		// The dying burst draws the same picture as the live one.
		myPaint(g);
	}
}

//end of Puncher.java
