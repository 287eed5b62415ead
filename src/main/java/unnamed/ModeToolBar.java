package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ModeToolBar
{
	SceneViewPanel host;
	private JToolBar toolBar;
	private JRadioButton modeRadioOne = null;
	private JRadioButton modeRadioTwo = null;
	private JRadioButton sideRadioOne = null;
	private JRadioButton sideRadioTwo = null;
	private JRadioButton viewRadioOne = null;
	private JRadioButton viewRadioTwo = null;
	private JRadioButton viewRadioThree = null;
	private JRadioButton viewRadioFour = null;
	private JRadioButton viewRadioFive = null;
	private JRadioButton viewRadioSix = null;
	private JButton copyButton = null;
	private JButton pasteButton = null;
	private JButton cutButton = null;
	private JButton deleteButton = null;
	private JButton helpButton = null;
	private JLabel statusLabel = null;
	private ProgressPanel tooltipHelper = new ProgressPanel();
	private boolean initialized = false;
	private Clipboard clipboard = null;

	private static int[] flags;

	public JToolBar getToolBar()
	{
		return toolBar;
	}

	public ModeToolBar(SceneViewPanel host)
	{
		this.host = host;
		toolBar = buildToolBar();
	}

	private JToolBar buildToolBar()
	{
		JToolBar resultToolBar = new JToolBar(JToolBar.HORIZONTAL);
		resultToolBar.setFloatable(false);
		int imageSize = 26;
		String tooltipText=tt[2];
		JRadioButton modeRadioOne = null;
		JRadioButton modeRadioTwo = null;
		JRadioButton sideRadioOne = null;
		JRadioButton sideRadioTwo = null;
		JRadioButton viewRadioOne = null;
		JRadioButton viewRadioTwo = null;
		JRadioButton viewRadioThree = null;
		JRadioButton viewRadioFour = null;
		JRadioButton viewRadioFive = null;
		JRadioButton viewRadioSix = null;
		JToolBar tmpToolBar;

		tmpToolBar = new JToolBar();
		tmpToolBar.setBorder(BorderFactory.createCompoundBorder(new
																																EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		modeRadioOne = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.listOf(tt[77],
																														  tt[32], tt[65]), tooltipText + tt[62], null, null,
																	new Messages(
																		tt[1]), imageSize);
		modeRadioOne.addActionListener(e -> {
			applyMode(1, 1, host.getPickMode());
		});
		tmpToolBar.add(modeRadioOne);
		this.modeRadioOne = modeRadioOne;

		modeRadioTwo = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.listOf(tt[18],
																														  tt[36], tt[45]), tooltipText + tt[62], null, null,
																	new Messages(
																		tt[75]), imageSize);
		modeRadioTwo.addActionListener(e -> {
			applyMode(1, 2, host.getPickMode());
		});
		modeRadioTwo.setDisabledIcon(IconLoader.load(tooltipText + tt[62], tt[39],
																																					 imageSize));
		tmpToolBar.add(modeRadioTwo);
		this.modeRadioTwo = modeRadioTwo;

		sideRadioOne = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.listOf(tt[8],
																														   tt[54], tt[46]), tooltipText + tt[62], null, null,
																	 new Messages(
																		 tt[73]), imageSize);
		sideRadioOne.addActionListener(e -> {
			applyMode(2, host.getViewMode(), 2);
		});
		tmpToolBar.add(sideRadioOne);
		this.sideRadioOne = sideRadioOne;

		sideRadioTwo = ButtonFactory.createRadioButton(Messages.DEFAULT, ButtonFactory.listOf(tt[17], tt[28],
																														   tt[68]), tooltipText + tt[62], null, null,
																	 new Messages(
																		 tt[74]), imageSize);
		sideRadioTwo.addActionListener(e -> {
			applyMode(2, host.getViewMode(), 1);
		});
		tmpToolBar.add(sideRadioTwo);
		this.sideRadioTwo = sideRadioTwo;

		viewRadioOne = ButtonFactory.createRadioButton(Messages.DEFAULT, tt[26], tt[26], tt[26], tt[26], tooltipText, null,
																	 new ViewRadioOneAction(this, ""), new Messages(tt[80]), imageSize);
		tmpToolBar.add(viewRadioOne);
		this.viewRadioOne = viewRadioOne;
		this.viewRadioOne.setSelected(true);


		viewRadioTwo = ButtonFactory.createRadioButton(Messages.DEFAULT, tt[63], tt[19], tt[19], tt[19], tooltipText, null,
																	 new ViewRadioTwoAction(this, ""), new Messages(tt[30]), imageSize);
		tmpToolBar.add(viewRadioTwo);
		this.viewRadioTwo = viewRadioTwo;
		viewRadioTwo.setSelected(true);


		viewRadioThree = ButtonFactory.createRadioButton(Messages.DEFAULT, tt[56], tt[56], tt[56], tt[56], tooltipText, null,
																		 new ViewRadioThreeAction(this, ""), new Messages(tt[53]), imageSize);
		tmpToolBar.add(viewRadioThree);
		this.viewRadioThree = viewRadioThree;
		this.viewRadioThree.setSelected(true);

		viewRadioFour = ButtonFactory.createRadioButton(Messages.DEFAULT, tt[52], tt[16], tt[20], tt[67], tooltipText, null,
																		new ViewRadioFourAction(this, ""), new Messages(tt[78]), imageSize);
		tmpToolBar.add(viewRadioFour);
		this.viewRadioFour = viewRadioFour;
		this.viewRadioFour.setSelected(host.isLockEnabled());

		viewRadioFive = ButtonFactory.createRadioButton(Messages.DEFAULT, tt[70], tt[70], tt[70], tt[70], tooltipText, null,
																		new ViewRadioFiveAction(this, ""), new Messages(tt[64]), imageSize);
		tmpToolBar.add(viewRadioFive);
		this.viewRadioFive = viewRadioFive;

		viewRadioSix = ButtonFactory.createRadioButton(Messages.DEFAULT, tt[24], tt[24], tt[24], tt[24], tooltipText, null,
																	 new ViewRadioSixAction(this, ""), new Messages(tt[61]), imageSize);
		tmpToolBar.add(viewRadioSix);
		this.viewRadioSix = viewRadioSix;

		resultToolBar.add(tmpToolBar);
		resultToolBar.addSeparator();

		tmpToolBar = new JToolBar();
		tmpToolBar.setBorder(BorderFactory.createCompoundBorder(new
																																EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		tmpToolBar.addSeparator();
		host.getSelectedObject();

		JButton copyButton = ButtonFactory.createButton(Messages.DEFAULT, tt[66], tt[66], tt[66], tt[66],
																	tooltipText, null, new CopyAction(this, ""),
																	new Messages(tt[12]), imageSize);
		copyButton.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		tmpToolBar.add(copyButton);
		tmpToolBar.addSeparator();
		this.copyButton = copyButton;
		this.copyButton.setDisabledIcon(IconLoader.load(tooltipText,
																																						tt[72], imageSize));

		JButton pasteButton = ButtonFactory.createButton(Messages.DEFAULT, tt[38], tt[38], tt[38], tt[38],
																	 tooltipText, null, new PasteAction(this, ""),
																	 new Messages(tt[59]), imageSize);
		pasteButton.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		tmpToolBar.add(pasteButton);
		tmpToolBar.addSeparator();
		this.pasteButton = pasteButton;
		this.pasteButton.setDisabledIcon(IconLoader.load(tooltipText,
																																						tt[10], imageSize));

		JButton cutButton = ButtonFactory.createButton(Messages.DEFAULT, tt[60], tt[76],
																 tt[41], tt[4], tooltipText, null,
																 new CutAction(this, ""), new Messages(tt[42]),
																 imageSize);
		cutButton.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		tmpToolBar.add(cutButton);
		tmpToolBar.addSeparator();
		this.cutButton = cutButton;
		this.cutButton.setDisabledIcon(IconLoader.load(tooltipText,
																																					 tt[57], imageSize));

		JButton deleteButton = ButtonFactory.createButton(Messages.DEFAULT, tt[37], tt[55],
																	tt[50], tt[71],
																	tooltipText, null,
																	new DeleteAction(this, ""),
																	new Messages(tt[15]),
																	imageSize);
		deleteButton.setEnabled(FeatureFlags.PLATINE_DETECTION.isEnabled());
		tmpToolBar.add(deleteButton);
		tmpToolBar.addSeparator();
		this.deleteButton = deleteButton;
		this.deleteButton.setDisabledIcon(IconLoader.load(tooltipText,
																																						tt[40], imageSize));
		resultToolBar.add(tmpToolBar);

		resultToolBar.add(Box.createHorizontalGlue());
		JButton helpButton;
		helpButton = ButtonFactory.createButton(Messages.DEFAULT, tt[11], tt[11], tt[11],
																				tt[11], tooltipText, null,
																				new HelpAction(this, ""),
																				new Messages(tt[22]),
																				imageSize);
		resultToolBar.add(helpButton);
		this.helpButton = helpButton;

		this.statusLabel = new JLabel(tt[0]);
		this.statusLabel.setFont(new Font(tt[29], Font.BOLD, 14));
		this.statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
		this.addCopyPopup(this.statusLabel,
											Messages.get(tt[23]), true);
		resultToolBar.add(this.statusLabel);

		this.initialized = true;

		resultToolBar.invalidate();
		return resultToolBar;
	}

	private void addCopyPopup(JLabel dispLabel, String copy, boolean firstOnly)
	{
		JPopupMenu pop;
		pop = new JPopupMenu();
		ModeToolBar.attachPopupMenu(dispLabel, pop);
		JMenuItem menuItem;
		menuItem = new JMenuItem(copy);
		menuItem.addActionListener(e -> {
			String text = dispLabel.getText();
			if (firstOnly)
			{
				if (text.contains(tt[49]))
				{
					text = text.substring(text.indexOf(tt[49]) + 1);
				}
				if (text.contains(""))
				{
					text = text.substring(0, text.indexOf(""));
				}
			}
			text = text.trim();
			StringSelection ss;
			ss = new StringSelection(text);
			clipboard = Toolkit.getDefaultToolkit()
				.getSystemClipboard();
			clipboard.setContents(ss, null);
		});
		pop.add(menuItem);
	}

	private static void attachPopupMenu(Component c, JPopupMenu pop)
	{
		c.addMouseListener(new PopupMouseAdapter(pop));
	}

	public void refreshState()
	{
		int[] flags = getFlags();
		if (!this.initialized)
		{
			return;
		}

		boolean enableExtra = true;
		BaseShape s = host.getSelectedObject();

		this.modeRadioOne.setVisible(enableExtra);
		this.modeRadioTwo.setVisible(enableExtra);
		this.sideRadioOne.setVisible(enableExtra);
		this.sideRadioTwo.setVisible(enableExtra);
		this.viewRadioOne.setVisible(enableExtra);
		this.viewRadioTwo.setVisible(enableExtra);
		this.viewRadioThree.setVisible(enableExtra);
		this.viewRadioFour.setVisible(enableExtra);
		this.viewRadioFive.setVisible(enableExtra);
		this.viewRadioSix.setVisible(enableExtra);
		this.copyButton.setVisible(enableExtra);
		this.pasteButton.setVisible(enableExtra);
		this.deleteButton.setVisible(enableExtra);
		this.cutButton.setVisible(enableExtra);
		this.helpButton.setVisible(enableExtra);
		this.statusLabel.setVisible(enableExtra);
		if (s == null)
		{
			return;
		}
		var direction = s.getDirection();
		boolean vertical = Math.abs(direction.y) == 1;
		if (vertical)
		{
			if (flags != null)
			{
				this.sideRadioOne.setToolTipText(Messages.
						get(tt[14]));
				this.sideRadioTwo.setToolTipText(Messages.
						get(tt[33]));
			}
			else
			{
				this.sideRadioOne.setToolTipText(
					Messages.get(tt[6]));
				this.sideRadioTwo.setToolTipText(
					Messages.get(tt[44]));
			}
		}
		else
		{
			this.sideRadioOne.setToolTipText(Messages.
					get(tt[6]));
			this.sideRadioTwo.setToolTipText(Messages.
					get(tt[44]));
		}
		if (host.getViewMode() == 1)
		{
			String shapeType = s.getShapeType();
			if (shapeType.equals(tt[34]) || shapeType.equals(tt[3]) || shapeType.equals(tt[58]) || shapeType.equals(tt[7]))
			{
				this.modeRadioTwo.setEnabled(false);
				if (flags == null)
				{
					this.modeRadioTwo.setEnabled(true);
				}
			}
			else
			{
				this.modeRadioTwo.setEnabled(true);
			}

			this.modeRadioOne.setSelected(
				this.host.getViewMode() == 1);
			this.modeRadioTwo.setSelected(
				!(this.host.getViewMode() == 1));
			if (flags == null)
			{
				this.sideRadioOne.setSelected(this.host.getPickMode() == 2);
				this.sideRadioTwo.setSelected(this.host.getPickMode() == 1);
			}
		}
		else
		{
			this.sideRadioOne.setSelected(this.host.getPickMode() == 2);
			this.sideRadioTwo.setSelected(this.host.getPickMode() == 1);
		}

		boolean enableExtendedShapePlatineFeatures = s.hasExtendedFeatures();
		this.viewRadioOne.setVisible(
			enableExtendedShapePlatineFeatures);
		this.viewRadioTwo.setVisible(
			enableExtendedShapePlatineFeatures);
		this.viewRadioThree.setVisible(
			enableExtendedShapePlatineFeatures);
		this.viewRadioFour.setVisible(
			enableExtendedShapePlatineFeatures);
		this.viewRadioFive.setVisible(
			enableExtendedShapePlatineFeatures);
		this.viewRadioSix.setVisible(
			enableExtendedShapePlatineFeatures);
		this.pasteButton.setVisible(
			enableExtendedShapePlatineFeatures);
		this.deleteButton.setVisible(
			enableExtendedShapePlatineFeatures);
		this.cutButton.setVisible(
			enableExtendedShapePlatineFeatures);
		this.helpButton.setVisible(
			enableExtendedShapePlatineFeatures);

		String displayText = s.getDisplayName();
		String toolTip = s.getDisplayName();

		if (toolTip.startsWith(tt[69]))
		{
			displayText = tt[79];
		}

		this.pasteButton.setMinimumSize(new Dimension(50, 40));
		statusUpdate:
		{
			if (!s.hasCapability((byte)2))
			{
				this.copyButton.setEnabled(false);
				this.copyButton.setToolTipText(Messages.
					get(tt[27]));
				this.pasteButton.setEnabled(false);
				this.pasteButton.setToolTipText(Messages.
					get(tt[5]));
				this.deleteButton.setEnabled(false);
				this.statusLabel.setText(displayText +
																 tt[13] + s.getIdentifier() +
																 Messages.
																 get(tt[25]));
				this.statusLabel.setToolTipText(this.statusLabel.
					getText());
				this.statusLabel.setFont(new Font(tt[51], Font.ITALIC, 14));
				this.statusLabel.setForeground(Color.GRAY);
				if (flags != null)
				{
					break statusUpdate;
				}
			}
			this.copyButton.setEnabled(true);
			this.copyButton.setToolTipText(Messages.
				get(tt[47]));
			this.pasteButton.setEnabled(true);
			this.pasteButton.setToolTipText(Messages.
				get(tt[9]));
			this.deleteButton.setEnabled(true);
			this.statusLabel.setText(
				displayText + tt[49] +
				s.getIdentifier());
			this.statusLabel.setToolTipText(this.
				statusLabel.getText());
			this.statusLabel.setFont(
				new Font(tt[51], Font.BOLD, 14));
			this.statusLabel.setForeground(Color.BLACK);
			this.pasteButton.setMinimumSize(new Dimension(100, 40));
		}
		this.cutButton.setMinimumSize(new Dimension(50, 40));
		String shapeType = s.getShapeType();
		if (s.hasCapability((byte)2) && s.isCuttable())
		{
			if (shapeType.equals(tt[34]))
			{
				this.cutButton.setEnabled(true);
				this.cutButton.setToolTipText(Messages.
					get(tt[35]));
				this.cutButton.setMinimumSize(new Dimension(100, 40));
				if (flags != null)
				{
					return;
				}
			}
		}
		this.cutButton.setEnabled(false);
	}

	public void applyMode(int projection, int view, int pick)
	{
		BaseShape shape = this.host.getSelectedObject();
		if (shape != null && projection == 1)
		{
			String type = shape.getShapeType();
			if (type.equals(tt[21]) || type.equals(tt[31]) || type.equals(tt[48])
					|| type.equals(tt[43]))
			{
				view = 1;
			}
		}
		this.host.setProjectionMode(projection);
		this.host.setViewMode(view);
		this.host.setPickMode(pick);
		this.host.resetView();
		refreshState();
	}

	public static void setFlags(int[] flags)
	{
		ModeToolBar.flags = flags;
	}

	public static int[] getFlags()
	{
		return ModeToolBar.flags;
	}
	private static final String[] tt;

	// Decodes the packed string table.
	static
	{
		String[] decoded = new String[81];
		int[] initialFlags = new int[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		setFlags(initialFlags);
		char chunkLength = '$';
		int offset = -1;
		outer:
		while (true)
		{
			int key = 111;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int nextMode = -1;
			while (true)
			{
				int mode = nextMode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int chunkKey = key;
				int checkEnd;
				if (charCount <= 1)
				{
					checkEnd = 0;
				}
				else
				{
					checkEnd = 1;
				}
				while (true)
				{
					if (checkEnd != 0)
					{
						if (limit <= index)
						{
							String value = new String(buffer).intern();
							switch (mode)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength)
									{
										chunkLength = packed.charAt(offset);
										break;
									}
									tt = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength)
									{
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0007';
									offset = -1;
									break;
							}
							key = 113;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							nextMode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorKey = chunkKey;
					char[] target = buffer;
					int position = index;
					while (true)
					{
						int salt;
						switch (index % 7)
						{
							case 0:
								salt = 74;
								break;
							case 1:
								salt = 11;
								break;
							case 2:
								salt = 24;
								break;
							case 3:
								salt = 113;
								break;
							case 4:
								salt = 117;
								break;
							case 5:
								salt = 127;
								break;
							default:
								salt = 107;
								break;
						}
						target[position] = (char) (target[position] ^ (xorKey ^ salt));
						index++;
						if (chunkKey != 0)
						{
							checkEnd = 1;
							break;
						}
						xorKey = chunkKey;
						target = buffer;
						position = chunkKey;
					}
				}
			}
		}
	}
}
