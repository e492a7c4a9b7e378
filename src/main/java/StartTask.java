import java.util.TimerTask;

/** The menu's ad banner timer: slides the banner in at set intervals. */
final class StartTask extends TimerTask {
    private final MainCanvas owner; // menu being updated

    StartTask(MainCanvas canvas) {
        owner = canvas;
    }

    public final void run() {
        MainCanvas.setAnimating(owner, true);
        MainCanvas.scrollAd(owner);
        // A TimerTask runs only once per schedule, so each run queues a fresh one, reading the
        // delay anew every time.
        MainCanvas.getTimer(owner).schedule(new StartTask(
                owner), MainCanvas.getDelay(owner));// Set new delayed task
    }
}
