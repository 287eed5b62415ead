package unnamed;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One thread pool per drive, so reads and writes on one drive do not wait for those on another.
 */
public final class ExecutorFactory {

	private static final Map<Path, ExecutorService> executors = new HashMap<>();

	private ExecutorFactory() {
	}

	/** The pool of the drive (root) of {@code path}; a path without a root shares one pool. */
	public static synchronized ExecutorService forPath(Path path) {
		// A null path becomes the null key, which HashMap allows, so all such calls share one
		// pool.
		Path root = path == null ? null : path.toAbsolutePath().getRoot();
		return executors.computeIfAbsent(root, r -> Executors.newCachedThreadPool(runnable -> {
			Thread thread = new Thread(runnable);
			// Daemon threads, so pools never keep the program from exiting.
			thread.setDaemon(true);
			return thread;
		}));
	}

	/** The processor threads kept free for the program's own work (user interface, logging). */
	public static int reservedThreads() {
		return 1;
	}
}
