/*
 * An invisible size-0 boss that controls two BossHead enemies. At count 30 it creates both heads
 * with half its energy each. It becomes hittable at 180, and once burst is set it heals, resets
 * and activates both heads. It kills itself when both heads are dead. It draws the BOSS label and
 * one energy bar per head.
 */
package punch.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import punch.BossEnemy;
import punch.GameScreen;
import punch.MainView;

public final class TwinBoss extends BossEnemy{
	private BossHead[] heads;

	//constructor
	public TwinBoss(){
		super(8100, 10, 30);
		setSize(0,0,0,0,0);
		heads = new BossHead[2];
	}
	//move
	protected final void myMove(){
		switch (state){
			case 0://before occurence
				if(mCount == 30){
					// Heads at x 8100 and 7680; side 0 and 1 choose each head's burst image.
					heads[0] = new BossHead(8100, mMaxEnergy >> 1, 0);
					heads[1] = new BossHead(7680, mMaxEnergy >> 1, 1);
					SKM.getManager().addEnemy(heads[0]);
					SKM.getManager().addEnemy(heads[1]);
				}
				if(mCount == 180){
					attackable = true;
				}
				// Heads are healed, reset and activated together, and only once, because
				// state then leaves 0.
				if(burst){
					state = 1;
					heads[0].fullyHeal();
					heads[1].fullyHeal();
					heads[0].resetCount(0);
					heads[1].resetCount(0);
					heads[0].activate(0);
					heads[1].activate(0);
				}
				break;
		}
		// The heads are null until count 30, hence the check.
		if(heads[0] != null){
			if((heads[0].isDead())&&(heads[1].isDead())){
				kill();
			}
		}
	}
	//location of a head
	public final int getHeadX(int index){
		// Before count 30 heads[index] is null.
		return heads[index].getX();
	}
	public final int getHeadY(int index){
		return heads[index].getY();
	}
	//paint
	@Override
	public final void paintEnergy(SKMGraphics g){
		if((energyVisible)&&(heads[0] != null)){
			if(((MainView)SKM.getManager()).isScrollLocked()){
				// While the scroll is locked, both heads show this boss's own energy.
				heads[0].setEnergy(mEnergy);
				heads[1].setEnergy(mEnergy);
			}
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20));
			g.drawRoundedString("BOSS",
							GameScreen.screenWidth -210 + 7, 26,
							new SKMColor(230, 100, 100), SKMColor.WHITE);
			g.setColor(SKMColor.BLACK);
			// Each back bar is maxEnergy*9 + 3 wide, with 22 between the two rows.
			g.fillRect(GameScreen.screenWidth - 210 + 7, 30,               heads[0].getMaxEnergy() * 9 + 3, 20);
			g.fillRect(GameScreen.screenWidth - 210 + 7, 30 + 22,          heads[1].getMaxEnergy() * 9 + 3, 20);

			g.setColor(new SKMColor(235, 180, 100));
			// Each unit is a 7-wide block at a 9 pitch that wraps after 20 units; for energy 25,
			// blocks 0 to 19 fill the first row and 20 to 24 start 22 lower.
			for(int i = heads[0].getEnergy() - 1;0 <= i;i--){
				g.fillRect(GameScreen.screenWidth - 210 + 9 + (i%20) * 9, 32 + SKMUtil.toInt(i/20) * 22,7, 16);
			}
			for(int i = heads[1].getEnergy() - 1;0 <= i;i--){
				g.fillRect(GameScreen.screenWidth - 210 + 9 + (i%20) * 9, 32 + SKMUtil.toInt(i/20) * 22 + 22,7, 16);
			}

		}
	}

}
//end of TwinBoss.java
