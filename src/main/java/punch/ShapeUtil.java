/*
 * Drawing helpers that take a centre and radius and turn them into the bounding box the graphics
 * calls expect. They also transform point arrays in place: points are rotated about the origin
 * first, then shifted, so shapes must be defined relative to (0, 0).
 */
package punch;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public abstract class ShapeUtil {
	public static void fillEllipse(SKMGraphics g, int x, int y, int rx, int ry) {
		g.fillOval(x - rx, y - ry, rx << 1, ry << 1);
	}
	public static void drawCircle(SKMGraphics g, int x, int y, int r) {
		g.drawOval(x - r, y - r, r << 1, r << 1);
	}
	public static void fillCircle(SKMGraphics g, int x, int y, int r) {
		g.fillOval(x - r, y - r, r << 1, r << 1);
	}

	public static void fillArcAt(SKMGraphics g, int x, int y, int rx, int ry, int start, int extent) {
		g.fillArc(x - rx, y - ry, rx << 1, ry << 1, start, extent);
	}
	
	private static void offsetArray(int[] pData, int pAdd) {
		for (int i = 0; i < pData.length; i++) {
			pData[i] += pAdd;
		}
	}
	
	private static void offsetPoints(int[] pPointX, int[] pPointY, int pOffsetX, int pOffsetY) {
		offsetArray(pPointX, pOffsetX);
		offsetArray(pPointY, pOffsetY);
	}

	/**
	 * Rotates in place and rounds each point to the nearest int; an angle of 0 leaves the arrays
	 * untouched.
	 */
	private static void rotatePoints(int[] pPointX, int[] pPointY, double pDirection) {
		if (pDirection == 0) {
			return;
		}
		int num = pPointX.length;
		for (int i = 0; i < num; i++) {
			double x = pPointX[i] * Math.cos(pDirection) - pPointY[i] * Math.sin(pDirection);
			double y = pPointX[i] * Math.sin(pDirection) + pPointY[i] * Math.cos(pDirection);
			pPointX[i] = SKMUtil.toInt(Math.round(x));
			pPointY[i] = SKMUtil.toInt(Math.round(y));
		}
	}
	public static void placePoints(int[] pPointX, int[] pPointY, int x, int y, int direction) {
		// Direction counts in 45-degree steps: for example, 2 gives PI / 2, a quarter turn.
		rotatePoints(pPointX, pPointY, direction * Math.PI / 4.0);
		offsetPoints(pPointX, pPointY, x, y);
	}

	public static void rotateAndOffset(int[] pPointX, int[] pPointY, int pOffsetX, int pOffsetY, double pRad) {
		rotatePoints(pPointX, pPointY, pRad);
		offsetPoints(pPointX, pPointY, pOffsetX, pOffsetY);
	}
}
