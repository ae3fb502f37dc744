/*
 * Runs the title screen as a phase machine on top of SelectMenuEvent's menu. Phase 0 slides two
 * copies of an intro string across each other and back, phase 1 reveals the title letters one by
 * one with a sound, phase 2 shows a two-item menu, and phase 3 shows a controls table. Phase 4
 * switches the manager to its phase 1 after a one-second pause. myRun advances phases at fixed
 * mCount values, keyPressed lets a decide key skip the intro or leave the table, and onDecide maps
 * the chosen item to phase 4 or 3. myPaint picks the background for each phase and hands drawing
 * to a per-phase helper.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMLinearGradient;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import punch.MainView;
import punch.GameScreen;

public final class TitleEvent extends SelectMenuEvent
{
    /**
     * The two intro strings exist only in phase 0: they are null until frame 29 and are cleared on
     * entering phase 2.
     */
    private SKMFlowString[] flowStrings;

    public TitleEvent()
    {
        init();
    }

    @Override
    protected final void myInit()
    {
        flowStrings = new SKMFlowString[2];
        setPhase(0);
    }

    @Override
    protected final void mySetPhase(final int phase)
    {
        // Menu input is active only in phase 2.
        active = (phase == 2);
        if (phase == 2)
        {
            flowStrings[0] = null;
            flowStrings[1] = null;
            SKMGraphics g;
            g = SKM.getGraphics();

            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20));
            final int centerX = GameScreen.halfWidth;
            // Two menu items, with the cursor x and row spacing computed the same way as
            // startX and space in drawTitleMenu; if either side changes, the cursor and the
            // labels drift apart.
            setMenu(0, 2, centerX - (g.stringWidth(
                    SKM.getI18N().getString("start")) >> 1),
                    g.stringHeight() + 30);
            if (mPhase != 3)
            {
                SKM.getManager().playSound("attacker");
            }
        }
    }

    @Override
    public final boolean keyPressed(final int keyCode,
                                    final boolean isAlt,
                                    final boolean commandOn,
                                    final boolean controlOn)
    {
        // SelectMenuEvent sees the key first; if it consumes the key, nothing below runs.
        if (super.keyPressed(keyCode, isAlt, commandOn, controlOn))
        {
            return true;
        }
        MainView manager;
        manager = (MainView) SKM.getManager();

        // 'T' with the modifier toggles stage selection by number keys
        if (keyCode == 84 && commandOn)
        {
            manager.setCheatMode(!manager.isCheatMode());
            manager.playSound("attacker");
            return true;
        }
        if (manager.isCheatMode() &&
                48 <= keyCode && keyCode <= 57)
        {
            // Digit keys map to stage (digit - 1) mod max, made non-negative; with a max of 4, '1'
            // gives 0, '5' gives 0, and '0' gives |-1 % 4| = 1.
            manager.setStage(Math.abs((keyCode - 48 - 1)
                    % manager.getMaxStage()));
            return true;
        }

        // During the intro phases a decide key jumps straight to the menu; in phase 3 it goes back
        // to the menu.
        if (mPhase == 0 || mPhase == 1)
        {
            if (manager.isDecideKey(keyCode))
            {
                setPhase(2);
                return true;
            }
        }
        else if (mPhase == 3)
        {
            if (manager.isDecideKey(keyCode))
            {
                setPhase(2);
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void onDecide(final int selected)
    {
        // The decide sound plays for every call, before the selection is checked.
        SKM.getManager().playSound("decide");
        if (selected == 0)
        {
            setPhase(4);
        }
        else if (selected == 1)
        {
            setPhase(3);
        }
    }

    @Override
    protected final void myRun()
    {
        SKMFont font;
        final int centerX = GameScreen.halfWidth;
        switch (mPhase)
        {
            case 0:
                switch (mCount)
                {
                    // At frame 29, two copies of the intro text start 20 px on either side of
                    // center with opposite horizontal values, -1 and 1.
                    case 29:
                        font = new SKMFont(
                                SKMFont.SERIF, SKMFont.ITALIC, 26);
                        flowStrings[0] = new SKMFlowString(font,
                                "Mine presents", true,
                                centerX + 20, GameScreen.halfHeight,
                                -1, 0, 20);
                        flowStrings[0].setRGBGrad(10, 10, 10);
                        flowStrings[1] = new SKMFlowString(font,
                                "Mine presents", true,
                                centerX - 20, GameScreen.halfHeight,
                                1, 0, 20);
                        flowStrings[1].setRGBGrad(10, 10, 10);
                        break;

                    case 200:
                        // At frame 200, each string is sent back the other way at half speed.
                        flowStrings[0].setSpeedXY(0.5, 0);
                        flowStrings[0].setRGBLim(0, 0, 0);
                        flowStrings[1].setSpeedXY(-0.5, 0);
                        flowStrings[1].setRGBLim(0, 0, 0);
                        break;

                    case 360:
                        setPhase(1);
                        break;

                    default:
                        break;
                }
                if (flowStrings[0] != null)
                {
                    flowStrings[0].move();
                }
                if (flowStrings[1] != null)
                {
                    flowStrings[1].move();
                }
                break;

            case 1:
                switch (mCount)
                {
                    // One sound every 12 frames, the same interval at which drawTitleLetters adds
                    // a letter.
                    case 2:
                    case 14:
                    case 26:
                    case 38:
                    case 50:
                        SKM.getManager().playSound("pang");
                        break;

                    case 86:
                        // The menu opens at frame 86, 12 frames after drawTitleLetters shows its
                        // sixth letter at frame 74.
                        setPhase(2);
                        break;

                    default:
                        break;
                }
                break;

            case 2:
                updateCursorBlink();
                break;

            case 4:
                if (mCount == 1)
                {
                    // On the first counted frame after Start is chosen, the call blocks for one
                    // second and then hands over to the manager's phase 1.
                    SKMUtil.sleep(1000L);
                    SKM.getManager().setPhase(1);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected final void myPaint(final SKMGraphics g)
    {
        // The intro and the start transition use plain black; the menu and the usage table share a
        // vertical gradient from white to light blue.
        if (mPhase == 0 || mPhase == 1 || mPhase == 4)
        {
            g.setColor(SKMColor.BLACK);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        }
        else
        {
            g.setGradient(new SKMLinearGradient(0, 0, SKMColor.WHITE,
                    0, GameScreen.screenHeight, new SKMColor(150, 150, 255)));
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            // Clearing the gradient keeps later fills in plain colors.
            g.setGradient(null);
        }
        switch (mPhase)
        {
            case 0:
                if (flowStrings[0] != null)
                {
                    flowStrings[0].paint(g);
                }
                if (flowStrings[1] != null)
                {
                    flowStrings[1].paint(g);
                }
                break;

            case 1:
                drawTitleLetters(g);
                break;

            case 2:
                drawTitleMenu(g);
                break;

            case 3:
                drawUsage(g);
                break;

            default:
                break;
        }
    }

    private final void drawTitleLetters(final SKMGraphics g)
    {
        if (mCount < 2)
        {
            return;
        }
        final int x = 110;
        final int y = 110;
        final String[] letters = {"P", "U", "N", "C", "H", "!!"};
        // One more letter appears every 12 frames from frame 2: frame 14 shows P, and frame 74
        // shows all six; the cap keeps later frames inside the array.
        int n = SKMUtil.toInt((mCount - 2) / 12);
        if (n > letters.length)
        {
            n = letters.length;
        }
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 80));
        for (int i = 0; i < n; i++)
        {
            // Each letter is centered in one of six equal slots across 380 px starting at x = 110;
            // (i*380+190)/6 gives 31, 95, 158, 221, 285 and 348, so P sits at 141.
            g.drawCenteringRoundedString(letters[i],
                    x + (SKMUtil.toInt((i * 380 + 190) / letters.length)), y,
                    SKMColor.WHITE, SKMColor.RED);
        }
    }

    private final void drawTitleMenu(final SKMGraphics g)
    {
        final int x = 110;
        final int y = 110;
        final String[] letters = {"P", "U", "N", "C", "H", "!!"};
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 80));
        // Uses the same six letters and positions as drawTitleLetters, all shown at once.
        for (int i = 0; i < letters.length; i++)
        {
            g.drawCenteringRoundedString(letters[i],
                    x + (SKMUtil.toInt((i * 380 + 190) / letters.length)), y,
                    SKMColor.WHITE, SKMColor.RED);
        }
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20));
        final String start = SKM.getI18N().getString("start");
        final int centerX = GameScreen.halfWidth;
        // Both labels share the left edge computed from the start label, so the second label is
        // left-aligned with it rather than centered.
        final int startX = centerX - (g.stringWidth(start) >> 1);
        final int startY = 275;
        final int space = g.stringHeight() + 30;
        g.drawRoundedString(start, startX, startY,
                SKMColor.WHITE, SKMColor.BLACK);
        g.drawRoundedString(SKM.getI18N().getString("to_usage"),
                startX, startY + space,
                SKMColor.WHITE, SKMColor.BLACK);
        // The cursor is drawn from the first row; setMenu supplied its x and the row spacing.
        drawCursor(g, startY);
    }

    private static void drawUsage(final SKMGraphics g)
    {
        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
        final SKMI18N i18n;
        i18n = SKM.getI18N();
        final String back;
        back = i18n.getString("back_to_title");
        final int frame = 16;
        final int margin = frame * 5;
        final String[] actions = {
                "usage_go_to_left",
                "usage_go_to_right",
                "usage_jump",
                "usage_punch",
                "usage_upper",
                "usage_decide",
                "usage_event_skip",
                "usage_reset",
                "usage_pause",
                "usage_quit",
        };
        final String[] keyNames = {
                "usage_key_go_to_left",
                "usage_key_go_to_right",
                "usage_key_jump",
                "usage_key_punch",
                "usage_key_upper",
                "usage_key_decide",
                "usage_key_event_skip",
                "usage_key_reset",
                "usage_key_pause",
                "usage_key_quit",
        };
        // The label column width comes from the event-skip label alone, plus a 16 px gap.
        final int textWidth = g.stringWidth(i18n.getString("usage_event_skip"));
        final int h = g.stringHeight();
        // width of the label column
        final int labelWidth = textWidth + frame;
        // The table width counts twice the width of the first key name, and the text block is
        // centered on that estimate.
        final int tableWidth = labelWidth + (g.stringWidth(i18n.getString(keyNames[0])) << 1);
        final int halfTableWidth = (tableWidth >> 1);
        // The panel is the back-to-title text plus 80 px wide, but never narrower than 400.
        int width = g.stringWidth(back) + margin;
        if (width < 400)
        {
            width = 400;
        }
        // Thirteen text rows: the title in row 1, the ten actions in rows 2 to 11, and the back
        // hint in row 12.
        final int height = h * 13;
        final int y = (GameScreen.screenHeight - height) / 2;
        final int x = GameScreen.halfWidth - halfTableWidth + 2;
        // Five nested rounded rectangles, each inset by 1 px, shaded 255 - |i-2|*50 (155, 205,
        // 255, 205, 155), so the border is brightest in its middle ring.
        for (int i = 0; i < 5; i++)
        {
            final int rgb = 255 - (Math.abs((i - 2) * 50));
            g.setColor(new SKMColor(rgb, rgb, rgb));
            g.fillRoundRect(GameScreen.halfWidth - (width >> 1) + i,
                    y + i, width - (i << 1), height - (i << 1),
                    5, 5);
        }
        g.setColor(SKMColor.BLACK);
        // The black inner panel is inset 5 px, just inside the last ring.
        g.fillRoundRect(GameScreen.halfWidth - (width >> 1) + 5,
                y + 5,
                width - 10, height - 10, 5, 5);
        g.setColor(SKMColor.WHITE);
        g.drawCenteringString(i18n.getString("usage"),
                GameScreen.halfWidth, y + h - 4);
        for (int i = 0; i < actions.length; i++)
        {
            g.drawString(i18n.getString(actions[i]) + " ", x,
                    y + (i + 2) * h + 4);
            // Key names start one label column to the right, so the colons line up.
            g.drawString(": " + i18n.getString(keyNames[i]),
                    x + labelWidth, y + (i + 2) * h + 4);
        }
        g.drawCenteringString(back, GameScreen.halfWidth, y + (h * 12) + 2);
    }
}
