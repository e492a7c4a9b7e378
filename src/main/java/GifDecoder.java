/*
 * Parses a GIF byte stream with read, which checks the signature, reads the logical screen size
 * and optional global colour table, then walks the blocks until the trailer. Graphic control
 * extensions set the transparent index and disposal method for the next image only. Each image
 * descriptor is LZW-decoded by decode, painted over the shared canvas array and saved as one RGB
 * Image in frames. getFrameCount and getFrame only reflect frames read so far, so read must run
 * first.
 */
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Decodes a GIF87a/89a banner into its frames, each of the logical screen
 * size, every frame drawn at its offset over the one before. Once a frame is
 * taken, its disposal method 2 clears its rectangle back to transparent and
 * 3 puts back the canvas as it was before that frame; 0 and 1 keep it.
 */
final class GifDecoder {

	private static final int STATUS_OK = 0;

	private static final int STATUS_FORMAT_ERROR = 1;

	private static final int STATUS_READ_ERROR = 2;

	private static final int MAX_CODES = 4096;

	private InputStream in;

	private int width;

	private int height;

	private int[] canvas;

	private int[] globalTable;

	/**
	 * -1 means no index is treated as transparent.
	 */
	private int transparentIndex = -1;

	private int disposal;

	/**
	 * Holds one Image per image descriptor, in stream order.
	 */
	private Vector frames = new Vector();

	/** Reads a whole GIF; 0 when done, non-zero on a format or read error. */
	public int read(InputStream is) {
		in = is;
		try {
			String signature = "";
			for (int i = 0; i < 6; i++) {
				signature += (char) readByte();
			}
			if (!signature.equals("GIF87a") && !signature.equals("GIF89a")) {
				return STATUS_FORMAT_ERROR;
			}
			// Screen width and height are little-endian 16-bit values.
			width = readShort();
			height = readShort();
			int flags = readByte();
			readByte(); // background colour index
			readByte(); // pixel aspect ratio
			if ((flags & 0x80) != 0) {
				globalTable = readColorTable(flags);
			}
			// Starts as all zeros, that is fully transparent, so areas no frame has drawn stay
			// see-through.
			canvas = new int[width * height];

			while (true) {
				int block = readByte();
				if (block == 0x3B) { // trailer
					return STATUS_OK;
				} else if (block == 0x21) {
					readExtension();
				} else if (block == 0x2C) {
					if (!readImage()) {
						return STATUS_FORMAT_ERROR;
					}
				} else {
					return STATUS_FORMAT_ERROR;
				}
			}
		} catch (IOException e) {
			return STATUS_READ_ERROR;
		}
	}

	public int getFrameCount() {
		return frames.size();
	}

	public Image getFrame(int n) {
		return (Image) frames.elementAt(n);
	}

