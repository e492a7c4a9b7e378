/*
 * Runs the main menu and end-of-game screen of the escape game. The constructor sets up commands
 * and an optional ad, restores the saved scene and remaining time from the "RedRoom" record store,
 * starts a RepaintLoop thread and schedules a StartTask after delay. paint shows the intro or,
 * once started, the win or loss screen for SceneCanvas2.state 3 or 4, each with its sound.
 * Commands lead to help, an online list of escapes, the ad link or the SceneCanvas2 game, which is
 * created once and reused. saveState writes the record that the constructor reads back.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MainCanvas extends Canvas implements CommandListener, ItemCommandListener {
    /**
     * Static, so a later MainCanvas starts from the last loaded values; the constructor overwrites
     * them only when a save is found. 30 * 60 = 1800 is the full budget from which paint subtracts
     * the game's remaining time to show time spent.
     */
    private static int sceneId = 0;
    private static int timeLeft = 30 * 60;

    private Timer timer = new Timer();
    private boolean animating = false;

    /**
     * Escape list from the server, one entry per line; it is null until loadMessages succeeds, and
     * the stats command uses null to decide whether to fetch.
     */
    public static String[] messages = null;

    private SceneCanvas2 game = null;

    /**
     * Milliseconds before the StartTask runs after construction.
     */
    private int delay = 5000;
    /**
     * Top edge of the ad banner in paint; scrollAd moves it from minus the banner height up to -1.
     */
    private int scrollY = 0;
    private Image splash = null;
    private Image aliveImage = null;
    private Image deadImage = null;

    private boolean started = false;
    private String playing = null; // the sound this screen last started
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
            Font.SIZE_LARGE);
    private Font smallFont;

    private Command startCommand;
    private Command adCommand;
    private Command backCommand;
    private Command helpCommand;
    private Command statsCommand;

    public MainCanvas() {
        smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

        startCommand = new Command("Старт", Command.ITEM, 1);
        adCommand = new Command("AdLink", Command.ITEM, 1);
        backCommand = new Command("Назад", Command.ITEM, 1);
        helpCommand = new Command("Помощь", Command.BACK, 1);
        statsCommand = new Command("Статистика", Command.ITEM, 1);

        addCommand(startCommand);
        addCommand(statsCommand);
        addCommand(helpCommand);

        // An ad is picked only when none is held yet and activation does not report OK; the ad
        // command is added whenever an ad exists, including one kept from an earlier screen.
        String status = AdManager.checkActivation(false);
        if (RedRoomMidlet.ad == null && status != "OK") {
            RedRoomMidlet.ad = AdManager.selectAd(status, 0);
        }
        if (RedRoomMidlet.ad != null) {
            addCommand(adCommand);
        }

        try {
            RecordStore db = RecordStore.openRecordStore("RedRoom",
                    true);

            RedRoomMidlet.appendLog("db.getNumRecords()=" + db.getNumRecords());

            // A save exists only when the store holds exactly two records; the second record holds
            // the scene id and time left as two big-endian ints, in the layout saveState writes.
            if (db.getNumRecords() != 2) {
                db.closeRecordStore();
            } else {

                byte[] saveData = db.getRecord(2);
RedRoomMidlet.appendLog("data length=" + saveData.length);


                DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(saveData));

                /*
                 * Read saved scene and remaining time
                 */
                sceneId = dataInputStream.readInt();
                timeLeft = dataInputStream.readInt();
                RedRoomMidlet.appendLog("In readDB: gSceneId=" + sceneId + " gTimeLeft=" + timeLeft);

                dataInputStream.close();
                db.closeRecordStore();
            }
        } catch (IOException e) {
            // Any failure while reading leaves the static defaults in place and turns on verbose
            // logging.
            RedRoomMidlet.verbose = true;
            RedRoomMidlet.appendLog("readDB: " + e.toString());
        } catch (RecordStoreException e) {
            RedRoomMidlet.verbose = true;
            RedRoomMidlet.appendLog("readDB: RecordStoreException " + e.toString());
        } catch (NullPointerException e) {
            RedRoomMidlet.verbose = true;
            RedRoomMidlet.appendLog("readDB: NullPointerException " +
                    e.toString());
        }        
        (new Thread(new RepaintLoop(this))).start();

        // no time left: the game is lost
        if (timeLeft <= 0) {
            SceneCanvas2.state = 4;
        }

        setCommandListener(this);

        try {
            // Each image is scaled to the full canvas size; if a resource is missing, the images
            // loaded after it stay null.
            splash = Image.createImage("/menu.png");
            splash = LoadingCanvas.scaleImage(splash, getWidth(), getHeight());
aliveImage = LoadingCanvas.scaleImage(Image.createImage("/alive.jpg"), getWidth(), getHeight());
deadImage = LoadingCanvas.scaleImage(Image.createImage("/dead.jpg"), getWidth(), getHeight());
        } catch (IOException re) {
            System.out.println("Нельзя создать изображение.\n" + re.toString());
        }

        /* start off a timer for the ad banner animation */

        timer.schedule(new StartTask(this), delay);
    }

    public final void markStarted(boolean started) {
        this.started = started;
    }

    /**
     * Starts a sound from the JAR resources through the shared RedRoomMidlet.soundPlayer, closing
     * whatever played before. The loop flag only chooses the content type, MP3 when true and MIDI
     * otherwise. playing is set before the attempt, so a sound that failed to start is not retried
     * for the same name.
     */
    private void playSound(String name, boolean loop) {
        if (name.equals(playing)) {
            return; // paint asks at every frame: keep the sound that is on
        }
        playing = name;

        try {
            if (RedRoomMidlet.soundPlayer != null) {
                RedRoomMidlet.soundPlayer.close();
            }
            if (loop) {
                RedRoomMidlet.soundPlayer = Manager.createPlayer(getClass()
                        .getResourceAsStream(name), "audio/mp3");
            } else {
                RedRoomMidlet.soundPlayer = Manager.createPlayer(getClass()
                        .getResourceAsStream(name), "audio/midi");
            }
            RedRoomMidlet.soundPlayer.start();
        } catch (Exception e) {
            RedRoomMidlet.appendLog("Звук:"+name + " " + e.toString());
        }

    }

    /**
     * Called on every repaint, including the banner animation, so sounds go through playSound,
     * which ignores a repeated request for the current sound.
     */
    protected final void paint(final Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        // Before markStarted sets the flag, the intro screen and menu music are shown; afterwards
        // only states 3 and 4 draw anything beyond the white background and banner.
        if (! started) {
            playSound("/menu.mp3", true);

            g.drawImage(splash, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            g.setFont(font);

            g.setColor(128, 128, 128);
            g.drawString("Ты закрыт !", getWidth() / 2, 10, Graphics.TOP |
                    Graphics.HCENTER);
            g.drawString("Хочешь спастись ?", getWidth() / 2, 30,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("Собери 14 вещей!", getWidth() / 2, 50,
                    Graphics.TOP | Graphics.HCENTER);
            g.drawString("За 30 минут !", getWidth() / 2, 70,
                    Graphics.TOP | Graphics.HCENTER);

        } else {

            // 3: escaped
            if (3 == SceneCanvas2.state) {

                g.drawImage(aliveImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                playSound("/win.mid", false);
                g.setFont(font);
                g.setColor(0xFFFF00);
                g.drawString("Побег удался !", getWidth() / 2, 10,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawString("Ты жив !", getWidth() / 2, 30,
                        Graphics.TOP | Graphics.HCENTER);
                g.setFont(smallFont);
                // Time spent is the 1800 budget minus the game's remaining time, for example 1800
                // - 600 = 1200.
                g.drawString("Времени потрачено:" +
                        SceneCanvas2.formatTime((30 * 60) - game.timeLeft),
                        getWidth() / 2, 50, Graphics.TOP |
                        Graphics.HCENTER);
                g.drawString("Нажми 7 для регистрации", getWidth() / 2, 70,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawString("Это успешный побег ?", getWidth() / 2, 90,
                        Graphics.TOP | Graphics.HCENTER);

            // 4: lost
            } else if (4 == SceneCanvas2.state) {

                g.drawImage(deadImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

                playSound("/lose.mid", false);
                g.setFont(font);
                g.setColor(0xFF0000);
                g.drawString("Побег не удался !", getWidth() / 2, 30,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawString("Ты мертв !", getWidth() / 2, 50,
                        Graphics.TOP | Graphics.HCENTER);
                g.drawString("Загрузить & Играть заново?", getWidth() / 2,
                        70, Graphics.TOP | Graphics.HCENTER);
            }
        }

        // The banner shows only while animating is set, and each repaint advances the ad animation
        // by one frame.
        if (RedRoomMidlet.ad != null && animating) {
            g.drawImage(RedRoomMidlet.ad.nextFrame(), getWidth() / 2, scrollY,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected final void keyPressed(final int keyCode) {
        // Process user input

        final int ga = getGameAction(keyCode);

        String keyStr = getKeyName(keyCode);

        // Keys are matched by game action, by key name or by number key. Branches with no body
        // still catch those keys, so they do not fall through to the final else, which opens help
        // for any unlisted key.
        if (Canvas.FIRE == ga || keyStr.equals("Огонь") || keyStr.equals("Выбор") || keyCode == KEY_NUM5) {
        } else if (Canvas.UP == ga || keyStr.equals("ВВЕРХ") || keyCode == KEY_NUM2) {
        } else if (Canvas.DOWN == ga || keyStr.equals("ВНИЗ") || keyCode == KEY_NUM8) {
        } else if (Canvas.LEFT == ga || keyStr.equals("ВЛЕВО") || keyCode == KEY_NUM4) {
        } else if (Canvas.RIGHT == ga || keyStr.equals("ВПРАВО") || keyCode == KEY_NUM6) {
        } else if (keyStr.equals("SOFT1") || keyStr.equals("SOFT2")) {
        } else if (keyStr.equals("КОНЕЦ") || keyCode == KEY_NUM9) {
            // 9 or the end key quits the MIDlet, clearing the shared display reference first.
            RedRoomMidlet.display = null;

            RedRoomMidlet.midlet.notifyDestroyed();
        } else if (keyStr.equals("#") || keyCode == KEY_POUND) {
            RedRoomMidlet.showInfo("");
        } else if (keyCode == KEY_NUM1) {
            openAdLink();
        } else if (keyCode == KEY_NUM3) {
        } else if (keyCode == KEY_NUM7) {
            // Registration is offered only after an escape, state 3, and is passed the game's
            // remaining time.
            if (3 == SceneCanvas2.state) {
                RegisterForm registerForm = new RegisterForm(game.timeLeft);
                RedRoomMidlet.display.setCurrent(registerForm);
            }
        } else {
            showHelp();
        }
    }

    /**
     * Resets the trial, asks the platform to open the ad URL, and then exits the MIDlet whether or
     * not the request worked; errors from the request are ignored.
     */
    private static void openAdLink() {

        try {
            AdManager.resetTrial();
            RedRoomMidlet.midlet.platformRequest(RedRoomMidlet.ad.url);
        } catch (Exception e) {
        }
        RedRoomMidlet.display = null;
        RedRoomMidlet.midlet.notifyDestroyed();
    }

    /** Handle command actions */
    public final void commandAction(final Command c, final Item item) {
        // Reached from the ad ImageItem on the help and stats forms, where adCommand is the item's
        // default command.
        if (c == adCommand) {
            openAdLink();
        }
    }

    public final void commandAction(final Command c, final Displayable d) {
        if (c == helpCommand) {
            showHelp();
        } else if (c == statsCommand) {
            // The first stats request from this canvas only starts a StatsTask thread and returns,
            // so the network call runs on its own thread. The form is built on a later call, once
            // messages is set or when the command comes from another displayable.
            if (messages == null && d == this) {
                new Thread(new StatsTask(this)).start(); // the list comes over the network
                return;
            }
            Form form = new Form("Статистика");

            if (RedRoomMidlet.ad != null) {
                ImageItem imgItem = new ImageItem(null, RedRoomMidlet.ad.nextFrame(),
                        Item.LAYOUT_CENTER, null, Item.HYPERLINK);
                imgItem.setItemCommandListener(this);
                imgItem.setDefaultCommand(adCommand);
                form.append(imgItem);
            }
            form.append("имя ВРЕМЕННО ИЗРАСХОДОВАНО\n");
            form.append("================\n");

            // Entries are numbered from 1; a null or empty list leaves only the header lines.
            if (messages != null) {
                for (int i = 0; i < messages.length; i++) {
                    StringItem name = new StringItem(null, (i + 1) + " "+messages[i]+"\n");
                    form.append(name);
                }
            }
            form.addCommand(backCommand);
            form.setCommandListener(this);
            RedRoomMidlet.display.setCurrent(form);

        } else if (c == adCommand) {
            openAdLink();
        } else if (c == backCommand) {
            RedRoomMidlet.display.setCurrent(this);
        } else if (c == startCommand) {
            // The game is created once and kept, so pressing start again resumes the same
            // SceneCanvas2; initScenes runs after it becomes current.
            if (game == null) {
                game = new SceneCanvas2(this, sceneId, timeLeft);
            }
            RedRoomMidlet.display.setCurrent(game);
            game.initScenes();
        }
    }

    /** Reads the escapes so far from the escape server, one a line. */
    static void loadMessages() {
        HttpConnection conn = null;
        InputStream is = null;
        try {
            // Fetches the list over HTTP; any status other than 200 becomes an IOException that is
            // only logged, leaving messages unchanged.
            conn = (HttpConnection) Connector.open("http://" + "203.0.113.10"
                    + "/redroom/vote.php");
            if (conn.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP response code: " + conn.getResponseCode());
            }
            is = conn.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int b;
            // Reads the body byte by byte until end of stream, then decodes it as UTF-8 and trims
            // it, so an empty reply becomes a zero-length array rather than one empty entry.
            while ((b = is.read()) != -1) {
                reply.write(b);
            }
            String list = new String(reply.toByteArray(), "UTF-8").trim();
            messages = list.length() == 0 ? new String[0] : splitString(list, "\n");
        } catch (Exception e) {
            RedRoomMidlet.appendLog("loadMessages: " + e.toString());
        } finally {
            // Closes the stream and the connection whether or not reading succeeded; errors from
            // closing are ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void showHelp() {
        Form form = new Form("Помощь");

        if (RedRoomMidlet.ad != null) {
            ImageItem imgItem = new ImageItem(null, RedRoomMidlet.ad.nextFrame(),
                    Item.LAYOUT_CENTER, null, Item.HYPERLINK);
            imgItem.setItemCommandListener(this);
            imgItem.setDefaultCommand(adCommand);
            form.append(imgItem);
        }
        form.append("Вы были заперты в комнате. У вас есть ограниченное время, чтобы выбраться, в противном случае вы будете мертвы !\n");
        StringItem si = new StringItem(null, "Key Instruction:\n");
        form.append(si);
        si = new StringItem(null, "Кнопки навигации ←↑→↓: Передвигать курсор");
        form.append(si);
        si = new StringItem(null, "Центральная кнопка: Взять\n");
        form.append(si);
        si = new StringItem(null, "1: AdLink\n");
        form.append(si);
        si = new StringItem(null, "2: Вверх↑\n");
        form.append(si);
        si = new StringItem(null, "3: Показать вещи\n");
        form.append(si);
        si = new StringItem(null, "4: Влево←\n");
        form.append(si);
        si = new StringItem(null, "5: Принимать меры\n");
        form.append(si);
        si = new StringItem(null, "6: Вправо→\n");
        form.append(si);
        si = new StringItem(null, "7: AdLink\n");
        form.append(si);
        si = new StringItem(null, "8: Вниз↓\n");
        form.append(si);
        si = new StringItem(null, "9: Выход");
        form.append(si);
        form.addCommand(backCommand);
        form.setCommandListener(this);
        RedRoomMidlet.display.setCurrent(form);
    }

    /**
     * Splits on every occurrence of the delimiter, growing the result array by one and copying it
     * for each piece, then appends what remains after the last delimiter. For example "a\nb" gives
     * ["a", "b"], "a\n" gives ["a", ""], and text with no delimiter gives a one-element array.
     */
    public static String[] splitString(String source, String Delimiter) {
        String[] Array = null;
        String[] grow = null;
        int Counter = 0;
        int DelLength = Delimiter.length();
        boolean endIsDel = source.endsWith(Delimiter);

        int DelPos;
        while ((DelPos = source.indexOf(Delimiter)) >= 0) {
            if (Counter > 0) {
                grow = Array;
            }
            Array = new String[++Counter];
            if (Counter> 1) {
                for (int i = 0; i <grow.length; i++) {
                    Array[i] = grow[i];
                }
            }
            Array[Counter-1] = source.substring(0, DelPos);
            source = source.substring(DelPos + DelLength);
        }

        // The remainder is appended in every case, even when empty, so a trailing delimiter yields
        // an empty last element.
        if (source.length()>= 0 || endIsDel) {
            if (Counter> 0) {
                grow = Array;
            }
            Array = new String[++Counter];
            if (Counter> 1) {
                for (int i = 0; i <grow.length; i++) {
                    Array[i] = grow[i];
                }
            }
            Array[Counter-1] = source;
        }

        return Array;
    }

    /**
     * Writes the scene id and time left as two ints, 8 bytes, into the existing store. With two
     * records the second is overwritten, with one the save is added as a new record, and with none
     * nothing is written. The store is opened without create, so a missing store throws and is
     * only logged.
     */
    public static void saveState(int sceneId, int timeLeft) {
        try {
            RecordStore db = RecordStore.openRecordStore("RedRoom",
                    false);

            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(outStream);

            dataOut.writeInt(sceneId);
            dataOut.writeInt(timeLeft);

            RedRoomMidlet.appendLog("In writeDB: sceneId=" + sceneId +
                    " timeLeft=" + timeLeft + " db.getNumRecords()=" + db.getNumRecords());

            byte[] saveData = outStream.toByteArray();
            outStream.close();
            dataOut.close();

            if (db.getNumRecords() == 2) {
                db.setRecord(2, saveData, 0, saveData.length);
            } else if (db.getNumRecords() == 1) {
                db.addRecord(saveData, 0, saveData.length);
            }
       RedRoomMidlet.appendLog("Length=" + saveData.length);
            db.closeRecordStore();
        } catch (ArithmeticException e) {
            RedRoomMidlet.appendLog("writeDB: ArithemticException " +
                    e.toString());
        } catch (Exception e) {
            RedRoomMidlet.appendLog("writeDB: " + e.toString());
        }
    }

    /**
     * Static accessors for private fields, taking the canvas as an argument.
     */
    static boolean isAnimating(MainCanvas canvas) {
        return canvas.animating;
    }

    static boolean setAnimating(MainCanvas canvas, boolean animating) {
        canvas.animating = animating;
        return animating;
    }

    /** Slides the ad banner down from above the top edge. */
    static void scrollAd(MainCanvas canvas) {
        if (RedRoomMidlet.ad != null && canvas.animating) {
            // Reading the banner height calls nextFrame, which also advances the animation. The
            // loop then moves the top edge down one pixel every 100 ms: a 20-pixel banner goes
            // from -20 to -1 in about 2 seconds.
            for (int y = -RedRoomMidlet.ad.nextFrame().getHeight(); y < 0; y++) {
                canvas.scrollY = y;
                canvas.repaint();
                try {
                    Thread.sleep(100L);
                } catch (Exception e) {
                }
            }
        }
    }

    static int getDelay(MainCanvas canvas) {
        return canvas.delay;
    }

    static Command getStatsCommand(MainCanvas canvas) {
        return canvas.statsCommand;
    }

    static Timer getTimer(MainCanvas canvas) {
        return canvas.timer;
    }
}
