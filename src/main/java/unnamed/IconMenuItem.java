package unnamed;

/**
 * The menu item of a conditional entry, with the entry's icon.
 */
public class IconMenuItem extends PlainMenuItem {

	private static final long serialVersionUID = 1L;

	public IconMenuItem(ConditionalMenuItem entry) {
		super(entry);
		setIcon(entry.getIcon());
	}
}