	/**
	 * End of stream becomes EOFException, so a truncated file makes read return STATUS_READ_ERROR.
	 */
	private int readByte() throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new EOFException();
		}
		return b;
	}

	private int readShort() throws IOException {
		int low = readByte();
		return low | (readByte() << 8);
	}

	private int[] readColorTable(int flags) throws IOException {
		// The low three flag bits give the table size: size bits 2 give 2 << 2 = 8 entries of
		// three bytes each.
		int[] table = new int[2 << (flags & 7)];
		for (int i = 0; i < table.length; i++) {
			int r = readByte();
			int g = readByte();
			table[i] = 0xFF000000 | (r << 16) | (g << 8) | readByte();
		}
		return table;
	}

	/** Reads the data sub-blocks up to the terminator into one array. */
	private byte[] readSubBlocks() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int size;
		while ((size = readByte()) != 0) {
			for (int i = 0; i < size; i++) {
				data.write(readByte());
			}
		}
		return data.toByteArray();
	}

	private void readExtension() throws IOException {
		int label = readByte();
		byte[] data = readSubBlocks();
		// Byte 0 of the graphic control block packs the transparency flag in bit 0 and disposal in
		// bits 2 to 4; byte 3 is the transparent index.
		if (label == 0xF9 && data.length >= 4) { // graphic control
			transparentIndex = (data[0] & 1) != 0 ? data[3] & 0xFF : -1;
			disposal = (data[0] >> 2) & 7;
		}
	}

	private boolean readImage() throws IOException {
		int left = readShort();
		int top = readShort();
		int w = readShort();
		int h = readShort();
		int flags = readByte();
		int[] table = (flags & 0x80) != 0 ? readColorTable(flags) : globalTable;
		int minCodeSize = readByte();
		byte[] pixels = decode(readSubBlocks(), minCodeSize, w * h);
		if (table == null || pixels == null) {
			return false;
		}

		// The canvas must be saved before this image is drawn so disposal 3 can restore it.
		int[] previous = disposal == 3 ? copy(canvas) : null;
		boolean interlaced = (flags & 0x40) != 0;
		int pass = 0;
		int step = interlaced ? 8 : 1;
		int row = 0;
		for (int i = 0; i < h; i++) {
			int y = top + row;
			for (int x = 0; x < w; x++) {
				int index = pixels[i * w + x] & 0xFF;
				// Pixels past the screen edge or indexing beyond the table are skipped rather than
				// written out of bounds.
				if (index != transparentIndex && y < height && left + x < width
						&& index < table.length) {
					canvas[y * width + left + x] = table[index];
				}
			}
			row += step;
			// For h = 10 the rows are filled in the order 0, 8, then 4, then 2, 6, then 1, 3, 5,
			// 7, 9.
			while (interlaced && row >= h && pass < 3) {
				pass++;
				row = 8 >> pass; // passes start at rows 0, 4, 2, 1
				step = row * 2;
			}
		}
		// The frame is built from a copy, so disposal below changes only the canvas for later
		// frames.
		frames.addElement(Image.createRGBImage(copy(canvas), width, height, true));
		if (disposal == 2) {
			for (int y = top; y < top + h && y < height; y++) {
				for (int x = left; x < left + w && x < width; x++) {
					canvas[y * width + x] = 0;
				}
			}
		} else if (previous != null) {
			canvas = previous;
		}
		// Reset so a graphic control block affects only the image right after it.
		transparentIndex = -1;
		disposal = 0;
		return true;
	}

	private static int[] copy(int[] pixels) {
		int[] rgb = new int[pixels.length];
		System.arraycopy(pixels, 0, rgb, 0, rgb.length);
		return rgb;
	}

	/** LZW-decodes the image data into colour indices; null on a bad code. */
	private static byte[] decode(byte[] data, int minCodeSize, int count) {
		// Limits the code size to at most 12 bits, the width the 4096-entry tables allow.
		if (minCodeSize < 1 || minCodeSize > 11) {
			return null;
		}
		byte[] out = new byte[count];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		// One extra slot holds the repeated first byte pushed in the code == next case.
		byte[] stack = new byte[MAX_CODES + 1];
		int clear = 1 << minCodeSize;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		// Codes clear and clear + 1 are reserved; with minCodeSize 2, clear is 4, end is 5, new
		// entries start at 6 and codes are 3 bits wide.
		int next = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0;
		int bitCount = 0;
		int pos = 0;
		int n = 0;

		while (n < count) {
			while (bitCount < codeSize && pos < data.length) {
				// Codes are packed least significant bit first across bytes.
				bits |= (data[pos++] & 0xFF) << bitCount;
				bitCount += 8;
			}
			if (bitCount < codeSize) {
				break; // data ran out
			}
			int code = bits & ((1 << codeSize) - 1);
			bits >>>= codeSize;
			bitCount -= codeSize;

			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == clear + 1) {
				break; // end of information
			}
			// The first code after a clear must be a literal colour index.
			if (old == -1) {
				if (code > clear) {
					return null;
				}
				out[n++] = suffix[code];
				old = first = code;
				continue;
			}
			int in = code;
			int sp = 0;
			// A code equal to next is old's string followed by its own first byte.
			if (code >= next) {
				if (code > next) {
					return null;
				}
				stack[sp++] = (byte) first;
				code = old;
			}
			// Walking the prefix chain yields the string backwards, so it is pushed and later
			// popped in order.
			while (code >= clear) {
				stack[sp++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[sp++] = (byte) first;
			if (next < MAX_CODES) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				// Width grows when the table fills the current code space; once 4096 entries exist
				// no more are added.
				if (next == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			old = in;
			while (sp > 0 && n < count) {
				out[n++] = stack[--sp];
			}
		}
		// If the data ends early, the remaining indices stay 0.
		return out;
	}
}
