package unnamed;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

/**
 * A row of a report: the category and a text of counts, groups and line numbers.
 */
public class CategoryRow extends JLabel {

	private static final long serialVersionUID = 1L;

	private final Category category;

	public CategoryRow(Category category) {
		this.category = category;
	}

	@Override
	public void setText(String text) {
		// A null category leaves the text as it is; otherwise it reads like "ERROR: text".
		super.setText(category == null ? text : category + ": " + text);
	}

	public static String countLabel(int count) {
		return count + " ";
	}

	public static String groupLabel(String group) {
		return "[" + group + "] ";
	}

	public static String lineList(List<Integer> lines) {
		// For example, [3, 7] gives "3, 7 ". The trailing space lets the parts be joined, and an
		// empty list gives a single space.
		return lines.stream().map(String::valueOf).collect(Collectors.joining(", ")) + " ";
	}
}
