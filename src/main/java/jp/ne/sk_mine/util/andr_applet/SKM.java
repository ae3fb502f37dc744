package jp.ne.sk_mine.util.andr_applet;

import java.awt.image.BufferedImage;

import jp.ne.sk_mine.util.andr_applet.game.GameView;
import jp.ne.sk_mine.util.andr_applet.game.SoundPlayer;

/**
 * What the whole program shares: the running view, the messages, a random source and a graphics
 * for measuring text outside painting.
 */
public class SKM {
	private static GameView sManager;
	private static SKMI18N sI18N;
	private static SKMI18N sI18NCommon;
	private static final SKMRandomTool sRandom = new SKMRandomTool();
	private static SKMGraphics sGraphics;

	public static GameView getManager() {
		return sManager;
	}

	public static void setManager(GameView view) {
		sManager = view;
	}

	/**
	 * A graphics over a scratch image, for measuring text.
	 */
	public static synchronized SKMGraphics getGraphics() {
		if (sGraphics == null) {
			sGraphics = new SKMGraphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics());
		}
		return sGraphics;
	}

	public static SKMI18N getI18N() {
		return sI18N;
	}

	public static void setI18N(SKMI18N i18n) {
		sI18N = i18n;
	}

	/**
	 * The framework's own messages.
	 */
	public static SKMI18N getI18NCommon() {
		return sI18NCommon;
	}

	public static void setI18NCommon(SKMI18N i18n) {
		sI18NCommon = i18n;
	}

	public static SKMRandomTool getRandom() {
		return sRandom;
	}

	public static SoundPlayer getBgmPlayer() {
		return sManager.getBgmPlayer();
	}
}
