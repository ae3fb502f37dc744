/*
 * Runs a four-stage side-scrolling game as a chain of phases: title (0), stage start (1), play
 * (2), stage clear (3), ending (4) and game over (5), with mySetPhase doing each phase's setup.
 * During play, runGame passes input to the Hero, handles death and respawn, moves the camera, and
 * runs the boss entrance while the scroll is locked. It also spawns enemies from spawnTable as the
 * player's X passes each row's trigger, counts down the timer, and updates combos and effects.
 * stepIndex is a sub-step counter shared by the boss entrance and runStageClear, and every phase
 * change sets it back to 0. mCount is a frame counter that this class resets whenever a step
 * starts. myInit must run first because it builds spawnTable and the arrays that later calls index
 * by mStage.
 */
package punch;

import jp.ne.sk_mine.util.AppletFuncs;
import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMStringFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMTimer;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import jp.ne.sk_mine.util.andr_applet.game.GameView;
import jp.ne.sk_mine.util.andr_applet.game.ScoreFrame;
import jp.ne.sk_mine.util.andr_applet.game.ViewCamera;

import punch.event.EndingScreen;
import punch.event.GameOverScreen;
import punch.event.StageClearEvent;
import punch.event.BossTalkEvent;
import punch.event.StageStartEvent;
import punch.event.TitleEvent;

/**
 * ゲームの本体ビュークラス。
 */
public final class MainView extends GameView {
    /**
     * One end X per stage, indexed by mStage. When the player passes it while no boss exists and
     * the scroll is unlocked, play freezes and the boss entrance starts. There are four entries to
     * match setMaxStage(4).
     */
    private final int[] stageEndX = {7740, 7740, 7890, 7740};
    /** 残り時間のカウントを止めているか */
    private boolean timerPaused;
    /** ボス登場演出中でスクロールを固定しているか */
    private boolean scrollLocked;
    /**
     * Set only by restart(). It makes reset() resume at the current stage's start event instead of
     * the title, and reset clears it again.
     */
    private boolean restarting;
    /** チートが有効かを示す */
    private boolean cheatMode;
    /** Zキーが押されているかを示す */
    private boolean basicFireHeld;
    /** キャンセルキーが押されているかを示す */
    private boolean specialFireHeld;
    /** 確認待ちの状態かを示す */
    private boolean confirmPending;
    /** ステージ開始時に画面を黒で塗るかを示す */
    private boolean fadeInPending;
    /** 各ステージの開始処理を行うためのフラグ 一度訪れたか */
    private boolean[] stageVisited;
    /** 各ステージのボス登場イベントを表示済みか */
    private boolean[] introShown;

    /**
     * Seconds left in the stage. It drops by one whenever more than 1000 ms of SKMTimer time have
     * passed and the timer is not paused. Reaching 0 kills the hero, and runStageClear turns what
     * is left into score.
     */
    private int timeLeft;
    /**
     * Index of the next row in spawnTable[mStage]; it only moves forward and is rewound to 0 in
     * phase 2. Each stage ends with a one-value row (10000 or 11000) whose trigger is above every
     * stageEndX, so the spawn loop stops there while the player's X stays below it.
     */
    private int spawnIndex;
    /**
     * Non-null from the moment step 1 of the boss entrance creates the boss until it is defeated
     * or phase 2 clears it.
     */
    private BossEnemy boss;
    /**
     * Frames since the combo last rose. A value of 90 means idle: the UI shows the combo only
     * while this is below 90.
     */
    private int comboTimer;
    /**
     * Highest combo any enemy has reported in the current window. It returns to 1 when comboTimer
     * reaches 90.
     */
    private int comboCount;
    /**
     * Indexed as [stage][row][field], built once in initSpawnTable.
     */
    private int[][][] spawnTable;
    /**
     * SKMTimer time of the last one-second tick. It is reset whenever the countdown restarts, so
     * time spent before that is not counted.
     */
    private long lastTickTime;
    /**
     * Sub-step of the boss entrance (0 to 2) and of runStageClear (0 to 1). Every call to
     * mySetPhase sets it back to 0.
     */
    private int stepIndex;
    /**
     * Left scroll limit. runGame reads it to choose the respawn X after a death during a boss
     * fight.
     */
    private int scrollMin;
    private int scrollMax;
    /**
     * Largest distance an enemy may be placed behind the player's X and still be spawned. Rows
     * further behind are passed over.
     */
    private int maxSpawnBehind;
    /**
     * Twenty fixed slots; a null entry is a free slot.
     */
    private BulletEffect[] effects;
    /**
     * Balloon that is ticked each frame and drawn above the rest of the UI in paintUi.
     */
    private Balloon overlay;
    /**
     * At most one score frame is kept open. It is closed on reset, on quit, and before a new one
     * is opened.
     */
    private ScoreFrame scoreFrame;

    public MainView() {
        // The base class runs at 60 frames per second. The two key codes below are handed to it as
        // its reset and pause keys.
        setRunFps(60);
        setResetKey(82);
        setPauseKey(80);
    }

    /**
     * Builds the spawn table first, then picks the score server. A standalone application reads it
     * from the settings and an applet reads it from a parameter; both fall back to getWebSite().
     * The two boolean arrays hold one slot per stage, four in all.
     */
    protected final void myInit() {
        setAppId("punch");
        setMaxStage(4);
        initSpawnTable();
        String server = getWebSite();
        if (mIsApplication) {
            setServer(getSettings().get("SCORE_SERVER", server));
        } else {
            setServer(AppletFuncs.getParamString("SCORE_SERVER", server));
        }
        mMine = new Hero();
        mMap = new StageMap();
        effects = new BulletEffect[20];
        stageVisited = new boolean[4];
        introShown = new boolean[4];
        setViewCamera(new ViewCamera());
    }

