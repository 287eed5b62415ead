package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** Edits a combo box of catalog entries as the text of their paths. */
class PathComboEditor extends BasicComboBoxEditor {

	@Override
	public void setItem(Object item) {
		// The editor shows an entry's path; any other item is passed on unchanged.
		super.setItem(item instanceof CatalogEntry ? ((CatalogEntry) item).getPath() : item);
	}
}
