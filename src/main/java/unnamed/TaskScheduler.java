package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks again and again at a fixed delay, on one daemon thread. */
public final class TaskScheduler {

	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "TaskScheduler");
		thread.setDaemon(true);
		return thread;
	});

	private TaskScheduler() {
	}

	public static void schedule(Runnable task, long delayMs) {
		// The first run comes after delayMs, then each next run delayMs after the previous one
		// ends; a thrown exception stops that task's repeats.
		executor.scheduleWithFixedDelay(task, delayMs, delayMs, TimeUnit.MILLISECONDS);
	}
}
