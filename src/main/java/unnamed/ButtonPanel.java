package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel innerPanel;
	public static final String TAG_FIRST;
	public static final String TAG_SECOND;
	public static final String TAG_THIRD;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;

	private static String buttonIcon;
	private JToggleButton firstButton;
	private JToggleButton secondButton;
	private JToggleButton thirdButton;

	private static final String[] strings;

	static {
		String[] decoded = new String[14];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 22;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			// each character is masked with the block key and a seven-step rotating key
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 67;
					break;
				case 1:
					mask = 93;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 89;
					break;
				case 4:
					mask = 78;
					break;
				case 5:
					mask = 34;
					break;
				default:
					mask = 61;
					break;
				}
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0007';
			position = -1;
			key = 68;
			lastBlock = true;
		}
		strings = decoded;
		TAG_FIRST = strings[4];
		TAG_THIRD = strings[1];
		TAG_SECOND = strings[9];
		buttonIcon = strings[10];
	}

	public ButtonPanel(AppContext appContext, Container parent) {
		setBorder(null);
		try {

			innerPanel = new JPanel();
			setLayout(new MigLayout(strings[7], strings[12],
					strings[0]));
			setPreferredSize(new Dimension(99, 168));
			innerPanel.setLayout(new MigLayout(strings[11], strings[13], strings[2]));

			add(innerPanel, strings[5]);

			firstButton = new JToggleButton(buttonIcon);
			innerPanel.add(firstButton, strings[6]);

			secondButton = new JToggleButton(buttonIcon);
			innerPanel.add(secondButton, strings[3]);

			thirdButton = new JToggleButton(buttonIcon);
			innerPanel.add(thirdButton, strings[8]);

		} catch (Exception e) {
			Log.logger.error(e);
		}
	}

	public void update(Observable observable, Object arg) {
		refresh();
	}

	public void refresh() {

	}

}
