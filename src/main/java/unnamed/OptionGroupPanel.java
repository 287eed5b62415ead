package unnamed;

import keys.KeyCombo;
import keys.Modifiers;
import keys.Option;

import annotations.NotNull;
import annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionGroupPanel extends JPanel {

    private static final long serialVersionUID = -4990050625432588048L;
    @Nullable
    protected final Runnable callback;
    @NotNull
    protected final KeyCombo group;
    List<OptionEditorPanel> editors;

    public KeyCombo getGroup() {
        return group;
    }

    public List<OptionEditorPanel> getEditors() {
        return editors;
    }

    public OptionGroupPanel(@NotNull KeyCombo group, @Nullable Runnable callback) {
        super(new MigLayout(texts[4], texts[2], texts[0]));
        editors = new ArrayList<>();
        this.group = Objects.requireNonNull(group);
        this.callback = callback;
        this.setBorder(new TitledBorder(new EtchedBorder(0x1), ""));
        this.setToolTipText(group.getKey().toString());
        this.rebuildEditors();
        checkInputs();
    }

    protected final void rebuildEditors() {
        this.editors.clear();

        boolean multiplePanels = this.group.getModifiers().size() > 1;

        for (int i = 0; i < this.group.getModifiers().size(); i++) {
            Option option = (Option) this.group.getModifiers().get(i);
            String label = this.group.getKey()
                    .toString();
            if (multiplePanels) {
                label = label + texts[3] + (i + 1) + "";
            }
            this.add(this.createRow(option, label));
        }
    }

    @NotNull
    protected final JPanel createRow(@NotNull Option option, @NotNull String label) {
        if (option instanceof Modifiers) {
            Modifiers modifiers = (Modifiers) option;
            OptionEditorPanel row = new OptionEditorPanel(modifiers, label, this.callback);
            this.editors.add(row);
            return row;
        } else {
            JPanel panel = new JPanel();
            panel.add(new JLabel(label + texts[1]));
            return panel;
        }

    }

    public final boolean checkInputs() {
        for (OptionEditorPanel editor : this.editors) {
            if (!editor.checkInput()) {
                return false;
            }
        }
        return true;
    }

    public final boolean isReady() {
        for (OptionEditorPanel editor : this.editors) {
            if (!editor.isReady()) {
                return false;
            }
        }
        return true;
    }

    private static final String[] texts;

    // Decodes the string table.
    static {
        String[] decoded = new String[5];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0002';
        int offset = -1;
        decode: while (true) {
            int key = 41;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkDone;
                if (charCount <= 1) {
                    checkDone = 0;
                } else {
                    checkDone = 1;
                }
                while (true) {
                    if (checkDone != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedKey = currentKey;
                        limit = savedLimit;
                        if (savedLimit <= charIndex) {
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        break;
                                    }
                                    texts = decoded;
                                    break decode;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        continue decode;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u0002';
                                    offset = -1;
                                    break;
                            }
                            key = 103;
                            offset++;
                            chunk = encoded.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkDone = 0;
                        continue;
                    }
                    int mixKey = currentKey;
                    char[] target = buffer;
                    int targetIndex = charIndex;
                    while (true) {
                        char[] targetChars = target;
                        int position = targetIndex;
                        int baseKey = mixKey;
                        char original = target[targetIndex];
                        int salt;
                        switch (charIndex % 7) {
                            case 0:
                                salt = 74;
                                break;
                            case 1:
                                salt = 20;
                                break;
                            case 2:
                                salt = 70;
                                break;
                            case 3:
                                salt = 4;
                                break;
                            case 4:
                                salt = 101;
                                break;
                            case 5:
                                salt = 49;
                                break;
                            default:
                                salt = 76;
                                break;
                        }
                        targetChars[position] = (char) (original ^ (baseKey ^ salt));
                        charIndex++;
                        if (currentKey != 0) {
                            checkDone = 1;
                            break;
                        }
                        mixKey = currentKey;
                        target = buffer;
                        targetIndex = currentKey;
                    }
                }
            }
        }
    }
}
