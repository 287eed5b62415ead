package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {

	private JPanel contentPanel;
	private JTextPane textPane;
	private static final String[] STRINGS;

	// Decodes the class's string table.
	static {
		String[] decoded = new String[7];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char partLength = '\u0005';
		int position = -1;
		int key = 92;
		boolean secondSource = false;
		while (true) {
			String part = source.substring(++position, position + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 67;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 61;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < sourceLength) {
				partLength = source.charAt(position);
				continue;
			}
			if (secondSource) {
				break;
			}
			source = "";
			sourceLength = source.length();
			partLength = '\n';
			position = -1;
			key = 44;
			secondSource = true;
		}
		STRINGS = decoded;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new MessageLauncher());
	}

	public MessageFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		
		this.textPane = new JTextPane();
		this.textPane.setContentType(STRINGS[2]);
		this.textPane.setEditable(false);

		this.textPane.setOpaque(false);
		this.contentPanel.add(this.textPane, STRINGS[3]);
		
		JTextArea buttons = new JTextArea();
		contentPanel.add(buttons, STRINGS[4]);
		
		JButton dismissButton = new JButton(STRINGS[5]);
		dismissButton.addActionListener(new DismissListener(this));
		contentPanel.add(dismissButton, STRINGS[0]);
		
	}

	public void showMessage(String mKey) {
		this.textPane.setMaximumSize(new Dimension(100, 50));
		this.textPane.setText(STRINGS[1] + mKey + STRINGS[6]);
	}
}
