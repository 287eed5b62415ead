package e;

/**
 * A line between the items of an overlay menu.
 */
public class Separator extends Widget {

	public Separator() {
		// 2 pixels both ways; it adds 2 to a menu's height.
		this.size = 2;
	}
}
