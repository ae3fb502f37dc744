/*
 * Shows a game-over title, the best score and a four-item menu on black. myInit builds six flow
 * strings: slot 0 holds the title, slot 5 the best-score line and slots 1 to 4 the menu labels. It
 * also sets the inherited cursor to match the label rows. myRun moves the strings, blinks the
 * cursor and enables input at tick 80, and onDecide maps the chosen row to a manager action.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlowString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;

import punch.GameScreen;
import punch.Hero;
import punch.MainView;

public final class GameOverScreen extends SelectMenuEvent
{
  private SKMFlowString[] buttons;

  public GameOverScreen()
  {
    init();
  }

  protected final void myInit() {
    this.buttons = new SKMFlowString[6];
    SKMGraphics g = SKM.getGraphics();
    SKMI18N i18n = SKM.getI18N();

    this.buttons[0] = new SKMFlowString(new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 28), i18n.getString("gameover"), true, GameScreen.halfWidth, 115);
    this.buttons[0].shadeOK(true);
    this.buttons[0].setRGBs(0, 0, 0, 255, 0, 0, 3, 3, 3);
    this.buttons[5] = new SKMFlowString(new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 18), i18n.getString("gameover_highest_point") + " " + ((Hero)SKM.getManager().getMine()).getBestScore(), true, GameScreen.halfWidth, 170);

    this.buttons[5].setRGBGrad(3, 3, 3);

    SKMFont font = new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 20);
    g.setFont(font);
    String[] buttonTitles = { "continue", "register_score", "gameover_reset", "gameover_quit" };

    int maxWidth = 0;
    for (int i = 0; i < 4; i++) {
      int width = g.stringWidth(i18n.getString(buttonTitles[i]));
      if (maxWidth < width) {
        maxWidth = width;
      }
    }

    // Centers the widest label and adds 15. The expression parses as (screenWidth - maxWidth) >>
    // 1, because - binds tighter than >>. With screenWidth 600 and maxWidth 200 this gives 215.
    int menuX = (GameScreen.screenWidth - maxWidth >> 1) + 15; int itemHeight = g.stringHeight() + 10;
    setMenu(0, 4, menuX, itemHeight);

    for (int i = 0; i < 4; i++) {
      // Rows start at y 225, the same base that myPaint passes to drawCursor.
      this.buttons[(i + 1)] = new SKMFlowString(font, i18n.getString(buttonTitles[i]), false, menuX, 225 + i * itemHeight);

      this.buttons[(i + 1)].setRGBGrad(3, 3, 3);
    }
  }

  @Override
  protected final void onDecide(int cursor) {
    MainView manager = (MainView)SKM.getManager();
    // Row order follows buttonTitles: continue, register score, reset, quit.
    if (cursor == 0)
      manager.restart();
    else if (cursor == 1)
      manager.showScoreFrame();
    else if (cursor == 2)
      manager.reset();
    else if (cursor == 3)
      manager.quit();
  }

  protected final void myRun()
  {
    // Until tick 80 active stays false, so the inherited keyPressed ignores keys, and myPaint
    // shows no cursor until after that tick.
    if (this.mCount == 80) {
      this.active = true;
    }
    for (int i = this.buttons.length - 1; i >= 0; i--)
      if (this.buttons[i] != null)
        this.buttons[i].move();
    updateCursorBlink();
  }

  protected final void myPaint(SKMGraphics g) {
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
    for (int i = this.buttons.length - 1; i >= 0; i--)
      if (this.buttons[i] != null)
        this.buttons[i].paint(g);
    if (80 < this.mCount)
      drawCursor(g, 225);
  }
}
