package unnamed;

/**
 * Follows an indexing run: its progress (points read) and completion (points stored), each from 0 to
 * 1, and the file being read. It keeps the last values; subclasses show them.
 */
public class ProgressListener {

	/**
	 * Volatile, so a value written on one thread is seen on another. Progress and completion are
	 * written one after the other, so a reader may see one new and one old.
	 */
	private volatile float progress;

	private volatile float completion;

	private volatile String currentFile;

	public void accept(float progress, float completion) {
		this.progress = progress;
		this.completion = completion;
	}

	public void fileStarted(String fileName) {
		this.currentFile = fileName;
	}
}
