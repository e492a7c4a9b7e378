/*
 * Shows the escape result after play and can submit it, with a player name, to a vote script over
 * HTTP. The constructor puts the elapsed seconds (1800 minus timeLeft) into the URL, adds the
 * optional ad, the name field and two helper forms, and then makes itself current. Register
 * rewrites the name part of the URL and starts a LoaderTask thread given this form. loadPage
 * fetches a URL and puts the response body on answerForm, or the error text on infoForm.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class RegisterForm extends Form implements CommandListener {
	private TextField nameField;

	private Form infoForm;

	private Form answerForm;

    private String url ;

	private Command exitCommand = new Command("Выход", Command.BACK, 1);

    private Command registerCommand = new Command("Регистрация", Command.ITEM, 2);

    private Command cancelCommand = new Command("Отмена", Command.OK, 3);

    private Command adLinkCommand = new Command("AdLink", Command.ITEM, 3);
    
	public RegisterForm(int timeLeft) {
		super("Register:");
		// Elapsed seconds as text; for example, timeLeft 1500 gives "300".
		String total = ""+(1800-timeLeft);
        url = "http://" + "203.0.113.10"
                + "/redroom/vote.php" + "?d=" + total + "&n=";
        nameField = new TextField("Имя:", "", 20, TextField.URL);
        infoForm = new Form("Информация");
		infoForm.addCommand(cancelCommand);
		infoForm.setCommandListener(this);
        answerForm = new Form("Ответ");
		answerForm.addCommand(exitCommand);
		answerForm.setCommandListener(this);
		String status = AdManager.checkActivation(false);
		// Compares the status by reference, as RedRoomMidlet does, and keeps an ad that was
		// already chosen instead of selecting a new one.
		if (RedRoomMidlet.ad==null && status != "OK") {
			RedRoomMidlet.ad = AdManager.selectAd(status,0);
		}
		if (RedRoomMidlet.ad != null) {
			append(RedRoomMidlet.ad.nextFrame());
			addCommand(adLinkCommand);
		}
		addCommand(exitCommand);
		addCommand(registerCommand);
		append(nameField);
        append("Отлично, Вы выбрались из \"Crimson Room\". Вы потратили: " + SceneCanvas2.formatTime(1800-timeLeft));
        append("Зарегистрироваться в качестве беглеца на сервере?");
		setCommandListener(this);
		RedRoomMidlet.display.setCurrent(this);

	}

	public final void commandAction(Command c, Displayable d) {
		// Register rebuilds the query tail. With a url ending ?d=300&n=old and the name a_b,
		// everything after &n= is dropped and a-b is encoded and appended.
		if (c == registerCommand) {
            // Replace any name appended by an earlier attempt
            url = url.substring(0, url.indexOf("&n=") + 3)
                    + encode(nameField.getString().replace('_','-'));
            // An empty name shows the prompt on infoForm instead of sending; the url has already
            // been rewritten either way.
            if (!nameField.getString().equals("")) {
                new Thread(new LoaderTask(this)).start();
			} else {
				infoForm.deleteAll();
				infoForm.append("Missing Name?");
				RedRoomMidlet.display.setCurrent(infoForm);
			}
        } else if (c == exitCommand) {
			// Exit calls notifyDestroyed directly, without destroyApp and without stopping the
			// sound player.
			RedRoomMidlet.midlet.notifyDestroyed();
		} else if (c == cancelCommand) {
			RedRoomMidlet.display.setCurrent(this);
			
		} else if (c == adLinkCommand) {
			try {
				AdManager.resetTrial();
				RedRoomMidlet.midlet.platformRequest(RedRoomMidlet.ad.url);
			} catch (Exception e) {
			}
			RedRoomMidlet.midlet.notifyDestroyed();
		}
	}

	/**
	 * Accepts both 200 and 100 as success and reads the body until end of stream. IOException and
	 * a refused network permission (SecurityException) are shown on infoForm, and the stream and
	 * connection are closed in finally whatever the outcome.
	 */
	public final void loadPage(String url) {
		HttpConnection connection = null;
		DataInputStream inputStream = null;

		try {
			connection = (HttpConnection) Connector.open(url,
					Connector.READ_WRITE);
			int responseCode;
			if ((responseCode = connection.getResponseCode()) != HttpConnection.HTTP_OK &&
					responseCode != 100) {
				throw new IOException("HTTP response code: " + responseCode);
			}

			inputStream = connection.openDataInputStream();

			int character;
			StringBuffer strbuffer = new StringBuffer();

			while ((character = inputStream.read()) != -1) {
				// Each byte becomes one char, so a multi-byte UTF-8 reply shows as separate
				// characters in the 0-255 range.
				strbuffer.append((char) character);
			}

			answerForm.deleteAll();
			answerForm.append(strbuffer.toString());
			RedRoomMidlet.display.setCurrent(answerForm);
		} catch (IOException ioe) {
			infoForm.deleteAll();
			infoForm.append("Error - Exception:\n" + ioe.toString());
			RedRoomMidlet.display.setCurrent(infoForm);
		} catch (SecurityException se) {
			infoForm.deleteAll();
			infoForm
					.append("Error - Exception:\n"
							+ se.toString()
							+ " Вы должны дать игре разрешение выйти в интернет всякий раз, когда попросят!");

			RedRoomMidlet.display.setCurrent(infoForm);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
			}
		}

	}

	/** Percent-encodes the UTF-8 bytes of text for a query string, all but letters, digits and -_.~ */
	private static String encode(String text) {
		StringBuffer encoded = new StringBuffer();
		try {
			// getBytes throws before any byte is appended, so an unsupported encoding returns an
			// empty string.
			byte[] bytes = text.getBytes("UTF-8");
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns negative bytes into 128-255, so c >> 4 and c & 0xF index
				// the hex digits. For example, a space, byte 32, becomes %20.
				char c = (char) (bytes[i] & 0xFF);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
						|| c == '-' || c == '_' || c == '.' || c == '~') {
					encoded.append(c);
				} else {
					encoded.append('%').append("0123456789ABCDEF".charAt(c >> 4)).append("0123456789ABCDEF".charAt(c & 0xF));
				}
			}
		} catch (UnsupportedEncodingException e) {
		}
		return encoded.toString();
	}

	/**
	 * Static accessors that give same-package code the private infoForm and url of a given form.
	 */
	static Form getInfoForm(RegisterForm form) {
		return form.infoForm;
	}

	static String getUrl(RegisterForm form) {
		return form.url;
	}
}
