/*
 * Paints seven day columns, starting at the first weekday of the week that holds the clock task's
 * display time, or the current time when there is no clock. Each column is labelled with its
 * weekday and date, and each sample falling on that day is drawn as a bar at its time of day.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/** The week tab: the seven days of the clock's week, one column each, with the samples of the entries. */
public class WeekView extends JPanel {
	private static final int HOUR_HEIGHT = 20;
	private final CalendarFrame frame;
	private final Entry entry;
	private JScrollPane scrollPane;

	/** Shows every entry, or only the given one. */
	public WeekView(CalendarFrame frame, Entry entry) {
		this.frame = frame;
		this.entry = entry;
		setBackground(Color.WHITE);
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public int updateHeight() {
		if (scrollPane != null) scrollPane.revalidate();
		// 24 hour rows plus one header row: 25 × 20 = 500 pixels.
		return 24 * HOUR_HEIGHT + HOUR_HEIGHT;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Calendar day = Calendar.getInstance();
		if (frame != null && frame.getClockTask() != null) day.setTime(frame.getClockTask().getDisplayTime());
		day.set(Calendar.DAY_OF_WEEK, day.getFirstDayOfWeek());
		// A 700-pixel panel gives 100-pixel columns; the minimum of 1 keeps very narrow panels
		// drawable.
		int width = Math.max(1, getWidth() / 7);
		SimpleDateFormat fmt = new SimpleDateFormat("EEE d");
		for (int i = 0; i < 7; i++) {
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(i * width, 0, i * width, getHeight());
			g.setColor(Color.BLACK);
			g.drawString(fmt.format(day.getTime()), i * width + 4, 14);
			Session session = frame != null ? frame.getSession() : null;
			if (session != null) {
				g.setColor(Color.BLUE);
				for (Entry e : session.getEntries()) {
					if (entry != null && e != entry) continue;
					for (Sample sample : e.getSamples()) {
						Calendar c = Calendar.getInstance();
						c.setTimeInMillis(sample.getAmount());
						// The sample's amount is read as epoch milliseconds and must fall on this
						// column's calendar day.
						if (c.get(Calendar.YEAR) != day.get(Calendar.YEAR) || c.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) continue;
						// The header row shifts every bar down; for example, 9:30 gives 20 + 9.5 ×
						// 20 = 210.
						int y = HOUR_HEIGHT + (int) ((c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0) * HOUR_HEIGHT);
						g.fillRect(i * width + 2, y, width - 4, 4);
					}
				}
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
	}
}
