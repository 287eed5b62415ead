package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The export button of a property sheet (debug mode): writes the element's description to the log. */
public class ClickListener implements ActionListener {

	private final ItemProvider provider;
	private final String command;
	private final Element2 element;

	public ClickListener(ItemProvider provider, String command, Element2 element) {
		this.provider = provider;
		this.command = command;
		this.element = element;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the element's description is logged; the command is not used here.
		Log.logger.info(provider.describe(element));
	}
}
