package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the program's look.
 */
public final class Theme {

	/**
	 * Taken from the look-and-feel in use when this class first loads.
	 */
	public static Color progressColor = UIManager.getColor("ProgressBar.foreground");

	private Theme() {
	}
}
