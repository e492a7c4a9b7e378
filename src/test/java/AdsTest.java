/*
 * Runs the MIDlet behind a loopback proxy that answers every HTTP request with a banner. The
 * banner is a GIF or PNG resource, a 500 error when banner is null, or, while unsized is set, a
 * PNG sent without a length after a 300 ms pause. The tests check four things: a GIF banner gives
 * cycling frames, the AdLink command reports the click URL, a PNG gives one frame and a failed
 * request gives no ad, and a body of unknown length is read in full.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class AdsTest {

    /**
     * The proxy thread adds to this list while the test thread reads it, hence the copy-on-write
     * list.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    private static final List<String> deviceMessages = new CopyOnWriteArrayList<>();

    private static volatile String banner = "/frames.gif";

    private static volatile byte[] unsized; // a banner sent with no length, after a pause

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.proxy(exchange -> {
            requests.add(exchange.getRequestURI().toString());
            if (unsized != null) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                // A length of 0 makes the server send the body chunked, so the client gets no
                // Content-Length and has to read until the stream ends.
                exchange.sendResponseHeaders(200, 0);
                try (OutputStream out = exchange.getResponseBody()) {
                    Thread.sleep(300);
                    out.write(unsized);
                } catch (InterruptedException e) {
                }
            } else if (banner == null) {
                Phone.answer(exchange, 500, "text/plain", "down".getBytes());
            } else {
                Phone.answer(exchange, 200, banner.endsWith(".gif") ? "image/gif" : "image/png",
                        AdsTest.class.getResourceAsStream(banner).readAllBytes());
            }
        });
        // The AdLink test reads the text of the first message the emulator reports.
        Message.addListener((level, title, text, throwable) -> deviceMessages.add(text));
        Phone.start();
    }

    @Test
    public void trialStartShowsTheBannerAndAdLinkOpensIt() throws Exception {
        MainCanvas menu = Phone.waitFor(MainCanvas.class);
        assertTrue(requests.contains("http://ads.buzzcity.net/show.php?partnerid=PARTNER_ID"));
        AnimatedSprite ad = RedRoomMidlet.ad;
        Image first = ad.nextFrame();
        Image second = ad.nextFrame();
        Image third = ad.nextFrame();
        assertNotSame(first, second);
        assertNotSame(second, third);
        // The GIF gives three distinct frames, and the fourth call wraps back to the first.
        assertSame(first, ad.nextFrame());

        Phone.choose(menu, "AdLink");
        // Choosing AdLink also leaves the trial count in record 1 at 0.
        assertTrue(new String(Phone.record(1)).endsWith(":########-0"));
        // Polls for up to five seconds (100 × 50 ms) until the first device message arrives.
        for (int i = 0; i < 100 && deviceMessages.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(deviceMessages.toString(), deviceMessages.get(0).endsWith("http://click.buzzcity.net/click.php?partnerid=PARTNER_ID"));
    }

    @Test
    public void pngGivesOneFrameAndAnErrorNoAd() throws Exception {
        Phone.waitFor(MainCanvas.class);
        banner = "/hand.png";
        AnimatedSprite ad = AdManager.selectAd("TRIAL", 0);
        // A PNG holds a single frame, so every call returns the same image.
        assertSame(ad.nextFrame(), ad.nextFrame());
        assertEquals(10, ad.nextFrame().getWidth());

        banner = null;
        // A 500 answer gives no sprite at all, and the status code goes to the midlet's log.
        assertNull(AdManager.selectAd("TRIAL", 0));
        assertTrue(RedRoomMidlet.log.toString().contains("HTTP Response Code = 500"));
    }

    @Test
    public void bannerOfUnknownLengthIsReadToItsEnd() throws Exception {
        Phone.waitFor(MainCanvas.class);
        // Random pixels from a fixed seed compress poorly, so the PNG is large and comes out the
        // same on every run.
        BufferedImage noise = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int i = 0; i < 160 * 100; i++) {
            noise.setRGB(i % 160, i / 160, random.nextInt());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(noise, "png", png);
        assertTrue(png.size() > 40 * 1024);
        unsized = png.toByteArray();
        AnimatedSprite ad = AdManager.selectAd("TRIAL", 0);
        // Cleared at once, because these static fields are shared with the other tests in the
        // class.
        unsized = null;
        assertEquals(160, ad.nextFrame().getWidth());
    }
}
