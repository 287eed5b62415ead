package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** A row of a property sheet; it writes itself as text lines and may be bound to an expanded flag. */
public abstract class Row {

	private AtomicBoolean expanded;

	/** Appends the row's text to the lines, indented by the given depth. */
	public abstract void appendTo(List<String> lines, int indent);

	/**
	 * Returns the row itself, so binding can be chained.
	 */
	public Row bindExpanded(AtomicBoolean expanded) {
		this.expanded = expanded;
		return this;
	}

	public boolean isExpanded() {
		// An unbound row counts as expanded; a bound row follows the shared flag as it changes.
		return expanded == null || expanded.get();
	}
}
