/*
 * Builds a modal Swing dialog that edits a ProjectData's name, description, date, target version
 * and demo mode, and moves the project through the DESIGN, COMPILED and PUBLISHED states. Edits to
 * any field call enableSave, which marks changes as pending. The publish button's commitChanges
 * copies the fields into the project and saves it through GameConfig. The compile button's
 * runPublishFlow then starts an asynchronous compile, copies the export directory to a chosen
 * folder, or marks the project compiled, depending on the project's state. The mode field (0 by
 * default, 1 while a compile is running, 2 after a compile or copy) and the hasPending/unsaved
 * flags decide which buttons updateControls enables.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.JXDatePicker;

/**
 * handleKey returns true for every key event the dialog is given.
 */
public class PublishDialog extends JDialog implements KeyHandler {

	/**
	 * Set from strings[10] at the end of the static initializer.
	 */
	private static final String tag;

	private static final long serialVersionUID = 1L;

	private transient ProjectData project;

	private JTextField nameField;

	private JTextArea descriptionArea;

	private JXDatePicker datePicker;

	private JComboBox<String> typeCombo;

	private JButton closeButton;

	private JButton publishButton;

	private JButton compileButton;

	/**
	 * Returned by showModal; set by commitChanges from the pending flags and cleared again by
	 * finishPublish.
	 */
	private boolean changed = false;

	private DesignState state;

	private JComboBox<String> demoModeCombo;

	private DemoMode demoMode;

	/**
	 * 1 blocks startPublish, copyAndPublish and markCompiled and disables every control except the
	 * close button; setState is the only place that stores a mode other than 1.
	 */
	private int mode = 0;

	private JLabel statusLabel;

	private boolean hasPending = false;

	private boolean unsaved = false;

	private JButton applyButton;

	/**
	 * GameConfig's publishing flag as it was before startPublish forced it to true; cleanUp writes
	 * it back.
	 */
	private boolean publishing;

	private static final String[] strings;

	public ProjectData getProject() {
		return project;
	}

	/**
	 * Compile stays disabled until the pending edits are committed, and apply is offered only when
	 * the stored demo mode is not DISABLED.
	 */
	private void enableSave() {
		unsaved = true;
		hasPending = true;
		publishButton.setEnabled( true );
		compileButton.setEnabled( false );
		applyButton.setEnabled( demoMode != DemoMode.DISABLED );
	}

