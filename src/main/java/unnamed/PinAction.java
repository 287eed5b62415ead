package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The tab-help pin of the calendar: when pinned, shows the help of the selected tab. */
class PinAction extends AbstractAction {
	private final CalendarFrame owner;

	PinAction(CalendarFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The toggle is flipped here, so one action both pins and unpins.
		owner.toggleButton.setSelected(!owner.toggleButton.isSelected());
		// Help is shown only on pinning, not on unpinning.
		if (owner.toggleButton.isSelected())
			JOptionPane.showMessageDialog(owner, owner.describeSelectedTab());
	}
}
