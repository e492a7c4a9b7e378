import javax.microedition.lcdui.Image;

/**
 * Holds an image
 */

final class ImageHolder {

    /** The held image */
    public Image image;

    public ImageHolder(Image img, int code) {
        // Keeps the caller's reference to the image, so the holder and the caller share the same
        // image.
        this.image = img;

    }

}
