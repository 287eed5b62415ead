package core;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * The services the program sets up at start: the image loader.
 */
public final class Bootstrap {

	/**
	 * One loader shared by the whole program.
	 */
	public static final ImageLoader imageLoader = new ImageLoader();

	private Bootstrap() {
	}

	/** Sets up the services before a program uses them: registers the image readers on the class path. */
	public static void initialize() {
		// Lets ImageIO find readers on the class path that it did not register when it first
		// loaded.
		ImageIO.scanForPlugins();
	}

	/** Reads image files. */
	public static final class ImageLoader {

		public LoadedImage load(Path path) {
			try {
				// ImageIO gives null when no reader fits, so the image is null. A read failure
				// becomes UncheckedIOException.
				return new LoadedImage(ImageIO.read(path.toFile()));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	/** An image read from a file (null when the file held no image ImageIO can read). */
	public static final class LoadedImage {

		private final BufferedImage image;

		LoadedImage(BufferedImage image) {
			this.image = image;
		}

		public BufferedImage getImage() {
			return image;
		}
	}
}
