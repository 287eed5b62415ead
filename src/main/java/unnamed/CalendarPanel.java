/*
 * Paints the calendar tab as rows of time under view settings kept in static fields, which every
 * panel shares. Each row is labelled with its hour. When the frame has a session, each entry's
 * samples are drawn as dots at their time of day. A red line marks the display date's time. yOf
 * turns a time into a y coordinate with the same row height the grid uses.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The calendar tab: one row per hour of the shown day, the entries' samples and a line at the display time. */
public class CalendarPanel extends JPanel {
	/**
	 * These static fields are shared by every panel, so changing one affects all of them on their
	 * next paint.
	 */
	public static int viewStart = 0;
	public static int viewEnd = 24;
	public static int viewStep = 1;
	public static int viewFirst = 0;
	public static int viewCount = 24;
	public static float viewScale = 1.0f;
	public static int selectedYear = Calendar.getInstance().get(Calendar.YEAR);
	public static int selectedMonth = Calendar.getInstance().get(Calendar.MONTH);
	public static int selectedDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	public static int rangeStart = 0;
	public static int rangeEnd = 24;
	public static boolean showAll = true;
	private static final int ROW_HEIGHT = 40;

	private final CalendarFrame frame;
	private final Calendar displayDate = Calendar.getInstance();
	private JScrollPane scrollPane;

	public CalendarPanel(CalendarFrame frame) {
		this.frame = frame;
		setBackground(Color.WHITE);
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public Calendar getDisplayDate() {
		return displayDate;
	}

	private int rows() {
		// Example: start 0, end 24, step 2 gives 12 rows; a step of zero or less counts as 1, and
		// there is always at least one row.
		return Math.max(1, (viewEnd - viewStart) / Math.max(1, viewStep));
	}

	private int rowHeight() {
		// The scale stretches rows: 1.5 gives 60-pixel rows, never less than 1 pixel.
		return Math.max(1, Math.round(ROW_HEIGHT * viewScale));
	}

	/** The height the rows need; the scroll pane is told to lay out again. */
	public int updateHeight() {
		// Only asks the scroll pane to lay out again; it does not resize this panel, and callers
		// use the returned height.
		if (scrollPane != null) scrollPane.revalidate();
		return rows() * rowHeight();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int h = rowHeight();
		g.setColor(Color.LIGHT_GRAY);
		for (int i = 0; i < rows(); i++) {
			int y = i * h;
			g.drawLine(0, y, getWidth(), y);
			// Row i is labelled with hour viewStart + i * viewStep: start 6, step 2, row 3 gives
			// "12:00".
			g.drawString(String.format("%02d:00", viewStart + i * viewStep), 4, y + 14);
		}
		Session session = frame != null ? frame.getSession() : null;
		if (session != null) {
			g.setColor(Color.BLUE);
			for (Entry entry : session.getEntries()) {
				for (Sample sample : entry.getSamples()) {
					Calendar c = Calendar.getInstance();
					// A sample's amount is read as epoch milliseconds.
					c.setTimeInMillis(sample.getAmount());
					// With showAll off, only samples on the display date's day (same year and day
					// of year) are drawn.
					if (!showAll && !sameDay(c, displayDate)) continue;
					int y = yOf(c, h);
					g.fillOval(60, y - 3, 6, 6);
					g.drawString(entry.getName() != null ? entry.getName() : "", 70, y + 4);
				}
			}
		}
		g.setColor(Color.RED);
		int y = yOf(displayDate, h);
		g.drawLine(0, y, getWidth(), y);
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static int yOf(Calendar c, int rowHeight) {
		// Only hour and minute count, not the date: 13:30 with start 6, step 2 and 40-pixel rows
		// gives (7.5 / 2) * 40 = 150; times before viewStart give a negative y.
		double hours = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 - viewStart;
		return (int) (hours / Math.max(1, viewStep) * rowHeight);
	}
}
