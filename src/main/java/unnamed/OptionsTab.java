package unnamed;

import java.util.Locale;

import javax.swing.ImageIcon;

/** The tabs of the {@link OptionsDialog}, in their order. */
public enum OptionsTab {
    GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

    public String getTitle() {
        return Localizer.translate(name());
    }

    public String getIconName() {
        // Locale.ROOT keeps file names stable whatever the default locale: INTERFACE always gives
        // interface.png.
        return name().toLowerCase(Locale.ROOT) + ".png";
    }

    public ImageIcon getIcon() {
        return IconLoader.load(null, getIconName(), 24);
    }

    /** The tab at the index, or null. */
    public static OptionsTab forIndex(int index) {
        // The index is the ordinal, so reordering the constants changes which tab an index names.
        // Negative or too large indexes give null.
        return index >= 0 && index < values().length ? values()[index] : null;
    }
}
