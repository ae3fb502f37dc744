/*
 * Drives a boss enemy with a frame-counted state machine in myMove: an entrance (states -3 to -1),
 * walking (0), hopping (1), a projectile lunge (2), a homing dash (3 and 4) and a recovery pause
 * (5), with chooseNextAction picking the next state and changeState resetting the per-action
 * values. Whatever the state, the boss answers a nearby hero swing by firing a RainbowBlast whose
 * kind and length follow the hero's current bullet type, and it pins that bullet beside itself
 * while the bullet is attached. isAttackBlocks settles landing and gravity, and myPaint picks the
 * sprite from attackPhase and motion. deadAction then deadMove play a scripted defeat that waits
 * on two confirmed speech balloons.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import punch.Balloon;
import punch.Bullet;
import punch.BulletEffect;
import punch.GameScreen;
import punch.Hero;
import punch.MainView;
import punch.bullet.RainbowBlast;

public final class FinalBoss extends punch.BossEnemy
{
	// FinalBoss用私用変数
	private	int	attackPhase;
    /**
     * Jumps made since entering state 1; after the fifth jump the boss picks another action.
     */
    private int jumpCount;
    
    /**
     * Frame period between walking-speed rerolls in state 0; it starts at 24 and is then rerolled
     * to 80..99.
     */
    private int moveInterval;
    
    /**
     * Attack lengths in frames, indexed by mBulletType 0, 1 and 2.
     */
    private	int	bulletFrames[];
    
	// 攻撃用
    private RainbowBlast	bullet;

    /**
     * Frames elapsed in the final blow-away phase of deadMove; reaching 100 ends the death
     * sequence.
     */
    private int	deadTimer;
    /**
     * Horizontal dash speed recorded at frame 50 of states 3 and 4; any later change, such as
     * being stopped, ends the dash.
     */
    private double savedSpeedX;
    
    public FinalBoss()
    {
    	super(8040, -60, 15);
    	
    	bulletFrames = new int[]{6, 25, 200};
    	
		setSize(28, 50, 28, 50, 0);

		// Start in the entrance cut; myMove steps through -3, -2 and -1, then to 0.
		state = -3;
		
        mSpeedY = 1;
        moveInterval = 24;
        
        // Three effect streaks, each with an x row and a y row of seven points, filled by myMove
        // and drawn by myPaint.
        effectPoints = new int[3][2][7];
    }

    /** 適当な空ジャンプ処理 */
    private final void jump(int power) {
        // Leaves the ground only when grounded, so repeated calls within one hop do nothing.
        if (airborne) { // 既に空中なら
            return;
        }
        mSpeedY = -gravity * maxSpeed;
        airborne = true;
    }

    private final void chooseNextAction()
    {
    	// Draws 0..4; repeating walking (0 from state 0) becomes the dash state 3, and repeating
    	// hopping (1 from state 1) becomes walking.
    	int next = SKM.getRandom().nextInt(5);
		if((next == 0) && (state == 0))	next = 3;
		else																 if((next == 1) && (state == 1))	next = 0;
		changeState(next);
	}

    private final void changeState(int st)
    {
    	// Starts the new state from rest with mCount at 0; any live bullet is killed first.
    	attackPhase = 0;
		if(bullet != null)
		{
			bullet.kill();
		}

		mIsThroughDamage = false;

		ignoresGravity = false;
		
		mBulletType = -1;

		mSpeedY = mSpeedX = 0;
		jumpCount = 0;
		savedSpeedX = 0;
		
		state = st;
		mCount = 0;
    }

    protected final void myMove()
    {
    	// 画面上端近くまで上がったら通常状態に戻す
    	if((3 <= state) && (mY < 50))
    		changeState(0);
    	
       	Hero hero = (Hero)SKM.getManager().getMine();
       	
    	// attackPhase counts frames into the current attack from 1; 0 means no attack is running.
    	if(attackPhase > 0)// 攻撃中
    	{
    		// Type-1 attack: on its fourth frame the boss turns to the hero and leaps with an
    		// added horizontal speed of 14.
    		if((mBulletType == 1) && (attackPhase == 4))
    		{
				if(hero.getX() < mX)	direction = -1;
				else								direction = 1;
				
    			mAddSpeedX = direction * 14;
				jump(0);
    		}

    		// Example: a type-0 attack runs phases 1 to 5 and resets to 0 when the increment
    		// reaches 6.
    		if((mBulletType >= 0) && (++attackPhase == bulletFrames[mBulletType]))
        		attackPhase = 0;
    	}
    	
		// Being hit cancels a type 0 or 1 attack and its bullet; the type-2 blast keeps going.
		if(isDamaging() && mBulletType < 2)	// 何かの攻撃を受けたら
		{
			if(bullet != null)	{ bullet.kill(); }
			mBulletType = -1;
			attackPhase = 0;
		}
		else	if((hero.getAttackTimer() == 1) && (attackPhase == 0) && (! mIsThroughDamage))
	    	if(	(Math.abs(mY - hero.getY()) < 10) && (Math.abs(mX - hero.getX()) < 80) && (state < 3) )
			{
				mSpeedX = 0;// ちゃんと止めないと
				// Counter attack: on the first frame of a hero swing within 10 px vertically and
				// 80 px horizontally, outside the dash states, the boss answers with the hero's
				// own bullet type, using bullet kind 8 plus that type.
				mBulletType = hero.getCurrentBulletType();
				attackPhase = 1;
				bullet = (RainbowBlast)Bullet.create(
						mX, mY, 0, bulletFrames[mBulletType],
						8 + mBulletType, this);
				SKM.getManager().addEnemy(bullet);
			}

		// Keeps the feet at least 30 px above the screen bottom and stops vertical motion there.
		if(GameScreen.screenHeight - 30 < mY + mSizeH/2)
		{
			setY(GameScreen.screenHeight - 30 - mSizeH/2);
			mSpeedY = 0;
		}
		
      	switch(state)
      	{
      		case -3://登場カット
      			if(mCount == 40)	changeState(-2);
      			break;
      		case -2://登場後の着地待ち
      			if(mSpeedY == gravity)	changeState(-1);
      			break;
      		case -1:
      			// Becomes hittable 60 frames in; burst then starts walking at a speed of -3..-1.
      			if(mCount == 60)	attackable = true;
      			if(burst)	{
      				changeState(0);
      				mSpeedX = -3 + SKM.getRandom().nextInt(3);
      			}
      			break;
      		case 0://通常移動中(着地状態)
      			// Every moveInterval frames: one time in six stand still, otherwise walk toward
      			// the hero at -3..-1 leftwards or 3..5 rightwards, then reroll the interval.
      			if(mCount % moveInterval == 0)
      			{
      				SKMRandomTool random = SKM.getRandom();
					if(random.nextInt(6) == 0)	mSpeedX = 0;//たまに止まる
      				else	if(hero.getX() < mX)	mSpeedX = -3 + random.nextInt(3);
					else										mSpeedX = 3 + random.nextInt(3);
					moveInterval = 80 + random.nextInt(20);
      			}
      			if(200 < mCount)	chooseNextAction();
      			break;
      		case 1://ジャンプ移動中
      			// Hops again each time it is grounded with vertical speed equal to gravity,
      			// drifting 0..3 px per frame in its facing direction.
      			if( (mSpeedY == gravity) && (! airborne) )
      			{
      		    	jump(0);
      		    	mSpeedX = direction * SKM.getRandom().nextInt(4);
      		    	++jumpCount;
      			}
      			if( (4 < jumpCount) || (1000 < mCount))	chooseNextAction();
      			break;
      		case 2://飛び道具
      			// The type-1 blast fired on frame 1 also triggers the leap at attack phase 4
      			// above; after frame 20 the state ends once grounded or near the top.
      			if(mCount == 1)
      	      	{
      				mBulletType = 1;
      				attackPhase = 1;
      				bullet = (RainbowBlast)Bullet.create(
      						mX, mY, 0, bulletFrames[mBulletType], 9, this);
      				SKM.getManager().addEnemy(bullet);
      	      	}
      			if( (20 < mCount) && (mSpeedY == gravity|| (mY < 50)) )
      				chooseNextAction();
      			break;
      		case 3://最終奥義
      		case 4://最終奥義
      			if(mCount == 1)
      	      	{
      				// Frame 1 makes the boss ignore hits, frame 20 fires the 200-frame type-2
      				// blast, and frame 50 dashes toward the hero at speed 16 without gravity.
      				mIsThroughDamage = true;
					mDamageCount = 0;
      	        }
      			if(mCount == 20)
       			{
       				attackPhase = 1;
      				mBulletType = 2;
      				bullet = (RainbowBlast)Bullet.create(
      						mX, mY, 0, bulletFrames[mBulletType], 10, this);
      				SKM.getManager().addEnemy(bullet);

       			}
      			if(mCount == 50)
      			{
      		        setSpeedByRadian(getRadToMine(mX, mY),  16);
      		        ignoresGravity = true;
					// Horizontal speed is raised to at least 4 in magnitude; exactly 0 counts as
					// rightwards and becomes 4.
					if((0 <= mSpeedX) && (mSpeedX < 4))	mSpeedX = 4;
					if((-4 < mSpeedX) && (mSpeedX < 0))	mSpeedX = -4;
					// Face the hero before recording the dash speed.
					if(	(hero.getX() < mX) && (direction > 0) ||
						(mX < hero.getX()) && (direction < 0) )	direction = -direction;
      		        savedSpeedX = mSpeedX;
      			}
      			// The dash moves to state 5 after frame 140, when its horizontal speed changes, or
      			// when it reaches the arena edge in its travel direction; rising above y 50
      			// instead returns it to walking at the top of myMove.
      			if(	(50 < mCount) && (	(140 < mCount) ||
      								(mSpeedX != savedSpeedX) ||
      								(0 < mSpeedX) && (8190 - (mSizeW >> 1) <= mX) ||
      								(mSpeedX < 0) && (mX <= 8190 - GameScreen.screenWidth + (mSizeW >> 1)) ))
      			{
					changeState(5);
      			}
      			break;
      		case 5://最終奥義後の硬直
      			if(70 < mCount)	chooseNextAction();
      			break;
      	}

		// The arena spans from 8190 minus the screen width up to 8190, inset by half the sprite
		// width. The speed is added only to test the next position: if that would cross an edge,
		// the boss is snapped to the edge, otherwise mX is restored.
		mX += mSpeedX;
      	if(mX < 8190 - GameScreen.screenWidth + (mSizeW >> 1))	setX(8190 - GameScreen.screenWidth + (mSizeW >> 1));
		else	if(8190 - (mSizeW >> 1) < mX)												setX(8190 - (mSizeW >> 1));
		else	mX -= mSpeedX;//座標をリセット
		
		setX(mX);

		// Outside attacks the boss faces its movement, or faces the hero when standing still.
		if(attackPhase == 0)
		{
			if(0 < mSpeedX)							direction = 1;
			else    if(mSpeedX < 0)			direction = -1;
			else if(hero.getX() < mX)		direction = -1;
			else																direction = 1;
		}

		if(isDamaging() && (state == 0))// 通常移動中に攻撃を受けたら移動を戻す
		{
			setX(mX - mSpeedX);
		}

		//飛び道具の中心座標
      	if(	(bullet != null) && (bullet.isAttached()) )
		{
			// Kinds 8 and 10 sit 28 px ahead when facing right and 29 px when facing left; kind 9
			// sits 13 px ahead and 2 px higher. Example: kind 10 facing right is placed at mX +
			// 28, mY - 7.
			if(direction > 0)	bullet.setX(mX + 13 + ((bullet.getKind() & 1) ^ 1) * 15);
			else						bullet.setX(mX - 13 - (((bullet.getKind() & 1) ^ 1) << 4));
			bullet.setY(mY - 7 - 2 * (bullet.getKind() & 1));
		}

		if((mRealX == mTmpX) && (bullet != null))// 移動値を適用
		{
			bullet.setX(bullet.getX() - mSpeedX + mAddSpeedX);
			bullet.setY(bullet.getY() - mSpeedY + mAddSpeedY);
		}
		
		//移動エフェクト
		if( (state == 5) || (3 <= state) && (50 <= mCount) )
		{
			// Two seven-point arcs, one bulging up and one down, serve as streak templates.
			int shapes[][][] = new int[][][] {
    			new int[][] {
    				new int[]{-18, -14, -7, 0, 7, 14, 18},
    				new int[]{0, -5, -13, -18, -13, -5, 0}
    		    },
    			new int[][] {
    				new int[]{-18, -14, -7, 0, 7, 14, 18},
    				new int[]{0, 5, 13, 18, 13, 5, 0}
    		    }
    		};
    		
			SKMRandomTool random = SKM.getRandom();
			int x = SKMUtil.toInt(mSpeedX);
			int y = SKMUtil.toInt(mSpeedY);
			for(int i = 0; i < 3; ++i)
			{
				int shape = random.nextInt(2) & 1;
				for(int j = 0; j < shapes[shape][0].length; ++j)
				{
					// Each streak is shifted one frame of speed ahead, stacked at -20, 0 and +20
					// px, and jittered by 0..1 px in x and 0..14 px in y.
					effectPoints[i][0][j] = mX + shapes[shape][0][j] + x + random.nextInt(2);
					effectPoints[i][1][j] = mY + shapes[shape][1][j] + y - 20 + i * 20 + random.nextInt(15);
				}
			}
		}
    }
    
    // 当たり判定用アクション
