/*
 * Loads a stage's boss-talk lines from the I18N table and shows them one per key press as speech
 * balloons placed next to the speaker. myInit fills messages once. keyPressed clears messageShown,
 * so the next myRun builds the balloon for messageIndex and advances the index. myRun calls
 * finish() once the index passes the end of the array. myPaint redraws the game scene under the
 * balloon each frame and adds two key hints.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;

import punch.Balloon;
import punch.GameScreen;
import punch.MainView;
import punch.enemy.TwinBoss;

/**
 * Plays the talk before a stage's boss fight as speech balloons, one message at a time, and
 * finishes after the last one.
 */
public final class BossTalkEvent extends SelectMenuEvent
{
  /**
   * Cleared by every key press; while it is true, myRun only ticks the current balloon instead of
   * building the next one.
   */
  private boolean	messageShown;
  private int stage;
  /**
   * Index of the next message to show, not the one on screen, because it is incremented right
   * after each balloon is built.
   */
  private int messageIndex;
  private String[] messages;
  private Balloon	messageView;

  public BossTalkEvent(int stage)
  {
    this.stage = stage;
    init();
  }

  protected final void myInit() {
    SKMArray lines = new SKMArray();
    SKMI18N i18n = SKM.getI18N();
    String line;
    // Reads stage<N>_message0, _message1, ... and stops at the first key whose lookup returns an
    // empty string, so every stored message has at least one character for charAt(0) in myRun.
    for (int i = 0; !(line = i18n.getString("stage" + this.stage + "_message" + i)).equals(""); i++) {
      lines.add(line);
    }

    this.messages = new String[lines.size()];
    for (int i = lines.size() - 1; i >= 0; i--) {
      this.messages[i] = ((String)lines.get(i));
    }
  }

  @Override
  public final boolean keyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
    this.messageShown = false;
    // The key with code 10 jumps messageIndex to 100, which lies past the end whenever the stage
    // has at most 100 lines, so the next myRun calls finish(). Before the first balloon it does
    // nothing extra. Any other key drops the current balloon. In every case the cleared
    // messageShown makes myRun advance.
    if (keyCode == 10)
    {
      if (this.messageIndex > 0) {
        this.messageIndex = 100;
        this.mCount = 100;
      }
    }
    else {
      this.messageView = null;
    }
    return true;
  }

  protected final void myRun() {
    if (this.messageView != null) {
      this.messageView.tick();
    }
    if (!this.messageShown) {
      if (this.messages.length <= this.messageIndex) {
        finish();
        return;
      }
      int balloonX = 0;
      int balloonY = 0;
      MainView manager = (MainView)SKM.getManager();
      // the first character of each message tells who speaks it
      switch (this.messages[this.messageIndex].charAt(0)) {
      // For '2' and '3' the boss is cast to TwinBoss, which throws ClassCastException if it is
      // another type. An unrecognised digit leaves the balloon at 0, 0 before the shift below.
      case '0':
        balloonX = SKM.getManager().getMine().getX() + 16;
        balloonY = SKM.getManager().getMine().getY() - 50;
        break;
      case '1':
        balloonX = manager.getBoss().getX() - 40;
        balloonY = manager.getBoss().getY() + 50;
        break;
      case '2':
        balloonX = ((TwinBoss)manager.getBoss()).getHeadX(0) - 40;
        balloonY = ((TwinBoss)manager.getBoss()).getHeadY(0) - 50;
        break;
      case '3':
        balloonX = ((TwinBoss)manager.getBoss()).getHeadX(1) + 40;
        balloonY = ((TwinBoss)manager.getBoss()).getHeadY(1) - 50;
        break;
      case '4':
        balloonX = manager.getBoss().getX() - 40;
        balloonY = manager.getBoss().getY() - 50;
        break;
      default:
        break;
      }

      // With screenWidth 600, this shifts the balloon by 600 - 8190 = -7590.
      balloonX += GameScreen.screenWidth - 8190;
      // substring(1) strips the speaker digit, so only the text is shown.
      this.messageView = new Balloon(this.messages[this.messageIndex].substring(1), balloonX, balloonY);
      this.messageShown = true;
      this.messageIndex += 1;
    }
  }

  protected final void myPaint(SKMGraphics g) {
    MainView manager = (MainView)SKM.getManager();
    manager.paintMain(g);
    manager.paintEnergyBars(g);
    manager.paintUi(g);
    if (this.messageView != null) {
      this.messageView.draw(g);
    }
    // drawSkipHint leaves the white 12-point font set on g, so the second hint uses that font and
    // sits one text height above the skip hint.
    drawSkipHint(g);
    String hint = SKM.getI18N().getString("decide_key_to_next");
    g.drawString(hint, GameScreen.screenWidth - g.stringWidth(hint) - 6, GameScreen.screenHeight - 6 - g.stringHeight());
  }
}
