/*
 * Builds a Swing card for one subscription-notification entry. The card has a header row with an
 * icon, a truncated title, menu and close buttons, the date, a status label and a toggle, sitting
 * over a collapsible body that holds a detail label, up/down buttons and a read-only wrapping text
 * area. The MessageController given at construction is kept and receives refresh and detach
 * requests, while callers add behaviour by attaching listeners to the up, down and close buttons.
 * Several branches depend on SidebarPanel's static mode through getPadding, which is nonzero only
 * when that mode is 0.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class NotificationPanel extends JPanel implements CatalogItem
{
	private static final long serialVersionUID = 7318150672720215839L;
	
	/**
	 * Starts with two entries added by the constructor; getItems hands out this same list, so
	 * callers' changes act on it directly.
	 */
	private List<String> items = new ArrayList<String>();

	@NotNull
	private MessageController listener;

	/**
	 * Stays -1 until setIndex is called.
	 */
	private int index = -1;
	private JLabel titleLabel;
	private JLabel detailLabel;
	private JButton upButton;
	private JButton downButton;
	private JButton menuButton;
	private JTextArea textArea;

	private static final MessageType notificationType;
	
	private JLabel statusLabel;
	private JButton closeButton;
	/**
	 * Updated by layoutFor; the detach toggle only asks the view to refresh this panel while this
	 * is HOVER.
	 */
	private DisplayMode displayMode = DisplayMode.HOVER;

	private static final String iconDir;
	private static final String[] strings;

	static
	{
		notificationType = MessageType.SUBSCRIPTIONNOTIFICATION;
	}
	static
	{
		// XOR-encoded string table; every chunk after the first is preceded by its length
		String[] decoded = new String[44];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 6;
		int position = -1;
		int key = 76;
		boolean lastBlob = false;
		// Each pass takes one chunk and XORs every char with key ^ a mask picked by the char's
		// position mod 7, then interns the result and reads the next chunk's length from the char
		// that follows. When the first blob runs out it switches once to a second blob with its
		// own key and chunk length, and it stops when that one runs out.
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
					mask = 29;
					break;
				case 1:
					mask = 103;
					break;
				case 2:
					mask = 91;
					break;
				case 3:
					mask = 114;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 3;
					break;
				default:
					mask = 127;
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
			chunkLength = 12;
			position = -1;
			key = 31;
			lastBlob = true;
		}
		strings = decoded;
		
		// labelKey and iconDir can only be set here, after strings is filled, because both come
		// from the table.
		labelKey = strings[25];
		iconDir = strings[27];
	}
	private static final String labelKey;

	public NotificationPanel(@NotNull MessageController listener)
	{
		// Padding is read once at the start, so the Counter step at the end uses the mode as it
		// stood when construction began.
		int padding = SidebarPanel.getPadding();
		
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		
		this.listener = listener;
		items.add(strings[22]);
		items.add(strings[10]);
		// Kept for the detach toggle, which switches between this rounded 2-pixel black border and
		// the etched one.
		LineBorder lineBorder = new LineBorder(new Color(0, 0, 0), 2, true);
		
		EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED, null, null);
		// Replaces the bevel set just above, so the panel starts with the etched border.
		this.setBorder(border);

		setLayout(new MigLayout(strings[1], strings[29], strings[41]));

		JPanel headerPanel = new JPanel();
		headerPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		add(headerPanel, strings[33]);

		headerPanel.setLayout(new MigLayout(strings[25], strings[8], strings[38]));

		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(IconLoader.load(strings[19], strings[18], 14));
		headerPanel.add(iconLabel, strings[39]);

		titleLabel = new JLabel(strings[23]);
		titleLabel.setFont(new Font(strings[0], Font.BOLD, 11));

		headerPanel.add(titleLabel, strings[2]);
		
		
		menuButton = new JButton();
		menuButton.addActionListener((ActionEvent e) ->
		{
			listener.getButtonListener(NotificationPanel.this);
		}
		);
		menuButton.setIcon(IconLoader.load(iconDir, strings[42], 16));
		menuButton.setMaximumSize(new Dimension(40, 40));
		// The controller's button listener is attached only when a controller was given.
		if (listener != null)
		{
			menuButton.addActionListener(listener.getButtonListener(this));
		}
		headerPanel.add(menuButton, strings[17]);

		JLabel dateLabel = new JLabel();
		// The date is captured once at construction and is not updated afterwards.
		String text = DateFormats.currentDate();
		
		closeButton = new JButton("");
		closeButton.addActionListener((ActionEvent e) ->
		{
		});
		closeButton.setIcon(IconLoader.load(strings[6], strings[16], 16));
		closeButton.setMaximumSize(new Dimension(40, 40));
		closeButton.setMargin(new Insets(0, 0, 0, 0));
		headerPanel.add(closeButton, strings[28]);
		
		dateLabel.setText(text);
		headerPanel.setBackground(null);
		headerPanel.add(dateLabel, strings[26]);

		statusLabel = new JLabel(strings[11]);
		headerPanel.add(statusLabel, strings[13]);


		JPanel bodyPanel = new JPanel();
		
		JToggleButton detach = new JToggleButton();
		detach.setIcon(IconLoader.load(iconDir, strings[5], 16));
		detach.setMaximumSize(new Dimension(40, 30));
		detach.setToolTipText(Messages.get(strings[32], new Object[] {}));
		// Selecting shows the body and deselecting collapses it. While selected, the border is the
		// line border unless SidebarPanel mode is 0, in which case the etched border stays; for
		// example, mode 95 gives the line border. The mode is read at click time, not at
		// construction.
		detach.addActionListener((e) ->
		{
			int mode = SidebarPanel.getMode();
			bodyPanel.setVisible(detach.isSelected());
			if (detach.isSelected())
			{
				this.setBorder(lineBorder);
				if (mode == 0)
				{
					this.setBorder(border);
				}
				// set border
			}
			else
			{
				this.setBorder(border);
			}
			if (displayMode == DisplayMode.HOVER)
			{
				Controller.getInstance().getView().refresh(NotificationPanel.this);
			}
		});
		headerPanel.add(detach, strings[24]);

		
		add(bodyPanel, strings[30]);

		bodyPanel.setLayout(new MigLayout(strings[25], strings[3], strings[7]));

		JPanel buttonPanel = new JPanel();
		bodyPanel.add(buttonPanel, strings[40]);
		buttonPanel.setLayout(new MigLayout(strings[25], strings[12], strings[35]));

		detailLabel = new JLabel(strings[9]);
		buttonPanel.add(detailLabel, strings[34]);

		downButton = new JButton();
		downButton.setIcon(IconLoader.load(iconDir, strings[20], 16));

		upButton = new JButton();
		upButton.setIcon(IconLoader.load(iconDir, strings[31], 16));

		buttonPanel.add(this.upButton, strings[4]);
		buttonPanel.add(this.downButton, strings[21]);

		JScrollPane scrollpane = new JScrollPane();
		scrollpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		bodyPanel.add(scrollpane, strings[43]);

		textArea = new JTextArea();
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setText(strings[36]);
		textArea.setEditable(false);
		textArea.setToolTipText(strings[37]);
		scrollpane.setViewportView(textArea);

		// A plain JButton normally reports unselected, so the body starts hidden, matching the
		// unselected detach toggle.
		bodyPanel.setVisible(menuButton.isSelected());

		// With the default mode 95 padding is 0 and the counter is left alone; only mode 0
		// (padding 125) adds one per constructed panel.
		if (padding != 0)
		{
			Counter.set(Counter.current() + 1);
		}
	}

	@Override
	public void setTitle(String title)
	{
		// Titles beyond 24 are shortened by TextUtil.truncate before display, and the controller
		// is then asked to refresh.
		String ellipsis = TextUtil.truncate(title, 24);
		titleLabel.setText(ellipsis);

		refresh();
	}
	
	@Override
	public String getTitle()
	{
		// Returns the displayed text, which may be the truncated form rather than what setTitle
		// received.
		return titleLabel.getText();
	}
	
	public void setDetail(String messageDetail)
	{
		// The detail is shown after a fixed prefix taken from the string table.
		String text = strings[14] + messageDetail;
		detailLabel.setText(text);
	}

	public void setStatus(String status)
	{
		statusLabel.setText(status);
	}

	public void setDescription(String description)
	{
		// Replaces the whole body text; the area stays read-only, so only this path changes it.
		textArea.setText(description);
	}

	public void addUpListener(ActionListener listener)
	{
		upButton.addActionListener(listener);
	}

	public void setUpTooltip(String tooltip)
	{
		upButton.setToolTipText(tooltip);
	}
	
	public Component getUpButton()
	{
		return upButton;
	}

	public void addDownListener(ActionListener listener)
	{
		downButton.addActionListener(listener);
	}

	public void setDownTooltip(String tooltip)
	{
		downButton.setToolTipText(tooltip);
	}
	
	public Component getDownButton()
	{
		return downButton;
	}
	
	public void addCloseListener(ActionListener listener)
	{
		closeButton.addActionListener(listener);
	}
	
	public void setCloseTooltip(String tooltip)
	{
		closeButton.setToolTipText(tooltip);
	}
	
	public Component getCloseButton()
	{
		return closeButton;
	}

	@Override
	public void setIndex(int i)
	{
		// Stored as given; no range check is made.
		index = i;
	}
	
	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public MessageType getType()
	{
		// Every instance reports the same type, fixed in the static initializer.
		return notificationType;
	}

	@Override
	public JPanel layoutFor(DisplayMode displayMode)
	{
		// Example: with mode 0, padding is 125, so HOVER clears the menu button and then falls
		// through to LIST, ending with the list icon; with mode 95 HOVER leaves the button blank.
		int padding = SidebarPanel.getPadding();
		
		this.displayMode = displayMode;
		switch (this.displayMode)
		{
		case HOVER:
			getIconButton().setText("");
			getIconButton().setIcon(null);
			if (padding == 0)
			{
				break;
			}
			// otherwise continues with the list icon
		case LIST:
			getIconButton().setText("");
			getIconButton().setIcon(IconLoader.load(iconDir, strings[15], 16));
			break;
		default:
			break;
		}
		this.setAlignmentX(Component.LEFT_ALIGNMENT);

		this.getPreferredSize();

		// Non-opaque, so the container behind paints this panel's background area.
		this.setOpaque(false);
		return this;
	}

	@Override
	public void refresh()
	{
		// Refreshing is done entirely by the controller; the panel keeps no layout state of its
		// own for it.
		listener.refresh();
	}

	@Override
	public AbstractButton getIconButton()
	{
		return menuButton;
	}

	@Override
	public List<String> getItems()
	{
		return items;
	}
	
	@Override
	public void addItem(String item)
	{
		items.add(item);
	}

	@Override
	public void addItems(String[] itemsToAdd)
	{
		int padding = SidebarPanel.getPadding();
		
		// When padding is nonzero the first element is added on its own and the loop resumes at
		// index 1, so the list ends the same as adding all in order. An empty array in that case
		// throws ArrayIndexOutOfBoundsException.
		int position = 0;
		if (padding != 0)
		{
			items.add(itemsToAdd[position++]);
		}
		for (; position < itemsToAdd.length; position++)
		{
			items.add(itemsToAdd[position]);
		}
	}

	@Override
	public void removeItems(String[] itemsToRemove)
	{
		int padding = SidebarPanel.getPadding();
		// Each entry removes only the first equal string in items, so a value present twice needs
		// to be passed twice; absent values are ignored. As in addItems, an empty array throws
		// when padding is nonzero.
		int position = 0;
		if (padding != 0)
		{
			items.remove(itemsToRemove[position++]);
		}
		for (; position < itemsToRemove.length; position++)
		{
			items.remove(itemsToRemove[position]);
		}
	}

	@Override
	public void removeItem(String item)
	{
		items.remove(item);
	}

	@Override
	public void detach()
	{
		// Passes this panel to the controller, which performs the detaching.
		listener.detach(this);
	}

	@Override
	@Nullable2
	public Reporter getHandler()
	{
		return null;
	}

	@Override
	public void setDetails(String title, String update)
	{
	}

	@Override
	public void setMessage(String id)
	{
		// The message text goes into the body's text area, replacing what was there.
		setDescription(id);
	}
}
