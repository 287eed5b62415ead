/*
 * Eight fixed AWT colours, each reachable by a name and offered as a Color or as a Vector32 made
 * from it.
 */
package unnamed;

import java.awt.Color;

import geometry.Vector32;

public enum NamedColor {
	COLOR_WHITE(Color.WHITE),
	COLOR_RED(Color.RED),
	COLOR_GREEN(Color.GREEN),
	COLOR_BLUE(Color.BLUE),
	COLOR_YELLOW(Color.YELLOW),
	COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
	COLOR_DARK_GRAY(Color.DARK_GRAY),
	COLOR_BLACK(Color.BLACK);

	private final Color color;

	NamedColor(Color color) {
		this.color = color;
	}

	public Color color() {
		return color;
	}

	/**
	 * A new vector is built on every call; none is cached.
	 */
	public Vector32 vector() {
		return new Vector32(color);
	}
}
