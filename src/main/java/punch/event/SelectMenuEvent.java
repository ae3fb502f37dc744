/*
 * Base for event screens with a vertical menu. A subclass calls setMenu with the row count and
 * layout, sets active to accept input, and calls updateCursorBlink each run and drawCursor each
 * paint. keyPressed wraps the cursor with the up and down keys and passes the row chosen with the
 * decide key to onDecide, which does nothing unless overridden. The class also provides two static
 * drawing helpers.
 */
package punch.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.event.EventBase;

import punch.GameScreen;
import punch.StageMap;

public class SelectMenuEvent extends EventBase
{
  private int itemCount;
  /**
   * While false, keyPressed ignores every key; subclasses turn it on when their menu is ready.
   */
  protected boolean active;
  private int cursor;
  private int cursorX;
  private int rowHeight;
  private int blinkAlpha;
  private boolean blinkUp;

  protected final void setMenu(int cursor, int itemCount, int cursorX, int rowHeight)
  {
    this.cursor = 0;
    this.itemCount = itemCount;
    this.cursorX = cursorX;
    this.rowHeight = rowHeight;
    this.blinkAlpha = 150;
  }

  /**
   * Returns true only when it consumed the key, so an override such as EndingScreen's can handle
   * other keys when it gets false.
   */
  public boolean keyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
    if (this.active) {
      if (SKM.getManager().isUpKey(keyCode)) {
        SKM.getManager().playSound("cursor");
        this.cursor -= 1;
        if (this.cursor < 0) {
          // Up from row 0 wraps to the last row, and down from the last row wraps to row 0.
          this.cursor = (this.itemCount - 1);
        }
        return true;
      }if (SKM.getManager().isDownKey(keyCode)) {
        SKM.getManager().playSound("cursor");
        this.cursor += 1;
        if (this.itemCount <= this.cursor) {
          this.cursor = 0;
        }
        return true;
      }if (SKM.getManager().isDecideKey(keyCode)) {
        onDecide(this.cursor);
        return true;
      }
    }
    return false;
  }

  protected void onDecide(int cursor)
  {
  }

  protected final void updateCursorBlink() {
    // Alpha sweeps between 150 and 240 in steps of 2. Starting at 150 with blinkUp false, the
    // first call flips the direction up and gives 152. It climbs to 240, flips, and falls back to
    // 150.
    if ((this.blinkAlpha <= 150) || (240 <= this.blinkAlpha)) {
      this.blinkUp = (!this.blinkUp);
      if (this.blinkAlpha < 150) {
        this.blinkAlpha = 150;
      }
      else if (240 < this.blinkAlpha) {
        this.blinkAlpha = 240;
      }
    }
    if (this.blinkUp)
      this.blinkAlpha += 2;
    else
      this.blinkAlpha -= 2;
  }

  protected final void drawCursor(SKMGraphics g, int menuY)
  {
    // A right-pointing triangle. After the shift its tip sits at (cursorX - 9, menuY + cursor *
    // rowHeight - 10), to the left of the row's label.
    int[][] point = { { -31, -5, -31 }, { -27, -17, -7 } };
    for (int i = 0; i < 3; i++) {
      point[0][i] += this.cursorX - 4;
      point[1][i] += menuY + this.cursor * this.rowHeight + 7;
    }
    g.setColor(new SKMColor(this.blinkAlpha, this.blinkAlpha, this.blinkAlpha));
    g.fillPolygon(point[0], point[1]);
  }

  protected static void setStageColor(SKMGraphics g)
  {
    int hour = ((StageMap)SKM.getManager().getMap()).getHour();
    // Hours 5 to 15 give light blue, 16 and 17 give orange, and any other hour gives dark purple.
    if ((5 <= hour) && (hour < 16)) {
      g.setColor(new SKMColor(150, 150, 255));
    }
    else if ((16 <= hour) && (hour < 18)) {
      g.setColor(new SKMColor(250, 150, 0));
    }
    else
      g.setColor(new SKMColor(80, 70, 120));
  }

  protected static void drawSkipHint(SKMGraphics g)
  {
    g.setColor(SKMColor.WHITE);
    g.setFont(new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 12));
    String hint = SKM.getI18N().getString("enter_to_skip");
    // Drawn at the bottom-right corner with a 6-pixel margin. It leaves white and the 12-point
    // font set on g.
    g.drawString(hint, GameScreen.screenWidth - g.stringWidth(hint) - 6, GameScreen.screenHeight - 6);
  }
}
