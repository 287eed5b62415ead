package unnamed;

import java.util.ArrayList;

/** The hub where the application's shared objects (such as the calendar session) are registered. */
public class ClassRegistry {
	private static final ClassRegistry hub = new ClassRegistry();
	private final ArrayList<Object> registered = new ArrayList<>();

	public static ClassRegistry getHub() {
		return hub;
	}

	public void register(Object object) {
		// Each object is kept once, compared by equals; registering it again does nothing.
		if (!registered.contains(object)) registered.add(object);
	}
}
