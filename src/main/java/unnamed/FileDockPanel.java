package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.Component;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import javafx.stage.FileChooser.ExtensionFilter;

public class FileDockPanel extends ClHelper
{

	private static final String[] strings;
	public static @Nullable2 File lastDirectory;

	static
	{
		// Entschlüsselt die Zeichenketten dieser Klasse.
		final String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char partLength = '\u0004';
		int position = -1;
		outer: while (true)
		{
			int key = 13;
			position++;
			String part = encoded.substring(position, position + partLength);
			int stage = -1;
			while (true)
			{
				final int currentStage = stage;
				final char[] chars = part.toCharArray();
				final int charCount = chars.length;
				final int partKey = key;
				int index = 0;
				boolean checkEnd = charCount > 1;
				while (true)
				{
					if (checkEnd)
					{
						if (charCount <= index)
						{
							final String value = new String(chars).intern();
							switch (currentStage)
							{
								case 0:
									decoded[count++] = value;
									if ((position += partLength) < length)
									{
										partLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									lastDirectory = null;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += partLength) < length)
									{
										partLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									length = ""
											.length();
									partLength = '\u0015';
									position = -1;
									break;
							}
							key = 40;
							position++;
							part = encoded.substring(position, position + partLength);
							stage = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int charIndex = index;
					while (true)
					{
						final int salt;
						switch (index % 7)
						{
							case 0:
								salt = 6;
								break;
							case 1:
								salt = 65;
								break;
							case 2:
								salt = 47;
								break;
							case 3:
								salt = 48;
								break;
							case 4:
								salt = 120;
								break;
							case 5:
								salt = 93;
								break;
							default:
								salt = 52;
								break;
						}
						chars[charIndex] = (char) (chars[charIndex] ^ (partKey ^ salt));
						index++;
						if (partKey != 0)
						{
							checkEnd = true;
							break;
						}
						charIndex = partKey;
					}
				}
			}
		}
	}

	protected final void initialize(PropertyMap map)
	{
		getCurrentDir();
		
		findMostRecentlyUsedFiles();
		
		toolBar = createToolBar();
		
		buffer = createViewer(map);
		
		layoutView();
		
		final DefaultDockActionSource actionList = createActionSource();
		
		setActionOffers(actionList);
		
		addActions(actionList);
	}
	
	public FileDockPanel(@NotNull AppContext3 context, @NotNull Path key, @NotNull PropertyMap map)
	{
		super(context, key, map);
		
		initialize(map);
	}
	
	@Override
	protected java.nio.file.Path getDefaultPath()
	{
		return Paths.get(strings[23]);
	}

	@Override
	public String getDisplayName()
	{
		return Messages.get(strings[15]);
	}

	@Override
	public final String getTitleText()
	{
		FocusData focus = AppContext2.getInstance().getLastFocusData();
		
		String base = Messages.get(strings[24]);
		
		if(focus instanceof Context)
		{
			final java.nio.file.Path passPath = ((Context)focus).getPath();
			
			if(!CollectionUtils.isEmpty(passPath))
			{
				base = new StringBuilder(String.valueOf(base))
					.append(strings[26])
					.append(passPath.toString())
					.append("")
					.toString();
				
				if(!passPath.toFile().exists())
				{	
					final JDialog dialog = (JDialog) Optional.ofNullable(AppContext.current()).map(AppContext::getDialog).orElse(null);
					
					JOptionPane.showMessageDialog(dialog, Messages.get(strings[18], strings[13], strings[8], passPath.toString()), strings[10], JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		
		return base;
	}

	@Override
	protected final JToolBar createToolBar()
	{
		final JToolBar tBar = super.createToolBar();
		
		tBar.add(new JToolBar.Separator());
		
		addOpenButton(tBar);
		
		addNavigationButton(tBar);
		
		addEditButton(tBar);
		
		addDemolitionToggle(tBar);
		
		addExtras(tBar);
		
		addHelpButton(tBar);
		
		return tBar;
	}
	
	public void addOpenButton(JToolBar tBar)
	{
		final OpenAction openAction = new OpenAction(this);
		
		final Messages stateName = new Messages(strings[17], new Messages(strings[12]));
		
		final List<String> names = ButtonFactory.listOf(strings[14], strings[7]);
		
		tBar.add(ButtonFactory.createButton(Messages.DEFAULT, names, strings[30], null, openAction, stateName, 32));
	}
	
	public void addNavigationButton(JToolBar tBar)
	{
		final NavigateAction navAction = new NavigateAction(this);
		
		final List<String> names = ButtonFactory.listOf(strings[21], strings[27]);
		
		final Messages stateName = new Messages(strings[4]);
		
		tBar.add(ButtonFactory.createButton(Messages.DEFAULT, names, strings[30], null, navAction, stateName, 32));
	}
	
	public void addEditButton(JToolBar tBar)
	{
		final EditAction editAction = new EditAction(this);
		
		final List<String> editNames = ButtonFactory.listOf(strings[20], strings[31]);
		
		final Messages editorName = new Messages(strings[29]);
		
		tBar.add(ButtonFactory.createButton(Messages.DEFAULT, editNames, strings[28], null, editAction, editorName, 32));
		
		tBar.add(new JToolBar.Separator());
	}
	
	public void addDemolitionToggle(JToolBar tBar)
	{
		final DemolitionAction demoAction = new DemolitionAction(this);
		
		final List<String> names = ButtonFactory.listOf(strings[32], strings[11]);
		
		final Messages demoName = new Messages(strings[19]);
		
		final JToggleButton button = ButtonFactory.createToggleButton(Messages.DEFAULT, names, strings[30], null, demoAction, demoName, 32);
		
		tBar.add(button);
		
		button.setSelected(Options.Mode.DEMOLITION.isActive());
	}
	
	public void addExtras(JToolBar tBar) {}
	
	public void addHelpButton(JToolBar tBar)
	{
		final List<String> names = ButtonFactory.listOf(strings[2]);
		
		final Messages purposeS = new Messages(strings[5]);
		
		final HelpAction helpAction = new HelpAction(this);
		
		tBar.add(ButtonFactory.createButton(Messages.DEFAULT, names, strings[9], null, helpAction, purposeS, 32), strings[0]);
	}
	
	private Messages getStateIcon()
	{
		final boolean editMode = GameConfig.instance().isEditMode();
		
		return new Messages(editMode ? strings[16] : strings[6]);
	}
	
	final void openFiles()
	{
		final List<ExtensionFilter> extensions = new ArrayList<>();
		
		extensions.add(GameConfig.fileFilters.create(new Messages(strings[22])));
		
		final Messages title = new Messages(strings[1]);
		
		final ChooserResult2 result = ChooserDialogs.show(FileChooserMode.OPEN_MULTIPLE, lastDirectory, null, extensions, null, title);
		
		if(!result.isApproved()) return;
		
		final List<File> files = result.getFiles();
		
		lastDirectory = result.getFile().getParentFile();
		
		GameConfig.instance().load(files);
	}
	
	final void saveFile()
	{
		final List<ExtensionFilter> extensions = new ArrayList<>();
		
		extensions.add(GameConfig.fileFilters.create(new Messages(strings[25])));
		
		final Messages title = new Messages(strings[3]);
		
		final ChooserResult2 result = ChooserDialogs.show(FileChooserMode.SAVE_ONE, lastDirectory, null, extensions, null, title);
		
		if(!result.isApproved()) return;
		
		final File file = result.getFile();
		
		lastDirectory = file.getParentFile();
		
		GameConfig.instance().save(file);
	}
	
	public void rebuildView()
	{
		EDatabase.prepare();

		if (buffer.getRoot() != null) Log.LOGGER.error(strings[33]);
		
		if (getContentPanel().getComponentCount() > 1) getContentPanel().remove(1);	

		Component component;
		ViewerListener l;
		
		final DefaultItemViewer viewer = new DefaultItemViewer();

		l = new ViewerListener(viewer, kernel);
		buffer.add(viewer, kernel, l);
		
		final Settings settings = GameConfig.instance().getSettings();
		
		final SettingsListener settingsListener = new SettingsListener(settings, kernel);
		buffer.add(settings, kernel, settingsListener);
		
		if (FeatureFlags.isEnabled(new FeatureFlags[] {FeatureFlags.DebugMode}))
		{
			final DebugSettings debugSettings = new DebugSettings(GameConfig.instance());
			
			final DebugListener debugListener = new DebugListener(debugSettings, kernel);
			
			buffer.add(debugSettings, kernel, debugListener);
		}
		
		buffer.build();
		
		component = buffer.getComponent();
		
		getContentPanel().add(component, 1);
	
		if (Counter.getCount() == 0)
		{
			EDatabase.initialize(new String[5]);
		}

	}

	/** Opens configuration files into the panel. */
	private static class OpenAction extends javax.swing.AbstractAction
	{
		private final FileDockPanel panel;

		OpenAction(FileDockPanel panel)
		{
			this.panel = panel;
		}

		@Override
		public void actionPerformed(java.awt.event.ActionEvent e)
		{
			panel.openFiles();
		}
	}
}
