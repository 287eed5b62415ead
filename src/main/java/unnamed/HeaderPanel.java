package unnamed;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The white band at the top of a dialog. */
public class HeaderPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public HeaderPanel() {
		setBackground(Color.WHITE);
		// Only a one-pixel bottom line separates the band from the dialog body.
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		setPreferredSize(new Dimension(100, 40));
	}
}
