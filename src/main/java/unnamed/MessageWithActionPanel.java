/*
 * Builds a catalog panel that shows a bold, upper-cased, shortened title inside an etched inner
 * panel, a wrapping message area, an icon button and a call-to-action button. The controller
 * passed to the constructor supplies the icon button's listener, and it is told about every
 * refresh and detach. Listeners added through addActionListener are wrapped so that their events
 * name this panel as the source, not the button. layoutFor changes only the icon button for the
 * display mode and returns the panel itself.
 */
package unnamed;

import annotations.Nullable2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * This is a MessageWidget with a call to action button below the message. 
 */
public class MessageWithActionPanel extends JPanel implements CatalogItem {

	private static final long serialVersionUID = -6785104035489165107L;
	private MessageController controller;
	private int index = -1;
	private JLabel titleLabel;
	private JTextArea messageArea;
	/**
	 * Holds this panel so that the anonymous listeners and the controller can be given the panel.
	 */
	private MessageWithActionPanel self;
	private JButton iconButton;
	/**
	 * Starts with two table entries added by the constructor; being a list, it keeps duplicates.
	 */
	private List<String> items = new ArrayList<String>();
	private JButton actionButton;
	private JPanel innerPanel;
	private static final String[] strings;

	// Decodes the string table.
	static {
		// Each pass of the loop below fills one slot in order.
		String[] decoded = new String[19];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char partLength = 'F';
		int pos = -1;
		int seed = 111;
		boolean lastBlob = false;
		while (true) {
			pos++;
			// The chunk starts just after its length character; partLength holds the size of that
			// chunk.
			char[] chars = blob.substring(pos, pos + partLength).toCharArray();
			int length = chars.length;
			int charIndex = 0;
			do {
				int key;
				switch (charIndex % 7) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 116;
					break;
				case 4:
					key = 69;
					break;
				case 5:
					key = 80;
					break;
				default:
					key = 24;
					break;
				}
				// Each character is XORed with seed ^ key, where key repeats every seven
				// characters.
				chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ key));
				charIndex++;
			} while (charIndex < length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < blobLength) {
				// The character right after a chunk gives the length of the next chunk.
				partLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			// When the first blob is used up, the loop moves on to a second blob with its own seed
			// and first length, and it stops once that blob is used up too.
			blob = "";
			blobLength = blob.length();
			partLength = '\u0016';
			pos = -1;
			seed = 62;
			lastBlob = true;
		}
		strings = decoded;
	}

	public MessageWithActionPanel(MessageController controller){
		this.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		this.controller = controller;
		self = this;
		items.add(strings[16]);
		items.add(strings[15]);
		this.setLayout(new MigLayout("", strings[1], strings[17]));
		
	
		this.innerPanel = new JPanel();
		this.innerPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		innerPanel.setOpaque(false);
		this.add(innerPanel,strings[18]);
		
		this.innerPanel.setLayout(new MigLayout(strings[5], strings[3], strings[10]));
	
		this.titleLabel = new JLabel(strings[4]);
		titleLabel.setFont(new Font(strings[9], Font.BOLD, 11));
		innerPanel.add(titleLabel,strings[2]);
		iconButton = new JButton("");
		// The sidebar mode is read here, before the panel is built, and written back, plus one, at
		// the end only when ControlFlags.getValue() is 0.
		int mode = SidebarPanel.getMode();
		this.add(iconButton, strings[6]);
		// The controller gets this panel so that its listener knows which item was clicked.
		iconButton.addActionListener(controller.getButtonListener(self));
		messageArea = new JTextArea();
		// The panel has not been laid out yet, so the height here is the one getSize reports
		// before layout, and only the width of 150 gives a real lower bound.
		messageArea.setMinimumSize(new Dimension(150, (int) self.getSize().getHeight()));

		messageArea.setWrapStyleWord(true);
		messageArea.setLineWrap(true);
		messageArea.setText(strings[7]);
		messageArea.setOpaque(false);

		this.add(messageArea,strings[11]);

		actionButton = new JButton("");
		// Clicks do nothing until addActionListener adds real handlers.
		ActionListener nullListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
			}
		};
		actionButton.addActionListener(nullListener);
		actionButton.setIcon(new ImageIcon(MessageWithActionPanel.class.getResource(strings[0])));
		actionButton.setSelectedIcon(new ImageIcon(MessageWithActionPanel.class.getResource(strings[12])));
		
		this.add(actionButton,strings[13]);
		if(ControlFlags.getValue() == 0){
			SidebarPanel.setMode(++mode);
		}
	}

	@Override
	public void setIndex(int i) {

		index = i;

	}

	@Override
	public int getIndex() {
	
		// Any negative index, including the default of -1, is reported as -1.
		if(index < 0){
			return -1;
		}
		return index;
	}

	private static final MessageType type = MessageType.MESSAGEWITHACTION;
	
	@Override
	public MessageType getType() {

		return type;
	}

	@Override
	public void setMessage(String message) {

		this.messageArea.setText(message);
		this.refresh();
	}

	@Override
	public void setTitle(String title) {
		// getTitle later returns this shortened, upper-cased text, not the title that was passed
		// in.
		String shortTitle = TextUtil.truncate(title, 25);
		titleLabel.setText(shortTitle.toUpperCase());
		this.refresh();
	}

	@Override
	public String getTitle() {
		
		return titleLabel.getText();
	}
	/**
	 * 
	 * @param l the action listener for the actionButton
	 */
	public void addActionListener(ActionListener l) {
		
		// Each call adds a new wrapper, so adding the same listener twice makes it run twice per
		// click.
		ActionListener listener = new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// Set the source of the ActionEvent as this panel.
				e.setSource(self);
				l.actionPerformed(e);
				
			}
		};
		actionButton.addActionListener(listener);
	}

	@Override
	public JPanel layoutFor(DisplayMode mode) {
		
		// Note that this class is used for two things - hover mode, and list mode.
		switch(mode){
		case HOVER:
			// Reset the button.
			this.getIconButton().setText("");
			this.getIconButton().setIcon(null);
			break;
		// In LIST mode the button gets a 16-pixel icon; any other mode leaves the button as it is.
		case LIST:
			this.getIconButton().setText("");
			this.getIconButton().setIcon(IconLoader.load(strings[14], strings[8], 16));
			break;
		default:
			break;
		
		}
		this.getPreferredSize();
		return this;
	}

	@Override
	public void refresh() {
		// The message area is revalidated before the controller refreshes, so that new text is
		// wrapped again.
		this.messageArea.revalidate();
		this.messageArea.repaint();
		this.controller.refresh();
		this.repaint();
	}

	@Override
	public AbstractButton getIconButton() {
	
		return iconButton;
	}
	
	public AbstractButton getActionButton(){
		return actionButton;
	}
	
	public void setActionTooltip(String toolTip){
		actionButton.setToolTipText(toolTip);
	}
	
	public void setActionText(String text){
		actionButton.setText(text);
	}
	
	public void setAction(String text, Icon icon){
		actionButton.setText(text);
		actionButton.setIcon(icon);
	}

	@Override
	public List<String> getItems() {
	
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
		
	}

	@Override
	public void addItems(String[] items) {
			for(String item : items){
				this.items.add(item);
			}

		
	}

	@Override
	public void removeItem(String item) {
		// Only the first equal entry is removed, and an item that is not in the list changes
		// nothing.
		this.items.remove(item);
		
	}

	@Override
	public void removeItems(String[] items) {
		
			for(String item : items){
				this.items.remove(item);
			}
		
	}

	@Override
	public void doLayout() {
		super.doLayout();
		// Fixes the size computed from the new layout as the explicit preferred size, so later
		// queries return that value.
		this.setPreferredSize(this.getPreferredSize());

	}

	@Override
	public void detach() {

		controller.detach(this);
	}

	/**
	 * Both arguments are ignored; setTitle and setMessage are the ways to change the content.
	 */
	@Override
	public void setDetails(String title, String message) {
		//NOOP
		
	}

	/**
	 * Always returns null, so callers must handle a missing handler.
	 */
	@Override
	@Nullable2
	public Reporter getHandler() {
		// NOOP
		return null;
	}

}
