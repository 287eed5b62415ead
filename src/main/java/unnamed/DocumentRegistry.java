package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/** The shared documents the program knows, by their file; it also answers the project's container queries. */
public class DocumentRegistry {

	/**
	 * Keyed by absolute, normalised path, kept in insertion order.
	 */
	private final Map<Path, DocumentHandle> documents = new LinkedHashMap<>();
	private final QueryService queryService;

	public DocumentRegistry(AppContext context) {
		this.queryService = new QueryService(context);
	}

	public DocumentHandle find(Path path) {
		// Normalising here and in register makes "./x" and "x" find the same document.
		return documents.get(path.toAbsolutePath().normalize());
	}

	public void register(DocumentHandle document) {
		documents.put(document.getPath().toAbsolutePath().normalize(), document);
		document.registry = this;
	}

	/** Takes the document's changed fields (it is kept as the same object; a moved one is registered again). */
	public void update(DocumentHandle document) {
		// Removing by value first drops the entry under whatever key it had before it is keyed
		// again.
		documents.values().remove(document);
		register(document);
	}

	void remove(DocumentHandle document) {
		documents.values().remove(document);
		// Clearing the back-reference stops setChangeType from notifying this registry.
		document.registry = null;
	}

	public QueryService getQueryService() {
		return queryService;
	}
}
