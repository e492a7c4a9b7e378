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
			try {
				SceneCanvas2.setOverlay(owner, Image.createImage("/" + action.paths[i]));
			} catch (Exception e) {
				RedRoomMidlet.appendLog("ClickTask: " + action.paths[i] + " " + e.toString());
			}
			owner.repaint();
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
			}
		}
		owner.currentScene = action.index;
		SceneCanvas2.state = 0;
		owner.repaint();
	}
}
