package unnamed;

/** Starts the item editor on a new dataset, in a new application context. */
class AppStarter implements Runnable {
	@Override
	public void run() {
		// Made before the dialog, so that the context exists when the dialog is built.
		new AppContext();
		new ItemDialog(new Dataset(), null).setVisible(true);
	}
}
