/*
 * Builds a toolbar of toggles and buttons that control a split pane, docking, a mode switch and an
 * extra mode, and keeps their selection and tool tips in step with app state. The constructor runs
 * initialize, which fires an event and then adds each control in a fixed order. The touch-screen
 * flag gives the panel and action buttons one shared tool tip and the touch font, and drops the
 * dock and mode toggles. Resource names come by index from the static resourceKeys table. After
 * removeAll clears the control fields, the null-guarded refresh and toggle methods do nothing.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ToolbarPanel extends BasePanel2 {

	private static final long serialVersionUID = 1;

	JToggleButton panelToggle = null;

	@Deprecated
	JButton leftDividerButton = null;

	@Deprecated
	JButton rightDividerButton = null;

	private JButton actionButton = null;

	private JToggleButton dockToggle = null;

	private JToggleButton modeToggle = null;

	private JToggleButton extraToggle = null;

	private JButton spareButton = null;

	/** Whether the extra-mode toggle and the mode toggle are offered (GameSettings has no such settings). */
	static boolean extraToggleEnabled = true;

	/**
	 * Read together with the touch-screen flag in isModeToggleEnabled; when false the mode toggle
	 * is still created but is neither wired nor added.
	 */
	static boolean modeToggleEnabled = true;

	/**
	 * Building happens here rather than lazily, so the controls exist as soon as the panel is
	 * constructed; initialize is final, so a subclass cannot change what runs during construction.
	 */
	ToolbarPanel(AppContext3 appContext,int splitterPos) {
		super(appContext, splitterPos);
		initialize();
	}

	@Override
	public final boolean initialize() {
		getContext().fireEvent(EventType.SET_ITEM_CREATE_MODE_CLASS, null);
		// The calls below also set the order in which controls are added to the panel; an
		// exception in one skips the rest, leaves earlier controls in place and makes initialize
		// return false.
		try {
			addPanelToggle();
			addActionButton();
			addDockButton();
			addModeToggle();
			addExtraToggle();
			return true;
		} catch (final Exception exception) {
			Log.logger.debug(Log.stackTrace(exception));
			Log.logger.error(exception.getLocalizedMessage());
			return false;
		}
	}

	private void addPanelToggle() {
		// Four icon names are passed here, against three for the other controls.
		List<String> fileNames = ButtonFactory.listOf(resourceKeys[10] , resourceKeys[13] , resourceKeys[17] , resourceKeys[19]);
		Messages messages_key1 = Messages.DEFAULT;
		Messages messages_key2 = new Messages(resourceKeys[22]);
		// On touch screens one message serves for both states, so the listener shows the same tip
		// whether the panel is open or closed.
		if(FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			messages_key1 = new Messages(resourceKeys[31]);
			messages_key2 = messages_key1;
		}
		panelToggle = ButtonFactory.createToggleButton(messages_key1, fileNames, getIconSize(), "" , null , messages_key2, getButtonSize());
		if(FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			panelToggle.setFont(touchFont);
		}

		// The listener gets messages_key1 as the closed tip and messages_key2 as the open tip.
		final PanelToggleListener itemListener = new PanelToggleListener(this, getSplitPane(), resourceKeys[18], panelToggle, messages_key1, messages_key2);

		panelToggle.addItemListener(itemListener);
		add(panelToggle);
	}

	private void addActionButton() {
		Messages messages_key1 = Messages.DEFAULT;
		Messages messages_key2 = new Messages(resourceKeys[16]);
		if(FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			messages_key1 = new Messages(resourceKeys[28]);
			messages_key2 = messages_key1;
		}

		actionButton = ButtonFactory.createButton( messages_key1 , ButtonFactory.listOf(resourceKeys[27] , resourceKeys[23] , resourceKeys[9]) , getIconSize(), "" , null , messages_key2 , getButtonSize());
		if(FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			actionButton.setFont(touchFont);
		}
		actionButton.addActionListener(new ActionButtonListener(this, Registry.getActivityTracker(), resourceKeys[1], actionButton));
		add(actionButton);
	}

	private void addDockButton() {
		if(FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		// Added only when the 3D view flag is on; an existing dock toggle is reused, and a null
		// result from createDockToggle (no buffers) adds nothing.
		if(FeatureFlags.view3D.isEnabled()) {
			if(dockToggle == null) {
				createDockToggle();
			}
			if(dockToggle == null) {
				return;
			}
			add(dockToggle);
			// Reapplies the current view state once the toggle is in the panel.
			Registry.applyViewState(Registry.getViewState());
		}
	}

	private void addModeToggle() {
		if(FeatureFlags.TOUCH_SCREEN.isEnabled()) {
			return;
		}
		final List<String> fileNames = ButtonFactory.listOf(resourceKeys[32], resourceKeys[4], resourceKeys[33]);
		// Created even when it will not be shown, so getModeToggle and toggleModeToggle still have
		// a button to work on.
		modeToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, fileNames, getIconSize(), "", null, new Messages(resourceKeys[14]),getButtonSize());
		if(this.isModeToggleEnabled()) {
			modeToggle.addActionListener(event -> Registry.toggleMode());
			add(modeToggle);
		}
	}

	private boolean isExtraAllowed() {
		// An unactivated session with the DISTRIB entry type leaves MSCREATOR out of the flag
		// check.
		if(LicenseStateTracker.getEntryType().equals(EntryType.DISTRIB) && !Registry.getSession().isActivated()) {
			return FeatureFlags.check(FeatureFlags.TOUCH_SCREEN, FeatureFlags.SMART_ONLY);
		} else {
			return FeatureFlags.check(FeatureFlags.TOUCH_SCREEN, FeatureFlags.MSCREATOR, FeatureFlags.SMART_ONLY);
		}	
	}

	private void addExtraToggle() {
		// When not allowed, extraToggle stays null and refreshExtraToggle does nothing; when
		// allowed but extraToggleEnabled is false, the toggle exists, unshown, and
		// refreshExtraToggle still sets it.
		if(this.isExtraAllowed()) {
			final Messages messages_key1 = new Messages(resourceKeys[11]);
			final List<String> fileNames = ButtonFactory.listOf(resourceKeys[2], resourceKeys[7], resourceKeys[21]);
			extraToggle = ButtonFactory.createToggleButton(null, fileNames, getIconSize(), "", null, messages_key1, getButtonSize());
			if(extraToggleEnabled) {
				extraToggle.addActionListener(event -> Registry.getSession().toggleExtraMode());
				add(extraToggle);
			}
		}
	}

	public void refreshExtraToggle() {
		if(extraToggle != null) {
			extraToggle.setSelected(getContext().isExtendedMode());
		}
	}

	@Override
	public void removeAll() {
		// Clearing the fields after the components are removed makes the null-guarded methods skip
		// work until the controls are built again.
		super.removeAll();
		panelToggle = null;
		leftDividerButton = null;
		rightDividerButton = null;
		actionButton = null;
		dockToggle = null;
		modeToggle = null;
		extraToggle = null;
	}

	private boolean isModeToggleEnabled() {
		if(modeToggleEnabled && !FeatureFlags.TOUCH_SCREEN.isEnabled() ) {
			return true;
		}
		return false;
	}

	@Deprecated
	public JToggleButton getModeToggle() {
		return modeToggle;
	}

	public void setupDividerButtons() {
		// Expects a BasicSplitPaneUI whose divider holds JButtons as its first two children;
		// otherwise a cast fails.
		final BasicSplitPaneUI basicSplitPaneUI = (BasicSplitPaneUI) getSplitPane().getUI();
		this.leftDividerButton = (JButton) basicSplitPaneUI.getDivider().getComponent(0);
		leftDividerButton.setVisible(true);
		Counter[] counters = getCounters();
		final JButton button = leftDividerButton;
		button.setToolTipText(Localizer.translate(resourceKeys[29]));
		leftDividerButton.addActionListener(new LeftDividerListener(this, Registry.getActivityTracker(), resourceKeys[26], leftDividerButton));
		leftDividerButton.addMouseListener(new LeftDividerMouseListener(this));
		Counter[] counters1 = counters;
		rightDividerButton = (JButton) basicSplitPaneUI.getDivider().getComponent(1);
		// The right divider button starts hidden while the left one is shown.
		rightDividerButton.setVisible(false);
		rightDividerButton.setToolTipText(Localizer.translate(resourceKeys[6]));
		rightDividerButton.addActionListener(new RightDividerListener(this, Registry.getActivityTracker(), resourceKeys[1], rightDividerButton));
		rightDividerButton.addMouseListener(new RightDividerMouseListener(this));
		if (Counter.getCount() == 0) {
			BasePanel2.setCounters(new Counter[1]);
		}
	}

	public void createDockToggle() {
		// Reset first so an early return never leaves a toggle from an earlier call.
		dockToggle = null;
		if(CollectionUtils.isEmpty(Registry.getBuffers())) {
			return;
		}
		final BufferWrapper buffer = Registry.getBuffer(0);
		final List<String> fileNames = ButtonFactory.listOf(resourceKeys[20], resourceKeys[30], resourceKeys[24]);
		// VERY_LOW visual quality picks a different tool tip resource from every other quality.
		final Messages messages_key1 = new Messages(getContext().getVisualQuality() == VisualQuality.VERY_LOW ? resourceKeys[0] : resourceKeys[5]);
		dockToggle = ButtonFactory.createToggleButton(Messages.DEFAULT, fileNames, getIconSize(), "", null, messages_key1, getButtonSize());
		if (dockToggle == null) {
			return;
		}
		// Initial selection mirrors whether the first buffer currently has a dock parent.
		dockToggle.setSelected(buffer.getDockParent() != null);
		dockToggle.addActionListener(event -> {

			Counter[] counters = getCounters();
			if (dockToggle.isSelected()) {
				buffer.dock();
				dockToggle.setToolTipText(Localizer.translate(resourceKeys[3]));
				if(counters == null) {
					return;
				}
			}
			dockToggle.setToolTipText(Localizer.translate(resourceKeys[12]));
			buffer.undock();
		});
	}

	public void setDockSelected(boolean selected) {
		if (dockToggle != null) {
			// setSelected fires no ActionEvent in Swing, so this only changes the button and never
			// docks or undocks the buffer.
			dockToggle.setSelected(selected);
		}
	}

	public void toggleModeToggle() {
		Counter[] counters = getCounters();
		if(modeToggle != null) {
			// As with setDockSelected, setSelected triggers no action listener, so
			// Registry.toggleMode is not called here.
			modeToggle.setSelected(!modeToggle.isSelected());
		} else {
			return;
		}
		if(modeToggle.isSelected()) {
			modeToggle.setToolTipText(Localizer.translate(resourceKeys[25]));
			if(counters == null) {
				return;
			}
		}
		modeToggle.setToolTipText(Localizer.translate(resourceKeys[15]));
	}

	public void togglePanelToggle() {
		Counter[] counters = getCounters();
		// setSelected fires an ItemEvent, so PanelToggleListener runs synchronously at this point:
		// it moves the divider, sets its own tip and panel visibility; the tip set below then
		// overwrites the listener's.
		panelToggle.setSelected(!panelToggle.isSelected());
		final boolean selected = panelToggle.isSelected();
		if(selected) {
			panelToggle.setToolTipText(Localizer.translate(resourceKeys[8]));
			if(counters != null) {
				panelToggle.setToolTipText(Localizer.translate(resourceKeys[29]));
			}
		} else {
			panelToggle.setToolTipText(Localizer.translate(resourceKeys[29]));
		}
		applyPanelState(selected);
	}

	private void applyPanelState(final boolean isSelected) {
		Registry.setPanelVisible(isSelected);
	}
	
	
	@Override
	public boolean updateVisibility() {
		// The result is passed to refreshToggle together with the docked state; the method returns
		// true in every case.
		final boolean notVeryLowVisualMode = getContext().getVisualQuality() != VisualQuality.VERY_LOW;
		if(dockToggle != null) {
			refreshToggle(dockToggle, getContext().isDocked(), notVeryLowVisualMode);
		}
		return true;
	}
	
	
	/**
	 * Holds 34 entries filled once in the static initializer; every resource index in this class
	 * reads from it.
	 */
	private final static String[] resourceKeys;
	
	// Decodes the string table: length-prefixed chunks, each XOR-ed with a key and a 7-step mask.
	static {
		String[] strArray = new String[34];
		int counter = 0;
		String encoded = "";
		int encodedLength = "".length();
		char ch = 16;
		int offset = -1;
		int key = 42;
		boolean secondPart = false;
		// Each pass takes ch characters after offset as one entry, then reads the next entry's
		// length from the character that follows; when the first part runs out, the state resets
		// for the second part with its own key and starting length, and the loop ends after that
		// part.
		while (true) {
			offset = offset + 1;
			final char[] chArray = encoded.substring(offset, offset + ch).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 122;
						break;
					case 1:
						mask = 119;
						break;
					case 2:
						mask = 1;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 54;
						break;
					case 5:
						mask = 89;
						break;
					default:
						mask = 108;
						break;
				}
				// The mask repeats every seven characters, so character 8 uses the same mask as
				// character 1, combined with the key of the current part.
				chArray[index] = (char) (chArray[index] ^ (key ^ mask));
				index++;
			} while (index < chArray.length);
			strArray[counter++] = new String(chArray).intern();
			offset = offset + ch;
			if (offset < encodedLength) {
				ch = encoded.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = "".length();
			ch = 10;
			offset = -1;
			key = 127;
			secondPart = true;
		}
		resourceKeys = strArray;
	}

	/** Opens or closes the side panel of the split pane with the panel toggle, and sets its tool tip. */
	private static class PanelToggleListener implements java.awt.event.ItemListener {

		private final ToolbarPanel panel;
		private final javax.swing.JSplitPane splitPane;
		private final String action;
		private final JToggleButton toggle;
		private final Messages closedTip;
		private final Messages openTip;
		/**
		 * Starts at -1, so opening before any close leaves the divider where it is.
		 */
		private int lastLocation = -1;

		PanelToggleListener(ToolbarPanel panel, javax.swing.JSplitPane splitPane, String action, JToggleButton toggle,
				Messages closedTip, Messages openTip) {
			this.panel = panel;
			this.splitPane = splitPane;
			this.action = action;
			this.toggle = toggle;
			this.closedTip = closedTip;
			this.openTip = openTip;
		}

		@Override
		public void itemStateChanged(java.awt.event.ItemEvent e) {
			// Closing records the divider position and moves it to 0; for example, closing at 250
			// stores 250, and reopening puts the divider back at 250.
			boolean open = toggle.isSelected();
			if (open) {
				if (lastLocation > 0)
					splitPane.setDividerLocation(lastLocation);
			} else {
				lastLocation = splitPane.getDividerLocation();
				splitPane.setDividerLocation(0);
			}
			// String.valueOf uses the Messages object's toString, and gives "null" if the message
			// is null.
			toggle.setToolTipText(String.valueOf(open ? openTip : closedTip));
			Registry.getActivityTracker().track(action);
			Registry.setPanelVisible(open);
		}
	}
}
