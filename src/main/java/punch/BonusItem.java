/*
 * Collectible bonus of four kinds, where kinds 0 and 1 give score and kinds 2 and 3 restore
 * energy. On contact with the Hero, isAttacked applies the reward and stores a label, which burst
 * then draws where the item was. When an energy item is taken at full energy, it gives score
 * instead. The item never reports itself out; it kills itself once it falls far behind the Hero.
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.Item;

final class BonusItem extends Item {

	private int kind;
	private String label;

	public BonusItem(int pX, int pY, int pKind) {
		// pKind 20 to 23 maps to kind 0 to 3; 0x2000 marks the type.
		super(pX, pY, 0x2000 | pKind);
		mEnergy = 1;
		mSizeW = 30;
		mSizeH = 30;
		mMaxW = 22;
		mMaxH = 22;
		kind = pKind - 20;
		// A random start phase keeps the sparkles of different items out of step.
		mCount = SKM.getRandom().nextInt(12);
		mDeadCount = 60;
	}

	@Override
	protected final void myMove() {
		if (SKM.getManager().getMine().getEnergy() == 0) {
			mCount--;
		}
	}
	
	@Override
	public final boolean isAttacked(GameCharacter pCharacter) {
		boolean result = super.isAttacked(pCharacter);
		if (result) {
			if (pCharacter instanceof Hero) {
				Hero hero = (Hero)pCharacter;
				// Kinds 0 and 1 play the coin sound, kinds 2 and 3 the other one.
				if (kind < 2) {
					SKM.getManager().playSound("coin");
				} else {
					SKM.getManager().playSound("onigiri");
				}
				switch (kind) {
				case 0:
					hero.addScore(500);
					label = "500";
					break;
				case 1:
					hero.addScore(5000);
					label = "5000";
					break;
				case 2:
					if (hero.getEnergy() == hero.getMaxEnergy()) {
						hero.addScore(500);
						label = "500";
					} else {
						hero.addEnergy(2);
						label = SKM.getI18N().getString("item_energy_small");
					}
					break;
				case 3:
					if (hero.getEnergy() == hero.getMaxEnergy()) {
						hero.addScore(5000);
						label = "5000";
					} else {
						hero.addEnergy(hero.getMaxEnergy());
						label = SKM.getI18N().getString("item_energy_big");
					}
					break;
				}
				die();
			}
		}			
		return result;
	}
	
	@Override
	public final boolean isOut() {
		// Kills the item when it is more than two screen widths (1200 px) left of the Hero.
		if (mX < SKM.getManager().getMine().getX() - (GameScreen.screenWidth << 1)) {
			kill();
		}
		return false;
	}
	
	@Override
	protected final void burst(SKMGraphics g) {
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 24));
		g.drawCenteringRoundedString(label, mDrawX, mDrawY, SKMColor.YELLOW, SKMColor.BLUE);
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		switch (kind) {
		case 0:
		case 1:
			g.setColor(new SKMColor(235, 235, 50));
			// Coin radii grow with kind: kind 0 is 8 by 11, kind 1 is 12 by 17.
			ShapeUtil.fillEllipse(g, mDrawX, mDrawY, 8 + (kind << 2), 11 + kind * 6);
			g.setColor(SKMColor.YELLOW);
			ShapeUtil.fillEllipse(g, mDrawX - 1, mDrawY - 1, 7 + kind * 3, 10 + kind * 5);
			break;
		case 2:
		case 3:
		{
			int[][] data = {
				{-8, 8, 15, 8, -8, -15},
				{-7, -7, 8, 15, 15, 8}
			};
			for (int i = 0; i < data[0].length; i++) {
				if (kind == 2) {
					// The small kind is scaled to two thirds, for example -15 becomes -30 / 3 =
					// -10.
					data[0][i] = (data[0][i] << 1) / 3;
					data[1][i] = (data[1][i] << 1) / 3;
				}
				data[0][i] += mDrawX;
				data[1][i] += mDrawY;
			}
			// The corner circle radius is 4 for kind 2 and 7 for kind 3.
			int size = 5 + (kind - 2) * 3 - 1;
			g.setColor(SKMColor.WHITE);
			ShapeUtil.fillCircle(g, mDrawX, mDrawY - size - 1, size);
			ShapeUtil.fillCircle(g, mDrawX - size - 1, mDrawY + size + 1, size);
			ShapeUtil.fillCircle(g, mDrawX + size + 1, mDrawY + size + 1, size);
			g.fillPolygon(data[0], data[1]);
			
			//seaweed
			g.setColor(SKMColor.BLACK);
			if (kind == 2) {
				g.fillRect(mDrawX - 5, mDrawY - 1, 10, 11);
			} else {
				g.fillRect(mDrawX - 7, mDrawY - 2, 14, 17);
			}
			break;
		}
		default:
			break;
		}
		
		if (kind < 2) {
			g.setColor(SKMColor.YELLOW);
			// Cycles through six phases of 8 frames each; phases 2 and 5 draw nothing, so the
			// sparkle blinks.
			switch (SKMUtil.toInt(mCount / 8) % 6) {
			case 0:
				g.drawLine(mDrawX + 14, mDrawY - 11, mDrawX + 20, mDrawY - 11);
				g.drawLine(mDrawX + 17, mDrawY - 16, mDrawX + 17, mDrawY - 6);
				break;
			case 1:
				g.drawLine(mDrawX + 16, mDrawY - 11, mDrawX + 18, mDrawY - 11);
				g.drawLine(mDrawX + 17, mDrawY - 13, mDrawX + 17, mDrawY - 9);
				break;
			case 3:
				g.drawLine(mDrawX - 14, mDrawY + 11, mDrawX - 20, mDrawY + 11);
				g.drawLine(mDrawX - 17, mDrawY + 16, mDrawX - 17, mDrawY + 6);
				break;
			case 4:
				g.drawLine(mDrawX - 16, mDrawY + 11, mDrawX - 18, mDrawY + 11);
				g.drawLine(mDrawX - 17, mDrawY + 13, mDrawX - 17, mDrawY + 9);
				break;
			}
		}
	}

}
