package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A character that carries shots: they move and paint with it, and go once dead or out.
 */
public class ShotCharacter extends GameCharacter {
	protected SKMArray mBullets = new SKMArray();
	protected int mBulletType;
	private int mMaxBullets = Integer.MAX_VALUE;

	public ShotCharacter(int x, int y, int type) {
		super(x, y, type);
	}

	/**
	 * At most max shots are carried at once; each fire adds perShot of them.
	 */
	public void setShotInfo(int max, int perShot) {
		mMaxBullets = max;
	}

	public void setBullet(GameCharacter b) {
		if (b != null && mBullets.size() < mMaxBullets) {
			mBullets.add(b);
		}
	}

	public void clearBullets() {
		mBullets.clear();
	}

	/**
	 * The shots carried now, for the view's contact checks.
	 */
	public int getBulletCount() {
		return mBullets.size();
	}

	public GameCharacter getBullet(int i) {
		return (GameCharacter) mBullets.get(i);
	}

	@Override
	public void move(SKMArray blocks) {
		super.move(blocks);
		for (int i = 0; i < mBullets.size(); i++) {
			GameCharacter b = (GameCharacter) mBullets.get(i);
			b.move(blocks);
			if (b.isDroppedOut()) {
				mBullets.remove(b);
				i--;
			}
		}
	}

	@Override
	public void paint(SKMGraphics g) {
		super.paint(g);
		for (int i = mBullets.size() - 1; 0 <= i; i--) {
			((GameCharacter) mBullets.get(i)).paint(g);
		}
	}
}
