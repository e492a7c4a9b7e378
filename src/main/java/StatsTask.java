import javax.microedition.lcdui.Displayable;

/** Reads the escape list away from the UI thread, then opens Статистика with it. */
final class StatsTask implements Runnable {
    private final MainCanvas owner;

    StatsTask(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        // This must finish before the command below, which opens Статистика with the list just
        // read.
        MainCanvas.loadMessages();
        owner.commandAction(MainCanvas.getStatsCommand(owner), (Displayable) null); // no screen: no second read
    }
}