    /**
     * ステージごとの敵出現テーブルを生成する。
     * 各行の 0 番目は出現判定の X 座標、2 番目は敵の X 座標。
     */
    private final void initSpawnTable() {
        // Each row is {trigger X, type, enemy X, enemy Y} and is passed whole to
        // EnemyBase.createEnemy.
        spawnTable = new int[][][]{{{0, 20, 490, 280}, {0, 20, 540, 280}, {490, 0, 790, 365}, {510, 0, 890, 365},
                {540, 20, 840, 180}, {1180, 0, 1530, 365}, {1180, 0, 1630, 365}, {1180, 0, 1730, 365},
                {1380, 20, 1710, 200}, {1380, 20, 1770, 200}, {1380, 20, 1830, 200}, {1480, 0, 1875, 245},
                {1980, 0, 1600, 365}, {1980, 0, 1700, 365}, {2030, 0, 2350, 365}, {2320, 20, 2670, 60},
                {2320, 1, 2685, 155}, {2370, 20, 2760, 150}, {2370, 0, 2790, 245}, {2420, 20, 2850, 60},
                {2420, 0, 2850, 185}, {2910, 0, 3220, 365}, {2980, 0, 3290, 365}, {3050, 0, 3360, 365},
                {3070, 20, 3370, 280}, {3130, 20, 3430, 280}, {3190, 20, 3490, 280}, {3230, 1, 3585, 245},
                {3290, 1, 3645, 125}, {3350, 1, 3705, 245}, {3410, 1, 3765, 125}, {3470, 1, 3825, 245},
                {4110, 2, 5410, 365}, {4125, 23, 4455, 135}, {4305, 1, 4665, 155}, {4410, 1, 4725, 65},
                {4410, 1, 4755, 65}, {4410, 1, 4785, 65}, {4410, 1, 4815, 65}, {4530, 1, 4810, 275},
                {4560, 2, 4280, 365}, {4560, 0, 4180, 365}, {4560, 0, 4190, 365}, {4710, 1, 4980, 125},
                {4770, 1, 5040, 125}, {5030, 0, 5330, 365}, {5030, 0, 5430, 365}, {5030, 0, 5530, 365},
                {5030, 2, 5630, 365}, {5030, 2, 5730, 365}, {5080, 0, 4790, 365}, {5080, 0, 4680, 365},
                {5080, 0, 4620, 365}, {5080, 2, 4520, 365}, {5080, 2, 4420, 365}, {5130, 20, 5430, 345},
                {5130, 20, 5460, 345}, {5130, 20, 5490, 345}, {5130, 20, 5520, 345}, {5130, 20, 5550, 345},
                {5130, 20, 5490, 315}, {5130, 20, 5490, 285}, {5130, 20, 5490, 255}, {5130, 20, 5490, 225},
                {5130, 20, 5490, 195}, {5130, 20, 5460, 225}, {5130, 20, 5430, 255}, {5740, 1, 6060, 365},
                {5720, 1, 6135, 155}, {5950, 1, 6250, 65}, {6450, 21, 6765, 20}, {7060, 22, 7380, 330}, {10000}},
                {{400, 2, 930, 365}, {400, 2, 990, 365}, {400, 2, 1020, 365}, {890, 1, 1190, 245}, {920, 1, 1250, 125},
                {920, 1, 1310, 35}, {940, 0, 1250, 245}, {940, 0, 1310, 125}, {1000, 2, 1310, 245}, {1080, 2, 780, 365},
                {1080, 2, 730, 365}, {1400, 0, 1710, 365}, {1400, 0, 1750, 365}, {1400, 0, 1790, 365},
                {1400, 0, 1830, 335}, {1400, 0, 1870, 335}, {1400, 0, 1910, 335}, {1400, 0, 1950, 335},
                {1400, 0, 1990, 335}, {1400, 0, 2030, 335}, {1400, 0, 2070, 335}, {1600, 20, 2080, 280},
                {1600, 20, 2110, 280}, {1600, 20, 2140, 280}, {2000, 3, 2320, 335}, {2150, 20, 2595, 300},
                {2150, 20, 2625, 280}, {2150, 20, 2655, 270}, {2150, 20, 2685, 280}, {2150, 20, 2715, 300},
                {2150, 20, 2745, 320}, {2150, 20, 2775, 330}, {2150, 20, 2805, 320}, {2150, 20, 2835, 300},
                {2150, 0, 2490, 275}, {2300, 0, 2630, 185}, {2450, 6, 2890, 95}, {2950, 3, 3280, 365},
                {3100, 21, 3600, 25}, {3100, 6, 3640, 275}, {3100, 6, 3620, 155}, {3100, 6, 3600, 35},
                {3600, 3, 3930, 365}, {3850, 0, 4000, -25}, {3850, 0, 4060, -50}, {3850, 0, 4120, -50},
                {3850, 0, 4180, -75}, {4000, 23, 4365, 45}, {4000, 0, 4545, 35}, {4000, 20, 4445, 280},
                {4000, 20, 4515, 260}, {4000, 20, 4585, 280}, {4000, 6, 4410, 335}, {4200, 6, 4610, 335},
                {4100, 20, 4815, 315}, {4100, 20, 4845, 315}, {4100, 20, 4875, 315}, {4200, 3, 4725, 125},
                {4200, 3, 4995, 125}, {4200, 22, 4845, 25}, {4630, 4, 4190, 275}, {4700, 4, 4365, 65},
                {4700, 3, 5115, 155}, {4950, 0, 5310, 365}, {4950, 0, 5390, 365}, {4950, 0, 5470, 365},
                {5000, 20, 5355, 360}, {5000, 20, 5415, 360}, {5050, 20, 5600, 125}, {5050, 20, 5640, 155},
                {5050, 20, 5680, 125}, {5050, 6, 5400, 245}, {5300, 6, 5640, 185}, {5500, 21, 5835, 300},
                {5650, 6, 6060, -25}, {5850, 6, 6210, -25}, {6000, 6, 6330, 215}, {6100, 20, 6420, 215},
                {6100, 20, 6450, 215}, {6100, 20, 6480, 215}, {6100, 20, 6510, 215}, {6100, 20, 6540, 215},
                {6100, 20, 6450, 185}, {6100, 20, 6481, 157}, {6100, 20, 6510, 130}, {6100, 20, 6525, 100},
                {6100, 20, 6510, 75}, {6100, 20, 6484, 60}, {6100, 20, 6457, 61}, {6100, 20, 6430, 80},
                {6270, 6, 6680, -25}, {6300, 4, 6675, 185}, {6350, 6, 6710, -25}, {6400, 3, 6870, 155},
                {6550, 3, 6930, 155}, {6700, 0, 7080, 155}, {6700, 6, 7080, -60}, {7000, 6, 7320, 215},
                {7100, 2, 7470, 215}, {11000}},
                {{0, 21, 210, 60}, {350, 0, 750, 335}, {450, 2, 800, 335}, {470, 4, 850, 335}, {470, 6, 850, 335},
                {700, 8, 1030, 120}, {850, 0, 1200, 305}, {1000, 2, 1350, 275}, {1000, 6, 1430, 270},
                {1100, 4, 1470, 245}, {1300, 7, 1650, 245}, {1300, 7, 970, 245}, {1300, 8, 1650, 100},
                {1500, 20, 1960, 110}, {1500, 20, 1910, 150}, {1500, 22, 1860, 110}, {1680, 20, 2010, 110},
                {1680, 20, 2010, 300}, {1700, 5, 2160, 95}, {1700, 5, 2310, 125}, {1900, 0, 1620, 245},
                {1900, 2, 1560, 245}, {1900, 4, 1620, 245}, {2100, 8, 2460, 70}, {2200, 23, 2550, 360},
                {2300, 5, 2615, 365}, {2480, 7, 2820, 85}, {2480, 9, 2950, 80}, {2550, 5, 2935, 335},
                {3200, 3, 3540, 95}, {3200, 5, 3690, 125}, {3480, 7, 3780, 95}, {3720, 0, 3400, 365},
                {3720, 0, 3350, 365}, {3720, 0, 3300, 365}, {3720, 6, 3360, 215}, {3720, 7, 3360, 170},
                {3720, 22, 4080, 340}, {3820, 8, 4150, 200}, {3850, 8, 4180, 200}, {3880, 8, 4210, 200},
                {3910, 8, 4240, 200}, {3940, 8, 4270, 200}, {3970, 8, 4300, 200}, {4000, 8, 4330, 200},
                {4030, 8, 4360, 200}, {4060, 8, 4390, 200}, {4090, 8, 4420, 200}, {4120, 8, 4450, 200},
                {4150, 8, 4480, 200}, {4180, 20, 4505, 283}, {4180, 20, 4530, 307}, {4180, 20, 4563, 308},
                {4180, 20, 4595, 307}, {4180, 20, 4620, 290}, {4180, 20, 4636, 262}, {4180, 20, 4620, 235},
                {4180, 20, 4593, 210}, {4180, 20, 4563, 210}, {4180, 20, 4620, 185}, {4180, 20, 4634, 157},
                {4180, 20, 4620, 130}, {4180, 20, 4592, 110}, {4180, 20, 4563, 109}, {4180, 20, 4534, 110},
                {4180, 20, 4510, 129}, {4650, 0, 5030, 365}, {4700, 0, 5080, 365}, {4750, 0, 5130, 365},
                {4800, 20, 5180, 290}, {4800, 20, 5230, 290}, {4800, 20, 5280, 290}, {4800, 0, 5180, 365},
                {4850, 0, 5230, 365}, {4900, 0, 5280, 365}, {4900, 6, 5250, 155}, {4900, 6, 5350, 140},
                {5050, 4, 5400, 335}, {5200, 6, 5550, 130}, {5200, 9, 5550, 80}, {5200, 2, 5520, 305},
                {5200, 2, 5600, 305}, {5320, 4, 5670, 335}, {5350, 6, 5700, 100}, {5500, 9, 5850, 70},
                {5500, 0, 5850, 365}, {5550, 0, 5910, 365}, {5550, 20, 5850, 290}, {5550, 20, 5880, 290},
                {5550, 20, 5910, 290}, {5580, 7, 5910, 70}, {5700, 6, 6060, 100}, {5700, 20, 6090, 290},
                {5700, 20, 6120, 290}, {5700, 20, 6150, 290}, {5700, 20, 6180, 290}, {5700, 20, 6210, 290},
                {5760, 4, 6090, 335}, {5780, 10, 6120, 90}, {5790, 4, 6120, 335}, {5800, 7, 6180, 100},
                {5820, 4, 6150, 335}, {5850, 4, 6180, 335}, {5880, 4, 6210, 335}, {5900, 7, 6270, 150},
                {5910, 4, 6240, 335}, {5940, 4, 6270, 335}, {5970, 4, 6300, 335}, {6000, 4, 6340, 335},
                {6600, 6, 6960, 110}, {6690, 5, 7020, 65}, {6780, 7, 7110, 365}, {6850, 23, 7200, 150},
                {6850, 10, 7200, 80}, {11000}},
                {{0, 20, 10, 270}, {0, 20, 40, 270}, {0, 20, 70, 270}, {0, 20, 100, 270}, {0, 20, 130, 270},
                {0, 20, 160, 270}, {0, 20, 100, 300}, {0, 20, 100, 330}, {0, 20, 100, 240}, {0, 20, 100, 210},
                {0, 20, 100, 180}, {0, 20, 100, 150}, {0, 20, 32, 240}, {0, 20, 55, 210}, {0, 20, 77, 180},
                {0, 5, 620, 365}, {400, 5, 770, 365}, {580, 0, 1720, 215}, {580, 0, 1680, 215}, {580, 0, 1640, 215},
                {580, 0, 1600, 215}, {580, 0, 1560, 215}, {580, 0, 1520, 215}, {580, 0, 1480, 215}, {580, 0, 1440, 215},
                {580, 0, 1400, 215}, {580, 0, 1820, 95}, {580, 0, 1780, 95}, {580, 0, 1740, 95}, {580, 0, 1700, 95},
                {580, 0, 1660, 95}, {580, 0, 1620, 95}, {580, 0, 1580, 95}, {580, 0, 1540, 95}, {580, 0, 1500, 95},
                {1280, 2, 1700, 365}, {1550, 5, 1920, 365}, {1970, 4, 980, 95}, {1970, 4, 1020, 95},
                {1970, 4, 1060, 95}, {1970, 4, 1100, 95}, {1970, 4, 1140, 95}, {1970, 2, 1180, 215},
                {1970, 2, 1220, 215}, {1970, 2, 1260, 215}, {1970, 2, 1300, 215}, {1970, 2, 1340, 215},
                {2370, 10, 2700, 140}, {2390, 10, 2720, 130}, {2410, 10, 2740, 120}, {2430, 10, 2760, 110},
                {2450, 10, 2780, 120}, {2470, 10, 2800, 130}, {2490, 10, 2820, 140}, {2510, 10, 2840, 150},
                {2530, 10, 2860, 160}, {2530, 10, 2880, 170}, {2900, 3, 3315, 245}, {2900, 1, 3345, 215},
                {2900, 5, 3285, 155}, {2900, 3, 3375, 125}, {2900, 1, 3255, 95}, {2900, 5, 3315, 55},
                {2900, 3, 3405, 275}, {3250, 4, 3400, -30}, {3700, 2, 3850, -30}, {3700, 2, 3890, -50},
                {3700, 2, 3930, -70}, {3700, 2, 3970, -90}, {3700, 2, 4010, -110}, {3700, 2, 4050, -130},
                {3700, 2, 4090, -150}, {3700, 2, 4130, -170}, {3700, 2, 4170, -190}, {3700, 2, 4210, -210},
                {3700, 2, 4250, -240}, {3700, 2, 4290, -270}, {3700, 2, 4330, -300}, {3700, 2, 4370, -330},
                {3700, 2, 4410, -360}, {3700, 2, 4450, -390}, {3700, 2, 4490, -420}, {3700, 2, 4530, -450},
                {3700, 2, 4570, -480}, {3700, 2, 4610, -510}, {3700, 2, 4650, -540}, {4300, 21, 4750, 120},
                {4300, 23, 4700, 100}, {4970, 0, 5300, 365}, {4970, 0, 5340, 365}, {4970, 0, 5380, 365},
                {4970, 0, 5420, 365}, {4970, 0, 5460, 365}, {4970, 0, 5500, 365}, {4970, 0, 5540, 365},
                {4970, 0, 5580, 365}, {4970, 0, 5620, 365}, {4970, 0, 5660, 365}, {4970, 0, 5380, 215},
                {4970, 0, 5420, 215}, {4970, 0, 5460, 215}, {4970, 0, 5500, 215}, {4970, 0, 5540, 215},
                {4970, 0, 5580, 215}, {4970, 0, 5620, 215}, {4970, 0, 5660, 215}, {4970, 0, 5700, 215},
                {4970, 0, 5740, 215}, {4970, 0, 5460, 95}, {4970, 0, 5500, 95}, {4970, 0, 5540, 95},
                {4970, 0, 5580, 95}, {4970, 0, 5620, 95}, {4970, 0, 5660, 95}, {4970, 0, 5700, 95}, {4970, 0, 5740, 95},
                {4970, 0, 5780, 95}, {4970, 0, 5820, 95}, {6000, 7, 6400, 365}, {6000, 7, 6500, 365},
                {6000, 6, 6450, 215}, {6000, 6, 6550, 215}, {6000, 6, 6550, 95}, {6000, 6, 6650, 95},
                {6000, 7, 5650, 365}, {6000, 7, 5550, 365}, {6000, 7, 5550, 215}, {6000, 7, 5450, 215},
                {6000, 7, 5450, 95}, {6000, 7, 5350, 95}, {7000, 0, 6650, 365}, {7000, 0, 6620, 365},
                {7000, 0, 6590, 365}, {7000, 0, 6560, 365}, {7000, 0, 6530, 365}, {7000, 0, 6500, 365},
                {7000, 0, 6470, 365}, {7000, 0, 6440, 365}, {7000, 0, 6410, 365}, {7000, 0, 6380, 365},
                {7000, 0, 7350, 365}, {7000, 0, 7380, 365}, {7000, 0, 7410, 365}, {7000, 0, 7440, 365},
                {7000, 0, 7470, 365}, {7000, 0, 7500, 365}, {7000, 0, 7530, 365}, {7000, 0, 7560, 365},
                {7000, 0, 7590, 365}, {7000, 0, 7620, 365}, {7000, 22, 7300, 250}, {7000, 22, 7370, 250}, {11000}}};

        //出現判定の X 座標と敵の X 座標との差の最大値を求める
        maxSpawnBehind = 0;
        // maxSpawnBehind is the largest (trigger X - enemy X) over all rows plus 10. With this
        // table the largest is {1970, 4, 980, 95} in the fourth stage, 1970 - 980 = 990, so
        // maxSpawnBehind is 1000. Rows whose enemy X is ahead of the trigger give negative values
        // and never raise it.
        for (int i = 0; i < spawnTable.length; i++) {
            for (int j = 0; j < spawnTable[i].length; j++) { //各ステージ内
                // A one-value row has no index 2, so reading its enemy X without this check would
                // throw ArrayIndexOutOfBoundsException.
                if (2 < spawnTable[i][j].length) { //終端の行を除く
                    // The offset is positive when the enemy is placed to the left of its trigger
                    // X. For example, {1080, 2, 780, 365} gives 300.
                    int s = spawnTable[i][j][0] - spawnTable[i][j][2];
                    if (maxSpawnBehind < s) {
                        maxSpawnBehind = s;
                    }
                }
            }
        }
        maxSpawnBehind += 10; //余裕
    }

