/*
 * Base class for projectiles that belong to a character. create maps a type number to a subclass.
 * The constructor sets up a body that ignores gravity and passes through blocks and damage.
 * turnToTarget sends a shot back toward its owner. While dying, burst draws a shrinking circle,
 * and deadMove ends the death once that circle is small enough.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.bullet.FollowHand;
import punch.bullet.HomingShot;
import punch.bullet.PunchEffect;
import punch.bullet.RainbowBlast;
import punch.bullet.SpreadShot;

public class Bullet extends ActiveCharacter {

    private static SKMImage[] images;

    /** ヒットした相手 */
    protected ActiveCharacter target;
    /** 撃った人 */
    protected ActiveCharacter owner;

    // ///////////
    // コンストラクタ
    // //////////
    public Bullet(int x, int y, double theRad, double theSpeed, int theType, GameCharacter from) {
        super(x, y, 0x8000 | theType);
        mEnergy = 20;
        mDamage = 1;
        ignoresGravity = true;
        mIsThroughDamage = true;
        mIsThroughBlock = true;
        setSpeedByRadian(theRad, theSpeed);
        // from must be an ActiveCharacter or null, otherwise the cast throws.
        owner = (ActiveCharacter) from;
    }

    // 画像読み込み
    public static void loadImages() {
        images = new SKMImage[2];
        for (int i = 0; i < images.length; i++) {
            images[i] = new SKMImage("bullet" + i + ".gif");
        }
    }

    // ///////////
    // 扱い系メソッド
    // //////////
    public final GameCharacter getOwner() {
        return owner;
    }

    // ///////////
    // 種類ごとのメソッド
    // //////////
    /**
     * 弾を生成
     * @param x 発射位置X
     * @param y 発射位置Y
     * @param theRad 発射角度
     * @param theSpeed 初速
     * @param theType 弾の種類
     * @param owner 発射した人
     * @return 生成した弾。種類が不明ならnull
     */
    public static GameCharacter create(int x, int y, double theRad, double theSpeed, int theType, GameCharacter owner) {
        // Types 0 and 1 give a punch effect, 2 a follow-hand, 3 to 5 homing shots, 6 and 7 spread
        // shots, and 8 to 10 rainbow blasts; any other type yields null. Types 2 and 8 to 10 get
        // the speed truncated to an int and are not given theRad.
        switch (theType) {
            case 0:
            case 1:
                return new PunchEffect(x, y, theType);
            case 2:
                return new FollowHand(x, y, SKMUtil.toInt(theSpeed), owner);
            case 3:
            case 4:
            case 5:
                return new HomingShot(x, y, theRad, theSpeed, theType, owner);
            case 6:
            case 7:
                return new SpreadShot(x, y, theRad, theSpeed, theType, owner);
            case 8:
            case 9:
            case 10:
                return new RainbowBlast(x, y, SKMUtil.toInt(theSpeed), theType, owner);
        }
        return null;
    }

    // ///////////
    // 更新系
    // //////////
    /**
     * 撃った人に向かって飛ぶ
     */
    public final void turnToTarget() {
        // owner must be non-null. The new heading aims at the owner's current position at double
        // the present speed, and mCount restarts at 0.
        target = owner;
        mCount = 0;
        setSpeedByRadian(getRad(mX, mY, target.getX(), target.getY()), mSpeed * 2);
    }

    // ///////////
    // 描画系処理
    // //////////
    /**
     * 死んでいくときの移動 収縮する
     */
    @Override
    protected void deadMove() {
        super.deadMove();
        // Ends the death as soon as 3 * mCount exceeds the width; e.g. a width of 12 finishes at
        // count 5.
        if (mSizeW < 3 * mCount) {
            mCount = mDeadCount;
        }
    }

    /**
     * 死んでいくときの描画
     */
    protected void burst(SKMGraphics g) {
        g.setColor(SKMColor.WHITE);
        // The diameter starts at mSizeW + 5 and shrinks by one pixel per tick of mCount, using the
        // width for both axes.
        ShapeUtil.fillEllipse(g, mDrawX, mDrawY, mSizeW + 5 - mCount, mSizeW + 5 - mCount);
    }
}
