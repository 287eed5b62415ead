package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import keys.KeyCombo;

/** A titled group of key-binding editors, one {@link OptionGroupPanel} per key combination. */
public class Section extends JPanel {
    private static final long serialVersionUID = 1L;
    private final List<KeyCombo> keys;
    private final List<OptionGroupPanel> groups = new ArrayList<>();

    public Section(List<KeyCombo> keys, String title, Runnable changeListener) {
        this.keys = keys;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(new TitledBorder(title));
        // One group per key in list order, so groups and keys stay index-aligned.
        for (KeyCombo key : keys) {
            OptionGroupPanel group = new OptionGroupPanel(key, changeListener);
            groups.add(group);
            add(group);
        }
    }

    /** The number of key combinations whose input is not valid. */
    public int getErrorCount() {
        int errors = 0;
        for (OptionGroupPanel group : groups) {
            // Counts groups, not fields: a group with several bad inputs adds one.
            if (!group.checkInputs())
                errors++;
        }
        return errors;
    }

    /** Shows the bindings of the key combinations. */
    public boolean load() {
        for (OptionGroupPanel group : groups) {
            for (OptionEditorPanel editor : group.getEditors())
                editor.load();
        }
        // Always true; loading reports no failure.
        return true;
    }

    /** Writes the edited bindings into the key combinations; false if they conflict. */
    public boolean save() {
        // Every editor writes before the conflict check, so the keys are changed even when false
        // is returned.
        for (OptionGroupPanel group : groups) {
            for (OptionEditorPanel editor : group.getEditors())
                editor.save();
        }
        return KeyCombo.checkAll(keys.toArray(new KeyCombo[0]));
    }
}
