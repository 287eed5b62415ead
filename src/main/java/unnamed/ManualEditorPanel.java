package unnamed;

/**
 * The read-only 2-D editor of the main frame, laid out by hand.
 */
public class ManualEditorPanel extends EditorPanel {

	private static final long serialVersionUID = 1L;

	public ManualEditorPanel(MainFrame3 frame, AppContext appContext, LayoutMode layoutMode, boolean editable,
			PropertyMap settings) {
		super(appContext, layoutMode, editable);
	}
}
