import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStore;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Starts the real MIDlet in MicroEmulator's headless mode and drives its screens. */
final class Phone {

    private Phone() {
    }

    /** Starts the MIDlet once per test JVM, as the phone does. */
    static synchronized void start() {
        // midlet is set once the MIDlet starts, so later calls reuse the running one.
        if (RedRoomMidlet.midlet == null) {
            // Records live in memory only, so each JVM starts with an empty store.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "RedRoomMidlet"});
        }
    }

    static Displayable current() {
        // display is null until the MIDlet sets it.
        return RedRoomMidlet.display == null ? null : RedRoomMidlet.display.getCurrent();
    }

    /** Waits up to ten seconds for a screen of the given type, and returns it. */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        return waitFor(type, screen -> true);
    }

    /** Waits up to ten seconds for a screen of the given type that passes the test. */
    static <T> T waitFor(Class<T> type, Predicate<T> test) throws InterruptedException {
        // 200 tries × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            // The test runs only on a screen of the right type.
            if (type.isInstance(d) && test.test(type.cast(d))) {
                return type.cast(d);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such " + type.getSimpleName() + " shown; current: " + current());
    }

    /** Record id of the game's "RedRoom" store. */
    static byte[] record(int id) throws Exception {
        // false: the store is not created, so it must already exist.
        RecordStore store = RecordStore.openRecordStore("RedRoom", false);
        try {
            return store.getRecord(id);
        } finally {
            // Closed in finally, so every open is matched by a close even when the read throws.
            store.closeRecordStore();
        }
    }

    /** Chooses the command of that label on the screen, as its soft key does. */
    static void choose(Displayable screen, String label) throws Exception {
        // Neither method is public, so both are reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector<?> all = (Vector<?>) commands.invoke(screen);
        for (Object o : all) {
            Command c = (Command) o;
            if (c.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction(c, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    static Object field(Object owner, String name) throws Exception {
        // A Class reads a static field; any other object reads an instance field. Only fields
        // declared on that exact class are found, not inherited ones.
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }

    /** Moves the game's cursor onto the scene point (x, y) with 2/4/6/8, and presses 5. */
    static void act(SceneCanvas2 game, int x, int y) throws Exception {
        move(game, x, y);
        game.keyPressed(Canvas.KEY_NUM5);
    }

    /** Moves the game's cursor onto the scene point (x, y) with 2/4/6/8. */
    static void move(SceneCanvas2 game, int x, int y) throws Exception {
        // The cursor is in screen units, so the scene point is shifted by the offset. E.g. x 80,
        // offsetX 0, cursorX 70 gives 10 presses of 6.
        int dx = x + (Integer) field(game, "offsetX") - (Integer) field(game, "cursorX");
        int dy = y + (Integer) field(game, "offsetY") - (Integer) field(game, "cursorY");
        // Each press moves the cursor by one.
        for (; dx > 0; dx--) {
            game.keyPressed(Canvas.KEY_NUM6);
        }
        for (; dx < 0; dx++) {
            game.keyPressed(Canvas.KEY_NUM4);
        }
        for (; dy > 0; dy--) {
            game.keyPressed(Canvas.KEY_NUM8);
        }
        for (; dy < 0; dy++) {
            game.keyPressed(Canvas.KEY_NUM2);
        }
    }

    /** Runs the listener after each time the phone draws its screen. */
    static void onPaint(Runnable listener) throws Exception {
        // emulatorContext is private to Common.
        Field context = Common.class.getDeclaredField("emulatorContext");
        context.setAccessible(true);
        ((EmulatorContext) context.get(MIDletBridge.getMicroEmulator())).getDisplayComponent()
                .addDisplayRepaintListener(image -> listener.run());
    }

    /** Waits until the game shows that scene with no frames left to play. */
    static void waitScene(SceneCanvas2 game, int scene) throws InterruptedException {
        // State 1 means frames are still playing. Waits up to 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && (game.currentScene != scene || SceneCanvas2.state == 1); i++) {
            Thread.sleep(50);
        }
        // Checked again so that a timeout fails instead of passing silently.
        if (game.currentScene != scene || SceneCanvas2.state == 1) {
            throw new AssertionError("scene " + game.currentScene + " state " + SceneCanvas2.state + ", not " + scene);
        }
    }

    /** Opens the game from the menu with Старт and steps through the eight intro lines. */
    static SceneCanvas2 play() throws Exception {
        start();
        choose(waitFor(MainCanvas.class), "Старт");
        SceneCanvas2 game = waitFor(SceneCanvas2.class);
        // One press of 5 for each intro line.
        for (int i = 0; i < RedRoomMidlet.messages.length; i++) {
            game.keyPressed(Canvas.KEY_NUM5);
        }
        return game;
    }

    /** Waits for a form of that title, and returns it. */
    static Form form(String title) throws InterruptedException {
        return waitFor(Form.class, form -> title.equals(form.getTitle()));
    }

    /** A server of the test's own on loopback, made the JVM's HTTP proxy: it sees every request. */
    static HttpServer proxy(HttpHandler handler) throws IOException {
        // Port 0 lets the system pick a free port, and the server listens only on loopback.
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        // The real port is read back after start, since 0 only asked for any free one.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // -1 means no body at all; 0 would mean a chunked body of unknown length.
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
