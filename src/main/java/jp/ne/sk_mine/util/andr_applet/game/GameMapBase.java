package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A stage's blocks and background.
 */
public abstract class GameMapBase {
	protected SKMArray mBlocks;

	public SKMArray getBlocks() {
		return mBlocks;
	}

	public abstract void initStage(int stage);

	/**
	 * Paints in world coordinates; offsetX is the world x of the view's left edge.
	 */
	public abstract void paint(SKMGraphics g, int offsetX);
}