//------------------------------------------------------------------------------

	@Override
	public final int isAttackBlocks(SKMArray blocks) 
	{	
		// 判定前の縦速度
		double prevSpeedY = mSpeedY;
		int res = super.isAttackBlocks(blocks);
		// A vertical speed of zero after the check, when the boss was not rising, counts as
		// landing; anything else counts as airborne.
		if( (mSpeedY == 0) && (0 <= prevSpeedY))
		{
			if(0 <= mSpeedY)
			{
				mSpeedY = 0;
				airborne = false;
			}
		}
		else
    	{
    		if ( ! airborne)
    			airborne = true;
    	}

		// Gravity is added only on even frames and never during the type-2 blast, so the dash
		// keeps its vertical speed.
		if(airborne && (mBulletType != 2) && ((mCount & 1) == 0))	mSpeedY += gravity;

		return res;
    }

    
    // バトルアクション
//------------------------------------------------------------------------------

    @Override
    protected final void deadAction()
    {
    	MainView mgr = (MainView)SKM.getManager();
    	Hero hero = (Hero)mgr.getMine();
    	
    	mgr.pauseTimer(true);
    	deadTimer = 0;
    	
    	// The bonus scales with the hero's bullet type: type 2 gives (2 + 1) * 20000 = 60000.
    	hero.addScore((hero.getCurrentBulletType() + 1)  * 20000);
    	
    	// Undoes this frame's movement and freezes both fighters in place.
    	setXY(mX - mSpeedX - mAddSpeedX, mY - mSpeedY - mAddSpeedY);
    	mSpeedX = mAddSpeedX = mSpeedY = mAddSpeedY = 0;
    	hero.setSpeedXY(0, 0);
    	hero.setAddSpeedXY(0, 0);
    	hero.clearDamageCount();

    	if(bullet != null)	mgr.removeEnemy(bullet);

    	// Turns the boss and the hero to face each other.
    	if(hero.getX() < mX)	// 勇者が左にいる
    	{
    		if(direction > 0)	direction = -1;
    		if(hero.getDirection() < 0)	hero.setDirection(1);
    	}
    	else	// 勇者が右にいる
    	{
    		if(direction < 0)	direction = 1;
    		if(0 < hero.getDirection())	hero.setDirection(-1);
    	}

		hero.setAttackTimer(20);
		// Gives pose 45 when facing left and 54 when facing right, since right-facing images sit 9
		// entries later.
		imageNo = 45 + 9 * ((direction + 1) >> 1);

		SKM.getBgmPlayer().stop();
    }
    
    @Override
    protected final void deadMove()
    {
    	MainView mgr = (MainView)SKM.getManager();
    	Hero hero = (Hero)mgr.getMine();

    	// The increment moves the count off 40 in this call. The closing decrement, which runs
    	// while a confirm is pending, then brings it back to 40 rather than 39.
    	if(mCount == 40)
    	{
			mgr.setOverlay(new Balloon(
    				SKM.getI18N().getString("oyaji_end_message0"),
    				mX - mgr.getCameraOffsetX(), mY - 50));
    		
    		mgr.setConfirmPending(true);
			++mCount;
    	}
    	else	if(mCount == 43)
    	{
    		// Swaps the hero between bullet types 0 and 1; type 2 becomes 1.
    		if(hero.getCurrentBulletType() == 1)			hero.setBulletType(0);
    		else																		hero.setBulletType(1);

    		imageNo = 43 + 9 * ((direction + 1) >> 1);
    		SKM.getManager().playSound("attacker");
    		
    		// Both fighters are pushed 3 px against the boss's facing and 2 px up, with a hit
    		// effect midway between them.
    		setX(mX - direction * 3);
    		setY(mY - 2);
    		
    		hero.setXY(hero.getX() - direction * 3, hero.getY() - 2);

    		mgr.addEffect(new BulletEffect(
					(hero.getX() + mX) >> 1,
					(hero.getY() + mY) >> 1 ));
    	}
    	else	if(mCount == 42)
    	{
    		mgr.setOverlay(null);
    	}
    	else	if(mCount == 45)
    	{
    		imageNo = 45 + 9 * ((direction + 1) >> 1);
    	}
    	else	if(mCount == 70)
    	{
			mgr.setOverlay(new Balloon(SKM.getI18N().getString("oyaji_end_message1"),
    				mX - mgr.getCameraOffsetX(), mY - 50));
    		
    		mgr.setConfirmPending(true);
			++mCount;
    	}
    	else	if(mCount == 72)
    	{
    		mgr.setOverlay(null);
    	}

    	// Blow-away: on even ticks both move 3 px back and 2 px up, the pose flips every 4 ticks,
    	// and a sound plays every fourth tick.
    	if(71 < mCount)
    	{
    	    ++deadTimer;
    		
	    	//勇者ごと吹っ飛ぶ
	    	if(deadTimer % 2 == 0)
			{
				mX -= direction * 3;
				mY -= 2;
				hero.setXY(hero.getX() - direction * 3, hero.getY() - 2);
				if(deadTimer % 8 < 4)	imageNo = 43 + 9 * ((direction + 1) >> 1);
				else				imageNo = 45 + 9 * ((direction + 1) >> 1);

		    	// Toggles the hero's attack timer between 25 and 1.
		    	if(hero.getAttackTimer() < 25)	hero.setAttackTimer(25);
		    	else													hero.setAttackTimer(1);
				mgr.addEffect(new BulletEffect(
	    				(hero.getX() + mX) >> 1,
	    				(hero.getY() + mY) >> 1 ));
				
				if(deadTimer % 4 == 0)
					SKM.getManager().playSound("attacker");
			}
	    	if(100 <= deadTimer) {
				mCount = mDeadCount;
			}
		}

    	if(mgr.isConfirmPending())	--mCount;// 待機中はカウントを進めない
    }

    public final void forceDeath()
    {
    	// Setting both to 100 puts mCount past 71, so the next deadMove raises deadTimer to 101
    	// and jumps to mDeadCount.
    	mCount = deadTimer = 100;
    }
    
    /**
     * Streak outline points, indexed as [streak][x or y][point].
     */
    private int[][][] effectPoints;

    // 描画
    //--------------------------------------------------------------------------
    
  	protected final void burst(SKMGraphics g)
  	{
    	// imageNo doubles as the index into images.
    	g.drawImage(images[imageNo], mDrawX - 20, mDrawY - (mSizeH >> 1) - 10);
	}
    
    protected final void myPaint(SKMGraphics g)
  	{
    	int dx = 0, dy = 0;// 描画位置の補正
    	// Pose choice: a knockback gives 45. A type-1 attack gives 49, then 50 raised 5 px from
    	// phase 5. A type-2 attack gives 47, then 48 from phase 30, and type 0 gives 47, then 48
    	// from phase 5. Airborne gives 46; otherwise 42 alternates every 16 frames with 43 when
    	// standing or 44 when moving.
    	if( isDamaging() && (mAddSpeedX != 0))	imageNo = 45;
    	else if(attackPhase > 0)
    	{
    		if(mBulletType == 1)
        	{
    			if(attackPhase < 5)	{
    				imageNo = 49;
    			}
    			else	{
    				imageNo = 50;
    				dy = -5;
    			}
        	}
    		else	if(mBulletType == 2)
        	{
    			if(attackPhase < 30)	imageNo = 47;
    			else	imageNo = 48;
        	}
    		else	if(attackPhase < 5 + (mBulletType << 2))	imageNo = 47;
    		else	imageNo = 48;
    	}
  		else	if(airborne)	{
			imageNo = 46;
		}
  		else
		{
  			if(mCount % 32 < 16)	imageNo = 42;
  			else    if(mSpeedX == 0)	imageNo = 43;
  			else						imageNo = 44;
		}

		// Right-facing frames are 9 entries later; the left-facing 48 is shifted 19 px left.
		if(direction > 0)	imageNo += 9;
		else if(imageNo == 48)	dx = -19;
		
		// While damaged, the sprite is drawn only on every third damage count, so it blinks.
		if( (! isDamaging()) || (mDamageCount % 3 == 0) )
		g.drawImage(images[imageNo], mDrawX - 20 + dx, mDrawY - (mSizeH >> 1) - 10 + dy);
		
		//移動エフェクト
		if( (state == 5) || (3 <= state) && (50 < mCount) )
		{
			g.setColor(SKMColor.YELLOW);
			for(int i = 0; i < 3; ++i)
			{
				// Each streak is drawn as a polyline through its seven points.
				for(int j = 1; j < effectPoints[i][0].length; ++j)
					g.drawLine(	effectPoints[i][0][j], effectPoints[i][1][j],
								effectPoints[i][0][j - 1], effectPoints[i][1][j - 1]);
				g.drawLine(	effectPoints[i][0][effectPoints[i][0].length - 1],
							effectPoints[i][1][effectPoints[i][0].length - 1],
							effectPoints[i][0][effectPoints[i][0].length - 2],
							effectPoints[i][1][effectPoints[i][0].length - 2]);
			}
		}
  	}
}