	public PublishDialog( Window owner, ProjectData project ) {
		// APPLICATION_MODAL makes setVisible(true) in showModal block until the dialog is hidden.
		super( owner, Messages.get( strings[67] ), Dialog.ModalityType.APPLICATION_MODAL );

		this.project = project;

		getContentPane().setLayout( new MigLayout( "", strings[8], strings[34] ) );

		{
			JLabel label = new JLabel( Messages.get( strings[59] ) );

			getContentPane().add( label, strings[16] );

			nameField = new JTextField();

			getContentPane().add( nameField, strings[58] );
		}
		{
			JLabel label = new JLabel( Messages.get( strings[49] ) );

			getContentPane().add( label, strings[17] );

			descriptionArea = new JTextArea();
			descriptionArea.setFont( label.getFont() );
			descriptionArea.setLineWrap( true );
			descriptionArea.setWrapStyleWord( true );

			JScrollPane scrollPane = new JScrollPane( descriptionArea );
			getContentPane().add( scrollPane, strings[45] );
		}
		// Holds the metric flag as it was before construction, for the toggle at the end of the
		// constructor.
		boolean states;
		{
			JLabel label = new JLabel( Messages.get( strings[61] ) );
			getContentPane().add( label, strings[28] );

			states = SettingsDialog2.isMetricFlag();

			datePicker = new JXDatePicker();

			getContentPane().add( datePicker, strings[26] );
		}
		{
			JLabel label = new JLabel( Messages.get( strings[60] ) );
			getContentPane().add( label, strings[50] );

			// NONE is skipped, so combo index i stands for the TargetVersion with ordinal i+1;
			// getSelectedTarget adds one and setTarget subtracts one to convert.
			Vector<String> items = new Vector<>( TargetVersion.values().length );
			for (TargetVersion target : TargetVersion.values()) {
				if ( target == TargetVersion.NONE ) {
					continue;
				}
				items.add( target.getLabel() );
			}

			typeCombo = new JComboBox<>( items );

			getContentPane().add( typeCombo, strings[41] );
		}
		{	
			JLabel label = new JLabel( Messages.get( strings[6] ) );
			getContentPane().add( label, strings[39] );

			Vector<String> items = new Vector<>();
			// Combo indexes 0, 1 and 2 are the ones readDemoMode and setDemoMode map to DISABLED,
			// DEMO_PATCH and DEMO_HQ_FLATTEN.
			items.add( Messages.get( strings[23] ) );
			items.add( Messages.get( strings[4] ) );
			items.add( Messages.get( strings[55] ) );
			demoModeCombo = new JComboBox<>( items );
			
			getContentPane().add( demoModeCombo, strings[63] );
			
		}
		{
			JLabel label = new JLabel( Messages.get( strings[21] ) );
			getContentPane().add( label, strings[64] );

			statusLabel = new JLabel( strings[14] );

			getContentPane().add( statusLabel, strings[25] );
		}
		{
			applyButton = new JButton( Messages.get( strings[5] ) );

			getContentPane().add( applyButton, strings[48] );
			applyButton.addActionListener( (e) -> {
				confirmSave();
			} );
		}
		{
			publishButton = new JButton();
			publishButton.setIcon( IconLoader.load( strings[27], strings[18], 12 ) );

			getContentPane().add( publishButton, strings[2] );

		}
		{
			compileButton = new JButton( Messages.get( strings[12] ) );

			getContentPane().add( compileButton, strings[29] );
		}
		{
			closeButton = new JButton();
			closeButton.setIcon( IconLoader.load( strings[27], strings[42], 12 ) );

			getContentPane().add( closeButton, strings[24] );
		}

		// Loading the fields from the project happens before bindListeners, so filling them in
		// does not fire enableSave and mark the dialog dirty.
		pack();
		setLocationRelativeTo( owner );

		refreshFields( false );

		bindListeners();

		// When compilation is enabled, the metric flag is set to the inverse of the value read at
		// construction start.
		if ( Counter.compilationEnabled() != 0 ) {
			SettingsDialog2.setMetricFlag( !states );
		}
		
	}

	/**
	 * Opens PatchSettingsDialog for the demo mode currently selected in the combo. Only on OK does
	 * it save the project, mark it unsaved, block window closing and reset the state to DESIGN
	 * with mode 0. Returns whether OK was pressed, which startPublish uses to abort.
	 */
	private boolean confirmSave() {
		Window main = SwingUtilities.getWindowAncestor( this );

		DemoMode demo = readDemoMode();
		boolean okPressed = PatchSettingsDialog.show( main, demo, false );

		if ( okPressed ) {
			saveProject();

			unsaved = true;
			setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
			resetToDesign();
			updateButtons();
			updateControls();
		}
		return okPressed;
	}

	/**
	 * Passes a one-element list to GameConfig.saveProjects.
	 */
	public static void addProject( ProjectData project) {
		GameConfig.instance().saveProjects( Arrays.asList( project ), false );
	}

	private void saveProject() {
		addProject( project );
	}

	/**
	 * Any saved settings change invalidates an earlier compile, so the state goes back to DESIGN.
	 */
	private void resetToDesign() {
		
		hasPending = true;
		project.markModified();
		setState( DesignState.DESIGN, 0 );

	}

