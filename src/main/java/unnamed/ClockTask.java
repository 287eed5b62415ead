package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The calendar clock (CalendarFrame's clock; TimerFrame sets its speed). Each tick advances the current time by
 * amount x unit, within the range, and repaints its targets.
 */
public class ClockTask implements Runnable {
	private final long intervalMs;
	private final ArrayList<Object> targets = new ArrayList<>();
	/**
	 * The range setters keep the caller's calendars themselves, not copies.
	 */
	private Calendar rangeStart = Calendar.getInstance();
	private Calendar rangeEnd = Calendar.getInstance();
	private final Calendar currentTime = Calendar.getInstance();
	private final Calendar displayTime = Calendar.getInstance();
	private int amount = 1;
	private TimeUnit2 unit = TimeUnit2.SECONDS;
	private boolean paused;

	public ClockTask(long intervalMs) {
		this.intervalMs = intervalMs;
	}

	public void addTarget(Object target) {
		// Null targets are skipped.
		if (target != null) targets.add(target);
	}

	/**
	 * Midnight today in the default time zone; it does not depend on the clock's range.
	 */
	public Calendar getToday() {
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		return today;
	}

	public synchronized void setRangeStart(Calendar start) {
		this.rangeStart = start;
	}

	public synchronized void setRangeEnd(Calendar end) {
		this.rangeEnd = end;
	}

	public synchronized Calendar getRangeStart() {
		return rangeStart;
	}

	public synchronized void setCurrentTime(Date time) {
		currentTime.setTime(time);
	}

	public synchronized void setDisplayTime(Date time) {
		displayTime.setTime(time);
	}

	public synchronized Date getDisplayTime() {
		return displayTime.getTime();
	}

	public synchronized void setAmount(int amount) {
		this.amount = amount;
	}

	public synchronized void setUnit(TimeUnit2 unit) {
		this.unit = unit;
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	/** Moves the clock by the given number of steps (amount x unit each), within the range. */
	public synchronized void step(int steps) {
		// Steps times the length of one step; negative steps move back.
		long next = currentTime.getTimeInMillis() + (long) (steps * TimeUnit2.convert(amount, unit));
		// Clamped to the range. If the end is before the start, the start wins: start 10:00 and
		// end 9:00 put every step at 10:00.
		next = Math.max(rangeStart.getTimeInMillis(), Math.min(next, Math.max(rangeStart.getTimeInMillis(), rangeEnd.getTimeInMillis())));
		currentTime.setTimeInMillis(next);
		displayTime.setTimeInMillis(next);
		repaintTargets();
	}

	public synchronized void toStart() {
		setCurrentTime(rangeStart.getTime());
		setDisplayTime(rangeStart.getTime());
		repaintTargets();
	}

	public synchronized void toEnd() {
		setCurrentTime(rangeEnd.getTime());
		setDisplayTime(rangeEnd.getTime());
		repaintTargets();
	}

	/**
	 * Only AWT components are repainted; other targets are held but ignored here.
	 */
	private void repaintTargets() {
		for (Object target : targets) {
			if (target instanceof Component) ((Component) target).repaint();
		}
	}

	/** One tick: the clock advances by one step unless it is paused; at the end of the range it starts again. */
	@Override
	public synchronized void run() {
		if (paused) return;
		// Wraps to the start only when the end is after the start. Otherwise stepping goes on,
		// held at the start by the clamp.
		if (currentTime.getTimeInMillis() >= rangeEnd.getTimeInMillis() && rangeEnd.after(rangeStart)) {
			toStart();
			return;
		}
		step(1);
	}
}
