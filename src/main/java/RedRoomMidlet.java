/*
 * Entry point of the MIDlet. The constructor starts loading.mid playback. startApp then asks
 * AdManager for the activation status: it either shows an activation form, with an ad when one is
 * chosen, or goes straight to a LoadingCanvas. The static display, midlet, ad, soundPlayer and log
 * fields are shared with the other screens, so display is usable only after startApp has run. A
 * matching eight-digit code is saved and opens the loading screen, and Exit stops the sound and
 * ends the MIDlet.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class RedRoomMidlet extends MIDlet implements CommandListener, ItemCommandListener {

	public static boolean verbose = false;

	public static Display display;

	public static MIDlet midlet;

	/**
	 * Stays null when the player cannot be created; the exit handler's empty catch covers that
	 * case.
	 */
	public static Player soundPlayer = null;

	private LoadingCanvas loadingCanvas;

	private static Form infoForm;

	public static StringBuffer log = new StringBuffer();

	private Form activationForm;

	private TextField codeField;

	private static String pid;

	/**
	 * Chosen from the PID when the game is not activated; while it is null, no ad image or AdLink
	 * command is added.
	 */
	public static AnimatedSprite ad = null;

	private Command adLinkCommand = new Command("AdLink", Command.ITEM, 2);

	private Command activateCommand = new Command("Activate", Command.ITEM, 2);

	private Command exitCommand = new Command("Exit", Command.EXIT, 1);

	public static final String messages[] = {
			"Я слишком много выпил \nпрошлой ночью....",
			"Сколько сейчас времени?", "Как же хочется пить...",
			"Я в отеле ?", "Кровать какая-то \nстранная...",
			"Похоже на гостиницу.",
			"Я должен заткнуться !",
			"Я должен\nвыбраться \nв течение 30 минут !",

	};

	public RedRoomMidlet() {
		midlet = this;
		infoForm = new Form("INFO");
		infoForm.addCommand(exitCommand);
		infoForm.setCommandListener(this);

		try {
			soundPlayer = Manager.createPlayer(getClass().getResourceAsStream(
					"/loading.mid"), "audio/midi");
			// Playback begins in the constructor, before startApp, so the music plays under the
			// activation form as well as under the loading screen.
			soundPlayer.start();
		} catch (Exception e) {
			// On failure, the device's media types, protocols and streamable contents go into the
			// log so that showInfo can show why MIDI playback failed.
			logMediaSupport();
			appendLog("In RedRoomMidlet(): soundPlayer " + e.toString());
		}
	}

	public void startApp() {
		display = Display.getDisplay(this);

		// The status is compared with != against the literals, so by reference, and this check
		// works only while AdManager returns those same literal constants. Any other value is used
		// as the PID.
		pid = AdManager.checkActivation(true);
		if (pid != "OK" && pid != "TRIAL") {
			ad = AdManager.selectAd(pid, 0);
			activationForm = new Form("Activation");
			if (ad != null) {
				ImageItem ii = new ImageItem(null, ad.nextFrame(),
						ImageItem.LAYOUT_CENTER, null,
						ImageItem.HYPERLINK);
				ii.setItemCommandListener(this);
				ii.setDefaultCommand(adLinkCommand);
				activationForm.append(ii);
			}
			// A numeric field capped at 8 characters, which matches the exact length check in
			// commandAction.
			codeField = new TextField("Activation Code: ", "",
					8,
					TextField.NUMERIC);
			activationForm.append(codeField);
			activationForm.append(new StringItem(null, "PID: " + pid + "\n"));
			activationForm
					.append("Like this product? Buy the activation code $1.99 from http://www.games.example or download again to have more free try.");
			activationForm.addCommand(activateCommand);
			activationForm.addCommand(exitCommand);
			activationForm.setCommandListener(this);
			display.setCurrent(activationForm);
		} else {
			loadingCanvas = new LoadingCanvas(display);

			display.setCurrent(loadingCanvas);
		}
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		display = null;
		System.gc();
	}

	public void commandAction(Command c, Item item) {
		if (c == adLinkCommand) {
			// Failures to reset the trial or to open the ad URL are ignored; the MIDlet is
			// destroyed in every case.
			try {
				AdManager.resetTrial();
				platformRequest(ad.url);
			} catch (Exception e) {
			}
			destroyApp(true);
			notifyDestroyed();			
		}
	}

	public void commandAction(Command c, Displayable d) {
		if (c == activateCommand) {
			// size() counts entered characters, so any code shorter than 8 digits shows a 3-second
			// error, and setCurrent(Alert) then returns to the activation form.
			if (codeField.size() != 8) {
				Alert alert = new Alert("Activation Code",
						"Activation Code should be 8 digits", null,
						AlertType.ERROR);
				alert.setTimeout(3000);
				display.setCurrent(alert);
			} else {
				String x = codeField.getString();
				// Activation code computed from the PID
				String expected = AdManager.computeKeyDigits(pid);
				// Only an exact string match with the key that AdManager derives from the PID
				// counts; on success it is saved before the loading screen replaces the form.
				boolean ok = x.equals(expected);
				if (ok) {
					AdManager.saveActivation(pid, expected, 50);
				}
				if (ok) {
					loadingCanvas = new LoadingCanvas(display);
					display.setCurrent(loadingCanvas);
				} else {
					Alert alert = new Alert("Activation Code",
							"Invalid activation code", null, AlertType.ERROR);
					alert.setTimeout(2000);
					display.setCurrent(alert);
				}
			}
		} else if (c == exitCommand) {
			try {
				// The player may be null or already closed; any exception is swallowed so that
				// exit still goes ahead.
				soundPlayer.stop();
			} catch (Exception e) {
			}
			destroyApp(false);
			notifyDestroyed();
		}
	}

	public static void appendLog(String s) {
		// Lines build up without a limit for the whole session; showInfo is the only place here
		// that reads them.
		log.append(s + "\n");
	}

	public static void showInfo(String info) {
		// Replaces the form's content with the whole log followed by info, so it needs display to
		// have been set by startApp.
		infoForm.deleteAll();
		infoForm.append(log.toString() + "\n" + info);
		display.setCurrent(infoForm);
	}

	private static void logMediaSupport() {
		// Passing null asks for every supported content type, and for every protocol, rather than
		// those of a single protocol or type.
		String[] contentTypes = Manager.getSupportedContentTypes(null);
		String[] protocols = Manager.getSupportedProtocols(null);
		appendLog("\nSupportedContentTypes:");
		for (int i = 0; i < contentTypes.length; i++) {
			appendLog(contentTypes[i]);
		}
		appendLog("\nSupportedProtocols:");
		for (int i = 0; i < protocols.length; i++) {
			appendLog(protocols[i]);
		}
		appendLog("\nStreamableContent:");
		// The property may be null, and string concatenation then logs the text "null".
		appendLog(System.getProperty("streamable.contents"));
	}

}
