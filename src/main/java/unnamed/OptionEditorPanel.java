/*
 * Edits a Modifiers option through five check boxes, labelled with the platform's own modifier
 * names. The load method copies the option's flags into the boxes and save copies the boxes back.
 * Until save runs, toggling a box changes only the box. checkInput looks at the option and isReady
 * looks at the boxes, so a dialog can check both before it saves.
 */
package unnamed;

import java.awt.event.InputEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import keys.Modifiers;

/** One row editing a {@link Modifiers} option: a check box per modifier key. */
public class OptionEditorPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    /**
     * The option edited here; only save writes to it.
     */
    private final Modifiers modifiers;
    private final JCheckBox shiftBox = new JCheckBox(InputEvent.getModifiersExText(InputEvent.SHIFT_DOWN_MASK));
    private final JCheckBox ctrlBox = new JCheckBox(InputEvent.getModifiersExText(InputEvent.CTRL_DOWN_MASK));
    private final JCheckBox metaBox = new JCheckBox(InputEvent.getModifiersExText(InputEvent.META_DOWN_MASK));
    private final JCheckBox altBox = new JCheckBox(InputEvent.getModifiersExText(InputEvent.ALT_DOWN_MASK));
    private final JCheckBox altGraphBox = new JCheckBox(InputEvent.getModifiersExText(InputEvent.ALT_GRAPH_DOWN_MASK));

    public OptionEditorPanel(Modifiers modifiers, String label, Runnable callback) {
        this.modifiers = modifiers;
        add(new JLabel(label));
        // The callback only reports a toggle; it does not save.
        for (JCheckBox box : new JCheckBox[] { shiftBox, ctrlBox, metaBox, altBox, altGraphBox }) {
            add(box);
            if (callback != null)
                box.addActionListener(e -> callback.run());
        }
        // Shows the option's flags as soon as the boxes exist.
        load();
    }

    /** Shows the option's current modifiers. */
    public void load() {
        shiftBox.setSelected(modifiers.isShiftDown());
        ctrlBox.setSelected(modifiers.isCtrlDown());
        metaBox.setSelected(modifiers.isMetaDown());
        altBox.setSelected(modifiers.isAltDown());
        altGraphBox.setSelected(modifiers.isAltGraphDown());
    }

    /** Writes the chosen modifiers into the option. */
    public void save() {
        modifiers.setShiftDown(shiftBox.isSelected());
        modifiers.setCtrlDown(ctrlBox.isSelected());
        modifiers.setMetaDown(metaBox.isSelected());
        modifiers.setAltDown(altBox.isSelected());
        modifiers.setAltGraphDown(altGraphBox.isSelected());
    }

    /** The option holds nothing the row cannot show. */
    public boolean checkInput() {
        return !modifiers.hasOtherFlags();
    }

    /** At least one modifier is chosen. */
    public boolean isReady() {
        // Reads the boxes rather than the option, so unsaved edits count.
        return shiftBox.isSelected() || ctrlBox.isSelected() || metaBox.isSelected() || altBox.isSelected()
                || altGraphBox.isSelected();
    }
}
