package unnamed;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A small progress window on a progress host: a message and a bar (progress from 0 to 1).
 */
public class ProgressDialog3 extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JLabel messageLabel = new JLabel();
	private final JProgressBar bar = new JProgressBar(0, 100);

	public ProgressDialog3(ProgressHost host) {
		setLayout(new BorderLayout());
		add(messageLabel, BorderLayout.NORTH);
		add(bar, BorderLayout.CENTER);
		// Packed once, with an empty label, so a longer message later does not resize the window.
		pack();
	}

	public void setMessage(String message) {
		messageLabel.setText(message);
	}

	public void setProgress(Float progress) {
		// Maps 0..1 onto the bar's 0..100, e.g. 0.456 gives 46. A null progress throws on
		// unboxing.
		bar.setValue(Math.round(progress * 100f));
	}
}
