/*
 * Rebuilds each shape in order on one daemon thread and sends every listener a progress event
 * after each shape, then one final DONE event. Listeners sit in a copy-on-write list, so one may
 * be added while the worker is firing. cancel() sets a volatile flag that is checked before each
 * shape, which stops the loop early.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rebuilds shapes on a worker thread and tells its listeners the progress; status 3 when done.
 */
public class Task {

	public static final int RUNNING = 1;
	public static final int DONE = 3;

	private final List<BaseShape> shapes;
	private final Reporter reporter;
	private final List<TaskListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean cancelled;

	public Task(List<BaseShape> shapes, Reporter reporter) {
		this.shapes = shapes;
		this.reporter = reporter;
	}

	public void addListener(TaskListener listener) {
		listeners.add(listener);
	}

	public void cancel() {
		cancelled = true;
	}

	public void start() {
		Thread thread = new Thread(() -> {
			for (int i = 0; i < shapes.size() && !cancelled; i++) {
				shapes.get(i).rebuild(reporter);
				// Progress is (i + 1) / size: with 4 shapes the events carry 0.25, 0.5, 0.75 and
				// 1.0.
				fire(i, RUNNING, (i + 1) / (double) shapes.size());
			}
			fire(shapes.size(), DONE, 1.0);
		}, "task");
		thread.setDaemon(true);
		thread.start();
	}

	private void fire(int line, int status, double progress) {
		PropertyMap properties = new PropertyMap();
		properties.put("task", this);
		properties.put("line", Integer.valueOf(line));
		properties.put("status", Integer.valueOf(status));
		properties.put("messageType", Integer.valueOf(0));
		properties.put("progress", Double.valueOf(progress));
		TaskEvent event = new TaskEvent(properties);
		for (TaskListener listener : listeners)
			listener.onEvent(event);
	}
}
