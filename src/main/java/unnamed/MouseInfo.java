package unnamed;

/** The mouse state that a view hands to the shapes with a drag or click (PovPanel, ImageTiler and RecordDao use the name for other things of their own). */
public class MouseInfo {
	private geometry.Vector33 position;

	// As the node a panorama view shows (PovModel, PovPanel): its name, properties, source layer and image levels.
	private String name;
	private final PropertyMap properties = new PropertyMap();
	private Layer source;
	/**
	 * Starts empty, so supports and accepts both answer false until levels are added.
	 */
	private final java.util.Set<ImageLayer> levels = java.util.EnumSet.noneOf(ImageLayer.class);

	public String getName() {
		return name;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public Layer getSource() {
		return source;
	}

	/** Whether the node can be shown in the view state: it has an image. */
	public boolean supports(ImageLayer state) {
		// Any level at all will do; the state passed in does not change the answer.
		return !levels.isEmpty();
	}

	/** Whether the node has the image level. */
	public boolean accepts(ImageLayer level) {
		return levels.contains(level);
	}

	public geometry.Vector33 getPosition() {
		return position;
	}
}
