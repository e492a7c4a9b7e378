/*
 * A loopback proxy answers vote.php with a two-line list and the status held in status, and
 * everything else with an empty 404. The game is won by jumping to scene 29 with 1500 seconds
 * left, which brings back the menu in state 3, where key 7 opens the RegisterForm. An empty name
 * must give "Missing Name?". A name must be sent as d and n. A non-ASCII name must travel
 * percent-encoded. A 503 answer must lead to an error form.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class RegistrationTest {

    /**
     * Only vote.php requests are kept, in the order the proxy saw them.
     */
    private static final List<String> votes = new CopyOnWriteArrayList<>();

    /**
     * Volatile because the test thread changes it while the proxy thread reads it.
     */
    private static volatile int status = 200;

    /**
     * The reply or error text is the last item on these forms.
     */
    private static String text(Form form) {
        return ((StringItem) form.get(form.size() - 1)).getText();
    }

    @Test
    public void wonGameRegistersTheEscape() throws Exception {
        Phone.proxy(exchange -> {
            String uri = exchange.getRequestURI().toString();
            if (uri.contains("/redroom/vote.php")) {
                votes.add(uri);
                Phone.answer(exchange, status, "text/plain", "Ivan 05:00\nOlga 07:30".getBytes());
            } else {
                Phone.answer(exchange, 404, "text/plain", new byte[0]); // no banner
            }
        });
        SceneCanvas2 game = Phone.play();
        // With a 1800-second game, 1500 left gives d=300 below: the seconds used.
        game.timeLeft = 1500;
        game.currentScene = 29; // through the last door
        game.repaint();
        MainCanvas menu = Phone.waitFor(MainCanvas.class);
        assertEquals(3, SceneCanvas2.state);

        menu.keyPressed('7');
        RegisterForm register = Phone.waitFor(RegisterForm.class);
        Phone.choose(register, "Регистрация");
        assertEquals("Missing Name?", text(Phone.form("Информация")));

        TextField name = (TextField) register.get(0);
        name.setString("Ivan");
        Phone.choose(register, "Регистрация");
        assertEquals("Ivan 05:00\nOlga 07:30", text(Phone.form("Ответ")));
        assertEquals("http://203.0.113.10/redroom/vote.php?d=300&n=Ivan", votes.get(0));

        name.setString("Иван & Co"); // travels percent-encoded, in UTF-8
        // The reply form has replaced the RegisterForm, so it is put back before the next choice.
        RedRoomMidlet.display.setCurrent(register);
        Phone.waitFor(RegisterForm.class);
        Phone.choose(register, "Регистрация");
        Phone.waitFor(Form.class, form -> votes.size() == 2 && form.getTitle().equals("Ответ"));
        // И is D0 98 and и is D0 B8 in UTF-8, a space becomes %20 and & becomes %26.
        assertEquals("http://203.0.113.10/redroom/vote.php?d=300&n=%D0%98%D0%B2%D0%B0%D0%BD%20%26%20Co", votes.get(1));

        status = 503;
        RedRoomMidlet.display.setCurrent(register);
        Phone.waitFor(RegisterForm.class);
        Phone.choose(register, "Регистрация");
        Form error = Phone.waitFor(Form.class, form -> form.getTitle().equals("Информация") && text(form).startsWith("Error"));
        // A 503 answer gives an error whose text ends with the status code.
        assertTrue(text(error).endsWith("HTTP response code: 503"));
    }
}
