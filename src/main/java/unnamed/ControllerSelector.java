package unnamed;

import java.util.function.Supplier;

/**
 * Picks the controller class the system property {@code app.controller} names (a subclass of
 * {@link Controller}); null when none is named.
 */
public final class ControllerSelector {

	private ControllerSelector() {
	}

	public static Supplier<Controller> select(String[] args) {
		String name = System.getProperty("app.controller");
		if (name == null || name.isEmpty())
			return null;
		// The class is loaded and built only when the supplier is called, a new controller each
		// time; a failure surfaces then as IllegalStateException.
		return () -> {
			try {
				return Class.forName(name).asSubclass(Controller.class).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("controller " + name, e);
			}
		};
	}
}
