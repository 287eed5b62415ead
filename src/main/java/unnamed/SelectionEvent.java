package unnamed;

import java.util.List;

/**
 * Tells that the selection or the view changed: the kind of change, the selected items and the
 * selection (the element it belongs to).
 */
public class SelectionEvent {

	public enum Type {
		VIEW_CHANGED,
		SELECTION_CHANGED,
		HOVER_CHANGED
	}

	/** The selection an event carries: the model element it was made in. */
	public static class Selection {

		private final Element2 element;

		public Selection(Element2 element) {
			this.element = element;
		}

		public Element2 getElement() {
			return element;
		}
	}

	private final Type type;
	private final List<Dataset> items;
	private final Selection selection;

	public SelectionEvent(Type type, List<Dataset> items, Selection selection) {
		this.type = type;
		// The list is stored as given, so later changes by the caller show in the event.
		this.items = items;
		this.selection = selection;
	}

	public Type getType() {
		return type;
	}

	public List<Dataset> getItems() {
		return items;
	}

	public Selection getSelection() {
		return selection;
	}
}
