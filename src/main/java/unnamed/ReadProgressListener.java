/*
 * Forwards an image reader's progress to an ImageTiler as weighted increments. Each report passes
 * only the change since the previous report, times the weight. imageStarted resets that baseline,
 * so each new image counts from zero. The other reader events are ignored.
 */
package unnamed;

import javax.imageio.ImageReader;
import javax.imageio.event.IIOReadProgressListener;

/** Passes the progress of reading the source image of an {@link ImageTiler} on to its task, weighted. */
class ReadProgressListener implements IIOReadProgressListener {

	private final ImageTiler tiler;
	private final float weight;
	private final BackgroundTask task;
	private final boolean overview;
	private float done;

	ReadProgressListener(ImageTiler tiler, float weight, BackgroundTask task, boolean overview, ImageReader reader) {
		this.tiler = tiler;
		this.weight = weight;
		this.task = task;
		this.overview = overview;
	}

	@Override
	public void imageProgress(ImageReader source, float percentageDone) {
		// e.g. with weight 0.5, reports of 20 and then 60 pass 10 and then 20.
		tiler.updateProgress(task, overview, tiler.lastProgress, (percentageDone - done) * weight, null);
		done = percentageDone;
	}

	@Override
	public void sequenceStarted(ImageReader source, int minIndex) {
	}

	@Override
	public void sequenceComplete(ImageReader source) {
	}

	@Override
	public void imageStarted(ImageReader source, int imageIndex) {
		done = 0;
	}

	@Override
	public void imageComplete(ImageReader source) {
	}

	@Override
	public void thumbnailStarted(ImageReader source, int imageIndex, int thumbnailIndex) {
	}

	@Override
	public void thumbnailProgress(ImageReader source, float percentageDone) {
	}

	@Override
	public void thumbnailComplete(ImageReader source) {
	}

	@Override
	public void readAborted(ImageReader source) {
	}
}
