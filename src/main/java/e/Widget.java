package e;

import java.awt.Color;
import java.awt.Paint;
import java.util.function.Consumer;

import unnamed.InputEvent2;
import unnamed.Messages;

/**
 * An item of a view's overlay menu: its size, its icons (normal and highlighted), colour, tool tip and
 * the action run when it is clicked.
 */
public abstract class Widget {

	protected Paint normalIcon;
	protected Paint highlightIcon;
	protected Color color;
	protected Messages tooltip;
	protected Consumer<InputEvent2> onClick;
	/**
	 * Used as both width and height, so items are square unless a subclass overrides it.
	 */
	protected int size;

	public int getWidth() {
		return size;
	}

	public int getHeight() {
		return size;
	}

	public void setTooltip(Messages tooltip) {
		this.tooltip = tooltip;
	}

	public void setOnClick(Consumer<InputEvent2> onClick) {
		this.onClick = onClick;
	}

	/** Runs the item's action for the event. */
	public void click(InputEvent2 event) {
		// Without an action, a click does nothing.
		if (onClick != null)
			onClick.accept(event);
	}
}
