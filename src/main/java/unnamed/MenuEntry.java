package unnamed;

import javax.swing.JComponent;

/**
 * One entry of a menu model; it makes the Swing component that shows it.
 */
public interface MenuEntry {

	JComponent createComponent();
}
