package e;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractViewPanel;
import unnamed.InputEvent2;

/**
 * The base of the overlay menus of a view: its items (laid out in a column), paints and stroke, and
 * whether it is locked open.
 */
public abstract class NonNull extends Widget {

	protected final AbstractViewPanel view;
	protected final List<Widget> items = new ArrayList<>();
	protected Paint normalPaint;
	protected Paint highlightPaint;
	protected Paint linePaint;
	protected Stroke stroke = new BasicStroke(1f);
	/**
	 * Menus start locked open.
	 */
	private boolean locked = true;

	protected NonNull(AbstractViewPanel view) {
		this.view = view;
	}

	public AbstractViewPanel getView() {
		return view;
	}

	public void add(Widget item) {
		items.add(item);
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Whether the menu itself can be selected (not only its items). */
	protected boolean isSelectable() {
		return true;
	}

	/** The mouse events the menu takes. */
	protected int getEventMask() {
		// 0: the menu takes no mouse events of its own.
		return 0;
	}

	@Override
	public int getWidth() {
		// The width of the widest item; 0 with no items.
		int width = 0;
		for (Widget item : items)
			width = Math.max(width, item.getWidth());
		return width;
	}

	@Override
	public int getHeight() {
		// Items stack in a column, so their heights add up.
		int height = 0;
		for (Widget item : items)
			height += item.getHeight();
		return height;
	}

	/** Hands the event to the item under it: the items are stacked from the top of the menu's outline. */
	@Override
	public void click(InputEvent2 event) {
		// For example, items of 30, 2 and 30 below a top of 0 end at 30, 32 and 62, so y = 31
		// reaches the separator. A click below the last item reaches none.
		int top = (int) createShape(view.getSize()).getY();
		for (Widget item : items) {
			top += item.getHeight();
			if (event.y < top) {
				item.click(event);
				return;
			}
		}
	}

	/** The outline of the menu in a panel of the given size. */
	public RectangularShape createShape(Dimension panelSize) {
		// Placed at 0,0 whatever the panel size, with corner arcs of 10.
		return new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 10, 10);
	}
}
