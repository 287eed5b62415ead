package unnamed;

import java.util.List;

import javax.swing.JComponent;

/**
 * Makes the view of a model element: its component, its rows and groups, and its description.
 */
public interface ItemFactory {

	JComponent createComponent(Element2 element);

	Row[] createItems(Element2 element);

	String describe(Element2 element);

	ItemGroup createRoot(Element2 element);

	/**
	 * Rows for a category, returned as a list where createItems returns an array.
	 */
	List<Row> createRootItems(Element2 category);

	Row createDefaultRow(Element2 element);
}
