package unnamed;

import java.text.DateFormat;

import javax.swing.JFrame;
import javax.swing.JLabel;

/** A small window that shows the clock's time; the clock repaints it on each tick. */
public class ReportWindow extends JFrame {
	private final JLabel timeLabel = new JLabel();

	public static ReportWindow createDefault() {
		ReportWindow window = new ReportWindow();
		window.add(window.timeLabel);
		window.setSize(240, 80);
		return window;
	}

	@Override
	public void repaint() {
		CalendarFrame frame = CalendarFrame.getInstance();
		if (frame != null && frame.getClockTask() != null)
			timeLabel.setText(DateFormat.getDateTimeInstance().format(frame.getClockTask().getDisplayTime()));
		super.repaint();
	}
}
