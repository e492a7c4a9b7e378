import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.imageio.ImageIO;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class GifDecoderTest {

    /**
     * Frame 1's colour for each row, top to bottom.
     */
    private static final int[] ROWS = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF, 0xFFFFFF, 0x808080};

    @BeforeClass
    public static void startPhone() {
        Phone.start(); // images come from the phone
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Alpha is dropped, so only RGB is compared.
        return rgb[0] & 0xFFFFFF;
    }

    private static byte[] frames() throws Exception {
        InputStream in = GifDecoderTest.class.getResourceAsStream("/frames.gif");
        return in.readAllBytes();
    }

    @Test
    public void decodesFramesOverThePreviousOne() throws Exception {
        GifDecoder gif = new GifDecoder();
        // read returns 0 on success.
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

    /** Appends a one-colour frame with that disposal method, in 3-bit codes: a clear before every two pixels. */
    private static void frame(ByteArrayOutputStream gif, int disposal, int left, int top, int w, int h, int index) {
        // Graphic control block: disposal in bits 2 to 4 of the packed byte, no transparency flag,
        // no delay.
        gif.writeBytes(new byte[] {0x21, (byte) 0xF9, 4, (byte) (disposal << 2), 0, 0, 0, 0});
        // Image descriptor: position and size as little-endian 16-bit values, no local colour
        // table, not interlaced, then an LZW minimum code size of 2.
        gif.writeBytes(new byte[] {0x2C, (byte) left, 0, (byte) top, 0, (byte) w, 0, (byte) h, 0, 0, 2});
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int bits = 0;
        int count = 0;
        // One pass more than there are pixels, for the end code.
        for (int i = 0; i <= w * h; i++) {
            if (i % 2 == 0 && i < w * h) {
                // Clear code 4 before each pair. After a clear, two pixels add only table entry 6,
                // so codes never outgrow 3 bits.
                bits |= 4 << count;
                count += 3;
            }
            // End code 5 after the last pixel.
            bits |= (i == w * h ? 5 : index) << count;
            count += 3;
            // Codes are packed from the low bit up; each whole byte is written out as soon as it
            // fills.
            for (; count >= 8; count -= 8, bits >>>= 8) {
                data.write(bits);
            }
        }
        // The last partial byte, with its unused high bits zero.
        data.write(bits);
        // One sub-block: a length byte, the data, then a 0 terminator. The length is kept only
        // while it fits in one byte, e.g. 4x4 pixels make 25 codes, which is 10 bytes.
        gif.write(data.size());
        gif.writeBytes(data.toByteArray());
        gif.write(0);
    }

    @Test
    public void disposalClearsOrRestoresTheFramesRectangle() throws Exception {
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.writeBytes("GIF89a".getBytes());
        // Width 4 and height 4; 0x81 flags a global colour table of 2^(1+1) = 4 entries.
        gif.writeBytes(new byte[] {4, 0, 4, 0, (byte) 0x81, 0, 0}); // 4x4, four colours
        // Red, green, blue, then a black fourth entry.
        gif.writeBytes(new byte[] {(byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0, 0, 0, (byte) 0xFF, 0, 0, 0});
        frame(gif, 1, 0, 0, 4, 4, 0); // red, kept
        frame(gif, 2, 0, 0, 2, 2, 1); // green, then cleared
        frame(gif, 3, 3, 3, 1, 1, 2); // blue, then the canvas before it
        // Drawn after the restore, so frame 3 shows the state disposal 3 left behind.
        frame(gif, 0, 2, 0, 1, 1, 2);
        gif.write(0x3B);

        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new ByteArrayInputStream(gif.toByteArray())));
        int[] rgb = new int[1];
        decoder.getFrame(2).getRGB(rgb, 0, 1, 1, 1, 1, 1);
        // Disposal 2 cleared the green 2x2 patch to transparent before this frame.
        assertEquals("cleared, not green", 0, rgb[0] >>> 24);
        assertEquals(0x0000FF, pixel(decoder.getFrame(2), 3, 3));
        // Disposal 3 put back what lay under the blue pixel.
        assertEquals("restored, not blue", 0xFF0000, pixel(decoder.getFrame(3), 3, 3));
        decoder.getFrame(3).getRGB(rgb, 0, 1, 1, 1, 1, 1);
        assertEquals(0, rgb[0] >>> 24);
    }

    @Test
    public void decodesTwelveBitCodesAndAFullTable() throws Exception {
        byte[] colours = new byte[256];
        for (int i = 0; i < 256; i++) {
            colours[i] = (byte) i;
        }
        // A grey ramp using all 256 entries.
        IndexColorModel palette = new IndexColorModel(8, 256, colours, colours, colours);
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_BYTE_INDEXED, palette);
        Random random = new Random(1);
        // 10000 random indices make thousands of codes, enough to fill the table and reach 12-bit
        // codes.
        for (int i = 0; i < 10000; i++) {
            image.getRaster().setSample(i % 100, i / 100, 0, random.nextInt(256));
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        ImageIO.write(image, "gif", gif);

        GifDecoder decoder = new GifDecoder();
        assertEquals(0, decoder.read(new ByteArrayInputStream(gif.toByteArray())));
        for (int i = 0; i < 10000; i++) {
            assertEquals("pixel " + i, image.getRGB(i % 100, i / 100) & 0xFFFFFF,
                    pixel(decoder.getFrame(0), i % 100, i / 100));
        }
    }

    @Test
    public void reportsBrokenFiles() throws Exception {
        byte[] data = frames();
        // Half a file must report an error rather than a decoded image.
        byte[] cut = new byte[data.length / 2];
        System.arraycopy(data, 0, cut, 0, cut.length);
        assertNotEquals(0, new GifDecoder().read(new ByteArrayInputStream(cut)));
        // A wrong signature must be rejected too.
        assertNotEquals(0, new GifDecoder().read(new ByteArrayInputStream("GIF00a not a gif".getBytes())));
    }
}
