/*
 * A tabbed Swing settings dialog that shows and edits the view settings of the active page and a
 * few global display values. The constructor builds the general and position tabs. It then adds
 * optional tabs depending on feature flags, adds the station and app tabs, and finally fills the
 * controls from the model. Slider, box and radio listeners push edits back through saveSettings
 * and writeSettings. These walk workspace, session, active page, context and view settings,
 * convert slider units to metres, and redraw matching views. The instance flag updating stops
 * control refreshes from writing back. Static state holds the label table, the metric flag and the
 * last selected tab.
 */
package unnamed;

import annotations.NotNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as a KeyHandler that setVisible registers with the controller and that dispose removes.
 */
public class SettingsDialog2 extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	/**
	 * Root content panel with a 5-pixel empty border and a BorderLayout holding mainTabs.
	 */
	private JPanel contentPane;
	/**
	 * Tab indices depend on which feature-flag tabs were added, so a stored index refers to this
	 * build order.
	 */
	private JTabbedPane mainTabs;
	private JRadioButton rdbtnQuickCalibration;
	private JRadioButton rdbtnCreateContour;
	private JRadioButton rdbtnModelManagement;
	private JPanel panelPlyData;
	private JPanel panel_1;
	private JPanel panel_2;
	private JPanel dataPanel;
	private AppSettingsPanel appPanel;
	private JPanel stationPanel;
	/**
	 * Profile selector whose selected value writeSettings stores as the settings profile.
	 */
	private ValueComboBox PLYComboBox;
	private JCheckBox chckbxCamera;
	private JCheckBox chckbxContours;
	private JComboBox<Object> boxUnits;
	private JSlider lengthSlider;
	private JSlider pointSpacingSlider;
	private JSlider stepSizeSlider;
	private JSlider zoomSlider;
	private JSlider verticalSpacingSlider;
	private JSlider depthSlider;
	private JSlider heightSlider;
	private JSlider slider4;
	private JSlider slider81;
	private JSlider marginSlider;
	/**
	 * Package-visible, like orientationSlider, maxI and maxJ, so code in the same package can
	 * reach them directly.
	 */
	JSlider elevationSlider;
	private JSlider label_other;
	private JSlider label_1;
	JSlider orientationSlider;
	JSlider maxI;
	JSlider maxJ;
	
	@NotNull
	private AppContext3 model;
	/**
	 * Reentrancy guard: true while controls are being filled from the model, so their listeners'
	 * apply and save calls do nothing.
	 */
	private boolean updating = false;
	/**
	 * Bound to the Escape key in the constructor; closing by Escape disposes the dialog like the
	 * window close button.
	 */
	private ActionListener closeListener = (ActionEvent e) -> dispose();
	/**
	 * Stays null unless the debug tab was built; refreshExtrasPanel checks for that.
	 */
	private ExtrasDialog extrasDlg;
	private JLabel panel1Label;
	
	// decodes the string table; each chunk is followed by the length of the next one
	static {
		// One slot per decoded chunk; count is the next free slot across both passes.
		String[] decoded = new String[165];
		int count = 0;

		// Runs at class initialisation, so isImperial returns true until setMetricFlag(true) is
		// called.
		setMetricFlag( false );

		String encoded = "";
		int length = encoded.length();
		// The first chunk length of the first pass comes from this char constant, taken as its int
		// code.
		int chunkLength = '$';
		int key = 42;
		// Starts at -1 because the loop increments first, so the first chunk begins at offset 0
		// and later chunks begin one past their length character.
		int index = -1;
		boolean secondPart = false;
		while (true) {
			index++;
			char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each
				// character is XORed with both the pass key and that mask.
				switch (pos % 7) {
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 117;
					break;
				case 4:
					mask = 30;
					break;
				case 5:
					mask = 27;
					break;
				default:
					mask = 44;
					break;
				}
				chars[pos] ^= key ^ mask;
				pos++;
			} while (pos < chars.length);
			// Interned so that equal entries share one String instance.
			decoded[count++] = new String(chars).intern();
			// After a chunk, the character at index holds the next chunk's length; decoding
			// continues while that index is still inside the string.
			index += chunkLength;
			if (index < length) {
				chunkLength = encoded.charAt(index);
				continue;
			}
			// The second pass swaps in its own string, first chunk length and key; when that
			// string is also used up, the loop exits.
			if (secondPart)
				break;
			secondPart = true;
			encoded = "";
			length = encoded.length();
			chunkLength = 25;
			key = 29;
			index = -1;
		}
		// Publishes the finished table and resets the remembered tab to the first one.
		strs = decoded;
		lastTab = 0;
	}

	/**
	 * The minimum size is set before every layout pass, so user resizing cannot shrink the dialog
	 * below 430 by 450 pixels.
	 */
	@Override
	public void doLayout() {
		// enforce a minimum size
		setMinimumSize(new Dimension(430, 450));
		super.doLayout();
	}
	
	@NotNull
	private Controller getSettings() {
		return model.getController();
	}

	/**
	 * Create the dialog.
	 */
	public SettingsDialog2(JFrame frame,
			@NotNull AppContext3 model) {
		super( frame );
		// Runs outside the try block, so a null model throws before any UI is built.
		this.model = Objects.requireNonNull( model, strs[151] );
		// With TOOLKIT_EXCLUDE, modal dialogs elsewhere in the application do not block input to
		// this dialog.
		this.setModalExclusionType( Dialog.ModalExclusionType.TOOLKIT_EXCLUDE );
		KeyStroke stroke = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
		getRootPane().registerKeyboardAction( closeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW );

		// Any exception while building is logged, and the dialog keeps whatever was built up to
		// that point.
		try {
			setSize( 437, 500 );
			this.setLocationRelativeTo( model.getMainWindow() );
			setTitle( Localizer.translate( strs[123] ) );
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			this.setResizable( true );
			contentPane = new JPanel();
			contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPane.setLayout(new BorderLayout(0, 0));
			setContentPane(contentPane);

			mainTabs = new JTabbedPane(JTabbedPane.TOP);
			mainTabs.setBorder(null);
			contentPane.add(mainTabs, strs[137]);
			
			// The three mode buttons are created before buildGeneralTab because that method groups
			// them and attaches listeners to them.
			rdbtnQuickCalibration = new JRadioButton( Localizer.translate( strs[121] ) );
			
			rdbtnCreateContour = new JRadioButton( Localizer.translate( strs[5] ) );

			rdbtnModelManagement = new JRadioButton( Localizer.translate( strs[6] ) );

			// Created here and placed into settingsPanel by buildGeneralTab.
			optionsPanel = new JPanel();
			optionsPanel.setBorder(null);

			// Tab order is fixed by the call order here: general, position, then the optional
			// tabs, then station and app.
			buildGeneralTab();
			buildPositionTab();

			// The 3D, demolition, segmentation and debug tabs are only considered when the
			// touch-screen flag is off; each one applies its own flag checks as well.
			if( ! FeatureFlags.TOUCH_SCREEN.isEnabled() ) {
				addView3DTab();
				addDemolitionTab();
				addSegmentationTab();
				addDebugTab();
			}

			addStationTab();
			addAppTab();
			// Registered only after every tab exists, so the selection events fired by addTab
			// during construction do not overwrite lastTab.
			mainTabs.addChangeListener(this::onTabChanged);
			// Loads the radio selection first so that updateTabVisibility shows the matching
			// panels, then restores lastTab.
			refreshFromModel();
			updateTabVisibility();
		} catch( Exception ex) {
			Log.logger.error( Log.stackTrace( ex ) );
		}		
	}


	/**
	 * Builds a chooser with an empty preview panel and removes each chooser panel whose display
	 * name equals one of five table entries; any other panels stay.
	 */
	public static JColorChooser createColorChooser() {

		JColorChooser colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel( new JPanel() );

		for (AbstractColorChooserPanel colorPanel : colorChooser.getChooserPanels()) {
			final String displayName = colorPanel.getDisplayName();
			if ( displayName.equals( strs[110] ) ) {
				colorChooser.removeChooserPanel(colorPanel);
			} else if ( displayName.equals( strs[45] ) ) {
				colorChooser.removeChooserPanel(colorPanel);
			} else if ( displayName.equals( strs[141] ) ) {
				colorChooser.removeChooserPanel(colorPanel);
			} else if ( displayName.equals( strs[108] ) ) {
				colorChooser.removeChooserPanel(colorPanel);
			} else if ( displayName.equals( strs[143] ) ) {
				colorChooser.removeChooserPanel(colorPanel);
			}
		}
		return colorChooser;
	}
	
	/**
	 * Builds the general tab. dataPanel holds settingsPanel, which contains the mode radios,
	 * panel_1, panel_2 and viewPanel. It also holds panelPlyData with the point spacing, step and
	 * zoom sliders. Every slider's listener receives this dialog.
	 */
	private void buildGeneralTab() {
			dataPanel = new JPanel();
			dataPanel.setBorder(null);
			mainTabs.addTab(Localizer.translate(strs[53]), null, dataPanel, null);
			dataPanel.setLayout(new MigLayout(strs[120],
							strs[61],
							strs[82]));

		settingsPanel = new JPanel();
		settingsPanel.setBorder(new TitledBorder(
							new EtchedBorder(
								EtchedBorder.RAISED, null, null),
								Localizer.translate(strs[107]),
								TitledBorder.LEADING,
								TitledBorder.TOP, null));
		dataPanel.add(settingsPanel, strs[18]);
		settingsPanel.setLayout(new MigLayout("", strs[95], strs[80]));

		settingsPanel.add(optionsPanel, strs[162]);
		ButtonGroup group = new ButtonGroup();

		optionsPanel.setLayout(new MigLayout(strs[23], strs[9], strs[84]));

		optionsPanel.add(rdbtnQuickCalibration, strs[147]);
		rdbtnQuickCalibration.setSelected(true);
		group.add(rdbtnQuickCalibration);

			optionsPanel.add(rdbtnCreateContour, strs[19]);
			group.add(rdbtnCreateContour);
			optionsPanel.add(rdbtnModelManagement, strs[134]);
			group.add(rdbtnModelManagement);

		panel_1 = new JPanel();
		settingsPanel.add(panel_1, strs[60]);
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel_1.setLayout(new MigLayout("", strs[20], strs[91]));

		JLabel label3 = new JLabel(Localizer.translate(strs[100]));
		panel_1.add(label3, strs[145]);
		label3.setToolTipText(Localizer.translate(strs[86]));

		// Slider units are centimetres, 20 to 250; writeSettings turns 150 into 1.5 m.
		lengthSlider = new JSlider(20,250);
		lengthSlider.addChangeListener( new LengthSliderListener( this ) );
		SliderLabels.addLabels( lengthSlider, value ->
		new Conversion<>( LengthUnit.CENTIMETER, value )
			.format(0) );

		panel_1.add(lengthSlider, strs[119]);

		JLabel label4 = new JLabel(Localizer.translate(strs[39]));
		panel_1.add(label4, strs[83]);
		
		boxUnits = new JComboBox<>();
		panel_1.add(boxUnits, strs[138]);
		
		boxUnits.addItem(Localizer.translate(strs[156]));
		boxUnits.addItem(Localizer.translate(strs[126]));
		// A unit change saves at once. While refreshFromModel sets the index, the updating flag
		// blocks the save.
		boxUnits.addActionListener((ActionEvent e) -> saveSettings());
				
		panel_2 = new JPanel();
		settingsPanel.add(panel_2, strs[65]);
		panel_2.setBorder(null);
		panel_2.setLayout(new MigLayout("", strs[76], strs[88]));
				
		final JCheckBox chckbxMetric = new JCheckBox(Localizer.translate(strs[46]));
		// Disabled and given no listener, so it never changes any setting.
		chckbxMetric.setEnabled(false);
		panel_2.add(chckbxMetric, strs[105]);
		
		final JCheckBox chckbxResizableItems = new JCheckBox(Localizer.translate(strs[164]));
		chckbxResizableItems.setEnabled(true);
		// Reads and writes EditorPanel's resizable state directly, without going through
		// saveSettings.
		chckbxResizableItems.setSelected(EditorPanel.isResizableItems());
		panel_2.add(chckbxResizableItems, strs[1]);
		chckbxResizableItems.addActionListener((ActionEvent e) -> {
			EditorPanel.setResizableItems( chckbxResizableItems.isSelected() );
		});
	
		JLabel label1 = new JLabel(Localizer.translate(strs[30]));
		label1.setToolTipText(Localizer.translate(strs[36]));
		panel_2.add(label1, strs[37]);

		// Slider units are decimetres, 10 to 300. The label shows value × 0.1 m, so 25 is labelled
		// 2.5 m, and writeSettings stores 2.5 m.
		depthSlider = new JSlider(10,300);
		depthSlider.addChangeListener(new DepthSliderListener(this));
		SliderLabels.addLabels( depthSlider,
			value -> new Conversion<>( LengthUnit.METRE, value.intValue() * 0.1f )
					.format(1) );
		panel_2.add(depthSlider, strs[144]);

		JLabel label_5 = new JLabel(Localizer.translate(strs[25]));
		label_5.setToolTipText(Localizer.translate(strs[142]));
		panel_2.add(label_5, strs[40]);

		// Whole metres from 0 to 40, stored unconverted by writeSettings.
		heightSlider = new JSlider(0, 40);
		heightSlider.addChangeListener(new HeightSliderListener(this));
				SliderLabels.addLabels( heightSlider,
				value -> new Conversion<>( LengthUnit.METRE, value )
						.format(1) );
		panel_2.add(heightSlider, strs[115]);

		viewPanel = new JPanel();
		viewPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		settingsPanel.add(viewPanel, strs[78]);
		viewPanel.setLayout(new MigLayout("", strs[89], strs[41]));

		PLYComboBox = new ValueComboBox();
		PLYComboBox.setEditable(false);
		// Fills the box from a table key and starts on the first item.
		PLYComboBox.loadItems(strs[54]);
		PLYComboBox.setSelectedIndex( 0 );
		PLYComboBox.setFont(new Font(strs[11], Font.BOLD, 12));
		PLYComboBox.addActionListener((ActionEvent e) -> saveSettings());
		viewPanel.add(PLYComboBox, strs[38]);

		chckbxCamera = new JCheckBox(Localizer.translate(strs[96]));
		chckbxCamera.addChangeListener(new CameraCheckBoxListener(this));
		viewPanel.add(chckbxCamera, strs[2]);

		chckbxContours = new JCheckBox(Localizer.translate(strs[135]));
		chckbxContours.setHorizontalAlignment(SwingConstants.TRAILING);
		chckbxContours.addChangeListener(new ContoursCheckBoxListener(this));
		viewPanel.add(chckbxContours, strs[8]);

		JCheckBox chckbxPowerlineLocations = new JCheckBox(Localizer.translate(strs[31]));
		viewPanel.add(chckbxPowerlineLocations, strs[118]);
		// Hidden and given no listener.
		chckbxPowerlineLocations.setVisible(false);

		JLabel label_6 = new JLabel(Localizer.translate(strs[33]));
		label_6.setToolTipText(Localizer.translate(strs[160]));
		viewPanel.add(label_6, strs[97]);

		// Each step is 10 cm: 35 is labelled 350 cm and stored as 3.5 m.
		verticalSpacingSlider = new JSlider(1, 100);
		verticalSpacingSlider.addChangeListener(new RowSpacingSliderListener(this));
		SliderLabels.addLabels( verticalSpacingSlider,
				value -> new Conversion<>(LengthUnit.CENTIMETER, 10 * value.intValue())
						.format(0));
		viewPanel.add(verticalSpacingSlider, strs[69]);

		// Model management turns the mode off; the other two radios turn it on. Each path also
		// re-shows panels and saves through updateMode.
		rdbtnModelManagement.addActionListener((ActionEvent e) -> {
			updateMode(false);
		});

		rdbtnCreateContour.addActionListener((ActionEvent e) -> {
			updateMode(true);
		});

		rdbtnQuickCalibration.addActionListener((ActionEvent e) -> {
			updateMode(true);
		});

		panelPlyData = new JPanel();
		panelPlyData.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Localizer.translate(strs[27]), TitledBorder.LEADING, TitledBorder.TOP, null));
		dataPanel.add(panelPlyData, strs[129]);
		panelPlyData.setLayout(new MigLayout("", strs[161], strs[159]));
		
		JLabel lblVertical = new JLabel(Localizer.translate(strs[67]));
		lblVertical.setToolTipText(Localizer.translate(strs[122]));
		panelPlyData.add(lblVertical, strs[56]);
		
		JLabel lblHorizontal = new JLabel(Localizer.translate(strs[51]));
		lblHorizontal.setHorizontalAlignment(SwingConstants.LEFT);
		panelPlyData.add(lblHorizontal, strs[116]);
		lblHorizontal.setToolTipText(Localizer.translate(strs[13]));
		
		// Centimetres from 20 to 250: 80 is stored as 0.8 m point spacing.
		pointSpacingSlider = new JSlider(20,250);
		SliderLabels.addLabels( pointSpacingSlider,
				value -> new Conversion<>(LengthUnit.CENTIMETER, value )
						.format(0));
		panelPlyData.add(pointSpacingSlider, strs[14]);
		pointSpacingSlider.addChangeListener( new PointSpacingSliderListener( this ) );
		
		// writeSettings treats the 1 to 10 value as centimetres, so 4 is stored as 0.04 m.
		stepSizeSlider = new JSlider(1, 10);
		SliderLabels.addDefaultLabels( stepSizeSlider );
		panelPlyData.add(stepSizeSlider, strs[63]);
		stepSizeSlider.addChangeListener( new StepSizeSliderListener( this ) );
		
		JLabel lblMinimumSize = new JLabel(Localizer.translate(strs[104]));
		lblMinimumSize.setToolTipText(Localizer.translate(strs[24]));
		panelPlyData.add(lblMinimumSize, strs[28]);

		// Each step is 200 cm of maximum size: 3 is stored as 6 m, and refreshFromModel divides
		// back by 200.
		zoomSlider = new JSlider(1, 10);
		SliderLabels.addDefaultLabels( zoomSlider );
		zoomSlider.addChangeListener(new ZoomSliderListener(this));
		panelPlyData.add(zoomSlider, strs[71]);

		dataPanel.setBounds(0, 0, 425, 500);

	}

	/**
	 * Visibility is updated before the model mode changes, and the save runs last so it reads the
	 * new radio state.
	 */
	private void updateMode( boolean enable) {
		updateTabVisibility();
		this.model.setModeEnabled(enable);
			this.model.adjustPanels( enable );
		saveSettings();
	}

	/**
	 * Builds the position tab: the data-area sliders maxI and maxJ, the display-mode radios, a
	 * hidden photo-import panel and a panel with the elevation and orientation sliders. The last
	 * two panels use absolute bounds.
	 */
	private void buildPositionTab() {
		final JPanel positionPanel = new JPanel();
		mainTabs.addTab(Localizer.translate(strs[148]), null, positionPanel, null);
		positionPanel.setLayout(new MigLayout(strs[4],
				strs[77],
				strs[128]));

		JPanel panel_5 = new JPanel();
		positionPanel.add( panel_5, strs[59] );
		
		JPanel panelDataArea = new JPanel();
		panelDataArea.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), Localizer.translate(strs[112]), TitledBorder.LEADING, TitledBorder.TOP, null));
		positionPanel.add(panelDataArea, strs[92]);
		panelDataArea.setLayout(new MigLayout("", strs[130], strs[158]));
		
		JLabel lblLength = new JLabel(Localizer.translate(strs[47]) );
		lblLength.setToolTipText(Localizer.translate(strs[131]));
		panelDataArea.add(lblLength, strs[56]);
		
		JLabel lblWidth = new JLabel(Localizer.translate(strs[52]));
		lblWidth.setToolTipText(Localizer.translate(strs[87]));
		lblWidth.setHorizontalAlignment(SwingConstants.LEFT);
		panelDataArea.add(lblWidth, strs[116]);
		
		// The upper bound comes from GameSettings when the tab is built; loadValues clamps stored
		// limits to the same bound.
		maxI = new JSlider(1, GameSettings.activeValueA());
		SliderLabels.addLabels( maxI,
			value -> new Conversion<>( LengthUnit.METRE, value )
				.format(0) );
		maxI.addChangeListener( new MaxISliderListener( this ) );
		panelDataArea.add(maxI, strs[14]);
		
		maxJ = new JSlider(1, GameSettings.activeValueB());
		SliderLabels.addLabels( maxJ,
				value -> new Conversion<>( LengthUnit.METRE, value )
				.format(0) );
		maxJ.addChangeListener( new MaxJSliderListener( this ) );
		panelDataArea.add(maxJ, strs[98]);


		JPanel panelImage = new JPanel();
		positionPanel.add(panelImage, strs[152]);
		panelImage.setLayout(new MigLayout("", strs[3], strs[72]));

		// Falls back to DEFAULT when properties are missing. A stored name is parsed with
		// DEFAULT's string as the default key value.
		DisplayMode mode = DisplayMode.DEFAULT;
		final PropertyMap props = getSettings().getProperties();
		if( props != null ) {
			String name = props.getString(strs[68], DisplayMode.DEFAULT.toString());
			mode = AbstractViewPanel.parseDisplayMode( name );
		}

		boolean moduleActive = false;
		Kind kind = KindRegistry.currentKind();
		if( kind.getModule() != null)
			moduleActive = kind.getModule().isActive();

		// local-area modes are only available while the module is active
		if(! moduleActive ) {
			if( mode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS ||
					mode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS )
				mode = DisplayMode.DEFAULT;
		}
		
		// With the module inactive, the label text is swapped for a different table entry, and the
		// two local-area radios are disabled below.
		JLabel panelLabel = new JLabel(Localizer.translate(strs[90]));
		panelImage.add(panelLabel, strs[42]);
		
		if( ! moduleActive)
			panelLabel.setText( Localizer.translate(strs[7]) );

		JRadioButton rdbtnOff = new JRadioButton(Localizer.translate(strs[114]));
		panelImage.add(rdbtnOff, strs[127]);
		rdbtnOff.setEnabled(true);

		JRadioButton rdbtnAllSites = new JRadioButton(Localizer.translate(strs[93]));
		panelImage.add(rdbtnAllSites, strs[132]);
		rdbtnAllSites.setEnabled(true);

		JRadioButton rdbtnAttachedLA = new JRadioButton(Localizer.translate(strs[34]));
		panelImage.add(rdbtnAttachedLA, strs[73]);
		rdbtnAttachedLA.setEnabled(moduleActive);

		JRadioButton rdbtnNearestLA = new JRadioButton(Localizer.translate(strs[35]));
		panelImage.add(rdbtnNearestLA, strs[12]);
		rdbtnNearestLA.setEnabled(moduleActive);

		// The array order matches mode index minus one: index 1 selects Off, index 4 selects
		// nearest local areas, and index 0 or below selects none.
		final JRadioButton[] btns = { rdbtnOff, rdbtnAllSites, rdbtnAttachedLA, rdbtnNearestLA };

		ButtonGroup group = new ButtonGroup();
		group.add(rdbtnOff);
		group.add(rdbtnAllSites);
		group.add(rdbtnAttachedLA);
		group.add(rdbtnNearestLA);

		if (mode.getIndex() > 0)
			btns[mode.getIndex() - 1].setSelected(true);

		// Null layout, so each child is placed by its setBounds call; the panel is hidden right
		// after it is added.
		JPanel photoImportPanel = new JPanel();
		photoImportPanel.setLayout(null);
		photoImportPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Localizer.translate(strs[140]), 
				TitledBorder.LEADING, TitledBorder.TOP, null));
		positionPanel.add(photoImportPanel, strs[153]);
		photoImportPanel.setVisible(false);

		JLabel label5 = new JLabel(Localizer.translate(strs[55]));
		label5.setToolTipText(Localizer.translate(strs[29]));
		label5.setBounds(10, 77, 64, 14);
		photoImportPanel.add(label5);

		ValueComboBox photoProfileBox = new ValueComboBox();
		photoProfileBox.loadItems(strs[113]);
		photoProfileBox.setSelectedIndex(0);
		photoProfileBox.setFont(new Font(strs[15], Font.BOLD, 12));
		photoProfileBox.setEditable(false);
		photoProfileBox.setBounds(10, 20, 218, 20);
		photoImportPanel.add(photoProfileBox);

		JCheckBox chckbxPhotoCamera = new JCheckBox(Localizer.translate(strs[124]));
		chckbxPhotoCamera.setBounds(253, 20, 58, 23);
		photoImportPanel.add(chckbxPhotoCamera);

		JCheckBox chckbxPhotoImages = new JCheckBox(Localizer.translate(strs[136]));
		chckbxPhotoImages.setHorizontalAlignment(SwingConstants.TRAILING);
		chckbxPhotoImages.setBounds(313, 20, 70, 23);
		photoImportPanel.add(chckbxPhotoImages);

		JLabel label2 = new JLabel(Localizer.translate(strs[0]));
		label2.setToolTipText(Localizer.translate(strs[58]));
		label2.setBounds(10, 54, 55, 14);
		photoImportPanel.add(label2);

		slider4 = new JSlider(1, 100);
		slider4.setBounds(70, 51, 330, 20);
		SliderLabels.addDefaultLabels( slider4 );
		photoImportPanel.add(slider4);

		slider81 = new JSlider(1,30);
		slider81.setBounds(70, 74, 330, 20);
		SliderLabels.addDefaultLabels( slider81 );
		photoImportPanel.add(slider81);

		marginSlider = new JSlider(1,10);
		marginSlider.setBounds(70, 97, 330, 20);
		SliderLabels.addDefaultLabels( marginSlider );
		photoImportPanel.add(marginSlider);

		JLabel label_4 = new JLabel(Localizer.translate(strs[125]));
		label_4.setToolTipText(Localizer.translate(strs[57]));
		label_4.setBounds(10, 100, 64, 14);
		photoImportPanel.add(label_4);

		JSlider slider8 = new JSlider(1, 100);
		slider8.setBounds(70, 120, 330, 20);
		photoImportPanel.add(slider8);
		SliderLabels.addDefaultLabels( slider8 );

		JLabel label6 = new JLabel(Localizer.translate(strs[103]));
		label6.setBounds(10, 123, 64, 14);
		photoImportPanel.add(label6);

		label6.setToolTipText(Localizer.translate(strs[16]));

		JPanel panel_6 = new JPanel();
		panel_6.setLayout(null);
		panel_6.setBorder(
			new TitledBorder( new EtchedBorder(EtchedBorder.RAISED, null, null),
				Localizer.translate(strs[154]),
				TitledBorder.LEADING,
				TitledBorder.TOP,
				null ) );
		positionPanel.add( panel_6, strs[157] );

		JLabel lblElevation = new JLabel(Localizer.translate(strs[50]));
		lblElevation.setToolTipText(Localizer.translate(strs[44]));
		lblElevation.setHorizontalAlignment( SwingConstants.LEFT);
		lblElevation.setBounds( 10, 53, 58 ,14 );
		panel_6.add( lblElevation );

		elevationSlider = new JSlider(1, 100);
		elevationSlider.setBounds(70, 50, 330, 20);
		SliderLabels.addDefaultLabels( elevationSlider );
		panel_6.add(elevationSlider);
		elevationSlider.addChangeListener(new ElevationSliderListener(this) );

		// Ends up disabled and hidden, because the second setVisible call overrides the first;
		// label_1 below follows the same pattern.
		label_other = new JSlider(1, 10);
		label_other.setEnabled( false );
		label_other.setVisible( true );
		label_other.setBounds(70, 73, 330, 20);
		SliderLabels.addDefaultLabels( label_other );
		panel_6.add(label_other);
		label_other.setVisible( false );

		label_1 = new JSlider(1, 10);
		label_1.setEnabled(false);
		label_1.setVisible( true );
		label_1.setBounds(70, 96, 330, 20);
		SliderLabels.addDefaultLabels( label_1 );
		panel_6.add(label_1);
		label_1.setVisible( false );

		JLabel lblOrientation = new JLabel(Localizer.translate(strs[66]));
		lblOrientation.setToolTipText(Localizer.translate(strs[99]));
		lblOrientation.setHorizontalAlignment( SwingConstants.LEFT);
		lblOrientation.setBounds( 10, 30, 58 ,14 );
		panel_6.add( lblOrientation );

		// 1 to 100; loadValues sets it to the stored property times 100, so 0.42 becomes 42.
		orientationSlider = new JSlider(1, 100);
		orientationSlider.setVisible( true );
		SliderLabels.addDefaultLabels( orientationSlider );
		orientationSlider.setBounds(70, 27, 330, 20);
		panel_6.add(orientationSlider);
		orientationSlider.addChangeListener(new OrientationSliderListener(this) );
	}

	/**
	 * Added only when the 3D feature is active and the controller's detail level does not match
	 * VERY_LOW.
	 */
	private void addView3DTab() {
		if( FeatureFlags.view3D.isActive() && ! DetailLevel.VERY_LOW.matches( getSettings().getDetailLevel() ) )
			mainTabs.addTab(Localizer.translate(strs[150]),
				null, new EffectSettingsPanel( model ), null );		
	}

	private void addStationTab() {
		stationPanel = createStationPanel();
		mainTabs.addTab(Localizer.translate(strs[79]), null, stationPanel, null );		
	}

	private void addAppTab() {
		appPanel = createAppPanel();
		mainTabs.addTab(Localizer.translate(strs[62]), null, appPanel, null );		
	}

	/**
	 * If building the demolition view throws, the error is logged and no tab is added; the tab
	 * title is used without translation.
	 */
	private void addDemolitionTab() {
		if( FeatureFlags.DEMOL_VIEW.isEnabled() || FeatureFlags.CloudSegmentation.isEnabled() ) {
			try {
				DemolitionView panDemolition = new DemolitionView();
				mainTabs.addTab(strs[22], null, wrapInScrollPane( panDemolition ), null );
			} catch( Exception ex ) {
				Log.logger.error( Log.stackTrace( ex ) );
			}
		}
	}

	private void addSegmentationTab() {
		if( FeatureFlags.anyEnabled( FeatureFlags.ObjectConstruction,	
			FeatureFlags.DebugMode, FeatureFlags.AutoDetection ) ) {
			try {
				// The factory result may be null, in which case the tab is still added with an
				// empty panel.
				JComponent trainPanel = ComponentFactory.create(new Tolerances( getSettings() ) );

				JPanel panModelling = new JPanel();
				panModelling.setLayout(new MigLayout( strs[117],
					strs[146],
					strs[101]));
				if( trainPanel != null )
					panModelling.add( trainPanel );
				
				mainTabs.addTab(strs[102], null, panModelling, null );
			} catch( Exception ex ) {
				Log.logger.error( Log.stackTrace( ex ) );
			}
		}
	}
	
	/**
	 * Keeps the built panel in extrasDlg so that refreshExtrasPanel can reach it later.
	 */
	private void addDebugTab() {
		if( FeatureFlags.POCFeatures.isEnabled() || FeatureFlags.DebugMode.isEnabled() ) {
			extrasDlg = buildExtrasPanel();
			mainTabs.addTab(Localizer.translate(strs[43]), null, extrasDlg, null );
		}
	}	
	
	/**
	 * Wraps a new SettingsPanel3 in a vertical scroller and appends it as a translated tab.
	 */
	private void addLhTab() {
		SettingsPanel3 panLocalHeights = new SettingsPanel3();
		mainTabs.addTab(Localizer.translate(strs[106]), null, wrapInScrollPane(panLocalHeights), null );
	}
	
	/**
	 * Stores the index in static lastTab, so later calls to updateTabVisibility, and later
	 * dialogs, reselect this tab.
	 */
	private void onTabChanged(ChangeEvent arg0) {
		final Component tab = mainTabs.getSelectedComponent();
		lastTab = mainTabs.getSelectedIndex();
		if( tab != null )
			tab.validate();
	}

	/**
	 * The horizontal bar is never shown; the vertical bar appears only when the content is taller
	 * than the viewport.
	 */
	private JScrollPane wrapInScrollPane( final Component component ) {
		JScrollPane scroller = new JScrollPane( component );
		scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return scroller;
	}
	
	/**
	 * Builds the debug panel. Two brightness sliders and three gain and lightness sliders edit
	 * static GameSettings fields. Which fields they edit depends on whether radioOpt1 or radioOpt2
	 * is selected and on the metric flag. refreshMode and changeListener_2 copy GameSettings back
	 * into the sliders.
	 */
	private ExtrasDialog buildExtrasPanel() {

		// Its mode field, when non-null, overrides the colour scheme in refreshMode.
		final ModeHolder holder = new ModeHolder(this);

		final ColorSlider label_c1 = new ColorSlider(
				Localizer.translate( strs[81]),
				0,255, GameSettings.sliderA );
		final ColorSlider label_c2 = new ColorSlider(
				Localizer.translate( strs[155]),
				0,255, GameSettings.sliderB );

		// Repaints the tables of every view panel the controller reports.
		final Runnable repaintTbls = () -> {
			for( Object vpnl : getSettings().getViewPanels() )
				((AbstractViewPanel) vpnl).repaintTables(false);
		};
		
		final JRadioButtonMenuItem radioOpt1 = new JRadioButtonMenuItem(
				Localizer.translate( strs[75]));
		final JRadioButtonMenuItem radioOpt2 = new JRadioButtonMenuItem(
				Localizer.translate( strs[17]));
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(radioOpt1);
		radioGroup.add(radioOpt2);

		// With radioOpt1 selected, brightness goes to sliderC and sliderD, and also to sliderA and
		// sliderB when not imperial; otherwise only A and B are written. The repaint is queued
		// through Scheduler rather than run directly.
		final ActionListener actionListener_4 = e -> {

			final boolean imperial = isImperial();
			if( radioOpt1.isSelected() ) {
				GameSettings.sliderC = label_c1.currentValue();
				GameSettings.sliderD = label_c2.currentValue();
				if( ! imperial ) {
					GameSettings.sliderA = label_c1.currentValue();
					GameSettings.sliderB = label_c2.currentValue();
				}
			} else {
				GameSettings.sliderA = label_c1.currentValue();
				GameSettings.sliderB = label_c2.currentValue();
			}
			Scheduler.schedule(repaintTbls, 500*1000000L, 50 );
		};
		label_c1.setEnabled(true);
		label_c2.setEnabled(true);
		label_c1.addValueListener( actionListener_4 );
		label_c2.addValueListener( actionListener_4 );

		// The gain and lightness sliders run from -100 to 100 and start from the radioOpt1-side
		// GameSettings values, converted by the matching helpers.
		final int initialPrimaryGain = GameSettings.floatToSlider(GameSettings.gainA);
		final ColorSlider label2 = new ColorSlider(
				Localizer.translate( strs[48]),
				-100, 100, initialPrimaryGain );
		final int initialSecondaryGain = GameSettings.ratioToSlider(GameSettings.gainC);
		final ColorSlider label_g2 = new ColorSlider(
				Localizer.translate( strs[139]),
				-100, 100, initialSecondaryGain );
		final int initialLightness = GameSettings.levelToSlider(GameSettings.levelC);
		final ColorSlider label_l = new ColorSlider(
				Localizer.translate( strs[49]),
				-100, 100, initialLightness );
		
		// Ignores its event argument, so refreshMode can call it with null. With radioOpt1
		// selected it shows gainA, gainC and sliderC/D, and disables brightness. If the metric
		// flag is set, execution falls through, and the second block then shows gainB, gainD and
		// sliderA/B and re-enables brightness.
		final ChangeListener changeListener_2 = e -> {
			boolean metric = isMetricFlag();
			if( radioOpt1.isSelected() ) {
				label2.setCurrentValue(GameSettings.floatToSlider(GameSettings.gainA));
				label_g2.setCurrentValue( GameSettings.ratioToSlider(GameSettings.gainC) );
				label_l.setCurrentValue(GameSettings.levelToSlider(GameSettings.levelC));
				label_c1.setCurrentValue(GameSettings.sliderC);
				label_c2.setCurrentValue(GameSettings.sliderD);
				label_c1.setEnabled( false );
				label_c2.setEnabled( false );
				label_l.setEnabled( true );
				if( ! metric )
					return;
			}
			label2.setCurrentValue( GameSettings.floatToSlider(GameSettings.gainB) );
			label_g2.setCurrentValue( GameSettings.ratioToSlider(GameSettings.gainD) );
			label_l.setCurrentValue(GameSettings.levelToSlider(GameSettings.levelC));
			label_c1.setCurrentValue(GameSettings.sliderA);
			label_c2.setCurrentValue(GameSettings.sliderB);
			label_c1.setEnabled( true );
			label_c2.setEnabled( true );
			label_l.setEnabled( false );
		};

		// syncs the radio buttons with the holder's mode or the current colour scheme
		final Runnable refreshMode = () -> {
					// colorMode starts false, and becomes true only from a non-null holder mode or
					// a non-GRAY colour scheme.
					boolean colorMode = false;
					final boolean metric = isMetricFlag();
					boolean skipScheme = false;

					if( holder.mode != null ) {
						colorMode = holder.mode;
						// A holder mode skips the colour-scheme lookup only when the metric flag
						// is off.
						skipScheme = ! metric;
					}
					if( ! skipScheme ) {
						final PovModel povmodel = PovModel.getInstance();
						if(   povmodel != null ) {
							colorMode = ( povmodel.getViewState().getColorScheme() != ColorScheme.GRAY );
						}
					}
					// setSelected fires radioOpt1's change listener itself. The explicit call
					// below is reached when the selection did not change, or when the metric flag
					// is set.
					if( radioOpt1.isSelected() != colorMode ) {
						radioOpt1.setSelected( colorMode );
						radioOpt2.setSelected( ! colorMode );
						if( ! metric )
							return;
					}
					changeListener_2.stateChanged(null);
				};

		final ExtrasDialog panTerrainDep = new ExtrasDialog(
				SettingsDialog2.this,
				javax.swing.BoxLayout.Y_AXIS, refreshMode );
		
		panTerrainDep.addFocusListener( new ExtrasFocusListener( this, repaintTbls,
				  refreshMode ));
		 
		panTerrainDep.addComponentListener( new ExtrasComponentListener( this,
				   repaintTbls,
				   refreshMode,
				   radioOpt1,
				   radioOpt2,
				   holder ) );
		
		
		// Converts slider positions back to gains and a level. With radioOpt1 selected, it writes
		// gainA, gainC and levelC, plus gainB and gainD when metric. Otherwise it writes gainB and
		// gainD only, then repaints at once.
		final ActionListener actionListener_3 = e -> {
			float primaryGain = GameSettings.sliderToFloat(label2.currentValue() );
			boolean metric = isMetricFlag();
			float secondaryGain = GameSettings.sliderToRatio(label_g2.currentValue() );
			float lightness = GameSettings.sliderToLevel(label_l.currentValue() );
			if( radioOpt1.isSelected() ) {
				GameSettings.gainA = primaryGain;
				GameSettings.gainC = secondaryGain;
				GameSettings.levelC = lightness;
				if( metric ) {
					GameSettings.gainB = primaryGain;
					GameSettings.gainD = secondaryGain;
				}
			} else {
				GameSettings.gainB = primaryGain;
				GameSettings.gainD = secondaryGain;
			}
			repaintTbls.run();
		};
		// Only radioOpt1 carries the listener; the ButtonGroup deselects it when radioOpt2 is
		// chosen, so it fires for both choices.
		radioOpt1.addChangeListener(changeListener_2);
		label2.addValueListener( actionListener_3 );
		label_g2.addValueListener( actionListener_3 );
		label_l.addValueListener( actionListener_3 );

		final Box radioBox = Box.createHorizontalBox();
		radioBox.add(radioOpt1);
		radioBox.add(radioOpt2);
		panTerrainDep.add( radioBox);

		final Box brightnessBox = Box.createHorizontalBox();
		brightnessBox.add(label_c1);
		brightnessBox.add(label_c2);
		panTerrainDep.add(brightnessBox);
		panTerrainDep.add(new JSeparator(JSeparator.HORIZONTAL));

		final Box gainBox = Box.createHorizontalBox();
		gainBox.add(label2);
		gainBox.add(label_g2);
		panTerrainDep.add(gainBox);

		panTerrainDep.add(label_l);
		// Stretches the lightness slider to this dialog's maximum width while keeping its own
		// maximum height.
		label_l.setMaximumSize( new Dimension( getMaximumSize().width, label_l.getMaximumSize().height ) );


		panTerrainDep.add(new JSeparator(JSeparator.HORIZONTAL));

		JButton button_1 = new JButton( strs[32] );
		// Values are restored before the repaint and the resync, so both of them read the restored
		// values.
		button_1.addActionListener((ActionEvent e) -> {
			GameSettings.restoreValues();
			repaintTbls.run();
			refreshMode.run();
		});
		panTerrainDep.add(button_1);

		return panTerrainDep;
	}
	
	/**
	 * Refreshes the extras panel if it is visible.
	 */
	public void refreshExtrasPanel() {
		if( extrasDlg != null && extrasDlg.isVisible() )
			extrasDlg.refresh();
	}

	private JPanel createStationPanel() {
		return new StationSettingsPanel( model );
	}

	private AppSettingsPanel createAppPanel() {
		return new AppSettingsPanel( App.getInstance() );
	}
	
	/**
	 * Indexes at or above the tab count are ignored; the selected tab is invalidated so it lays
	 * out again.
	 */
	public void selectTab( int num ) {
		if( num < mainTabs.getTabCount() ) {
			mainTabs.setSelectedIndex(num);
			mainTabs.getSelectedComponent().invalidate();
		}
	}
	

	/**
	 * panel_1 is shown only for quick calibration and viewPanel only for create contour, so model
	 * management hides both. The remembered tab is then reselected.
	 */
	private void updateTabVisibility() {
		final boolean quick = rdbtnQuickCalibration.isSelected();
		final boolean create = rdbtnCreateContour.isSelected();
		panel_1.setVisible(quick);
		viewPanel.setVisible(create);
		panel_1.revalidate();
		viewPanel.revalidate();
		settingsPanel.revalidate();
		mainTabs.setSelectedIndex( lastTab );
		this.revalidate();
	}
	
	public static boolean isSupported(String[] strings2) {
		return false;
	}

	/**
	 * The flag stays set during the controller call, so listener calls back into this dialog
	 * during the update are ignored; applyWidth and applyDepth work the same way.
	 */
	final void applyHeight( double value, boolean update ) {
		if( ! updating ) {
			updating = true;
			getSettings().setHeight(value, update );
			updating = false;
		}		
	}


	final void applyWidth( double value, boolean update ) {
		if( ! updating ) {
			updating = true;
			getSettings().setWidth(value, update );
			updating = false;
		}
	}
	
	final void applyDepth( double value, boolean update ) {
		if( ! updating ) {
			updating = true;
			getSettings().setDepth(value, update );
			updating = false;
		}
	}
	
	/**
	 * Checks the guard but does not set it around the controller call.
	 */
	final void applyLength( double value, boolean update ) {
		if( ! updating )
			getSettings().setLength(value, update );
	}
	
	/**
	 * Walks model, workspace, session, active page, context and view settings, and returns
	 * silently at the first null before writing.
	 */
	final void saveSettings() {
		if( ! updating) {
			if( this.model == null ) {
				return;
			} 
			final AppContext3 docStation = model;
			Workspace session = docStation.getWorkspace();
			Session trial = null;
			if( session != null )
				trial = session.getSession();
			if( trial == null ) {
				return;
			} 
			final DiagramView page = trial.getActivePage();
			if( page == null ) {
				return;
			}
			
			final Context context = page.getContext();
			if( context == null ) {
				return;
			}
			ViewSettings settings = context.getViewSettings();
			if( settings == null ) {
				return;
			}
			writeSettings( context, settings );
		}
	}
	
	/**
	 * Copies every control into settings, converting slider units to metres. The radios set the
	 * two mode flags, terrain creation is always false, and scale is reset to 1.0. Views are
	 * redrawn after all fields are written.
	 */
	private void writeSettings( final Context context, ViewSettings settings) {

		if( ! this.updating ) {
			try {
				if( settings == null ) {
					return;
				}
							
				final boolean doUpdate = rdbtnQuickCalibration.isSelected();
				final boolean doContour = rdbtnCreateContour.isSelected();
								
				settings.setQuickCalibration(doUpdate);
				settings.setCreateContour(doContour);	
				settings.setCreateTerrain( false) ;
				settings.setUnitIndex( boxUnits.getSelectedIndex() );

				// Read as centimetres: 150 becomes 1.5 m.
				float feet = lengthSlider.getValue();
				settings.setLength(new Conversion(LengthUnit.CENTIMETER, feet )
									.convertTo(LengthUnit.METRE ).floatValue() );
				
				float depth = depthSlider.getValue();
				// Read as decimetres: 25 becomes 2.5 m.
				settings.setDepth(new Conversion(LengthUnit.DECIMETER, depth )
									.convertTo(LengthUnit.METRE ).floatValue() );

				float height = heightSlider.getValue();
				settings.setHeight( new Conversion(LengthUnit.METRE, height ).floatValue() );

				final float rowSpacing = verticalSpacingSlider.getValue() * 10;
				settings.setRowSpacing(new Conversion(LengthUnit.CENTIMETER, rowSpacing )
									.convertTo(LengthUnit.METRE ).floatValue() );

				float pointSpacing = pointSpacingSlider.getValue();
				settings.setScale( 1.0f );
				settings.setPointSpacing(new Conversion(LengthUnit.CENTIMETER, pointSpacing )
									.convertTo(LengthUnit.METRE ).floatValue() );

				float stepSize = stepSizeSlider.getValue();
				settings.setStepSize( 
						new Conversion(LengthUnit.CENTIMETER, stepSize )
									.convertTo(LengthUnit.METRE ).floatValue() );
				
				float valueV = zoomSlider.getValue() * 200;
				settings.setMaxSize(new Conversion(LengthUnit.CENTIMETER, valueV )
									.convertTo(LengthUnit.METRE ).floatValue() );
				settings.setProfile( (String) PLYComboBox.getSelectedValue() );
				// bit 1: camera, bit 2: contours
				int displayFlags = 0;
				// The two checkboxes add 1 and 2, so both checked gives 3 and neither gives 0.
				if( chckbxCamera.isSelected() )
					displayFlags ++;
				if( chckbxContours.isSelected() )
					displayFlags += 2;
				settings.setDisplayFlags( displayFlags );
				
				refreshViews();
			} catch( Exception ex ) {
				Log.logger.debug( Log.stackTrace( ex ) );
			}
		}
	}
	
	/**
	 * Redraws only when the active page is the session's main page. It then redraws each view
	 * panel's zoomable view whose context is the active one, skipping panels without a zoomable
	 * panel.
	 */
	private void refreshViews() {
		if( this.model == null ) {
			return;
		} 
		final AppContext3 dStation = model;
		Workspace session = dStation.getWorkspace();
		Session trial = null;
		if( session != null )
			trial = session.getSession();
		if( trial == null ) {
			return;
		} 
		final DiagramView page = trial.getActivePage();
		if( page == null ) {
			return;
		}
		final Context context = page.getContext();
		if( context == null ) {
			return;
		}
		if( page == trial.getMainPage() ) {
			page.redraw();
			for( Object v : getSettings().getViewPanels() ) {
				final ZoomablePanel cPnl = ((AbstractViewPanel) v).getZoomablePanel();
				if( cPnl == null )
					continue;
				final DiagramView p = cPnl.getView();
				if( p.getContext() == context )
					p.redraw();
			}
		}
	}
		
	/**
	 * Without an image, the size is 1000, giving step 14. Portrait images use their height, or
	 * their width when metric; landscape images use their width. The size divided by 70 is
	 * truncated and capped at 100: a width of 4200 gives 60, and 8000 gives 114, which is capped
	 * to 100.
	 */
	public int computeStepFromImage(final Context context ) {
		final boolean metric = isMetricFlag();

		float imageSize = 1000f;
		
		if( context.hasImage() && context.getImage() != null ) {
			final String name = context.getImage().getFileName();
			final Path image = context.getFolder().resolve(name);
			final Dimension dimension = ImageUtils.readSize( image.toFile() );
			if( dimension.height > dimension.width ) {
				imageSize = dimension.height;
				if( metric )
					imageSize = dimension.width;
			} else {
				imageSize = dimension.width;
			}
		}
		int step = ((int)( imageSize / 70.0f ) );
		if( step > 100 )
			step = 100;
		return step;
	}
	
	/**
	 * Returns the input, half of it (integer division, so 9 gives 4) or three times it, depending
	 * on the key and isImperial. Keys that are not listed return the input unchanged.
	 */
	public int scaleForKey(String settingName, int depth2) {

		final boolean imperial = isImperial();

		final int depth = depth2;
		final int scale2 = depth2/2;
		if( settingName.equals( strs[133] )) {
			return imperial? scale2 : depth2;
		} else if( settingName.equals( strs[64] )) {
			return imperial? scale2 : depth2;
		} else if( settingName.equals( strs[10] )) {
			return imperial? scale2 : depth2;
		} else if( settingName.equals( strs[70] )) {
			return depth2;
		} else if( settingName.equals( strs[26] )) {
			return imperial? depth * 3 : depth;
		} else if( settingName.equals( strs[85] )) {
			return imperial? depth2 : depth;
		} else if( settingName.equals( strs[21] )) {
			return imperial? scale2 : depth;
		} else if( settingName.equals( strs[74] )) {
			return imperial? scale2 : depth;
		}
	
		return depth2;
	}
	
	
	/**
	 * Sets updating so that the slider setValue calls do not write back. A missing or non-double
	 * property throws, which is caught and logged, and the remaining assignments are skipped.
	 */
	public void loadValues() {
		try {
			updating = true;
			PropertyMap props = getSettings().getProperties();
			double value = (double ) props.getProperty( strs[94]);
			getSettings().restoreValue(value, false);
			
			// Stored as a fraction: 0.37 times 100 gives slider value 37.
			value = (double ) getSettings().getProperties().getProperty( strs[149]) * 100;
			elevationSlider.setValue( (int) value );

			value = (double ) getSettings().getProperties().getProperty( strs[163]) * 100;
			orientationSlider.setValue( (int) value );
			
			double limit = (double ) getSettings().getProperties().getProperty(strs[109]);
			// The stored limit is clamped to the slider's own maximum before truncation to int.
			maxJ.setValue( (int ) Math.min( limit, GameSettings.activeValueB() )  );

			limit = (double ) getSettings().getProperties().getProperty( strs[111]);
			maxI.setValue( (int ) Math.min( limit, GameSettings.activeValueA() )  );

		} catch( Exception ex ) {
			Log.logger.debug( Log.stackTrace( ex ));
		} finally {
			updating = false;
		}
		// Called after the finally block clears updating, because refreshFromModel returns early
		// while the flag is set.
		refreshFromModel();

	}
	
	@Override
	public void dispose() {
		// The handler is removed before super.dispose.
		getSettings().removeKeyHandler(this);
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean visible) {
		// On show, values are loaded first. The handler stays registered only when isImperial is
		// true, since it is removed again otherwise. On hide, it is always removed.
		final boolean imperial = isImperial();
		if( visible ) {
			loadValues();
			getSettings().addKeyHandler(this);
			if( ! imperial )
				getSettings().removeKeyHandler( this );
		} else {
			getSettings().removeKeyHandler( this );
		}
		super.setVisible( visible );
	}

	/**
	 * Fills the controls from the current settings using the inverse unit conversions. Values
	 * outside a slider's range are clamped by the slider model.
	 */
	private void refreshFromModel() {
		
		if( updating  )
			return;
		
		updating = true;
		
		try {
			// The unit index defaults to 0 when the session, active page or unit settings are
			// missing.
			int iSelectdUnt = 0;
			final Session currentSession = getSettings().getCurrentSession();
			if( currentSession != null && currentSession.getActivePage() != null && currentSession.getActivePage().getUnitSettings() != null )
				iSelectdUnt = currentSession.getActivePage().getUnitSettings().getUnitIndex();
			boxUnits.setSelectedIndex( iSelectdUnt );

			float length = ViewSettings.current().getLength();
			int iLen = Math.round(
					new Conversion(LengthUnit.METRE,length )
					.convertTo(LengthUnit.CENTIMETER).floatValue() );
			lengthSlider.setValue(iLen);
			
			float depth = ViewSettings.current().getDepth();
			int iDpth= Math.round(
					new Conversion(LengthUnit.METRE,depth )
					.convertTo(LengthUnit.DECIMETER).floatValue() );
			depthSlider.setValue(iDpth);

			float height = ViewSettings.current().getHeight();
			int iHght = Math.round(
					new Conversion(LengthUnit.METRE,height )
					.floatValue() );
			heightSlider.setValue(iHght);
			
			float width = ViewSettings.current().getPointSpacing();
			int iWdth = Math.round(
					new Conversion(LengthUnit.METRE,width )
					.convertTo(LengthUnit.CENTIMETER).floatValue() );
			pointSpacingSlider.setValue(iWdth);			

			float maxSize = ViewSettings.current().getMaxSize();
			int iMaxv = Math.round(
					new Conversion(LengthUnit.METRE,maxSize )
					.convertTo(LengthUnit.CENTIMETER).floatValue() );
			// 6 m becomes 600 cm, which sets the zoom slider to 3.
			zoomSlider.setValue( iMaxv / 200 );	
			
			float spacing = ViewSettings.current().getRowSpacing();
			int iSpac = Math.round(
					new Conversion(LengthUnit.METRE, spacing )
					.convertTo(LengthUnit.CENTIMETER).floatValue() );
			// 3.5 m becomes 350 cm, which sets the row-spacing slider to 35.
			verticalSpacingSlider.setValue( iSpac / 10 );	
			
	
			// setSelected fires no action event, so updateMode is not triggered here. Without the
			// metric flag, the first true option wins; with it, each later setSelected call
			// replaces the earlier one.
			findCurrentOptions().ifPresent( options -> {
				final boolean option0 = options.isQuickCalibration();
				final boolean metric = isMetricFlag();
				final boolean option1 = options.isCreateContour();

				if( option0 ) {
					rdbtnQuickCalibration.setSelected(true);
					if( ! metric )
						return;
				}
				if( option1 ) {
					rdbtnCreateContour.setSelected(true);
					if( ! metric )
						return;
				}
				rdbtnModelManagement.setSelected(true);
			});
		} finally {
			updating = false;
		}
		
	}



	/**
	 * Empty if the workspace, session, active page, context or view settings is null.
	 */
	private Optional<ViewSettings> findCurrentOptions() {
		return Optional
				.ofNullable( this.model.getWorkspace() )
				.map(unnamed.Workspace::getSession)
				.map(Session::getActivePage   )
				.map(DiagramView::getContext)
				.map( Context::getViewSettings );
	}

	/**
	 * Reports true only while this dialog is the active window.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		if( isActive() )
			return true;
		return false;
	}

	/**
	 * Static and shared by every instance; the listeners and refresh code read it through
	 * isMetricFlag.
	 */
	public static void setMetricFlag(boolean metricFlag) {
		SettingsDialog2.metricFlag = metricFlag;
	}

	public static boolean isMetricFlag() {
		return SettingsDialog2.metricFlag;
	}

	public static boolean isImperial() {
		if( ! isMetricFlag() )
			return true;
		return false;
	}

	private static boolean metricFlag;
	/**
	 * Static, so a newly built dialog reopens on the tab last selected in any instance.
	 */
	private static int lastTab;

	private JPanel optionsPanel;
	private JPanel viewPanel;
	private JPanel settingsPanel;
	private static final String[] strs;
}
