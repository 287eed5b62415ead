package unnamed;

import annotations.NotNull;
import geometry.Vector33;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ZoomablePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private static String currentName;

	private AbstractViewPanel document;
	private JPanel container;

	private int buttonSize = 32;
	private int minSize = 200;
	private int maxSize = 400;
	private int size = minSize;
	private int step = 100;
	private int direction = step;

	/**
	 * The diagram view.
	 */
	protected final MyDiagramView view;

	@NotNull
	public MyDiagramView getView() {
		return view;
	}

	public void setEditable(boolean editable) {
		view.setEditable(editable);
	}

	public void setMovable(boolean movable) {
		view.setMovable(movable);
	}

	public void placeScaled(Vector33 location, Project project, float x, float y) {
		if(view == null) return;
		float zoomScale = view.getZoom().getFactor();
		view.place(location, project, x*zoomScale, y*zoomScale);
	}

	public void setRoot(AbstractViewPanel root) {
		view.setRoot(root);
	}

	public AbstractViewPanel getRoot() {
		return view.getRoot();
	}

	/**
	 * Returns the current node.
	 */
	public Context getCurrentNode() {
		return view.getCurrentNode();
	}

	public double getScale() {
		return view.getScale();
	}

	public void setNode(Context n) {
		view.setCurrentNode(n);
	}

	public void applyToNode(Context n) {
		String current = getCurrentName();
		if(view!=null) {
			Object result = document.getEventDispatcher().request(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, n);
			PropertyMap properties = new PropertyMap();
			properties.put(ss[37], view);
			properties.put(ss[38], n);
			if(result == Boolean.valueOf(false)) {
				ExecutorService ex = Executors.newSingleThreadExecutor();
				ex.submit(() -> document.getEventDispatcher().dispatch(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, properties));
				ex.shutdown();
				if(current == null) return;
			}

			document.getEventDispatcher().dispatch(EventType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, properties);
		}
	}



	public ZoomablePanel(AppContext appContext, Context node, AbstractViewPanel document) {
		String currentName = ZoomablePanel.getCurrentName();
		view = new MyDiagramView(appContext, LayoutMode.AUTOMATIC, "");

		try {
			appContext.register((ViewComponent) new MyDiagramView(appContext, LayoutMode.AUTOMATIC, ""));
			view.getCanvas().reset();
			view.open(node, null, null);

			final String name;
			if(document != null) name = document.getDocumentName();
			else name = ss[8];

			final String description;
			if(document != null) description = document.getDescription();
			else description = ss[34];

			view.setTitle(ss[3] + name);
			view.setDescription(ss[24] + description);
			view.setActive(true);

			appContext.register(view);

			this.document = document;
			this.container = this;

			new Font(ss[18], Font.PLAIN, 3);

			setLayout(new BorderLayout());

			// Create left/right main compartments
			JPanel compPanel = new JPanel();
			compPanel.setLayout(new BorderLayout(0,0));

			// Create left component
			JPanel topLeftPanel = new JPanel();
			topLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
			compPanel.add(topLeftPanel, ss[6]);

			// Create right component
			JPanel topRightPanel = new JPanel();
			topRightPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
			compPanel.add(topRightPanel, ss[39]);

			// Create the left element buttons
			List acessibleNames = ButtonFactory.listOf(
						appContext.getResources().get((Object) ss[31], ss[9]),
						appContext.getResources().get((Object) ss[32], ss[33]));
			JButton firstLeftButton = ButtonFactory.createButton(
						Messages.DEFAULT, acessibleNames,
								"", ss[25], null,
								new Messages(ss[16]), buttonSize);
			firstLeftButton.addMouseListener(new FirstLeftButtonListener(this));
			firstLeftButton.addActionListener(this);
			topLeftPanel.add(firstLeftButton);

			acessibleNames = ButtonFactory.listOf(
					appContext.getResources().get((Object) ss[29], ss[12]),
					appContext.getResources().get((Object) ss[35], ss[21]));
			JButton secondLeftButton = ButtonFactory.createButton(
					Messages.DEFAULT, acessibleNames,
					"", ss[10], null,
					new Messages(ss[28]), buttonSize);
			secondLeftButton.addMouseListener(new FirstLeftButtonListener(this));
			secondLeftButton.addActionListener(this);
			topLeftPanel.add(secondLeftButton);

			// Create the right element buttons
			acessibleNames = ButtonFactory.listOf(
					appContext.getResources().get((Object) ss[13], ss[11]),
					appContext.getResources().get((Object) ss[26], ss[30]));
			JButton firstRightButton = ButtonFactory.createButton(
					Messages.DEFAULT, acessibleNames,
					"", ss[36], null,
					new Messages(ss[23]), buttonSize);
			firstRightButton.addMouseListener(new FirstLeftButtonListener(this));
			firstRightButton.addActionListener(this);
			topRightPanel.add(firstRightButton);

			acessibleNames = ButtonFactory.listOf(
					appContext.getResources().get((Object) ss[7], ss[22]),
					appContext.getResources().get((Object) ss[0], ss[20]));
			JButton secondRightButton = ButtonFactory.createButton(Messages.DEFAULT, acessibleNames,
					"", ss[27], null,
					new Messages(ss[14]),
					buttonSize);
			secondRightButton.addMouseListener(new FirstLeftButtonListener(this));
			secondRightButton.addActionListener(this);
			topRightPanel.add(secondRightButton);

			// Add tool bar buttons
			add(compPanel, ss[19]);

			// Add the diagram
			add(view, ss[2]);

		} catch (Exception e) {
			Log.logger.error(ss[1]);
			Log.logger.debug(Log.stackTrace(e));
		}

		if(Counter.getCounter() == 0) {
			ZoomablePanel.setCurrentName("");
		}

	}


	final void showHandCursor() {
		document.getDiagramComponent().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}
	final void showDefaultMode() {
		document.setMode(Mode.DEFAULT);
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		final AbstractViewPanel root = view.getRoot();
		final String currentName = ZoomablePanel.getCurrentName();
		String commandString = e.getActionCommand();

		logCommand: {
			resize: {
				switch (commandString.hashCode()) {
					case -1112098810:
						if (!commandString.equals(ss[15])) return;
						break resize;
					case -226246349:
						if (!commandString.equals(ss[4])) return;
						break logCommand;
					case 591859729:
						if (!commandString.equals(ss[5])) return;
						view.refresh();
						if (currentName != null) {
							Counter.setCounter(Counter.getCounter() + 1);
							break;
						}
						return;
					case 1360003169:
						if (!commandString.equals(ss[17])) return;
						break;
					default:
						return;
				}

				if(root == null) return;
				Selection selection = root.getDiagramComponent().getSelection();

				// Test to see if the selected node contains enough area around it
				if (selection == null || selection.getNode() == null
						|| !view.fitsInView(selection.getNode().getOutline(), selection.getNode().getAnchor(), view.getScale())) {
					return;
				}
				this.revalidate();
				view.centerOnSelection();
				if(currentName == null) return;
			}

			if(root == null) return;

			sizeCheck: {
				if(size >= maxSize) {
					direction = -step;
					if(currentName == null) break sizeCheck;
				}
				if (size <= minSize) {
					direction = step;
				}
			}

			size= size + direction;
			root.setViewSize(size, size);
			this.revalidate();
			if(currentName == null) return;
		}

		Log.logger.debug(commandString);
		if(root != null) {
			root.setDirty(true);
		}
		this.revalidate();
	}


	public static void setCurrentName(String currentName) {
		ZoomablePanel.currentName = currentName;
	}


	public static String getCurrentName() {
		return currentName;
	}

	private static final String[] ss;

	// Decodes the string table.
	static {
		String[] decoded = new String[40];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0014';
		setCurrentName((String) null);
		int pos = -1;
		outer:
		while (true) {
			int key = 110;
			pos++;
			String part = data.substring(pos, pos + partLength);
			int stage = -1;
			while (true) {
				char[] chars = part.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 61;
							break;
						case 1:
							mask = 74;
							break;
						case 2:
							mask = 1;
							break;
						case 3:
							mask = 106;
							break;
						case 4:
							mask = 112;
							break;
						case 5:
							mask = 28;
							break;
						default:
							mask = 107;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += partLength) < dataLength) {
							partLength = data.charAt(pos);
							continue outer;
						}
						data = "";
						dataLength = data.length();
						partLength = '\u0004';
						pos = -1;
						break;
				}
				key = 33;
				pos++;
				part = data.substring(pos, pos + partLength);
				stage = 0;
			}
		}
		ss = decoded;
	}

}
