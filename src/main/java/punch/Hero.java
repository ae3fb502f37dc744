/*
 * Controls the player character. setControls turns held buttons into one-shot requests. myMove
 * applies knockback, walking, the screen bounds and the two attack modes. isAttackBlocks resolves
 * block collisions, landing, ceiling bumps and gravity, then starts a queued jump. The score is a
 * running total plus the best combo reached on each stage; updateBestScore keeps the best total
 * and its per-stage combos across resets. Death runs through deadAction, deadMove and burst, and
 * burst can spell out the time-up message.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMMath;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.Block;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.bullet.PunchEffect;

public final class Hero extends ActiveCharacter {

    /**
     * Attack length in ticks for each mode, indexed by mBulletType: 6 for mode 0 and 25 for mode
     * 1.
     */
    private final int[] bulletDurations = {6, 25};
    public static SKMImage[] images;
    private int bestScore;
    /**
     * Highest combo reached on each stage in the current run. bestStageScores holds the copy taken
     * when the total last set a record.
     */
    private int[] stageScores;
    private int[] bestStageScores;
    private int attackTimer;
    /**
     * Remaining lives; reset sets this to 2.
     */
    private int stock;
    private boolean jumping;
    private boolean leftPressed;
    private boolean rightPressed;
    /**
     * One-shot requests set by setControls and consumed by fire; releasing the button also clears
     * them. The matching Ready flags re-arm only after a release.
     */
    private boolean basicFireQueued;
    private boolean specialFireQueued;
    private boolean jumpReady;
    private boolean basicFireReady;
    private boolean specialFireReady;
    private boolean timeUp;
    /**
     * pinned marks a knockback whose push has run out. While halted is set, the knockback branch
     * of myMove is skipped; it is cleared on a tick where mDamageCount is 1.
     */
    private boolean pinned;
    private boolean halted;
    /**
     * Last bullet made by fire. It is killed whenever the attack is cut short.
     */
    private GameCharacter shotBullet;

    public Hero() {
        super(0, 0, 4096);
        mEnergy = 10;
        mMaxEnergy = mEnergy;
        mMaxDamageCount = 60;
        mIsNotDieOut = false;
        setSize(30, 50, 22, 44, 0);
        // Both arrays are sized by the manager's stage count, so the manager must exist before the
        // hero is created.
        stageScores = new int[SKM.getManager().getMaxStage()];
        bestStageScores = new int[SKM.getManager().getMaxStage()];
        mDamageSound = null;
        mDamage = 0;
        setShotInfo(50, 1);
        resetState();
    }

    public final void resetState() {
        // updateBestScore must run before baseScore and stageScores are cleared below, or the
        // finished run could never be recorded as the best.
        respawn();
        updateBestScore();
        mSpeedY = 0;
        mSpeedX = 0;
        baseScore = 0;
        for (int i = 0; i < stageScores.length; i++) {
            stageScores[i] = 0;
        }
        timeUp = false;
    }

    /**
     * resetMotion clears airborne, and it is then set back to true, so the hero spawns airborne
     * and falls under gravity.
     */
    public final void respawn() {
        setXY(GameScreen.halfWidth, 200d);
        resetMotion();
        mSpeedY = 0d;
        mSpeedX = 0d;
        pendingCount = 0;
        attackTimer = 0;
        mAddSpeedY = 0;
        mAddSpeedX = 0;
        airborne = true;
        jumpReady = true;
        basicFireReady = true;
        specialFireReady = true;
        direction = 1;
        shotBullet = null;
        alive();
        clearBullets();
    }

    public static void loadFrames() {
        images = new SKMImage[24];
        for (int i = 0; i < images.length; i++) {
            images[i] = new SKMImage("mine" + i + ".gif");
        }
    }

    @Override
    public final void reset() {
        super.reset();
        resetState();
        // Set after resetState, which does not touch stock.
        stock = 2;
    }

    public final void updateBestScore() {
        // Uses strictly greater, so a tie keeps the earlier per-stage combos.
        if (bestScore < baseScore) {
            bestScore = baseScore;
            for (int i = 0; i < stageScores.length; i++) {
                bestStageScores[i] = stageScores[i];
            }
        }
    }

    public final void addScore(int plus) {
        baseScore += plus;
    }

    @Override
    public final void setCombo(int theCombo) {
        // Passes the combo to every owned bullet except punch effects, walking the list backwards.
        for (int i = mBullets.size() - 1; i >= 0; i--) {
            if (!(mBullets.get(i) instanceof PunchEffect)) {
                ((ActiveCharacter) mBullets.get(i)).setCombo(theCombo);
            }
        }
        // Keeps the highest combo for the current stage; the stage index must be below
        // getMaxStage.
        int s = SKM.getManager().getStage();
        if (stageScores[s] < theCombo) {
            stageScores[s] = theCombo;
        }
    }

    public final void setControls(boolean isJumping, boolean isLeftPressed, boolean isRightPressed,
                                  boolean isBasicFiring, boolean isSpecialFiring) {
        leftPressed = isLeftPressed;
        rightPressed = isRightPressed;
        // Held buttons act once per press. E.g. jump held for three calls sets jumping on the
        // first call only, and jumpReady comes back only after a call with the button up.
        // Releasing a fire button drops a queued shot that fire has not yet taken.
        if (isJumping) {
            if (jumpReady) {
                jumping = true;
                jumpReady = false;
            }
        } else {
            jumping = false;
            jumpReady = true;
        }
        if (isBasicFiring) {
            if (basicFireReady) {
                basicFireQueued = true;
                basicFireReady = false;
            }
        } else {
            basicFireQueued = false;
            basicFireReady = true;
        }
        if (isSpecialFiring) {
            if (specialFireReady) {
                specialFireQueued = true;
                specialFireReady = false;
            }
        } else {
            specialFireQueued = false;
            specialFireReady = true;
        }
    }

    public final void resetMotion() {
        // Leaves halted set, which keeps the knockback branch of myMove off until a tick with
        // mDamageCount of 1.
        halted = true;
        jumping = false;
        leftPressed = false;
        rightPressed = false;
        basicFireQueued = false;
        specialFireQueued = false;
        airborne = false;
        pinned = false;
        mIsThroughDamage = false;
    }

    public final int getBulletDuration(int theKind) {
        // theKind must be 0 or 1, the size of bulletDurations.
        return bulletDurations[theKind];
    }

    public final int getAttackTimer() {
        return attackTimer;
    }

    public final void setAttackTimer(int t) {
        attackTimer = t;
    }

    public final void setBulletType(int t) {
        mBulletType = t;
    }

    public final int getCurrentBulletType() {
        return mBulletType;
    }

    public final void clearDamageCount() {
        mDamageCount = 0;
    }

    public final boolean isDead() {
        return mIsDeading;
    }

    /**
     * True while the death sequence runs: energy is gone but the hero is not dead yet.
     */
    public final boolean isFadingOut() {
        return mEnergy == 0 && !mIsDeading;
    }

    public final int getBestScore() {
        return bestScore;
    }

    public final int getBestStageScore(int stage) {
        // A stored best of exactly 1 is reported as 0.
        if (bestStageScores[stage] == 1) {
            return 0;
        } else {
            return bestStageScores[stage];
        }
    }

    public final int getScore() {
        return baseScore;
    }

    public final void setStock(int s) {
        stock = s;
    }

    public final int getStock() {
        return stock;
    }

    public final void setTimeUp() {
        timeUp = true;
    }

    /**
     * ステージから落ちたときの処理
     * @return 常にfalse
     */
    @Override
    public final boolean isOut() {
        // The hero dies once its top edge (mY - mSizeH) is below the screen bottom, unless it is
        // already dying, passing through damage, or outside a stage. The manager must be a
        // MainView.
        if (GameScreen.screenHeight < mY - mSizeH
                && !mIsDeading && !mIsThroughDamage && ((MainView) SKM.getManager()).isInStage()) {
            die();
        }
        return false;
    }

    /**
     * 移動する。
     *
     * @param blocks ブロック一覧
     */
    @Override
    public final void move(SKMArray blocks) {
        // All movement stops once the final boss is down.
        if (!((MainView) SKM.getManager()).isFinalBossDown()) {
            super.move(blocks);
        }
    }

    public final void myMove() {
        // Walking speed is rebuilt every tick, so the hero walks only while a direction is held.
        mSpeedX = 0;
        // Knockback: while a hit pushes the hero sideways, the attack and any queued shot are
        // cancelled and the bullet is killed. Holding the opposite direction brakes the push by
        // three quarters of mBrake per tick.
        if (isDamaging() && mAddSpeedX != 0 && !pinned && !halted) {
            attackTimer = 0;
            basicFireQueued = false;
            specialFireQueued = false;
            if (shotBullet != null) {
                shotBullet.kill();
                shotBullet = null;
            }
            // のけぞっているときはブレーキ利く
            if (mAddSpeedX < 0 && rightPressed) {
                mAddSpeedX += 3 * mBrake / 4.;
            }
            if (0 < mAddSpeedX && leftPressed) {
                mAddSpeedX -= 3 * mBrake / 4.;
            }
        } else {
            //普通に移動
            if (attackTimer == 0 || airborne) {
                // Walking moves 3 pixels per tick and turns the facing; it is allowed when no
                // attack runs or while in the air.
                if (leftPressed) {
                    mSpeedX = -3;
                    direction = -1;
                } else if (rightPressed) {
                    mSpeedX = 3;
                    direction = 1;
                }
            }
        }
        // When the push has run out during damage, the hero becomes pinned and halted.
        if (isDamaging() && mAddSpeedX == 0) {
            halted = true;
            pinned = true;
        } else {
            pinned = false;
        }
        if (isDamaging() && mDamageCount == 1) {
            halted = false;
        }
        // 画面外移動禁止
        MainView mgr = (MainView) SKM.getManager();
        // Keeps the center at least half of mMaxW inside the scroll range.
        if (mX < mgr.getScrollMin() + mMaxW / 2) {
            setX(mgr.getScrollMin() + mMaxW / 2);
        }
        if (mgr.getScrollMax() - mMaxW / 2 < mX) {
            setX(mgr.getScrollMax() - mMaxW / 2);
        }
        if (attackTimer > 0) {
            if (mBulletType == 1) {
                // On the twelfth tick of the special attack the hero lunges: a sideways push of 9
                // in the facing direction and a jump of gravity * maxSpeed / 1.2, truncated.
                if (attackTimer == 12) {
                    mAddSpeedX = direction * 9;
                    jump(SKMUtil.toInt(gravity * maxSpeed / 1.2));
                }
            }
            // The timer counts up from 1 and resets on reaching the duration, so mode 0 runs for
            // timer values 1 to 5 and mode 1 for 1 to 24.
            if (++attackTimer == bulletDurations[mBulletType]) {
                attackTimer = 0;
            }
        } else {
            // A new attack starts only when none is running; mode 0 wins if both are queued.
            if (basicFireQueued) {
                fire(0);
            } else if (specialFireQueued) {
                fire(1);
            }
        }
    }

    /**
     * ブロックの当たり判定
     */
    public final int isAttackBlocks(SKMArray blocks) {
        // Vertical speed before collision handling, used below to tell a landing from a ceiling
        // bump.
        double vy = mSpeedY;
        int hitIndex = -1;
        if (!mIsThroughBlock && blocks != null) {
            int nextX = SKMUtil.toInt(SKMMath.round(mRealX + mSpeedX + mAddSpeedX));
            int nextY = SKMUtil.toInt(SKMMath.round(mRealY + mSpeedY + mAddSpeedY));
            Block b;
            int w, h;
            int bx, by;
            int oldX = mX;
            int oldY = mY;
            // Tests each block against the predicted next position with a center-distance overlap.
            // hitIndex ends as the lowest overlapping index, since the loop runs backwards; -1
            // means no hit.
            for (int i = blocks.size() - 1; i >= 0; i--) {
                b = (Block) blocks.get(i);
                if (b != null) {
                    bx = b.getX();
                    by = b.getY();
                    w = b.getSizeW();
                    h = b.getSizeH();
                    if (Math.abs(nextX - bx) < (mSizeW + w) / 2) {
                        if (Math.abs(nextY - by) < (mSizeH + h) / 2) {
                            hitIndex = i;
                            // If the hero already overlaps the block horizontally, the contact is
                            // vertical: snap above or below the block and stop vertical motion.
                            // E.g. hero height 50, block height 30 at by 300, nextY 265: the
                            // distance 35 is under 40, so the hero is set to 260 and rests on top.
                            if (Math.abs(mX - bx) < (mSizeW + w) / 2) {
                                if (Math.abs(nextY - by) < (mSizeH + h) / 2) {
                                    if (by < nextY) {
                                        setY(by + h / 2 + mSizeH / 2);
                                    } else {
                                        setY(by - h / 2 - mSizeH / 2);
                                    }
                                    mAddSpeedY = 0;
                                    mSpeedY = 0;
                                }
                            } else if (Math.abs(nextX - bx) < (mSizeW + w) / 2) {
                                // Otherwise the contact is sideways: if the current Y overlaps,
                                // snap beside the block and stop horizontal motion.
                                if (Math.abs(mY - by) < (mSizeH + h) / 2) {
                                    if (bx < nextX) {
                                        setX(bx + w / 2 + mSizeW / 2);
                                    } else {
                                        setX(bx - w / 2 - mSizeW / 2);
                                    }
                                    mAddSpeedX = 0;
                                    mSpeedX = 0;
                                }
                            }
                        }
                    }
                }
            }
            // 大きくずれた場合は元の位置に戻す
            if (100 < Math.abs(oldX - mX)) {
                setX(oldX);
            }
            if (100 < Math.abs(oldY - mY)) {
                setY(oldY);
            }
        }
        // Vertical speed zeroed while moving down or standing means the hero is grounded
        // (airborne false). Any other case means airborne.
        if (mSpeedY == 0 && 0 <= vy) {
            if (0 <= mSpeedY) {
                if (airborne) {
                    jumping = false;
                }
                mSpeedY = 0;
                airborne = false;
            }
        } else {
            if (!airborne) {
                airborne = true;
            }
        }
        if (airborne) {
            // Rising with the jump released, and with no hit or attack, cancels the ascent, so a
            // brief press gives a shorter hop.
            if (mSpeedY < 0) {
                if (!isDamaging() && !jumping && attackTimer == 0) {
                    mSpeedY = 0;
                }
            } else if (mSpeedY == 0 && vy < 0) {
                pendingCount = 1;
                mSpeedY = 0;
                if (attackTimer > 0) {
                    attackTimer = 0;
                    if (shotBullet != null) {
                        shotBullet.kill();
                        shotBullet = null;
                    }
                }
            }
            // Gravity is off while pendingCount is nonzero. A bump on tick 0 sets it to 2 that
            // same tick; it reaches 5 and resets on tick 3, and gravity returns on tick 4.
            if (pendingCount == 0) {
                mSpeedY += gravity;
            } else if (++pendingCount == 5) {
                pendingCount = 0;
            }
        } else if (jumping && attackTimer == 0) {
            jump(0);
        }
        return hitIndex;
    }

    public final void jump(int theVY) {
        // 0 selects the default launch speed gravity * maxSpeed; any other value is used as the
        // upward speed.
        if (theVY == 0) {
            mSpeedY = -gravity * maxSpeed;
        } else {
            mSpeedY = -theVY;
        }
        pendingCount = 0;
        airborne = true;
        jumping = true;
    }

    @Override
    public final void damaged(int d, GameCharacter from) {
        // Hits are ignored from a source that has no energy, is itself damaged, or is captured.
        if (from.getEnergy() == 0 || from.isDamaging()
                || (from instanceof ActiveCharacter && ((ActiveCharacter) from).isCaptured())) {
            return;
        }
        super.damaged(d, from);
        SKM.getManager().playSound("damage");
        // Knockback is 10 pixels per tick away from the facing direction.
        double speedX = 10d;
        if (0 < getDirection()) {
            speedX = -10d;
        }
        setAddSpeedX(speedX);
        if (airborne && getY() < from.getY()) { // 上から人に当たった時
            jump(8);
            jumping = false;
        }
        // Clearing pinned lets the knockback branch of myMove run for this push, provided halted
        // is also off.
        pinned = false;
    }

    // プライベートメソッド
    private final void fire(int theMode) {
        // Mode 0 or 1 becomes the type passed to Bullet.create, with zero angle and speed.
        // attackTimer 1 starts the count in myMove.
        mBulletType = theMode;
        attackTimer = 1;
        basicFireQueued = false;
        specialFireQueued = false;
        shotBullet = Bullet.create(mX, mY, 0d, 0d, theMode, this);
        setBullet(shotBullet);
    }

    // 描画系処理
    public final void paintEnergy(SKMGraphics g) {
        g.setFont(new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 20));
        g.drawRoundedString(SKM.getI18N().getString("hero_name") + " × " + stock,
                7, 26, SKMColor.BLUE, SKMColor.WHITE);
        g.setColor(SKMColor.BLACK);
        // The frame fits mMaxEnergy cells, each 7 wide at a 9-pixel pitch. For 10 energy the frame
        // is 93 wide, from x 7 to 100, with cells from 9 to 97.
        g.fillRect(7, 30, 7 * mMaxEnergy + ((mMaxEnergy + 1) << 1) + 1, 20);
        g.setColor(new SKMColor(190, 190, 255));
        for (int i = 0; i < mEnergy; i++) {
            g.fillRect(9 + 9 * i, 32, 7, 16);
        }
    }

    protected final void myPaint(SKMGraphics g) {
        int x = 0;
        int y = 0;
        // Frames 5 and 6 show attack mode 0, and 7 and 8 show mode 1, with frame 8 raised 6
        // pixels. Then come knockback (3) and air (4). The rest is a 32-tick cycle: frame 2 when
        // moving or 1 when still for 16 ticks, then frame 0.
        if (attackTimer > 0) {
            if (mBulletType == 0) {
                if (attackTimer < 3) {
                    imageNo = 5;
                } else {
                    imageNo = 6;
                }
            } else {
                if (attackTimer < 10) {
                    imageNo = 7;
                } else {
                    imageNo = 8;
                    y = -6;
                }
            }
        } else if (isDamaging() && mAddSpeedX != 0) {
            imageNo = 3;
        } else if (airborne) {
            imageNo = 4;
        } else if (SKMUtil.toInt(mCount / 8) % 4 < 2) {
            if (mSpeedX != 0) {
                imageNo = 2;
            } else {
                imageNo = 1;
            }
        } else {
            imageNo = 0;
        }
        // Left-facing frames are the same set shifted by 11. Frame 17 is the left version of frame
        // 6 and is drawn 22 pixels further left.
        if (direction < 0) {
            imageNo += 11;
            if (imageNo == 17) {
                x = -22;
            }
        }
        // While the screen shakes on any stage above 0, frame 22 overrides the choice.
        if (0 < SKM.getManager().getStage() && SKM.getManager().isScreenShaking()) {
            imageNo = 22;
        }
        // While damaged the hero blinks, visible for 3 ticks out of every 6.
        if (!isDamaging() || mCount % 6 < 3) {
            g.drawImage(images[imageNo], mX - 20 + x, mY - 34 + y);
        }
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        resetMotion();
        SKM.getBgmPlayer().stop();
        SKM.getManager().playSound("gaan");
        if (shotBullet != null) {
            shotBullet.kill();
            shotBullet = null;
        }
        clearBullets();
        mDamageCount = 0;
        mSpeedX = 0d;
        mSpeedY = 0d;
    }

    @Override
    protected final void deadMove() {
        // Death pose: frame 9 for the first 8 ticks, then frame 10.
        moveSimple();
        if (mCount < 8) {
            imageNo = 9;
        } else {
            imageNo = 10;
        }
        // The sideways push decays by mBrake each tick and stops at 0 instead of overshooting.
        if (mAddSpeedX < 0) {
            mAddSpeedX += mBrake;
            if (0 < mAddSpeedX) {
                mAddSpeedX = 0;
            }
        } else if (0 < mAddSpeedX) {
            mAddSpeedX -= mBrake;
            if (mAddSpeedX < 0) {
                mAddSpeedX = 0;
            }
        }
        // After 160 ticks the calling thread sleeps one second, then mCount jumps to mDeadCount to
        // finish the death.
        if (160 < mCount) {
            SKMUtil.sleep(1000);
            mCount = mDeadCount;
        }
    }

    protected final void burst(SKMGraphics g) {
        // Camera offset that converts screen x positions into world positions for the text.
        int cameraX = SKMUtil.toInt(SKM.getManager().getViewCamera().getX() - GameScreen.halfWidth);

        // After tick 18 the time-up text appears letter by letter, showing (mCount - 9) >> 1
        // letters: 5 at tick 19, then one more every 2 ticks. Each letter is placed after the
        // width of the previous one. Index 4 is not drawn but still advances the position.
        if (timeUp && 18 < mCount) {
            String s = SKM.getI18N().getString("time_up");
            g.setColor(SKMColor.RED);
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 40));
            int x = GameScreen.halfWidth - (g.stringWidth(s) >> 1);
            for (int i = 0; i < s.length() && i < (mCount - 9) >> 1; i++) {
                if (i != 0) {
                    x += g.stringWidth(s.substring(i - 1, i));
                }
                if (i != 4) {
                    g.drawString(s.substring(i, i + 1), cameraX + x, GameScreen.halfHeight);
                }
            }
        }
        g.drawImage(images[imageNo], mDrawX - 20, mDrawY - 34);
    }
}
