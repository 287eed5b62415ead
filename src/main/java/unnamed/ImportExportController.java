package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Imports items into a layer of a document and exports a layer's data sets to a folder, keeping the
 * findings (problems met) for the report and, after an export, the source of the listing written.
 */
public class ImportExportController {

	/** Where an export came from: it writes the listing of the exported items to the target file. */
	public static class Source {

		public void save(File target, List<String> items, String format) {
			List<String> lines = new ArrayList<>();
			// Each item is passed through the format; with "%s" it is written as it is.
			for (String item : items)
				lines.add(String.format(format, item));
			try {
				// Overwrites an existing target with one line per item; a write failure is logged,
				// not thrown.
				Files.write(target.toPath(), lines, StandardCharsets.UTF_8);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
	}

	private final Document document;
	/**
	 * Findings accumulate over all imports and exports of this controller; nothing here clears
	 * them.
	 */
	private final FindingSet findings = new FindingSet();
	private Source source;
	private File target;
	private List<String> items = new ArrayList<>();
	private final String format = "%s";
	private Path file;

	public ImportExportController(Document document, Context context) {
		this.document = document;
	}

	/** Files the item under its kind; an item of no kind is a finding and is not imported. */
	public boolean importItem(ImportItem item, Context into, Map<ItemType2, List<ImportItem>> byType) {
		if (item.getType() == null) {
			// Such an item has no position, so it is recorded as 0.
			findings.add(new FindingSet.Entry(Category.ERROR, item.getName(), 0));
			return false;
		}
		// byType is filled in place; within a kind the items keep the order of the calls.
		byType.computeIfAbsent(item.getType(), type -> new ArrayList<>()).add(item);
		return true;
	}

	/** Adds the items of one kind as data sets (keyed by the item name, tagged with the kind) to the layer. */
	public void importType(ItemType2 type, Layer layer, List<ImportItem> typeItems) {
		// A null list adds nothing.
		if (typeItems == null)
			return;
		for (ImportItem item : typeItems) {
			Dataset dataset = new Dataset();
			dataset.setKey(item.getName());
			dataset.setTag(type.name());
			// One new data set per item, so repeated names give repeated data sets.
			layer.getContainer().add(dataset);
		}
	}

	/**
	 * Exports the names of the layer's data sets into a listing file in the folder; data sets without a
	 * name are findings, and are listed too when {@code includeUnnamed} is set.
	 */
	public void exportTo(File folder, Layer layer, boolean includeUnnamed, Consumer<Float> progress) {
		List<Dataset> datasets = Container2.datasetsOf(layer.getContainer());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < datasets.size(); i++) {
			String name = datasets.get(i).getName();
			if (name == null || name.isEmpty()) {
				// The position in the finding counts from 1.
				findings.add(new FindingSet.Entry(Category.WARNING, layer.getContainer().getName(), i + 1));
				if (includeUnnamed)
					names.add(String.valueOf(datasets.get(i).getId()));
			} else {
				names.add(name);
			}
			// Reported after each data set, from 1/n up to 1.0; with no data sets progress is
			// never called.
			progress.accept((i + 1) / (float) datasets.size());
		}
		items = names;
		target = new File(folder, document.getName() + ".txt");
		file = target.toPath();
		source = new Source();
	}

	public Source getSource() {
		return source;
	}

	public File getTarget() {
		return target;
	}

	public List<String> getItems() {
		return items;
	}

	public String getFormat() {
		return format;
	}

	public String getTitle() {
		return document.getName();
	}

	public Path getFile() {
		return file;
	}

	public FindingSet getFindings() {
		return findings;
	}
}
