/*
 * Follows the start counter kept in record 1 of the RedRoom store. After the first start the
 * record holds a ten-character PID, a fixed middle and the count 1. Each checkActivation(true)
 * adds one and answers TRIAL, while false leaves the count alone. Once the count reaches 50, the
 * next call answers with the PID instead, and resetTrial sets the count back to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AdManagerTest {

    private static String record() throws Exception {
        return new String(Phone.record(1));
    }

    @Test
    public void trialCountsStartsUntilThePidIsAsked() throws Exception {
        Phone.start(); // the first start records a PID and is let in
        String first = record();
        assertTrue(first, first.matches("RR[A-Z]{8}:########-1"));
        // "RR" plus eight capitals: the ten characters before the colon.
        String pid = first.substring(0, 10);

        assertEquals("TRIAL", AdManager.checkActivation(true));
        assertTrue(record().endsWith("-2"));
        assertEquals(pid, AdManager.checkActivation(false)); // not counted
        assertTrue(record().endsWith("-2"));

        String answer = "TRIAL";
        int starts = 2;
        while (answer.equals("TRIAL")) {
            answer = AdManager.checkActivation(true);
            starts++;
        }
        assertEquals(pid, answer);
        // The call that brings the count to 50 still answers TRIAL (starts is 50 at that point).
        // The next call finds the limit reached, returns the PID and leaves the count at 50, so
        // starts ends at 51.
        assertEquals(51, starts);
        assertEquals(pid + ":########-50", record());

        AdManager.resetTrial();
        assertEquals(pid + ":########-0", record());
        assertEquals("TRIAL", AdManager.checkActivation(true));
    }
}
