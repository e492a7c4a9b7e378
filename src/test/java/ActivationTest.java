/*
 * Drives the menu past a used-up trial and into activation. The trial is spent by calling
 * checkActivation(true) until it stops answering "TRIAL", and startApp is then called again. That
 * start must show a Form titled Activation whose first item is the code field. A seven-digit code
 * and a wrong eight-digit code each raise their own Alert, and neither one opens the LoadingCanvas
 * or makes the activation answer "OK".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class ActivationTest {

    /**
     * Waits up to ten seconds, through Phone.waitFor, for an Alert whose text equals the given
     * string exactly.
     */
    private static void expectAlert(String text) throws Exception {
        Phone.waitFor(Alert.class, alert -> text.equals(alert.getString()));
    }

    @Test
    public void usedUpTrialAsksForACodeAndKeepsTheGameClosed() throws Exception {
        Phone.start();
        Phone.waitFor(MainCanvas.class);
        while (AdManager.checkActivation(true) == "TRIAL") {
            // each call is one more start of the trial
        }

        ((RedRoomMidlet) RedRoomMidlet.midlet).startApp(); // the next start
        Form form = Phone.waitFor(Form.class);
        assertEquals("Activation", form.getTitle());
        TextField code = (TextField) form.get(0);

        code.setString("1234567");
        Phone.choose(form, "Activate");
        // Seven digits fail on length, before the code itself is ever checked.
        expectAlert("Activation Code should be 8 digits");

        code.setString("00000000");
        Phone.choose(form, "Activate");
        expectAlert("Invalid activation code");
        assertFalse(Phone.current() instanceof LoadingCanvas);
        // Passing false asks without counting a start, so this check doesn't use up anything.
        assertNotEquals("OK", AdManager.checkActivation(false));
    }
}
