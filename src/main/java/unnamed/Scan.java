package unnamed;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import geometry.Transform;

/**
 * An image imported into the project as a scan: its file, its placement (transform) and, once
 * processed, its image pyramid.
 */
public class Scan {

	/** The format scans are stored in. */
	public static final ImageFormat FILE_TYPE = ImageFormat.PNG;

	/** One level of a scan's image pyramid. */
	public static class Level {

		private final BufferedImage image;

		Level(BufferedImage image) {
			this.image = image;
		}

		public BufferedImage getImage() {
			return image;
		}
	}

	/** The processed levels of a scan's image. */
	public static class Pyramid {

		private final Map<ImageLayer, Level> levels = new EnumMap<>(ImageLayer.class);

		/** The level of that layer (a level without image when it is not made yet). */
		public Level getLayer(ImageLayer layer) {
			// An unmade layer gives a fresh Level with no image on each call, never null; it is
			// not stored.
			return levels.getOrDefault(layer, new Level(null));
		}

		void put(ImageLayer layer, BufferedImage image) {
			// Replaces any level already stored for that layer.
			levels.put(layer, new Level(image));
		}
	}

	private final Path file;

	private final Transform transform;

	/**
	 * One pyramid per scan, filled in place; getImagePyramid always returns this same object.
	 */
	private final Pyramid pyramid = new Pyramid();

	/**
	 * False until setProcessed is called; before then the pyramid may hold no levels.
	 */
	private boolean processed;

	Scan(Path file, Transform transform) {
		this.file = file;
		this.transform = transform;
	}

	Path getFile() {
		return file;
	}

	public Transform getTransform() {
		return transform;
	}

	public boolean isProcessed() {
		return processed;
	}

	void setProcessed(boolean processed) {
		this.processed = processed;
	}

	public Pyramid getImagePyramid() {
		return pyramid;
	}
}
