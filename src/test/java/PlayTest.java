/*
 * Plays from the intro through four scenes. It checks that the clock counts down and that the wall
 * leads to scene 1, then the table to 2, then the handle to 4. Scene 4 must be drawn as soon as
 * the key is handled. The statue then gives the ring, and a click on empty wall shows a message in
 * state 2 without leaving the scene.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest {

    @Test
    public void introThenRoomsThenTheRing() throws Exception {
        SceneCanvas2 game = Phone.play();
        assertEquals(0, SceneCanvas2.state);
        int time = game.timeLeft;
        // One and a half seconds lets at least one clock tick pass.
        Thread.sleep(1500);
        assertTrue("the clock runs", game.timeLeft < time);

        Phone.act(game, 80, 60); // the whole wall: ClickTask's frames, then the door
        Phone.waitScene(game, 1);
        // Once ClickTask's frames have played, the overlay is a full 160-pixel-wide image.
        assertEquals(160, ((Image) Phone.field(game, "overlayImage")).getWidth());
        Phone.act(game, 30, 80); // the table
        Phone.waitScene(game, 2);
        // Only moves here: the press comes after the timer is stopped and the paint listener is in
        // place.
        Phone.move(game, 124, 67); // the handle
        Thread.sleep(300);
        ((Timer) Phone.field(game, "timer")).cancel(); // the clock's ticks repaint no more
        // Counted down by the first draw that shows scene 4, and await fails after one second.
        CountDownLatch drawn = new CountDownLatch(1);
        Phone.onPaint(() -> {
            if (game.currentScene == 4) {
                drawn.countDown();
            }
        });
        game.keyPressed(Canvas.KEY_NUM5);
        assertTrue("the new scene is drawn at once", drawn.await(1, TimeUnit.SECONDS));

        Phone.act(game, 80, 70); // the statue holds the ring
        // The ring fills inventory cell 0,0 and is the first thing collected.
        assertEquals(1, SceneCanvas2.collected[0][0]);
        assertEquals(1, SceneCanvas2.collectedCount);

        Phone.act(game, 80, 10); // nothing there
        assertEquals(2, SceneCanvas2.state);
        assertEquals("В этом нет ничего странного !", Phone.field(game, "message"));
        assertEquals(4, game.currentScene);
    }
}
