import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClockTest {

    @Test
    public void timeRunningOutLosesTheGame() throws Exception {
        Phone.start();
        MainCanvas menu = Phone.waitFor(MainCanvas.class);
        Phone.choose(menu, "Старт");
        SceneCanvas2 game = Phone.waitFor(SceneCanvas2.class);
        game.timeLeft = 2;
        for (int i = 0; i < RedRoomMidlet.messages.length; i++) {
            game.keyPressed('5');
        }
        assertEquals(menu, Phone.waitFor(MainCanvas.class));
        assertEquals(4, SceneCanvas2.state);
        assertEquals(0, game.timeLeft);
        assertTrue((Boolean) Phone.field(menu, "started"));
    }
}
