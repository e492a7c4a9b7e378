/*
 * Loads /scene/s0.jpg through /scene/s(sceneLimit-1).jpg into the shared SceneCanvas2.sceneImages
 * array and reports each finished index to the owning LoadingCanvas. The try surrounds the whole
 * loop, so the first failing image stops all later loads, and the path that failed is logged.
 */
import javax.microedition.lcdui.Image;

final class ImageLoader implements Runnable {
	private final LoadingCanvas owner;

	ImageLoader(LoadingCanvas owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			for (int i = 0; i < SceneCanvas2.sceneLimit; i++) {
				LoadingCanvas.setLabel(owner, "/scene/s" + i + ".jpg");

				SceneCanvas2.sceneImages[i] = Image.createImage(LoadingCanvas
						.getLabel(owner));

				owner.setProgress(i);

			}
			System.gc();
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			RedRoomMidlet.appendLog("loadImage: "
					+ LoadingCanvas.getLabel(owner) + " " + e.toString());
		}
	}
}
