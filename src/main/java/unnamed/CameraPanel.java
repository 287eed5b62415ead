package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/** The camera panel of a calendar dialog (its kind given as a byte). */
class CameraPanel extends JPanel {
	private final BaseDialog owner;
	private final byte kind;

	CameraPanel(BaseDialog owner, byte kind) {
		this.owner = owner;
		this.kind = kind;
		// The border is etched, with a white highlight and a gray shadow.
		setBorder(BorderFactory.createEtchedBorder(Color.WHITE, Color.GRAY));
	}
}
