package unnamed;

/** A property row with an input field for one of its element's fields, and maybe a button. */
public class FieldItem extends Item {

	private final ActionKey action;
	private final ItemField field;
	private final ButtonFactory button;

	public FieldItem(Messages title, FieldKey key, ActionKey action, Element2 element, Description tip,
			ItemField field, ButtonFactory button) {
		super(title, key, element, tip);
		this.action = action;
		this.field = field;
		this.button = button;
	}

	public FieldItem(Messages title, FieldKey key, Element2 element, ItemField field, Description tip) {
		// This form has no action and no button: both are passed as null.
		this(title, key, null, element, tip, field, null);
	}

	public ItemField getField() {
		return field;
	}
}
