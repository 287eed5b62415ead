package unnamed;

/** The configuration of a view: its view properties (bounds, size, ...). */
public class ViewConfiguration {

	private final PropertyMap viewProperties = new PropertyMap();

	public PropertyMap getViewProperties() {
		// The same map on every call, so changes made to it are kept.
		return viewProperties;
	}
}
