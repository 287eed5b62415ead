/*
 * A callback interface with one method per kind of clock, session, record, reminder and view
 * change, each handed a ClockEvent, and since none of the twenty-three methods has a default body
 * an implementer must write all of them even if it needs only a few.
 */
package unnamed;

/** Receives the clock and session events of a Session. */
public interface TimeListener {
	void onTimeAdvanced(ClockEvent event);
	void onSessionLoaded(ClockEvent event);
	void onSessionSaved(ClockEvent event);
	void onRecordAdded(ClockEvent event);
	void onRecordRemoved(ClockEvent event);
	void onRecordChanged(ClockEvent event);
	void onReminderChanged(ClockEvent event);
	void onArchiveChanged(ClockEvent event);
	void onTimeRefreshed(ClockEvent event);
	void onSelectionChanged(ClockEvent event);
	void onFilterChanged(ClockEvent event);
	void onClockStarted(ClockEvent event);
	void onClockStopped(ClockEvent event);
	void onClockPaused(ClockEvent event);
	void onSpeedChanged(ClockEvent event);
	void onRangeChanged(ClockEvent event);
	void onSessionCleared(ClockEvent event);
	void onZoomChanged(ClockEvent event);
	void onLayoutChanged(ClockEvent event);
	void onSettingsChanged(ClockEvent event);
	void onTaskChanged(ClockEvent event);
	void onNoteChanged(ClockEvent event);
	void onContactChanged(ClockEvent event);
}
