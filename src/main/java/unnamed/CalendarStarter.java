package unnamed;

import geometry.Matrix4;

/** What the calendar's starters open their windows for: the calendar, and a new entry of it. */
final class CalendarStarter {
	private CalendarStarter() {
	}

	/**
	 * The running calendar; else a new one of the current controller (a new controller when there is none),
	 * shown. The main frame's calendar command opens it too.
	 */
	static CalendarFrame calendar() {
		CalendarFrame calendar = CalendarFrame.getInstance();
		// A calendar that is already running is returned as it is, without being shown again.
		if (calendar != null)
			return calendar;
		Controller controller = Controller.getInstance();
		if (controller == null)
			controller = new Controller();
		calendar = new CalendarFrame(controller, controller.getProperties());
		calendar.setVisible(true);
		return calendar;
	}

	/** A new entry of a new calendar record (sequence) of the session. */
	static Entry2 newEntry(Session session) {
		// The id is one more than the session's current sequence count, for example "4" when it
		// has three.
		CalendarListener sequence = new CalendarListener(session, String.valueOf(session.getListeners().size() + 1), null,
				System.currentTimeMillis(), new Matrix4());
		return new Entry2(sequence, session);
	}
}
