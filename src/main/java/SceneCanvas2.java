/*
 * Runs the point-and-click room game on one full-screen canvas. initScenes builds a table of 29
 * Stage slots, each holding polygon hotspots (SceneInfo) in a 160x120 picture frame that is
 * centred on the screen. keyPressed and keyRepeated move a hand cursor. The fire key calls
 * performAction, which finds the hotspot under the cursor, applies scene-specific puzzle rules to
 * shared flags and the static collected grid, and then moves currentScene to that hotspot's
 * destination. paint draws the intro text, the scene, a message bar or an animation overlay
 * according to the static state value, plus the HUD and an optional scrolling ad image. The
 * package-level static accessors at the end let the timer and thread task classes read and write
 * private fields.
 */
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

/**
 * Puzzle progress lives in instance flags, while collected, collectedCount, state and the scene
 * table are static, so they outlive a single canvas instance.
 */
public final class SceneCanvas2 extends Canvas
{
    /**
     * Cursor step in screen pixels for held keys; a single key press moves only one pixel.
     */
    private int step = 5;
    /**
     * Scenes with a number below this are drawn from the preloaded sceneImages array; higher ones
     * are loaded from the jar on every paint.
     */
    public static int sceneLimit = 10;
    /**
     * Size of the scene tables and also the destination number that ends the game: reaching it
     * makes paint hand control back to the menu.
     */
    private static int lastScene = 29;
    /**
     * Indexed by Stage id, which equals the slot number for every stage built in initScenes;
     * drawScene reads only entries below sceneLimit.
     */
    public static Image[] sceneImages = new Image[lastScene];
    /**
     * Slots 0 to 28 are all filled by initScenes, which must run before any paint in state 0 or 2
     * or any call to performAction.
     */
    private static Stage[] scenes = new Stage[lastScene];
    /**
     * One cell per collectable item: 0 means still in the room, 1 means taken. performAction sets
     * fourteen different cells, and drawScene hides an item's sprite once its cell is 1.
     */
    public static int collected[][] = {{0,0,0,0},
                                       {0,0,0,0},
                                       {0,0,0,0},
                                       {0,0,0,0}};
    /**
     * Incremented once per newly taken item, so it reaches at most 14; scene 26 only opens when it
     * equals 14.
     */
    public static int collectedCount = 0;
    /**
     * Animation frame counter, reset to 0 when the battery animation starts and advanced through
     * nextAnimStep; paint shows the s23 background under the overlay while it is below 5.
     */
    private byte animStep = 0;
    /**
     * Frame file names read through getFrameNames; the last three entries repeat the same file.
     */
    private String[] frameNames = {"s1.png","s2.png","s3.png","s4.png","s5.png","s6.png","s6.png","s6.png"};
    /**
     * The four safe-dial digits shown in scene 28, each cycling through 0 to 9.
     */
    private byte[] digits = {0,0,0,0};
    /**
     * Counts clicks on the blind hotspot in scene 11; once it reaches 5, the item sprite in scene
     * 10 becomes visible and the blind leads to scene 10.
     */
    private byte counter = 0;
    /**
     * Set when the first desk lock in scene 2 opens; after that the lock action keeps its
     * rewritten title, sound and destination.
     */
    private boolean lockOpened = false;
    private boolean secondLockOpened = false;
    /**
     * Must be true before the power hotspot in scene 7 has any effect.
     */
    private boolean cordConnected = false;
    /**
     * Toggled by the power hotspot in scene 7; while true, the switch hotspot leads to scene 16
     * and an extra sprite is drawn.
     */
    private boolean cdPlayerOn = false;
    private boolean ringFilled = false;
    private boolean ringTopFilled = false;
    private boolean pinAttached = false;
    /**
     * Becomes true only when ringTopFilled, ringFilled and pinAttached are all true; it unlocks
     * the lid hotspot in scene 21.
     */
    private boolean allRingsFilled = false;
    private boolean battery2Fixed = false;
    private boolean battery1Fixed = false;
    /**
     * Becomes true when both battery flags are set; it gates the animation in scene 22 and the s23
     * background in paint state 1.
     */
    private boolean batteriesSet = false;
    /**
     * Set by the first hotspot in scene 23; it enables the second hotspot there and the extra
     * sprite.
     */
    private boolean handleTurned = false;
    /**
     * Number of successful scratches in scene 25; values 1 to 5 pick the image s25_1 to s25_5.
     */
    private byte photoStep = 0;
    /**
     * Index into scenes; performAction replaces it with the chosen hotspot's destination number.
     */
    public int currentScene = 0;
    /**
     * Remaining time in seconds as formatted by formatTime; it is shown in the HUD and saved by
     * endGame but never changed here.
     */
    public int timeLeft;
    private Image handImage;
    /**
     * Enables the time, item count and cursor drawing; it is on from the start when resuming at a
     * scene above 0, otherwise from the end of the intro.
     */
    private boolean showHud = false;
    /**
     * Image drawn over everything in paint state 1; it is only assigned through setOverlay.
     */
    private Image overlayImage = null;
    /**
     * Text of the top message bar in state 2.
     */
    private String message = null;
    /**
     * Last hotspot examined by performAction's loop; it is exposed through getCurrentAction.
     */
    private SceneInfo currentAction = null;
    /**
     * Static screen mode read by paint: -1 intro text, 0 plain scene, 1 overlay animation, 2 scene
     * with message bar, 3 game finished.
     */
    public static int state = -1;
    /**
     * Which entry of RedRoomMidlet.messages the intro is showing; each fire press advances it.
     */
    private int messageIndex = 0;
    /**
     * Runs the ScrollTask scheduled when the intro ends, after delay milliseconds.
     */
    private Timer timer = new Timer();
    private int delay = 1000;
    private Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    private Font bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    private MainCanvas menuScreen;
    /**
     * Runs the VoteTask scheduled by initScenes after startDelay milliseconds.
     */
    private Timer delayTimer = new Timer();
    /**
     * Gates ad drawing and runScroll; any key press clears it.
     */
    private boolean showScroll = true;
    private int startDelay = 10000;
    /**
     * Top edge of the ad image; runScroll slides it from minus the image height up to -1.
     */
    private int scrollY = 0;
    private int screenWidth;
    private int screenHeight;
    /**
     * Left and top margins that centre the 160x120 design frame; hotspot tests and sprites
     * subtract or add them.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Cursor position in screen pixels, wrapped at the screen edges by the key handlers.
     */
    private int cursorX;
    private int cursorY;
    private static boolean logEnabled = false;
    /**
     * Debug text that grows without bound through appendLog and is shown with the pound key.
     */
    private static StringBuffer log = new StringBuffer();

    /**
     * Takes the menu to return to, the starting scene and the remaining seconds. It does not build
     * scenes; initScenes must be called once the canvas has its full-screen size.
     */
    public SceneCanvas2(MainCanvas menu, int scene, int time) {
        setFullScreenMode(true);
        menuScreen = menu;
        currentScene = scene;
        timeLeft = time;
        // A non-zero start scene means a resumed game, so the intro HUD delay is skipped.
        if (scene > 0) showHud = true;

        // Picks an ad from the activation status only when none is set and the status test against
        // "OK" passes; in verbose mode it picks one otherwise.
        String status = AdManager.checkActivation(false);
        if (RedRoomMidlet.ad == null && status != "OK")
            RedRoomMidlet.ad = AdManager.selectAd(status, 0);

        else
            if (RedRoomMidlet.verbose)
                RedRoomMidlet.ad = AdManager.selectAd(status, 0);
    }

    /**
     * Formats seconds as MM:SS with whole hours discarded by rest. Example: 3725 gives rest 125,
     * which is 2 minutes and 5 seconds, so the result is "02:05".
     */
    public static String formatTime(int seconds) {
        StringBuffer str = new StringBuffer();
        str.append("");
        // Minutes are taken within the current hour only, so the value stays below 60 for
        // non-negative input.
        int minutes = rest(seconds)/60;
        if (minutes < 10)
            str.append("0" + minutes);
        else
            str.append(minutes);

        str.append(":");

        // The seconds remainder is computed by subtracting rather than with a modulo; for 125 that
        // gives 125 - 120 = 5.
        int seconds1 = rest(seconds) - minutes * 60;
        if (seconds1 < 10)
            str.append("0" + seconds1);
        else
            str.append(seconds1);

        return str.toString();
    }

    /**
     * Strips whole hours. Example: 7384 / 3600 = 2, so 7384 - 7200 = 184.
     */
    private static int rest(int seconds) {
        return seconds - (seconds / 3600) * 3600;
    }

