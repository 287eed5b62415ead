package e;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType2;
import unnamed.Messages;

/**
 * An overlay item that opens a sub-menu; it shows an inner icon over its own.
 */
public class MenuButton extends Point3d {

	private final Paint innerIcon;

	/**
	 * As in Point3d, the item is 30 pixels and press and release form its event mask. The inner
	 * icon is drawn over whichever icon is showing.
	 */
	public MenuButton(Paint normalIcon, Paint highlightIcon, Paint innerIcon, Color color, Messages tooltip,
			EventType2 press, EventType2 release) {
		super(normalIcon, highlightIcon, color, tooltip, press, release);
		this.innerIcon = innerIcon;
	}

	public Paint getInnerIcon() {
		return innerIcon;
	}
}
