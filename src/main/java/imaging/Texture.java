package imaging;

import java.awt.image.BufferedImage;

/** An image laid onto a shape. */
public class Texture {
	private final BufferedImage image;

	public Texture(BufferedImage image) {
		// Kept as passed, so later changes to the image show through.
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}
}
