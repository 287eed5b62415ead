package unnamed;

/** Starts the clock-speed window of the calendar's clock. */
class TimerLauncher implements Runnable {
	@Override
	public void run() {
		// Shows the ticker the calendar already holds; nothing is created here.
		CalendarStarter.calendar().ticker.setVisible(true);
	}
}
