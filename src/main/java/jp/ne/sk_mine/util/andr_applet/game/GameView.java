package jp.ne.sk_mine.util.andr_applet.game;

import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.event.EventHolder;

/**
 * The game's window and frame loop. Each frame runs the hook of the current phase (0 title,
 * 1 stage start, 2 play, 3 stage clear, 4 ending, 5 game over) and paints it into a back buffer
 * shown in the window. Keys are queued by the window and handled at the start of the next frame,
 * on the loop's thread.
 */
public class GameView implements KeyListener, Runnable {
	protected boolean mIsApplication;
	protected GameCharacter mMine;
	protected GameMapBase mMap;
	protected SKMI18N mI18N;
	protected int mStage;
	protected int mPhase;
	protected int mCount;
	protected EventHolder mEvents = new EventHolder();
	protected SKMArray mEnemies = new SKMArray();
	protected boolean mIsUpKeyPressed;
	protected boolean mIsLeftKeyPressed;
	protected boolean mIsRightKeyPressed;

	private int mFps = 30;
	private int mResetKey = -1;
	private int mPauseKey = -1;
	private String mAppId = "game";
	private int mMaxStage = 1;
	private String mServer;
	private GameSettings mSettings;
	private ViewCamera mCamera = new ViewCamera();
	private final SoundPlayer mSoundPlayer = new SoundPlayer(false);
	private final SoundPlayer mBgmPlayer = new SoundPlayer(true);
	private int mWidth;
	private int mHeight;
	private boolean mIsPaused;
	private int mShakeCount;
	private int mShakePower;
	private final ConcurrentLinkedQueue<KeyEvent> mKeys = new ConcurrentLinkedQueue<KeyEvent>();
	private volatile boolean mIsRunning;
	private Frame mFrame;
	private Canvas mCanvas;
	private BufferedImage mBack;
	private volatile BufferedImage mScreen;

	/**
	 * Opens a w x h window with the title and runs the view in it until quit().
	 */
	public static void startApplication(String title, GameView view, int w, int h) {
		view.mIsApplication = true;
		view.setup(w, h);
		view.openWindow(title);
		new Thread(view, "game loop").start();
	}

	/**
	 * Makes the view the running one and starts it up, at the title, without a window.
	 */
	public final void setup(int w, int h) {
		mWidth = w;
		mHeight = h;
		SKM.setManager(this);
		initI18N(Locale.getDefault().getLanguage());
		myInit();
		initBeforeLoop();
		reset();
	}

