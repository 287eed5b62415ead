package unnamed;

/** The mouse state that a view hands to the shapes with a drag or click (PovPanel, ImageTiler and RecordDao use the name for other things of their own). */
public class MouseInfo {
	private geometry.Vector33 position;

	public geometry.Vector33 getPosition() {
		return position;
	}
}
