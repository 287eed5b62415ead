/*
 * A Swing frame that lists the samples of one Entry in a table. The constructor adds one row per
 * sample to a RecordsTableModel shown in a RecordsTable, and both bottom buttons just hide the
 * frame. The helper objects it builds receive this frame, whose getters expose the session, its
 * listeners and the two name maps. Column titles and layout text come from the strings table built
 * in the static initializer, which also sets the static mode to 62.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class GroupRecordsDialog extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	
	private JTextField searchField;
	private JTable table;
	private Session owner = null;
	private Entry group;
	private DefaultTableModel tableModel;
	/**
	 * Both maps are handed out by their getters as these same instances, so changes made by
	 * callers are seen here.
	 */
	private HashMap<String, ItemRef> itemsByName = new HashMap<String, ItemRef>();
	private HashMap<String, Entry> groupsByName = new HashMap<String, Entry>();
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new GroupRecordsDialogStarter());
	}

	public Session getSession() {
		return owner;
	}

	public void setSession(Session owner) {
		this.owner = owner;
	}

	public HashMap<String, ItemRef> getItemsByName() {
		return itemsByName;
	}

	public HashMap<String, Entry> getGroupsByName() {
		return groupsByName;
	}

	/**
	 * Delegates to the session, so a session must be set, by the constructor or by setSession,
	 * before this is called.
	 */
	public ArrayList<CalendarListener> getRecords() {
		return owner.getListeners();
	}

	public GroupRecordsDialog(Session parent, Entry selection) {
		setTitle(strings[8]);
		
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		
		this.contentPanel = new JPanel();
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(this.contentPanel);
		contentPanel.setLayout(new MigLayout("",
				strings[1],
				strings[4]));
		
		// The listener receives parent directly; owner is assigned a few lines further down.
		addWindowFocusListener(new DialogFocusListener(this, parent));
		
		JPanel panel = new JPanel();
		contentPanel.add(panel, strings[7]);
		panel.setLayout(new MigLayout("", strings[15], strings[22]));
		
		owner = parent;
		// selection must be non-null, since its name and samples are read right away.
		group = selection;
		
		final JLabel lblData = new JLabel(group.getName());
		panel.add(lblData, strings[19]);
		
		JScrollPane scrollPane_ = new JScrollPane();
		contentPanel.add(scrollPane_, strings[21]);
		// This titled border replaces the empty border set on the same panel above.
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		Object columns[] = new Object[] {
				strings[10],
				strings[16],
				strings[6],
				strings[11],
				strings[17],
				strings[9],
				strings[0],
				strings[18]
		};
		
		tableModel = new RecordsTableModel(this, null, columns);
		
		table = new RecordsTable(this, tableModel);
		
		// Each element is cast to Sample, so any other element type in the list throws a
		// ClassCastException.
		for (Object record: group.getSamples()) {
			Sample sample = (Sample) record;
			int i = sample.getId();
			double x = sample.getPosition().x;
			double y = sample.getPosition().y;
			double z = sample.getPosition().z;
			double zoom = sample.getAngle();
			String name = sample.getGroup();
			long u = sample.getAmount();
			String eventId = sample.getNote();
			// Column order matches the titles above. An angle of Math.PI / 2 shows as 90.0, and
			// the amount appears as text from AmountFormatter.
			Object[] args = new Object[] {
				i,
				x,
				y,
				z,
				// radians to degrees
				zoom*180.0/Math.PI,
				name,
				AmountFormatter.format(u),
				eventId
			};
			tableModel.addRow(args);
		}
		
		scrollPane_.setViewportView(table);
		
		// Clicks on the table go to DialogMouseListener, not to this frame's empty MouseListener
		// methods.
		table.addMouseListener(new DialogMouseListener(this));
		
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1, strings[13]);
		
		JButton btnDone = new JButton(strings[12]);
		// Both buttons only hide the frame, and nothing from the table is written back.
		btnDone.addActionListener(event -> {
			setVisible(false);
		});
		panel_1.setLayout(new MigLayout("", strings[2], strings[14]));
		panel_1.add(btnDone, strings[20]);
		
		JButton btnCancel_2 = new JButton(strings[5]);
		btnCancel_2.addActionListener(event -> {
			setVisible(false);
		});
		panel_1.add(btnCancel_2, strings[3]);
	}
	
	@Override
	public boolean handleKey(KeyEvent event) {
		// Every key code, Control included, yields true.
		int keyCode = event.getKeyCode();
		
		switch(keyCode) {
		case KeyEvent.VK_CONTROL: return true;
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}
	
	/**
	 * Shared by all instances; the static initializer sets it to 62 when the class loads.
	 */
	private static int mode = 0;

	public static void setMode(int mode) {
		GroupRecordsDialog.mode = mode;
	}

	public static int getMode() {
		return mode;
	}

	public static int getDefaultOffset() {
		// Returns 35 only when mode is 0. With the 62 set at class load it returns 0 until
		// setMode(0) is called.
		return getMode() == 0 ? 35 : 0;
	}

	/** A guard: 0 is the value under which its callers take their normal path. */
	public static int getSecondaryMode() {
		return 0;
	}
	
	private static final String[] strings;
	
	// decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		String s[] = new String[23];
		int i = 0;
		// Runs before the strings are built, so mode is already 62 once the class is initialized.
		setMode(62);
		String data = "";
		int dataLength = data.length();
		int chunkLength = 5;
		int pos = -1;
		int key = 111;
		boolean lastBlock = false;
		while (true) {
			pos++;
			// Same scheme as EventEditDialog's initializer. Here the first chunk is 5 chars, so
			// pos moves to 5, the char there gives the next length, and the next chunk starts at
			// 6.
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// For index 3, mask is 71 and the char is XORed with 111 ^ 71, which is 40.
				switch (index % 7) {
				case 0: mask = 51; break;
				case 1: mask = 106; break;
				case 2: mask = 13; break;
				case 3: mask = 71; break;
				case 4: mask = 60; break;
				case 5: mask = 23; break;
				default: mask = 12; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			s[i++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The second block starts with a 13-char chunk under key 72, and lastBlock stops the
			// loop once that block is consumed.
			if (lastBlock) break;
			// go on with the second block
			data = "";
			dataLength = data.length();
			chunkLength = 13;
			pos = -1;
			key = 72;
			lastBlock = true;
		}
		strings = s;
	}
}
