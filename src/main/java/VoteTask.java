/*
 * Timer task that re-enables and runs the SceneCanvas2 banner scroll, then schedules a new
 * VoteTask after the start delay, so the runs keep recurring.
 */
import java.util.TimerTask;

final class VoteTask extends TimerTask {
	private final SceneCanvas2 owner;

	VoteTask(SceneCanvas2 owner) {
		this.owner = owner;
	}

	public final void run() {
		SceneCanvas2.enableScroll(owner, true);
		SceneCanvas2.runScroll(owner);
		SceneCanvas2.getDelayTimer(owner).schedule(new VoteTask(owner),
				SceneCanvas2.getStartDelay(owner));
	}
}
