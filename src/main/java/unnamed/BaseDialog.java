/*
 * Builds a dialog that edits a record of the session, taking the session from the owning frame.
 * The constructor routes the window's close box to cancel, and initialize must then be called to
 * build the content. createTabs delegates to addTabs, whose three panel methods are empty here so
 * that an overriding class can fill them. Save and cancel both only hide the dialog.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog of the calendar that edits a record of the session: its content gets a camera panel and tabs
 * (settings; sequence table and step editor), and save / cancel buttons.
 */
public class BaseDialog extends JDialog {
	protected final CalendarFrame model;
	protected final Session store;
	protected final byte kind;
	protected JPanel content;
	protected JPanel cameraPanel;
	protected JButton saveButton;
	private final ArrayList<ChangeListener2> propertyListeners = new ArrayList<>();
	private Object[] selectedObjects = new Object[0];

	public BaseDialog(String title, CalendarFrame model, byte kind) {
		super(model, title);
		this.model = model;
		// With no owning frame, a new session on null is made, so store is never null and
		// getRegistry can always ask it for its manager.
		this.store = model != null ? model.getSession() : new Session(null);
		this.kind = kind;
		// The window system does nothing on close by itself, so closing goes only through the
		// listener below and thus through cancel, which an overriding class may extend.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				cancel();
			}
		});
	}

	/** Builds the content: the tabs, then the save and cancel buttons. */
	protected void initialize() {
		content = new JPanel(new MigLayout());
		// The content panel sits inside a scroll pane, so a tall form can scroll instead of being
		// cut off.
		setContentPane(new JScrollPane(content));
		createTabs();
		JPanel buttons = new JPanel(new MigLayout());
		saveButton = new JButton(javax.swing.UIManager.getString("OptionPane.okButtonText"));
		saveButton.addActionListener(e -> save());
		JButton cancelButton = new JButton(javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(e -> cancel());
		buttons.add(saveButton);
		buttons.add(cancelButton);
		// MigLayout's "newline" puts the buttons on their own row below the tabs.
		content.add(buttons, "newline");
		// pack runs last, after the tabs and buttons are added, so the window is sized to all of
		// them.
		pack();
	}

	protected void createTabs() {
		addTabs();
	}

	/** A settings tab and a tab with the sequence's table and the step editor. */
	protected void addTabs() {
		JTabbedPane tabs = new JTabbedPane();
		JPanel settings = new JPanel();
		buildSettingsPanel(settings);
		// Both tabs are added with null titles.
		tabs.addTab(null, settings);
		JPanel sequence = new JPanel(new MigLayout());
		addSequencePanel(sequence, new JPanel());
		addStepEditor(sequence, new JPanel());
		tabs.addTab(null, sequence);
		content.add(tabs, "newline");
	}

	public void buildSettingsPanel(JPanel parent) {
	}

	public void addSequencePanel(JPanel parent, JPanel pane) {
	}

	public void addStepEditor(JPanel parent, JPanel stepEditor) {
	}

	protected void save() {
		setVisible(false);
	}

	protected void cancel() {
		setVisible(false);
	}

	public String describe() {
		return getTitle();
	}

	public Object[] getSelectedObjects() {
		return selectedObjects;
	}

	public void addPropertyListener(ChangeListener2 listener) {
		// A listener that is already registered is not added a second time.
		if (!propertyListeners.contains(listener)) propertyListeners.add(listener);
	}

	public CalendarFrame getModel() {
		return model;
	}

	public Session getSelection() {
		return store;
	}

	public AppContext getRegistry() {
		// The registry is whatever the session's manager is; nothing is cached here.
		return store.getManager();
	}
}