	private void openWindow(String title) {
		mBack = new BufferedImage(mWidth, mHeight, BufferedImage.TYPE_INT_RGB);
		mScreen = new BufferedImage(mWidth, mHeight, BufferedImage.TYPE_INT_RGB);
		mCanvas = new Canvas() {
			@Override
			public void paint(Graphics g) {
				g.drawImage(mScreen, 0, 0, null);
			}

			@Override
			public void update(Graphics g) {
				paint(g);
			}
		};
		mCanvas.setSize(mWidth, mHeight);
		mCanvas.addKeyListener(this);
		mFrame = new Frame(title);
		mFrame.addKeyListener(this);
		mFrame.add(mCanvas);
		mFrame.setResizable(false);
		mFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				quit();
			}
		});
		mFrame.pack();
		mFrame.setLocationRelativeTo(null);
		mFrame.setVisible(true);
		mCanvas.requestFocus();
	}

	@Override
	public void run() {
		mIsRunning = true;
		long period = 1000000000L / mFps;
		long next = System.nanoTime();
		while (mIsRunning) {
			runFrame();
			render();
			next += period;
			long wait = next - System.nanoTime();
			if (0 < wait) {
				SKMUtil.sleep(wait / 1000000L);
			} else {
				next = System.nanoTime();
			}
		}
	}

	private void render() {
		SKMGraphics g = new SKMGraphics(mBack.createGraphics());
		paintFrame(g);
		g.dispose();
		BufferedImage shown = mBack;
		mBack = mScreen;
		mScreen = shown;
		Graphics cg = mCanvas.getGraphics();
		if (cg != null) {
			int d = 0;
			if (isScreenShaking()) {
				d = (mShakeCount & 2) == 0 ? mShakePower : -mShakePower;
			}
			cg.drawImage(shown, d, d, null);
			cg.dispose();
			Toolkit.getDefaultToolkit().sync();
		}
	}

	/**
	 * One frame: the keys that came in, then, unless paused, the current phase's run hook. A key
	 * pressed and released since the last frame is released in the next one, so that each press
	 * is seen by at least one frame.
	 */
	public final void runFrame() {
		HashSet<Integer> pressed = new HashSet<Integer>();
		KeyEvent e;
		while ((e = mKeys.peek()) != null
				&& !(e.getID() == KeyEvent.KEY_RELEASED && pressed.contains(e.getKeyCode()))) {
			mKeys.poll();
			if (e.getID() == KeyEvent.KEY_PRESSED) {
				pressed.add(e.getKeyCode());
			}
			handleKey(e);
		}
		if (mIsPaused) {
			return;
		}
		if (0 < mShakeCount) {
			mShakeCount--;
		}
		mCount++;
		switch (mPhase) {
		case 0:
			if (mEvents.hasEvent()) {
				mEvents.runEvent();
			}
			break;
		case 1:
			runStageStart();
			break;
		case 2:
			runGame();
			break;
		case 3:
			runStageClear();
			break;
		case 4:
			runEnding();
			break;
		case 5:
			runGameOver();
			break;
		}
	}

	/**
	 * Paints the current phase, in screen coordinates.
	 */
	public final void paintFrame(SKMGraphics g) {
		switch (mPhase) {
		case 0:
			if (mEvents.hasEvent()) {
				mEvents.paintEvent(g);
			}
			break;
		case 1:
			paintStageStart(g);
			break;
		case 2:
			paintMain(g);
			paintUi(g);
			paintGame(g);
			break;
		case 3:
			paintMain(g);
			paintUi(g);
			if (mEvents.hasEvent()) {
				mEvents.paintEvent(g);
			} else {
				paintStageClear(g);
			}
			break;
		case 4:
			paintEnding(g);
			break;
		case 5:
			paintGameOver(g);
			break;
		}
	}

	private void handleKey(KeyEvent e) {
		int code = e.getKeyCode();
		boolean down = e.getID() == KeyEvent.KEY_PRESSED;
		if (code == KeyEvent.VK_UP) {
			mIsUpKeyPressed = down;
		} else if (code == KeyEvent.VK_LEFT) {
			mIsLeftKeyPressed = down;
		} else if (code == KeyEvent.VK_RIGHT) {
			mIsRightKeyPressed = down;
		}
		boolean command = e.isControlDown() || e.isMetaDown();
		if (down) {
			gameKeyPressed(code, e.isAltDown(), command, e.isControlDown());
		} else {
			gameKeyReleased(code, e.isAltDown(), command, e.isControlDown());
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		mKeys.add(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		mKeys.add(e);
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * The pause key pauses and resumes, the reset key resets, Escape quits; any other key goes to
	 * the current event. True when the key was used.
	 */
	protected boolean gameKeyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
		if (keyCode == mPauseKey) {
			mIsPaused = !mIsPaused;
			return true;
		}
		if (keyCode == mResetKey) {
			reset();
			return true;
		}
		if (keyCode == KeyEvent.VK_ESCAPE) {
			quit();
			return true;
		}
		if (mEvents.hasEvent()) {
			return mEvents.getEvent().keyPressed(keyCode, isAlt, commandOn, controlOn);
		}
		return false;
	}

	protected boolean gameKeyReleased(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
		return false;
	}

	public boolean isDecideKey(int keyCode) {
		return keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_Z;
	}

	public boolean isCancelKey(int keyCode) {
		return keyCode == KeyEvent.VK_X;
	}

	public boolean isUpKey(int keyCode) {
		return keyCode == KeyEvent.VK_UP;
	}

	public boolean isDownKey(int keyCode) {
		return keyCode == KeyEvent.VK_DOWN;
	}

	public void setRunFps(int fps) {
		mFps = fps;
	}

	public void setResetKey(int keyCode) {
		mResetKey = keyCode;
	}

	public void setPauseKey(int keyCode) {
		mPauseKey = keyCode;
	}

	public void setAppId(String id) {
		mAppId = id;
	}

	public void setMaxStage(int n) {
		mMaxStage = n;
	}

	public int getMaxStage() {
		return mMaxStage;
	}

	public int getStage() {
		return mStage;
	}

	public void setStage(int stage) {
		mStage = stage;
	}

	/**
	 * The framework's own site, where the score server lives unless the settings name another.
	 */
	public String getWebSite() {
		return "http://localhost:8080";
	}

	public void setServer(String server) {
		mServer = server;
	}

	public String getServer() {
		return mServer;
	}

	public String getRegisterUserUrl() {
		return mServer + "/soft/game/register_user.cgi";
	}

	/**
	 * The settings in "<app id>.properties" in the working folder.
	 */
	public GameSettings getSettings() {
		if (mSettings == null) {
			mSettings = new GameSettings(mAppId + ".properties");
		}
		return mSettings;
	}

	public void setViewCamera(ViewCamera camera) {
		mCamera = camera;
	}

	public ViewCamera getViewCamera() {
		return mCamera;
	}

	public SoundPlayer getSoundPlayer() {
		return mSoundPlayer;
	}

	public SoundPlayer getBgmPlayer() {
		return mBgmPlayer;
	}

	public void playSound(String name) {
		mSoundPlayer.play(name);
	}

	public int getDrawWidth() {
		return mWidth;
	}

	public int getDrawHeight() {
		return mHeight;
	}

	public GameCharacter getMine() {
		return mMine;
	}

	public GameMapBase getMap() {
		return mMap;
	}

	/**
	 * Changes the phase; its frame count restarts.
	 */
	public void setPhase(int phase) {
		mPhase = phase;
		mCount = 0;
		mySetPhase(phase);
	}

	public boolean isScreenShaking() {
		return 0 < mShakeCount;
	}

	/**
	 * Shakes the window by power pixels for a short while.
	 */
	public void setScreenShake(boolean on, int power) {
		mShakeCount = on ? 30 : 0;
		mShakePower = power;
	}

	public SKMImage createSKMImage(int w, int h) {
		return new SKMImage(w, h);
	}

	public SKMGraphics getDummyGraphics(SKMImage img) {
		return new SKMGraphics(img);
	}

	public void releaseDummyGraphics(SKMGraphics g, SKMImage img) {
		g.dispose();
	}

	public boolean addEnemy(GameCharacter c) {
		if (c == null) {
			return false;
		}
		mEnemies.add(c);
		return true;
	}

	/**
	 * Adds c before the others, so that it is drawn over them.
	 */
	public boolean addEnemyToFront(GameCharacter c) {
		if (c == null) {
			return false;
		}
		mEnemies.addToFront(c);
		return true;
	}

	public void removeEnemy(GameCharacter c) {
		mEnemies.remove(c);
	}

	public void clearEnemies() {
		mEnemies.clear();
	}

	/**
	 * Back to the start: the mine reset, no enemies, no music.
	 */
	public void reset() {
		mIsPaused = false;
		mBgmPlayer.stop();
		if (mMine != null) {
			mMine.reset();
		}
		clearEnemies();
	}

	public void quit() {
		mIsRunning = false;
		mBgmPlayer.stop();
		if (mFrame != null) {
			mFrame.dispose();
		}
		if (mIsApplication) {
			System.exit(0);
		}
	}

	/**
	 * The play frame: the mine and every enemy move, then each enemy meets the mine's shots and
	 * the mine; the ones gone out die out, and the dead are dropped.
	 */
	protected void runGame() {
		SKMArray blocks = mMap.getBlocks();
		mMine.move(blocks);
		mMine.isOut();
		GameCharacter[] enemies = new GameCharacter[mEnemies.size()];
		for (int i = 0; i < enemies.length; i++) {
			enemies[i] = (GameCharacter) mEnemies.get(i);
		}
		for (GameCharacter c : enemies) {
			c.move(blocks);
		}
		for (GameCharacter c : enemies) {
			meet(c);
		}
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter c = (GameCharacter) mEnemies.get(i);
			if (c.isDroppedOut()) {
				mEnemies.remove(c);
			}
		}
	}

	private void meet(GameCharacter c) {
		if (c.isDead() || c.isDying() || mMine.isDead() || mMine.isDying()) {
			return;
		}
		if (mMine instanceof ShotCharacter) {
			ShotCharacter shooter = (ShotCharacter) mMine;
			for (int i = 0; i < shooter.getBulletCount() && !c.isDying(); i++) {
				GameCharacter b = shooter.getBullet(i);
				if (b != c && !b.isDead() && !b.isDying() && c.isHit(b)) {
					c.attackEach(b);
				}
			}
		}
		if (!c.isDying() && c.isHit(mMine)) {
			c.attackEach(mMine);
		}
	}

	/**
	 * Paints the world through the camera: the map, the enemies, the mine with its shots, then
	 * the near objects. g itself stays in screen coordinates.
	 */
	public void paintMain(SKMGraphics g) {
		SKMGraphics w = g.create();
		applyCamera(w, mCamera);
		mMap.paint(w, (int) (mCamera.getX() - mWidth / 2));
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			((GameCharacter) mEnemies.get(i)).paint(w);
		}
		mMine.paint(w);
		paintNearObjects(w);
		w.dispose();
	}

	protected void applyCamera(SKMGraphics g, ViewCamera camera) {
	}

	public void paintNearObjects(SKMGraphics g) {
	}

	public void paintUi(SKMGraphics g) {
	}

	protected void paintGame(SKMGraphics g) {
	}

	protected void myInit() {
	}

	protected void initBeforeLoop() {
	}

	/**
	 * Loads the framework's own messages.
	 */
	public void initI18N(String lang) {
		SKM.setI18NCommon(new SKMI18N("jp.ne.sk_mine.util.andr_applet.common"));
	}

	protected void mySetPhase(int phase) {
	}

	protected void runStageStart() {
	}

	protected void paintStageStart(SKMGraphics g) {
	}

	protected void runStageClear() {
	}

	protected void paintStageClear(SKMGraphics g) {
	}

	protected void runGameOver() {
	}

	protected void paintGameOver(SKMGraphics g) {
	}

	protected void runEnding() {
	}

	protected void paintEnding(SKMGraphics g) {
	}
}
