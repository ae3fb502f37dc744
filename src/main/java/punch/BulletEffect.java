/*
 * Short hit effect that lasts four frames. Frames 0–1 show the first image and frames 2–3 the
 * second, each centred on the fixed hit point.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class BulletEffect
{
  private SKMImage[] images;
  private int frame;
  private int posX;
  private int posY;
  private int width;
  private int height;

  public BulletEffect(int pX,int pY)
  {
    posX = pX;
    posY = pY;
    width = 26;
    height = 26;
    images = new SKMImage[2];
    images[0] = new SKMImage("bullet0.gif");
    images[1] = new SKMImage("bullet1.gif");
  }

  public final void advanceFrame()
  {
    if(frame == 2)
    {
      // Only the centring offset changes. It switches when leaving frame 2, so frame 3 is drawn 3
      // pixels further up and left than frame 2 (16 versus 13).
      width = height = 32;
    }
    frame++;
  }

  public final boolean isFinished()
  {
    if(4<=frame)
      return true;
    else
      return false;
  }

  public final void drawEffect(SKMGraphics pGraphics)
  {
    if(frame<4)
      pGraphics.drawImage(images[SKMUtil.toInt(frame/2)],posX-(width>>1),posY-(height>>1));
  }
}