    @Override
    protected final void initBeforeLoop() {
        // SKMImage.setBasePath must run before any of the loadImages/loadFrames calls so that they
        // resolve their files under the image folder. The "pang" sound is preloaded on its own
        // after the sound list loads.
        super.initBeforeLoop();
        SKMImage.setBasePath("punch/image/");
        Hero.loadFrames();
        EnemyBase.loadImages();
        Bullet.loadImages();
        BrickBlock.loadImages();
        Balloon.loadFrames();
        getSoundPlayer().loadFromList("punch/sounds/list.txt", "punch/sounds/");
        getSoundPlayer().preload("pang");
        getBgmPlayer().loadFromList("punch/bgm/list.txt", "punch/bgm/");
    }

    @Override
    public final void initI18N(String lang) {
        // The message bundle is installed globally through SKM.setI18N, which is how paintUi later
        // finds it with SKM.getI18N().
        super.initI18N(lang);
        mI18N = new SKMI18N("punch.message.message");
        SKM.setI18N(mI18N);
    }

    /**
     * Sets restarting so that reset() keeps mStage and the visited and intro flags, then goes
     * straight to phase 1 for the current stage.
     */
    public final void restart() {
        restarting = true;
        reset();
    }

    @Override
    public final void reset() {
        // Clears the per-run state. With comboTimer at 90 and comboCount at 1, no combo is shown.
        // timerPaused stays true until phase 2 starts the countdown.
        super.reset();
        if (scoreFrame != null) {
            scoreFrame.close();
            scoreFrame = null;
        }
        spawnIndex = 0;
        scrollLocked = false;
        confirmPending = false;
        timerPaused = true;
        boss = null;
        comboTimer = 90;
        comboCount = 1;
        timeLeft = 0;
        overlay = null;
        // On a restart only the scroll range is reset and the stage start runs again. Otherwise
        // the game returns to stage 0 and the title, with all four stages marked unvisited and
        // their boss talks unseen.
        if (restarting) {
            setPhase(1);
            setScrollRange(0, 8190);
            restarting = false;
        } else {
            mStage = 0;
            for (int i = 3; i >= 0; i--) {
                stageVisited[i] = false;
                introShown[i] = false;
            }
            // The first stage's boss never shows a BossTalkEvent, even on its first visit.
            introShown[0] = true;
            setPhase(0);
        }
    }

