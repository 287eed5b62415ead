package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Shows the message cards in a list panel: a sent text becomes a message card; a card's button or
 * its close removes it from the list.
 */
public class MessageController {

	private final JPanel view;
	/**
	 * The linked map keeps cards in the order they were shown, and it finds the component to
	 * remove for a card.
	 */
	private final Map<CatalogItem, Component> shown = new LinkedHashMap<>();

	public MessageController(JPanel view) {
		this.view = view;
	}

	/** The notice of a task, shown as a notification card in the current application's message list. */
	public static Notice create(String title, String text, float progress) {
		Notice notice = new Notice();
		notice.setMessage(title);
		notice.add(text);
		// Fractional progress is cut off, so 99.9 gives 99.
		notice.setCount((int) progress);
		AppContext application = AppContext.current();
		// Without a current application only the notice is made, and nothing is shown.
		if (application != null) {
			MessageController messages = application.messages();
			NotificationPanel card = new NotificationPanel(messages);
			card.setTitle(title);
			card.setDescription(text);
			messages.show(card);
		}
		return notice;
	}

	public void send(String text) {
		MessagePanel card = new MessagePanel(this);
		card.setMessage(text);
		show(card);
	}

	private void show(CatalogItem card) {
		Component component = card.layoutFor(DisplayMode.LIST);
		shown.put(card, component);
		view.add(component);
		refresh();
	}

	public ActionListener getButtonListener(CatalogItem item) {
		return e -> detach(item);
	}

	public void detach(CatalogItem item) {
		Component component = shown.remove(item);
		// An unknown or already removed card removes nothing, but the view is still refreshed.
		if (component != null)
			view.remove(component);
		refresh();
	}

	public void refresh() {
		// Revalidate lays the list out again after a card is added or removed; repaint clears what
		// a removed card left.
		view.revalidate();
		view.repaint();
	}
}
