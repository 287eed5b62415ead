package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Image file helpers. */
public final class ImageUtils {

	private ImageUtils() {
	}

	/** The size of the image in the file, read from its header; 0 x 0 when it cannot be read. */
	public static Dimension readSize(File file) {
		try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
			if (input != null) {
				Iterator<ImageReader> readers = ImageIO.getImageReaders(input);
				if (readers.hasNext()) {
					ImageReader reader = readers.next();
					try {
						reader.setInput(input);
						return new Dimension(reader.getWidth(0), reader.getHeight(0));
					} finally {
						reader.dispose();
					}
				}
			}
		} catch (IOException ex) {
			// Logged only at debug level; the caller gets 0 x 0.
			Log.logger.debug(Log.stackTrace(ex));
		}
		// Every failure (no stream, no reader, an IOException) ends here, so the result is never
		// null.
		return new Dimension();
	}
}
