package jp.ne.sk_mine.util.andr_applet.game.event;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

/**
 * A screen or scene that runs frame by frame in phases until it finishes. mCount counts the
 * frames of the current phase, from 0 on the first run.
 */
public class EventBase {
	protected int mCount;
	protected int mPhase;
	private boolean mIsFinished;

	protected void init() {
		myInit();
	}

	/**
	 * mySetPhase sees the old phase in mPhase; then the phase changes and its count restarts.
	 */
	public void setPhase(int phase) {
		mySetPhase(phase);
		mPhase = phase;
		mCount = 0;
	}

	public void finish() {
		mIsFinished = true;
	}

	public boolean isFinished() {
		return mIsFinished;
	}

	public void run() {
		myRun();
		mCount++;
	}

	public void paint(SKMGraphics g) {
		myPaint(g);
	}

	/**
	 * True when the key was used.
	 */
	public boolean keyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
		return false;
	}

	protected void myInit() {
	}

	protected void myRun() {
	}

	protected void myPaint(SKMGraphics g) {
	}

	protected void mySetPhase(int phase) {
	}
}
