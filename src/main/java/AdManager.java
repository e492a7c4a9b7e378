/*
 * Downloads ads and keeps the app's trial counter. fetchAd pulls an image over HTTP through
 * downloadImages and pairs its frames with a click URL in an AnimatedSprite. The trial state is
 * one record in the RMS store "RedRoom", stored as text of the form code:keys-count.
 * checkActivation creates that record on first run and later reads it or raises its count,
 * saveActivation writes it, and resetTrial sets the count back to zero. Failures in the
 * record-store and download paths are caught and appended to RedRoomMidlet.log rather than thrown
 * to callers.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class AdManager {

	/**
	 * Shared by every generateCode call.
	 */
	private static Random random = new Random();

	private static void logMessage(String s) {
		RedRoomMidlet.log.append(s + '\n');
	}
	
	/**
	 * Returns null when downloadImages throws, after logging the exception, so callers must handle
	 * a missing ad.
	 */
	private static AnimatedSprite fetchAd() {
		AnimatedSprite ads = null;
		String url = "http://click.buzzcity.net/click.php?partnerid=PARTNER_ID";
		String imageUrl = "http://ads.buzzcity.net/show.php?partnerid=PARTNER_ID";
		try {
			Image[] adImages = downloadImages(imageUrl);
			ads = new AnimatedSprite(url, adImages);
		} catch (Exception e) {
			logMessage(e.toString());
		}
		return ads;
	}

	/**
	 * Returns fetchAd's sprite, or null; neither argument affects the result.
	 */
	public static AnimatedSprite selectAd(String status, int screenHeight) {
		int adSelect = 0;

		logMessage("adSelect = " + adSelect);

		return fetchAd();
	}
	
	
	
	/**
	 * Builds "RR" followed by eight letters A to Z, ten characters in all.
	 */
	private static String generateCode() {
		char[] chars = new char[26]; 
		char[] result = new char[8];

		for (int i=0; i< chars.length; i++) {
			chars[i] = (char)((int)'A' + i); //'A' - 'Z'
		}
		
		for (int i=0; i< result.length; i++) {
			int n = random.nextInt();
			if (n<0)
				n = -n;
			// n is non-negative here, so n % 26 indexes 0 to 25.
			result[i] = chars[n % (chars.length - 0)];
		}

		String generatedID = "RR" + new String(result); //e.g. RRABCDEFAB
		return generatedID;
}

/**
 * Maps each character after the first two to one digit: its code divided by ten, plus its code mod
 * 8, keeping only the last decimal digit. For "RRAZ", 'A' (65) gives 6+1=7 and 'Z' (90) gives
 * 9+2=11, so the result is "71". A value shorter than two characters makes substring throw.
 */
