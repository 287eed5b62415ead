package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A layer of the model tree: a name, its entry properties, its container of data sets and its child layers. */
public class Layer {

	private final String name;
	private final Layer parent;
	private final List<Layer> children = new ArrayList<>();
	private final PropertyMap properties;
	private final int flags;
	private final Color color;
	private Container2 container;
	private Transaction transaction;

	/**
	 * Only create makes layers, so each one is linked into its parent and given a container.
	 */
	private Layer(String name, Layer parent, PropertyMap properties, int flags, Color color) {
		this.name = name;
		this.parent = parent;
		this.properties = properties;
		this.flags = flags;
		this.color = color;
	}

	/**
	 * Makes a layer under a parent layer, holding the given container or a new one of the application
	 * context. With overwrite, a child of the same name is replaced.
	 */
	public static Layer create(Container2 container, PropertyMap properties, AppContext context, String name, int flags, Color color, Layer parent,
			boolean useHeader, boolean overwrite) {
		Layer layer = new Layer(name, parent, properties, flags, color);
		if (parent != null) {
			if (overwrite) {
				// Every child of the same name goes first; without overwrite names can repeat and
				// findLayer returns the earliest.
				parent.children.removeIf(child -> child.name != null && child.name.equals(name));
			}
			parent.children.add(layer);
		}
		// A given container is used as is; otherwise a new one is made from the context.
		layer.container = container != null ? container : new Container2(context);
		// The container is tied to its layer and named before it is hung under the parent's
		// container.
		layer.container.setLayer(layer);
		layer.container.setName(name, false);
		// Skipped when the layer shares its parent's container, so a container is never made its
		// own parent.
		if (parent != null && parent.container != layer.container)
			layer.container.setParent(parent.container, overwrite);
		return layer;
	}

	public Container2 getContainer() {
		return container;
	}

	/** The context the layer's data lives in: the opened one. */
	public Context getContext() {
		// Not stored per layer: it follows whichever context is current at the call.
		return AppContext2.getInstance().getCurrentContext();
	}

	/** The document the layer shows: its container. */
	public Container2 getDocument() {
		return container;
	}

	/** The changes of the model are told through the application's change bus. */
	public Transaction getChangeSupport() {
		return App.getEvents();
	}

	/** The child layer of the given name, or null; no options are defined (null). */
	public Layer findLayer(String name, Object options) {
		// First match in insertion order; a null name never matches.
		for (Layer child : children)
			if (name != null && name.equals(child.name))
				return child;
		return null;
	}

	/** The change transaction of the layer's tree (one for the whole tree, kept by its top layer). */
	public Transaction getTransaction() {
		// Made lazily on the root, so every layer of one tree shares one transaction.
		Layer root = getRoot();
		if (root.transaction == null) {
			root.transaction = new Transaction(new ArrayList<>());
		}
		return root.transaction;
	}

	/** The kind code the layer was made with (its flags), as a TagKind reads it. */
	public int getKind() {
		return flags;
	}

	/** The top layer of this layer's tree. */
	Layer getRoot() {
		// Recurses once per level up to the top.
		return parent == null ? this : parent.getRoot();
	}

	/** Calls the action for each data set of the layer's container. */
	public void forEach(Consumer<Dataset> action) {
		if (container != null) {
			container.forEachDataset(action);
		}
	}

	/**
	 * The layer at the path of names below this one (this layer for an empty path); missing layers are
	 * made when {@code create}, else null is returned.
	 */
	public Layer resolve(String[] path, boolean create, boolean shown, boolean editable, boolean notify) {
		Layer layer = this;
		for (String name : path) {
			Layer child = layer.findLayer(name, null);
			if (child == null) {
				// With create false nothing is made; any missing name ends the walk with null.
				if (!create) {
					return null;
				}
				// Missing layers get empty properties, flags 0, no colour and a new container of
				// the current context.
				child = create(null, new PropertyMap(), AppContext.current(), name, 0, null, layer, false, false);
			}
			layer = child;
		}
		return layer;
	}
}
