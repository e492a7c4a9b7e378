/*
 * Starts a game with two seconds left and waits for ScrollTask to bring the clock to zero. At zero
 * the game is set to state 4, the menu is marked started and the menu is shown again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClockTest {

    @Test
    public void timeRunningOutLosesTheGame() throws Exception {
        SceneCanvas2 game = Phone.play(); // the clock's first second ends a second later
        game.timeLeft = 2;
        MainCanvas menu = SceneCanvas2.getMenuScreen(game);
        assertEquals(menu, Phone.waitFor(MainCanvas.class));
        assertEquals(4, SceneCanvas2.state);
        assertEquals(0, game.timeLeft);
        assertTrue((Boolean) Phone.field(menu, "started"));
    }
}
