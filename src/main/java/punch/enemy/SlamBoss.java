/*
 * A large boss drawn as four stacked image parts. It falls from above, lands with a sound and
 * screen shake, and then waits in state 1 until it can be hit. It then cycles between an idle
 * state 2 of random length and an attack state 3 that drops five bullets. After landing the upper
 * parts wobble. damaged records the last attacker, and the final hit uses it to pick the knockback
 * and the score.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.Bullet;
import punch.BossEnemy;
import punch.GameScreen;
import punch.Hero;

public final class SlamBoss extends BossEnemy{
	private int topY;
	private int midY;
	private int bottomY;
	private int nextAttackTime;
	private int wobble;
	private boolean wobbleUp;
	/**
	 * Set by damaged; decides how the final hit throws the boss.
	 */
	private GameCharacter lastAttacker;

	//constructor
	public SlamBoss(){
		super(7990, -200, 60);
		setSize(260,280,260,280,21);
		mDamage = 5;
		mDeadCount = 150;

		bottomY = 30;
		baseScore = 1000;
	}
	//move
	protected final void myMove(){
		// A type 1 bullet throws it at 16 times the hero's direction sideways and 25 upward, for
		// double score. Any other attacker only pushes it sideways at 30.
		if((mMaxEnergy - 1 == mEnergy)&& burst){//final hit
			mEnergy = 0;
			Hero mine = (Hero)SKM.getManager().getMine();
			int scoreFactor = 1;
			if(lastAttacker instanceof Bullet){
				if(lastAttacker.getBulletType() == 1){
					mSpeedX = mine.getDirection() << 4;
					mSpeedY = -25;
					scoreFactor = 2;
				}else{//just kill
					mSpeedX = mine.getDirection() * 30;
				}
			}else{//just kill;
				mSpeedX = mine.getDirection() * 30;
			}
			mine.addScore(baseScore * scoreFactor * combo);
			topY = 10;
			midY = 30;
			bottomY = 60;

			return;
		}
		switch (state){
			case 0://before occurance
				if(20 <= mCount){
					mSpeedY += gravity;
					setY(mY + mSpeedY/4);
					// On reaching screenHeight - 30 - maxH/2 it snaps to that floor, shakes the
					// screen and moves to state 1 with image 22.
					if(GameScreen.screenHeight - 30 - mMaxH/2 <= mY){//after floating
						SKM.getManager().playSound("jinari");
						SKM.getManager().setScreenShake(true,1);
						setY(GameScreen.screenHeight - 30 - mMaxH/2);
						topY = 35;
						midY = 25;
						bottomY = 55;
						mSpeedY = 0;
						mCount = 0;
						imageNo = 22;
						state = 1;
					}else{
						setY(mY - mSpeedY);
					}
				}
				break;
			case 1:
			case 3://attack!
				if(state == 3){
					if(mCount == 80){
						int x;
						// Five bullets start to the left of the body, 50 apart with 0 to 49 of
						// random jitter, and start higher the further left, at y -10, -30 and on
						// to -90; angle PI/2 sends them straight down.
						for(int i=0;i<5;i++){
							x = mX - (mSizeW >> 1) - 20 - i*50 - SKM.getRandom().nextInt(50);
							SKM.getManager().addEnemy(Bullet.create(x,-10 - i * 20,Math.PI/2,0,5,this));
						}
					}
				}
				if(state == 1){
					// State 1 becomes hittable at count 160 and moves to state 2 only once burst
					// is set.
					if(mCount == 160){
						attackable = true;
					}
				}
				if(((state == 3)&&(mCount == 160))||
				   ((state == 1)&&(burst))){
					// Idle for 200 to 259 counts before the next slam.
					nextAttackTime = 200 + SKM.getRandom().nextInt(60);
					mCount = 0;
					state = 2;
				}
				break;
			case 2:
				if(mCount == nextAttackTime){
					SKM.getManager().playSound("jinari");
					SKM.getManager().setScreenShake(true,1);
					topY = 35;
					midY = 25;
					bottomY = 55;
					mCount = 0;
					state = 3;
				}
				break;
		}
		// Every 12 counts the wobble steps by 1 between 0 and 6 and reverses at either end. That
		// moves the top part up by as much as 6 and the two lower parts by half as much.
		if(((state == 2)||
		    (((state == 1)||(state == 3))&&(32 <= mCount)))&&
		   (mCount%12 == 0)){//wobble!
			if((Math.abs(wobble) == 0)||
			   (Math.abs(wobble) == 6)) wobbleUp = !wobbleUp;
			if(wobbleUp){
				wobble++;
			}else{
				wobble--;
			}
			topY = 35 - wobble;
			midY = 25 - (wobble >> 1);
			bottomY = 55 - (wobble >> 1);
		}
	}
	//damage
	@Override
	public final void damaged(int damage,GameCharacter attacker){
		super.damaged(damage,attacker);
		lastAttacker = attacker;
		mDamage = 0;
	}
	//paint
	protected final void burst(SKMGraphics g){
		// The burst pose uses fixed offsets instead of the wobble offsets.
		g.drawImage(images[21],mDrawX - mMaxW / 2,mDrawY - mMaxH / 2 + 120);
		g.drawImage(images[22],mDrawX - mMaxW / 2,mDrawY - mMaxH / 2 + 35);
		g.drawImage(images[23],mDrawX - mMaxW / 2 + 95,mDrawY - mMaxH / 2);
		g.drawImage(images[24],mDrawX - mMaxW / 2 + 130,mDrawY - mMaxH / 2 + 20);
	}
	protected final void myPaint(SKMGraphics g){
		g.drawImage(images[21],mDrawX - mMaxW / 2,mDrawY - mMaxH / 2 + 120);
		g.drawImage(images[22],mDrawX - mMaxW / 2,mDrawY - mMaxH / 2 + topY);
		g.drawImage(images[23],mDrawX - mMaxW / 2 + 60,mDrawY - mMaxH / 2 + midY);
		g.drawImage(images[24],mDrawX - mMaxW / 2 + 80,mDrawY - mMaxH / 2 + bottomY);
	}
}

//end of SlamBoss.java