    /**
     * Builds every Stage and hotspot, measures the screen and starts the VoteTask timer. Each call
     * schedules another VoteTask and replaces all stages, which loses any runtime rewrites of
     * titles and destinations.
     */
    public final void initScenes() {
        cursorX = getWidth() / 2;
        cursorY = getHeight() / 2;
        screenWidth = getWidth();
        screenHeight = getHeight();
        // Hotspot coordinates are in a 160x120 frame centred on the screen. Example: on 240x320
        // the margins are 40 and 100, so the cursor at (120,160) tests as (80,60).
        offsetX = (screenWidth - 160) / 2;
        offsetY = (screenHeight - 120) / 2;
        
        // If the hand image fails to load, handImage simply stays null.
        try {
            handImage = Image.createImage("/hand.png");
        } catch (Exception e) {}

        // Strip along the right edge of the frame; scenes 8, 9, 11, 12 and 13 reuse this same
        // Region object.
        Point[] p0 = new Point[4];
        p0[0] = new Point(138, 0);
        p0[1] = new Point(159, 0);
        p0[2] = new Point(159, 119);
        p0[3] = new Point(138, 119);
        Region backWall = new Region(p0);

        // Left-edge strip reused in scenes 3 and 11 to go back with reversed frames.
        Point[] p1 = new Point[4];
        p1[0] = new Point(0, 0);
        p1[1] = new Point(25, 0);
        p1[2] = new Point(25, 119);
        p1[3] = new Point(0, 119);
        Region leftDoor = new Region(p1);

        // Scene 0 has a single hotspot; its frame list makes performAction start a ClickTask
        // instead of switching scenes directly.
        SceneInfo[] a1 = new SceneInfo[1];
        String[] b1 = {"i1.jpg", "i2.jpg", "i3.jpg", "i4.jpg", "i5.jpg", "i6.jpg", "i7.jpg"};

        // Unlike the other regions, this one is sized in screen pixels from getWidth and
        // getHeight. It is placed last in later scenes so that more specific hotspots are tested
        // first.
        Point[] p2 = new Point[4];
        p2[0] = new Point(0, 0);
        p2[1] = new Point(getWidth(), 0);
        p2[2] = new Point(getWidth(), getHeight());
        p2[3] = new Point(0, getHeight());
        Region wholeScreen = new Region(p2);
        // From how performAction reads and rewrites these objects, each SceneInfo carries a frame
        // list (paths), a Region, a message title, a sound file and a destination scene index.
        a1[0] = new SceneInfo(b1, wholeScreen, null, null, 1);
        scenes[0] = new Stage(0, "Малиновый потолок и стены.", a1);

        // Scene 1 has four hotspots; the door at position 1 is redirected to scene 26 once cell
        // [3][0] is collected.
        SceneInfo[] a2 = new SceneInfo[4];
        Point[] p3 = new Point[4];
        p3[0] = new Point(92, 60);
        p3[1] = new Point(98, 60);
        p3[2] = new Point(98, 66);
        p3[3] = new Point(92, 66);
        Region pen = new Region(p3);
        a2[0] = new SceneInfo(null, pen, "Ручка не сработала !", null, 1);

        Point[] p4 = new Point[4];
        p4[0] = new Point(88, 12);
        p4[1] = new Point(138, 10);
        p4[2] = new Point(148, 119);
        p4[3] = new Point(90, 119);
        Region centralDoor = new Region(p4);
        a2[1] = new SceneInfo(null, centralDoor, "Это очень прочные двери.", null, 1);

        // The j frame sequence leads to scene 2; the same names reversed in b4 are used for the
        // way back to scene 1.
        String[] b2 = {"j1.jpg", "j2.jpg", "j3.jpg", "j4.jpg", "j5.jpg", "j6.jpg"};
        Point[] p5 = new Point[4];
        p5[0] = new Point(0, 44);
        p5[1] = new Point(76, 44);
        p5[2] = new Point(76, 119);
        p5[3] = new Point(0, 115);
        Region leftTable = new Region(p5);
        a2[2] = new SceneInfo(b2, leftTable, null, null, 2);

        String[] b3 = {"k1.jpg", "k2.jpg", "k3.jpg", "k4.jpg", "k5.jpg"};
        Point[] p6 = new Point[4];
        p6[0] = new Point(140, 0);
        p6[1] = new Point(159, 0);
        p6[2] = new Point(159, 119);
        p6[3] = new Point(148, 119);
        Region rightDoor = new Region(p6);
        a2[3] = new SceneInfo(b3, rightDoor, null, null, 3);
        scenes[1] = new Stage(1, "Закрытая дверь.", a2);

        // Scene 2 holds ten hotspots. Scenes 5, 6, 14 and 15 reuse most of these Region objects
        // with one entry swapped, so their positions 1 to 9 line up with this table.
        SceneInfo[] a3 = new SceneInfo[10];
        Point[] p7 = new Point[4];
        p7[0] = new Point(117, 64);
        p7[1] = new Point(131, 66);
        p7[2] = new Point(129, 71);
        p7[3] = new Point(117, 69);
        Region handle = new Region(p7);
        a3[0] = new SceneInfo(null, handle, null, "find.mp3", 4);

        Point[] p8 = new Point[4];
        p8[0] = new Point(83, 76);
        p8[1] = new Point(138, 90);
        p8[2] = new Point(135, 100);
        p8[3] = new Point(83, 85);
        Region drawer = new Region(p8);
        a3[1] = new SceneInfo(null, drawer, null, "find.mp3", 5);

        Point[] p9 = new Point[4];
        p9[0] = new Point(40, 66);
        p9[1] = new Point(78, 75);
        p9[2] = new Point(78, 84);
        p9[3] = new Point(41, 73);
        Region leftLock = new Region(p9);
        a3[2] = new SceneInfo(null, leftLock, null, "find.mp3", 6);

        Point[] p10 = new Point[4];
        p10[0] = new Point(83, 89);
        p10[1] = new Point(135, 75);
        p10[2] = new Point(132, 114);
        p10[3] = new Point(83, 98);
        Region keyHole = new Region(p10);
        // Position 3 of scene 2 is the first lock; performAction rewrites its title, sound and
        // destination (to 14) once the right hitCol/hitRow pair is used.
        a3[3] = new SceneInfo(null, keyHole, "Здесь закрыто.", "lock.mp3", 2);

        Point[] p11 = new Point[4];
        p11[0] = new Point(42, 77);
        p11[1] = new Point(78, 88);
        p11[2] = new Point(78, 96);
        p11[3] = new Point(43, 84);
        Region rightLock = new Region(p11);
        // Position 4 is the second lock; it is redirected to scene 15 when it opens.
        a3[4] = new SceneInfo(null, rightLock, "Здесь закрыто.", "lock.mp3", 2);

        // Reversed j sequence, used by several hotspots to step back to scene 1.
        String[] b4 = {"j6.jpg", "j5.jpg", "j4.jpg", "j3.jpg", "j2.jpg", "j1.jpg"};
        Point[] p12 = new Point[4];
        p12[0] = new Point(147, 0);
        p12[1] = new Point(159, 0);
        p12[2] = new Point(159, 84);
        p12[3] = new Point(147, 84);
        Region lowerWall = new Region(p12);
        a3[5] = new SceneInfo(b4, lowerWall, null, null, 1);

        Point[] p13 = new Point[4];
        p13[0] = new Point(47, 36);
        p13[1] = new Point(111, 45);
        p13[2] = new Point(105, 72);
        p13[3] = new Point(43, 58);
        Region drawerUnder = new Region(p13);
        a3[6] = new SceneInfo(null, drawerUnder, null, null, 7);

        Point[] p14 = new Point[4];
        p14[0] = new Point(0, 0);
        p14[1] = new Point(31, 0);
        p14[2] = new Point(31, 119);
        p14[3] = new Point(0, 119);
        Region sideWall = new Region(p14);
        a3[7] = new SceneInfo(null, sideWall, null, null, 8);

        Point[] p15 = new Point[4];
        p15[0] = new Point(147, 84);
        p15[1] = new Point(159, 84);
        p15[2] = new Point(159, 119);
        p15[3] = new Point(136, 119);
        Region rightWall = new Region(p15);
        a3[8] = new SceneInfo(b4, rightWall, null, null, 1);

        Point[] p16 = new Point[4];
        p16[0] = new Point(47, 91);
        p16[1] = new Point(127, 119);
        p16[2] = new Point(117, 119);
        p16[3] = new Point(48, 95);
        Region under = new Region(p16);
        // Leads to scene 18 and plays find.mp3.
        a3[9] = new SceneInfo(null, under, null, "find.mp3", 18);
        scenes[2] = new Stage(2, "Стол с выдвижным ящиком.", a3);

        // Scene 3; the k frames played backwards in b3Back lead back to scene 1.
        SceneInfo[] a4 = new SceneInfo[4];
        String[] b5 = {"m1.jpg", "m2.jpg", "m3.jpg", "m4.jpg", "m5.jpg", "m6.jpg"};
        Point[] p17 = new Point[4];
        p17[0] = new Point(113, 100);
        p17[1] = new Point(159, 92);
        p17[2] = new Point(159, 119);
        p17[3] = new Point(113, 119);
        Region satchel = new Region(p17);
        a4[0] = new SceneInfo(b5, satchel, null, null, 9);

        // Three points give a triangular hotspot; Region takes any point count, since five- and
        // six-point regions appear below.
        Point[] p18 = new Point[3];
        p18[0] = new Point(49, 119);
        p18[1] = new Point(110, 112);
        p18[2] = new Point(110, 119);
        Region floor  = new Region(p18);
        a4[1] = new SceneInfo(null, floor, null, null, 10);

        Point[] p19 = new Point[4];
        p19[0] = new Point(47, 15);
        p19[1] = new Point(105, 19);
        p19[2] = new Point(104, 99);
        p19[3] = new Point(50, 107);
        Region yellowWall = new Region(p19);
        a4[2] = new SceneInfo(null, yellowWall, null, "find.mp3", 11);
        String[] b3Back = {"k5.jpg", "k4.jpg", "k3.jpg", "k2.jpg", "k1.jpg"};
        a4[3] = new SceneInfo(b3Back, leftDoor, null, null, 1);
        scenes[3] = new Stage(3, "Стена с желтой отделкой.", a4);

        // Scene 4; position 0 is the ring pickup that sets cell [0][0].
        SceneInfo[] a5 = new SceneInfo[4];
        Point[] p20 = new Point[4];
        p20[0] = new Point(62, 62);
        p20[1] = new Point(100, 62);
        p20[2] = new Point(100, 78);
        p20[3] = new Point(62, 78);
        Region statue = new Region(p20);
        a5[0] = new SceneInfo(null, statue, null, "pick.mp3", 4);

        Point[] p21 = new Point[4];
        p21[0] = new Point(139, 0);
        p21[1] = new Point(159, 0);
        p21[2] = new Point(159, 55);
        p21[3] = new Point(139, 29);
        Region rightCorner = new Region(p21);
        a5[1] = new SceneInfo(b4, rightCorner, null, null, 1);

        Point[] p88 = new Point[4];
        p88[0] = new Point(0, 0);
        p88[1] = new Point(25, 0);
        p88[2] = new Point(32, 29);
        p88[3] = new Point(0, 102);
        Region blindCurtain = new Region(p88);
        a5[2] = new SceneInfo(null, blindCurtain, null, null, 7);

        // Five-point region covering the window and the floor below the corner hotspots.
        Point[] p89 = new Point[5];
        p89[0] = new Point(32, 30);
        p89[1] = new Point(139, 28);
        p89[2] = new Point(159, 55);
        p89[3] = new Point(159, 119);
        p89[4] = new Point(0, 119);
        Region window = new Region(p89);
        a5[3] = new SceneInfo(null, window, null, null, 2);
        scenes[4] = new Stage(4, "Вы нашли ринг.", a5);

        // Scene 5 copies scene 2 but puts the memorandum pickup (cell [0][1]) at position 0 and
        // changes the destination of position 3.
        SceneInfo[] a6 = new SceneInfo[10];
        Point[] p22 = new Point[4];
        p22[0] = new Point(94, 82);
        p22[1] = new Point(116, 87);
        p22[2] = new Point(115, 105);
        p22[3] = new Point(93, 98);
        Region statuette = new Region(p22);
        a6[0] = new SceneInfo(null, statuette, null, "pick.mp3", 5);

        Point[] p29 = new Point[4];
        p29[0] = new Point(82, 76);
        p29[1] = new Point(136, 90);
        p29[2] = new Point(133, 111);
        p29[3] = new Point(71, 90);
        Region bag = new Region(p29);
        a6[1] = new SceneInfo(null, bag, null, null, 2);

        a6[2] = new SceneInfo(null, leftLock, null, "find.mp3", 6);

        Point[] p30 = new Point[4];
        p30[0] = new Point(42, 77);
        p30[1] = new Point(72, 86);
        p30[2] = new Point(69, 92);
        p30[3] = new Point(43, 84);
        Region teddyBearEye = new Region(p30);
        a6[3] = new SceneInfo(null, teddyBearEye, "Здесь закрыто.", "lock.mp3", 5);

        a6[4] = new SceneInfo(null, handle, null, "find.mp3", 4);
        a6[5] = new SceneInfo(b4, lowerWall, null, null, 1);
        a6[6] = new SceneInfo(null, drawerUnder, null, null, 7);
        a6[7] = new SceneInfo(null, sideWall, null, null, 8);
        a6[8] = new SceneInfo(b4, rightWall, null, null, 1);
        a6[9] = new SceneInfo(null, under, null, "find.mp3", 18);
        scenes[5] = new Stage(5, "Меморандум был найден.", a6);

        // Scene 6 copies scene 2 with eleven entries; position 0 is the CD pickup (cell [0][2]).
        SceneInfo[] a7 = new SceneInfo[11];
        Point[] p31 = new Point[4];
        p31[0] = new Point(46, 71);
        p31[1] = new Point(70, 77);
        p31[2] = new Point(67, 82);
        p31[3] = new Point(41, 74);
        Region key = new Region(p31);
        a7[0] = new SceneInfo(null, key, null, "pick.mp3", 6);

        Point[] p32 = new Point[4];
        p32[0] = new Point(39, 65);
        p32[1] = new Point(76, 76);
        p32[2] = new Point(68, 93);
        p32[3] = new Point(29, 80);
        Region sack = new Region(p32);
        a7[1] = new SceneInfo(null, sack, null, null, 2);

        a7[2] = new SceneInfo(null, drawer, null, "find.mp3", 5);
        a7[3] = new SceneInfo(null, keyHole, "Здесь закрыто.", "lock.mp3", 6);
        a7[4] = new SceneInfo(null, handle, null, "find.mp3", 4);
        a7[5] = new SceneInfo(b4, lowerWall, null, null, 1);
        a7[6] = new SceneInfo(null, drawerUnder, null, null, 7);
        a7[7] = new SceneInfo(null, sideWall, null, null, 8);
        a7[8] = new SceneInfo(b4, rightWall, null, null, 1);

        Point[] p33 = new Point[4];
        p33[0] = new Point(42, 77);
        p33[1] = new Point(78, 88);
        p33[2] = new Point(78, 96);
        p33[3] = new Point(43, 84);
        Region chestLock = new Region(p33);
        a7[9] = new SceneInfo(null, chestLock, "Здесь закрыто.", "lock.mp3", 6);
        a7[10] = new SceneInfo(null, under, null, "find.mp3", 18);
        scenes[6] = new Stage(6, "Вы нашли CD.", a7);

        // Scene 7 is the CD player. Positions 3 to 6 drive the cord, power and switch logic and
        // the pickup of cell [3][1] in performAction.
        SceneInfo[] a8 = new SceneInfo[8];
        String[] b6 = {"n1.jpg", "n2.jpg", "n3.jpg", "n4.jpg", "n5.jpg"};
        Point[] p34 = new Point[4];
        p34[0] = new Point(0, 0);
        p34[1] = new Point(20, 0);
        p34[2] = new Point(20, 85);
        p34[3] = new Point(0, 85);
        Region topLeftWall = new Region(p34);
        a8[0] = new SceneInfo(b6, topLeftWall, null, null, 8);

        Point[] p35 = new Point[4];
        p35[0] = new Point(0, 88);
        p35[1] = new Point(159, 88);
        p35[2] = new Point(159, 119);
        p35[3] = new Point(0, 119);
        Region floor2 = new Region(p35);
        a8[1] = new SceneInfo(null, floor2, null, null, 2);

        Point[] p36 = new Point[4];
        p36[0] = new Point(140, 0);
        p36[1] = new Point(159, 0);
        p36[2] = new Point(159, 85);
        p36[3] = new Point(140, 85);
        Region rightWall2 = new Region(p36);
        a8[2] = new SceneInfo(b4, rightWall2, null, null, 1);

        Point[] p37 = new Point[4];
        p37[0] = new Point(46, 52);
        p37[1] = new Point(54, 52);
        p37[2] = new Point(54, 57);
        p37[3] = new Point(46, 57);
        Region powerButton = new Region(p37);
        // Power button; it only toggles cdPlayerOn after the cord is connected.
        a8[3] = new SceneInfo(null, powerButton, "Питание выключено !", null, 7);

        Point[] p38 = new Point[4];
        p38[0] = new Point(59, 64);
        p38[1] = new Point(88, 64);
        p38[2] = new Point(88, 68);
        p38[3] = new Point(59, 68);
        Region powerSwitch = new Region(p38);
        // Switch; while the player is on, performAction turns it into a link to scene 16.
        a8[4] = new SceneInfo(null, powerSwitch, "Выключатель выключен !", null, 7);

        Point[] p39 = new Point[4];
        p39[0] = new Point(59, 52);
        p39[1] = new Point(89, 52);
        p39[2] = new Point(88, 61);
        p39[3] = new Point(59, 61);
        Region screen = new Region(p39);
        a8[5] = new SceneInfo(null, screen, "Это старый CD player.", null, 7);

        Point[] p78 = new Point[4];
        p78[0] = new Point(130, 68);
        p78[1] = new Point(139, 75);
        p78[2] = new Point(127, 85);
        p78[3] = new Point(117, 85);
        Region eject = new Region(p78);
        // Eject hotspot; it takes cell [3][1] the first time and is skipped afterwards.
        a8[6] = new SceneInfo(null, eject, null, "find.mp3", 7);

        Point[] p79 = new Point[6];
        p79[0] = new Point(54, 35);
        p79[1] = new Point(110, 35);
        p79[2] = new Point(125, 47);
        p79[3] = new Point(122, 80);
        p79[4] = new Point(45, 80);
        p79[5] = new Point(42, 47);
        Region base = new Region(p79);
        a8[7] = new SceneInfo(null, base, "Это старый CD player.", null, 7);
        scenes[7] = new Stage(7, "Найди крышку от бутылки с Колой.", a8);

        // Scene 8; the backWall frames lead back to scene 2 and the p frames go on to scene 9.
        SceneInfo[] a9 = new SceneInfo[3];
        String[] b7 = {"n5.jpg", "n4.jpg", "n3.jpg", "n2.jpg", "n1.jpg"};
        a9[0] = new SceneInfo(b7, backWall, null, null, 2);

        Point[] p50 = new Point[4];
        p50[0] = new Point(15, 100);
        p50[1] = new Point(30, 100);
        p50[2] = new Point(30, 110);
        p50[3] = new Point(15, 110);
        Region bottomLeftWall = new Region(p50);
        a9[1] = new SceneInfo(null, bottomLeftWall, null, "find.mp3", 12);

        String[] b8 = {"p1.jpg", "p2.jpg", "p3.jpg", "p4.jpg", "p5.jpg", "p6.jpg", "p7.jpg"};
        Point[] p51 = new Point[4];
        p51[0] = new Point(0, 0);
        p51[1] = new Point(20, 0);
        p51[2] = new Point(20, 100);
        p51[3] = new Point(0, 100);
        Region leftWall = new Region(p51);
        // The p sequence leads to scene 9, and its reverse b9 leads back to scene 8 from scenes 9
        // and 13.
        a9[2] = new SceneInfo(b8, leftWall, null, null, 9);
        scenes[8] = new Stage(8, "Стена.", a9);

        // Scene 9 is the bed; position 0 leads to scene 13.
        SceneInfo[] a10 = new SceneInfo[3];
        Point[] p52 = new Point[4];
        p52[0] = new Point(37, 64);
        p52[1] = new Point(56, 67);
        p52[2] = new Point(39, 106);
        p52[3] = new Point(10, 102);
        Region scroll = new Region(p52);
        a10[0] = new SceneInfo(null, scroll, null, "find.mp3", 13);

        String[] b9 = {"p7.jpg", "p6.jpg", "p5.jpg", "p4.jpg", "p3.jpg", "p2.jpg", "p1.jpg"};
        String[] b10 = {"m6.jpg", "m5.jpg", "m4.jpg", "m3.jpg", "m2.jpg", "m1.jpg"};
        a10[1] = new SceneInfo(b9, backWall, null, null, 8);
        a10[2] = new SceneInfo(b10, topLeftWall, null, null, 3);
        scenes[9] = new Stage(9, "Кровать.", a10);

        // Scene 10; the bucket pickup is drawn only after five blind clicks in scene 11.
        SceneInfo[] a11 = new SceneInfo[4];
        Point[] p77 = new Point[4];
        p77[0] = new Point(65, 90);
        p77[1] = new Point(80, 90);
        p77[2] = new Point(80, 105);
        p77[3] = new Point(65, 105);
        Region trashBucket = new Region(p77);
        a11[0] = new SceneInfo(null, trashBucket, null, "pick.mp3", 10);

        Point[] p53 = new Point[4];
        p53[0] = new Point(0, 0);
        p53[1] = new Point(120, 0);
        p53[2] = new Point(105, 64);
        p53[3] = new Point(0, 102);
        Region upperLeftCurtain = new Region(p53);
        a11[1] = new SceneInfo(null, upperLeftCurtain, null, null, 3);

        a11[2] = new SceneInfo(b5, backWall, null, null, 9);

        // Eleven frames: the k sequence reversed, then the j sequence reversed, so one click plays
        // the whole way back to scene 1.
        String[] b11 = {"k5.jpg", "k4.jpg", "k3.jpg", "k2.jpg", "k1.jpg", "j6.jpg", "j5.jpg", "j4.jpg", "j3.jpg", "j2.jpg", "j1.jpg"};
        Point[] p54 = new Point[4];
        p54[0] = new Point(0, 104);
        p54[1] = new Point(20, 95);
        p54[2] = new Point(20, 119);
        p54[3] = new Point(0, 119);
        Region lowerLeftCurtain = new Region(p54);
        a11[3] = new SceneInfo(b11, lowerLeftCurtain, null, null, 1);
        scenes[10] = new Stage(10, "Ничего нет.", a11);

        // Scene 11; position 2 takes cell [1][2], and position 3 is the blind counted by counter.
        SceneInfo[] a12 = new SceneInfo[6];
        a12[0] = new SceneInfo(b5, satchel, null, null, 9);
        a12[1] = new SceneInfo(null, floor, null, null, 10);

        Point[] p67 = new Point[4];
        p67[0] = new Point(80, 84);
        p67[1] = new Point(95, 86);
        p67[2] = new Point(96, 93);
        p67[3] = new Point(82, 88);
        Region tape = new Region(p67);
        a12[2] = new SceneInfo(null, tape, null, "pick.mp3", 11);

        Point[] p68 = new Point[4];
        p68[0] = new Point(101, 18);
        p68[1] = new Point(121, 19);
        p68[2] = new Point(120, 99);
        p68[3] = new Point(101, 101);
        Region blind = new Region(p68);
        // After the blind has been clicked enough, performAction redirects this hotspot from scene
        // 3 to scene 10.
        a12[3] = new SceneInfo(null, blind, null, null, 3);

        Point[] p69 = new Point[4];
        p69[0] = new Point(61, 30);
        p69[1] = new Point(99, 31);
        p69[2] = new Point(99, 85);
        p69[3] = new Point(62, 89);
        Region windowFrame = new Region(p69);
        // Window frame; its title makes performAction show a message bar while staying in scene
        // 11.
        a12[4] = new SceneInfo(null, windowFrame, "Окно закрыто !", null, 11);
        a12[5] = new SceneInfo(b3Back, leftDoor, null, null, 1);
        scenes[11] = new Stage(11, "В оконной раме что то есть !", a12);

        // Scene 12; position 0 takes the battery (cell [0][3]).
        SceneInfo[] a13 = new SceneInfo[3];
        Point[] p70 = new Point[4];
        p70[0] = new Point(70, 85);
        p70[1] = new Point(83, 81);
        p70[2] = new Point(85, 86);
        p70[3] = new Point(71, 91);
        Region batteries = new Region(p70);
        a13[0] = new SceneInfo(null, batteries, null, "pick.mp3", 12);

        a13[1] = new SceneInfo(b7, backWall, null, null, 2);

        Point[] p71 = new Point[4];
        p71[0] = new Point(0, 0);
        p71[1] = new Point(18, 0);
        p71[2] = new Point(18, 105);
        p71[3] = new Point(0, 105);
        Region topMiddleLeftWall = new Region(p71);
        a13[2] = new SceneInfo(b8, topMiddleLeftWall, null, null, 9);
        scenes[12] = new Stage(12, "Вы нашли ботарейку.", a13);

        // Scene 13; position 0 takes cell [1][0], and the leg hotspot leads to scene 17.
        SceneInfo[] a14 = new SceneInfo[6];
        Point[] p72 = new Point[4];
        p72[0] = new Point(25, 76);
        p72[1] = new Point(48, 77);
        p72[2] = new Point(48, 86);
        p72[3] = new Point(25, 91);
        Region bear = new Region(p72);
        a14[0] = new SceneInfo(null, bear, null, "pick.mp3", 13);

        Point[] p73 = new Point[4];
        p73[0] = new Point(34, 54);
        p73[1] = new Point(54, 56);
        p73[2] = new Point(31, 68);
        p73[3] = new Point(3, 67);
        Region bookFrame = new Region(p73);
        a14[1] = new SceneInfo(null, bookFrame, null, null, 9);

        a14[2] = new SceneInfo(b9, backWall, null, null, 8);

        Point[] p74 = new Point[4];
        p74[0] = new Point(0, 0);
        p74[1] = new Point(19, 0);
        p74[2] = new Point(19, 58);
        p74[3] = new Point(0, 58);
        Region topMiddleRightWall = new Region(p74);
        a14[3] = new SceneInfo(b10, topMiddleRightWall, null, null, 3);

        Point[] p75 = new Point[4];
        p75[0] = new Point(0, 74);
        p75[1] = new Point(19, 74);
        p75[2] = new Point(19, 108);
        p75[3] = new Point(0, 108);
        Region bottomMiddleRightWall = new Region(p75);
        a14[4] = new SceneInfo(b10, bottomMiddleRightWall, null, null, 3);

        Point[] p76 = new Point[4];
        p76[0] = new Point(22, 85);
        p76[1] = new Point(29, 90);
        p76[2] = new Point(8, 119);
        p76[3] = new Point(0, 114);
        Region leg = new Region(p76);
        a14[5] = new SceneInfo(null, leg, null, null, 17);
        scenes[13] = new Stage(13, "Вы нашли маленький ключ.", a14);

        // Scene 14 reuses scene 2's layout with the flower-pot pickup (cell [1][3]) at position 0.
        SceneInfo[] a15 = new SceneInfo[10];
        Point[] p27 = new Point[4];
        p27[0] = new Point(91, 96);
        p27[1] = new Point(105, 94);
        p27[2] = new Point(113, 104);
        p27[3] = new Point(98, 113);
        Region flowerPot = new Region(p27);
        a15[0] = new SceneInfo(null, flowerPot, null, "pick.mp3", 14);

        a15[1] = new SceneInfo(null, handle, null, "find.mp3", 4);
        a15[2] = new SceneInfo(null, drawer, null, "find.mp3", 5);
        a15[3] = new SceneInfo(null, leftLock, null, "find.mp3", 6);
        a15[4] = new SceneInfo(null, rightLock, "Здесь закрыто.", "lock.mp3", 2);
        a15[5] = new SceneInfo(b4, lowerWall, null, null, 1);
        a15[6] = new SceneInfo(null, drawerUnder, null, null, 7);
        a15[7] = new SceneInfo(null, sideWall, null, null, 8);
        a15[8] = new SceneInfo(b4, rightWall, null, null, 1);
        a15[9] = new SceneInfo(null, under, null, "find.mp3", 18);
        scenes[14] = new Stage(14, "Вы нашли маленькую коробку.", a15);

        // Scene 15 reuses scene 2's layout with the wire pickup (cell [2][0]) at position 0.
        SceneInfo[] a16 = new SceneInfo[10];
        Point[] p28 = new Point[4];
        p28[0] = new Point(44, 83);
        p28[1] = new Point(66, 84);
        p28[2] = new Point(66, 92);
        p28[3] = new Point(44, 91);
        Region wire = new Region(p28);
        a16[0] = new SceneInfo(null, wire, null, "pick.mp3", 15);

        a16[1] = new SceneInfo(null, handle, null, "find.mp3", 4);
        a16[2] = new SceneInfo(null, drawer, null, "find.mp3", 5);
        a16[3] = new SceneInfo(null, leftLock, null, "find.mp3", 6);
        a16[4] = new SceneInfo(null, keyHole, "Здесь закрыто.", "lock.mp3", 2);
        a16[5] = new SceneInfo(b4, lowerWall, null, null, 1);
        a16[6] = new SceneInfo(null, drawerUnder, null, null, 7);
        a16[7] = new SceneInfo(null, sideWall, null, null, 8);
        a16[8] = new SceneInfo(b4, rightWall, null, null, 1);
        a16[9] = new SceneInfo(null, under, null, "find.mp3", 18);
        scenes[15] = new Stage(15, "Вы нашли кабель питания (провод).", a16);

        // Scene 16 is the CD player close-up; position 4 takes cell [2][1].
        SceneInfo[] a17 = new SceneInfo[8];
        a17[0] = new SceneInfo(b6, topLeftWall, null, null, 8);
        a17[1] = new SceneInfo(null, floor2, null, null, 2);
        a17[2] = new SceneInfo(b4, rightWall2, null, null, 1);
        a17[3] = new SceneInfo(null, powerButton, "Питание выключено !", null, 16);

        Point[] p40 = new Point[4];
        p40[0] = new Point(64, 66);
        p40[1] = new Point(79, 66);
        p40[2] = new Point(79, 77);
        p40[3] = new Point(64, 77);
        Region plug = new Region(p40);
        a17[4] = new SceneInfo(null, plug, null, "pick.mp3", 16);

        Point[] p41 = new Point[4];
        p41[0] = new Point(59, 64);
        p41[1] = new Point(88, 64);
        p41[2] = new Point(88, 77);
        p41[3] = new Point(56, 77);
        Region slot = new Region(p41);
        // The slot hotspot returns to scene 7 with a message bar.
        a17[5] = new SceneInfo(null, slot, "Вы нашли ключ.", null, 7);

        a17[6] = new SceneInfo(null, screen, "Это старый CD player.", null, 16);
        a17[7] = new SceneInfo(null, eject, "Это старый CD player.", null, 16);
        scenes[16] = new Stage(16, "CD player.", a17);

        // Scene 17; position 0 takes cell [2][2].
        SceneInfo[] a18 = new SceneInfo[3];
        Point[] p42 = new Point[4];
        p42[0] = new Point(74, 75);
        p42[1] = new Point(86, 75);
        p42[2] = new Point(87, 92);
        p42[3] = new Point(74, 92);
        Region rag = new Region(p42);
        a18[0] = new SceneInfo(null, rag, null, "pick.mp3", 17);

        Point[] p43 = new Point[4];
        p43[0] = new Point(84, 0);
        p43[1] = new Point(119, 0);
        p43[2] = new Point(119, 108);
        p43[3] = new Point(84, 108);
        Region middleLeftWall = new Region(p43);
        a18[1] = new SceneInfo(null, middleLeftWall, null, null, 9);

        a18[2] = new SceneInfo(b10, sideWall, null, null, 3);
        scenes[17] = new Stage(17, "Вы нашли металлическую палку.", a18);

        // Scene 18; position 0 takes cell [2][3], and the other entries lead to scenes 2, 1 and 8.
        SceneInfo[] a19 = new SceneInfo[4];
        Point[] p44 = new Point[4];
        p44[0] = new Point(78, 53);
        p44[1] = new Point(102, 61);
        p44[2] = new Point(97, 76);
        p44[3] = new Point(72, 66);
        Region cassette = new Region(p44);
        a19[0] = new SceneInfo(null, cassette, null, "pick.mp3", 18);

        Point[] p45 = new Point[4];
        p45[0] = new Point(0, 0);
        p45[1] = new Point(159, 0);
        p45[2] = new Point(159, 55);
        p45[3] = new Point(0, 50);
        Region topFrontWall = new Region(p45);
        a19[1] = new SceneInfo(null, topFrontWall, null, null, 2);

        Point[] p46 = new Point[4];
        p46[0] = new Point(138, 56);
        p46[1] = new Point(159, 56);
        p46[2] = new Point(159, 119);
        p46[3] = new Point(138, 119);
        Region rightFrontWall = new Region(p46);
        a19[2] = new SceneInfo(b4, rightFrontWall, null, null, 1);

        Point[] p47 = new Point[4];
        p47[0] = new Point(0, 75);
        p47[1] = new Point(30, 75);
        p47[2] = new Point(30, 119);
        p47[3] = new Point(0, 119);
        Region bottomLeftFrontWall = new Region(p47);
        a19[3] = new SceneInfo(b6, bottomLeftFrontWall, null, null, 8);
        scenes[18] = new Stage(18, "Там что-то есть !", a19);

        // Scene 19 has one hotspot with an eight-frame q sequence leading to scene 20.
        SceneInfo[] a20 = new SceneInfo[1];
        String[] b13 = {"q1.jpg","q2.jpg","q3.jpg","q4.jpg","q5.jpg","q6.jpg","q7.jpg","q8.jpg"};
        Point[] p210 = new Point[4];
        p210[0] = new Point(32, 1);
        p210[1] = new Point(129, 22);
        p210[2] = new Point(116, 119);
        p210[3] = new Point(0, 83);
        Region whole3 = new Region(p210);
        a20[0] = new SceneInfo(b13, whole3, "Здесь пусто.", null, 20);
        scenes[19] = new Stage(19, "CD-диск без этикетки", a20);

        // Scene 20 has no stage name, so drawScene prints its fallback text.
        SceneInfo[] a21 = new SceneInfo[1];
        Point[] p211 = new Point[4];
        p211[0] = new Point(43, 1);
        p211[1] = new Point(109, 66);
        p211[2] = new Point(102, 119);
        p211[3] = new Point(2, 68);
        Region whole4 = new Region(p211);
        a21[0] = new SceneInfo(null, whole4, "Здесь пусто.", null, 2);
        scenes[20] = new Stage(20, null, a21);

        // Scene 21 is the mystery box. Positions 0 to 2 are the ring and pin slots, filled by
        // specific hitCol/hitRow pairs, and position 3 is the lid.
        SceneInfo[] a22 = new SceneInfo[5];
        Point[] p212 = new Point[4];
        p212[0] = new Point(96, 42);
        p212[1] = new Point(115, 42);
        p212[2] = new Point(115, 54);
        p212[3] = new Point(96, 54);
        Region frame2 = new Region(p212);
        a22[0] = new SceneInfo(null, frame2, "Ничего не случилось.", null, 21);
        Point[] p213 = new Point[4];
        p213[0] = new Point(63, 21);
        p213[1] = new Point(82, 21);
        p213[2] = new Point(82, 32);
        p213[3] = new Point(63, 32);
        Region frame3 = new Region(p213);
        a22[1] = new SceneInfo(null, frame3, "Ничего не случилось.", null, 21);
        Point[] p214 = new Point[4];
        p214[0] = new Point(44, 37);
        p214[1] = new Point(88, 68);
        p214[2] = new Point(77, 76);
        p214[3] = new Point(34, 44);
        Region frame4 = new Region(p214);
        a22[2] = new SceneInfo(null, frame4, "Ничего не случилось.", null, 21);

        Point[] p215 = new Point[4];
        p215[0] = new Point(75, 2);
        p215[1] = new Point(152, 45);
        p215[2] = new Point(78, 109);
        p215[3] = new Point(2, 49);
        Region frame5 = new Region(p215);
        a22[3] = new SceneInfo(null, frame5, "Крышка не открывается !", null, 21);
        // Last entry, so clicks outside the slots fall through to this exit to scene 2.
        a22[4] = new SceneInfo(null, wholeScreen, null, null, 2);
        scenes[21] = new Stage(21, "Маленькая мистическая коробка.", a22);

        // Scene 22 is the battery compartment; positions 0 and 1 take the two batteries, and
        // position 2 starts the animation.
        SceneInfo[] a23 = new SceneInfo[6];
        Point[] p216 = new Point[4];
        p216[0] = new Point(46, 78);
        p216[1] = new Point(72, 93);
        p216[2] = new Point(57, 104);
        p216[3] = new Point(20, 87);
        Region hole4 = new Region(p216);
        a23[0] = new SceneInfo(null, hole4, "Это дыра", null, 22);

        Point[] p217 = new Point[4];
        p217[0] = new Point(74, 77);
        p217[1] = new Point(91, 85);
        p217[2] = new Point(88, 89);
        p217[3] = new Point(71, 80);
        Region hole5 = new Region(p217);
        a23[1] = new SceneInfo(null, hole5, "Нужна другая батарейка.", null, 22);

        Point[] p218 = new Point[4];
        p218[0] = new Point(81, 28);
        p218[1] = new Point(98, 37);
        p218[2] = new Point(98, 51);
        p218[3] = new Point(69, 38);
        Region frame6 = new Region(p218);
        a23[2] = new SceneInfo(null, frame6, null, "Ничего не случилось.", 23);

        Point[] p219 = new Point[4];
        p219[0] = new Point(57, 53);
        p219[1] = new Point(109, 78);
        p219[2] = new Point(56, 116);
        p219[3] = new Point(3, 81);
        Region hole7 = new Region(p219);
        a23[3] = new SceneInfo(null, hole7, "Ничего не случилось.", null, 22);

        Point[] p220 = new Point[4];
        p220[0] = new Point(79, 2);
        p220[1] = new Point(144, 24);
        p220[2] = new Point(109, 78);
        p220[3] = new Point(57, 53);
        Region frame7 = new Region(p220);
        a23[4] = new SceneInfo(null, frame7, "Ничего не случилось.", null, 22);
        // Whole-screen exit to scene 2, again placed last so the specific holes win.
        a23[5] = new SceneInfo(null, wholeScreen, null, null, 2);
        scenes[22] = new Stage(22, "Маленькая мистическая коробка.", a23);

        // Scene 23; the hole is listed before the larger cupboard region that contains it, so it
        // is tested first.
        SceneInfo[] a24 = new SceneInfo[2];
        Point[] p221 = new Point[4];
        p221[0] = new Point(76, 56);
        p221[1] = new Point(84, 56);
        p221[2] = new Point(84, 64);
        p221[3] = new Point(76, 64);
        Region hole8 = new Region(p221);
        a24[0] = new SceneInfo(null, hole8, null, null, 23);
        Point[] p222 = new Point[4];
        p222[0] = new Point(50, 30);
        p222[1] = new Point(110, 30);
        p222[2] = new Point(110, 90);
        p222[3] = new Point(50, 90);
        Region cupboard3 = new Region(p222);
        // Leads to scene 28, but only after handleTurned is set; otherwise performAction skips it.
        a24[1] = new SceneInfo(null, cupboard3, null, null, 28);
        scenes[23] = new Stage(23, null, a24);

        // The safe is built here but stored in slot 28. Its positions 0 to 3 map one-to-one to
        // digits[0..3], and position 4 is the handle.
        SceneInfo[] a25 = new SceneInfo[5];
        Point[] p223 = new Point[4];
        p223[0] = new Point(65, 37);
        p223[1] = new Point(75, 37);
        p223[2] = new Point(75, 48);
        p223[3] = new Point(65, 48);
        Region hole9 = new Region(p223);
        // Four adjacent 11-pixel cells across the dial row; clicking one increments its digit.
        a25[0] = new SceneInfo(null, hole9, null, "turn.mp3", 28);
        Point[] p224 = new Point[4];
        p224[0] = new Point(75, 37);
        p224[1] = new Point(86, 37);
        p224[2] = new Point(86, 48);
        p224[3] = new Point(75, 48);
        Region hole10 = new Region(p224);
        a25[1] = new SceneInfo(null, hole10, null, "turn.mp3", 28);
        Point[] p225 = new Point[4];
        p225[0] = new Point(86, 37);
        p225[1] = new Point(97, 37);
        p225[2] = new Point(97, 48);
        p225[3] = new Point(86, 48);
        Region hole11 = new Region(p225);
        a25[2] = new SceneInfo(null, hole11, null, "turn.mp3", 28);
        Point[] p226 = new Point[4];
        p226[0] = new Point(97, 37);
        p226[1] = new Point(108, 37);
        p226[2] = new Point(108, 48);
        p226[3] = new Point(97, 48);
        Region hole12 = new Region(p226);
        a25[3] = new SceneInfo(null, hole12, null, "turn.mp3", 28);

        Point[] p227 = new Point[4];
        p227[0] = new Point(77, 62);
        p227[1] = new Point(95, 62);
        p227[2] = new Point(95, 78);
        p227[3] = new Point(77, 78);
        Region handle2 = new Region(p227);
        // Opens the safe by leading to scene 24, but only with the right digits and hitCol/hitRow
        // pair.
        a25[4] = new SceneInfo(null, handle2, null, "open.mp3", 24);
        scenes[28] = new Stage(28, "Сейф закрыт.", a25);

        // Scene 24; position 0 takes cell [3][0], which also redirects the door in scene 1 to
        // scene 26.
        SceneInfo[] a26 = new SceneInfo[2];
        Point[] p228 = new Point[4];
        p228[0] = new Point(65, 61);
        p228[1] = new Point(96, 67);
        p228[2] = new Point(96, 74);
        p228[3] = new Point(65, 68);
        Region handle3 = new Region(p228);
        a26[0] = new SceneInfo(null, handle3, null, "pick.mp3", 26);
        a26[1] = new SceneInfo(null, wholeScreen, null, null, 2);
        scenes[24] = new Stage(24, "Сейф открыт !", a26);

        // Scene 25 is the paper; scratching it with the right pair steps through five images.
        SceneInfo[] a27 = new SceneInfo[2];
        Point[] p229 = new Point[4];
        p229[0] = new Point(71, 40);
        p229[1] = new Point(81, 33);
        p229[2] = new Point(108, 76);
        p229[3] = new Point(98, 82);
        Region paper = new Region(p229);
        a27[0] = new SceneInfo(null, paper, null, null, 25);
        a27[1] = new SceneInfo(null, wholeScreen, null, null, 2);
        scenes[25] = new Stage(25, "Бумага с белым покрытием.", a27);

        // Scene 26; its single hotspot is gated on all 14 items and a specific pair.
        SceneInfo[] a28 = new SceneInfo[1];
        Point[] p230 = new Point[4];
        p230[0] = new Point(74, 44);
        p230[1] = new Point(88, 44);
        p230[2] = new Point(90, 55);
        p230[3] = new Point(76, 57);
        Region box = new Region(p230);
        a28[0] = new SceneInfo(null, box, null, "drop.mp3", 27);
        scenes[26] = new Stage(26, null, a28);

        // Scene 27 is the final step; its w frames and escape sound lead to lastScene.
        SceneInfo[] a100 = new SceneInfo[1];
        String[] b100 = {"w1.jpg","w2.jpg","w3.jpg","w4.jpg","w5.jpg"};
        Point[] p100 = new Point[4];
        p100[0] = new Point(74, 44);
        p100[1] = new Point(84, 44);
        p100[2] = new Point(84, 50);
        p100[3] = new Point(74, 50);
        Region slotOnHandle = new Region(p100);
        // The destination equals lastScene (29), which is one past the last slot; paint treats it
        // as the end of the game.
        a100[0] = new SceneInfo(b100, slotOnHandle, null, "escape.mp3", lastScene);
        scenes[27] = new Stage(27, "Ручка разделена !", a100);

        // Starts the delayed VoteTask; it is scheduled once per initScenes call.
        delayTimer.schedule(new VoteTask(this), startDelay);
    }

