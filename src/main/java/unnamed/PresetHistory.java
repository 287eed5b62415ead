package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The presets chosen so far. */
public class PresetHistory {
    /**
     * Presets are kept in the order chosen, and a preset chosen twice is kept twice.
     */
    private final List<Preset> presets = new ArrayList<>();

    public void add(Preset preset) {
        presets.add(preset);
    }
}