	private void bindListeners() {
		// @off
		PanelUtil.onChange( nameField, (e)-> enableSave());
		PanelUtil.onChange( descriptionArea, (e)-> enableSave() );
		
		datePicker.addActionListener( (e)-> enableSave() );
		typeCombo.addActionListener( (e)-> enableSave() );
		// readDemoMode runs first so that enableSave sees the newly chosen mode when it enables
		// the apply button.
		demoModeCombo.addActionListener( (e)-> {
			readDemoMode();
			enableSave();
		} );

		publishButton.addActionListener( (e)-> commitChanges() );
		compileButton.addActionListener( (e)-> runPublishFlow() );
		closeButton.addActionListener( (e)-> hideDialog());
		// @on
	}

	/**
	 * changed is computed before unsaved is cleared, so showModal still reports edits made before
	 * the commit. After refreshFields(true), hasPending equals unsaved, which is now false, so the
	 * pending state is cleared before saving.
	 */
	private void commitChanges() {
		changed = hasPending || unsaved;

		project.markModified();
		unsaved = false;
		refreshFields( true );
		saveProject();
		project.fireChanged();
	}

	/**
	 * The case is chosen from the project state at entry: DESIGN compiles, COMPILED copies to a
	 * folder, PUBLISHED goes back to COMPILED. When the metric flag is true, a case does not break
	 * and also runs the cases below it. startPublish returns its future immediately, so
	 * updateControls runs before the compile finishes.
	 */
	private void runPublishFlow() {

		boolean states = SettingsDialog2.isMetricFlag();
		
		switch ( project.getState() ) {
		case DESIGN:
			startPublish();
			
			if ( !states ) 
				break;
		case COMPILED:
			copyAndPublish();
			
			if ( !states ) 
				break;
		case PUBLISHED:
			markCompiled();
			break;
		default:
			break;
		}
		
		updateControls();
	}

	/**
	 * Outside a compile the dialog is only hidden; during a compile (mode 1) the running task is
	 * cancelled and mode returns to 0. When the metric flag is true, hiding is also followed by
	 * the cancel.
	 */
	private void hideDialog() {
		boolean states = SettingsDialog2.isMetricFlag();
		
		if ( mode != 1 ) {
			setVisible( false );
			
			if ( !states ) 
				return;
		}
		GameConfig gameConfig = GameConfig.instance();
		gameConfig.cancelTask();
		mode = 0;
	}

	/**
	 * The compile button's text and icon depend on mode first and then on the design state. Each
	 * block leaves the labelled block only when isImperial is true; otherwise later cases
	 * overwrite earlier ones and the default's empty text is what ends up shown.
	 */
	private void updateButtons() {

		DesignState state = getDesignState();
		
		boolean states = SettingsDialog2.isImperial();
		String publishTxt;
		{
			publishTxt = Messages.get( strings[13] );
		}
		String cancelTxt;
		{
			cancelTxt = Messages.get( mode != 1 ? strings[1] : strings[43] );
		}

		String compileTxt;
		ImageIcon compileIcon;
		chosen: {
			if ( mode == 1 ) {
				compileTxt = Messages.get( strings[35] );
				compileIcon = IconLoader.load( strings[30], strings[19], 16 );
				
				if ( states ) 
					break chosen;
			}

			switch ( state ) {
			case DESIGN:
			{	
				compileTxt = Messages.get( strings[57] );
				compileIcon = IconLoader.load( strings[51], strings[47], 16 );
				
				if ( states ) 
					break chosen;
			}
			case COMPILED:
			{
				compileTxt = Messages.get( strings[66] );
				compileIcon = IconLoader.load( strings[36], strings[38], 16 );
				
				if ( states ) 
					break chosen;
			}
			case PUBLISHED:
			{
				compileTxt = Messages.get( strings[52] );
				compileIcon = IconLoader.load( strings[46], strings[31], 16 );

				if ( states ) 
					break chosen;
			}
			default:
			{
				compileTxt = "";
				compileIcon = IconLoader.load( strings[37], "", 16 );
			}
			}
		}
		
		compileButton.setText( compileTxt );
		compileButton.setIcon( compileIcon );

		publishButton.setText( publishTxt );
		closeButton.setText( cancelTxt );
		applyButton.setIcon( IconLoader.load( strings[53], strings[54], 16 ) );

	}

