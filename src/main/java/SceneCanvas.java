/*
 * Inventory screen that draws a 4x4 grid of the items marked in SceneCanvas2.collected. A blue
 * frame marks the cursor and a red frame marks the last chosen item. Keys and commands move the
 * cursor, select a cell, go back to the game canvas or, for other keys, open the ad link and quit.
 * Selecting certain items switches the game to another scene. An optional ad banner is drawn at
 * scrollY: the constructor schedules a RepeatingTask after delay ms, and runScroll slides the
 * banner down. The cursor and hit cell are static, so they survive new instances.
 */
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneCanvas extends Canvas implements CommandListener {

	private SceneCanvas2 game;

	private Timer timer = new Timer();

	/**
	 * Cleared by any key press; enableScroll can set it again.
	 */
	private boolean showScroll = true;

	/**
	 * Milliseconds before the constructor's single RepeatingTask run.
	 */
	private int delay = 5000;

	/**
	 * Top edge of the banner; runScroll moves it from minus the frame height up to -1.
	 */
	private int scrollY = 0;
	
	private static int cellWidth = 32;

	private static int cellHeight = 32;

	private int columns;

	private int rows;

	private int originX;

	private int originY;

	/**
	 * Static, so the cursor position survives when a new SceneCanvas is built.
	 */
	private static int selCol = 0;

	private static int selRow = 0;

	/**
	 * Cell of the last selected item that did not change scene; -1 on either axis means no red
	 * frame is drawn.
	 */
	public static int hitCol = -1;

	public static int hitRow = -1;

	/**
	 * Never changed here, so logLine prints every line to standard output too.
	 */
	private static boolean firstRun = true;

	private static StringBuffer log = new StringBuffer();

	private Command selectCommand = new Command("Выбор", Command.ITEM, 1);

	private Command adLinkCommand = new Command("AdLink", Command.ITEM, 1);

	private Command backCommand = new Command("Назад", Command.BACK, 1);

	public SceneCanvas(SceneCanvas2 game) {
		this.game = game;
		setTitle("Вещи:"+SceneCanvas2.collectedCount);
		String status = AdManager.checkActivation(false);
		if (RedRoomMidlet.ad == null && status != "OK") {
			RedRoomMidlet.ad = AdManager.selectAd(status, 0);
		}
		if (RedRoomMidlet.ad != null) {
			addCommand(adLinkCommand);
		}
		addCommand(selectCommand);
		addCommand(backCommand);
		setCommandListener(this);

		int width = getWidth();
		int height = getHeight();
		columns = 4;
		rows = 4;

		// centered
		originX = (width - cellWidth * columns) / 2;

		// vertical align
		originY = 0;
		// The grid is 4 x 32 = 128 pixels tall, so the 20-pixel top margin is used only above 148
		// pixels of height. For example, a 176-pixel width gives originX (176 - 128) / 2 = 24.
		if (getHeight() > rows * cellHeight + 20) {
			originY = 20;
		}
		logLine(width + "x" + height + " " + columns + "X" + rows + " ("
				+ originX + "," + originY + ") " + selCol + " " + selRow + " "
				+ cellWidth + "x" + cellHeight);
		// Runs once on this canvas's own Timer after delay ms.
		timer.schedule(new RepeatingTask(this), delay);
	}

	/**
	 * Does nothing when no ad is set. Otherwise it resets the trial, asks the platform to open the
	 * ad URL, ignores failures, and ends the MIDlet.
	 */
	private static void launchAdLink() {
		if (RedRoomMidlet.ad == null) {
			return;
		}
		try {
			AdManager.resetTrial();
			RedRoomMidlet.midlet.platformRequest(RedRoomMidlet.ad.url);
		} catch (Exception e) {
		}
		RedRoomMidlet.midlet.notifyDestroyed();
	}

	/**
	 * Each collected cell's icon is loaded again from /object/<col><row>.jpg on every repaint, and
	 * a missing image leaves that cell blank.
	 */
	protected final void paint(Graphics g) {
		// Clear Screen with blackground color
		g.setColor(0);
		g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g
				.getClipHeight());

		// Icons
		for (int i = 0; i < columns; i++) {
			for (int j = 0; j < rows; j++) {
				if (SceneCanvas2.collected[i][j] == 1) {
					try {
						String path = "/object/" + i + "" + j + ".jpg";
						Image icon = Image.createImage(path);
						g.drawImage(icon, originX + i * cellWidth, originY + j
								* cellHeight, Graphics.LEFT | Graphics.TOP);
					} catch (Exception e) {
					}
				}
			}
		}

		// Highlight selection cell
		if (selCol > -1 && selRow > -1) {
			g.setColor(0x0000ff);
			g.drawRect(originX + cellWidth * selCol, originY + cellHeight
					* selRow, cellWidth, cellHeight);
			g.drawRect(originX + cellWidth * selCol + 1, originY + cellHeight
					* selRow + 1, cellWidth - 2, cellHeight - 2);
		}
		// Drawn after the blue frame, so when both mark the same cell the red frame covers it.
		if (hitCol > -1 && hitRow > -1) {
			g.setColor(0xff0000);
			g.drawRect(originX + cellWidth * hitCol, originY + cellHeight
					* hitRow, cellWidth, cellHeight);
			g.drawRect(originX + cellWidth * hitCol + 1, originY + cellHeight
					* hitRow + 1, cellWidth - 2, cellHeight - 2);
		}

		// Drawn last, over the grid, centred horizontally with its top at scrollY.
		if (RedRoomMidlet.ad != null && showScroll) {
			g.drawImage(RedRoomMidlet.ad.nextFrame(), getWidth() / 2, scrollY,
					Graphics.TOP | Graphics.HCENTER);
		}

	}

	/**
	 * Touch input only shows a 3-second info alert; no pointer position reaches the grid.
	 */
	protected final void pointerPressed(int x, int y) {
		Alert alert = new Alert("Информация:",
				"Дайте нам знать, что ваш мобильник поддерживает игру, чтобы мы смогли реализовать ее !",
				null, AlertType.INFO);
		alert.setTimeout(3000);
		RedRoomMidlet.display.setCurrent(alert);
	}

	/**
	 * Held direction keys keep moving the cursor, clamped to 0..3 on each axis; unlike keyPressed,
	 * other repeated keys are ignored.
	 */
	protected final void keyRepeated(int keyCode) {

		int gameAction = getGameAction(keyCode);
		String keyName = getKeyName(keyCode);

		if (gameAction == Canvas.UP || keyName.equals("Вверх") || keyCode == KEY_NUM2) {
			if (--selRow < 0) {
				selRow = 0;
			}
			repaint();
		} else if (gameAction == Canvas.DOWN || keyName.equals("Вниз") || keyCode == KEY_NUM8) {
			if (++selRow > rows - 1) {
				selRow = rows - 1;
			}
			repaint();
		} else if (gameAction == Canvas.LEFT || keyName.equals("Влево") || keyCode == KEY_NUM4) {
			if (--selCol < 0) {
				selCol = 0;
			}
			repaint();
		} else if (gameAction == Canvas.RIGHT || keyName.equals("Вправо") || 	keyCode == KEY_NUM6) {
			if (++selCol > columns - 1) {
				selCol = columns - 1;
			}
			repaint();
		}

	}

	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);
		String keyName = getKeyName(keyCode);

		// Any key hides the banner, including keys that only move the cursor.
		showScroll = false;

		if (gameAction == Canvas.FIRE || keyName.equals("Огонь") || keyName.equals("Выбор")
				|| keyCode == KEY_NUM5) {
			//选择物品
			selectCell();
			repaint();
		} else if (gameAction == Canvas.UP || keyName.equals("Вверх") || keyCode == KEY_NUM2) {
			// moving up
			if (--selRow < 0) {
				selRow = 0;
			}
			repaint();
		} else if (gameAction == Canvas.DOWN || keyName.equals("Вниз") || keyCode == KEY_NUM8) {
			if (++selRow > rows - 1) {
				selRow = rows - 1;
			}
			repaint();
		} else if (gameAction == Canvas.LEFT || keyName.equals("Влево") || keyCode == KEY_NUM4) {// 左移
			if (--selCol < 0) {
				selCol = 0;
			}
			repaint();
		} else if (gameAction == Canvas.RIGHT || keyName.equals("Вправо") || keyCode == KEY_NUM6) { // 右移
			if (++selCol > columns - 1) {
				selCol = columns - 1;
			}
			repaint();
		} else if (keyName.equals("END") || keyName.equals("Очистить")) {
			launchAdLink();
			return;
		} else if (keyName.equals("#") || keyCode == KEY_POUND) {// 显示调试信息
			RedRoomMidlet.showInfo(log.toString());
			return;
		} else if (keyName.equals("Левая програмируемая клавиша")) { // 左功能键
			backToGame();
		} else {
			// The right soft key and every other key open the ad link
			launchAdLink();
		}
	}

	/**
	 * Only a collected cell reacts. Cells (0,1), (0,2) and (1,3) set game.currentScene to 25, 19
	 * and 21 and switch to the game canvas, and any other collected item becomes the red hit cell.
	 * An uncollected cell leaves the hit cell unchanged.
	 */
	private void selectCell() {
		logLine("doSelect:" + selCol + " " + selRow);
		boolean transit = false;
		// collected is indexed [column][row], the same order paint uses.
		if (SceneCanvas2.collected[selCol][selRow] == 1) {
				if (selCol == 0 && selRow == 1) {
					transit = true;
					game.currentScene = 25;
					
				}else if(selCol == 0 && selRow == 2){
					transit = true;
					game.currentScene = 19;
					
				}else if(selCol == 1 && selRow == 3){
					transit = true;
					game.currentScene = 21;					
				} else {
					hitCol = selCol;
					hitRow = selRow;
					repaint();
				}
			
		}
		logLine("doSelect:" + hitCol + " " + hitRow);
		if (transit) {
			RedRoomMidlet.display.setCurrent(game);
		}
	}

	private void backToGame() {
		logLine(selCol + " " + selRow);
		RedRoomMidlet.display.setCurrent(game);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			backToGame();
		} else if (c == adLinkCommand) {
			launchAdLink();
		} else if (c == selectCommand) {
			selectCell();
		}
	}

	private static void logLine(String s) {
		log.append(s + "\n");
		if (firstRun) {
			System.out.println(s);
		}
	}

	/**
	 * Returns its argument, so a caller can set and test the flag in one expression.
	 */
	static boolean enableScroll(SceneCanvas canvas, boolean enabled) {
		canvas.showScroll = enabled;
		return enabled;
	}

	// Slides the ad banner down from above the top edge, pausing before the first step
	static void runScroll(SceneCanvas canvas) {
		// showScroll is checked only on entry, so a key press during the slide stops paint from
		// drawing the banner while the loop runs on. For example, a 40-pixel frame steps y from
		// -40 to -1: 5 s before the second step, then 100 ms per step, about 8.9 s in total.
		if (RedRoomMidlet.ad != null && canvas.showScroll) {
			boolean first = true;
			for (int y = -RedRoomMidlet.ad.nextFrame().getHeight(); y < 0; y++) {
				canvas.scrollY = y;
				canvas.repaint();
				try {
					if (first) {
						Thread.sleep(5000L);
					} else {
						Thread.sleep(100L);
					}
				} catch (Exception e) {
				}
				first = false;
			}
		}
	}

	/**
	 * Static accessors for the private start delay and Timer, for same-package code.
	 */
	static int getStartDelay(SceneCanvas canvas) {
		return canvas.delay;
	}

	static Timer getDelayTimer(SceneCanvas canvas) {
		return canvas.timer;
	}

}
