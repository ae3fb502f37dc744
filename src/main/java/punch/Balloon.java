/*
 * Builds a speech bubble around a text. The constructor measures the text in the shared 18-point
 * font, pads it by 24 pixels each way, and places the box and a tail image relative to an anchor
 * point. tick ages the bubble. draw shows a box growing from its center for the first nine ticks,
 * then the full box, the tail and the centered text. loadFrames must have run before any bubble
 * reaches age 9.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class Balloon {

    /**
     * Three tail images shared by all bubbles and loaded once by loadFrames; frameIndex picks one
     * of them.
     */
    private static SKMImage[] frames;
    private final static SKMFont font = new SKMFont(18);

    private String text;
    private int age;
    private int x, y;
    private int anchorX, anchorY;
    private int width, height;
    private int frameIndex;

    public Balloon(String theText, int theX, int theY) {
        text = theText;
        SKMGraphics g = SKM.getGraphics();
        g.setFont(font);
        anchorX = theX;
        anchorY = theY;
        width = g.stringWidth(theText) + 8 * 3;
        height = g.stringHeight() + 8 * 3;
        // 画面内に収める
        if (theX - (width >> 1) < 20) {
            x = 20;
        } else if (GameScreen.screenWidth - 20 < theX + (width >> 1)) {
            x = GameScreen.screenWidth - 20 - width;
        } else {
            x = theX - (width >> 1);
        }
        // The tail is drawn at anchorX, which is clamped to between 30 and screenWidth - 50
        // separately from the box.
        if (theX < 30) {
            anchorX = 30;
        } else if (GameScreen.screenWidth - 50 < theX) {
            anchorX = GameScreen.screenWidth - 50;
        }
        // An anchor in the lower half puts the box above it, overlapping by 5 pixels, with tail 0
        // or 1 by side. Otherwise the box sits 11 pixels below with tail 2.
        if (GameScreen.halfHeight < theY) {
            if (theX < GameScreen.halfWidth + 100) {
                frameIndex = 0;
            } else {
                frameIndex = 1;
            }
            y = theY - height + 5;
        } else {
            frameIndex = 2;
            y = theY + 16 - 5;
        }
    }

    public static void loadFrames() {
        if (frames != null) {
            return;
        }
        frames = new SKMImage[3];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = new SKMImage("waku" + i + ".gif");
        }
    }

    public void tick() {
        age++;
    }

    public void draw(SKMGraphics g) {
        if (age < 9) { // 9=3*3
            // 最初だけふわっと出現させる
            int magni = SKMUtil.toInt((9 - age) / 3) + 1;
            for (int i = 0; i < 5; i++) {
                // Five nested rectangles, each inset one more pixel, take grays 155, 205, 255,
                // 205, 155 to form a beveled border.
                int c = 255 - Math.abs((i - 2) * 50);
                g.setColor(new SKMColor(c, c, c));
                g.fillRoundRect(x + (width >> 1) - SKMUtil.toInt(width / (magni << 1)) + i,
                        y + (height >> 1) - SKMUtil.toInt(height / (magni << 1)) + i,
                        SKMUtil.toInt(width / magni) - (i << 1), SKMUtil.toInt(height / magni) - (i << 1), 5, 5);
            }
            g.setColor(SKMColor.BLACK);
            g.fillRoundRect(x + (width >> 1) - SKMUtil.toInt(width / (magni << 1)) + 5,
                    y + (height >> 1) - SKMUtil.toInt(height / (magni << 1)) + 5, SKMUtil.toInt(width / magni) - 10,
                    SKMUtil.toInt(height / magni) - 10, 5, 5);
        } else {
            for (int i = 0; i < 5; i++) {
                int c = 255 - Math.abs((i - 2) * 50);
                g.setColor(new SKMColor(c, c, c));
                g.fillRoundRect(x + i, y + i, width - (i << 1), height - (i << 1), 5, 5);
            }
            g.setColor(SKMColor.BLACK);
            g.fillRoundRect(x + 5, y + 5, width - 10, height - 10, 5, 5);
            g.drawImage(frames[frameIndex], anchorX, anchorY);
            g.setColor(SKMColor.WHITE);
            g.setFont(font);
            g.drawCenteringString(text, x + width / 2, y + height / 2);
        }
    }
}