    /**
     * Per-phase setup. Phase 1 starts the stage intro, phase 2 rebuilds the stage and starts play,
     * phase 3 freezes the hero for the clear tally, phase 5 records the best score and shows game
     * over, and phase 4 shows the ending.
     */
    protected final void mySetPhase(int phase) {
        if (phase == 0) {
            mEvents.setEvent(new TitleEvent());
        } else if (phase == 1) {
            StageStartEvent ev = new StageStartEvent();
            mEvents.setEvent(ev);
            // For a stage already visited, such as after a death or a restart, the intro is marked
            // finished at once, so runStageStart moves to phase 2 on the next frame.
            if (stageVisited[mStage]) {
                ev.finish();
            }
        } else if (phase == 2) {
            // Phase 2 is also the respawn path used by runGame, so everything here runs again
            // after each death. That includes rewinding spawnIndex, clearing enemies, dropping the
            // boss and giving back 200 seconds.
            setScrollRange(0, 8190);
            mMap.initStage(mStage);
            spawnIndex = 0;
            stageVisited[mStage] = true;
            mMine.setNotDieOut(false);
            clearEnemies();
            boss = null;
            if (mStage == 1) {
                getBgmPlayer().play("stage1", true);
            } else {
                getBgmPlayer().play("stage" + (mStage + 1), true);
            }
            timeLeft = 200;
            timerPaused = false;
            // Resets the tick base so that the first second is counted from now and not from an
            // earlier pause.
            lastTickTime = SKMTimer.getTime();
            // A hero with zero energy gets a full resetState; otherwise respawn() is used.
            if (mMine.getEnergy() == 0) {
                ((Hero) mMine).resetState();
            } else {
                ((Hero) mMine).respawn();
            }
            // Puts the camera at half the screen size, so the view's left edge starts at X 0.
            getViewCamera().setXY(GameScreen.halfWidth, GameScreen.halfHeight);
            // Makes paintUi fill the next frame black once, hiding the first frame of the newly
            // built stage.
            fadeInPending = true;
        } else if (phase == 3) {
            // Phase 3 stops the hero, marks it so it does not die out during the tally, and hides
            // the combo. The clear jingle plays for stages 0 to 2 only.
            mMine.setSpeedXY(0.0, 0.0);
            mMine.setNotDieOut(true);
            resetPlayerMotion();
            comboTimer = 90;
            getBgmPlayer().stop();
            if (mStage < 3) {
                getBgmPlayer().play("stage_clear", false);
            }
        } else if (phase == 5) {
            Hero mine = (Hero) SKM.getManager().getMine();
            mine.updateBestScore();
            mEvents.setEvent(new GameOverScreen());
        } else if (phase == 4) {
            overlay = null;
            mEvents.setEvent(new EndingScreen());
        }
        // Runs for every phase, so the boss entrance and runStageClear always start at step 0.
        stepIndex = 0;
    }

