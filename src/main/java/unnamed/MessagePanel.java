package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A container for holding the message, title and button. A MessagePanel allows 
 * a person to get details about the message and act on the message (using the button).
 *
 */
public class MessagePanel extends JPanel implements CatalogItem{
	
	public MessagePanel(MessageController controller){
		titleLabel = new JLabel(strings[1]);
		MessagePanel self = this;
		this.controller = controller;
		
		items.add(strings[4]);
		outerPanel = new JPanel();
		
		outerPanel.setLayout(new MigLayout("", strings[6], strings[3]));
		boxPanel = new JPanel();

		outerPanel.add(boxPanel, strings[8]);
		
		boxPanel.setLayout(new MigLayout("", strings[9], strings[5]));
		Component horizontalGlue = Box.createHorizontalGlue();
		Box horizontalBox = Box.createHorizontalBox();
		boxPanel.add(horizontalBox, strings[2]); 
		horizontalBox.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		
		horizontalBox.add(titleLabel);
		horizontalBox.add(horizontalGlue);
		
		button = new JButton("");
		boxPanel.add(button,strings[10]);
		button.addActionListener(controller.getButtonListener(self));

		messageArea = new JTextArea();
		messageArea.setWrapStyleWord(true);
		outerPanel.add(messageArea,strings[13]);
		messageArea.setLineWrap(true);
		messageArea.setText(strings[7]);
		messageArea.setOpaque(false);
		outerPanel.validate();
	}

	private static final long serialVersionUID = 2703316629242484504L;
	private MessageController controller;
	private int index = -1;
	private JLabel titleLabel;
	private JTextArea messageArea;
	private JButton button;
	private JPanel outerPanel;
	private JPanel boxPanel;
	private List<String> items = new ArrayList<String>();
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] decoded = new String[14];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		char partLength = '\u0004';
		int pos = -1;
		int seed = 90;
		boolean lastBlob = false;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + partLength).toCharArray();
			int length = chars.length;
			int charIndex = 0;
			do {
				int key;
				switch (charIndex % 7) {
				case 0:
					key = 40;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 36;
					break;
				case 3:
					key = 12;
					break;
				case 4:
					key = 68;
					break;
				case 5:
					key = 105;
					break;
				default:
					key = 32;
					break;
				}
				chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ key));
				charIndex++;
			} while (charIndex < length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < blobLength) {
				partLength = blob.charAt(pos);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			partLength = '#';
			pos = -1;
			seed = 50;
			lastBlob = true;
		}
		strings = decoded;
	}
	
	@Override
	public void setIndex(int i) {
		
		index = i;
		
	}


	@Override
	public int getIndex() {
		
		if(index < 0){
			return -1;
		}
		return index;
	}

	private static final MessageType type = MessageType.MESSAGE;
	
	@Override
	public MessageType getType() {
	
		return type;
	}

	@Override
	public void setMessage(String message) {

		this.messageArea.setMaximumSize(ProgressHost.MAXIMUM_SIZE);
		this.messageArea.setText(message);
		refresh();

	}

	@Override
	public void setTitle(String title) {
	
		if(title.length() > 40){
			title = title.substring(0, 40) + strings[0];
		}
		titleLabel.setText(title);
		refresh();
	
	}

	@Override
	public String getTitle() {
		
		return titleLabel.getText();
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
		case LIST:
			this.getIconButton().setText("");
			this.getIconButton().setIcon(IconLoader.load(strings[12], strings[11], 16));
			break;
		}
		this.outerPanel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED), 
				BorderFactory.createEmptyBorder(1, 5, 0, 5)));
		
		this.outerPanel.setAlignmentX(LEFT_ALIGNMENT);
		this.getPreferredSize();
		return this.outerPanel;
	}

	@Override
	public void refresh() {
		controller.refresh();
		
	}


	@Override
	public AbstractButton getIconButton() {

		return button;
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

		this.items.remove(item);
		
	}


	@Override
	public void removeItems(String[] items) {
		
			for(String item : items){
				this.items.remove(item);
			}
		
	}


	@Override
	public void detach() {
		controller.detach(this);
		
	}


	@Override
	public void setDetails(String title, String message) {
		// NOOP
		
	}


	@Override
	public Reporter getHandler() {
		// NOOP
		return null;
	}
	
}
