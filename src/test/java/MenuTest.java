/*
 * Starts the phone once for the whole class and checks the menu. Every scene image below
 * sceneLimit must be loaded by the time the menu shows. Repaints must not start the menu music
 * again. Помощь, an unmapped key and # must open the help and INFO forms.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {

    private static MainCanvas menu;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
        menu = Phone.waitFor(MainCanvas.class);
    }

    @Test
    public void firstStartLoadsTheScenesThenShowsTheMenu() {
        for (int i = 0; i < SceneCanvas2.sceneLimit; i++) {
            assertNotNull("scene " + i, SceneCanvas2.sceneImages[i]);
        }
    }

    @Test
    public void menuMusicIsNotRestartedByRepaints() throws Exception {
        for (int i = 0; i < 3; i++) {
            menu.repaint();
            Thread.sleep(200);
        }
        String log = RedRoomMidlet.log.toString();
        // The two indexes are equal only if the log holds the entry at most once.
        assertEquals(log.indexOf("Звук:/menu.mp3"), log.lastIndexOf("Звук:/menu.mp3"));
    }

    @Test
    public void helpAndInfoOpenFromTheMenu() throws Exception {
        Phone.choose(menu, "Помощь");
        Phone.choose(Phone.form("Помощь"), "Назад");
        assertSame(menu, Phone.waitFor(MainCanvas.class));

        // Besides the Помощь command, a key with no mapping also opens the help form.
        menu.keyPressed('0'); // a key the menu doesn't map
        Phone.choose(Phone.form("Помощь"), "Назад");
        Phone.waitFor(MainCanvas.class);

        menu.keyPressed('#');
        String info = ((StringItem) Phone.form("INFO").get(0)).getText();
        // The INFO form reports the record count of the game's store.
        assertTrue(info, info.contains("db.getNumRecords()="));
    }
}
