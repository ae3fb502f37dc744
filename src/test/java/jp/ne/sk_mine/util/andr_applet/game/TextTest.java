/*
 * One test draws a centred, rounded string on a 600x100 image and scans every pixel to check that
 * the drawn extent is centred on x=300 within 2 pixels and is at least stringWidth wide. The other
 * test checks that a missing i18n key reads as an empty string and that a stage-0 BossTalkEvent is
 * finished after one run.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import punch.event.BossTalkEvent;

/**
 * The text rules that menus, balloons and talks rest on.
 */
class TextTest {
	@Test
	void centredTextIsCentredOnItsX() {
		BufferedImage img = new BufferedImage(600, 100, BufferedImage.TYPE_INT_RGB);
		SKMGraphics g = new SKMGraphics(img.createGraphics());
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20));
		g.drawCenteringRoundedString("Register score", 300, 60, SKMColor.WHITE, SKMColor.RED);
		int left = 600;
		int right = 0;
		for (int x = 0; x < 600; x++) {
			for (int y = 0; y < 100; y++) {
				// Masking drops alpha, and any non-black pixel counts, so the red outline widens
				// the extent as well as the text.
				if ((img.getRGB(x, y) & 0xffffff) != 0) {
					left = Math.min(left, x);
					right = Math.max(right, x);
				}
			}
		}
		assertTrue(Math.abs((left + right) / 2 - 300) <= 2, left + ".." + right);
		assertTrue(right - left + 1 >= g.stringWidth("Register score"));
	}

	@Test
	void aMissingMessageReadsEmptySoAStageWithNoTalkEndsAtOnce() {
		new Play();
		assertEquals("", SKM.getI18N().getString("stage0_message0"));
		BossTalkEvent talk = new BossTalkEvent(0);
		talk.run();
		assertTrue(talk.isFinished());
	}
}
