package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Thin wrapper over javax.imageio.ImageIO and a few BufferedImage operations. */
public class ImageIo {

	/** The image at the URL, or null when it cannot be read. */
	public static BufferedImage read(URL url) {
		try {
			// ImageIO.read also gives null, with no exception, when no reader knows the format.
			return ImageIO.read(url);
		}
		catch (IOException e) {
			Log.logger.warn(url + ": " + e.getMessage());
			return null;
		}
	}

	/** The image in the file, or null when it cannot be read. */
	public static BufferedImage read(String path) {
		try {
			return ImageIO.read(new File(path));
		}
		catch (IOException e) {
			Log.logger.warn(path + ": " + e.getMessage());
			return null;
		}
	}

	/** Writes the image in the format; false when it could not be written. */
	public static boolean write(BufferedImage image, File file, ImageFormat format) {
		BufferedImage out = image;
		if (format == ImageFormat.JPG && image.getColorModel().hasAlpha()) {
			// JPEG has no alpha channel
			out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = out.createGraphics();
			// Transparent pixels come out white, as drawImage fills them with the background
			// colour.
			g.drawImage(image, 0, 0, Color.WHITE, null);
			g.dispose();
		}
		try {
			// False too when ImageIO has no writer for the format.
			return ImageIO.write(out, format.name().toLowerCase(), file);
		}
		catch (IOException e) {
			Log.logger.warn(file + ": " + e.getMessage());
			return false;
		}
	}

	public static boolean write(BufferedImage image, Path path, ImageFormat format) {
		return write(image, path.toFile(), format);
	}

	public static boolean writeToPath(BufferedImage image, String path, ImageFormat format) {
		return write(image, new File(path), format);
	}

	/** The width and height of the image in the file, read from its header; null when it cannot be read. */
	public static Dimension readSize(File file) {
		try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
			// createImageInputStream gives null when it cannot make a stream for the file; that,
			// like a format with no reader, yields null.
			Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
			if (readers == null || !readers.hasNext()) {
				return null;
			}
			// Only the first reader is used, and only the size of image 0.
			ImageReader reader = readers.next();
			try {
				reader.setInput(in);
				return new Dimension(reader.getWidth(0), reader.getHeight(0));
			}
			finally {
				// The reader is disposed here; the stream is closed by the try-with-resources.
				reader.dispose();
			}
		}
		catch (IOException e) {
			Log.logger.warn(file + ": " + e.getMessage());
			return null;
		}
	}

	public static BufferedImage scale(BufferedImage image, int width, int height) {
		return scale(image, width, height, Image.SCALE_DEFAULT);
	}

	public static BufferedImage scale(BufferedImage image, int width, int height, int hints) {
		// An alpha channel is kept only when the source has one.
		BufferedImage out = new BufferedImage(width, height, image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(image.getScaledInstance(width, height, hints), 0, 0, null);
		g.dispose();
		return out;
	}

	public static BufferedImage resample(BufferedImage image, int width, int height, int hints) {
		return scale(image, width, height, hints);
	}

	public static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
		// The sub-image shares the source's pixels, so drawing on one changes the other; a region
		// outside the image throws RasterFormatException.
		return image.getSubimage(x, y, width, height);
	}

	public static BufferedImage copy(BufferedImage image) {
		// copyData(null) makes a new raster, so the copy does not share pixels with the source.
		BufferedImage out = new BufferedImage(image.getColorModel(), image.copyData(null), image.isAlphaPremultiplied(), null);
		return out;
	}

	public static Object getPixels(BufferedImage image) {
		// The array type follows the raster's transfer type: an int[] of width * height for
		// TYPE_INT_ARGB, a byte[] with several bytes per pixel for byte-based types.
		return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
	}

	public static BufferedImage toArgb(BufferedImage image) {
		BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return out;
	}

	public static int alphaOf(Color color) {
		return color.getAlpha();
	}

	/** The image in the screen's own format, for fast drawing (the image itself when there is no screen). */
	public static BufferedImage wrap(BufferedImage image) {
		// Without this check the screen lookup below would throw HeadlessException.
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return image;
		}
		BufferedImage out = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration()
			.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());
		Graphics2D g = out.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return out;
	}
}
