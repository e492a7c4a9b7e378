/** Repaints the menu about once a second while its ad banner animates. */
final class RepaintLoop implements Runnable {
    private final MainCanvas owner;

    RepaintLoop(MainCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        while (RedRoomMidlet.display != null) {
            if (MainCanvas.isAnimating(owner)) {
                owner.repaint();
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
