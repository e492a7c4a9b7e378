/** Plays the mystery box animation once both batteries are set. */
final class AnimTask implements Runnable {
	private final SceneCanvas2 owner;

	AnimTask(SceneCanvas2 owner) {
		this.owner = owner;
	}

	public final void run() {
		String[] names = SceneCanvas2.getFrameNames(owner);
		SceneCanvas2.state = 1;
		for (int i = SceneCanvas2.getAnimStep(owner); i < names.length; i = SceneCanvas2.getAnimStep(owner)) {
			ClickTask.showFrame(owner, names[i], 300L);
			SceneCanvas2.nextAnimStep(owner);
		}
		SceneCanvas2.state = 0;
		owner.repaint();
	}
}
