/*
 * Checks single play-frame rules with the hero on the ground at x 300 in the first stage, index 0:
 * wall stops, a punch knocking an enemy out, a combo between knocked enemies, contact damage and a
 * coin pickup. Each test gets a new Play from the setup method.
 */
package jp.ne.sk_mine.util.andr_applet.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import punch.ActiveCharacter;
import punch.Hero;

/**
 * The play frame: moves, blocks and contacts, in stage 1 with the hero on the ground at x 300.
 */
class PlayTest {
	private Play mPlay;
	private Hero mHero;

	@BeforeEach
	void startStage() {
		mPlay = new Play();
		mPlay.startStage(0);
		// Forty frames let the start settle before any move or spawn.
		mPlay.frames(40);
		mHero = mPlay.hero();
	}

	@Test
	void walkingIntoAWallStops() {
		mHero.setXY(7200, 365);
		mPlay.press(KeyEvent.VK_RIGHT, 0);
		mPlay.frames(80);
		// the wall's cells are centred at x 7335, 30 wide; the hero is 30 wide
		assertEquals(7305, mHero.getX());
		assertEquals(365, mHero.getY());
	}

	@Test
	void aPunchKnocksAnEnemyOutAndScores() {
		// The enemy stands 45 px right of the hero, inside the punch's reach.
		ActiveCharacter enemy = (ActiveCharacter) mPlay.spawn(1, 345, 365);
		mPlay.tap(KeyEvent.VK_Z);
		mPlay.frames(10);
		assertTrue(enemy.isCaptured());
		// It must end beyond 345 + 50 = 395.
		assertTrue(345 + 50 < enemy.getX(), "knocked away from the hero");
		assertEquals(200, mHero.getScore());
	}

	@Test
	void aCapturedEnemyKnocksOutTheNextWithAHigherCombo() {
		mPlay.spawn(1, 345, 365);
		ActiveCharacter second = (ActiveCharacter) mPlay.spawn(1, 520, 365);
		mPlay.tap(KeyEvent.VK_Z);
		mPlay.frames(40);
		assertTrue(second.isCaptured());
		assertEquals(2, second.getCombo());
		// The second knockout scores at combo 2: 200 + 2 × 200 = 600.
		assertEquals(200 + 2 * 200, mHero.getScore());
	}

	@Test
	void touchingAnEnemyCostsOneEnergyPerHurt() {
		mPlay.spawn(0, 320, 365);
		mPlay.frames(30);
		// Thirty frames of contact cost only one energy while the hurt state lasts.
		assertEquals(9, mHero.getEnergy());
		assertTrue(mHero.isDamaging());
	}

	@Test
	void aCoinPaysOnceAndGoes() {
		GameCharacter coin = mPlay.spawn(20, 300, 365);
		mPlay.frames(2);
		assertEquals(500, mHero.getScore());
		mPlay.frames(70);
		assertEquals(500, mHero.getScore());
		// remove returning false shows the coin has already left the enemy list.
		assertFalse(mPlay.view.mEnemies.remove(coin), "gone once its label has shown");
	}
}
