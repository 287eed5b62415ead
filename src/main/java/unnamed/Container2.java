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
public class Container2 {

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

	public Container2(AppContext context) {
		this.context = context;
	}

	/**
	 * Reads a property map from the model stream: a count (negative for none), then per entry a UTF key, a
	 * type tag and the value (0 null, 1 int, 2 boolean, 3 UTF text, 4 long, 5 double, 6 nested map).
	 */
	public static PropertyMap readProperties(ModelReader reader, String modelId, String namespace) throws IOException {
		int count = reader.readInt();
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
				value = readProperties(reader, modelId, namespace);
				break;
			default:
				value = null;
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Reads a saved container: a count of data sets, then each data set as the loader reads it, placed in
	 * the given layer (and its container, or the given target).
	 */
	public static Container2 read(ModelReader reader, String modelId, String namespace, Container2 target, String title, int flags, Color color, Layer layer,
			boolean useHeader, boolean overwrite, boolean hasLayers, Path archive, Predicate filter, InsertOptions insertOptions, File source,
			Map<String, List<PathEntry>> entries, Reporter reporter, MetaData metadata, long[] timing, PropertyMap counts, AtomicInteger processedCount,
			AtomicInteger skippedCount, Counter2 metadataCounter) throws IOException {
		Container2 container = target != null ? target : layer.getContainer();
		if (title != null) {
			container.setName(title, false);
		}
		int count = reader.readInt();
		for (int i = 0; i < count; i++) {
			Dataset dataset = ResourceLoader.loadEntry(reader, modelId, namespace, archive, filter, insertOptions, source, entries, useHeader, overwrite, layer,
				container.getContext(), new HashMap<>(), new ExportResult(), new PropertyMap(), reporter, timing, counts, processedCount, skippedCount);
			if (dataset == null) {
				break;
			}
			metadataCounter.increment();
		}
		return container;
	}

	public AppContext2 getContext() {
		return AppContext2.getInstance();
	}

	public void attachTo(ResourceLoader loader) {
		this.loader = loader;
	}

	public void add(Dataset dataset) {
		datasets.add(dataset);
		dirty = true;
	}

	public Dataset getDataset() {
		return datasets.isEmpty() ? null : datasets.get(0);
	}

	/** Calls the action for each data set of this container. */
	public void forEachDataset(Consumer<Dataset> action) {
		datasets.forEach(action);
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

	/** Lets go of the data sets and child containers. */
	public void release() {
		datasets.clear();
		children.clear();
	}
}
