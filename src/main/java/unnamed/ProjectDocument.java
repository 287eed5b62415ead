package unnamed;

import java.nio.file.Path;

/**
 * The document of the open project: the project (its folder and name), its file name and its query
 * service.
 */
public class ProjectDocument extends Project {

	private final String fileName;
	private final QueryService queryService;
	private boolean loaded;
	private boolean indexed;

	public ProjectDocument(AppContext context, Path root, String fileName) {
		super(root, fileName);
		this.fileName = fileName;
		this.queryService = new QueryService(context);
	}

	public String getFileName() {
		return fileName;
	}

	public QueryService getQueryService() {
		return queryService;
	}

	/** Makes sure the document's data is loaded (it is, once asked). */
	public void ensureLoaded() {
		loaded = true;
	}

	/** Makes sure the document's data is indexed for queries (after it is loaded). */
	public void ensureIndexed() {
		ensureLoaded();
		indexed = true;
	}
}
