/*
 * Builds games straight at a given scene, with scenes set up and state 0, and sets the thing in
 * hand through hitCol and hitRow. At the safe in scene 28, the handle opens only on 8568 with the
 * tool at 2,1, which leads to scene 24; anything else stays in 28. In scene 22 the box's lid plays
 * its animation only after two batteries are placed.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    private static MainCanvas menu;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        menu = Phone.waitFor(MainCanvas.class);
    }

    /** A game resumed at that scene, as Старт opens a saved one. */
    private static SceneCanvas2 room(int scene) throws Exception {
        // A full 1800 seconds on the clock, as at a new start.
        SceneCanvas2 game = new SceneCanvas2(menu, scene, 1800);
        RedRoomMidlet.display.setCurrent(game);
        Phone.waitFor(SceneCanvas2.class);
        // Called by the test after the canvas shows. State 0 is the idle value that ClickTask and
        // AnimTask leave behind.
        game.initScenes();
        SceneCanvas2.state = 0;
        return game;
    }

    /**
     * Sets the thing in hand just as choosing a cell on the things screen does.
     */
    private static void hold(int col, int row) {
        SceneCanvas.hitCol = col;
        SceneCanvas.hitRow = row;
    }

    private static void dial(SceneCanvas2 safe, int wheel, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            // The wheels sit at x 70, 81, 92 and 103 on y 42, and each act turns one wheel a step.
            Phone.act(safe, 70 + 11 * wheel, 42);
        }
    }

    @Test
    public void safeOpensOnlyOnItsCodeWithTheTool() throws Exception {
        SceneCanvas2 safe = room(28);
        dial(safe, 0, 8);
        dial(safe, 1, 5);
        dial(safe, 2, 6);
        dial(safe, 3, 7);
        hold(2, 1);
        // With wheels starting at 0, the counts dialled above give 8567.
        Phone.act(safe, 86, 70); // the handle, on 8567
        assertEquals(28, safe.currentScene);
        Stage[] stages = (Stage[]) Phone.field(SceneCanvas2.class, "scenes");
        // A wrong code only changes the scene's stageName to the error text.
        assertEquals("Неправильный код.", stages[28].stageName);

        // One more turn of the last wheel gives 8568.
        dial(safe, 3, 1);
        hold(0, 0);
        Phone.act(safe, 86, 70); // 8568 with the wrong thing in hand
        assertEquals(28, safe.currentScene);
        hold(2, 1);
        Phone.act(safe, 86, 70);
        assertEquals(24, safe.currentScene);
    }

    @Test
    public void boxAnimatesOnlyWithBothBatteries() throws Exception {
        SceneCanvas2 box = room(22);
        hold(2, 3);
        Phone.act(box, 46, 90); // first battery
        Phone.act(box, 88, 40); // the lid
        Phone.waitScene(box, 23);
        // One battery lets the lid reach scene 23 but doesn't start the animation.
        assertEquals(0, SceneCanvas2.getAnimStep(box));

        // Back to the box's scene directly, without playing frames.
        box.currentScene = 22;
        hold(0, 3);
        Phone.act(box, 80, 82); // second battery
        Phone.act(box, 88, 40);
        Phone.waitScene(box, 23);
        // AnimTask shows each frame for 300 ms, so this waits up to five seconds for it to finish.
        for (int i = 0; i < 100 && SceneCanvas2.getAnimStep(box) < 8; i++) {
            Thread.sleep(50);
        }
        assertEquals(SceneCanvas2.getFrameNames(box).length, SceneCanvas2.getAnimStep(box));
    }
}
