package jp.ne.sk_mine.util.andr_applet.game;

import java.awt.Canvas;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import punch.EnemyBase;
import punch.Hero;
import punch.MainView;

/**
 * Drives the game as its window does: key events into the view, then its frames, painted into an
 * offscreen image on request.
 */
final class Play {
	final MainView view = new MainView();
	private final Canvas mSource = new Canvas();

	Play() {
		view.setup(600, 420);
	}

	void press(int keyCode, int modifiers) {
		view.keyPressed(new KeyEvent(mSource, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	void release(int keyCode) {
		view.keyReleased(new KeyEvent(mSource, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	void tap(int keyCode) {
		press(keyCode, 0);
		frames(1);
		release(keyCode);
		frames(1);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.runFrame();
		}
	}

	/**
	 * Runs frames until the phase is reached; false if it is not within limit frames.
	 */
	boolean until(int phase, int limit) {
		for (int i = 0; i < limit && view.mPhase != phase; i++) {
			view.runFrame();
		}
		return view.mPhase == phase;
	}

	/**
	 * From the title to play in the given stage, picked in cheat mode, with the intro skipped.
	 */
	void startStage(int stage) {
		press(KeyEvent.VK_T, KeyEvent.CTRL_DOWN_MASK);
		frames(1);
		release(KeyEvent.VK_T);
		tap(KeyEvent.VK_1 + stage);
		tap(KeyEvent.VK_ENTER);
		tap(KeyEvent.VK_ENTER);
		tap(KeyEvent.VK_ENTER);
		frames(2);
	}

	/**
	 * Walks the hero from just before the stage's end until the scroll locks for the boss.
	 */
	void walkToBoss() {
		hero().setXY(view.getStage() == 2 ? 7880 : 7700, 300);
		press(KeyEvent.VK_RIGHT, 0);
		for (int i = 0; i < 300 && !view.isScrollLocked(); i++) {
			view.runFrame();
		}
		release(KeyEvent.VK_RIGHT);
	}

	/**
	 * Runs the boss entrance, any key moving its talk on, until the fight starts.
	 */
	void untilFight() {
		for (int i = 0; i < 2000 && view.isScrollLocked(); i++) {
			if (view.mEvents.hasEvent() && i % 20 == 0) {
				tap(KeyEvent.VK_SPACE);
			}
			view.runFrame();
		}
	}

	Hero hero() {
		return (Hero) view.getMine();
	}

	/**
	 * An enemy of the spawn table's kind, made by the game's own factory and added at (x, y).
	 */
	GameCharacter spawn(int kind, int x, int y) {
		GameCharacter c = EnemyBase.createEnemy(new int[] {0, kind, x, y});
		view.addEnemy(c);
		return c;
	}

	BufferedImage paint() {
		BufferedImage img = new BufferedImage(600, 420, BufferedImage.TYPE_INT_RGB);
		view.paintFrame(new SKMGraphics(img.createGraphics()));
		return img;
	}
}
