package unnamed;

import java.util.List;

import javax.swing.Icon;

/**
 * A tab of result tables: its settings key, title, icon and tool tip, and the result it shows.
 */
public interface TabSpec {

	/** The rows of a search result; the result is also the host of the tab's search field. */
	abstract class Result extends AppContext {

		/**
		 * Returns every row at once, one Object array per row.
		 */
		public abstract List<Object[]> getRows();
	}

	String getSettingsKey();

	void bindTable(GridTable table);

	Result getResult();

	String getTitle();

	Icon getIcon();

	String getToolTip();
}
