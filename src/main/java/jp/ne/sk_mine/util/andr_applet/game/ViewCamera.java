package jp.ne.sk_mine.util.andr_applet.game;

/**
 * The point of the world shown at the centre of the view.
 */
public class ViewCamera {
	private double mX;
	private double mY;

	public double getX() {
		return mX;
	}

	public double getY() {
		return mY;
	}

	public void setX(double x) {
		mX = x;
	}

	public void setXY(double x, double y) {
		mX = x;
		mY = y;
	}
}
