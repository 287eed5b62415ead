package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Arrays;

/**
 * The document of the open project: the project (its folder and name), its file name, its query
 * service (whose root layer is the project's root container's) and the content the windows show.
 */
public class ProjectDocument extends Project implements ChangeListener2 {

	private final String fileName;
	private final QueryService queryService;
	private final Document content = new Document();
	private boolean loaded;
	private boolean indexed;

	public ProjectDocument(AppContext context, Path root, String fileName) {
		// The file name also serves as the project's name.
		super(root, fileName);
		this.fileName = fileName;
		// The layer is built on the root container, so the query service sees the project's data.
		Layer layer = Layer.create(getRootContainer(), new PropertyMap(), context, fileName, 0, null, null, false, false);
		this.queryService = new QueryService(context, layer);
		// Each change in the layer is passed on to the application's transaction, so listeners
		// there hear of it.
		layer.getTransaction().addListener(event -> App.getEvents().apply(event.getType(), null, event.isAdjusting(), event.getElement()));
		// Listens on the application's transaction, so a structure change can index the document
		// again.
		App.getEvents().addListener(this);
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * This is the service built in the constructor, not the one Project makes on first use.
	 */
	public QueryService getQueryService() {
		return queryService;
	}

	/** The document the content dock and the item browser show: the project's containers and data sets. */
	public Document getContent() {
		return content;
	}

	/**
	 * Loads the project's data once: the program's model files (MSZ, VSZ) that an import copied into the
	 * project's folder, each read into the root container.
	 */
	public void ensureLoaded() {
		if (loaded)
			return;
		// Set before reading, so a failed or partial load is never tried again, and a nested call
		// returns at once.
		loaded = true;
		File[] files = getPath().toFile().listFiles(file -> Format.MSZ.matches(file) || Format.VSZ.matches(file));
		// listFiles gives null when the path is not a readable folder, and then nothing is loaded.
		if (files == null)
			return;
		// Files load in name order, not in whatever order the folder lists them.
		Arrays.sort(files);
		for (File file : files) {
			try (ModelReader reader = new ModelReader(new BufferedInputStream(new FileInputStream(file)))) {
				LoadOptions options = new LoadOptions();
				options.layer = getRootContainer().getLayer();
				options.path = file.toPath();
				ResourceLoader loader = new ResourceLoader(AppContext.current(), options.layer.getContext());
				loader.setOptions(options);
				loader.load(reader);
			} catch (Exception e) {
				// A file that fails is logged and skipped, and the remaining files still load.
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	/** Makes sure the document's data is loaded and indexed; it is indexed again each time its structure changes. */
	public void ensureIndexed() {
		// Load before indexing, so the first index sees the files.
		ensureLoaded();
		if (!indexed)
			index();
	}

	@Override
	public void objectChanged(ChangeEvent2 event) {
		// Nothing is indexed again before the first ensureIndexed. After that, every structure
		// change rebuilds the whole index.
		if (indexed && event.getType() == ChangeType.STRUCTURE_MODIFIED)
			index();
	}

	/**
	 * The root container's containers and data sets become the nodes of the content's tree and the items of the
	 * query service's tree source; each data set is a row of the content view.
	 */
	private void index() {
		indexed = true;
		CategoryNode root = content.getRootNode();
		// The old nodes are removed first, so indexing again does not add them twice.
		while (root.getChildCount() > 0)
			root.remove(0);
		addNodes(root, getRootContainer());
		Group source = queryService.getTreeSource();
		// Cleared as well, so the source holds only the current top-level nodes.
		source.clear();
		for (int i = 0; i < root.getChildCount(); i++)
			source.add(new Child((Hierarchical) root.getChildAt(i).getUserObject()));
		content.getContentView().setContent(getRootContainer());
	}

	private static void addNodes(CategoryNode parent, Container2 container) {
		// Depth first: each child's subtree is added before the next child. A container's data
		// sets come after all its containers.
		container.forEach(child -> {
			CategoryNode node = new CategoryNode(child);
			parent.add(node);
			addNodes(node, child);
		});
		container.forEachDataset(dataset -> parent.add(new CategoryNode(dataset)));
	}
}
