package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The current selection of the scene: its items, and the edit they are prepared for. */
public class Selection3 {

	/**
	 * One shared instance: get() always returns it, and getCurrent() returns it only while it has
	 * items.
	 */
	private static final Selection3 current = new Selection3();

	private final List<Object> items = new ArrayList<>();
	private PropertyMap properties = new PropertyMap();
	private ChangeContext parameters = new ChangeContext();
	private Handle handle = Handle.DEFAULT;
	private Object target;
	private Object view;

	public static Selection3 get() {
		return current;
	}

	/** The selection, or null when nothing is selected. */
	public static Selection3 getCurrent() {
		// Null when there are no items, although get() still returns the same instance.
		return current.items.isEmpty() ? null : current;
	}

	/** Prepares an edit of the target with the given handle in the given view; the change starts afresh. */
	public void prepare(Handle handle, Object options, Object target, Object view) {
		this.handle = handle;
		this.target = target;
		this.view = view;
		// Fresh holders, so nothing from the previous edit carries over; objects fetched earlier
		// through the getters keep the old state.
		this.parameters = new ChangeContext();
		this.properties = new PropertyMap();
	}

	public ChangeContext getParameters() {
		return parameters;
	}

	public PropertyMap getPropertyMap() {
		return properties;
	}

	public List<Object> getItems() {
		return items;
	}
}