    /**
     * Saves the current scene and remaining time through MainCanvas, then closes the MIDlet.
     */
    private void endGame() {
        MainCanvas.saveState(currentScene, timeLeft);
        RedRoomMidlet.display = null;
        RedRoomMidlet.midlet.notifyDestroyed();
    }

    /**
     * Does nothing without an ad. Otherwise it resets the trial, asks the platform to open the
     * ad's URL, ignores any failure, and always ends the MIDlet afterwards.
     */
    private static void openLink() {
        if (RedRoomMidlet.ad == null)
            return;

        try {
            AdManager.resetTrial();
            RedRoomMidlet.midlet.platformRequest(RedRoomMidlet.ad.url);
        } catch (Exception e) {}
        RedRoomMidlet.midlet.notifyDestroyed();
    }

    /**
     * Draws one frame according to state, then the HUD and the ad. Reaching lastScene switches the
     * display to the menu before drawing, and state 3 matches no case, so only the black fill and
     * the overlays remain.
     */
    protected final void paint(final Graphics g) {
        // Checked on every paint, so the hand-off to the menu happens on the first repaint after
        // performAction moves to lastScene.
        if (currentScene == lastScene) {
            state = 3;
            menuScreen.markStarted(true);
            RedRoomMidlet.display.setCurrent(menuScreen);
        }

        // Clears only the clip area to black before the state-specific drawing.
        g.setColor(0);
        g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());

