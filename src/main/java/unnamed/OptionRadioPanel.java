package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OptionRadioPanel extends BasePanel2
{
	private static final long serialVersionUID = 1L;

	public boolean isCompact() {
		return compact;
	}

	protected boolean compact = false;

	// Compact mode only
	private @Nullable2 ButtonGroup buttonGroup = null;
	
	// Compact mode only
	private JRadioButton defaultButton;

	@Deprecated private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
	@Deprecated private List<String> commands = new ArrayList<String>();
	@Deprecated private List<Integer> values = new ArrayList<Integer>();
	@Deprecated private List<String> extras = new ArrayList<String>();
	public String selectedCommand = strings[0];

	OptionRadioPanel(AppContext3 context, int index) {
		super(context, index);
		compact = getContext().isCompactMode();
		initialize();
		setLayout(new AlignLayout(0));
	}

	@Override public final boolean initialize()
	{
		if (compact) {
			buttonGroup = new ButtonGroup();
		}

		getContext().fireEvent(EventType.SET_ITEM_CREATE_MODE_CLASS, null);

		try
		{
			// Build the buttons from the registered option list
			if (!isCompact()) {
				loadButtons();
			}
			
			// Build the fixed set of buttons
			if (isCompact()) {
				Log.logger.info(strings[36]);
				buildButtons();
			}
		}
		catch (Exception e)
		{
			// Button failed to build; continuing application
			Log.logger.error(strings[29]);
			Log.logger.error(e.getLocalizedMessage());
		}
		return true;
	}

	@Deprecated private void loadButtons()
	{
		List<String> optionList = (List<String>) Registry.getInstance().get(strings[35]);
		
		for (String option : optionList) {
			String[] split = option.split("");
			
			if (split == null || split.length < 4) {
				continue;
			}
			
			String command = split[0].trim();
			String actionCommand = split[1].trim();
			String text = split[2].trim();
			Messages tip = new Messages(null, split[3].trim());
			
			// Optional command id
			int showDialog = -1;
			if (split.length >= 5) {
				try {
					showDialog = Integer.parseInt(split[4].trim());
				} catch (Exception e) {
					continue;
				}
			}

			String extra = "";
			if (split.length >= 6) {
				extra = split[5].trim();
			}
			
			List il = ButtonFactory.listOf(text, text + strings[39], text + strings[18]);

			JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT, il,
					getButtonSize(), actionCommand, null,
					tip, getButtonStyle());
			
			button.addActionListener(actionListener);
			button.setSelected(actionCommand.equals(strings[51]));

			buttons.add(button);
			commands.add(command);
			values.add(showDialog);
			extras.add(extra);

			if (showDialog == 3425) { // RF tag feature
				if (!FeatureFlags.RFTAG.isEnabled()) {
					continue;
				}
			}
			
			add(button);
		}
	}

	@Override public void removeAll() {
		buttonGroup = new ButtonGroup();
		super.removeAll();
	}
	
	// --- JRadioButton creation --- //
	private void buildButtons() {
		createDefaultButton();
		selectDefault();
		
		addOption3202();
		addOption3204();
		addOption3203();
		addOption3201();
		addOption3105A();
		addOption3105B();
		addOption3105C();
		addOption3105D();
		addOption3306();
		addOption3430A();
		addOption3430B();
		addOption3430C();
		addOption3408A();
		addOption3424();
		addOption3425();
		addOption1005();
		addOption3408B();
		addOption1002();
	}

	public void createDefaultButton() {
		defaultButton = addRadioButton(
				strings[55],
				strings[0],
				0);
	}

	public void addOption3202() {
		if (compact) return;
		addRadioButton(
				strings[11],
				strings[44],
				3202);
	}

	public void addOption3204() {
		if (compact) return;
		addRadioButton(
				strings[8],
				strings[9],
				3204);
	}

	public void addOption3203() {
		if (compact) return;
		addRadioButton(
				strings[21],
				strings[30],
				3203);
	}

	public void addOption3201() {
		addRadioButton(
				strings[46],
				strings[1],
				3201);
	}

	public void addOption3105A() {
		addCommandButton(
				strings[59],
				strings[22],
				3105,
				strings[38]);
	}

	public void addOption3105B() {
		if (compact) return;
		addRadioButton(
				strings[14],
				strings[23],
				3105);
	}
	
	public void addOption3105C() {
		if (compact) return;
		addCommandButton(
				strings[17],
				strings[40],
				3105,
				strings[42]);
	}

	public void addOption3105D() {
		if (compact) return;
		addCommandButton(
				strings[2],
				strings[28],
				3105,
				strings[32]);
	}
	
	public void addOption3306() {
		if (compact) return;
		addRadioButton(
				strings[10],
				strings[49],
				3306);
	}

	public void addOption3430A() {
		if (compact || !FeatureFlags.VolumeObjectCreation.isEnabled()) return;
		addCommandButton(
			    strings[43],
				strings[52],
				3430,
				strings[25]);
	}
	
	public void addOption3430B() {
		if (compact) return;
		addCommandButton(
			   strings[33],
			   strings[57],
			   3430,
			   strings[48]);
	}
	
	public void addOption3430C() {
		if (compact) return;
		addCommandButton(
				strings[37],
				strings[34],
				3430,
				strings[6]);
	}
	
	public void addOption3408A() {
		if (compact || !FeatureFlags.VolumeObjectCreation.isEnabled()) return;
		addRadioButton(
				strings[60],
				strings[20],
				3408);
	}

	public void addOption3424() {
		if (compact) return;
		addCommandButton(
		   		strings[47],
		   		strings[54],
				3424,
				strings[61]);
	}

	public void addOption3425() {
		if (compact || !FeatureFlags.RFTAG.isEnabled()) return;
			addCommandButton(
			   		strings[41],
			   		strings[19],
					3425,
					strings[56]);
	}
	
	public void addOption1005() {
		addRadioButton(
				strings[27],
				strings[26],
				1005);
	}

	public void addOption3408B() {
		if (compact || !getContext().isExtendedMode()) return;
		addCommandButton(
			  	strings[15],
				strings[5],
				3408,
				strings[50]);
	}
	
	public void addOption1002()
	{
		if (!getContext().isExtendedMode())  return;
		addRadioButton(
				strings[4],
				strings[3],
				1002);
	}

	public void selectDefault() {
		defaultButton.setSelected(true);
	}
	
	// Radio button used to control a state (selected or not)
	public @NotNull JRadioButton addRadioButton(@NotNull String string, @NotNull String cmd, int v) {
		return addCommandButton(string, cmd, v, null);
	}

	public @NotNull JRadioButton addCommandButton(@NotNull String text, @NotNull String cmd, int v, @Nullable2 String newCommand) {
		String hs = strings[16] + cmd;
		Messages tip = new Messages(hs);
		
		List l2 = ButtonFactory.listOf(text, text + strings[31], text + strings[45]);

		JRadioButton button = ButtonFactory.createRadioButton(Messages.DEFAULT,
				l2,	getButtonSize(), cmd, null, tip, getButtonStyle());
		
		button.addActionListener(event -> {
				Dataset im2 = getContext().getDataset();
			    canSelect(im2 != null ? im2.getActiveCommand() : -1, v, newCommand);
		});
		
		buttonGroup.add(button);
		add(button);
		return button;
	}

	@Override
	public boolean updateVisibility()
	{
		if (compact) {
			refreshVisibility();
			return true;
		}
		
		for (JRadioButton button : buttons) {
			String cmd = button.getActionCommand();
			boolean b = true;
			
			if (cmd.startsWith(strings[7])) b = FeatureFlags.CloudSegmentation.isEnabled();
			if (cmd.startsWith(strings[24])) b = FeatureFlags.VolumeObjectCreation.isEnabled();
			if (cmd.startsWith(strings[12])) b = FeatureFlags.VolumeObjectCreation.isEnabled();
			if (cmd.startsWith(strings[58])) b = FeatureFlags.VolumeObjectCreation.isEnabled();
			if (cmd.startsWith(strings[13])) b = getContext().isExtendedMode();
			if (cmd.startsWith(strings[53])) b = getContext().isExtendedMode();

			button.setVisible(b);
			button.setEnabled(b);
		}

		return true;
	}

	@Deprecated public void selectCommand(String command) {
		Dataset im2 = getContext().getDataset();
		int id = im2 != null ? im2.getActiveCommand() : -1;
		
		for (int i = 0; i < buttons.size(); ++i) {
			JRadioButton button = buttons.get(i);
			
			if (command.equals(button.getActionCommand())) {
				if (!selectIfAllowed(id, i, button))
					command = strings[0];
			}
		}
		
		updateSelection(command);

		if (command != null && !command.equals(strings[0]))
			this.selectedCommand = command;
	}

	@Deprecated public boolean selectIfAllowed(int id, int i, JRadioButton button) {
		button.setSelected(true);

		int n = values.get(i);
		String extra = extras.get(i);

		return canSelect(id, n, extra);
	}

	public boolean canSelect(int id, int n, String s) {
		if (n > 0 && n == id)
			return false;
		else
			return getContext().executeCommand(n, s);
	}

	public void updateSelection(String command)
	{
		if (compact) {
			if (strings[0].equals(command))
				selectDefault();

			return;
		}

		AppState state = AppState.getInstance();
		boolean enableAll = App.getCurrent() != null;

		boolean canRotate = false;
		boolean canTranslate = false;

		if (state != null) {
			switch (getModeOrdinals()[state.handle.ordinal()]) {
				case 1:
					canTranslate = enableAll;
					break;

				case 2:
					canRotate = enableAll;
					break;

				default:
					break;
			}
		}

		if (command == null) return;

		boolean readOnly = !getContext().isEditable();
		boolean selectNone = !readOnly && !canTranslate && !canRotate && command.equals(strings[0]);

		for (JRadioButton button : buttons) {
			button.setSelected(button.getActionCommand().equals(command));

			if (button.getActionCommand().equals(strings[0])) {
				button.setEnabled(true);
				continue;
			}

			button.setEnabled(selectNone || button.getActionCommand().equals(command));
		}
	}

	@Deprecated public void resetSelection() {
		for (JRadioButton button : buttons) {
			if (button.getActionCommand().equals(strings[0])) {
				button.setSelected(true);
				continue;
			}

			button.setSelected(false);
			button.setEnabled(true);
		}
	}

	// --- Enum stuff --- //
	static int[] getModeOrdinals() {
		if (modeOrdinals != null)
			return modeOrdinals;
		
		int[] array = new int[Handle.values().length];
		
		try {
			array[Handle.DEFAULT.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {}
		
		try {
			array[Handle.ROTATE.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {}
		
		try {
			array[Handle.TRANSLATE.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {}

		modeOrdinals = array;
		return modeOrdinals;
	}

	private static volatile int[] modeOrdinals;

	private static final String[] strings;

	static {
		final String[] buffer = new String[62];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char interval = '\t';
		int key = 96;
		int index = -1;
		boolean secondBlock = false;

		while (true) {
			index++;
			final char[] tiles = encoded.substring(index, index + interval).toCharArray();
			int tileIndex = 0;

			// Each chunk is XOR-decoded with the block key and a rotating 7-value mask
			do {
				tiles[tileIndex] = (char) (tiles[tileIndex] ^ (key ^
				                     (tileIndex % 7 != 0 ? (tileIndex % 7 != 1 ? (tileIndex % 7 != 2 ? (tileIndex % 7 != 3 ? (tileIndex % 7 != 4 ? (tileIndex % 7 != 5 ? '|'
				                                                                                : '}')
				                                                                                : 'f')
				                                                                                : '=')
				                                                                                : '-')
				                                                                                : ']')
				                                                                                : 'J')));
				tileIndex++;
			} while (tileIndex < tiles.length);

			buffer[count++] = new String(tiles).intern();

			// The char after each chunk holds the length of the next one
			if ((index += interval) < length) {
				interval = encoded.charAt(index);
				continue;
			}

			if (secondBlock) {
				break;
			}

			encoded = "";
			length = encoded.length();
			interval = '\u0006';
			index = -1;
			key = 56;
			secondBlock = true;
		}

		strings = buffer;
	}
}
