package unnamed;

/**
 * The map view: the scene seen from above, with the stations.
 */
public class MapPanel extends AbstractViewPanel {

	private static final long serialVersionUID = 1L;

	public MapPanel(AppContext appContext) {
		super(appContext, false, true, ViewMode.TOP_VIEW);
	}
}