    @Override
    protected final boolean gameKeyPressed(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
        // Keys the base class handles are not seen here. This method returns true in every case,
        // so no key falls through.
        if (super.gameKeyPressed(keyCode, isAlt, commandOn, controlOn)) {
            return true;
        }
        // With cheat mode on, key code 69 fully heals the hero and takes priority over every other
        // branch.
        if (cheatMode && keyCode == 69) {
            ((Hero) mMine).fullyHeal();
        } else if (confirmPending) {
            // While a confirmation is pending, keys only answer it. After the final boss is down,
            // key code 10 clears the overlay and forces the boss's death; a decide key just closes
            // the prompt.
            if (isFinalBossDown()) { //最終ボスが倒れた後
                if (keyCode == 10) {
                    //倒す
                    confirmPending = false;
                    overlay = null;
                    ((punch.enemy.FinalBoss) boss).forceDeath();
                } else if (isDecideKey(keyCode)) {
                    confirmPending = false;
                }
            } else {
                if (isDecideKey(keyCode)) {
                    confirmPending = false;
                }
            }
        } else {
            // Fire keys are ignored while the hero has no energy, while the scroll is locked for
            // the boss entrance, and during the stage-clear phase.
            if (mMine.getEnergy() == 0) {
                return true;
            }
            if (scrollLocked) {
                return true;
            }
            if (mPhase == 3) {
                return true;
            }
            if (keyCode == 90) {
                basicFireHeld = true;
            } else if (isCancelKey(keyCode)) {
                specialFireHeld = true;
            }
        }
        return true;
    }

    @Override
    protected final boolean gameKeyReleased(int keyCode, boolean isAlt, boolean commandOn, boolean controlOn) {
        // Both fire flags are cleared on release in every state. This way a key released while
        // presses were being ignored cannot leave a flag stuck on.
        if (super.gameKeyReleased(keyCode, isAlt, commandOn, controlOn)) {
            return true;
        }
        if (keyCode == 90) {
            basicFireHeld = false;
        } else if (isCancelKey(keyCode)) {
            specialFireHeld = false;
        }
        return true;
    }

    /**
     * チートを使えるようにする
     *
     * @param cheatOn チートを使えるようにするか
     */
    public final void setCheatMode(boolean cheatOn) {
        cheatMode = cheatOn;
    }

    /**
     * チートが可能な状態かを返す
     *
     * @return チート可能
     */
    public final boolean isCheatMode() {
        return cheatMode;
    }

    /**
     * ステージ中かどうかを判定する。
     *
     * @return ステージ中の場合はtrue
     */
    public final boolean isInStage() {
        // Only phase 2, the playing phase, counts. Boss entrances inside phase 2 count as well.
        return mPhase == 2;
    }

    /**
     * Returns the X coordinate of the left edge of the view.
     */
    public final int getCameraOffsetX() {
        // The camera X is the centre of the view, so subtracting half the screen width gives the
        // left edge. For example, a camera X of 1000 with a half width of 320 gives 680.
        return SKMUtil.toInt(getViewCamera().getX() - GameScreen.halfWidth);
    }

    private final void setScrollRange(int min, int max) {
        scrollMin = min;
        scrollMax = 8190;
    }

    public final int getScrollMin() {
        return scrollMin;
    }

    public final int getScrollMax() {
        return scrollMax;
    }

    /**
     * 確認待ちの状態にする。
     */
    public final void setConfirmPending(boolean pending) {
        confirmPending = pending;
    }

    /**
     * 確認待ちかどうかを取得する。
     *
     * @return 確認待ちの場合はtrue
     */
    public final boolean isConfirmPending() {
        return confirmPending;
    }

