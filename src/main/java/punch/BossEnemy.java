/*
 * Abstract base for boss enemies. A factory maps a boss number to one of four concrete bosses. The
 * constructor gives the boss a large maximum energy, starts its current energy at 1, and turns off
 * capture. When the boss dies, every other enemy is cleared through the main view. A health panel
 * of 7-pixel cells is drawn only after energy visibility has been switched on.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import punch.enemy.SlamBoss;
import punch.enemy.TwinBoss;
import punch.enemy.WingBoss;

public abstract class BossEnemy extends EnemyBase
{
  protected int state;
  protected boolean energyVisible;
  protected boolean burst;
  protected boolean attackable;

  public BossEnemy(int pX, int pY, int pMaxEnergy)
  {
    // The base constructor sets maximum energy to 1 and enables capture, so both are overwritten
    // after it returns.
    super(pX,pY,0);
    mMaxEnergy = pMaxEnergy;
    mEnergy = 1;
    mIsNotDieOut = true;
    mDamageSound = "attacker";
    canCapture = false;
  }

  public static BossEnemy createBoss(int pBossNo)
  {
    // Any number outside 0–3 falls through the switch and returns null.
    BossEnemy b = null;
    switch(pBossNo)
    {
    case 0:
      b = new SlamBoss();
      break;
    case 1:
      b = new WingBoss();
      break;
    case 2:
      b = new TwinBoss();
      break;
    case 3:
      b = new punch.enemy.FinalBoss();
      break;
    }
    return b;
  }

  protected void deadAction()
  {
    super.deadAction();
    // The cast assumes the running manager is the MainView.
    MainView view = (MainView)SKM.getManager();
    view.killAllEnemies();
  }

  protected void deadMove()
  {
    moveSimple();
  }

  public final boolean isAttackable()
  {
    return attackable;
  }

  public final void setBurst()
  {
    burst = true;
  }

  public final void setEnergyVisible(boolean pVisible)
  {
    energyVisible = pVisible;
  }

  /**
   * エネルギー表示
   * @param pGraphics SKMGraphics
   */
  public void paintEnergy(SKMGraphics pGraphics)
  {
    if(!energyVisible)
      return;
    pGraphics.setFont(new SKMFont(SKMFont.MONOSPACED,SKMFont.BOLD,20));
    pGraphics.drawRoundedString(SKM.getI18N().getString("boss_name"),GameScreen.screenWidth-210+7,26,new SKMColor(230,100,100),SKMColor.WHITE);
    pGraphics.setColor(SKMColor.BLACK);
    // Each row holds 20 cells at a 9-pixel stride, and 183 = 20*7 + 21*2 + 1. Above 20, three
    // full-width row backgrounds are drawn. At 20 or below, one row is sized to fit, e.g. max 10
    // gives 70 + 22 + 1 = 93 pixels.
    if(20<mMaxEnergy)
    {
      pGraphics.fillRect(GameScreen.screenWidth-210+7,30,183,20);
      pGraphics.fillRect(GameScreen.screenWidth-210+7,52,183,20);
      pGraphics.fillRect(GameScreen.screenWidth-210+7,74,183,20);
    }
    else
    {
      pGraphics.fillRect(GameScreen.screenWidth-210+7,30,mMaxEnergy*7+((mMaxEnergy+1)<<1)+1,20);
    }
    pGraphics.setColor(new SKMColor(235,180,100));
    for(int i=0;i<mEnergy;i++)
    {
      // Cell i goes in column i%20 and row i/20, with rows 22 pixels apart. For example, i=25
      // lands in column 5 of row 1, at x offset 9+45 and y 54.
      pGraphics.fillRect(GameScreen.screenWidth-210+9+i%20*9,32+i/20*22,7,16);
    }
  }
}
