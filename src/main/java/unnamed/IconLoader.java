/*
 * Finds icon images as classpath resources, reads them with ImageIO and scales them to a square of
 * the given size. load builds on loadImage, and both give null when the resource is missing or
 * unreadable.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads the program's icons from the classpath: a folder, a name and a size in pixels.
 */
public final class IconLoader {

	private IconLoader() {
	}

	public static ImageIcon load(String dir, String name, int size) {
		BufferedImage image = loadImage(dir == null || dir.isEmpty() ? name : dir + "/" + name);
		if (image == null)
			return null;
		return new ImageIcon(image.getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	public static BufferedImage loadImage(String path) {
		if (path == null || path.isEmpty())
			return null;
		// The resource path is made absolute so it resolves from the classpath root rather than
		// this class's package.
		URL url = IconLoader.class.getResource(path.startsWith("/") ? path : "/" + path);
		if (url == null)
			return null;
		try {
			return ImageIO.read(url);
		} catch (IOException e) {
			Log.logger.warn(Log.stackTrace(e));
			return null;
		}
	}
}
