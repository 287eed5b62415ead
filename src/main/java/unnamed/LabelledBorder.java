/*
 * Paints the wrapped border shifted down by half the label's preferred height, so its top edge
 * runs through the label, then paints the label over that edge. The insets add the label's full
 * height on top, so the content starts below it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** A border drawn around a panel with a component (its title) laid over the top edge. */
public class LabelledBorder implements Border {
    private final JComponent label;
    private final JComponent owner;
    private final Border border;
    private final CellRendererPane rendererPane = new CellRendererPane();

    public LabelledBorder(JComponent label, JComponent owner, Border border) {
        this.label = label;
        this.owner = owner;
        this.border = border;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Dimension size = label.getPreferredSize();
        // With a label 20 pixels high, top is 10: the border starts 10 pixels lower and is 10
        // pixels shorter, so its top line crosses the label's middle.
        int top = size.height / 2;
        border.paintBorder(c, g, x, y + top, width, height - top);
        // The renderer pane paints the label onto the owner's graphics without adding it to the
        // owner; the label sits 5 pixels in from the left.
        rendererPane.paintComponent(g, label, owner, x + 5, y, size.width, size.height, true);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Insets insets = border.getBorderInsets(c);
        return new Insets(insets.top + label.getPreferredSize().height, insets.left, insets.bottom, insets.right);
    }

    @Override
    public boolean isBorderOpaque() {
        return false;
    }
}