public static String computeKeyDigits(String value) {
		String result = "";
		char[] list = value.substring(2).toCharArray();
		int[] digval = new int[list.length];
		
		for (int i=0; i<list.length; i++){
			digval[i] = ((int)list[i] / 10) + ((int) list[i] % 8);
			int tmpDigit = digval[i] - (digval[i] / 10) * 10;
			result += String.valueOf(tmpDigit);
		}
		return result;
	}

	/**
	 * Returns "OK" on first run, when the stored keys differ from "########", and when any
	 * exception occurs. With keys "########", it returns the stored code once the count reaches 50
	 * or when trial is false; otherwise it returns "TRIAL" and stores the count plus one.
	 */
	public static String checkActivation(boolean trial) {

		String result = "OK";
		try {
			byte[] data = new byte[100];
			RecordStore list = null;

			list = RecordStore.openRecordStore("RedRoom", true);
			logMessage("ACTIVATION_TYPE has: " + list.getNumRecords() + " record");
			if (list.getNumRecords()<= 0) {
				String idCode = generateCode();
				String keys = "########";
				int number = 0;
				
				// Closed before saveActivation, which opens the store itself; the new record
				// starts with count 1.
				list.closeRecordStore();
				saveActivation(idCode, keys, 1);
				String digits = computeKeyDigits(idCode);
				
			} else {
				int numBytes = list.getRecord(1, data,0);
				String codesAndNumber = new String(data, 0,numBytes);
				// The code holds only letters and the keys only '#', so the first ':' and '-' are
				// the separators; "RRABCDEFGH:########-3" splits into the code, "########" and 3.
				int partition1 = codesAndNumber.indexOf(":");
				int partition2 = codesAndNumber.indexOf("-");
				
				String codes = codesAndNumber.substring(0, partition1);
				String keys = codesAndNumber.substring(partition1 + 1,partition2);
				
				int number = Integer.parseInt(codesAndNumber
						.substring(partition2 + 1));

				list.closeRecordStore();

				if (keys.equals("########")) {
					if (number>=50) {
						result = codes;
						
					} else {
						if (trial) {
							result = "TRIAL";
							number++;
							saveActivation(codes, keys, number);
						} else {
							result = codes;
						}
					}
				}
			}

		} catch (Exception e) {
			RedRoomMidlet.verbose = true;
			logMessage(e.toString());
		}

		return result;
	}

	/**
	 * An empty store gets the record through addRecord, which gives ID 1 in a new store; otherwise
	 * record 1 is overwritten.
	 */
	public static void saveActivation(String codes, String keys, int number) {
		try {
			RecordStore list = RecordStore.openRecordStore("RedRoom", true);
			String codesAndNumber = codes + ":" + keys + "-" + number;
			String s = codesAndNumber;
			byte[] data = s.getBytes();
							
			if (list.getNumRecords() == 0) {
				list.addRecord(data, 0, data.length);
			} else {
				list.setRecord(1, data, 0, data.length);
			}
			list.closeRecordStore();

		} catch (Exception e) {
			logMessage(e.toString());
		}
		return;

	}

	/**
	 * Acts only when the store holds exactly one record, and resets its count to 0 only while its
	 * keys are "########".
	 */
	public static void resetTrial() {
		try {
			byte[] data = new byte[100];
			RecordStore list = RecordStore.openRecordStore("RedRoom", true);

			if (list.getNumRecords() == 1) {
				int numBytes = list.getRecord(1, data, 0);
				String codesAndNumber = new String(data, 0, numBytes);
				int partition1 = codesAndNumber.indexOf(":");
				int partition2 = codesAndNumber.indexOf("-");
				String codes = codesAndNumber.substring(0, partition1);
				String keys = codesAndNumber.substring(partition1 + 1,partition2);
				
				int number = Integer.parseInt(codesAndNumber.substring(partition2 + 1));
				list.closeRecordStore();

				if (keys.equals("########")) {
					saveActivation(codes, keys, 0);
				}
			}

		} catch (Exception e) {
			logMessage(e.toString());
		}
	}
	
	/**
	 * Accepts HTTP 200 and 302 and throws IOException otherwise. The finally block closes the
	 * stream and connection whether decoding succeeds or throws.
	 */
	private static Image[] downloadImages(String imageURL) throws Exception { 
		HttpConnection conn = null;

		int status = 0;
		int len = 0;
		String type = null;
		DataInputStream is = null;
		try {
			Image[] images = null;
			conn = (HttpConnection) Connector.open(imageURL);
			if ((status = conn.getResponseCode()) == HttpConnection.HTTP_OK
					|| status == HttpConnection.HTTP_MOVED_TEMP) {

				len = (int) conn.getLength();
				type = conn.getType();
				logMessage("loadImage status=" + status + " type=" + type
						+ " len=" + len);
				// Only a GIF type changes the decoding path; every other type goes to
				// Image.createImage.
				String ext = ".jpg";
				if (type.equals("image/png")) {
					ext = ".png";
				} else if (type.equals("image/jpeg")) {
					ext = ".jpg";
				} else if (type.equals("image/gif")) {
					ext = ".gif";
				}
				is = conn.openDataInputStream();

				// getLength returns -1 when the server sends no length, so available() is tried
				// next.
				if (len <= 0) {
					len = is.available();
				}

				if (len > 0) {
					if (ext.equals(".gif")) {
						logMessage("GifDecoder");
						GifDecoder gifDecoder = new GifDecoder();
						if (is == null) {
							logMessage("is is null");
						}
						int statusCode = gifDecoder.read(is);
						int n = gifDecoder.getFrameCount();
						logMessage("status=" + statusCode + " frameCount=" + n);
						// GifDecoder gives one Image per frame, so the array size follows its
						// frame count.
						images = new Image[n];
						for (int i = 0; i < n; i++) {
							images[i] = gifDecoder.getFrame(i);
						}
					} else {
						byte buffer[] = new byte[len];
						is.readFully(buffer);
						images = new Image[1];
						images[0] = Image.createImage(buffer, 0, buffer.length);
					}
				} else {
					// unknown length - read to EOF
					boolean reading = true;
					byte nextByte = 0x00;// 0 byte initially
					// The buffer doubles when full, before the next byte is stored; the 40961st
					// byte causes a copy into an 81920-byte array. This path builds a single image
					// whatever the type.
					byte[] buffer = new byte[1024 * 40];// 40k

					int length = 0;
					while (reading) {
						try {
							nextByte = is.readByte();
						} catch (EOFException endOfFile) {
							reading = false;
						}
						if (length == buffer.length) {
							byte[] bigger = new byte[length * 2];
							System.arraycopy(buffer, 0, bigger, 0, length);
							buffer = bigger;
						}
						// After EOF, nextByte still holds the previous byte, so this check keeps
						// it from being stored twice.
						if (reading) {
							buffer[length++] = nextByte;
						}
					}
					logMessage("count=" + length);

					images = new Image[1];
					// Only the length bytes actually read are decoded, so the unused tail of the
					// buffer is ignored.
					images[0] = Image.createImage(buffer, 0, length);

				}

				return images;
			} else {
				throw new IOException("HTTP Response Code = " + status);
			}
		} finally {
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

}
