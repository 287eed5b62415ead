package unnamed;

/** Starts the step properties panel in a dialog of the calendar, on a new step. */
class PanelLauncher implements Runnable {
	@Override
	public void run() {
		BaseDialog dialog = new BaseDialog(null, CalendarStarter.calendar(), (byte) 0);
		// The panel is added before pack so that the dialog sizes itself to fit it.
		dialog.add(new ObjectPropertiesPanel(dialog, CalendarStarter.newEntry(dialog.getSelection())));
		dialog.pack();
		dialog.setVisible(true);
	}
}
