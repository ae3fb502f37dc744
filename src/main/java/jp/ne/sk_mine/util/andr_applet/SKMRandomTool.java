package jp.ne.sk_mine.util.andr_applet;

import java.util.Random;

public class SKMRandomTool {
	private final Random mRandom = new Random();

	/**
	 * A number from 0 to n - 1.
	 */
	public int nextInt(int n) {
		return mRandom.nextInt(n);
	}
}
