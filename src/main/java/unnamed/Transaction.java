package unnamed;

import java.util.List;

/**
 * Applies changes to a model: each change is told to the change listeners. The
 * statics are the tuning values kept in the settings.
 */
public class Transaction {

	/**
	 * These fields are static, so every Transaction shares them.
	 */
	public static float factor = 1.0f;
	public static int count = 0;
	public static int limit = 0;

	private final List<ChangeListener2> listeners;

	public Transaction(List<ChangeListener2> listeners) {
		this.listeners = listeners;
	}

	/** A new layer (with a container of its own) under the parent layer. */
	public Layer createLayer(String name, int flags, long revision, Layer parent) {
		// Each call passes a new PropertyMap, so no two layers made here share one.
		return Layer.create(null, new PropertyMap(), AppContext.current(), name, flags, null, parent, false, false);
	}

	/** Adds the data sets of the source layer's container to the target layer's container. */
	public void merge(Layer source, Layer target, boolean notify) {
		source.getContainer().forEachDataset(target.getContainer()::add);
		// With notify false, listeners hear nothing of the merge.
		if (notify)
			apply(ChangeType.STRUCTURE_MODIFIED, target, false, null);
	}

	public void addListener(ChangeListener2 listener) {
		listeners.add(listener);
	}

	public void apply(ChangeType type, Layer layer, boolean adjusting, Object value) {
		// A value that is not null is sent as the event's object in place of the layer.
		ChangeEvent2 event = new ChangeEvent2(type, value != null ? value : layer, adjusting);
		// Listeners are told in list order; one that throws stops those after it.
		for (ChangeListener2 listener : listeners)
			listener.objectChanged(event);
	}
}
