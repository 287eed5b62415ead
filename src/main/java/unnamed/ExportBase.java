package unnamed;

import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;

import filter.Predicate;

/** Base of the model loaders and exporters: load options, ids, stored results, metadata and the task's report. */
public abstract class ExportBase {

	protected LoadOptions settings = new LoadOptions();
	protected String modelId;
	protected String namespace;
	protected final PropertyMap properties = new PropertyMap();
	protected Predicate filter;
	protected final MetaData metadata = new MetaData();
	protected ModelHeader header;

	private final Reporter reporter = new Reporter();
	private final Notice notice;

	protected ExportBase() {
		this(null);
	}

	protected ExportBase(Notice notice) {
		this.notice = notice;
	}

	public Reporter getReporter() {
		return reporter;
	}

	public void setOptions(LoadOptions options) {
		this.settings = options;
	}

	/** The results stored by the last load, by key. */
	public PropertyMap getStore() {
		return properties;
	}

	/** The archive entries of the model, by data set folder. */
	public Map<String, List<PathEntry>> getResources() {
		// Read from the current options, so it follows a later setOptions.
		return settings.entriesByName;
	}

	public MetaData getMetadata() {
		return metadata;
	}

	/** Reads the metadata fields that come before an entry: a count, then name and value of each. */
	public void loadEntryFields(ModelReader reader, Counter2 counter, MetaData metadata, Reporter reporter) throws Exception {
		// A count of 0 reads nothing; each name and value pair adds one to the counter.
		int count = reader.readInt();
		for (int i = 0; i < count; i++) {
			// The name is read before the value because Java evaluates the arguments left to
			// right.
			metadata.put(reader.readUTF(), reader.readUTF());
			counter.increment();
		}
	}

	public ExportResult getRootNode() {
		// Loaders that support these override them; the base versions throw
		// UnsupportedOperationException.
		return unsupported();
	}

	public Container2 load(ModelReader reader) throws Exception {
		unsupported();
		// Never reached, as unsupported always throws.
		return null;
	}

	public void prepare(InputStreamReader reader) throws Exception {
		unsupported();
	}

	public ExportResult unsupported() {
		// Declared to return ExportResult so callers can write "return unsupported();".
		throw new UnsupportedOperationException();
	}
}
