/*
 * Opens Статистика twice. With no proxy it expects an empty list and a ConnectException in the
 * log. With a proxy that holds its answer until a latch opens, it expects the command to return
 * within a second, since the read runs off the key's thread. The form then lists the escapes,
 * numbered in the order the server gave.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

public class StatisticsTest {

    @Test
    public void statisticsListTheServersEscapes() throws Exception {
        Phone.start();
        MainCanvas menu = Phone.waitFor(MainCanvas.class);

        Phone.choose(menu, "Статистика"); // no server: the list opens empty
        Phone.choose(Phone.form("Статистика"), "Назад");
        assertSame(menu, Phone.waitFor(MainCanvas.class));
        assertTrue(RedRoomMidlet.log.toString().contains("loadMessages: java.net.ConnectException"));

        List<String> requests = new CopyOnWriteArrayList<>();
        // Keeps the proxy from answering until the timing check is done, so a read on the key's
        // thread would make the command slow.
        CountDownLatch answer = new CountDownLatch(1);
        Phone.proxy(exchange -> {
            if (exchange.getRequestURI().getPath().endsWith("vote.php")) {
                requests.add(exchange.getRequestURI().toString());
            }
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            Phone.answer(exchange, 200, "text/plain", "Olga 02:00\nIvan 05:00\n".getBytes());
        });
        long start = System.nanoTime();
        Phone.choose(menu, "Статистика");
        // The limit is one second, in nanoseconds.
        assertTrue("the key's thread waits for no server", System.nanoTime() - start < 1_000_000_000L);
        answer.countDown();
        Form stats = Phone.form("Статистика");
        // Two items come first, then one per line of the answer, each prefixed with its rank.
        assertEquals(4, stats.size());
        assertEquals("1 Olga 02:00\n", ((StringItem) stats.get(2)).getText());
        assertEquals("2 Ivan 05:00\n", ((StringItem) stats.get(3)).getText());
        // A request without d and n, so reading the list registers nothing.
        assertEquals(List.of("http://203.0.113.10/redroom/vote.php"), requests); // no d, no n: nothing registered
    }
}
