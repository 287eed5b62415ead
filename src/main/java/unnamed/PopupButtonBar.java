package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

public class PopupButtonBar extends JPanel implements ActionListener {

	protected JButton firstButton;
	protected JButton arrowButton;

	protected List<ButtonFactory> items;
	protected List<Action> actions;

	protected PopupDisplayer popup;

	protected boolean fireActions;

	public static int buttonWidth = 16;

	public void setPopup(PopupDisplayer popupBuilder) {
		this.popup = popupBuilder;
	}

	public JButton getFirstButton() {
		return firstButton;
	}

	public JButton getArrowButton() {
		return arrowButton;
	}

	public PopupButtonBar(List<ButtonFactory> items) {
		this(items, true);
	}

	public PopupButtonBar(List<ButtonFactory> items, boolean fire) {
		this(items, fire, new Dimension(51, 35));
	}

	public PopupButtonBar(List<ButtonFactory> items, Dimension maximumDims) {
		this(items, true, maximumDims);
	}

	public PopupButtonBar(List<ButtonFactory> items, boolean fire, Dimension maximumDims) {
		this.fireActions = fire;
		this.items = items;

		setMaximumSize(maximumDims);

		initComponents();
	}

	protected void initComponents() {
		buildActions(items);
		buildPopup(items);

		LayoutBuilder layout = new LayoutBuilder(strings[7], strings[4], strings[1]);
		setLayout(layout.build());

		setItem(items.get(0));

		arrowButton = new BasicArrowButton(SwingConstants.SOUTH);
		arrowButton.addActionListener(this);
		arrowButton.setMaximumSize(new Dimension(buttonWidth, getMaximumSize().height));
		add(arrowButton, 1);
		setAlignmentY(0.5f);
	}

	private void buildPopup(List<ButtonFactory> items) {

		List items2 = new ArrayList<>();
		for (int i = 0; i < items.size(); i++) {
			items2.add(items.get(i).createItem(actions.get(i)));
		}

		popup = new PopupDisplayer(this, items2, new Point());
	}

	private void buildActions(List<ButtonFactory> items) {
		this.items = items;
		this.actions = new ArrayList<Action>();
		for (ButtonFactory af : this.items) {
			Action a = ButtonFactory.createAction(() -> {
				setItem(af);
				if (fireActions)
					af.getAction().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
			});
			actions.add(a);
		}
	}

	private void setItem(ButtonFactory item) {

		if (firstButton != null)
			remove(firstButton);

		if (item == null) {
			Log.logger.error(strings[14]);
			firstButton = new JButton();
		} else {
			firstButton = (JButton) item.createComponent();
			firstButton.setText("");
		}

		add(firstButton, 0);

		Dimension preferredDims = getMaximumSize();
		preferredDims.width -= buttonWidth;
		firstButton.setMaximumSize(preferredDims);
		firstButton.setMinimumSize(preferredDims);
		firstButton.setEnabled(true);
		invalidate();
		updateUI();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu popupmenu = popup.createPopup(this, 0, 0);

		SwingUtilities.invokeLater(() -> {
			Point p = getPopupLocation();
			popupmenu.setLocation((int) p.getX(), (int) p.getY());
		});

	}

	public Point getPopupLocation() {
		Point loc = getLocationOnScreen();
		return new Point((int) loc.getX(), (int) loc.getY() + getHeight());
	}

	public static void createDemoFrame() {

		JFrame frame = new JFrame(strings[12]);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().setLayout(new BorderLayout());

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());
		JToolBar bar = new JToolBar(strings[10]);

		// create a bogus popup button bar
		List<ButtonFactory> items = new ArrayList<ButtonFactory>();

		// SETUP BUTTONS
		Messages resource = new Messages(strings[9]);
		int size = 32;
		items.add(new ButtonFactory(resource, Messages.DEFAULT, strings[13], Integer.valueOf(size),
				EnabledState.ENABLED, Boolean.valueOf(true), JButton.class));
		items.add(new ButtonFactory(resource, Messages.DEFAULT, strings[13], Integer.valueOf(size),
				EnabledState.ENABLED, Boolean.valueOf(true), JButton.class));

		PopupButtonBar bar2 = new PopupButtonBar(items, true,
				new Dimension(size + PopupButtonBar.buttonWidth, size));

		bar.add(new JButton(strings[2]));
		bar.add(bar2);

		// build layout

		LayoutBuilder layout = new LayoutBuilder(strings[3], "", strings[5]);
		layout.setOption(true);
		bar.setLayout(layout.build());

		leftPanel.add(new JLabel(strings[11]), strings[6]);

		frame.getContentPane().add(bar, strings[8]);
		frame.getContentPane().add(leftPanel, strings[0]);

		frame.setSize(200, 100);
		frame.show();
	}

	public static void main(String[] args) {
		PopupButtonBar.createDemoFrame();
	}

	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\u0006';
		int position = -1;
		int key = 42;
		boolean lastTable = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: {
					mask = 122;
					break;
				}
				case 1: {
					mask = 64;
					break;
				}
				case 2: {
					mask = 18;
					break;
				}
				case 3: {
					mask = 25;
					break;
				}
				case 4: {
					mask = 61;
					break;
				}
				case 5: {
					mask = 89;
					break;
				}
				default: {
					mask = 4;
					break;
				}
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (lastTable) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = '\u0017';
			position = -1;
			key = 93;
			lastTable = true;
		}
		strings = decoded;
	}
}
