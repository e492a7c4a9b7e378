import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GifDecoderTest {

    private static final int[] ROWS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFFFFFF, 0x808080};

    @BeforeClass
    public static void startPhone() {
        Phone.start(); // images come from the phone
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private static byte[] frames() throws Exception {
        InputStream in = GifDecoderTest.class.getResourceAsStream("/frames.gif");
        return in.readAllBytes();
    }

    @Test
    public void decodesFramesOverThePreviousOne() throws Exception {
        GifDecoder gif = new GifDecoder();
        assertEquals(0, gif.read(new ByteArrayInputStream(frames())));
        assertEquals(3, gif.getFrameCount());

        // frame 1 is interlaced: each row keeps its own colour
        Image first = gif.getFrame(0);
        assertEquals(8, first.getWidth());
        for (int y = 0; y < 8; y++) {
            assertEquals("row " + y, ROWS[y], pixel(first, 5, y));
        }
        // frame 2 is a 4x4 patch at (2,2); its transparent left half shows frame 1
        Image second = gif.getFrame(1);
        assertEquals(ROWS[3], pixel(second, 3, 3));
        assertEquals(0x123456, pixel(second, 4, 3));
        assertEquals(ROWS[1], pixel(second, 4, 1));
        assertEquals(0x336699, pixel(gif.getFrame(2), 0, 7));
    }

    @Test
    public void reportsBrokenFiles() throws Exception {
        byte[] data = frames();
        byte[] cut = new byte[data.length / 2];
        System.arraycopy(data, 0, cut, 0, cut.length);
        assertNotEquals(0, new GifDecoder().read(new ByteArrayInputStream(cut)));
        assertNotEquals(0, new GifDecoder().read(new ByteArrayInputStream("GIF00a not a gif".getBytes())));
    }
}