	/**
	 * getSelectedIndex returns -1 with no selection, which maps to values()[0].
	 */
	private TargetVersion getSelectedTarget() {
		return TargetVersion.values()[ typeCombo.getSelectedIndex() + 1 ];
	}

	private DesignState getDesignState() {
		return state;
	}

	/**
	 * Stores the result in the demoMode field as well as returning it. Index 1 gives DEMO_PATCH
	 * and 2 gives DEMO_HQ_FLATTEN. When the metric flag is true, both cases fall through and the
	 * result is DISABLED.
	 */
	private DemoMode readDemoMode() {
		boolean states = SettingsDialog2.isMetricFlag();
		{
			switch ( demoModeCombo.getSelectedIndex() ) {
			// @off
			case 1:
				demoMode = DemoMode.DEMO_PATCH;
				
				if ( !states ) 
					break;
			case 2:
			{	
				
				demoMode = DemoMode.DEMO_HQ_FLATTEN;
				
				if ( !states ) 
					break;

				demoMode = DemoMode.DISABLED;
			}
			default:
			{
				demoMode = DemoMode.DISABLED;
				break;
			}
			// @on
			}
		}
		return demoMode;
	}

	private void setDemoMode( DemoMode demoMode ) {
		boolean states = SettingsDialog2.isMetricFlag();
		
		{
			// The comparison has to happen before the field is overwritten below, or the change
			// would never be detected.
			if ( this.demoMode != demoMode ) {
				GameConfig.instance().demoModeChanged();	
			}	
		}
		
		this.demoMode = demoMode;
		int index;
		// @off
		switch ( this.demoMode ) {
		case DEMO_PATCH:
			index = 1;
			if ( !states ) {
				demoModeCombo.setSelectedIndex( index );
				break;
			}
		// With the metric flag true, DEMO_PATCH falls through into this case, and both modes end
		// up selecting index 0.
		case DEMO_HQ_FLATTEN:
			index = 2;
			
			if ( !states ) {
				demoModeCombo.setSelectedIndex( index );	
			} else {
				index = 0;
				demoModeCombo.setSelectedIndex( index );
			}
			break;
			
		default:
			index = 0;
			demoModeCombo.setSelectedIndex( index );
			break;
		}
		// @on
	}

	@Override
	public boolean handleKey( KeyEvent e ) {
		return true;
	}

	/**
	 * The dialog is registered with AppContext only while it is showing, since setVisible blocks
	 * until the modal dialog is hidden.
	 */
	public boolean showModal() {
		AppContext.instance().register( this );
		setVisible( true );
		AppContext.instance().unregister( this );
		return changed;
	}

	/**
	 * 
	 * @param setProjectFields
	 *            true to copy the fields into the project, false to load the fields from it
	 */
	private void refreshFields( boolean setProjectFields ) {
		// With true and the metric flag false, it copies the fields into the project and returns
		// without reloading them. With the flag true, it also reloads every field from the project
		// afterwards.
		boolean states = SettingsDialog2.isMetricFlag();
		
		if ( setProjectFields ) {
			project.setName( nameField.getText() );
			project.setDescription( descriptionArea.getText() );
			project.setDate( datePicker.getDate() );
			project.setTarget( getSelectedTarget() );

			// Any edit the project reports as needing a rebuild drops the state back to DESIGN
			// with mode 0.
			if ( project.needsRebuild() ) {
				setState( DesignState.DESIGN, 0 );
			}

			project.setDemoMode( readDemoMode() );
			
			if ( !states ) {
				hasPending = unsaved;
				updateButtons();
				updateControls();
				return;
			}
		}

		nameField.setText( project.getName() );
		descriptionArea.setText( project.getDescription() );
		datePicker.setDate( project.getDate() );
		setTarget( project.getTarget() );
		// The field is assigned first, so setDemoMode sees equal values and does not call
		// demoModeChanged while loading.
		demoMode = project.getDemoMode();
		setDemoMode( demoMode );
		// Passes the current mode, so reloading keeps a running compile's mode.
		setState( project.getState(), mode );
		hasPending = unsaved;
		updateButtons();
		updateControls();
	}

