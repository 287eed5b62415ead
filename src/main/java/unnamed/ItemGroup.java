package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A titled group of property rows laid out in a number of columns. */
public class ItemGroup extends Row {

	private final Messages title;
	private final int columns;
	private final Section2 section;
	private final List<Row> rows;

	public ItemGroup(Messages title, int columns, Section2 section, Row... rows) {
		this.title = title;
		this.columns = columns;
		this.section = section;
		// The rows are copied into a growable list, so callers of getRows may add or remove rows,
		// and later changes to the passed array do not show.
		this.rows = new ArrayList<>(Arrays.asList(rows));
	}

	public ItemGroup(Messages title, int columns, Row... rows) {
		this(title, columns, null, rows);
	}

	public ItemGroup(Messages title, Row... rows) {
		// The shorter forms use 0 columns and no section.
		this(title, 0, null, rows);
	}

	public ItemGroup(Messages title, List<Row> rows) {
		this(title, 0, null, rows.toArray(new Row[0]));
	}

	public List<Row> getRows() {
		return rows;
	}

	/** The title line (if any), then the rows one level deeper; absent (null) rows are skipped. */
	@Override
	public void appendTo(List<String> lines, int indent) {
		// Rows sit one level below the title, or at the group's own level when it has no title.
		int depth = indent;
		if (title != null) {
			lines.add("  ".repeat(indent) + title);
			depth++;
		}
		for (Row row : rows)
			if (row != null)
				row.appendTo(lines, depth);
	}
}