    /**
     * Returns true when the final boss of stage 4 is down (energy is zero).
     */
    public final boolean isFinalBossDown() {
        return mStage == 3 && boss != null && boss.getEnergy() == 0;
    }

    /**
     * 残り時間のカウントを止める。
     *
     * @param on 停止するか
     */
    public final void pauseTimer(boolean on) {
        // A paused timer skips the countdown in runGame, but lastTickTime is not changed here.
        timerPaused = on;
    }

    public final void setOverlay(Balloon obj) {
        // A null value removes the overlay. The Balloon is ticked in runGame and drawn last in
        // paintUi.
        overlay = obj;
    }

    /**
     * スコアフレームを表示する。
     */
    public final void showScoreFrame() {
        // Builds the per-stage best scores as a comma-separated list with no trailing comma. With
        // four stages, for example, this gives "a,b,c,d". Any open frame is closed before the new
        // one is created.
        Hero pl = (Hero) mMine;
        StringBuilder sb = new StringBuilder();
        int stageCount = SKM.getManager().getMaxStage();
        for (int i = 0; i < stageCount; i++) {
            sb.append(pl.getBestStageScore(i));
            if (i < stageCount - 1) {
                sb.append(',');
            }
        }
        String stageScores = sb.toString();
        if (scoreFrame != null) {
            scoreFrame.close();
        }
        scoreFrame = new ScoreFrame(getServer() + "/soft/game/punch/register_score.cgi", getRegisterUserUrl(),
                "17.35417", pl.getBestScore(), stageScores);
        scoreFrame.setRankingUrl(getServer() + "/soft/game/punch/print_score.cgi");
        scoreFrame.setEncType(2);
        scoreFrame.setup();
        scoreFrame.setVisible(true);
    }

    /**
     * 生きている敵をすべて倒す。
     */
    public final void killAllEnemies() {
        // Walks the list backwards and skips enemies whose energy is already 0, so none is made to
        // die twice.
        for (int i = mEnemies.size() - 1; 0 <= i; i--) {
            GameCharacter c = (GameCharacter) mEnemies.get(i);
            if (c.getEnergy() != 0) {
                c.die();
            }
        }
    }

    @Override
    public final boolean addEnemy(GameCharacter c) {
        // Bullets are added through addEnemyToFront; every other character goes through the base
        // addEnemy.
        if (c instanceof Bullet) {
            return addEnemyToFront(c);
        }
        return super.addEnemy(c);
    }

    public final BossEnemy getBoss() {
        return boss;
    }

    public final void addEffect(BulletEffect effect) {
        // Uses the first free slot. When all 20 slots are taken, the new effect is dropped without
        // notice.
        for (int i = 0; i < effects.length; i++) {
            if (effects[i] == null) {
                effects[i] = effect;
                return;
            }
        }
    }

