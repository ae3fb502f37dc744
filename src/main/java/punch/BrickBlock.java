/*
 * A fixed 30-by-30 block that draws one of four shared images centered on its position; theW and
 * theH are ignored, and loadImages must run before myPaint.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.Block;

public final class BrickBlock extends Block {

	public static SKMImage[] images;
	
	private int imageIndex;

	// ///////////
	// コンストラクタ
	// //////////
	public BrickBlock(int theX, int theY, int theW, int theH, int theNo) {
		super(theX, theY, 0);
		mSizeW = 30;
		mSizeH = 30;
		imageIndex = theNo;
	}

	public static void loadImages() {
		images = new SKMImage[4];
		for (int i = 0; i < images.length; i++) {
			images[i] = new SKMImage("block" + i + ".gif");
		}
	}

	public void myPaint(SKMGraphics g) {
		// The offset is half the size, because mX and mY are the center.
		g.drawImage(images[imageIndex], mX - 15, mY - 15);
	}
}
