package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Makes a new, empty container of DAC elements in the project and shows the objects again.
 */
class NewObjectAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame3 frame;

	private final QueryService queryService;

	NewObjectAction(MainFrame3 frame, String name, QueryService queryService) {
		super(name);
		this.frame = frame;
		this.queryService = queryService;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TagKind kind = TagKind.DacElements;
		// The container is always of the DacElements kind, with its key, title and mapping all
		// taken from that kind.
		queryService.createContainer(kind.getKey(), kind.getTitle(), 0L, TagMapper.mapping(kind));
		// Refreshed after the create call, so the new container shows.
		frame.refreshViews();
	}
}