        switch (state) {
            case -1:
                g.setFont(bigFont);
                g.setColor(0xff0000);
                String[] messages = MainCanvas.splitString(RedRoomMidlet.messages[messageIndex], "\n");
                for (int i = 0; i < messages.length; i++) {
                    g.drawString(messages[i], getWidth() / 2, getHeight() / 2 + (i - 1) * 20, Graphics.TOP|Graphics.HCENTER);
                }
                break;

            case 0:
                drawScene(g);
                break;

            case 1:
                // Overlay animation mode; nothing is drawn until setOverlay has provided an image.
                if (overlayImage != null) {
                    if (batteriesSet)
                        if (animStep < 5)
                            try {
                                // The s23 background is loaded again on every paint, but only for
                                // the first five animation steps after the batteries are set.
                                g.drawImage(Image.createImage("/scene/s23.jpg"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                            } catch (Exception e) {}
                    g.drawImage(overlayImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;

            // Message mode draws the scene, then a 15-pixel black bar with the message centred at
            // the top.
            case 2:
                drawScene(g);
                g.setColor(0x000000);
                g.fillRect(0, 0, g.getClipWidth(), 15);
                g.setColor(0xffffff);
                g.drawString(message, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                break;
        }

        g.setFont(smallFont);
        g.setColor(128, 128, 128);
        // Built on every paint even when the HUD is hidden.
        String textTime = "Осталось времени:" + formatTime(timeLeft);

        if (showHud) {
            g.drawString(textTime, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
            g.drawString("Вещи:" + collectedCount, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
            // The hand image is drawn 5 pixels left of and 2 pixels above the cursor point.
            g.drawImage(handImage, cursorX - 5, cursorY - 2, 0);
        }

        // The ad image is only drawn until the first key press clears showScroll; its top edge
        // follows scrollY, which runScroll animates.
        if (RedRoomMidlet.ad != null)
            if (showScroll)
                g.drawImage(RedRoomMidlet.ad.nextFrame(), getWidth() / 2, scrollY, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Draws the background, a title line and the per-scene sprites for items not yet taken or
     * flags already set. Sprite positions are frame coordinates shifted by offsetX and offsetY.
     */
    private void drawScene(final Graphics g) {

        // Scenes 0 to 9 use the preloaded images; the others load /scene/s<n>.jpg each time, and a
        // load failure leaves only the black background.
        if (currentScene < sceneLimit)
            g.drawImage(sceneImages[scenes[currentScene].id], getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        else
            try {
                g.drawImage(Image.createImage("/scene/s" + currentScene + ".jpg"), getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            } catch (Exception e) {}

        g.setFont(smallFont);
        g.setColor(0xFFFFFF);

        // Each case prints the stage name or a fallback text; scenes with a pickup also draw the
        // item while its collected cell is still 0.
        switch (currentScene) {
            case 4:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Стеклянная пластина", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                // The ring sprite disappears as soon as cell [0][0] is set in performAction.
                if (collected[0][0] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s4_1.png"), 64 + offsetX, 58 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 5:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[0][1] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s5_1.png"), 95 + offsetX, 83 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 6:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[0][2] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s6_1.png"), 40 + offsetX, 67 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 7:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                // The lit-screen sprite follows cdPlayerOn, so toggling the power switches it on
                // and off.
                if (cdPlayerOn)
                    try {
                        g.drawImage(Image.createImage("/scene/s7_1.jpg"), 59 + offsetX, 52 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}

                if (collected[3][1] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s7_2.png"), 117 + offsetX, 68 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 10:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                // Needs both conditions: the item is still there and the blind in scene 11 has
                // been clicked at least five times.
                if (collected[1][1] == 0)
                    if (counter >= 5)
                        try {
                            g.drawImage(Image.createImage("/scene/s10_1.png"), 65 + offsetX, 90 + offsetY, Graphics.TOP | Graphics.LEFT);
                        } catch (Exception e) {}
                break;
            case 11:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Наружная сцена в поле зрения.", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[1][2] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s11_1.png"), 80 + offsetX, 84 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 12:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[0][3] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s12_1.png"), 70 + offsetX, 81 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 13:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[1][0] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s13_1.png"), 25 + offsetX, 76 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 14:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[1][3] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s14_1.png"), 91 + offsetX, 93 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 15:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[2][0] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s15_1.png"), 44 + offsetX, 83 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 16:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[2][1] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s16_1.png"), 64 + offsetX, 66 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 17:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[2][2] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s17_1.png"), 74 + offsetX, 75 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 18:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);

                if (collected[2][3] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s18_1.png"), 71 + offsetX, 52 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;

            case 19:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                break;

            case 20:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                }
                break;

            case 21:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                }
                // Each slot sprite stays visible once its flag is set; the flags are never
                // cleared.
                if (ringTopFilled)
                    try {
                        g.drawImage(Image.createImage("/scene/s21_1.png"), 95 + offsetX, 37 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}

                if (ringFilled)
                    try {
                        g.drawImage(Image.createImage("/scene/s21_2.png"), 62 + offsetX, 13 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}

                if (pinAttached)
                    try {
                        g.drawImage(Image.createImage("/scene/s21_3.png"), 41 + offsetX, 40 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 22:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                }

                if (battery2Fixed)
                    try {
                        g.drawImage(Image.createImage("/scene/s22_1.png"), 69 + offsetX, 74 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}

                if (battery1Fixed)
                    try {
                        g.drawImage(Image.createImage("/scene/s22_2.png"), 29 + offsetX, 73 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            // Scene 23 prints no title; only the turned-handle sprite depends on state.
            case 23:
                if (handleTurned)
                    try {
                        g.drawImage(Image.createImage("/scene/s23_1.png"), 50 + offsetX, 30 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 24:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                }

                if (collected[3][0] == 0)
                    try {
                        g.drawImage(Image.createImage("/scene/s24_1.png"), 65 + offsetX, 61 + offsetY, Graphics.TOP | Graphics.LEFT);
                    } catch (Exception e) {}
                break;
            case 25:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                } else {
                    g.drawString("Ничего нет", getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                }

                // Shows the latest scratch image chosen in performAction over the paper
                // background.
                if (scenes[currentScene].image != null)
                    g.drawImage(scenes[currentScene].image, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                break;
            case 26:
                break;
            case 27:
                break;
            // The safe dial digits are drawn in the large font at frame x positions 65, 76, 88 and
            // 100, then the small font is restored for later drawing.
            case 28:
                g.setFont(bigFont);
                g.setColor(0x0000FF);
                int x = 65;
                int y = 32;
                g.drawString("" + digits[0], x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
                x += 11;
                g.drawString("" + digits[1], x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
                x += 12;
                g.drawString("" + digits[2], x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
                x += 12;
                g.drawString("" + digits[3], x + offsetX, y + offsetY, Graphics.TOP | Graphics.LEFT);
                g.setFont(smallFont);
                break;
            // Scenes without a case (0 to 3, 8 and 9) print the stage name only when it is set.
            default:
                if (scenes[currentScene].stageName != null) {
                    g.drawString(scenes[currentScene].stageName, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
                }
                break;
        }
    }

    /**
     * Touch input does not move the cursor: any press only shows a three-second info alert over
     * the canvas.
     */
    protected final void pointerPressed(final int x, final int y) {
        Alert a = new Alert("Информация:", "Дайте нам знать, что ваш мобильник поддерживает " +
                "это приложение, чтобы мы смогли продолжить его разработку !", null, AlertType.INFO);
        a.setTimeout(3000);
        RedRoomMidlet.display.setCurrent(a);
    }

    /**
     * Held direction keys move the cursor by step pixels and wrap. Example with step 5: moving up
     * from y=3 gives -2, which wraps to screenHeight - 1.
     */
    protected final void keyRepeated(int keyCode) {
        int action = getGameAction(keyCode);
        String keyName = getKeyName(keyCode);

        // A direction is recognised by game action, by its localized key name or by the numeric
        // keypad key.
        if ((action == UP) || keyName.equals("Вверх") || keyCode == Canvas.KEY_NUM2) {
            cursorY -= step;
            if (cursorY < 0) {
                cursorY = screenHeight - 1;
            }
            repaint();

        } else if ((action == DOWN) || keyName.equals("Вниз") || keyCode == Canvas.KEY_NUM8) {
            cursorY += step;
            // Moving down wraps once the cursor passes screenHeight - step; a 320-pixel screen
            // wraps at anything above 315.
            if (cursorY > screenHeight - step) {
                cursorY = 0;
            }
            repaint();

        } else if ((action == LEFT) || keyName.equals("Влево") || keyCode == Canvas.KEY_NUM4) {
            cursorX -= step;
            if (cursorX < 0) {
                cursorX = screenWidth - 1;
            }
            repaint();

        } else if ((action == RIGHT) || keyName.equals("Вправо") || keyCode == Canvas.KEY_NUM6) {
            cursorX += step;
            if (cursorX > screenWidth - step) {
                cursorX = 0;
            }
            repaint();
        }
    }


    /**
     * Handles the fire key. During the intro it advances the messages. Otherwise it tests the
     * scene's hotspots in order against the cursor, runs the scene rules for the first one hit,
     * and moves to that hotspot's destination. A continue inside the rules skips to the next
     * overlapping hotspot.
     */
    private void performAction() {
        // The intro consumes fire presses without looking at hotspots.
        if (state == -1) {
            messageIndex++;
            // After the last intro message, the game enters scene mode, schedules ScrollTask and
            // shows the HUD.
            if (messageIndex == RedRoomMidlet.messages.length) {
                state = 0;
                timer.schedule(new ScrollTask(this), delay);
                showHud = true;
            }
            repaint();
            return;
        }
        // Every fire press in scene mode is logged, which is what the pound key later shows.
        appendLog("currentScene=" + currentScene + " actions=" + scenes[currentScene].actions.length);

        // Hotspots are tried in array order, so earlier entries win where regions overlap, for
        // example the hole before the cupboard in scene 23.
        for (int k = 0; k < scenes[currentScene].actions.length; k++) {
            currentAction = scenes[currentScene].actions[k];
            appendLog("k=" + k + " tempAct=" + currentAction);
            // Converts the cursor from screen pixels into the 160x120 frame before testing the
            // region.
            Point p = new Point(cursorX - offsetX, cursorY - offsetY);
            if (currentAction.region.contains(p)) {
                appendLog("Действие" + k + "в регионе");

                // Per-scene rules. Ending a case with break leads to the transition code below,
                // while continue keeps searching for another matching hotspot.
                switch (currentScene) {
                    // Once cell [3][0] is collected, the door hotspot leads to scene 26 instead of
                    // back to scene 1; its title is still shown.
                    case 1:
                        if (k == 1) {
                            if (collected[3][0] == 1) {
                                scenes[currentScene].actions[k].index = 26;
                            }
                        }

                        break;

                    case 2: // Стол
                        if (k == 3) {
                            if (!lockOpened) {
                                // The two locks respond to opposite hitCol/hitRow pairs. The pair
                                // (1,2) opens this one, while (1,0) only changes its title; any
                                // other pair just plays the lock sound.
                                if (SceneCanvas.hitCol == 1 && SceneCanvas.hitRow == 0) {
                                    scenes[2].actions[3].title = "Ключ не подходит !";
                                } else if (SceneCanvas.hitCol == 1 && SceneCanvas.hitRow == 2) {
                                    lockOpened = true;
                                    scenes[2].actions[3].title = "Замок открыт !";
                                    scenes[2].actions[3].sound = "find.mp3";
                                    scenes[2].actions[3].index = 14;
                                    playSound("find.mp3", "audio/mp3");
                                } else if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            }
                        } else if (k == 4) {
                            if (!secondLockOpened) {
                                if (SceneCanvas.hitCol == 1 && SceneCanvas.hitRow == 0) {
                                    secondLockOpened = true;
                                    scenes[2].actions[4].title = "Замок открыт !";
                                    scenes[2].actions[4].sound = "find.mp3";
                                    scenes[2].actions[4].index = 15;
                                    playSound("find.mp3", "audio/mp3");
                                } else if (SceneCanvas.hitCol == 1 && SceneCanvas.hitRow == 2) {
                                    scenes[2].actions[4].title = "Ключ не подходит !";
                                } else if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            }
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");

                        break;

                    // Pickup pattern used by most scenes below: the first click takes the item and
                    // sets its stage name, and a later click on the same spot continues to the
                    // next hotspot instead of moving.
                    case 4:
                        if (k == 0) {
                            if (collected[0][0] == 0) {
                                collected[0][0] = 1;
                                collectedCount++;
                                scenes[4].stageName = "Кольцо было найдено !";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue; // already taken: try the next action
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 5:
                        if (k == 0) {
                            if (collected[0][1] == 0) {
                                collected[0][1] = 1;
                                collectedCount++;
                                scenes[5].stageName = "Меморандум был получен.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 6:
                        if (k == 0) {
                            if (collected[0][2] == 0) {
                                collected[0][2] = 1;
                                collectedCount++;
                                scenes[6].stageName = "Получен диск.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    // The CD player needs an order: connect the cord with pair (2,0), then toggle
                    // the power, then the switch leads to scene 16. The eject spot takes cell
                    // [3][1] once.
                    case 7:
                        if (k == 5) {
                            if (!cordConnected)
                                if (SceneCanvas.hitCol == 2 && SceneCanvas.hitRow == 0) {
                                    cordConnected = true;
                                    scenes[7].actions[5].title = "Шнур был подключен !";
                                    scenes[7].actions[5].sound = "pick.mp3";
                                    scenes[7].actions[5].index = 7;
                                    playSound("pick.mp3", "audio/mp3");
                                }
                        } else if (k == 3) {
                            // Without a connected cord, the power hotspot keeps its original
                            // "power off" title and destination.
                            if (cordConnected)
                                if (!cdPlayerOn) {
                                    cdPlayerOn = true;
                                    scenes[7].actions[3].title = "Теперь в CD проигрывателе есть элетричество !";
                                } else {
                                    cdPlayerOn = false;
                                    scenes[7].actions[3].title = "CD player выключен.";
                                }
                        } else if (k == 4) {
                            if (cdPlayerOn) {
                                scenes[7].actions[4].title = "Вы нашли ключ.";
                                scenes[7].actions[4].sound = "find.mp3";
                                scenes[7].actions[4].index = 16;
                                playSound("find.mp3", "audio/mp3");
                            }
                        } else if (k == 6) {
                            if (collected[3][1] == 0) {
                                collected[3][1] = 1;
                                collectedCount++;
                                scenes[7].stageName = "Крышка-ключ от колы получена.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");

                        break;

                    case 10:
                        if (k == 0) {
                            if (collected[1][1] == 0) {
                                collected[1][1] = 1;
                                collectedCount++;
                                scenes[10].stageName = "Маленький золотой ключик был найден !";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    // Scene 11 counts blind clicks. Clicks one to five raise counter from 0 to 5,
                    // and the sixth click redirects the blind to scene 10 with a new title.
                    case 11:
                        if (k == 3) {
                            if (counter == 5) {
                                scenes[11].actions[3].index = 10;
                                scenes[11].actions[3].title = "Что то упало с занавесок.";

                            } else {
                                counter++;
                            }
                        } else if (k == 2) {
                            if (collected[1][2] == 0) {
                                collected[1][2] = 1;
                                collectedCount++;
                                scenes[11].stageName = "Маленький серебряный  ключик был найден !";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else {
                                // Re-clicking the taken item resets the stage name to the outdoor
                                // text before moving on to the next hotspot.
                                scenes[11].stageName = "Наружная сцена в поле зрения.";
                                continue;
                            }
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 12:
                        if (k == 0) {
                            if (collected[0][3] == 0) {
                                collected[0][3] = 1;
                                collectedCount++;
                                scenes[12].stageName = "Получена батарейка.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 13:
                        if (k == 0) {
                            if (collected[1][0] == 0) {
                                collected[1][0] = 1;
                                collectedCount++;
                                scenes[13].stageName = "Маленький золотой ключик был найден !";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 14:
                        if (k == 0) {
                            if (collected[1][3] == 0) {
                                collected[1][3] = 1;
                                collectedCount++;
                                scenes[14].stageName = "Странная маленькая коробочка была найдена !";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 15:
                        if (k == 0) {
                            if (collected[2][0] == 0) {
                                collected[2][0] = 1;
                                collectedCount++;
                                scenes[15].stageName = "Шнур питания был получен.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 16:
                        if (k == 4) {
                            if (collected[2][1] == 0) {
                                collected[2][1] = 1;
                                collectedCount++;
                                scenes[16].stageName = "Ключ был получен.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 17:
                        if (k == 0) {
                            if (collected[2][2] == 0) {
                                collected[2][2] = 1;
                                collectedCount++;
                                scenes[17].stageName = "Металлическая палка была найдена.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    case 18:
                        if (k == 0) {
                            if (collected[2][3] == 0) {
                                collected[2][3] = 1;
                                collectedCount++;
                                scenes[18].stageName = "Касета найдена.";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    // Each slot accepts only its own pair: (0,0) for the top, (1,1) for the middle
                    // and (2,2) for the pin. All three must be set before allRingsFilled lets the
                    // lid lead to scene 22.
                    case 21:
                        if (k == 0) {
                            if (!ringTopFilled) {
                                if (SceneCanvas.hitCol == 0 && SceneCanvas.hitRow == 0) {
                                    ringTopFilled = true;
                                    if (ringTopFilled && ringFilled && pinAttached)
                                        allRingsFilled = true;
                                    scenes[21].actions[0].title = "Отверстия заполнены до верха !";
                                    scenes[21].actions[0].sound = "fill.mp3";
                                    playSound("fill.mp3", "audio/mp3");

                                } else if (SceneCanvas.hitCol == 1 && SceneCanvas.hitRow == 1) {
                                    // Using the other ring's pair only changes the title while
                                    // neither ring slot is filled.
                                    if (!ringTopFilled && !ringFilled) {
                                        scenes[21].actions[0].title = "Вы перевернули кольцо !";
                                    }
                                }
                            }

                        } else if (k == 1) {
                            if (!ringFilled) {
                                if (SceneCanvas.hitCol == 1 && SceneCanvas.hitRow == 1 ) {
                                    ringFilled = true;
                                    if (ringTopFilled && ringFilled && pinAttached)
                                        allRingsFilled = true;
                                    scenes[21].actions[1].title = "Отверстия заполнены до верха !";
                                    scenes[21].actions[1].sound = "fill.mp3";
                                    playSound("fill.mp3", "audio/mp3");

                                } else if (SceneCanvas.hitCol == 0 && SceneCanvas.hitRow == 0) {
                                    if (!ringTopFilled && !ringFilled) {
                                        scenes[21].actions[1].title = "Вы перевернули кольцо !";
                                    }
                                }
                            }
                        } else if (k == 2) {
                            if (!pinAttached)
                                if (SceneCanvas.hitCol == 2 && SceneCanvas.hitRow == 2) {
                                    pinAttached = true;
                                    if (ringTopFilled && ringFilled && pinAttached)
                                        allRingsFilled = true;
                                    scenes[21].actions[2].title = "Металическая палка прилипла.";
                                    scenes[21].actions[2].sound = "fill.mp3";
                                    playSound("fill.mp3", "audio/mp3");
                                }
                        } else if (k == 3) {
                            // Until all three are filled, the lid keeps its "does not open" title
                            // and stays in scene 21.
                            if (allRingsFilled) {
                                scenes[21].actions[3].index = 22;
                                scenes[21].actions[3].title = "Загадочная коробка открыта!";
                            }
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    // Battery slot 0 needs pair (2,3) and slot 1 needs pair (0,3). With both set,
                    // the third hotspot starts AnimTask on a new thread with animStep reset to 0,
                    // and then moves to scene 23.
                    case 22:
                        if (k == 0) {
                            if (!battery1Fixed) {
                                if (SceneCanvas.hitCol == 2 && SceneCanvas.hitRow == 3) {
                                    battery1Fixed = true;
                                    if (battery2Fixed && battery1Fixed)
                                        batteriesSet = true;
                                    scenes[22].actions[0].title = "Типа установлены точно.";
                                    scenes[22].actions[0].sound = "fill.mp3";
                                    playSound("fill.mp3", "audio/mp3");
                                }
                            }
                        } else if (k == 1) {
                            if (!battery2Fixed) {
                                if (SceneCanvas.hitCol == 0 && SceneCanvas.hitRow == 3) {
                                    battery2Fixed = true;
                                    if (battery2Fixed && battery1Fixed)
                                        batteriesSet = true;
                                    scenes[22].actions[1].title = "Вторая батарейка закреплена очень крепко !";
                                    scenes[22].actions[1].sound = "fill.mp3";
                                    playSound("fill.mp3", "audio/mp3");
                                }
                            }
                        } else if (k == 2) {
                            if (batteriesSet) {
                                animStep = 0;
                                new Thread(new AnimTask(this)).start();
                            }
                        } else if (currentAction.sound != null)
                            playSound(currentAction.sound, "audio/mp3");
                        break;

                    // The first hotspot sets handleTurned and stays in scene 23; the cupboard
                    // hotspot is skipped until then, so a click there before the hole does
                    // nothing.
                    case 23:
                        if (k == 0) {
                            handleTurned = true;
                        } else if (k == 1 && handleTurned == false) {
                            continue;
                        }
                        break;

                    // Only position 0 has a rule here; the whole-screen exit moves back without a
                    // sound.
                    case 24:
                        if (k == 0) {
                            if (collected[3][0] == 0) {
                                collected[3][0] = 1;
                                collectedCount++;
                                scenes[24].stageName = "Прямая отвертка была найдена !";
                                if (currentAction.sound != null)
                                    playSound(currentAction.sound, "audio/mp3");
                            } else
                                continue;
                        }
                        break;

                    // Scratching needs pair (3,1). Each hit raises photoStep and loads the
                    // matching image; after the fifth hit no new image is loaded and the previous
                    // one stays.
                    case 25:
                        if (k == 0)
                            if (SceneCanvas.hitCol == 3 && SceneCanvas.hitRow == 1) {
                                photoStep++;
                                Image img = null;
                                if (photoStep == 1) {
                                    try {
                                        img = Image.createImage("/scene/s25_1.jpg");
                                    } catch (Exception e) {}

                                } else if (photoStep == 2) {

                                    try {
                                        img = Image.createImage("/scene/s25_2.jpg");
                                    } catch (Exception e) {}

                                } else if (photoStep == 3){
                                    try {
                                        img = Image.createImage("/scene/s25_3.jpg");
                                    } catch (Exception e) {}

                                }
                                else if (photoStep == 4) {
                                    try {
                                        img = Image.createImage("/scene/s25_4.jpg");
                                    } catch (Exception e) {}

                                } else if (photoStep == 5) {
                                    try {
                                        img = Image.createImage("/scene/s25_5.jpg");
                                    } catch (Exception e) {}
                                }

                                if (img != null)
                                    scenes[25].image = img;

                                // Steps one to four keep the scratching hint, and step five onward
                                // shows the codes text.
                                if (photoStep < 5)
                                    scenes[25].stageName = "Нацарапать на бумаге с помощью крышки от Колы";
                                else
                                    scenes[25].stageName = "4 codes show up";
                            }
                        break;
                    // Proceeds to scene 27 only with pair (3,0) and all 14 items collected; every
                    // other click continues the search and falls to the miss handling.
                    case 26:
                        if (k == 0 && SceneCanvas.hitCol == 3 && SceneCanvas.hitRow == 0 && collectedCount == 14) {
                            if (currentAction.sound != null)
                                playSound(currentAction.sound, "audio/mp3");
                            break;
                        }
                        continue;

                    // Dial clicks always succeed. For example, digits[2] at 9 becomes 10 and wraps
                    // to 0, and the transition then keeps the safe scene in view.
                    case 28:
                        if (k < 4) {
                            digits[k]++;
                            if (currentAction.sound != null)
                                playSound(currentAction.sound, "audio/mp3");

                            if (digits[k] > 9) {
                                digits[k] = 0;
                            }
                            break;
                        }
                        // The handle opens only with pair (2,1) and the fixed four-digit
                        // combination; a wrong code sets a message and the search continues.
                        if (k == 4 && SceneCanvas.hitCol == 2 && SceneCanvas.hitRow == 1) {
                            if (digits[0] == 8 && digits[1] == 5 && digits[2] == 6 && digits[3] == 8) {
                                if (currentAction.sound != null) {
                                    playSound(currentAction.sound, "audio/mp3");
                                }
                                break;
                            }
                            scenes[28].stageName = "Неправильный код.";
                        }
                        // the safe stays closed: keep looking at the other actions
                        continue;

                    // Scenes without special rules just play the hotspot's sound before the
                    // transition.
                    default:
                        if (currentAction != null) {
                            if (currentAction.sound != null)
                                playSound(currentAction.sound, "audio/mp3");
                        }
                        break;
                }

                // A hotspot with frames hands the move to ClickTask on a new thread and returns
                // without changing currentScene here.
                if (currentAction.paths != null) {
                    new Thread(new ClickTask(this)).start();
                    return;

                } else if (currentAction.title != null) {
                    state = 2;
                    message = currentAction.title;
                    currentScene = currentAction.index;
                    appendLog(message);
                    repaint();
                    return;

                }
                // With neither frames nor title, the plain scene mode is used and the game moves
                // straight to the destination.
                state = 0;
                currentScene = currentAction.index;
                repaint();
                return;
            } else {
                // A miss sets the message bar but does not stop the loop, so a later matching
                // hotspot still wins; if none matches, the last repaint shows this message.
                state = 2;
                message = "В этом нет ничего странного !";
            }
        }
        repaint();
    }

    /**
     * Dispatches single key presses. Fire runs performAction, directions move the cursor one pixel
     * with wrapping, and the remaining keys end the game, show the log, open the inventory or
     * follow the ad link. Any key stops the ad from being drawn.
     */
    protected final void keyPressed(int keyCode) {

        int action = getGameAction(keyCode);
        String keyName = getKeyName(keyCode);
        appendLog("Нажатая кнопка:" + keyCode + " getGameAction: " + action + " keyName: " + keyName);
        // Cleared before dispatch, so even the key that opens the ad link hides the scrolling
        // image.
        showScroll = false;

        // Fire is recognised by game action, by localized key names or by keypad 5.
        if (action == FIRE || keyName.equals("Огонь") || keyName.equals("Выбор") || keyCode == KEY_NUM5)
            performAction();

        else if (action == UP  || keyName.equals("Вверх") || keyCode == KEY_NUM2) {
            // Single presses move one pixel; held keys go through keyRepeated with larger steps.
            cursorY--;
            if (cursorY < 0) {
                cursorY = screenHeight - 1;
            }
            repaint();

        } else if (action == DOWN  || keyName.equals("Вниз") || keyCode == KEY_NUM8) {
            cursorY++;
            if (cursorY > screenHeight - 1) {
                cursorY = 0;
            }
            repaint();

        } else if (action == LEFT  || keyName.equals("Влево") || keyCode == KEY_NUM4) {
            cursorX--;
            if (cursorX < 0) {
                cursorX = screenWidth - 1;
            }
            repaint();

        } else if (action == RIGHT  || keyName.equals("Вправо") || keyCode == KEY_NUM6) {
            cursorX++;
            if (cursorX > screenWidth - 1) {
                cursorX = 0;
            }
            repaint();

        } else if (keyName.equals("END") || keyName.equals("Очистить"))
            endGame();

        else
            if (keyName.equals("#") || keyCode == Canvas.KEY_POUND)
                RedRoomMidlet.showInfo(log.toString());
            else
                if (keyCode == -6 || keyName.equals("Правый") || keyName.equals("Левая програмируемая клаваиша")) {
                    // Soft key -6 opens the inventory only when no ad is set, otherwise the ad
                    // link. Soft key -7 and keypad 3 always open the inventory, keypad 9 ends the
                    // game, and any unmatched key falls through to openLink.
                    if (RedRoomMidlet.ad == null)
                        showInventory();
                    else
                        openLink();

                } else
                    if (keyCode == -7 || keyName.equals("Левая") || keyName.equals("Правая програмируемая клавиша"))
                        showInventory();
                    else
                        if (keyCode == Canvas.KEY_NUM3)
                            showInventory();
                        else
                            if (keyCode == Canvas.KEY_NUM9)
                                endGame();
                            else
                                openLink();
	}

    /**
     * Replaces the display with a new SceneCanvas built around this canvas; the hitCol/hitRow pair
     * read by performAction lives on that class.
     */
    private void showInventory() {
        RedRoomMidlet.display.setCurrent(new SceneCanvas(this));
    }

    /**
     * Appends unconditionally with a trailing newline.
     */
    private static void appendLog(String text) {
        log.append(text + "\n");
    }

    /**
     * Keeps at most one player: the previous RedRoomMidlet.soundPlayer is closed before a new one
     * is created from the class resource and started. Any failure, such as a missing file, is only
     * logged.
     */
    private void playSound(String file, String playerType) {
        try {
            if (RedRoomMidlet.soundPlayer != null)
                RedRoomMidlet.soundPlayer.close();

            RedRoomMidlet.soundPlayer = Manager.createPlayer(this.getClass().getResourceAsStream(file), playerType);
            RedRoomMidlet.soundPlayer.start();
        } catch (Exception ex) {
            appendLog("Звук:" + file + " " + ex.toString());
        }
    }

    /**
     * Package-level static accessors let task classes outside this instance read and update
     * private fields by passing the canvas in.
     */
    static byte getAnimStep(SceneCanvas2 canvas) {
        return canvas.animStep;
    }

    static String[] getFrameNames(SceneCanvas2 canvas) {
        return canvas.frameNames;
    }

    /**
     * Returns the image it stores, so a caller can assign and use it in one expression.
     */
    static Image setOverlay(SceneCanvas2 canvas, Image image) {
        return canvas.overlayImage = image;
    }

    /**
     * Post-increment: it returns the old step. Example: with animStep at 0 the call returns 0 and
     * leaves the field at 1.
     */
    static byte nextAnimStep(SceneCanvas2 canvas) {
        return canvas.animStep++;
    }

    static SceneInfo getCurrentAction(SceneCanvas2 canvas) {
        return canvas.currentAction;
    }

    static MainCanvas getMenuScreen(SceneCanvas2 canvas) {
        return canvas.menuScreen;
    }

    static int getDelay(SceneCanvas2 canvas) {
        return canvas.delay;
    }

    static Timer getTimer(SceneCanvas2 canvas) {
        return canvas.timer;
    }

    /**
     * Returns the new value of showScroll.
     */
    static boolean enableScroll(SceneCanvas2 canvas, boolean enabled) {
        return canvas.showScroll = enabled;
    }

    /**
     * Slides the ad image down into view one pixel per step and blocks the calling thread while it
     * runs. Nothing happens without an ad or after a key press has cleared showScroll.
     */
    static void runScroll(SceneCanvas2 canvas) {
        if ((RedRoomMidlet.ad != null) && (canvas.showScroll)) {
            boolean firstFrame = true;
            // The image height is read once at the start. Example: a 20-pixel image gives y from
            // -20 to -1, which is 20 repaints.
            for (int y = -RedRoomMidlet.ad.nextFrame().getHeight(); y < 0; y++) {
                canvas.scrollY = y;
                canvas.repaint();
                try {
                    // The first step waits 5 seconds and each later step 100 ms, so a 20-pixel
                    // slide takes about 5 + 19 × 0.1 = 6.9 seconds.
                    if (firstFrame) {
                        Thread.sleep(5000);
                    } else {
                        Thread.sleep(100);
                    }
                } catch (Exception e) {}
                firstFrame = false;
            }
        }
    }

    /**
     * Delay in milliseconds used when initScenes schedules VoteTask.
     */
    static int getStartDelay(SceneCanvas2 canvas) {
        return canvas.startDelay;
    }

    static Timer getDelayTimer(SceneCanvas2 canvas) {
        return canvas.delayTimer;
    }
}
