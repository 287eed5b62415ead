package unnamed;

import java.nio.file.Path;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * The target folders a scan import dialog offers.
 */
class PathListModel extends DefaultComboBoxModel<Path> {

	private static final long serialVersionUID = 1L;

	final ScanImportDialog host;

	PathListModel(ScanImportDialog host, List<Path> targets) {
		// The targets are copied, so later changes to the list don't reach the model.
		super(targets.toArray(new Path[0]));
		this.host = host;
	}
}