	private void setTarget( TargetVersion target ) {
		project.setTarget( target );
		typeCombo.setSelectedIndex( target.ordinal() - 1 );
	}

	/**
	 * Writes the state into the project and sets the status label. The state's own label is shown
	 * only when this project is GameConfig's active project. With isImperial false, that text is
	 * then overwritten by strings[0].
	 */
	private void setState( DesignState state, int mode ) {

		boolean states = SettingsDialog2.isImperial();
		
		this.mode = mode;

		this.state = state;
		
		boolean states_3 = states;
		
		project.setState( state );

		GameConfig gameConfig = GameConfig.instance();
		ProjectData active = gameConfig.getActiveProject();
		if ( project == active ) {
			statusLabel.setText( this.state.getLabel() );
			if ( states_3 ) {
				return;
			}
		}
		statusLabel.setText( Messages.get( strings[0] ) );
	}

	/**
	 * setAllEnabled first sets every component to the same enabled state, and the buttons are then
	 * adjusted one by one.
	 */
	private void updateControls() {
		boolean enabled = mode != 1;
		PanelUtil.setAllEnabled( this, enabled );
		publishButton.setEnabled( enabled && hasPending  );
		applyButton.setEnabled( enabled && demoMode != DemoMode.DISABLED );

		GameConfig gameConfig = GameConfig.instance();
		ProjectData active = gameConfig.getActiveProject();
		boolean has_published = ( project == active ) && ( enabled );
		// Compiling needs the active project, no running compile and no uncommitted edits.
		compileButton.setEnabled( has_published && !hasPending );

		// && binds tighter than ||. For example, mode 1 with a task that is not cancelled enables
		// close; mode 0 with unsaved true disables it.
		boolean can_close = mode == 1 && !gameConfig.isCancelled() || enabled && !unsaved;
		closeButton.setEnabled( can_close );
	}

	/**
	 * Returns an already-SKIPPED future while compiling, and null if the user cancels either
	 * dialog. A busy GameConfig task is aborted, cancelled and reset before the confirmation that
	 * shows the number of dirty projects.
	 */
	private CompletableFuture<PublishResult> startPublish() {

		if ( mode == 1 ) {
			return CompletableFuture.supplyAsync( () -> PublishResult.SKIPPED );
		}
		
		GameConfig gameConfig = GameConfig.instance();
		if ( gameConfig.isBusy() ) {
			Log.LOGGER.error( strings[20] );
			gameConfig.abortTask( true, true, this );
			gameConfig.cancelTask();
			gameConfig.resetTask();
		}
		
		{
			Set<?> dirty_projects = gameConfig.getDirtyProjects();
			
			String message = Messages.get( strings[33], dirty_projects.size() );
			String title = Messages.get( strings[15], 3 );
			boolean cancel = JOptionPane.showConfirmDialog( this, message, title, JOptionPane.OK_CANCEL_OPTION ) != JOptionPane.OK_OPTION;

			if ( cancel ) {
				return null;
			}
		}

		// Compiling requires DEMO_HQ_FLATTEN. The mode is switched, confirmed through
		// PatchSettingsDialog and committed before the compile starts.
		if ( readDemoMode() != DemoMode.DEMO_HQ_FLATTEN ) {
			setDemoMode( DemoMode.DEMO_HQ_FLATTEN );

			boolean save_ok = confirmSave();
			if ( !save_ok ) {
				return null;
			}

			commitChanges();

		}
		publishing = gameConfig.isPublishing();
		gameConfig.setPublishing( true );

		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		mode = 1;
		refreshFields( true );

		// Running on SwingUtilities::invokeLater keeps both callbacks on the event dispatch
		// thread. On success finishPublish runs, and when isImperial is false returnToDesign then
		// runs as well.
		return gameConfig.compile( null ).thenApplyAsync( result -> {
			boolean states = SettingsDialog2.isImperial();
			
			if ( result == PublishResult.SUCCESS ) {
				finishPublish();
				
				if ( states ) 
					return result;
			}
			returnToDesign();

			return result;

		}, SwingUtilities::invokeLater ).exceptionallyAsync( ( e ) -> {
			Log.LOGGER.error( strings[40] );
			Log.LOGGER.error( Log.stackTrace( e ) );
			// After finishPublish has set mode 2, a failure does not reset the state to DESIGN.
			if ( mode < 2 ) {
				returnToDesign();
			}

			return PublishResult.SKIPPED;
		}, SwingUtilities::invokeLater );

	}

