/*
 * Installs Swing looks and feels, taking a theme's display name or class name. applyThemeByName
 * looks the name up in two parallel arrays and hands the array position to isThemeIndexSupported,
 * which resolves a ThemeType and calls applyLookAndFeel. That method configures and installs the
 * look and feel, persists the choice through ThemeStore and records it in defaultTheme. It then
 * refreshes the views of initialized controllers and sets shared UI defaults. All state is static,
 * and every label and key comes from stringTable, which the static initializer fills.
 */
package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

public class ThemeManager {
	
	private static Properties createProperties() {
		return new Properties();
	}
	
	/**
	 * An empty currentTheme falls back to defaultTheme, which applyLookAndFeel updates after each
	 * install.
	 */
	public static String getTheme() {
		if ("".equals(currentTheme)) {
			return getDefaultTheme();
		}
		return currentTheme;
	}
	
	private static String getDefaultTheme() {
		return defaultTheme;
	}
	
	/**
	 * Display names are matched exactly and before class names. The first hit is applied and the
	 * method returns, so a name that matches nothing is ignored without a log entry.
	 */
	public static void applyThemeByName(final String name) {
		for (int i = 0; i < themeNames.length; i++) {
			if (themeNames[i].equals(name)) {
				// The array index, not a ThemeType, is handed on, so the order of themeNames and
				// themeClassNames must match the numbering used by ThemeType.fromIndex.
				if (isThemeIndexSupported(i)) {
					if (Log.logger != null) {
						Log.logger.info(Localizer.translate(stringTable[27]) + name);
					}
				} else if (Log.logger != null) {
					Log.logger.error(Localizer.translate(stringTable[32]) + name);
				}
				return;
			}
		}
		for (int i = 0; i < themeClassNames.length; i++) {
			if (themeClassNames[i].equals(name)) {
				if (isThemeIndexSupported(i)) {
					if (Log.logger != null) {
						Log.logger.info(Localizer.translate(stringTable[4]) + name);
					}
				} else if (Log.logger != null) {
					Log.logger.error(Localizer.translate(stringTable[2]) + name);
				}
				return;
			}
		}
	}
	
	/**
	 * Besides checking, this installs the theme; the result is false whenever applyLookAndFeel
	 * fails or does not recognise the type.
	 */
	public static boolean isThemeIndexSupported(final int themeIndex) {
		final ThemeType desiredTheme = ThemeType.fromIndex(themeIndex);
		return applyLookAndFeel(desiredTheme);
	}
	
