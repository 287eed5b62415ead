package unnamed;

import geometry.Vector33;

/** An item: a named entry of a dataset's item list (with a position), or a labelled row of a property form. */
public class Item extends Row {
	private String name;
	private Vector33 position = new Vector33();
	private ItemType type = ItemType.USER_DEFINED;
	private boolean removable = true;
	private Object title;
	private Object key;
	private Object element;
	private Object description;

	public Item() {
	}

	public Item(Object title, Object key, Object element, Object description) {
		this.title = title;
		this.key = key;
		this.element = element;
		this.description = description;
		// The name starts as the title's text, or null when there is no title.
		this.name = title != null ? title.toString() : null;
	}

	/** As a property-form row: its title, indented. */
	@Override
	public void appendTo(java.util.List<String> lines, int indent) {
		// Each indent level adds two spaces; a null title prints as "null".
		lines.add("  ".repeat(indent) + title);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vector33 getPosition() {
		return position;
	}

	/** Whether the item may be removed or changed. */
	public boolean b() {
		return removable;
	}

	/** Takes the name, position and type of another item. */
	public void a(Item other) {
		this.name = other.name;
		// This is a new vector, not the other item's, so its position can change on its own.
		this.position = new Vector33(other.position);
		this.type = other.type;
	}

	/** A copy of this item. */
	public Item o() {
		// Title, key, element and description are shared, not copied. Name, position and type come
		// from a(this), and the removable flag is copied as well.
		Item copy = new Item(title, key, element, description);
		copy.a(this);
		copy.removable = removable;
		return copy;
	}

	public ItemType h() {
		return type;
	}
}
