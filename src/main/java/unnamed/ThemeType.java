package unnamed;

/** The look-and-feels the program offers: eight JTattoo themes and Nimbus, in menu order. */
public enum ThemeType {
	AERO("com.jtattoo.plaf.aero.AeroLookAndFeel"),
	FAST("com.jtattoo.plaf.fast.FastLookAndFeel"),
	MCWIN("com.jtattoo.plaf.mcwin.McWinLookAndFeel"),
	ALUMINIUM("com.jtattoo.plaf.aluminium.AluminiumLookAndFeel"),
	GRAPHITE("com.jtattoo.plaf.graphite.GraphiteLookAndFeel"),
	HIFI("com.jtattoo.plaf.hifi.HiFiLookAndFeel"),
	NOIRE("com.jtattoo.plaf.noire.NoireLookAndFeel"),
	TEXTURE("com.jtattoo.plaf.texture.TextureLookAndFeel"),
	NIMBUS("javax.swing.plaf.nimbus.NimbusLookAndFeel");

	private final String className;

	ThemeType(String className) {
		this.className = className;
	}

	/** The name the theme is stored and chosen under. */
	public String getName() {
		// The constant's own name, so renaming a constant changes this name.
		return name();
	}

	public String getClassName() {
		return className;
	}

	public int getIndex() {
		// The ordinal: reordering the constants changes every index that fromIndex maps back.
		return ordinal();
	}

	public static ThemeType fromIndex(int index) {
		// An index outside 0 to 8 throws ArrayIndexOutOfBoundsException.
		return values()[index];
	}
}
