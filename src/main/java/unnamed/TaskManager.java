package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the tasks that rebuild shapes and keeps the views they are shown in.
 */
public final class TaskManager {

	/**
	 * Copy-on-write, so a view can be registered while a task iterates the list.
	 */
	private static final List<SceneViewPanel> views = new CopyOnWriteArrayList<>();

	private TaskManager() {
	}

	public static void registerView(SceneViewPanel view) {
		views.add(view);
	}

	/** A task rebuilding the shapes; the views are refreshed when it ends. */
	public static Task createTask(List<BaseShape> shapes, List<PropertyMap> updates, String key, PropertyMap properties,
			Reporter reporter) {
		Task task = new Task(shapes, reporter);
		task.addListener(event -> {
			// Only DONE refreshes; the views are refreshed on the task's worker thread.
			if (Integer.valueOf(Task.DONE).equals(event.getProperties().get("status")))
				views.forEach(SceneViewPanel::refreshView);
		});
		return task;
	}
}
