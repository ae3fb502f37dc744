package jp.ne.sk_mine.util.andr_applet.game;

/**
 * Something to pick up: it deals no damage, and a contact only tells that the two met.
 */
public class Item extends GameCharacter {
	public Item(int x, int y, int type) {
		super(x, y, type);
		mDamage = 0;
	}

	/**
	 * True when c touches this item while it is still there to take.
	 */
	@Override
	public boolean isAttacked(GameCharacter c) {
		return getEnergy() != 0 && !isDead() && isHit(c);
	}

	@Override
	public void attackEach(GameCharacter c) {
		isAttacked(c);
	}
}