	private void returnToDesign() {
		setState( DesignState.DESIGN, 0 );
		cleanUp();
	}

	/**
	 * Sets mode 2 and clears every pending flag before asking whether to copy. The copy is queued
	 * with invokeLater so that it runs after this callback has returned.
	 */
	private void finishPublish() {
		setState( DesignState.COMPILED, 2 );

		unsaved = false;
		hasPending = false;
		project.clearModified();

		cleanUp();

		changed = false;

		String message = Messages.get( strings[22] );
		String title = Messages.get( strings[68] );
		
		boolean copy = JOptionPane.showConfirmDialog( this, message, title, JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION;
		if ( copy ) {
			SwingUtilities.invokeLater( () -> {
				copyAndPublish();
			} );
		}
	}

	/**
	 * Undoes startPublish's side effects: it restores the publishing flag captured there and lets
	 * the window close again.
	 */
	private void cleanUp() {

		GameConfig.instance().setPublishing( publishing );
		saveProject();
		setDefaultCloseOperation( WindowConstants.HIDE_ON_CLOSE );
		updateButtons();
		updateControls();
		GameConfig.instance().refresh();
	}

	/**
	 * Returns false while compiling, when no folder is chosen, or when preparation or copying
	 * fails. The state is set to PUBLISHED before copying and set back to COMPILED if an exception
	 * is thrown, so a failed copy leaves the project compiled.
	 */
	private boolean copyAndPublish() {

		if ( mode == 1 ) {
			return false;
		}

		refreshFields( true );

		Path target_dir = resolvePublishPath();

		if ( target_dir == null ) {
			return false;
		}

		GameConfig gameConfig = GameConfig.instance();
		Path exportDir = gameConfig.getExportDirectory();

		try {
			boolean delete_existing = true;
			// delete_existing is true, so existing content of the target folder may be removed
			// before the copy.
			boolean folder_ok = Defaults.prepareDirectory( target_dir, delete_existing );
			if ( !folder_ok ) {
				return false;
			}

			setState( DesignState.PUBLISHED, 2 );
			FileUtils.copyDirectory( exportDir.toFile(), target_dir.toFile() );
			gameConfig.setPublishPath( target_dir );
			project.setPublishPath( target_dir );
		} catch ( Exception e ) {
			setState( DesignState.COMPILED, 2 );

			Logger logger = Log.LOGGER;
			logger.error( strings[9] + exportDir + strings[44] + target_dir );
			logger.error( Log.stackTrace( e ) );
			saveProject();
			String msg = strings[7] + target_dir;
			JOptionPane.showMessageDialog( null, msg, "", JOptionPane.ERROR_MESSAGE );
			return false;
		}

		updateButtons();

		String title = strings[62];
		String message = strings[3];
		String format = strings[11];
		message = Messages.get( message, title, format, target_dir );
		boolean open_folder = JOptionPane.showConfirmDialog( null, message, "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE ) == JOptionPane.YES_OPTION;

		if ( open_folder ) {
			FileOpener.open( target_dir );
		}
		return true;
	}

	/**
	 * Moves a PUBLISHED project back to COMPILED with mode 2, then copies the fields into it.
	 */
	private boolean markCompiled() {
		if ( mode == 1 ) {
			return false;
		}

		setState( DesignState.COMPILED, 2 );
		refreshFields( true );

		return true;
	}

	/**
	 * Returns null when the project has no targets, there is no current context, the chooser is
	 * cancelled, or the result is not a usable directory. Otherwise it returns the chosen folder
	 * plus the project name, normalized.
	 */
	public Path resolvePublishPath() {

		{
			List<?> targets = project.getTargets();
			if ( targets.isEmpty() ) {
				return null;
			}	
		}

		Path start = null;
		
		Context config = (Context) AppContext2.instance().getCurrentContext();
		if ( config == null ) {
			Log.LOGGER.error( strings[65] );
			return null;
		}

		start = config.getPublishDirectory();
		Path root = config.getRootDirectory();

		// An invalid configured publish directory falls back to the root directory as the
		// chooser's starting point.
		if ( PathCheck.isInvalid( start ) ) {
			start = root;
		}

		start = DirectoryChooser.choose( Messages.get( strings[32] ), start, this );

		if ( start == null ) {
			return null;
		}

		Path publish_name = null;
		{
			try {
				String project_name = this.project.getName();
				publish_name = start.resolve( project_name );
			} catch ( Exception e ) {
				Log.LOGGER.error( Log.stackTrace( e ) );
				publish_name = start.resolve( strings[56] );
			}
		}

		// A result equal to the root directory gets the component in strings[10] appended, so the
		// root itself is never used as the target.
		if ( publish_name.equals( root ) ) {
			try {
				publish_name = publish_name.resolve( strings[10] );
			} catch ( Exception e ) {
				Log.LOGGER.error( Log.stackTrace( e ) );
				return null;
			}
		}

		Path canonical = AppPaths.normalize( publish_name );
		if ( !Defaults.isUsableDirectory( canonical ) ) {
			return null;
		}

		return canonical;
	}

	// Decodes the string table used by this dialog.
	static {
		// The data is a run of parts, each preceded by its length character; the first length is
		// given in partLength. Each character is XORed with key ^ mask, where mask cycles through
		// seven values by position within the part. When the first block runs out, a second block
		// is decoded with its own key and starting length into the same 69 slots.
		String[] decoded = new String[69];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char partLength = '\u001b';
		int position = -1;
		int key = 88;
		boolean firstBlock = true;
		while ( true ) {
			position++;
			char[] chars = data.substring( position, position + partLength ).toCharArray();
			int index = 0;
			do {
				int mask;
				switch ( index % 7 ) {
				case 0:
					mask = 34;
					break;
				case 1:
					mask = 6;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 39;
					break;
				case 4:
					mask = 24;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 7;
					break;
				}
				// For example, index 9 gives 9 % 7 = 2, so mask is 12; with key 88 the character
				// is XORed with 88 ^ 12 = 84.
				chars[index] = (char) ( chars[index] ^ ( key ^ mask ) );
				index++;
			} while ( index < chars.length );
			decoded[count++] = new String( chars ).intern();

			// position now points at the next part's length character, which the position++ at the
			// top of the loop skips.
			if ( ( position += partLength ) < dataLength ) {
				partLength = data.charAt( position );
				continue;
			}
			if ( !firstBlock ) {
				break;
			}
			// second block, decoded with its own key
			firstBlock = false;
			data = "";
			dataLength = ""
					.length();
			partLength = '%';
			position = -1;
			key = 40;
		}
		strings = decoded;
		tag = strings[10];
	}

}
