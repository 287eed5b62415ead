package unnamed;

/** The group a scene object belongs to; it may be hidden. */
public class ObjectGroup {

	/**
	 * A group starts visible until setVisible(false) hides it.
	 */
	private boolean visible = true;

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
