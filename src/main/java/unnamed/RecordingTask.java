package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Records a view: while it runs it paints the view into an image ten times a second and stores each
 * frame, as a numbered PNG, in a zip archive at the output path. Stopping finishes the archive in the
 * background and reports its progress (in percent) to the consumer, ending at 100.
 */
public class RecordingTask {

	/**
	 * Ten frames a second means one capture every 1000 / 10 = 100 ms.
	 */
	private static final int FRAMES_PER_SECOND = 10;

	private AbstractViewPanel device;

	private final Consumer<Float> progress;

	/**
	 * Non-null only while recording; stop() relies on this to tell whether a recording is running.
	 */
	private ScheduledExecutorService capture;

	/**
	 * Frame writes and the close both happen under this object's lock, so a frame never
	 * interleaves with the close.
	 */
	private ZipOutputStream out;

	/**
	 * Next entry number, padded to six digits: frame 7 is stored as 000007.png.
	 */
	private int frames;

	public RecordingTask(AbstractViewPanel device, Consumer<Float> progress) {
		this.device = device;
		this.progress = progress;
	}

	public AbstractViewPanel getDevice() {
		return device;
	}

	public void setDevice(AbstractViewPanel device) {
		this.device = device;
	}

	/** Starts recording into {@code path}; false when the file cannot be made. */
	public synchronized boolean start(Path path) {
		try {
			// If the file cannot be opened, no capture is started; the error is logged and false
			// is returned.
			OutputStream file = Files.newOutputStream(path);
			out = new ZipOutputStream(file);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
		capture = Executors.newSingleThreadScheduledExecutor();
		// The first frame is taken at once, then one every 100 ms on a single thread, so captures
		// never overlap.
		capture.scheduleAtFixedRate(this::captureFrame, 0, 1000 / FRAMES_PER_SECOND, TimeUnit.MILLISECONDS);
		return true;
	}

	/** Stops recording; false when it was not recording. */
	public synchronized boolean stop() {
		if (capture == null) {
			return false;
		}
		// The field is cleared under the lock before shutdown, so a second stop() returns false.
		ScheduledExecutorService stopped = capture;
		capture = null;
		stopped.shutdown();
		// Waiting here would hold the lock that captureFrame needs. On the event thread it would
		// also block the invokeAndWait a running capture is waiting on.
		new Thread(() -> finish(stopped)).start();
		return true;
	}

	private void finish(ScheduledExecutorService stopped) {
		try {
			// Waits at most 10 seconds for a frame still in progress before the archive is closed.
			stopped.awaitTermination(10, TimeUnit.SECONDS);
			synchronized (this) {
				out.close();
			}
		} catch (IOException | InterruptedException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		// 100 is reported on the event thread, even when closing failed.
		SwingUtilities.invokeLater(() -> progress.accept(100f));
	}

	private void captureFrame() {
		// The device is read once so that a change in between cannot alter the size between the
		// check and the paint.
		AbstractViewPanel view = device;
		// A view with no size, or no view at all, skips the tick; BufferedImage rejects a zero
		// size.
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return;
		}
		BufferedImage frame = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		try {
			// Painting runs on the event thread, and this thread waits for the frame to finish
			// before encoding it.
			SwingUtilities.invokeAndWait(() -> view.paint(frame.getGraphics()));
			synchronized (this) {
				// The entry, the image and closing the entry must stay together under the lock so
				// entries are not mixed.
				out.putNextEntry(new ZipEntry(String.format("%06d.png", frames++)));
				ImageIO.write(frame, "png", out);
				out.closeEntry();
			}
		} catch (Exception e) {
			// A failed frame is only logged. An exception escaping the task would stop all later
			// scheduled captures.
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
