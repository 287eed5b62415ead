/*
 * Declares what the message controller needs of a shown entry: an index, a type, a title and
 * message, a list of string items, a panel laid out per display mode, an icon button and a
 * handler.
 */
package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** An entry shown by the message controller: a titled message with items. */
public interface CatalogItem {

	void setIndex(int i);

	int getIndex();

	MessageType getType();

	void setMessage(String message);

	void setTitle(String title);

	String getTitle();

	JPanel layoutFor(DisplayMode mode);

	void refresh();

	AbstractButton getIconButton();

	List<String> getItems();

	void addItem(String item);

	void addItems(String[] items);

	void removeItem(String item);

	void removeItems(String[] items);

	void detach();

	void setDetails(String title, String message);

	Reporter getHandler();
}
