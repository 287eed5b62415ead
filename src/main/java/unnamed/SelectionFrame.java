/*
 * Builds a frame that lists the child entries of one Entry2 in a table and lets the user pick
 * another node of the same tree to link to, or to add as a row. The constructor stores the session
 * and entry and takes the tree from the entry's owner. It then builds the picker panel, which
 * fills the name map and combo box, and loads the children into the table model before wrapping it
 * in an EntryTable. All visible text and layout constraints are read by index from the labels
 * array, which the static initializer fills once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class SelectionFrame extends JFrame implements KeyHandler, MouseListener {
	private JPanel contentPanel;
	DefaultTableModel tableModel;
	JTable table;
	Session owner = null;
	private Entry2 current = null;
	CalendarListener tree = null;
	/**
	 * Kept in step with tableModel: each addRow is paired with an add here, so row index n in the
	 * model is entry n in this list.
	 */
	ArrayList<Entry2> rows = new ArrayList<Entry2>();
	/**
	 * Filled in addFilterPanels and keyed by name, so when two nodes share a name only the last
	 * one iterated can be picked.
	 */
	private HashMap<String, Entry2> byName = new HashMap<String, Entry2>();
	private JTextField nameField;
	private JComboBox choiceBox;

	/**
	 * Returns the list itself, not a copy, so callers share the entries behind the table rows.
	 */
	public ArrayList<Entry2> getRows() {
		return rows;
	}

	/**
	 * Create the frame.
	 */
	public SelectionFrame(final String title, Session owner, Entry2 current) {
		this.owner = owner;
		this.current = current;
		// Must come before addFilterPanels, which reads tree; an owner that is not a
		// CalendarListener makes this cast throw.
		tree = (CalendarListener) this.current.getOwner();
		setTitle(title);

		this.setAlwaysOnTop(true);

		setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(700, 700));

		contentPanel = new JPanel();
		// Whether this is null decides how both iterator loops are seeded and whether the combo
		// box gets any names.
		int[] secrets = ExpenseDialog.getFlags();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", labels[4], labels[17]));

		JPanel panel = new JPanel();
		contentPanel.add(panel, labels[23]);
		panel.setLayout(new MigLayout("", labels[4], labels[6]));
		this.addWindowFocusListener(new FocusRefreshListener(this, owner));

		// Runs before the OK button is built, since its handler reads byName and choiceBox filled
		// here.
		this.addFilterPanels(panel);
		JPanel panel_2 = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		panel_2.setLayout(new MigLayout("", labels[4], labels[6]));
		panel_2.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), labels[13],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));

		panel_2.add(scrollPane, labels[23]);
		contentPanel.add(panel_2, labels[8]);
		// Eight headers, matching the eight values built for each row below.
		Object[] tableHeaders = { labels[42], labels[43], labels[51], labels[59], labels[26], labels[10], labels[22],
				labels[27] };
		tableModel = new RowTableModel(this, null, tableHeaders);

		if (this.current.getChildren().size() > 0) {
			Iterator<Node2> i = current.getChildren().iterator();
			// without the seed the first child is taken before hasNext() is checked
			boolean checkNext;
			if (secrets == null) {
				Counter.setCount(Counter.getCount() + 1);
				checkNext = false;
			} else {
				checkNext = true;
			}
			// Alternates between checking hasNext() and consuming one child, so children are added
			// in iterator order.
			while (true) {
				if (checkNext) {
					if (!i.hasNext()) {
						break;
					}
					checkNext = false;
				} else {
					// A child that is not an Entry2 makes this cast throw.
					Entry2 ce = (Entry2) i.next();
					rows.add(ce);
					Object[] entry = { ce.getId(), ce.getName(), ce.getAccount().getCode(), ce.getCategory().getLabel(),
							ce.getAmount(), ce.getNote(), ce.getField(labels[5]), ce.getFieldDefault(labels[5])

					};
					tableModel.addRow(entry);
					checkNext = true;
				}
			}
		}

		table = new EntryTable(this, tableModel);

		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseHandler(this));
		{
			JPanel buttonPane = new JPanel();
			contentPanel.add(buttonPane, labels[68]);
			{
				JButton okButton = new JButton(labels[30]);
				// An empty selection or an unknown name links nothing; in every case the frame is
				// only hidden, not disposed.
				okButton.addActionListener(e -> {
					String name = (String) choiceBox.getSelectedItem();

					Entry2 lnk = byName.get(name);
					if (lnk != null) {
						// The link is recorded on both entries, so each can reach the other.
						current.link(lnk);
						lnk.getLinks().add(current);
					}
					setVisible(false);
				});
				buttonPane.setLayout(new MigLayout("", labels[0], labels[65]));
				buttonPane.add(okButton, labels[64]);
			} // end OK button
			{
				JButton cancelButton = new JButton(labels[50]);
				cancelButton.addActionListener(e -> {
					setVisible(false);

				});
				buttonPane.add(cancelButton, labels[47]);
			}

			// The summary text is built once, at construction.
			Messages messages = new Messages(null, this.toSummary());
			JButton info = ButtonFactory.createButton(null, labels[19], labels[19], labels[19], labels[19], labels[20], null,
					new ClickHandler(this, ""), messages, 32);
			info.setSelected(false);
			buttonPane.add(info, labels[54]);
		}

	}

	/**
	 * Built only from fixed labels entries, so every call returns the same text.
	 */
	public String toSummary() {
		String epb_name = labels[48];
		String summary = labels[60] + labels[33];

		if (epb_name != null)
			summary += labels[61] + epb_name + labels[1];
		summary += labels[15] + labels[62] + labels[11] + labels[52] + labels[57] + labels[53] + labels[36]
				+ labels[18] + labels[49] + labels[29] + labels[34] + labels[18] + labels[25] + labels[9] + labels[31]
				+ labels[18] + labels[45] + labels[24] + labels[18] + labels[40] + labels[16] + labels[18] + labels[3]
				+ labels[55];
		return summary;
	}

	private void addFilterPanels(JPanel contentPanel) {
		int[] secrets = ExpenseDialog.getFlags();
		JComboBox emCombo = null;
		// Sized for every node except current; this assumes current appears exactly once among the
		// tree's nodes, or the last write below would run past the end.
		String[] emList = new String[tree.getNodes().size() - 1];
		int i = 0;
		Iterator<Node2> j = tree.getNodes().iterator();
		// without the seed the first node is taken before hasNext() is checked
		boolean checkNext = secrets != null;
		while (true) {
			if (checkNext) {
				if (!j.hasNext()) {
					break;
				}
				checkNext = false;
				continue;
			}
			Entry2 el = (Entry2) j.next();

			// Identity check: for nodes A, current, B this yields emList {A, B}, with both names
			// mapped in byName.
			if (el != current) {
				emList[i] = el.getName();
				i++;
				this.byName.put(el.getName(), el);
			}
			checkNext = true;
		}

		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", labels[21], labels[7]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				labels[37], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		contentPanel.add(panel, labels[66]);
		panel.add(new JLabel(labels[67]), labels[35]);
		{
			nameField = new JTextField();
			nameField.setText(current.getName());
			panel.add(nameField, labels[32]);

			nameField.setColumns(10);
		}
		JPanel lPanel = new JPanel();
		lPanel.setLayout(new MigLayout("", labels[4], labels[6]));
		lPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				labels[41], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		contentPanel.add(lPanel, labels[14]);

		lPanel.add(new JLabel(labels[44]), labels[58]);
		// The names are shown only when there are some and flags are present; otherwise the combo
		// starts empty and both buttons find no entry.
		if (emList != null && emList.length > 0) {

			emCombo = new JComboBox(emList);
			if (secrets == null) {
				emCombo = new JComboBox();
			}
		} else {
			emCombo = new JComboBox();
		}
		choiceBox = emCombo;
		choiceBox.addActionListener(e -> {

		});
		lPanel.add(choiceBox, labels[38]);
		JButton newEntity = new JButton(labels[28]);
		newEntity.addActionListener(e -> {

		});
		lPanel.add(newEntity, labels[63]);

		JButton addLink = new JButton(labels[2]);
		// Only appends a table row and a rows entry; unlike OK it does not call link, so nothing
		// is recorded on either entry.
		addLink.addActionListener(e -> {
			String name = (String) choiceBox.getSelectedItem();

			Entry2 lnk = byName.get(name);
			if (lnk == null) {
				return;
			}
			rows.add(lnk);
			Object[] entry = { lnk.getId(), lnk.getName(), lnk.getAccount().getCode(), lnk.getCategory().getLabel(),
					lnk.getAmount(), lnk.getNote(), lnk.getField(labels[56]), lnk.getFieldDefault(labels[5]) };
			tableModel.addRow(entry);

		});
		lPanel.add(addLink, labels[39]);

		lPanel.add(new JSeparator(), labels[12]);

		lPanel.add(new JSeparator(), labels[46]);
	}

	/**
	 * The mouse callbacks do nothing; table clicks go to the TableMouseHandler added in the
	 * constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Returning false reports the key as not handled.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		return false;
	}

	/**
	 * Filled once when the class loads, then read by fixed index throughout the class.
	 */
	private static final String[] labels;
	static {
		String[] dict = new String[69];
		int count = 0;
		String tmp = "";
		int modulo = tmp.length();
		char chunk = 12;
		int startpos = -1;
		// The first source string is decoded with this key and the second with the key set at the
		// end of the loop.
		int key = 55;
		int state = -1;
		decode: while (true) {
			// Pre-incrementing skips the length character: with startpos at s the chunk covers s+1
			// up to s+1+chunk, and the first chunk's length comes from the initial value of chunk
			// instead of the string.
			String rawString = tmp.substring(++startpos, startpos + chunk);

			char[] input = rawString.toCharArray();
			int len = input.length;
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 24;
					break;
				case 4:
					mask = 47;
					break;
				case 5:
					mask = 74;
					break;
				default:
					mask = 113;
					break;
				}
				// Each character is XORed with the key XORed with one of seven masks chosen by its
				// position within the chunk.
				input[index] = (char) (input[index] ^ (key ^ mask));
				index++;
			} while (index < len);
			// Each decoded chunk fills the next dict slot in order.
			String plainVal = new String(input).intern();

			switch (state) {
			case 0:
				dict[count++] = plainVal;

				// After a chunk, startpos points at the next length character; once past the end,
				// the whole decode stops.
				if ((startpos += chunk) < modulo) {
					chunk = tmp.charAt(startpos);
					break;
				}
				break decode;

			default:
				dict[count++] = plainVal;

				// While the first string has more chunks, key and state are reset so they keep the
				// first key.
				if ((startpos += chunk) < modulo) {
					chunk = tmp.charAt(startpos);
					key = 55;
					state = -1;
					continue decode;
				}
				// When the first string is used up, decoding restarts on a second string with a
				// new first chunk length, then falls through to switch to the second key and state
				// 0.
				tmp = "";
				modulo = tmp.length();
				chunk = 18;
				startpos = -1;
				break;
			}
			key = 98;
			state = 0;
		}
		labels = dict;
	}

}
