package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashFrame extends JFrame implements KeyHandler, ProgressListener2
{
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	static IconLocator resources;
	static boolean initialized = false;
	private Settings settings;
	private ProgressPanel progressBar;
	private JLabel statusLabel;
	static Point dragOrigin;

	@Override
	public void setStatus(String string)
	{
		statusLabel.setText (string + " ");
	}

	@Override
	public void setProgress (double value)
	{
		int maxProgress = progressBar.getProgressBar ().getMaximum ();
		int minProgress = progressBar.getProgressBar ().getMinimum ();

		progressBar.getProgressBar ().setValue ((int) (minProgress + (maxProgress - minProgress) * value));
	}

	@Override
	public void dismiss()
	{
		setVisible (false);
	}


	static 
	{
		resources = new IconLocator();
	}

	/** Create the frame. */
	public SplashFrame(Settings settings, String version, EntryFilter entryName)
	{
		try
		{
			setIconImage(Toolkit.getDefaultToolkit().getImage(IconLocator.getIconUrl()));
			this.settings = settings;

			Container contentPanel = getContentPane();

			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setTitle(version);
			setUndecorated(true);

			dragOrigin = null;
			addMouseListener(new DragListener(this));
			addMouseMotionListener(new DragMotionListener(this));

			Container container = getContentPane();
			container.setLayout(new MigLayout("", strings [32], strings [41]));

			JPanel wrapper = new JPanel();
			wrapper.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			wrapper.setBackground(UIManager.getColor(strings [ 7]));

			contentPanel.add(wrapper, strings [ 30]);
			wrapper.setLayout(new MigLayout("", strings [1], strings [4]));

			JPanel infoPanel = new JPanel();
			wrapper.add(infoPanel, strings [22]);
			infoPanel.setLayout(new MigLayout("", strings [38], strings [37]));

			if (entryName == null)
			{
				Log.logger.error(strings [18]);
				System.exit(1);
			}

			JLabel label = new JLabel(entryName.getTitle());
			infoPanel.add(label, strings [25]);

			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setFont(new Font(strings [9], Font.BOLD, 14));

			JLabel versionLabel = new JLabel(entryName.getName() + strings [5] + entryName.getVersion());
			infoPanel.add(versionLabel, strings [42]);

			versionLabel.setHorizontalAlignment(SwingConstants.CENTER);
			versionLabel.setFont(new Font(strings [23], Font.BOLD, 14));

			JLabel versionDateLabel = new JLabel(Localizer.localize(strings [39]) + strings [28] + entryName.getVersion());
			infoPanel.add(versionDateLabel, strings [0]);

			versionDateLabel.setHorizontalAlignment(SwingConstants.CENTER);
			versionDateLabel.setFont(new Font(strings [23], Font.BOLD, 14));

			JPanel descriptionPanel = new JPanel();
			wrapper.add(descriptionPanel, strings [46]);
			descriptionPanel.setLayout(new MigLayout("", strings [43], strings [2]));

			JLabel projectLabel = new JLabel(Localizer.localize(strings [36]));
			descriptionPanel.add(projectLabel, strings [12]);
			projectLabel.setFont(new Font(strings [15], Font.PLAIN, 10));

			JLabel locationOutputLabel = new JLabel(this.settings.getDisplayName());
			descriptionPanel.add(locationOutputLabel, strings [13]);
			locationOutputLabel.setFont(new Font(strings [33], Font.PLAIN, 10));

			JLabel locationLabel = new JLabel(Localizer.localize(strings [44]));
			descriptionPanel.add(locationLabel, strings [21]);
			locationLabel.setFont(new Font(strings [33], Font.PLAIN, 10));

			JLabel outputLabel = new JLabel(entryName.getInstallPath());
			descriptionPanel.add(outputLabel, strings [6]);
			outputLabel.setToolTipText(outputLabel.getText());
			outputLabel.setFont(new Font(strings [33], Font.PLAIN, 10));
			outputLabel.setMaximumSize(new Dimension(430, 20));

			PanelUtil.fitLabel(this, outputLabel, entryName.getLocationTooltip());

			JLabel installationLabel = new JLabel(Localizer.localize(strings [16]));
			descriptionPanel.add(installationLabel, strings [17]);
			installationLabel.setFont(new Font(strings [33], Font.PLAIN, 10));

			final Path installationPath = this.settings.getPathFor(entryName, false);
			JLabel pathLabel = new JLabel(installationPath.toString());
			descriptionPanel.add(pathLabel, strings [45]);
			pathLabel.setToolTipText(pathLabel.getText());
			pathLabel.setFont(new Font(strings [33], Font.PLAIN, 10));
			pathLabel.setMaximumSize(new Dimension(430, 20));

			PanelUtil.fitLabel(this, pathLabel, installationPath);

			JPanel iconPanel = new JPanel();
			iconPanel.setBorder(null);
			getContentPane().add(iconPanel, strings [27]);
			iconPanel.setLayout(new MigLayout("", strings [26], strings [47]));

			JLabel iconLabel = new JLabel("");
			iconLabel.setIcon(IconLocator.getScaledIcon(false));
			iconPanel.add(iconLabel, strings [19]);

			JPanel versionPanel = new JPanel();
			getContentPane().add(versionPanel, strings [ 3]);
			versionPanel.setLayout(new MigLayout(strings [29], strings [ 8], strings [11]));

			statusLabel = new JLabel(strings [48]);
			statusLabel.setFont(new Font(strings [33], Font.ITALIC, 10));
			versionPanel.add(statusLabel, strings [35]);

			Locale currentLocale = Localizer.getLocale ();
			String currentLanguageName = currentLocale.getDisplayLanguage (currentLocale);
			JLabel lblLanguage = new JLabel ();
			lblLanguage.setText (currentLanguageName);
			lblLanguage.setHorizontalAlignment (SwingConstants.LEFT);
			lblLanguage.setFont (new Font (strings [23], Font.ITALIC, 9));

			iconPanel.add (lblLanguage, strings[40]);

			JLabel yearLabel = new JLabel ();
			String str = Messages.get (strings [10]) + this.settings.getRuntime ().getPlatform ().getName () + strings [31] + VersionInfo2.getFullVersion () + strings [31] + VersionInfo2.getBuildDate ();
			if (FeatureFlags.SafeMode.isEnabled ()) {
				str += strings [34] + Messages.get ( strings [49]) + "";
			}
			
			yearLabel.setText (str);

			yearLabel.setHorizontalAlignment (SwingConstants.RIGHT);
			yearLabel.setFont (new Font (strings [23], Font.ITALIC, 9));
			iconPanel.add (yearLabel, strings [20]);

			progressBar = new ProgressPanel();
			progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressBar.getProgressBar().setBounds(10, 260, 348, 18);
			versionPanel.add(progressBar.getProgressBar(), strings [14]);

			setSize(508, 375);
			pack();
			setLocationRelativeTo(null);

			if (FeatureFlags.TOUCH_SCREEN.isEnabled ())
			{
				setAlwaysOnTop(true);
				toFront();
			}
		}
		catch (IllegalArgumentException | SecurityException ex)
		{
			Log.logger.error(ex.getMessage());
			Log.logger.info(strings [24]);
			System.exit(0);
		}
	}

	@Override
	public boolean handleKey(KeyEvent event)
	{
		return true;
	}

	private static final String[] strings;
	static 
	{
		// the table is stored as length-prefixed parts in two sources, each XORed with its own seed
		String[] temp = new String[50];
		int count = 0;
		String source = "";
		int seed = 67;
		int partLength = '\u0016';
		boolean secondSource = false;
		int sourceOffset = -1;
		while (true)
		{
			sourceOffset++;
			String part = source.substring(sourceOffset, sourceOffset + partLength);
			char[] decodeArray = part.toCharArray();
			for (int j = 0, max = decodeArray.length; j < max; j++)
			{
				int mask;
				switch (j % 7)
				{
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 5;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 52;
						break;
					case 4:
						mask = 93;
						break;
					case 5:
						mask = 13;
						break;
					default:
						mask = 23;
						break;
				}
				decodeArray[j] = (char) (decodeArray[j] ^ (seed ^ mask));
			}
			temp[count++] = new String(decodeArray).intern();
			sourceOffset += partLength;
			if (sourceOffset < source.length())
			{
				partLength = source.charAt(sourceOffset);
				continue;
			}
			if (secondSource)
				break;
			secondSource = true;
			source = "";
			seed = 40;
			partLength = '\u0004';
			sourceOffset = -1;
		}
		strings = temp;
	}
}
