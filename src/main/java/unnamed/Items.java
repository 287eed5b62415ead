package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** Turns property rows into a component: one label per line of the rows. */
final class Items {

	private Items() {
	}

	static JComponent toComponent(Row[] rows) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		List<String> lines = new ArrayList<>();
		// Every row starts at indent 0. A null row here throws, unlike inside an ItemGroup, which
		// skips it.
		for (Row row : rows)
			row.appendTo(lines, 0);
		for (String line : lines)
			panel.add(new JLabel(line));
		return panel;
	}
}
