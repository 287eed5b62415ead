package unnamed;

/**
 * Runs a piece of work on its own thread and keeps its progress (percent) and the progress bands the
 * work reports through.
 */
public class BackgroundTask {

	private final Runnable work;
	private final BandTable bands;
	/**
	 * Volatile so values written on one thread are seen by others.
	 */
	private volatile int progress;
	private volatile boolean done;

	public BackgroundTask(Runnable work, BandTable bands) {
		this.work = work;
		this.bands = bands;
	}

	public void execute() {
		Thread thread = new Thread(() -> {
			try {
				work.run();
			} finally {
				// Set in finally, so done turns true even when the work throws.
				done = true;
			}
		}, "background-task");
		// A daemon thread does not keep the JVM alive; the work may be cut off at exit.
		thread.setDaemon(true);
		thread.start();
	}

	public boolean isDone() {
		return done;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public BandTable getBands() {
		return bands;
	}
}
