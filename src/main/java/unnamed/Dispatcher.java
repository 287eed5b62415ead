package unnamed;

import java.util.function.Consumer;

/**
 * Hands the keys of a model element to a consumer, while dispatching is enabled (the user's remembered
 * choice).
 */
public class Dispatcher {

	/**
	 * Created eagerly; getInstance always returns this one object.
	 */
	private static final Dispatcher INSTANCE = new Dispatcher();

	/**
	 * Dispatching is enabled until the user's choice is set.
	 */
	private boolean remembered = true;
	private int logLevel;

	public static Dispatcher getInstance() {
		return INSTANCE;
	}

	public boolean isEnabled() {
		return remembered;
	}

	public void setRemembered(boolean remembered) {
		this.remembered = remembered;
	}

	public int getLogLevel() {
		return logLevel;
	}

	/** What a dispatched key stands for on the element: the key itself when it is an import option (an attribute), else null. */
	public static ResolvedItem resolve(Key key, Element2 element) {
		// Keys that are not import options resolve to null.
		return key instanceof ImportOption ? new ResolvedItem((ImportOption) key) : null;
	}

	/** Hands an item on: the application is told of it (when {@code notify} is set). */
	public void dispatch(Object item, Object source, Object target, boolean notify) {
		// Without notify the call has no effect.
		if (notify)
			AppContext.current().update(item);
	}

	public boolean dispatch(Consumer<Object> consumer, Element2 element) {
		for (Object key : element.getKeys())
			consumer.accept(key);
		// Always true; every key is handed to the consumer in the element's order.
		return true;
	}
}
