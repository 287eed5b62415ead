package unnamed;

import javax.swing.DefaultListCellRenderer;

/** Renders the entries of a {@link ConversionType} combo box. */
public class DeviceRenderer extends DefaultListCellRenderer {
    /**
     * Entries are drawn with the default rendering, by their toString text.
     */
    private static final long serialVersionUID = 1L;
}
