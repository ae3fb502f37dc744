/*
 * Base class for ordinary enemies and bonus items. A static table of 60 shared images is loaded
 * once. A factory turns a data row into a concrete character. Each enemy starts facing the
 * character returned by getMine, and bullets are created with the enemy as owner and registered
 * with the manager as enemies. isAttackBlocks predicts the next position from the base and added
 * speeds, pushes the enemy out of every block it would overlap, and returns the index of the block
 * hit or -1.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMMath;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.enemy.Crow;
import punch.enemy.Debris;
import punch.enemy.Hopper;
import punch.enemy.Puncher;

public class EnemyBase extends ActiveCharacter
{
  public static SKMImage[] images;

  public EnemyBase(int pX,int pY,int pKind)
  {
    super(pX,pY,pKind);
    mMaxEnergy = 1;
    mEnergy = 1;
    mBurstSound = "attacker";
    // The enemy faces +1 when spawned left of the getMine character, otherwise -1, including when
    // both share the same x.
    if(pX<SKM.getManager().getMine().getX())
    {
      direction = 1;
    }
    else
    {
      direction = -1;
    }
    canCapture = true;
  }

  public static void loadImages()
  {
    // Loads enemy0.gif through enemy59.gif. This must run before any code reads images.
    int ENEMY_IMAGES = 10*6;
    images = new SKMImage[ENEMY_IMAGES];
    for(int i=0;i<images.length;i++)
    {
      images[i] = new SKMImage("enemy"+i+".gif");
    }
  }

  public static GameCharacter createEnemy(int pData[])
  {
    GameCharacter c = null;
    //pData[1] : タイプ
    switch(pData[1])
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
      c = new Puncher(pData[2],pData[3],pData[1]);
      break;
    case 6:
    case 7:
      c = new Hopper(pData[2],pData[3],pData[1]);
      break;
    case 8:
    case 9:
    case 10:
      c = new Crow(pData[2],pData[3],pData[1]);
      break;
    case 11:
      c = new Debris(pData[2],pData[3],pData[1]);
      break;
    case 20:
    case 21:
    case 22:
    case 23:
      c = new BonusItem(pData[2],pData[3],pData[1]);
      break;
    }

    return c;
  }

  protected final void shootBullet(double pRad,double pSpeed,int pType)
  {
    // The bullet starts at the enemy's current position, and this enemy is passed as its owner.
    GameCharacter bullet = Bullet.create(mX,mY,pRad,pSpeed,pType,this);
    SKM.getManager().addEnemy(bullet);
  }

  public int isAttackBlocks(SKMArray pBlocks)
  {
    // Returns -1 immediately for characters that pass through blocks or when there are no blocks.
    if(mIsThroughBlock || pBlocks==null)
      return -1;

    double x,y;
    double kx,ky;
    double sw,sh;

    //ブロック判定
    int hitIndex = -1;

    // Predicted position for this step, including both the base and added speeds.
    x = mRealX+mSpeedX+mAddSpeedX;
    y = mRealY+mSpeedY+mAddSpeedY;

    //横幅
    //SKMUtil.toInt()は小数点以下を切り捨てる
    double w = SKMUtil.toInt(mSizeW/2);//ブロックに重なったときの横幅の判定
    //縦幅
    double h = SKMUtil.toInt(mSizeH/2);//ブロックに重なったときの縦幅の判定

    //ひとつ前の位置
    double bx = mRealX;
    double by = mRealY;

    //ひとつ前の移動点との差
    double bkx = mSpeedX;
    double bky = mSpeedY;

    //衝突しているブロックの辺
    int signX;
    int signY;

    //今現在の位置で重なっているブロックを探し重なっていれば移動点を修正する
    for(int i=pBlocks.size()-1;i>=0;i--)
    {
      Block block = (Block)pBlocks.get(i);
      //消えているブロックは飛ばす
      if(mIsNotBlockDie||(block!=null&&!block.isDead()))
      {
        //障害物Xの移動点 呼び出すたびに格納
        kx = block.getRealX();
        //障害物Yの移動点 呼び出すたびに格納
        ky = block.getRealY();
        //スプライトの横幅 呼び出すたびに格納
        sw = block.getSizeW();
        //呼び出すたびに格納+w
        sw /= 2;
        sw = SKMUtil.toInt(sw);
        // sw is the centre distance below which the two boxes overlap, e.g. a 30-wide block and a
        // 20-wide enemy give 15 + 10 = 25.
        sw += w;
        //スプライトの縦幅 呼び出すたびに格納
        sh = block.getSizeH();
        sh /= 2;
        //呼び出すたびに格納+h
        sh = SKMUtil.toInt(sh);
        sh += h;
        //若干移動した時点で
        if(SKMMath.abs(x-kx)<sw&&SKMMath.abs(y-ky)<sh)
        {
          hitBlock(block);
          block.hit(this);
          //ブロックがぶつかった
          hitIndex = i;

          //以下はブロックが
          //スプライト移動点よりy値が大きい→1
          //y値が小さい→-1
          //以下交差しないとき->0
          signX = 0;
          signY = 0;

          //ひとつ後の値とY軸の一致
          if(SKMMath.abs(mRealX-kx)<sw)
          {
            if(ky<mRealY)
            {
              signY = 1;
            }
            else
            {
              signY = -1;
            }
          }
          //ひとつ後の値とX軸の一致
          else if(SKMMath.abs(mRealY-ky)<sh)
          {
            if(kx<mRealX)
            {
              signX = 1;
            }
            else
            {
              signX = -1;
            }
          }
          //それぞれ異なる
          else
          {
            //距離の等式
            // |主人公現在位置X座標 - ＜ブロック座標X> | - 判定の横幅
            // = |主人公移動先X座標 - ＜当たったブロックX座標 + 判定の横幅＞|
            // |移動距離| * t

            //t(時間)
            double t = ( SKMMath.abs(mRealX-kx) - sw ) / SKMMath.abs(mSpeedX+mAddSpeedX) ;
            //比率から割り出すY座標
            double y2 = mRealY + t * (mSpeedY+mAddSpeedY);
            //ひとつ後の値からの位置とブロックY座標間の距離
            double d = SKMMath.abs(y2-ky);
            // When vertical motion is zero or only gravity, with no added y speed, a corner hit is
            // resolved on y.
            if( (mSpeedY!=0&&mSpeedY!=gravity)||mAddSpeedY!=0)
            {
              //距離 = 判定高さ
              if(SKMMath.abs(d-sh)<0.00001)
              {
                if(ky<mRealY)
                {
                  signY = 1;
                }
                else
                {
                  signY = -1;
                }
                if(kx<mRealX)
                {
                  signX = 1;
                }
                else
                {
                  signX = -1;
                }
              }
              //距離 < 判定高さ
              else if(d<sh)
              {
                //y座標とブロックy座標の大小関係で判断をおこなう
                if(ky<mRealY)
                {
                  signY = 1;
                }
                else
                {
                  signY = -1;
                }
              }
              //距離 > 判定高さ
              else
              {
                //x座標とブロックx座標の大小関係で判断をおこなう
                if(kx<mRealX)
                {
                  signX = 1;
                }
                else
                {
                  signX = -1;
                }
              }
            }
            else
            {
              //y座標とブロックy座標の大小関係で判断をおこなう
              if(ky<mRealY)
              {
                signY = 1;
              }
              else
              {
                signY = -1;
              }
            }
          }
          // Snapping puts the edges flush with the block. Zeroing that axis's speeds stops the
          // next step from re-entering it.
          if(signX == 1)
          {
            //判定の横幅+ひとつ後の値・ブロックの和を超える
            setX(kx + sw);
          }
          else if(signX == -1)
          {
            //判定の横幅+ひとつ後の値・ブロックの和を超える
            setX(kx - sw);
          }
          if(signX != 0)
          {
            mAddSpeedX = 0;
            //x座標の移動点をゼロ
            mSpeedX = 0;
          }

          if(signY == 1)
          {
            //判定の縦幅+ひとつ後の値・ブロックの和を超える
            setY(ky + sh);
          }
          else if(signY == -1)
          {
            //判定の縦幅+ひとつ後の値・ブロックの和を超える
            setY(ky - sh);
          }
          if(signY != 0)
          {
            mAddSpeedY = 0;
            //y座標の移動点をゼロ
            mSpeedY = 0;
          }
        }
      }
    }
    // When the incoming speeds were at most 100, a jump of more than 100 on an axis during this
    // call comes from the snapping or the hit callbacks. That axis is put back to its value from
    // before the call.
    if(SKMMath.abs(bkx)<=100&&SKMMath.abs(bky)<=100)
    {
      if(100<SKMMath.abs(bx-mRealX))
      {
        //前回から大きく移動した。画面端で
        //前の値にもどす
        setX(bx);
      }
      if(100<SKMMath.abs(by-mRealY))
      {
        //前回から大きく移動した。画面端で
        //前の値にもどす
        setY(by);
      }
    }

    // If isNotAttackBlock rejects the last hit, the position and base speeds from before the call
    // are restored and no hit is reported. Added speeds zeroed by snapping stay zero.
    if(hitIndex!=-1&&isNotAttackBlock((Block)pBlocks.get(hitIndex),bx,by,bkx,bky))
    {
      setXY(bx,by);
      mSpeedX = bkx;
      mSpeedY = bky;
      hitIndex = -1;
    }

    return hitIndex;
  }
}
