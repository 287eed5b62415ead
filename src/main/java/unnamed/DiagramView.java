package unnamed;

import javax.swing.JPanel;

/** A page showing the diagram of a context. */
public class DiagramView extends JPanel {
    private static final long serialVersionUID = 1L;
    protected Context context;

    public Context getContext() {
        return context;
    }

    public void redraw() {
        repaint();
    }

    /** The view settings (units, lengths) of the shown context. */
    public ViewSettings getUnitSettings() {
        return context != null ? context.getViewSettings() : null;
    }
}
