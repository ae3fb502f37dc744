/*
 * Steps the frame loop through its screens by key taps and checks the phase number, the current
 * event and the hero's state: title to intro to play (phases 0, 1, 2), the usage panel, pause and
 * reset, a pit death and a game-over continue (phase 5). Each test builds its own Play, so no
 * state carries between them.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

import punch.event.GameOverScreen;
import punch.event.StageStartEvent;
import punch.event.TitleEvent;

/**
 * The screens and phases the frame loop runs: title, intro, play, pause, reset, lives, game over.
 */
class FlowTest {
	private final Play mPlay = new Play();

	@Test
	void theTitleMenuStartsTheFirstStage() {
		assertInstanceOf(TitleEvent.class, mPlay.view.mEvents.getEvent());
		// The title runs 460 frames before ENTER is tapped.
		mPlay.frames(460);
		mPlay.tap(KeyEvent.VK_ENTER);
		assertEquals(1, mPlay.view.mPhase);
		assertInstanceOf(StageStartEvent.class, mPlay.view.mEvents.getEvent());
		assertTrue(mPlay.until(2, 3000), "the intro ends in play");
		assertEquals(0, mPlay.view.getStage());
		assertTrue(mPlay.view.isInStage());
	}

	@Test
	void usageShowsItsPanelAndGoesBackToTheMenu() {
		mPlay.tap(KeyEvent.VK_ENTER);
		// The pixel at (300, 210) is sampled with the menu open so it can be compared after the
		// panel closes.
		int menu = mPlay.paint().getRGB(300, 210);
		mPlay.tap(KeyEvent.VK_DOWN);
		mPlay.tap(KeyEvent.VK_Z);
		assertEquals(0xff000000, mPlay.paint().getRGB(300, 210), "the panel's black body");
		mPlay.tap(KeyEvent.VK_ENTER);
		assertEquals(menu, mPlay.paint().getRGB(300, 210));
		assertEquals(0, mPlay.view.mPhase);
	}

	@Test
	void pauseStopsPlayAndResetGoesBackToTheTitle() {
		mPlay.startStage(0);
		mPlay.frames(40);
		mPlay.tap(KeyEvent.VK_P);
		// RIGHT is pressed and never released, so it is still held when the second P resumes play.
		mPlay.press(KeyEvent.VK_RIGHT, 0);
		mPlay.frames(30);
		// While paused, 30 frames with RIGHT held leave the hero at x 300.
		assertEquals(300, mPlay.hero().getX());
		mPlay.tap(KeyEvent.VK_P);
		assertNotEquals(300, mPlay.hero().getX());
		// R from play returns to phase 0 and the title event.
		mPlay.tap(KeyEvent.VK_R);
		assertEquals(0, mPlay.view.mPhase);
		assertInstanceOf(TitleEvent.class, mPlay.view.mEvents.getEvent());
	}

	@Test
	void fallingIntoAPitCostsALifeAndRestartsTheStage() {
		mPlay.startStage(1);
		// x 675, y 300 drops the hero into a stage 1 pit; the loop waits up to 600 frames for the
		// stock to fall from 2.
		mPlay.hero().setXY(675, 300);
		for (int i = 0; i < 600 && mPlay.hero().getStock() == 2; i++) {
			mPlay.frames(1);
		}
		assertEquals(1, mPlay.hero().getStock());
		assertTrue(mPlay.view.isInStage());
		assertEquals(1, mPlay.view.getStage());
		// The restart puts the hero back at x 300 with all 10 energy.
		assertEquals(300, mPlay.hero().getX());
		assertEquals(10, mPlay.hero().getEnergy());
	}

	@Test
	void gameOverContinueRestartsTheStageWithLivesBack() {
		mPlay.startStage(2);
		// Stock 0 makes this death end the game rather than restart the stage.
		mPlay.hero().setStock(0);
		mPlay.hero().die();
		assertTrue(mPlay.until(5, 600));
		assertInstanceOf(GameOverScreen.class, mPlay.view.mEvents.getEvent());
		// The game-over screen runs 90 frames before ENTER is tapped to continue.
		mPlay.frames(90);
		mPlay.tap(KeyEvent.VK_ENTER);
		assertTrue(mPlay.until(2, 600));
		assertEquals(2, mPlay.view.getStage());
		assertEquals(2, mPlay.hero().getStock());
	}
}
