package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingWorker;

/** Imports a list of files in the background, telling the progress, then runs what comes after. */
public class ImportWorker extends SwingWorker<Void, Void> {

	private final List<ExportOptions> results = new ArrayList<>();
	private final BiConsumer<Float, String> progress;
	private final Runnable onDone;
	private Notice logger = Notices.DEFAULT;

	/** A worker for the owner (none: the application) showing its progress in the dialog. */
	public ImportWorker(Object owner, ProgressDialog2 progressDialog, BiConsumer<Float, String> progress, Runnable onDone) {
		this.progress = progress;
		this.onDone = onDone;
	}

	/** The imports to run; what each came to is kept in it. */
	public List<ExportOptions> getResults() {
		return results;
	}

	public void setController(Notice logger) {
		this.logger = logger;
	}

	public Notice getLogger() {
		return logger;
	}

	@Override
	protected Void doInBackground() {
		int done = 0;
		for (ExportOptions options : results) {
			// The progress is the share of files finished before this one: with 4 files, the third
			// starts at 50.
			progress.accept(100f * done / results.size(), options.getFile().getName());
			options.run();
			logger.info(options.getFile() + ": " + options.getRowCount() + " / " + options.getSkippedCount());
			done++;
		}
		// This runs once all files are done, and also for an empty list, whose loop reports
		// nothing.
		progress.accept(100f, "");
		return null;
	}

	@Override
	protected void done() {
		// This runs on the event dispatch thread once the background work ends, whether or not it
		// failed.
		onDone.run();
	}
}
