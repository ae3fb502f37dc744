/*
 * Drives each stage's ending through Play: a cheat-mode start, a walk right until the scroll
 * locks, the boss entrance and any talk, then the fight. The tests check the boss class and
 * starting energy, a clear leading to the next intro, a life lost mid-fight, the ending and its
 * results menu, and a cheat-mode refill. Phases are checked by number: 1 is an intro, 2 play, 3
 * stage clear, 4 the ending and 0 the title. meetBoss needs startStage first, since walkToBoss
 * places the hero by stage number.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.Test;

import punch.BossEnemy;
import punch.event.EndingScreen;
import punch.event.BossTalkEvent;
import punch.event.TitleEvent;

/**
 * Each stage's end: the boss entrance and fight, stage clear, lives in the fight, the ending.
 */
class BossTest {
	private final Play mPlay = new Play();

	/**
	 * Walks to the boss; true if the boss talked before its bar filled.
	 */
	private boolean meetBoss() {
		// Leaves the scroll locked, which the loop below uses as the sign that the entrance is
		// still running.
		mPlay.walkToBoss();
		assertTrue(mPlay.view.isScrollLocked());
		boolean talked = false;
		// Each SPACE tap makes BossTalkEvent advance one message, because SPACE is not the skip
		// key; tap also runs two frames per pass.
		for (int i = 0; i < 2000 && mPlay.view.isScrollLocked(); i++) {
			if (mPlay.view.mEvents.getEvent() instanceof BossTalkEvent) {
				talked = true;
				mPlay.tap(KeyEvent.VK_SPACE);
			}
			mPlay.frames(1);
		}
		assertFalse(mPlay.view.isScrollLocked(), "the fight starts");
		return talked;
	}

	@ParameterizedTest
	@CsvSource({"0, SlamBoss, false", "1, WingBoss, true", "2, TwinBoss, true", "3, FinalBoss, true"})
	void eachStageEndBringsItsBoss(int stage, String bossClass, boolean talks) {
		mPlay.startStage(stage);
		assertEquals(talks, meetBoss());
		BossEnemy boss = mPlay.view.getBoss();
		assertEquals(bossClass, boss.getClass().getSimpleName());
		assertTrue(boss.isAttackable());
		// Stage 2's boss is expected at half its maximum energy when the fight opens; every other
		// boss at full.
		assertEquals(stage == 2 ? boss.getMaxEnergy() / 2 : boss.getMaxEnergy(), boss.getEnergy());
	}

	@Test
	void aBeatenBossClearsTheStageAndTheNextIntroFollows() {
		mPlay.startStage(0);
		meetBoss();
		// Play.spawn builds the factory row {0, 1, 7650, 365} and adds the result to the view.
		GameCharacter left = mPlay.spawn(1, 7650, 365);
		// From x 7825 the punch is expected to down the boss; the enemy spawned above must reach 0
		// energy with it within five frames.
		mPlay.hero().setX(7825);
		mPlay.tap(KeyEvent.VK_Z);
		mPlay.frames(5);
		assertEquals(0, left.getEnergy(), "the enemies left go down with the boss");
		assertTrue(mPlay.until(3, 600), "stage clear");
		int score = mPlay.hero().getScore();
		assertTrue(1000 <= score, "the boss's score");
		assertTrue(mPlay.until(1, 2000), "the next stage's intro");
		assertEquals(1, mPlay.view.getStage());
		// The clear bonus must add more than 100 × 190 = 19000 points over the boss score.
		assertTrue(score + 100 * 190 < mPlay.hero().getScore(), "the time left turned into score");
	}

	@Test
	void bothTwinHeadsPunchedOutClearTheStage() {
		mPlay.startStage(2);
		meetBoss();
		SKMArray heads = new SKMArray();
		// Heads are found by simple class name among the view's enemies; exactly two are expected.
		for (int i = 0; i < mPlay.view.mEnemies.size(); i++) {
			GameCharacter c = (GameCharacter) mPlay.view.mEnemies.get(i);
			if (c.getClass().getSimpleName().equals("BossHead")) {
				heads.add(c);
			}
		}
		assertEquals(2, heads.size());
		for (int i = 0; i < heads.size(); i++) {
			GameCharacter head = (GameCharacter) heads.get(i);
			// With energy 1, one punch from 40 px to the head's left finishes it; ten frames let
			// the hit land before the next head.
			head.mEnergy = 1;
			mPlay.hero().setXY(head.getX() - 40, head.getY());
			mPlay.tap(KeyEvent.VK_Z);
			mPlay.frames(10);
		}
		assertTrue(mPlay.until(3, 600), "stage clear");
		assertTrue(mPlay.until(1, 2000), "the last stage's intro");
		assertEquals(3, mPlay.view.getStage());
	}

	@Test
	void aLifeLostInTheFightRestartsAtTheArenaWithNoSecondTalk() {
		mPlay.startStage(1);
		assertTrue(meetBoss());
		mPlay.hero().die();
		// Stock starts at 2, so the loop ends once the death is counted, or after 600 frames.
		for (int i = 0; i < 600 && mPlay.hero().getStock() == 2; i++) {
			mPlay.frames(1);
		}
		assertEquals(1, mPlay.hero().getStock());
		// With the 600-wide screen from Play, the restart x is 8190 - 600 = 7590 plus half of
		// getMaxH().
		assertEquals(8190 - 600 + mPlay.hero().getMaxH() / 2, mPlay.hero().getX());
		assertFalse(meetBoss());
	}

	@Test
	void theFinalBossWaitsForTheDecideKeyThenTheEndingRolls() {
		mPlay.startStage(3);
		meetBoss();
		mPlay.view.getBoss().die();
		mPlay.frames(100);
		// The final boss's defeat keeps play in phase 2 until the decide key confirms.
		assertTrue(mPlay.view.isConfirmPending(), "its balloon waits");
		assertEquals(2, mPlay.view.mPhase);
		mPlay.tap(KeyEvent.VK_ENTER);
		assertTrue(mPlay.until(4, 300));
		assertInstanceOf(EndingScreen.class, mPlay.view.mEvents.getEvent());
		mPlay.tap(KeyEvent.VK_SPACE);
		mPlay.frames(5);
		// DOWN then ENTER on the results is expected to lead back to the title in phase 0.
		mPlay.tap(KeyEvent.VK_DOWN);
		mPlay.tap(KeyEvent.VK_ENTER);
		assertEquals(0, mPlay.view.mPhase, "back to the title from the results");
		assertInstanceOf(TitleEvent.class, mPlay.view.mEvents.getEvent());
	}

	@Test
	void cheatModePicksTheStageAndERefillsEnergy() {
		mPlay.startStage(2);
		assertEquals(2, mPlay.view.getStage());
		mPlay.frames(30);
		// A kind 0 enemy 20 px to the right touches the hero, and five frames cost one energy, 10
		// to 9.
		mPlay.spawn(0, mPlay.hero().getX() + 20, mPlay.hero().getY());
		mPlay.frames(5);
		assertEquals(9, mPlay.hero().getEnergy());
		// In the cheat mode turned on by startStage, E restores the full 10.
		mPlay.tap(KeyEvent.VK_E);
		assertEquals(10, mPlay.hero().getEnergy());
	}
}
