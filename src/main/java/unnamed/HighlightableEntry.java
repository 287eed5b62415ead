package unnamed;

/**
 * A menu entry that can be shown highlighted.
 */
public interface HighlightableEntry {

	/**
	 * True shows the entry highlighted, false shows it normally.
	 */
	void setHighlighted(boolean highlighted);
}
