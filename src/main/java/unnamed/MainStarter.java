package unnamed;

/** Builds and shows the feature matrix window (started by ExportFrame.main on the event thread). */
public class MainStarter implements Runnable {

	@Override
	public void run() {
		ExportFrame frame = new ExportFrame();
		// The table is filled before the frame becomes visible, so it first appears with its rows.
		frame.refreshTable();
		frame.setVisible(true);
	}
}
