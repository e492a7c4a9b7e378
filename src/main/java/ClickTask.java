import javax.microedition.lcdui.Image;

/** Shows the frames of the current action, then moves to its scene. */
final class ClickTask implements Runnable {
	private final SceneCanvas2 owner;

	ClickTask(SceneCanvas2 owner) {
		this.owner = owner;
	}

	public final void run() {
		SceneInfo action = SceneCanvas2.getCurrentAction(owner);
		SceneCanvas2.state = 1;
		for (int i = 0; i < action.paths.length; i++) {
			showFrame(owner, action.paths[i], 100L);
		}
		owner.currentScene = action.index;
		SceneCanvas2.state = 0;
		owner.repaint();
	}

	/** Shows the frame resource "/" + name as the overlay for that long. */
	static void showFrame(SceneCanvas2 owner, String name, long pause) {
		try {
			SceneCanvas2.setOverlay(owner, Image.createImage("/" + name));
		} catch (Exception e) {
			RedRoomMidlet.appendLog("frame: " + name + " " + e.toString());
		}
		owner.repaint();
		try {
			Thread.sleep(pause);
		} catch (InterruptedException e) {
		}
	}
}
