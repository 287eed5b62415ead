package unnamed;

/** Starts the clock-speed window: for the calendar's clock, or for a clock of its own ticking each second. */
class TimerLauncher implements Runnable {
	@Override
	public void run() {
		CalendarFrame calendar = CalendarFrame.getInstance();
		ClockTask clock = calendar != null ? calendar.getClockTask() : new ClockTask(1000L);
		TimerFrame frame = new TimerFrame(clock, calendar, calendar != null ? calendar.getTitle() : "");
		frame.setVisible(true);
	}
}
