package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The query side of a project's model: the tree of categories, the containers made for queries
 * (layers under one root layer, found again by their tag kind), the current container, and the
 * insertion of new data sets.
 */
public class QueryService {

	private final AppContext context;
	private final Group treeSource = new Group();
	private final Layer root;
	private final Map<TagKind, Container2> tagged = new EnumMap<>(TagKind.class);
	private Container2 current;

	public QueryService(AppContext context) {
		// Without a given root, a new root layer with empty properties, no title and no parent is
		// made for this context.
		this(context, Layer.create(null, new PropertyMap(), context, null, 0, null, null, false, false));
	}

	/** The query side of a model whose root layer is given (a project's root container's). */
	public QueryService(AppContext context, Layer root) {
		this.context = context;
		this.root = root;
	}

	public Group getTreeSource() {
		return treeSource;
	}

	/** A container for the query of a tag kind (by its key), in a layer of its own under the root layer. */
	public Container2 createContainer(String key, String title, long revision, PropertyMap filters) {
		// Each call makes a new layer under the root, even when the key was used before.
		Container2 container = Layer.create(null, filters, context, title, 0, null, root, false, true).getContainer();
		// A key that matches no tag kind still yields a container, but findContainer will not
		// return it. A later container for the same kind replaces the earlier one in the map.
		for (TagKind kind : TagKind.values())
			if (kind.getKey().equals(key))
				tagged.put(kind, container);
		return container;
	}

	/** The container of all the documents of the project: the root layer's. */
	public Container2 getAll() {
		return root.getContainer();
	}

	public Container2 findContainer(TagKind kind) {
		// Null when no container has been made for the kind yet.
		return tagged.get(kind);
	}

	/** Whether the container holds a stored model (it has a header). */
	public static boolean isTracked(Container2 container) {
		return container.getHeader() != null;
	}

	/** Puts the container in a new layer under the parent layer; gives the layer. */
	public Layer add(Container2 container, Layer parent, boolean notify) {
		Layer layer = Layer.create(container, new PropertyMap(), context, container.getName(), 0, null, parent, false, false);
		if (notify)
			context.update(layer);
		return layer;
	}

	public void insert(Dataset dataset, Layer layer, InsertOptions options, boolean notify, int index, Object source) {
		// The data set is appended to the layer's container. Notify reports the data set, not the
		// layer.
		layer.getContainer().add(dataset);
		if (notify)
			context.update(dataset);
	}

	private int id;
	private String name;

	/** The query's id (its row in the query table). */
	public int getId() {
		return id;
	}

	/** The query's name. */
	public String getName() {
		return name;
	}

	/** The container holding the query's data: the current one. */
	public Container2 getDataElement(boolean create) {
		return getCurrent(create);
	}

	public Container2 getCurrent(boolean create) {
		// Made on the first request that passes create. Without create, a missing current
		// container stays null.
		if (current == null && create)
			current = new Container2(context);
		return current;
	}

	public void setCurrent(Container2 container, boolean notify) {
		// The old container is replaced without being notified. Null is accepted and clears the
		// current container.
		current = container;
		if (notify)
			context.update(container);
	}
}
