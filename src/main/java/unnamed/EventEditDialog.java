/*
 * A Swing frame that edits one calendar event. The constructor takes an EventRecord from the
 * CalendarListener, fills a name field from it and lets a DateTimeDialog pick a time. On OK it
 * writes the name and the picked time back through store.setItem. All label, layout and constraint
 * text comes from the strings table built in the static initializer, and the frame shows itself
 * from inside its constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EventEditDialog extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	
	private Session owner = null;
	private DateTimeDialog clock;
	CalendarListener store = null;
	private EventRecord entry = null;
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new EventEditDialogStarter());
	}

	public EventEditDialog(Session parent, CalendarListener data) {
		setTitle(strings[3]);
		
		this.contentPanel = new JPanel();
		owner = parent;
		store = data;
		
		// With a null listener the frame keeps only its title and an empty content pane, and it is
		// never made visible, because setVisible comes at the end.
		if (store == null) return;
		
		JPanel panel = new JPanel();
		contentPanel.setLayout(new MigLayout("", strings[1], strings[4]));
		contentPanel.add(panel, strings[34]);
		setContentPane(this.contentPanel);
		
		addWindowFocusListener(new FocusRefreshListener(this, parent));
		
		// Only item type 1 yields an entry to edit. For any other type, entry stays null, the
		// field starts empty, and OK creates a new EventRecord.
		if (store.getItemType() == 1) entry = (EventRecord)store.getItem();
		
		panel.setLayout(new MigLayout("", strings[9], strings[31]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[16], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		JLabel lblInstructions = new JLabel(strings[19]);
		panel.add(lblInstructions, strings[8]);
		
		final JTextField field = new JTextField();
		field.setText(entry != null ? entry.getName() : "");
		field.setColumns(10);
		panel.add(field, strings[24]);
		
		JLabel lblInstructions3 = new JLabel(strings[27]);
		panel.add(lblInstructions3, strings[10]);
		
		JButton btnPick = new JButton(strings[15]);
		// Seeds the picker with the existing start time, or with the current time for a new entry,
		// and keeps the dialog in clock so OK can read the choice later.
		btnPick.addActionListener(event -> {
			Date date = null;
			if(entry != null)
				date = entry.getStart().getTime();
			else
				date = new Date();
			clock = new DateTimeDialog(2, date);
		});
		panel.add(btnPick, strings[0]);
		
		JPanel panel_1 = new JPanel();
		contentPanel.add(panel_1, strings[35]);
		
		final JButton btnOK = new JButton(strings[20]);
		btnOK.addActionListener(event -> {
			String data1 = field.getText();
			
			// Start and end both get the same picked instant; if the picker was never opened,
			// clock is null and the existing times stay as they are.
			if (entry == null) entry = new EventRecord();
			entry.setName(data1);
			if (clock != null) {
				entry.getStart().setTime(clock.getDate());
				entry.getEnd().setTime(clock.getDate());
			}
			// The listener receives the same entry object, whether new or existing, and the frame
			// is then hidden rather than disposed.
			store.setItem(entry);
			setVisible(false);
		});
		panel_1.setLayout(new MigLayout("", strings[17], strings[33]));
		panel_1.add(btnOK, strings[30]);
		
		final JButton btnCancel = new JButton(strings[23]);
		btnCancel.addActionListener(event -> {
			setVisible(false);
		});
		panel_1.add(btnCancel, strings[21]);
		
		final JButton btnDone = ButtonFactory.createButton(
				null,
				strings[25], 
				strings[25],
				strings[25],
				strings[25],
				strings[22],
				null,
				new ClickHandler(this, ""),
				new Messages(null, summaryKey()), 32);
		
		btnDone.setSelected(false);
		panel_1.add(btnDone, strings[32]);
		
		setAlwaysOnTop(true);
		
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(400, 200));
		setLocationRelativeTo(null);
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Shown before pack, so the frame first appears at the bounds above and then takes its
		// preferred 400 by 200 size.
		setVisible(true);
		pack();
	}
	
	public String summaryKey() {
		// Concatenates table entries in a fixed order, and the entry held in jp is inserted
		// between two other entries only when it is non-null.
		String jp = strings[12], displayedSection, GalapagosTable = strings[5];
		
		displayedSection = GalapagosTable+=strings[11];
		
		if(jp != null)
			displayedSection+=strings[7]+jp+strings[14];
		
		displayedSection+=strings[2];
		displayedSection+=strings[18];
		displayedSection+=strings[29];
		displayedSection+=strings[6];
		displayedSection+=strings[26];
		displayedSection+=strings[28];
		displayedSection+=strings[13];
		displayedSection+=strings[36];
		
		return displayedSection;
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

	private static final String[] strings;

	// decodes the string table from two encoded blocks of length-prefixed chunks
	static {
		// Each chunk is XORed char by char with key ^ mask, where mask cycles through seven values
		// by position, and the result is interned into the next slot of s.
		String s[] = new String[37];
		int i = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 20;
		int pos = -1;
		int key = 91;
		boolean lastBlock = false;
		while (true) {
			// pos starts at -1, so this makes it 0; after a 20-char first chunk pos is 20, the
			// char there gives the next length, and the next pass starts that chunk at 21.
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// For index 8, 8 % 7 is 1, so mask is 87 and the char is XORed with 91 ^ 87, which
				// is 12.
				switch (index % 7) {
				case 0: mask = 103; break;
				case 1: mask = 87; break;
				case 2: mask = 54; break;
				case 3: mask = 81; break;
				case 4: mask = 91; break;
				case 5: mask = 28; break;
				default: mask = 40; break;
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
			// The second block restarts with its own first length and key, and lastBlock ends the
			// loop once that block is used up.
			if (lastBlock) break;
			// go on with the second block
			data = "";
			dataLength = data.length();
			chunkLength = 27;
			pos = -1;
			key = 45;
			lastBlock = true;
		}
		strings = s;
	}
}
