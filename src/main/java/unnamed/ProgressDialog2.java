/*
 * Shows an undecorated progress dialog with a message row, an optional icon, a progress bar and a
 * small status line, laid out with MigLayout constraints taken from a static string table. Both
 * constructors hand off to initialize, which builds every panel, so the getters and setters rely
 * on it having run. runTask starts a background task and then, on the event thread, shows the
 * dialog only if the task is still running. A static debug flag, read through isDebug and
 * isRelease, also makes initialize raise a shared counter.
 */
package unnamed;

import annotations.NotNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ProgressDialog2 extends JDialog implements KeyHandler {

	private JPanel contentPanel;
	/**
	 * Static, so it is shared by all instances, and initialize resets it to null each time a
	 * dialog is built.
	 */
	static Point lastLocation;
	private JLabel messageLabel;
	private JPanel progressPanel;
	private ProgressPanel progressBar;
	private JPanel messagePanel;
	private JTextArea detailsArea;
	private JPanel buttonPanel;
	private JLabel statusLabel;
	private JLabel iconLabel;
	/**
	 * Kept so initialize can center the dialog on this owner once the layout is built.
	 */
	private Component owner;

	public JLabel getMessageLabel() {
		return messageLabel;
	}

	public void setMessage(String m) {
		messageLabel.setText(m);
	}

	public ProgressPanel getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressPanel progressBar) {
		this.progressBar = progressBar;
	}

	/**
	 * Takes a fraction and scales it to a percentage for the panel, so 0.25 becomes 25.
	 */
	public void setProgress(float val) {
		progressBar.setProgress(val * 100f);
	}

	public JLabel getStatusLabel() {
		return statusLabel;
	}

	public void setStatusLabel(JLabel statusLabel) {
		this.statusLabel = statusLabel;
	}

	/**
	 * Stores the owner before initialize runs, because initialize centers the dialog on it.
	 */
	public ProgressDialog2(final Window owner, Dialog.ModalityType modalityType, String title, boolean showProgressBar, boolean indeterminate, String iconName) {
		super(owner, modalityType);
		this.owner = owner;
		initialize(title, showProgressBar, indeterminate, iconName);
	}

	public ProgressDialog2(final JFrame owner, Dialog.ModalityType modalityType, String title, boolean showProgressBar, boolean indeterminate, String iconName) {
		super(owner, modalityType);
		this.owner = owner;
		initialize(title, showProgressBar, indeterminate, iconName);
	}

	/**
	 * The visibility check runs later on the event thread and is synchronized on this dialog, so a
	 * task that is already done by then leaves the dialog hidden.
	 */
	public void runTask(final @NotNull BackgroundTask task) {
		if (task != null)
			task.execute();
		SwingUtilities.invokeLater(() -> {
			synchronized (ProgressDialog2.this) {
				if (!task.isDone())
					setVisible(true);
			}
		});
	}

	public void initialize(String title, boolean showProgressBar, final boolean indeterminate, String iconName) {
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		lastLocation = null;
		setUndecorated(true);
		boolean b = isDebug();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// The width read back here feeds the column constraint below, so with this size the number
		// placed between the two table strings is 453.
		setSize(453, 160);
		int width = getWidth();
		contentPanel = new JPanel();
		contentPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout(strings[4], strings[10] + width + strings[14], strings[13]));
		messagePanel = new JPanel();
		messagePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(messagePanel, strings[15]);
		messagePanel.setLayout(new MigLayout("", strings[3], strings[6]));
		// The icon is added only for a non-null, non-empty name, and it is loaded at 16 pixels.
		if (iconName != null && !iconName.equals("")) {
			ImageIcon icon = IconLoader.load("",iconName,16);
			iconLabel = new JLabel("");
			iconLabel.setIcon(icon);
			messagePanel.add(iconLabel, strings[2]);
		}
		messageLabel = new JLabel(title);
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messagePanel.add(messageLabel, strings[0]);
		messagePanel.setVisible(true);
		progressPanel = new JPanel();
		contentPanel.add(progressPanel, strings[9]);
		progressPanel.setLayout(new MigLayout(strings[12], strings[5], strings[7]));
		progressBar = new ProgressPanel();
		progressBar.setIndeterminate(indeterminate);
		progressPanel.add(progressBar, strings[1]);
		// The panel is always built but hidden when no progress bar was asked for, so setProgress
		// still has a bar to update.
		progressPanel.setVisible(showProgressBar);
		buttonPanel = new JPanel();
		((FlowLayout)buttonPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		contentPanel.add(buttonPanel, strings[11]);
		statusLabel = new JLabel("");
		statusLabel.setFont(new Font(strings[8], Font.PLAIN, 9));
		Border b1 = statusLabel.getBorder();
		Border b2 = new EmptyBorder(1,1,1,3);

		// The empty border sits inside the label's own border, adding 3 pixels on the right and 1
		// on the other sides.
		statusLabel.setBorder(new CompoundBorder(b1,b2));

		buttonPanel.add(statusLabel);
		setLocationRelativeTo(owner);
		// In debug mode each dialog built raises the shared Counter count by one.
		if (b) {
			int c = Counter.getCount();
			c++;
			Counter.setCount(c);
		}
	}

	public void setStatusText(String text) {
		// Guarded because setStatusLabel can replace the label, including with null; the tooltip
		// repeats the text so it can be read in full.
		if (statusLabel == null) return;
		statusLabel.setText(text);
		statusLabel.setToolTipText(text);
	}

	/**
	 * Returns true for any key event, even while the dialog is hidden.
	 */
	@Override public boolean handleKey(KeyEvent event) {
		return true;
	}

	private static boolean debugMode;
	public static void setDebug(boolean b) { ProgressDialog2.debugMode = b; }
	public static boolean isDebug() { return ProgressDialog2.debugMode; }
	/**
	 * Simply the negation of isDebug.
	 */
	public static boolean isRelease() { if (!isDebug()) return true; return false;}

	private static final String[] strings;

	static {
		String[] decoded = new String[16];
		int count = 0;
		// Sets the debug flag to false when the class loads.
		setDebug(false);
		String data = "";
		int length = data.length();
		char chunkLength = '\r';
		int key = 93;
		boolean secondPart = false;
		int pos = -1;
		int[] mask = {58, 127, 43, 56, 44, 41, 75};
		while (true) {
			pos++;
			// Each chunk's chars are XORed with key ^ mask[j % 7], and the char right after a
			// chunk gives the next chunk's length.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// After the first block the loop restarts once on a second block with its own key and
			// first length, and both blocks fill the same array in order.
			if (secondPart) break;
			// continue with the second encoded block
			data = "";
			length = data.length();
			chunkLength = '\b';
			key = 76;
			pos = -1;
			secondPart = true;
		}
		strings = decoded;
	}

}
