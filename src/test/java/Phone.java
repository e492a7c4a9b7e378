import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's headless mode and drives its screens. */
final class Phone {

    private Phone() {
    }

    /** Starts the MIDlet once per test JVM, as the phone does. */
    static synchronized void start() {
        if (RedRoomMidlet.midlet == null) {
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "RedRoomMidlet"});
        }
    }

    static Displayable current() {
        return RedRoomMidlet.display == null ? null : RedRoomMidlet.display.getCurrent();
    }

    /** Waits up to ten seconds for a screen of the given type, and returns it. */
    static <T> T waitFor(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Displayable d = current();
            if (type.isInstance(d)) {
                return type.cast(d);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown; current: " + current());
    }

    /** Chooses the command of that label on the screen, as its soft key does. */
    static void choose(Displayable screen, String label) throws Exception {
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
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner instanceof Class ? null : owner);
    }
}
