/*
 * Builds a menu bar with one calendar menu of five commands. Each command passes its item's
 * displayed text to its handler as a title. Four handlers first ask the user to choose among the
 * session's placements, documents, steps or sequences through choose, which returns null on cancel
 * or when there is nothing to choose. On a choice the handler opens the matching window, and the
 * last command opens the sequence dialog with no sequence.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * The calendar's commands: each opens a window of the calendar for the track, placement, step or sequence the
 * user selects among the session's.
 */
class CalendarMenu extends JMenuBar {
	private final CalendarFrame frame;

	CalendarMenu(CalendarFrame frame) {
		this.frame = frame;
		JMenu menu = new JMenu(Messages.get("menu.calendar"));
		addCommand(menu, "menu.calendar.animate", title -> {
			Entry2 track = choose(title, frame.getSession().getPlacements(), Entry2::getDisplayName);
			if (track != null)
				new AnimationControlFrame(frame, track).setVisible(true);
		});
		addCommand(menu, "menu.calendar.place", title -> {
			Session session = frame.getSession();
			Document2 document = choose(title, session.getDocuments(), Document2::getName);
			if (document == null)
				return;
			// An existing placement for the document is reused; otherwise a new placement without
			// a sequence is made for it and opened for editing.
			Entry2 placement = session.findPlacement(document);
			if (placement == null) {
				placement = new Entry2(null, session);
				placement.setDocument(document);
			}
			new PlacementEditor(frame, placement).setVisible(true);
		});
		addCommand(menu, "menu.calendar.schedule", title -> {
			List<Entry2> steps = new ArrayList<>();
			// Collects the steps of every sequence; each is cast to Entry2, so all steps must be
			// of that type.
			for (CalendarListener sequence : frame.getSession().getListeners())
				for (Node2 step : sequence.getSteps())
					steps.add((Entry2) step);
			Entry2 step = choose(title, steps, Entry2::getDisplayName);
			if (step != null)
				new EntryListPanel(title, frame, step).setVisible(true);
		});
		addCommand(menu, "menu.calendar.sequence", title -> {
			CalendarListener sequence = choose(title, frame.getSession().getListeners(), CalendarListener::getName);
			if (sequence != null)
				new SequenceEditDialog(title, frame, sequence).setVisible(true);
		});
		addCommand(menu, "menu.calendar.newSequence", title -> new SequenceEditDialog(title, frame, null).setVisible(true));
		add(menu);
	}

	private void addCommand(JMenu menu, String command, Consumer<String> action) {
		JMenuItem item = new JMenuItem(Messages.get(command));
		// The item's translated label becomes the title of the dialogs the action opens.
		item.addActionListener(e -> action.accept(item.getText()));
		menu.add(item);
	}

	/** The choice the user selects by its name; null when there is none or the user cancels. */
	private <T> T choose(String title, List<T> choices, Function<T, String> name) {
		if (choices.isEmpty()) {
			JOptionPane.showMessageDialog(frame, Messages.get("menu.calendar.none"), title, JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		String[] names = new String[choices.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = (i + 1) + " " + name.apply(choices.get(i));
		// The first name is preselected; cancelling returns null.
		Object chosen = JOptionPane.showInputDialog(frame, title, title, JOptionPane.QUESTION_MESSAGE, null, names, names[0]);
		int index = Arrays.asList(names).indexOf(chosen);
		// A null or unknown answer gives index -1 and so no choice.
		return index < 0 ? null : choices.get(index);
	}
}
