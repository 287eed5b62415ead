/*
 * Shows a modal dialog that lists one ItemRow for each given path, each followed by a separator,
 * inside a pane that scrolls only vertically, with a close button that disposes the dialog. The
 * constructors store the paths and call setUp, which sizes the window and calls buildItemPane to
 * create one row per path through ComponentRegistry.getEntry. The layout constraints and texts
 * come from the shared strings table, which the static initializer fills while the class is
 * initialised, before any constructor runs.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;

import net.miginfocom.swing.MigLayout;

public class ItemListDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Paths in display order; the varargs constructor passes an Arrays.asList view, which is
	 * fixed-size and backed by the caller's array.
	 */
	private List<String> items;

	public ItemListDialog(JFrame parent, ComponentRegistry registry, String... items) {
		this(parent, registry, Arrays.asList(items));
	}

	public ItemListDialog(JFrame parent, ComponentRegistry registry, List<String> filePaths) {
		super(parent, ModalityType.APPLICATION_MODAL);
		this.items = filePaths;
		setUp(registry);
	}

	/**
	 * Layout widgets
	 */
	private void setUp(ComponentRegistry registry) {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setTitle(strings[1]);
		getContentPane().setLayout(new MigLayout("", strings[9], strings[3]));

		setResizable(false);

		// With a parent, the dialog opens at the parent's top-left corner and may grow to at most
		// half the parent's width and height; without one, it uses a fixed position and a 512 by
		// 512 limit.
		if (getParent() != null) {
			setBounds(getParent().getX(), getParent().getY(), 356, 356);
			setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
		} else {
			setBounds(100, 100, 356, 356);
			setMaximumSize(new Dimension(512, 512));
		}

		JScrollPane scrollPane = buildItemPane(registry);
		getContentPane().add(scrollPane, strings[10]);

		JButton btnClose = new JButton(strings[0]);
		btnClose.addActionListener(event -> dispose());

		getContentPane().add(btnClose, strings[2]);

		// pack() resizes the dialog to its preferred size, so the 356 by 356 bounds mainly set the
		// starting position.
		pack();
	}

	/**
	 * Build the item pane
	 *
	 * @param registry used to build the item rows
	 * @return the scroll pane containing the item pane
	 */
	private JScrollPane buildItemPane(ComponentRegistry registry) {
		JPanel itemPane = new JPanel();

		StringBuilder rowSpec = new StringBuilder();
		rowSpec.append(strings[4]);
		// The row specification gets one leading part plus one repeated part for each path, so
		// three paths produce four parts.
		for (int i = 0; i < items.size(); i++) {
			rowSpec.append(strings[5]);
		}
		itemPane.setLayout(new MigLayout("", strings[8], rowSpec.toString()));

		// The counter is incremented twice per path, so path k goes into cell 2k and its separator
		// into 2k+1; for two paths that gives 0, 1, 2 and 3.
		int numPanes = 0;
		for (String f : items) {
			ItemRow row = new ItemRow(registry.getEntry(f));
			itemPane.add(row, String.format(strings[7], numPanes++));
			itemPane.add(new JSeparator(), String.format(strings[6], numPanes++));
		}

		JScrollPane scrollPane = new JScrollPane(itemPane);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		if (getParent() != null) {
			scrollPane.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
		} else {
			scrollPane.setMaximumSize(new Dimension(356, 356));
		}
		return scrollPane;
	}

	/** The registry the rows are taken from: one entry (its file) for each path. */
	public static class ComponentRegistry {
		/**
		 * Each lookup builds a new File from the path, so asking twice for the same path gives two
		 * separate objects.
		 */
		public Object getEntry(String path) {
			return new java.io.File(path);
		}
	}

	private static final String[] strings;

	// decodes the string table: two data blocks of length-prefixed, xor-encoded chunks
	static {
		String[] list = new String[11];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 6;
		int index = -1;
		outer:
		while (true) {
			// Chunks of the first block are decoded with key 55 and those of the second with key
			// 96; the index is incremented before each chunk so that the length character in front
			// of it is skipped.
			int key = 55;
			index++;
			String chunk = data.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int salt;
					switch (j % 7) {
					case 0:
						salt = 91;
						break;
					case 1:
						salt = 11;
						break;
					case 2:
						salt = 85;
						break;
					case 3:
						salt = 29;
						break;
					case 4:
						salt = 20;
						break;
					case 5:
						salt = 68;
						break;
					default:
						salt = 29;
						break;
					}
					// The mask is key XOR salt, and the salt cycles with position modulo 7;
					// position 0 with key 55 uses 55 ^ 91 = 108, and position 8 uses the salt for
					// position 1, which is 11.
					chars[j] = (char) (chars[j] ^ (key ^ salt));
					j++;
				} while (j < chars.length);
				// Chunks fill the eleven slots in decoding order, so the two blocks together must
				// hold at most eleven chunks.
				list[count++] = new String(chars).intern();
				index += chunkLength;
				// Stage -1 reads the first block and stage 0 reads the second; the table is
				// published only once the second block is exhausted.
				if (stage == 0) {
					if (index >= dataLength) {
						strings = list;
						break outer;
					}
					chunkLength = data.charAt(index);
				} else {
					if (index < dataLength) {
						chunkLength = data.charAt(index);
						continue outer;
					}
					data = "";
					dataLength = data.length();
					chunkLength = 6;
					index = -1;
				}
				key = 96;
				index++;
				chunk = data.substring(index, index + chunkLength);
				stage = 0;
			}
		}
	}
}
