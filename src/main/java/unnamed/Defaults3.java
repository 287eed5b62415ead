package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Stream;

import javax.swing.DefaultRowSorter;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The import model of {@link ImportDialog}: the files found in the import folder, one row each, with their state
 * against the current project's folder (new, changed, the same). Rows are filtered by a file-name pattern and a
 * search, and the selected ones are imported by copying them into the project's folder.
 */
public class Defaults3 {

	/** Where the import looks, whether it has looked, and whether files already in the project are kept. */
	public static final class ImportState {
		public Path path;
		public boolean loaded;
		public boolean keepExisting;
	}

	/**
	 * Shared by every instance, so all import models see the same folder and flags.
	 */
	public static final ImportState importState = new ImportState();

	private static final String[] FLAGS = new String[0];

	public final JTable table;
	private final DefaultTableModel rows;

	public Defaults3() {
		String[] names = new String[ImportColumns.values().length];
		// Names are placed by getIndex, not by declaration order, so the indexes must cover 0 to
		// n-1 once each.
		for (ImportColumns column : ImportColumns.values())
			names[column.getIndex()] = column.name();
		rows = new DefaultTableModel(names, 0) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// The Boolean class makes the selection column show as a check box. It is the only
				// column that can be edited.
				return column == ImportColumns.selectionColumn.getIndex() ? Boolean.class : Object.class;
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				return column == ImportColumns.selectionColumn.getIndex();
			}
		};
		table = new JTable(rows);
	}

	/** A guard the renaming tool left in the code: not null on the normal path. */
	public static String[] current() {
		// Always the same empty array.
		return FLAGS;
	}

	/** Takes the column out of the table's view (the model keeps it). */
	public void hideColumn(int index) {
		// A column already hidden has view index -1, and getColumn would throw, so hide each
		// column once.
		TableColumn column = table.getColumnModel().getColumn(table.convertColumnIndexToView(index));
		table.getColumnModel().removeColumn(column);
	}

	/** Reads the import folder again: one row per file, its state against the project's folder. */
	public void refresh() {
		// The table is emptied first, so a skipped or failed read leaves no rows from before.
		rows.setRowCount(0);
		if (!importState.loaded || importState.path == null || !Files.isDirectory(importState.path))
			return;
		Project project = AppContext2.getInstance().getCurrentProject();
		try (Stream<Path> files = Files.list(importState.path)) {
			// Only the folder's own regular files are listed, not sub-folders, and rows come
			// sorted by path.
			files.filter(Files::isRegularFile).sorted().forEach(file -> rows.addRow(row(file, project)));
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** Like {@link #refresh()}: the folder is read again. */
	public void reload() {
		refresh();
	}

	private Object[] row(Path file, Project project) {
		Object[] row = new Object[ImportColumns.values().length];
		String name = file.getFileName().toString();
		ItemState state = ItemState.NEW;
		try {
			// A file of the same name in the project is OUTDATED when the imported file is newer.
			// The same time or older counts as UP_TO_DATE.
			if (project != null && Files.exists(project.getPath().resolve(name)))
				state = Files.getLastModifiedTime(file).compareTo(Files.getLastModifiedTime(project.getPath().resolve(name))) > 0
						? ItemState.OUTDATED : ItemState.UP_TO_DATE;
			// When reading the times fails, the date stays null and the state may stay NEW.
			row[ImportColumns.dateColumn.getIndex()] = new Date(Files.getLastModifiedTime(file).toMillis());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		row[ImportColumns.idColumn.getIndex()] = file.toString();
		row[ImportColumns.fileNameColumn.getIndex()] = name;
		// Only the last extension is cut: "a.b.txt" gives "a.b".
		row[ImportColumns.nameColumn.getIndex()] = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
		row[ImportColumns.originColumn.getIndex()] = file.getParent().toString();
		row[ImportColumns.projectNameColumn.getIndex()] = project == null ? "" : project.getName();
		row[ImportColumns.stateColumn.getIndex()] = state;
		// Pre-selected unless the project already holds an up-to-date copy.
		row[ImportColumns.selectionColumn.getIndex()] = state != ItemState.UP_TO_DATE;
		// Filter flags live in the model, so counts and imports honour them even without a row
		// sorter.
		row[ImportColumns.filteredColumn.getIndex()] = false;
		row[ImportColumns.ignoredColumn.getIndex()] = false;
		return row;
	}

	/**
	 * Marks as filtered out the rows whose file name does not match the file pattern (a regular expression; empty
	 * for all) or the search (a part of the name, or a regular expression when {@code substring} is not set).
	 */
	public void applyFilter(String filePattern, String search, boolean substring) {
		for (int row = 0; row < rows.getRowCount(); row++) {
			String name = (String) rows.getValueAt(row, ImportColumns.fileNameColumn.getIndex());
			// A row is shown only when it matches both the file pattern and the search.
			boolean shown = matches(filePattern, name, false) && matches(search, name, substring);
			rows.setValueAt(!shown, row, ImportColumns.filteredColumn.getIndex());
		}
		// A plain JTable has no row sorter, and then the view shows every row.
		if (table.getRowSorter() instanceof DefaultRowSorter)
			((DefaultRowSorter<?, ?>) table.getRowSorter()).setRowFilter(new RowFilter<Object, Object>() {
				@Override
				public boolean include(Entry<?, ?> entry) {
					return !Boolean.TRUE.equals(entry.getValue(ImportColumns.filteredColumn.getIndex()));
				}
			});
	}

	private static boolean matches(String pattern, String name, boolean substring) {
		if (pattern == null || pattern.isEmpty())
			return true;
		if (substring)
			return name.toLowerCase().contains(pattern.toLowerCase());
		try {
			// find accepts a match anywhere in the name: "txt" matches "a.txt.bak". An invalid
			// expression matches nothing.
			return Pattern.compile(pattern).matcher(name).find();
		} catch (PatternSyntaxException e) {
			return false;
		}
	}

	/** How many shown rows are in each state (indexed by {@link ItemState#getIndex()}); none before loading. */
	public int[] countStates(boolean loaded) {
		// Each state's getIndex must lie in 0 to n-1, or counting throws.
		int[] counts = new int[ItemState.values().length];
		if (!loaded)
			return counts;
		for (int row = 0; row < rows.getRowCount(); row++)
			if (!Boolean.TRUE.equals(rows.getValueAt(row, ImportColumns.filteredColumn.getIndex())))
				counts[((ItemState) rows.getValueAt(row, ImportColumns.stateColumn.getIndex())).getIndex()]++;
		return counts;
	}

	public void setAllSelected(boolean selected) {
		for (int row = 0; row < rows.getRowCount(); row++)
			rows.setValueAt(selected, row, ImportColumns.selectionColumn.getIndex());
	}

	/** Copies the selected, shown files into the current project's folder (over older copies unless kept). */
	public void importSelected() {
		Project project = AppContext2.getInstance().getCurrentProject();
		if (project == null)
			return;
		List<Path> imported = new ArrayList<>();
		for (int row = 0; row < rows.getRowCount(); row++) {
			// A row is copied only when it is both selected and not filtered out.
			if (!Boolean.TRUE.equals(rows.getValueAt(row, ImportColumns.selectionColumn.getIndex()))
					|| Boolean.TRUE.equals(rows.getValueAt(row, ImportColumns.filteredColumn.getIndex())))
				continue;
			Path file = Path.of((String) rows.getValueAt(row, ImportColumns.idColumn.getIndex()));
			Path target = project.getPath().resolve(file.getFileName());
			try {
				// With keepExisting set, an existing copy is left untouched but still listed as
				// imported. A failed copy is logged and the rest go on.
				if (!Files.exists(target))
					Files.copy(file, target);
				else if (!importState.keepExisting)
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				imported.add(target);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		Log.logger.info("imported {}", imported);
		// Refreshing recomputes the states against the new copies.
		refresh();
	}

	/** Reads the import folder later on the event thread, where the table lives; true when it holds new files. */
	public CompletableFuture<Boolean> search() {
		// The supplier runs on the event thread, where the table model is changed. It is false
		// when nothing is loaded, since every count is then 0.
		return CompletableFuture.supplyAsync(() -> {
			refresh();
			return countStates(importState.loaded)[ItemState.NEW.getIndex()] > 0;
		}, SwingUtilities::invokeLater);
	}
}