    @Override
    protected final void runGame() {
        // BossTalkEvent is left out here because the boss sequence below runs it and moves to step 2
        // when it finishes; otherwise it would advance twice per frame.
        if (mEvents.hasEvent() && !(mEvents.getEvent() instanceof BossTalkEvent)) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
            }
        }
        // While the scroll is locked, setControls is not called, so the hero gets no new input
        // during the boss entrance.
        Hero mine = (Hero) mMine;
        if (scrollLocked == false) {
            mine.setControls(mIsUpKeyPressed, mIsLeftKeyPressed, mIsRightKeyPressed, basicFireHeld, specialFireHeld);
        }
        // A death with no stock left ends the game. Otherwise one stock is spent and the stage
        // restarts through phase 2.
        if (mMine.isDead()) {
            if (mine.getStock() == 0) {
                setPhase(5);
                return;
            }
            // respawnX must be read before setPhase(2), because phase 2 resets scrollMin to 0 and
            // sets boss to null. Dying during a boss fight therefore puts the player back at the
            // left edge of the boss screen. The stage-end check then locks the scroll again and
            // replays the boss entrance, and introShown stops the BossTalkEvent from repeating.
            int respawnX = 0;
            if (boss != null) {
                // For example, if scrollMin is 7550 and the hero's getMaxH() is 40, the hero
                // returns at X 7570.
                respawnX = scrollMin + mMine.getMaxH() / 2;
            }
            scrollLocked = false;
            mine.setStock(mine.getStock() - 1);
            setPhase(2);
            if (respawnX != 0) {
                mMine.setX(respawnX);
            }
            return;
        }
        // The camera follows the player's X, kept between halfWidth and 8190 - halfWidth so the
        // view never goes past either end of the map. It stays fixed while the boss entrance runs
        // or a boss exists.
        if (scrollLocked == false && boss == null) {
            int x = mMine.getX();
            if (x < GameScreen.halfWidth) {
                x = GameScreen.halfWidth;
            } else if (8190 - GameScreen.halfWidth < x) {
                x = 8190 - GameScreen.halfWidth;
            }
            getViewCamera().setX(x);
        }
        // Boss sequence. Step 0 waits 20 frames and then pans the camera 4.5 px per frame to the
        // right scroll limit. Step 1 spawns the boss at frame 90 and then waits for the BossTalkEvent
        // or for the boss to become attackable. Step 2 fills the boss energy bar and then unlocks
        // the scroll.
        if (scrollLocked) {
            if (stepIndex == 0) {
                // mCount was set to 0 when the lock began, so the pan waits 20 frames. The pan
                // stops at the right limit, which ends step 0, restarts mCount and stops the stage
                // music.
                if (mCount >= 20) {
                    double x = getViewCamera().getX();
                    x += 4.5;
                    if (8190 - GameScreen.halfWidth <= x) {
                        x = 8190 - GameScreen.halfWidth;
                        stepIndex = 1;
                        mCount = 0;
                        getBgmPlayer().stop();
                    }
                    getViewCamera().setX(x);
                }
            } else if (stepIndex == 1) {
                // mCount equals 90 on exactly one frame, so the enemies are cleared and the boss
                // is created only once.
                if (mCount == 90) {
                    clearEnemies();
                    boss = BossEnemy.createBoss(mStage);
                    addEnemy(boss);
                }
                if (90 < mCount) {
                    // The BossTalkEvent is run only here, since the event runner at the top of
                    // runGame skips it. Its end moves the sequence to step 2.
                    if (mEvents.hasEvent()) {
                        mEvents.runEvent();
                        if (mEvents.isEventFinished()) {
                            mEvents.removeFinishedEvents();
                            stepIndex = 2;
                            mCount = 0;
                        }
                    } else {
                        // Nothing happens until the boss becomes attackable. On the first visit
                        // this starts the talk; on later visits introShown sends it straight to
                        // step 2.
                        if (boss.isAttackable()) {
                            if (introShown[mStage]) {
                                stepIndex = 2;
                                mCount = 0;
                            } else {
                                mEvents.setEvent(new BossTalkEvent(mStage));
                            }
                        }
                    }
                }
            } else {
                // At frame 20 the boss's energy bar appears and the boss music starts. After that,
                // one energy point is added every third frame (23, 26, 29, and so on).
                if (mCount == 20) {
                    boss.setEnergyVisible(true);
                    getBgmPlayer().play("boss", true);
                }
                if (20 < mCount && mCount % 3 == 0) {
                    boss.addEnergy(1);
                    playSound("energy");
                    // The stage at index 2 stops filling at half the maximum energy; for example,
                    // a maximum of 40 stops at 20. The other stages fill to the maximum. The fill
                    // check uses == , so it expects the bar to reach that value exactly.
                    if (mStage == 2 && boss.getEnergy() == SKMUtil.toInt(boss.getMaxEnergy() / 2)
                            || mStage != 2 && boss.getEnergy() == boss.getMaxEnergy()) {
                        // Ends the entrance: the boss bursts, the countdown restarts from now, the
                        // intro is marked as shown, and player control and scrolling come back.
                        boss.setBurst();
                        lastTickTime = SKMTimer.getTime();
                        mine.resetMotion();
                        mCount = 0;
                        introShown[mStage] = true;
                        scrollLocked = false;
                        timerPaused = false;
                    }
                }
            }
        }
        int[] row;
        // Spawns every row whose trigger X is at or below the player's X, in table order. The
        // sentinel row at the end stops the loop.
        while ((row = spawnTable[mStage][spawnIndex])[0] <= mMine.getX()) {
            // A row whose enemy X is more than maxSpawnBehind behind the player is passed over
            // without spawning. No row is skipped at its own trigger X, because its offset is at
            // most maxSpawnBehind - 10.
            if (maxSpawnBehind < mMine.getX() - row[2]) {
                spawnIndex++;
            } else {
                GameCharacter c = EnemyBase.createEnemy(row);
                spawnIndex++;
                // An enemy placed within 100 px on either side of the player, and at or below the
                // player's Y, is killed at once instead of added. For example, with the player at
                // (1000, 300), an enemy at (1050, 365) is killed.
                if (mMine.getX() - 100 <= c.getX() && c.getX() <= mMine.getX() + 100 && mMine.getY() <= c.getY()) {
                    c.kill();
                } else {
                    addEnemy(c);
                }
            }
        }
        if (timerPaused == false) {
            long time = SKMTimer.getTime();
            // A tick needs more than 1000 ms, and lastTickTime is set to the current time rather
            // than moved forward by 1000. Any time past the second is therefore not carried into
            // the next tick.
            if (1000L < time - lastTickTime) {
                lastTickTime = time;
                timeLeft--;
                if (timeLeft == 0) {
                    mMine.die();
                    mine.setTimeUp();
                }
            }
        }
        //ステージ終了
        if (boss == null && scrollLocked == false && stageEndX[mStage] < mMine.getX()) {
            mMine.setX(stageEndX[mStage]);
            getViewCamera().setX(mMine.getX());
            mMine.setSpeedX(0.0);
            mMine.setAddSpeedX(0.0);
            mine.resetMotion();
            mine.setAttackTimer(0);
            timerPaused = true;
            resetPlayerMotion();
            clearEnemies();
            stepIndex = 0;
            mCount = 0;
            scrollLocked = true;
            setScrollRange(8190 - GameScreen.screenWidth, 8190);
        }
        // The base update runs after this frame's spawns and boss steps, so new enemies and the
        // boss take part in it.
        super.runGame();
        // Walks backwards so that removing captured enemies does not skip entries.
        for (int i = mEnemies.size() - 1; 0 <= i; i--) {
            GameCharacter c = (GameCharacter) mEnemies.get(i);
            if (c instanceof ActiveCharacter) {
                ActiveCharacter enemy = (ActiveCharacter) c;
                if (enemy.isCaptured()) {
                    mEnemies.remove(enemy);
                }
                //コンボ更新
                if (comboCount < enemy.getCombo()) {
                    comboCount = enemy.getCombo();
                    enemy.setCombo(0);
                    comboTimer = 0;
                }
            }
        }
        mine.setCombo(comboCount);
        // At 60 fps the combo shows for 90 frames, one and a half seconds, after its last rise,
        // then drops back to 1.
        if (comboTimer < 90) {
            comboTimer++;
            if (comboTimer == 90) {
                comboCount = 1;
            }
        }
        // Effects that report themselves finished free their slot on the same frame.
        for (int i = effects.length - 1; 0 <= i; i--) {
            if (effects[i] != null) {
                effects[i].advanceFrame();
                if (effects[i].isFinished()) {
                    effects[i] = null;
                }
            }
        }
        if (overlay != null) {
            overlay.tick();
        }
        if (mMine.getEnergy() == 0) {
            // Stops the countdown while the hero has no energy, so time does not run during the
            // death.
            timerPaused = true;
        }
        //ボスを倒したらステージ終了
        if (boss != null && boss.isDead()) {
            boss = null;
            timerPaused = true;
            if (mStage == 3) {
                setPhase(4);
            } else {
                setPhase(3);
            }
        }
    }

    protected final void applyCamera(SKMGraphics g, ViewCamera camera) {
        // For example, a draw width of 640 and a camera X of 1000 give a horizontal translation of
        // 320 - 1000 = -680.
        double worldX = camera.getX();
        double worldY = camera.getY();
        // Center the world position (worldX, worldY) on the draw surface.
        g.translate(
                SKMUtil.toInt(getDrawWidth() / 2 - worldX),
                SKMUtil.toInt(getDrawHeight() / 2 - worldY));
    }

    @Override
    public final void paintMain(SKMGraphics g) {
        super.paintMain(g);
    }

    public final void paintEnergyBars(SKMGraphics g) {
        ((Hero) mMine).paintEnergy(g);
        // The boss's energy bar is hidden during the scroll-locked entrance, except in step 2
        // while it is filling.
        if (boss != null && (scrollLocked == false || stepIndex == 2)) {
            boss.paintEnergy(g);
        }
    }

    protected final void paintGame(SKMGraphics g) {
        paintEnergyBars(g);
        if (mEvents.hasEvent()) {
            mEvents.paintEvent(g);
        }
    }

    @Override
    public final void paintNearObjects(SKMGraphics g) {
        super.paintNearObjects(g);
        for (int i = effects.length - 1; 0 <= i; i--) {
            if (effects[i] != null) {
                effects[i].drawEffect(g);
            }
        }
    }

    /**
     * When the stage intro event finishes, this switches to phase 2 through the manager.
     */
    protected final void runStageStart() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
            if (mEvents.isEventFinished()) {
                mEvents.removeFinishedEvents();
                SKM.getManager().setPhase(2);
            }
        }
    }

    protected final void paintStageStart(SKMGraphics g) {
        if (mEvents.hasEvent()) {
            mEvents.paintEvent(g);
        }
    }

    public final boolean isScrollLocked() {
        return scrollLocked;
    }

    private final void resetPlayerMotion() {
        ((Hero) mMine).resetMotion();
    }

    protected final void runStageClear() {
        if (stepIndex == 0) {
            // The hero keeps moving against the map blocks during the tally, so it can finish
            // landing.
            mMine.move(mMap.getBlocks());
            // Each frame of step 0 turns time into score at 100 points per second. Stages 0 to 2
            // take two seconds a frame, or one if only one is left; the final stage takes it all
            // at once. For example, 57 seconds is 28 frames of 200 points plus one of 100, 5700 in
            // all.
            if (timeLeft <= 0) {
                stepIndex = 1;
                mCount = 0;
                mEvents.setEvent(new StageClearEvent());
            } else {
                Hero mine = (Hero) mMine;
                if (mStage == 3) {
                    //一度にやる
                    mine.addScore(timeLeft * 100);
                    timeLeft = 0;
                } else {
                    if (timeLeft == 1) {
                        mine.addScore(100);
                        timeLeft--;
                    } else {
                        mine.addScore(2 * 100);
                        timeLeft -= 2;
                    }
                }

            }
        } else {
            if (stepIndex == 1) {
                // The clear event starts running 10 frames after the tally ends. When it finishes,
                // either the next stage's intro begins or, after the final stage, the ending.
                if (10 < mCount) {
                    if (mEvents.hasEvent()) {
                        mEvents.runEvent();
                        if (mEvents.isEventFinished()) {
                            mEvents.removeFinishedEvents();
                            boss = null;
                            getBgmPlayer().stop();
                            if (mStage == 3) {
                                setPhase(4);
                            } else {
                                mStage++;
                                setPhase(1);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void paintStageClear(SKMGraphics g) {
        // Nothing is drawn during the tally or the first 10 frames of step 1. After that, both the
        // scene and the UI are drawn.
        if (stepIndex == 1 && 10 < mCount) {
            paintMain(g);
            paintUi(g);
        }
    }

    protected final void runGameOver() {
        // Game over and the ending only run and draw their single event. Any way out of these
        // phases is left to that event.
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
        }
    }

    protected final void paintGameOver(SKMGraphics g) {
        if (mEvents.hasEvent()) {
            mEvents.paintEvent(g);
        }
    }

    protected final void runEnding() {
        if (mEvents.hasEvent()) {
            mEvents.runEvent();
        }
    }

    protected final void paintEnding(SKMGraphics g) {
        if (mEvents.hasEvent()) {
            mEvents.paintEvent(g);
        }
    }

    /**
     * スコア・残り時間・コンボなどの UI を描画する。
     */
    public final void paintUi(SKMGraphics g) {
        // The score is padded to 7 characters and the time to 3, so the centred text does not
        // shift as digits change.
        String scoreStr = SKM.getI18N().getString("score") + " " + SKMStringFuncs.getFilledString(((Hero) mMine).getScore(), 7, ' ');
        String timeStr = SKM.getI18N().getString("time_left") + " " + SKMStringFuncs.getFilledString(timeLeft, 3, ' ');
        g.setFont(new SKMFont(SKMFont.BOLD, 18));
        g.drawCenteringRoundedString(scoreStr, GameScreen.halfWidth, 40, SKMColor.WHITE, SKMColor.BLACK);
        // The time turns red at 10 seconds or less, except during the stage-clear tally, when it
        // is counting down into the score.
        if (timeLeft <= 10 && mPhase != 3) {
            g.drawCenteringRoundedString(timeStr, GameScreen.halfWidth, 20, SKMColor.RED, SKMColor.WHITE);
        } else {
            g.drawCenteringRoundedString(timeStr, GameScreen.halfWidth, 20, SKMColor.WHITE, SKMColor.BLACK);
        }
        // The combo number is drawn at screenWidth - 160, and the "COMBO!" label is placed right
        // after it using the number's measured width.
        if (comboTimer < 90) {
            g.setFont(new SKMFont(SKMFont.ITALIC, 44));
            String comboStr = SKMStringFuncs.getFilledString(comboCount, 3, ' ');
            int w = g.stringWidth(comboStr);
            g.drawShadowString(comboStr, GameScreen.screenWidth - 160, 100, SKMColor.RED, SKMColor.WHITE, 2);
            g.setFont(new SKMFont(SKMFont.ITALIC, 24));
            g.drawShadowString("COMBO!", GameScreen.screenWidth - 160 + w, 100, SKMColor.RED, SKMColor.WHITE, 2);
        }
        if (((Hero) mMine).isFadingOut()) {
            // The fade starts 120 frames into the hero's count and adds 7 to the alpha each frame,
            // capped at 255. For example, a count of 150 gives 30 * 7 = 210.
            int c = mMine.getCount() - 120;
            if (0 <= c) {
                int alpha = c * 7;
                if (255 < alpha) {
                    alpha = 255;
                }
                g.setColor(new SKMColor(0, 0, 0, alpha));
                g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            }
        }
        if (overlay != null) {
            overlay.draw(g);
        }
        // Draws one fully black frame right after phase 2 setup, then clears the flag so later
        // frames draw normally.
        if (fadeInPending) {
            g.setColor(SKMColor.BLACK);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            fadeInPending = false;
        }
    }

    @Override
    public final void quit() {
        // The score frame is closed before the base class quits.
        if (scoreFrame != null) {
            scoreFrame.close();
            scoreFrame = null;
        }
        super.quit();
    }

    public static void main(String[] args) {
        // Starts the game as a standalone application, with a window the size of the game screen.
        startApplication("PUNCH!!", new MainView(), GameScreen.screenWidth, GameScreen.screenHeight);
    }
}
