package unnamed;

import geometry.Matrix4;

/** Starts the event editor on a new calendar record of a new session. */
class EventEditDialogStarter implements Runnable {
	@Override
	public void run() {
		Session session = new Session(null);
		// Opens the editor on a fresh session, stamped with the current time.
		new EventEditDialog(session, new CalendarListener(session, "1", "", System.currentTimeMillis(), new Matrix4()));
	}
}
