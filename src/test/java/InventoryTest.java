/*
 * Marks four inventory cells as collected, then picks each one from the things screen opened with
 * key 3. The tool at column 2, row 1 is only held, and the screen stays open until Назад. The
 * paper, CD and box each open a scene of their own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class InventoryTest {

    /**
     * The digit keys are passed as chars, which equal the Canvas.KEY_NUM codes, and 5 makes the
     * choice.
     */
    private static void select(SceneCanvas2 game, int... keys) throws Exception {
        game.keyPressed(Canvas.KEY_NUM3);
        SceneCanvas things = Phone.waitFor(SceneCanvas.class);
        for (int key : keys) {
            things.keyPressed(key);
        }
        things.keyPressed(Canvas.KEY_NUM5);
    }

    @Test
    public void selectedThingsAreHeldOrOpened() throws Exception {
        SceneCanvas2 game = Phone.play();
        int[][] held = {{0, 1}, {0, 2}, {1, 3}, {2, 1}};
        for (int[] cell : held) {
            SceneCanvas2.collected[cell[0]][cell[1]] = 1;
        }

        select(game, '6', '6', '8'); // the tool at 2,1 is held
        assertEquals(2, SceneCanvas.hitCol);
        assertEquals(1, SceneCanvas.hitRow);
        Phone.choose(Phone.current(), "Назад");
        assertSame(game, Phone.waitFor(SceneCanvas2.class));

        // The cursor stays where the last choice left it: from 2,1, two steps left reach 0,1.
        select(game, '4', '4'); // 0,1: the paper
        Phone.waitFor(SceneCanvas2.class);
        // Scene 25 is the paper; the next checks give 19 for the CD and 21 for the box.
        assertEquals(25, game.currentScene);
        select(game, '8'); // 0,2: the CD
        Phone.waitFor(SceneCanvas2.class);
        assertEquals(19, game.currentScene);
        select(game, '6', '8'); // 1,3: the box
        Phone.waitFor(SceneCanvas2.class);
        assertEquals(21, game.currentScene);
    }
}
