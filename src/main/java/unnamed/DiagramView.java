package unnamed;

/** A view (page) showing the diagram of a context. */
public class DiagramView extends AbstractViewPanel {
    private static final long serialVersionUID = 1L;
    protected Context context;

    public DiagramView(AppContext appContext) {
        // Always opened as a top view.
        super(appContext, false, false, ViewMode.TOP_VIEW);
    }

    public Context getContext() {
        return context;
    }

    public void redraw() {
        repaint();
    }

    /** The view settings (units, lengths) of the shown context. */
    public ViewSettings getUnitSettings() {
        // context is null until it is set, and then there are no settings to return.
        return context != null ? context.getViewSettings() : null;
    }
}
