package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import filter.Predicate;

/** A container of the model: a named, dated item of a layer that holds data sets and child containers. */
public class Container2 extends Document2 {

	/**
	 * Told of changes in setProperty. When it is null, that update is skipped.
	 */
	private final AppContext context;
	private final List<Dataset> datasets = new ArrayList<>();
	private final List<Container2> children = new ArrayList<>();
	private Container2 parent;
	private Layer layer;
	private ResourceLoader loader;
	private ModelHeader header;
	private String name;
	private Date created;
	private Date modified;
	private Date date;
	private boolean dirty;
	Color color;
	String comment;
	String description;
	int level;
	double value;
	long revision;
	String owner;
	boolean removable = true;
	String statusText;
	boolean active;
	boolean drawnIn3D = true;
	boolean drawnInMap = true;
	Path path;
	private final List<String> tags = new ArrayList<>();
	DocumentHandle source;

	public Container2(AppContext context) {
		this.context = context;
	}

	/**
	 * Reads a property map from the model stream: a count (negative for none), then per entry a UTF key, a
	 * type tag and the value (0 null, 1 int, 2 boolean, 3 UTF text, 4 long, 5 double, 6 nested map).
	 */
	public static PropertyMap readProperties(ModelReader reader, String modelId, String namespace) throws IOException {
		int count = reader.readInt();
		// A negative count means no map (null), whereas a count of zero gives an empty map.
		if (count < 0) {
			return null;
		}
		PropertyMap map = new PropertyMap();
		for (int i = 0; i < count; i++) {
			String key = reader.readUTF();
			int tag = reader.readByte();
			Object value;
			switch (tag) {
			case 1:
				value = reader.readInt();
				break;
			case 2:
				value = reader.readBoolean();
				break;
			case 3:
				value = reader.readUTF();
				break;
			case 4:
				value = reader.readLong();
				break;
			case 5:
				value = reader.readDouble();
				break;
			case 6:
				// A nested map reads its own count, so a negative count there stores null for the
				// key.
				value = readProperties(reader, modelId, namespace);
				break;
			// An unknown tag reads no value bytes and stores null for the key.
			default:
				value = null;
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Reads a saved container: a count of data sets, then each data set as the loader reads it, placed in
	 * the given layer's container. The given target, else that container, is named by the title and returned.
	 */
	public static Container2 read(ModelReader reader, String modelId, String namespace, Container2 target, String title, int flags, Color color, Layer layer,
			boolean useHeader, boolean overwrite, boolean hasLayers, Path archive, Predicate filter, InsertOptions insertOptions, File source,
			Map<String, List<PathEntry>> entries, Reporter reporter, MetaData metadata, long[] timing, PropertyMap counts, AtomicInteger processedCount,
			AtomicInteger skippedCount, Counter2 metadataCounter) throws IOException {
		// With no target the layer's container is used, so the layer must then be non-null.
		Container2 container = target != null ? target : layer.getContainer();
		if (title != null) {
			// Renamed without marking the container dirty.
			container.setName(title, false);
		}
		int count = reader.readInt();
		for (int i = 0; i < count; i++) {
			Dataset dataset = ResourceLoader.loadEntry(reader, modelId, namespace, archive, filter, insertOptions, source, entries, useHeader, overwrite, layer,
				container.getContext(), new HashMap<>(), new ExportResult(), new PropertyMap(), reporter, timing, counts, processedCount, skippedCount);
			// A null data set ends the read; the rest of the count is not read.
			if (dataset == null) {
				break;
			}
			// Only data sets that actually loaded are counted.
			metadataCounter.increment();
		}
		return container;
	}

	public AppContext2 getContext() {
		// Returns the shared AppContext2, not the context given to the constructor.
		return AppContext2.getInstance();
	}

	public void attachTo(ResourceLoader loader) {
		this.loader = loader;
	}

	public void add(Dataset dataset) {
		datasets.add(dataset);
		if (dataset instanceof EditableShape)
			((EditableShape) dataset).setDocument(this);
		// Any addition marks the container dirty.
		dirty = true;
	}

	public Dataset getDataset() {
		return datasets.isEmpty() ? null : datasets.get(0);
	}

	/** Calls the action for each data set of this container. */
	public void forEachDataset(Consumer<Dataset> action) {
		datasets.forEach(action);
	}

	/** Calls the action for each entity of the container: its data sets, then those of the containers below it. */
	public void forEachEntity(Consumer<Object> action) {
		datasets.forEach(action);
		// Depth first: a container's own data sets come before any of its children's.
		children.forEach(child -> child.forEachEntity(action));
	}

	/** Calls the action for each child container. */
	public void forEach(Consumer<Container2> action) {
		children.forEach(action);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public Container2 getParent() {
		return parent;
	}

	/**
	 * Puts the container under another one, as its layer is put under the other's layer (the model stream's
	 * parent ids); with {@code replace} a child of the same name is dropped.
	 */
	void setParent(Container2 parent, boolean replace) {
		// The container is unlinked from its old parent first, so it is not left listed under two
		// parents.
		if (this.parent != null)
			this.parent.children.remove(this);
		// Siblings with an equal name are dropped before the add. An unnamed container replaces
		// nothing.
		if (replace)
			parent.children.removeIf(child -> name != null && name.equals(child.name));
		this.parent = parent;
		// A null parent throws a NullPointerException here.
		parent.children.add(this);
	}

	void setLayer(Layer layer) {
		this.layer = layer;
	}

	public Layer getLayer() {
		return layer;
	}

	public ModelHeader getHeader() {
		return header;
	}

	public void setHeader(ModelHeader header) {
		this.header = header;
	}

	public String getName() {
		return name;
	}

	public void setName(String name, boolean notify) {
		this.name = name;
		// notify can only set dirty, never clear it.
		dirty |= notify;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getCreatedDate() {
		return created;
	}

	public void setModified(Date modified, boolean notify) {
		this.modified = modified;
		dirty |= notify;
	}

	public Date getModifiedDate() {
		return modified;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date, boolean notify) {
		this.date = date;
		dirty |= notify;
	}

	/** A container like the given one (name, layer, header, tags) for the file at the path; null for none. */
	public static Container2 forPath(Container2 container, Path path) {
		if (container == null) {
			return null;
		}
		// Data sets, children, parent, dates and flags are not carried over. The tag list is a new
		// list, so tags can change independently.
		Container2 copy = new Container2(container.context);
		copy.name = container.name;
		copy.layer = container.layer;
		copy.header = container.header;
		copy.tags.addAll(container.tags);
		copy.path = path;
		return copy;
	}

	public Path getPath() {
		return path;
	}

	/** Records an export of the container: its state (also the status text), the file, the version and the texts. */
	public void markExported(DocumentState state, String file, String version, String endText, String startText) {
		statusText = state.name();
		getProperties().put(Keys.STATUS, state.name());
		getProperties().put(Keys.FILE, file);
		getProperties().put("version", version);
		getProperties().put("startText", startText);
		getProperties().put("endText", endText);
		// Stamps the current time as the modification date and marks the container dirty.
		setModified(new Date(), true);
	}

	/** A named property of the container. */
	public Object get(String key) {
		return getProperties().get(key);
	}

	/** A named property of the container as text, or null. */
	public String getString(String key) {
		return getProperties().getString(key, null);
	}

	/** The category the container is filed under: the top container of its parents (itself if it has none). */
	public Container2 getCategory() {
		// Walks up to the root. For example, C under B under A gives A.
		return parent == null ? this : parent.getCategory();
	}

	/** The container as a table row: its properties, by column name. */
	public PropertyMap toPropertyMap() {
		PropertyMap row = new PropertyMap();
		// A new map is built on every call.
		row.putAll(getProperties());
		return row;
	}

	/** A container made from a table row: the row's values become its properties. */
	public static Container2 fromPropertyMap(PropertyMap row) {
		Container2 container = new Container2(AppContext.current());
		// The row fills only the properties; name, dates and flags stay unset.
		container.getProperties().putAll(row);
		return container;
	}

	/** The label shown for the container: its name. */
	public String getLabel() {
		return name;
	}

	public Color getColor() {
		return color;
	}

	public String getComment() {
		return comment;
	}

	public String getDescription() {
		return description;
	}

	public int getLevel() {
		return level;
	}

	public double getValue() {
		return value;
	}

	public long getRevision() {
		return revision;
	}

	public String getOwner() {
		return owner;
	}

	public boolean isRemovable() {
		return removable;
	}

	public String getStatusText() {
		return statusText;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isDrawnIn3D() {
		return drawnIn3D;
	}

	public boolean isDrawnInMap() {
		return drawnInMap;
	}

	public List<String> getTags() {
		return tags;
	}

	/** When the container was last changed: its modification date, else its creation date. */
	public Date getLastModified() {
		// Falls back to the creation date, and gives null when neither date is set.
		return modified != null ? modified : created;
	}

	/** The project the container belongs to: the opened one. */
	public Project getProject() {
		return AppContext2.getInstance().getCurrentProject();
	}

	/** The top layer of the tree the container's layer is in. */
	public Layer getRootLayer() {
		return layer == null ? null : layer.getRoot();
	}

	/** Lets go of the data sets and child containers. */
	public void release() {
		// Only this container's lists are cleared. The children keep their own parent link and
		// contents.
		datasets.clear();
		children.clear();
	}

	/** The data sets of a document: its own if it is one, those of a container and all below it. */
	public static List<Dataset> datasetsOf(FileContext context) {
		List<Dataset> result = new ArrayList<>();
		// Anything other than a data set or a container gives an empty list.
		if (context instanceof Dataset)
			result.add((Dataset) context);
		else if (context instanceof Container2) {
			Container2 container = (Container2) context;
			result.addAll(container.datasets);
			// The container's own data sets come first, then each child's in child order.
			container.children.forEach(child -> result.addAll(datasetsOf(child)));
		}
		return result;
	}

	/** The prefix of the names exported from this container: its name, and its place among its siblings if asked. */
	public String getPrefix(FileContext context, boolean withNumber) {
		// For example, with numbering, "Wall" as the second child gives "Wall_2_". No name gives
		// just "2_", and a container missing from its parent's list gets "0_".
		String prefix = name == null ? "" : name + "_";
		if (withNumber && parent != null)
			prefix += (parent.children.indexOf(this) + 1) + "_";
		return prefix;
	}

	@Override
	public void appendLines(List<String> lines, int depth, FileContext root, ArrayList<Color> sections,
			geometry.Transform transform) {
		// The container's own lines come first at this depth, then its data sets and children one
		// level deeper.
		super.appendLines(lines, depth, root, sections, transform);
		datasets.forEach(dataset -> dataset.appendLines(lines, depth + 1, root, sections, transform));
		children.forEach(child -> child.appendLines(lines, depth + 1, root, sections, transform));
	}

	@Override
	public void appendLines(List<String> lines, int depth, FileContext root, geometry.Transform transform, String unit,
			boolean includeAll) {
		super.appendLines(lines, depth, root, transform, unit, includeAll);
		datasets.forEach(dataset -> dataset.appendLines(lines, depth + 1, root, transform, unit, includeAll));
		children.forEach(child -> child.appendLines(lines, depth + 1, root, transform, unit, includeAll));
	}

	/** Where the container stands in the tree: the names from the root down to it. */
	public Location getLocation() {
		// Each call builds a new Location, with the root's name first.
		Location location = parent == null ? new Location() : parent.getLocation();
		location.names.add(name);
		return location;
	}

	/** The place of a container in the tree. */
	public static final class Location {
		final List<String> names = new ArrayList<>();

		/** This place as a path from {@code base}, folders separated by '/'; ".." climbs out of base. */
		public String relativeTo(Location base) {
			int common = 0;
			// Names are compared with Objects.equals, so null names match each other.
			while (common < names.size() && common < base.names.size()
					&& java.util.Objects.equals(names.get(common), base.names.get(common)))
				common++;
			List<String> parts = new ArrayList<>();
			// For example, this place a/b/c relative to base a/d gives "../b/c". Equal places give
			// the empty string.
			for (int i = common; i < base.names.size(); i++)
				parts.add("..");
			parts.addAll(names.subList(common, names.size()));
			return String.join("/", parts);
		}
	}

	/** The kind of tagged container this is: the first of its tags that names one; null when none does. */
	public TagKind getDescriptor() {
		// The order of the TagKind constants decides which kind wins when several tags match.
		for (TagKind kind : TagKind.values())
			if (tags.contains(kind.getKey()))
				return kind;
		return null;
	}

	/** The shared document this container holds the model of; null when it holds none. */
	public DocumentHandle getSource() {
		return source;
	}

	/** This container or the first one below it tagged with the kind's key; none when there is none. */
	public Container2 findByTag(TagKind kind) {
		// Pre-order search: the container itself first, then its children in order, and the first
		// match wins.
		if (tags.contains(kind.getKey()))
			return this;
		for (Container2 child : children) {
			Container2 found = child.findByTag(kind);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Whether the container is drawn in the view (the map or the 3-D view). */
	public boolean isDrawnIn(AbstractViewPanel view) {
		// Any view other than a MapPanel, null included, uses the 3-D flag.
		return view instanceof MapPanel ? drawnInMap : drawnIn3D;
	}

	/** Sets where the container is drawn, or another property; with {@code notify} the application is told. */
	public void setProperty(Object key, Object value, boolean notify) {
		// Keys are compared by identity. A non-Boolean flag value throws a ClassCastException, and
		// a null value throws a NullPointerException.
		if (key == PropertyKey.DRAWN_IN_3D)
			drawnIn3D = ((Boolean) value).booleanValue();
		else if (key == PropertyKey.DRAWN_IN_MAP)
			drawnInMap = ((Boolean) value).booleanValue();
		else
			getProperties().put(key, value);
		// With notify set but no context, the change is made without telling anyone.
		if (notify && context != null)
			context.update(this);
	}
}
