import java.util.TimerTask;

/** The 30-minute clock: takes one second off the time left at each run. */
final class ScrollTask extends TimerTask {
	private final SceneCanvas2 owner;

	ScrollTask(SceneCanvas2 owner) {
		this.owner = owner;
	}

	public final void run() {
		if (SceneCanvas2.state == 3) {
			return; // escaped: the clock stops
		}
		owner.timeLeft--;
		owner.repaint();
		if (owner.timeLeft <= 0) {
			SceneCanvas2.state = 4;
			MainCanvas menu = SceneCanvas2.getMenuScreen(owner);
			menu.markStarted(true);
			RedRoomMidlet.display.setCurrent(menu);
			return;
		}
		SceneCanvas2.getTimer(owner).schedule(new ScrollTask(owner),
				SceneCanvas2.getDelay(owner));
	}
}
