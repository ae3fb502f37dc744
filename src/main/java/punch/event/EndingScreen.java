/*
 * Plays the ending in two phases driven by mCount. In phase 0, myRun releases one ending text
 * every 180 ticks into seven reusable scrolling slots, and myPaint draws a gradient panel with
 * stick figures and a passing sprite. A fade then closes the panel before setPhase(1) at tick
 * 4064, and any key jumps there early. Phase 1, prepared in mySetPhase, records the best score,
 * builds a tiled background and shows a two-item menu through the inherited cursor, where onDecide
 * chooses score registration or a reset.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMStringFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import punch.BrickBlock;
import punch.GameScreen;
import punch.Hero;
import punch.MainView;

public final class EndingScreen extends SelectMenuEvent
{
  /**
   * Position of the second stick figure; myPaint nudges it right and up, so its drift depends on
   * how often paint runs.
   */
  private int offsetX;
  private int offsetY;
  private int fadeCount;
  /**
   * Tile offsets used in phase 1, wrapped to 0..99 and 0..110 to match the 100 by 111 tile step of
   * endingImage.
   */
  private int scrollX;
  private int scrollY;
  private String[] endingTexts;
  /**
   * Seven slots shared by the sixteen texts: text k goes into slot k % 7 and replaces whatever is
   * still there.
   */
  private SKMFlowString[] flowStrings;
  private SKMImage endingImage;
  private SKMImage[] eveImages;

  public EndingScreen()
  {
    init();
  }

  protected final void myInit() {
    this.flowStrings = new SKMFlowString[7];
    this.offsetX = 110;
    this.offsetY = (GameScreen.halfHeight + 40);
    this.endingTexts = new String[16];
    for (int i = 0; i < 16; i++) {
      this.endingTexts[i] = SKM.getI18N().getString("ending" + i);
    }
    this.eveImages = new SKMImage[4];
    for (int i = 0; i < 4; i++) {
      this.eveImages[i] = new SKMImage("eve" + (i + 15) + ".png");
    }
    SKM.getBgmPlayer().play("ending1");
  }

  protected final void mySetPhase(int phase) {
    if (phase == 1) {
      SKM.getBgmPlayer().stop();
      SKM.getBgmPlayer().play("ending2", true);

      // The image is one tile step larger than the screen in each direction, so drawResult can
      // slide it by up to one tile without exposing an edge. The loops stamp eveImages[0] every
      // 100 by 111 pixels.
      this.endingImage = SKM.getManager().createSKMImage(GameScreen.screenWidth + 100, GameScreen.screenHeight + 111);

      SKMGraphics g = SKM.getManager().getDummyGraphics(this.endingImage);
      for (int x = 0; x <= GameScreen.screenWidth + 100; x += 100) {
        for (int y = 0; y <= GameScreen.screenHeight + 111; y += 111) {
          g.drawImage(this.eveImages[0], x, y);
        }
      }
      SKM.getManager().releaseDummyGraphics(g, this.endingImage);

      // Clearing the slots drops any text still scrolling when a key press skipped phase 0.
      for (int i = 0; i < this.flowStrings.length; i++) {
        this.flowStrings[i] = null;
      }

      ((Hero)SKM.getManager().getMine()).updateBestScore();

      // updateBestScore runs before this so that drawResult shows the updated best. Turning active
      // on lets the inherited keyPressed move the cursor; in phase 0 active is false, so keys fall
      // through to the skip in keyPressed.
      this.active = true;

      g.setFont(new SKMFont(SKMFont.BOLD, 24));
      // This x and row height must equal the ones drawResult computes, because drawCursor places
      // the arrow from these values while drawResult draws the labels.
      setMenu(0, 2, GameScreen.halfWidth - (g.stringWidth(SKM.getI18N().getString("ending_score_register_score")) >> 1) + 10, g.stringHeight() + 3);
    }
  }

  @Override
  public final boolean keyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
    if (super.keyPressed(keyCode, isAlt, commandOn, controlOn)) {
      return true;
    }
    if (this.mPhase == 0) {
      // Setting mCount past 4063 makes the next myRun call setPhase(1), which skips the rest of
      // the sequence.
      this.mCount = 10000;
      return true;
    }
    return false;
  }

  @Override
  protected final void onDecide(int cursor)
  {
    // Cursor 1 is the lower row, back to title; row 0 registers the score.
    if (cursor == 1) {
      SKM.getManager().reset();
    }
    else
      ((MainView)SKM.getManager()).showScoreFrame();
  }

  protected final void myRun()
  {
    if (this.mPhase == 0) {
      // A text starts when (mCount - 30) % 180 == 179, that is at ticks 209, 389 and so on. Index
      // 15, the last of the 16, starts at 30 + 15 * 180 + 179 = 2909.
      if ((30 < this.mCount) && ((this.mCount - 30) % 180 == 179) && (SKMUtil.toInt((this.mCount - 30) / 180) < this.endingTexts.length))
      {
        int textIndex = SKMUtil.toInt((this.mCount - 30) / 180);
        SKMFont font;
        if ((textIndex == 10) || (textIndex == 15)) {
          font = new SKMFont(SKMFont.BOLD, 22);
        }
        else
          font = new SKMFont(18);
        // Each text starts near the lower right and goes into slot k % 7, so text 7 reuses slot 0
        // about 7 * 180 = 1260 ticks after text 0 started.
        this.flowStrings[(textIndex % this.flowStrings.length)] = new SKMFlowString(font, this.endingTexts[textIndex], true, GameScreen.halfWidth + 112, GameScreen.screenHeight - 60, 0.0D, -0.3D, -1);
      }

      // From tick 3843 fadeCount climbs to 220. The paint fades the panel to black once it
      // passes 120, reaching full alpha at 184, which is 4 * 64 capped to 255.
      if ((3843 <= this.mCount) && (this.fadeCount < 220)) {
        this.fadeCount += 1;
      }

      // If mCount rises by one per run, fadeCount reaches 220 at tick 4062, two ticks before this
      // switch at 4064.
      if (4063 < this.mCount) {
        setPhase(1);
      }

      for (int i = 0; i < this.flowStrings.length; i++)
        if (this.flowStrings[i] != null) {
          this.flowStrings[i].move();
          // setRGBLim(0, 0, 0) is applied once a line reaches y 90, and the line is dropped below
          // y 70, which frees its slot.
          if (this.flowStrings[i].y <= 90)
            this.flowStrings[i].setRGBLim(0, 0, 0);
          if (this.flowStrings[i].y < 70)
            this.flowStrings[i] = null;
        }
    }
    else if (this.mPhase == 1) {
      this.scrollX += 2;
      this.scrollY += 1;
      if (this.scrollX == 100) {
        this.scrollX = 0;
      }
      if (this.scrollY == 111) {
        this.scrollY = 0;
      }
      // Only phase 1 blinks the cursor, matching the menu being active only then.
      updateCursorBlink();
    }
  }

  protected final void myPaint(SKMGraphics g) {
    if (this.mPhase == 0) {
      g.setColor(SKMColor.BLACK);
      g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      // For the first ten ticks only black is drawn.
      if (this.mCount >= 10) {
        int r = 200; int green = 100; int b = 0;
        // Walks 4-pixel stripes from the bottom up. Each step below the middle adds 1 to every
        // channel, capped at 255, so the panel lightens upward to the middle and stays flat above
        // it. Only stripes from halfHeight + 136 upward are filled, so the unfilled steps below
        // still brighten the first visible stripe.
        for (int y = GameScreen.screenHeight; GameScreen.halfHeight - 140 - 4 < y; y -= 4) {
          if (y <= GameScreen.halfHeight + 136) {
            g.setColor(new SKMColor(r, green, b));
            g.fillRect(20, y, 250 - 60, 4);
          }
          if (GameScreen.halfHeight < y)
          {
            r++; if (255 < r)
              r = 255;
            green++; if (255 < green)
              green = 255;
            b++; if (255 < b)
              b = 255;
          }
        }
        // The clip is 190 pixels wide, narrower than the seven 30-pixel bricks (210 wide), so it
        // cuts them to the panel. It also bounds the first figure.
        g.clipRect(20, GameScreen.halfHeight - 120, 250 - 60, 260);
        for (int i = 0; i < 7; i++) {
          g.drawImage(BrickBlock.images[2], 20 + i * 30, GameScreen.halfHeight + 140 - 19);
        }

        // drawStickFigure rewrites the array in place, so the points are rebuilt on every paint;
        // reusing one array would compound the scaling.
        int[][] points = { { -12, -3, -2, -8, 1, 0, 0, 10, 9, 9, 6 }, 
          { 20, 14, 1, 1, 6, -8, -15, -13, -25, 8, 19 } };

        drawStickFigure(g, points, 80, GameScreen.halfHeight + 140 - 30);
        g.clearClip();
        drawSkipHint(g);
        int[][] point = { { -17, -12, -2, 0, -4, 2, 8, 12, 20, -2, -6 }, 
          { 13, 4, -20, -11, 0, -6, -11, -4, -3, 10, 20 } };

        // This figure is drawn after clearClip, so it is not confined to the panel.
        drawStickFigure(g, point, this.offsetX, this.offsetY);
        // The drift is applied while painting, keyed to mCount values, so it only happens when a
        // paint falls on those ticks.
        if (this.mCount % 90 == 0) {
          this.offsetX += 1;
        }
        if (this.mCount % 153 == 0) {
          this.offsetY -= 1;
        }

        // Between ticks 3060 and 3689 a sprite cycles through frames 1, 2, 3, 2 every 24 ticks.
        // Its x = 1230 - mCount / 3 moves it left, from 210 at tick 3060 to 1 at tick 3689.
        if ((3060 <= this.mCount) && (this.mCount < 3690)) {
          int index = SKMUtil.toInt(this.mCount / 24) % 4;
          if (index == 3) {
            index = 1;
          }
          g.drawImage(this.eveImages[(index + 1)], 210 - this.mCount / 3 + 1020, GameScreen.halfHeight - 100);
        }

        for (int i = 0; i < this.flowStrings.length; i++)
          if (this.flowStrings[i] != null) {
            this.flowStrings[i].paint(g);
          }
        if (120 < this.fadeCount) {
          int alpha = 4 * (this.fadeCount - 120);
          if (255 < alpha) {
            alpha = 255;
          }
          g.setColor(new SKMColor(0, 0, 0, alpha));
          // The black overlay covers only the panel columns from 20 to 210.
          g.fillRect(20, 0, 250 - 60, GameScreen.screenHeight);
        }
      }
    }
    else {
      drawResult(g);
    }
  }

  private final void drawResult(SKMGraphics g) {
    // With scrollX 98 the image starts at x -2. After the wrap to 0 it starts at -100, which looks
    // the same because the tiles repeat every 100 pixels, so the scroll has no visible jump.
    g.drawImage(this.endingImage, this.scrollX - 100, this.scrollY - 111);

    SKMI18N i18n = SKM.getI18N();

    g.setFont(new SKMFont(SKMFont.BOLD, 30));
    g.drawCenteringRoundedString(SKM.getI18NCommon().getString("thank_you_for_your_playing"), GameScreen.halfWidth, 40, SKMColor.WHITE, SKMColor.RED);

    g.setFont(new SKMFont(SKMFont.BOLD, 24));
    g.drawCenteringRoundedString(i18n.getString("ending_score_best_title"), GameScreen.halfWidth, 90, SKMColor.WHITE, SKMColor.BLUE);
    g.drawCenteringRoundedString(i18n.getString("ending_score_each_combo"), GameScreen.halfWidth, 130, SKMColor.WHITE, SKMColor.BLUE);

    g.setFont(new SKMFont(SKMFont.BOLD, 20));
    g.setColor(SKMColor.BLACK);
    Hero hero = (Hero)SKM.getManager().getMine();
    String stageTitle = i18n.getString("stage");
    for (int i = SKM.getManager().getMaxStage() - 1; i >= 0; i--) {
      // One line per stage, 25 pixels apart from y 170, with the score padded to 8 characters so
      // the hit counts line up.
      g.drawCenteringString(stageTitle + (i + 1) + SKMStringFuncs.getFilledString(hero.getBestStageScore(i), 8, ' ') + i18n.getString("ending_score_hit_unit"), GameScreen.halfWidth, 170 + i * 25);
    }

    g.setFont(new SKMFont(SKMFont.BOLD, 24));
    g.drawCenteringRoundedString(i18n.getString("ending_score_score") + hero.getBestScore(), GameScreen.halfWidth, 285, SKMColor.WHITE, SKMColor.BLUE);

    g.setFont(new SKMFont(SKMFont.BOLD, 24));
    // Uses the same x and row height as setMenu in mySetPhase. drawCursor(g, 350) relies on the
    // labels sitting at 350 and 350 + rowHeight.
    int menuX = GameScreen.halfWidth - (g.stringWidth(i18n.getString("ending_score_register_score")) >> 1) + 10;
    int rowHeight = g.stringHeight() + 3;
    g.drawRoundedString(i18n.getString("ending_score_register_score"), menuX, 350, SKMColor.WHITE, SKMColor.BLACK);
    g.drawRoundedString(i18n.getString("ending_score_back_to_title"), menuX, rowHeight + 350, SKMColor.WHITE, SKMColor.BLACK);
    drawCursor(g, 350);
  }

  private static void drawStickFigure(SKMGraphics g, int[][] points, int x, int y) {
    // Scales each coordinate by 2/3 with integer division, then translates it. With x 80, an x
    // coordinate of -12 becomes -24 / 3 = -8, giving 72.
    for (int i = 0; i < points[0].length; i++) {
      points[0][i] = (SKMUtil.toInt(2 * points[0][i] / 3) + x);
      points[1][i] = (SKMUtil.toInt(2 * points[1][i] / 3) + y);
    }

    g.setColor(SKMColor.BLACK);
    // Joins consecutive points except after points 1, 3, 6 and 8. The four extra lines join those
    // branches at points 4 and 5, and point 6 gets a filled 8-pixel circle.
    for (int i = 0; i < 10; i++)
      if ((i != 1) && (i != 3) && (i != 6) && (i != 8)) {
        g.drawLine(points[0][i], points[1][i], points[0][(i + 1)], points[1][(i + 1)]);
      }
    g.drawLine(points[0][1], points[1][1], points[0][4], points[1][4]);
    g.drawLine(points[0][3], points[1][3], points[0][5], points[1][5]);
    g.drawLine(points[0][7], points[1][7], points[0][5], points[1][5]);
    g.drawLine(points[0][9], points[1][9], points[0][4], points[1][4]);
    g.fillOval(points[0][6] - 4, points[1][6] - 4, 8, 8);
  }
}
