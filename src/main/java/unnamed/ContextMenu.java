package unnamed;

import java.awt.Component;

/** A context menu asked for at (x, y) on the invoker, for a target (a document, an entry or a group). */
public class ContextMenu {
	public final Component invoker;
	public final Object target;
	public final int x;
	public final int y;
	/**
	 * Not set by the constructor, so it stays false until a caller sets it.
	 */
	public boolean includeExtras;

	public ContextMenu(Component invoker, Object target, int x, int y) {
		this.invoker = invoker;
		this.target = target;
		this.x = x;
		this.y = y;
	}
}
