/*
 * Lays out the sidebar: a bevelled panel with an etched header label on top, then a scrolling list
 * area whose inner panel stacks children top to bottom, then a control row holding a combo box and
 * an action button. Callers reach the list panel, scroll pane, combo box and button through
 * getters and fill them. The static mode, shared by every instance and read by NotificationPanel,
 * decides the padding value that other code branches on.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SidebarPanel extends JPanel
{
	private JPanel headerPanel;
	private JPanel listPanel;
	private JScrollPane scrollPane;
	private JPanel controlPanel;
	private JComboBox comboBox;
	private JButton actionButton;

	/**
	 * The static initializer overwrites this 0 with 95, so getPadding returns 0 until setMode(0)
	 * is called.
	 */
	private static int mode = 0;
	private static final String[] strings;

	/**
	 * Decodes the constraint and label table the constructor uses, with the same chunked XOR
	 * scheme as NotificationPanel but different masks, keys and chunk lengths.
	 */
	static
	{
		mode = 95;

		// XOR-encoded string table; every chunk after the first is preceded by its length
		String[] decoded = new String[11];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 10;
		int position = -1;
		int key = 99;
		boolean lastBlob = false;
		while (true)
		{
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do
			{
				int mask;
				switch (charIndex % 7)
				{
				case 0:
					mask = 54;
					break;
				case 1:
					mask = 52;
					break;
				case 2:
					mask = 119;
					break;
				case 3:
					mask = 51;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 66;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
				charIndex++;
			}
			while (charIndex < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < blobLength)
			{
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob)
			{
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = 2;
			position = -1;
			key = 58;
			lastBlob = true;
		}
		strings = decoded;
	}
	
	public SidebarPanel()
	{
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));

		setLayout(new MigLayout("", strings[2], strings[0]));

		headerPanel = new JPanel();
		headerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(headerPanel, strings[4]);

		scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Always reserving the vertical bar keeps the viewport width the same whether or not the
		// list overflows, and with horizontal scrolling off, entries must fit that width.
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		add(scrollPane, strings[10]);

		listPanel = new JPanel();
		scrollPane.setViewportView(listPanel);
		// Stacks the entry panels vertically in insertion order.
		listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.Y_AXIS));

		controlPanel = new JPanel();
		add(controlPanel, strings[5]);
		controlPanel.setLayout(new MigLayout("", strings[7], strings[9]));

		comboBox = new JComboBox();
		controlPanel.add(comboBox, strings[8]);
		
		actionButton = new JButton(Messages.get(strings[3], new Object[] {}));
		controlPanel.add(actionButton, strings[1]);

		JLabel headerLabel = new JLabel(strings[6]);
		headerPanel.add(headerLabel);
	}
	
	/**
	 * Caps the scroll pane at the given width with unbounded height, and caps the list panel at
	 * the viewport's current width so entries cannot grow wider than what is visible. revalidate
	 * and repaint then apply the new sizes, and the panel is returned for chaining.
	 */
	public Component resizeTo(Dimension dimension)
	{
		setPreferredSize(dimension);
		setMaximumSize(dimension);
		scrollPane.setMaximumSize(new Dimension((int)dimension.getWidth(), Integer.MAX_VALUE));
		// The viewport width comes from the last layout pass, so before the first layout it may be
		// 0.
		listPanel.setMaximumSize(new Dimension(scrollPane.getViewport().getWidth(), Integer.MAX_VALUE));
		listPanel.getPreferredSize();
		this.getPreferredSize();
		revalidate();
		repaint();
		return this;
	}
	
	public JButton getActionButton()
	{
		return actionButton;
	}

	public JComboBox<String> getComboBox()
	{
		return comboBox;
	}

	public JPanel getListPanel()
	{
		return listPanel;
	}

	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}
	
	public static void setMode(int mode)
	{
		SidebarPanel.mode = mode;
	}
	
	public static int getMode()
	{
		return mode;
	}

	/**
	 * Example: mode 0 gives 125; the initial 95, or any other value, gives 0.
	 */
	public static int getPadding()
	{
		int padding = 0;
		if (SidebarPanel.getMode() == 0)
		{
			padding = 125;
		}
		return padding;
	}
}
