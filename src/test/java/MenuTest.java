import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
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

    private static Form form(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            Object current = Phone.current();
            if (current instanceof Form && title.equals(((Form) current).getTitle())) {
                return (Form) current;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no form " + title + "; current: " + Phone.current());
    }

    @Test
    public void helpAndInfoOpenFromTheMenu() throws Exception {
        Phone.choose(menu, "Помощь");
        Phone.choose(form("Помощь"), "Назад");
        assertSame(menu, Phone.waitFor(MainCanvas.class));

        menu.keyPressed('0'); // a key the menu doesn't map
        Phone.choose(form("Помощь"), "Назад");
        Phone.waitFor(MainCanvas.class);

        menu.keyPressed('#');
        String info = ((StringItem) form("INFO").get(0)).getText();
        assertTrue(info, info.contains("db.getNumRecords()="));
    }
}
