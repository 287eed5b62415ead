package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

/** The place where progress and status messages of long jobs are shown. */
public class ProgressHost {
	/**
	 * Any width, but at most 60 high.
	 */
	public static final Dimension MAXIMUM_SIZE = new Dimension(Integer.MAX_VALUE, 60);
	private static final ProgressHost instance = new ProgressHost();
	private final ArrayList<String> messages = new ArrayList<>();
	/**
	 * Copy-on-write, so a dialog may attach or detach while show walks the list.
	 */
	private final java.util.List<ProgressDialog3> dialogs = new java.util.concurrent.CopyOnWriteArrayList<>();

	public static ProgressHost getInstance() {
		return instance;
	}

	public String createMessage(Object[] parts) {
		StringBuilder sb = new StringBuilder();
		// Parts are joined with no separator, and a null part adds the text "null".
		for (Object part : parts) sb.append(part);
		return sb.toString();
	}

	public void show(String message) {
		// Every message is kept for the life of the single host.
		messages.add(message);
		Log.logger.info(message);
		// A dialog attached later does not get earlier messages.
		for (ProgressDialog3 dialog : dialogs) dialog.setMessage(message);
	}

	/** A progress dialog that shows the host's messages while it is attached. */
	public void attach(ProgressDialog3 dialog) {
		// A dialog is attached at most once, so it gets each message once.
		if (!dialogs.contains(dialog)) dialogs.add(dialog);
	}

	public void detach(ProgressDialog3 dialog) {
		dialogs.remove(dialog);
	}
}
