package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;

/** A button that shows a colour; pressing it lets the user choose another before its listeners hear of it. */
class AppResources extends JButton {

	private static final long serialVersionUID = 1L;

	private Color color;

	AppResources() {
		// 24 by 24 pixels.
		setPreferredSize(new Dimension(24, 24));
	}

	void setColor(Color color) {
		this.color = color;
		setBackground(color);
	}

	Color getColor() {
		return color;
	}

	@Override
	protected void fireActionPerformed(ActionEvent event) {
		// The chooser opens before the listeners are told. Cancelling returns null and keeps the
		// colour, but the listeners are still told.
		Color chosen = JColorChooser.showDialog(this, null, color);
		if (chosen != null)
			setColor(chosen);
		super.fireActionPerformed(event);
	}
}
