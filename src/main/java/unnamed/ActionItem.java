package unnamed;

/** A property row with a button that acts on its element. */
public class ActionItem extends Item {

	/**
	 * Only the factory is kept here; the row builds no button itself.
	 */
	private final ButtonFactory button;

	public ActionItem(Messages title, Object key, Element2 element, ButtonFactory button, Description tip) {
		super(title, key, element, tip);
		this.button = button;
	}

	public ButtonFactory getButton() {
		return button;
	}
}
