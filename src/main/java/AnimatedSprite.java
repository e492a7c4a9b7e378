/*
 * Stores a link URL with an image array and hands out frames cyclically; the index starts at -1,
 * so the first call returns frame 0.
 */
import javax.microedition.lcdui.Image;

/**
 * AnimatedSprite cycles through a sequence of frames.
 *
 */

public final class AnimatedSprite {

    public String url;

    private Image[] frames;

    private int frameIndex = -1;

    public AnimatedSprite(String url, Image[] frames) {
        this.url = url;
        this.frames = frames;
    }

    public final Image nextFrame() {
        frameIndex++;
        if (frameIndex >= frames.length) {
            frameIndex = 0;
        }
        return frames[frameIndex];
    }

}
