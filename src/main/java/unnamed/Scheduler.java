package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Timer;

/** Runs tasks on the event thread after a delay; scheduling a pending task again postpones it. */
public final class Scheduler {
	private static final Map<Runnable, Timer> pending = new HashMap<>();

	private Scheduler() {
	}

	/**
	 * @param task the task
	 * @param delayNanos the delay in nanoseconds
	 * @param slackMillis how much later than the delay the task may run (the timers here are exact)
	 */
	public static synchronized void schedule(Runnable task, long delayNanos, int slackMillis) {
		Timer timer = pending.get(task);
		if (timer == null) {
			// Nanoseconds to whole milliseconds, truncated: 1,500,000 ns gives 1 ms.
			timer = new Timer((int) (delayNanos / 1000000L), e -> {
				synchronized (Scheduler.class) {
					// Removed before running, so the task can schedule itself again from run.
					pending.remove(task);
				}
				task.run();
			});
			timer.setRepeats(false);
			pending.put(task, timer);
		}
		timer.restart();
	}
}
