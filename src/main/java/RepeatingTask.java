import java.util.TimerTask;

/** A repeating task to update the state of the scene at set intervals. */
final class RepeatingTask extends TimerTask {
    private final SceneCanvas owner; // canvas being updated

    RepeatingTask(SceneCanvas canvas) {
        owner = canvas;
    }

    /**
     * Schedules a fresh one-shot task every run, because a TimerTask cannot be scheduled twice.
     * The delay is read again on each run.
     */
    public final void run() {
        SceneCanvas.enableScroll(owner, true);
        SceneCanvas.runScroll(owner);
        SceneCanvas.getDelayTimer(owner).schedule(new RepeatingTask(
                owner), SceneCanvas.getStartDelay(owner));// Set new delayed task
    }
}
