/*
 * Reaches scene 1, lets the clock run, then saves and quits with key 9. It then reads record 2 as
 * two ints: the scene and the time left. Старт on a fresh MainCanvas must open a new game at that
 * scene, with that time and the HUD on.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class ResumeTest {

    @Test
    public void quittingSavesTheGameAndTheNextStartResumesIt() throws Exception {
        SceneCanvas2 game = Phone.play();
        Phone.act(game, 80, 60);
        Phone.waitScene(game, 1);
        // Lets the clock tick, so the saved time drops below 1800.
        Thread.sleep(1500);
        // Kept so it can be put back for the second start below.
        Display display = RedRoomMidlet.display;
        game.keyPressed('9'); // save and quit

        DataInputStream saved = new DataInputStream(new ByteArrayInputStream(Phone.record(2)));
        assertEquals(1, saved.readInt());
        int timeLeft = saved.readInt();
        assertTrue(timeLeft < 1800);

        RedRoomMidlet.display = display; // the phone's display for the next start
        MainCanvas menu = new MainCanvas(); // as the next start makes it
        Phone.choose(menu, "Старт");
        // Read from the menu's game field, since the test doesn't wait for the screen.
        SceneCanvas2 resumed = (SceneCanvas2) Phone.field(menu, "game"); // the game Старт opened
        assertNotSame(game, resumed);
        assertEquals(1, resumed.currentScene);
        assertEquals(timeLeft, resumed.timeLeft);
        assertTrue((Boolean) Phone.field(resumed, "showHud"));
    }
}