	public static boolean applyLookAndFeel(final ThemeType desiredTheme) {
		boolean supports = true;
		try {
			// A new Properties object is built on each call and given to whichever JTattoo theme
			// is chosen, so earlier settings are not carried over.
			Properties props = createProperties();
			props.put(stringTable[8], stringTable[14]);
			props.put(stringTable[29], "");
			props.put(stringTable[28], stringTable[13]);
			props.put(stringTable[16], stringTable[25]);
			props.put(stringTable[17], stringTable[25]);
			props.put(stringTable[3], stringTable[31]);
			props.put(stringTable[35], stringTable[34]);
			props.put(stringTable[7], stringTable[25]);
			props.put(stringTable[21], stringTable[24]);
			props.put(stringTable[20], stringTable[30]);
			props.put(stringTable[6], stringTable[24]);
			// JTattoo themes receive the properties through setTheme before setLookAndFeel; Nimbus
			// takes no properties. Any other type only clears supports, and the steps after the
			// switch still run.
			switch(desiredTheme) {
				case AERO:	
					AeroLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[12]);
					break;
				case ALUMINIUM:	
					AluminiumLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[10]);
					break;
				case FAST:	
					FastLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[23]);
					break;
				case GRAPHITE:	
					GraphiteLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[26]);
					break;
				case HIFI: 
					HiFiLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[0]);
					break;
				case MCWIN:	
					McWinLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[11]);
					break;
				case NOIRE: 
					NoireLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[5]);
					break;
				case TEXTURE:	
					TextureLookAndFeel.setTheme(props);
					UIManager.setLookAndFeel(stringTable[19]);
					break;
				case NIMBUS:
					UIManager.setLookAndFeel(stringTable[1]);
					break;
				default:
					supports = false;
				}
			// The name stored in defaultTheme is looked up through getIndex in themeNames, so the
			// same ordering rule applies here as in applyThemeByName.
			ThemeStore.save(desiredTheme.toString());
			defaultTheme = themeNames[desiredTheme.getIndex()];
			// Only controllers whose lifecycle has reached INITIALIZED have their view's component
			// tree re-rendered under the new look and feel; the rest are skipped.
			Controller.forEachInstance((final Controller controller) -> {
				if (controller.getLifecycle().hasReached(LifecycleState.INITIALIZED)) {
					if (controller instanceof Controller) {
						Controller instance = (Controller)controller;
						SwingUtilities.updateComponentTreeUI(instance.getView().getComponent());
					}
				}
			});
			// These defaults are set after every install and after the refresh above: a color of
			// RGB 255, 247, 200, a line border of RGB 76, 79, 83 and a tooltip dismiss delay of
			// 15000 ms.
			UIDefaults defaults = UIManager.getDefaults();
			defaults.put(stringTable[15], stringTable[18]);
			UIManager.put(stringTable[9], new ColorUIResource(255, 247, 200));
			Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
			UIManager.put(stringTable[22], border);
			ToolTipManager.sharedInstance().setDismissDelay(15000);
		} catch (Exception e) {
			supports = false;
			Log.logger.error(e.getMessage());
			Log.logger.debug(Log.stackTrace(e));
		}
		return supports;
	}
	
	/**
	 * The two arrays are parallel: position i in each describes the same theme, and i is the index
	 * passed to ThemeType.fromIndex.
	 */
	public static final String[] themeNames = new String[]
			  {	
					 ThemeType.AERO.getName(),
					 ThemeType.FAST.getName(),
					 ThemeType.MCWIN.getName(),
					 ThemeType.ALUMINIUM.getName(),
					 ThemeType.GRAPHITE.getName(),
					 ThemeType.HIFI.getName(), 
					 ThemeType.NOIRE.getName(),
					 ThemeType.TEXTURE.getName(),
					 ThemeType.NIMBUS.getName(),
			  	};
	
	public static final String[] themeClassNames = new String[]
			  {
					 ThemeType.AERO.getClassName(),
					 ThemeType.FAST.getClassName(),
					 ThemeType.MCWIN.getClassName(),
					 ThemeType.ALUMINIUM.getClassName(),
					 ThemeType.GRAPHITE.getClassName(),
					 ThemeType.HIFI.getClassName(), 
					 ThemeType.NOIRE.getClassName(),
					 ThemeType.TEXTURE.getClassName(),
					 ThemeType.NIMBUS.getClassName(),
			  };
	
	/**
	 * Starts as Aluminium's name and is overwritten by every applyLookAndFeel call that gets past
	 * the switch.
	 */
	public static String defaultTheme = ThemeType.ALUMINIUM.getName();
	
	private static String currentTheme = "";

	// Unpacks the obfuscated string table: each packed string holds length-prefixed segments
	static {
		String s = "";
		int length = s.length();
		int key = 54;
		int adv = 37;
		String[] table = new String[36];
		int idx = 0;
		int start = -1;
		boolean second = false;
  		// Fills the 36-entry table from two packed strings. Each segment's characters are XORed
  		// with key XOR a value chosen by position modulo 7, and the character right after a
  		// segment gives the length of the next one. When the first string runs out, the second
  		// starts with its own key and first length, and the loop stops after the second.
  		while (true) {
  			start++;
  			char[] ch = s.substring(start, start + adv).toCharArray();
  			for (int j = 0; j < ch.length; j++) {
  				int k;
  				switch (j % 7) {
  					case 0:
  						k = 28;
  						break;
  					case 1:
  						k = 37;
  						break;
  					case 2:
  						k = 123;
  						break;
  					case 3:
  						k = 118;
  						break;
  					case 4:
  						k = 58;
  						break;
  					case 5:
  						k = 98;
  						break;
  					default:
  						k = 106;
  						break;
  				}
  				ch[j] = (char)(ch[j] ^ (key ^ k));
  			}
  			table[idx++] = new String(ch).intern();
  			start = start + adv;
  			if (start < length) {
  				adv = s.charAt(start);
  				continue;
  			}
  			if (second) {
  				break;
  			}
  			second = true;
  			s = "";
  			length = s.length();
  			key = 59;
  			adv = 3;
  			start = -1;
  		}
		stringTable = table;
		fallbackTheme = table[33];
	}
	
	private static final String fallbackTheme;
	private static final String[] stringTable;
}
