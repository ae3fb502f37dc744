/*
 * Plays a frame-timed script that drives the hero after a stage is cleared, then fades the screen
 * to black and ends the event. myInit picks a script table for the current stage. On each frame,
 * myRun fires every entry whose time, stored divided by 3, matches mCount, and uses it to steer
 * the hero through control flags, jumps, direction and position rewinds, sounds and screen shake.
 * A centering mode walks the hero to a fixed x and holds the timed entries back until it arrives.
 * A finishing mode counts frames for the fade that myPaint draws and then calls finish.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import punch.MainView;
import punch.GameScreen;
import punch.Hero;
import punch.StageMap;

public final class StageClearEvent extends EventBase
{
    /**
     * Set only in stage 2 while centering, once the hero is within 60 px of the target x; after
     * that it is passed as the first control flag while walking.
     */
    private boolean goalReached;
    /**
     * Index of the next script entry; it only increases, so each entry fires at most once.
     */
    private int step;
    /**
     * Frames since command 8; it drives both the fade alpha in myPaint and the 260-frame end in
     * myRun.
     */
    private int finishCount;
    private int[][] script;
    private boolean finishing;
    private boolean centering;

    public StageClearEvent()
    {
        init();
    }

    @Override
    protected final void myInit()
    {
        final int stage;
        stage = SKM.getManager().getStage();
        if (stage == 3)
        {
            return;
        }

        // each entry: {time / 3, command, optional argument}
        if (stage == 0)
        {
            // Stage 0 runs command 6 at frames 180, 189, 216 and 225, command 7 at 294, and starts
            // the fade at 312.
            script = new int[][]{
                    {60, 6},
                    {63, 6},
                    {72, 6},
                    {75, 6},
                    {98, 7},
                    {104, 8},
                    {-1},
            };
        }
        else if (stage == 1)
        {
            // Stage 1 starts centering at frame 0, then pairs command 10 with a shake and sound at
            // 60/90, 150/180 and 240/270; the -1 entry at 315 reaches the default branch, and the
            // fade starts at 378.
            script = new int[][]{
                    {0, 12},
                    {20, 10, 0},
                    {30, 11},
                    {50, 10, 0},
                    {60, 11},
                    {80, 10, 0},
                    {90, 11},
                    {105, -1},
                    {126, 8},
                    {-1},
            };
        }
        else if (stage == 2)
        {
            // Stage 2 sets the facing direction at 0, 45 and 90 and starts centering at 150;
            // command 10 holds a control at 198, then calls jump(20) at 285 and jump(40) at 363,
            // and the fade starts at 378.
            script = new int[][]{
                    {0, 2, 0},
                    {15, 3, 0},
                    {30, 2, 0},
                    {50, 12},
                    {66, 10, 0},
                    {95, 10, 20},
                    {121, 10, 40},
                    {125, -1},
                    {126, 8},
                    {-1},
            };
        }
    }

    @Override
    protected final void myRun()
    {
        // Records whether any entry fired this frame; on such frames the hero is not moved.
        boolean blocked = false;
        final Hero hero = (Hero) SKM.getManager().getMine();
        // A loop rather than an if lets several entries with the same time fire in one frame, e.g.
        // {60, 6} fires when mCount is 180.
        while (mCount == script[step][0] * 3)
        {
            blocked = true;
            switch (script[step][1])
            {
                case 0:
                    hero.jump(script[step][2]);
                    break;

                case 1:
                    hero.setControls(true, false, false, false, false);
                    break;

                case 2:
                    // A three-value entry only turns the hero to face left; a two-value entry
                    // holds the second control flag instead.
                    if (script[step].length == 3)
                    {
                        hero.setDirection(-1);
                    }
                    else
                    {
                        hero.setControls(false, true, false, false, false);
                    }
                    break;

                case 3:
                    if (script[step].length == 3)
                    {
                        hero.setDirection(1);
                    }
                    else
                    {
                        hero.setControls(false, false, true, false, false);
                    }
                    break;

                case 4:
                    // Rewinds the last step by subtracting this frame's total velocity from the
                    // position, then zeroes all motion so the hero stands still.
                    hero.setX(hero.getX() -
                            (hero.getSpeedX() + hero.getAddSpeedX()));
                    hero.setY(hero.getY() -
                            (hero.getSpeedY() + hero.getAddSpeedY()));
                    hero.resetMotion();
                    hero.setSpeedXY(0, 0);
                    hero.setAddSpeedXY(0, 0);
                    break;

                case 5:
                    // Rewinds x only; y and the vertical speeds are left untouched.
                    hero.setX(hero.getX() -
                            (hero.getSpeedX() + hero.getAddSpeedX()));
                    hero.setControls(false, false, false, false, false);
                    hero.setSpeedX(0);
                    hero.setAddSpeedX(0);
                    break;

                case 6:
                    // Clearing first drops any flag still held from an earlier command, so only
                    // the fourth flag stays set.
                    hero.setControls(false, false, false, false, false);
                    hero.setControls(false, false, false, true, false);
                    break;

                case 7:
                    hero.setControls(false, false, false, false, true);
                    break;

                case 8:
                    // Starts the fade countdown; from now on the hero is no longer moved.
                    finishCount = 0;
                    finishing = true;
                    break;

                case 10:
                    // Argument 0 means clear all flags and hold only the first one; any other
                    // value is passed to jump.
                    if (script[step][2] == 0)
                    {
                        hero.setControls(false, false, false, false, false);
                        hero.setControls(true, false, false, false, false);
                    }
                    else
                    {
                        hero.jump(script[step][2]);
                    }
                    break;

                case 11:
                    SKM.getManager().setScreenShake(true, 1);
                    SKM.getManager().playSound("jinari");
                    break;

                case 12:
                    centering = true;
                    break;

                default:
                    // Any other command, such as -1, plays a stage-specific sound; in stage 1 it
                    // also calls removeOutOfRangeBlocks on the map.
                    if (SKM.getManager().getStage() == 1)
                    {
                        SKM.getManager().playSound("oyaji");
                        ((StageMap) SKM.getManager().getMap()).removeOutOfRangeBlocks();
                    }
                    else if (SKM.getManager().getStage() == 2)
                    {
                        SKM.getManager().playSound("bowann");
                    }
                    break;
            }
            // step advances before the check; breaking after command 12 lets the centering code
            // below run before any later entry with the same time.
            if (script[step++][1] == 12)
            {
                break;
            }
        }
        if (centering)
        {
            if (SKM.getManager().getStage() == 2)
            {
                // The target x is 8190 - halfWidth; being within 60 px of it in stage 2 latches
                // goalReached.
                if ((8190 - GameScreen.halfWidth - 60 <= hero.getX()) &&
                        (hero.getX() <= 8190 - GameScreen.halfWidth + 60))
                {
                    goalReached = true;
                }
            }
            // Walks right while more than 4 px left of the target and left while more than 4 px
            // right; e.g. with a halfWidth of 320 the target is 7870, so the hero walks until x
            // lies in 7866..7874, then stops and faces right.
            if (hero.getX() < 8190 - GameScreen.halfWidth -
                    3.0 - 1.0)
            {
                hero.setControls(false, false, true, false, false);
                hero.setControls(goalReached, false, true, false, false);
                // Decrementing mCount keeps timed entries from coming due while the hero is still
                // walking to the target.
                mCount--;
            }
            else if (8190 - GameScreen.halfWidth +
                    3.0 + 1.0 < hero.getX())
            {
                hero.setControls(false, true, false, false, false);
                hero.setControls(goalReached, true, false, false, false);
                mCount--;
            }
            else
            {
                hero.setControls(false, false, false, false, false);
                centering = false;
                hero.setDirection(1);
            }
        }
        if (!blocked)
        {
            if (!finishing)
            {
                // The hero moves against the map's blocks only on frames where no entry fired and
                // before the fade starts.
                hero.move(SKM.getManager().getMap().getBlocks());
            }
        }
        if (finishing)
        {
            finishCount++;
            // The event ends 260 frames after command 8, about a hundred frames after the fade has
            // reached full black.
            if (180 + 80 <= finishCount)
            {
                finish();
            }
        }
    }

    @Override
    protected final void myPaint(final SKMGraphics g)
    {
        final MainView manager;
        manager = (MainView) SKM.getManager();
        manager.paintStageClear(g);
        if (SKM.getManager().getStage() == 2)
        {
            // From frame 375, the time of stage 2's -1 entry, an extra image is drawn at the hero;
            // x is shifted by the camera offset, but y is not.
            if (375 <= mCount)
            {
                g.drawImage(Hero.images[23],
                        SKM.getManager().getMine().getX() - 20 - manager.getCameraOffsetX(), SKM.getManager().getMine().getY() - 30);
            }
        }
        if (finishing)
        {
            int alpha;
            // alpha = (finishCount - 90) * 4, so it turns positive at frame 91, is 100 at frame
            // 115, and is clamped to 255 from frame 154.
            alpha = ((finishCount - 180 / 2) << 2);
            if (alpha > 0)
            {
                if (255 < alpha)
                {
                    alpha = 255;
                }
                g.setColor(new SKMColor(0, 0, 0, alpha));
                g.fillRect(0, 0,
                        GameScreen.screenWidth, GameScreen.screenHeight);
            }
        }
    }
}
