/*
 * Star-shaped shot: variant 1 flies straight at its angle, variant 0 falls under gravity, and a
 * variant-0 shot made with angle 0 launches a fan of five copies and takes the next slot in the
 * fan itself.
 */
package punch.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import punch.Bullet;
import punch.ShapeUtil;

/**
 * Star shot; created with angle 0 it also spawns a five-way fan of copies.
 */
public final class SpreadShot extends Bullet {
	private int variant;

	public SpreadShot(int x, int y, double angle, double speed, int type, GameCharacter owner) {
		super(x, y, angle, speed, type, owner);
		setSize(30, 30, 24, 24, 0);
		variant = type - 6;
		mEnergy = 1;
		mIsThroughDamage = false;
		baseScore = 500;
		canCapture = true;

		if (variant == 1) {
			setSpeedByRadian(angle, speed);
		} else if (angle == 0) {
			// Copies go at -15°, -45°, -75°, -105° and -135°, owned by this shot; their angles are
			// non-zero, so none of them spawns a fan of its own.
			int copies = 5;
			int interval = 30;
			for(int i = 0; i < copies; i++) {
				// degrees to radians
				SpreadShot s = new SpreadShot(x, y, -(15 + i * interval) * 0.017453292519943295, speed, type, this);
				SKM.getManager().addEnemy(s);
			}
			// -2.8797932657906435 rad is -165°, the next 30° step after the last copy.
			setSpeedByRadian(-2.8797932657906435d, speed);
		}
	}

	@Override
	protected final void myMove() {
		if (variant == 0 && !captured) {
			if (mCount % 2 == 0) {
				mSpeedY += 1; // gravity
			}
		}
	}

	@Override
	protected final void myPaint(SKMGraphics g) {
		// The array is rebuilt on each call, so adding the draw position to it doesn't pile up
		// from frame to frame.
		int[][] points = { { -5, -15, -10, 10, 15, 5 }, { -15, -5, 5, 5, -5, -15 } };
		for (int i = 0; i < points[0].length; i++) {
			points[0][i] += mDrawX;
			points[1][i] += mDrawY;
		}
		g.setColor(SKMColor.YELLOW);
		g.fillPolygon(points[0], points[1]);
		ShapeUtil.fillCircle(g, mDrawX - 12, mDrawY, 4);
		ShapeUtil.fillCircle(g, mDrawX + 12, mDrawY, 4);
		ShapeUtil.fillCircle(g, mDrawX, mDrawY - 11, 4);

		g.setColor(SKMColor.RED);
		ShapeUtil.fillArcAt(g, mDrawX - 10, mDrawY - 10, 6, 6, 360 - 134, 179);
		ShapeUtil.fillArcAt(g, mDrawX + 8, mDrawY + 5, 6, 6, 0, 180);

		g.setColor(SKMColor.WHITE);
		g.fillRect(mDrawX - 4, mDrawY + 5, 8, 6);
		ShapeUtil.fillCircle(g, mDrawX - 4, mDrawY + 14, 8);
	}
}
