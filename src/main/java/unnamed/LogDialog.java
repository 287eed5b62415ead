/*
 * Shows text in a modeless popup dialog that keeps growing as appendText adds to the end of its
 * text pane and scrolls to the new end. The OK button only hides the dialog, so its text survives
 * until clear() is called and it can be shown again. The constructor builds nested MigLayout
 * panels and three styles for callers through public fields: a default style, a font style derived
 * from it, and a red error style derived from the font style. appendText inserts plain text and
 * does not apply these styles itself.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class LogDialog extends JDialog {
    private JPanel contentPanel;
    public JTextPane textPane;
    public Style defaultStyle;
    public Style fontStyle;
    public Style errorStyle;
    /**
     * Filled once by the static block below and read by fixed index; each index used must stay
     * below 18, the array's length.
     */
    private static final String[] texts;

    // Decodes the packed string table
    static {
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\b';
        int pos = -1;
        // Uses the same chunked XOR scheme as ItemDialog's table, but with keys 99 and then 39 and
        // its own set of seven masks.
        outer: while (true) {
            int key = 99;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int state;
                if (charCount <= 1) {
                    state = 0;
                } else {
                    state = 1;
                }
                while (true) {
                    if (state != 0) {
                        if (limit <= index) {
                            String text = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = text;
                                    // Moves past the stored chunk; the next char, if any, gives
                                    // the following chunk's length.
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    texts = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    // The first source is used up, so the loop switches to the
                                    // second source, which uses mode 0.
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\r';
                                    pos = -1;
                                    break;
                            }
                            key = 39;
                            pos++;
                            chunk = packed.substring(pos, pos + chunkLength);
                            mode = 0;
                            break;
                        }
                        state = 0;
                        continue;
                    }
                    int currentKey = keyCopy;
                    char[] target = buffer;
                    int charIndex = index;
                    while (true) {
                        char current = target[charIndex];
                        int mask;
                        // The mask cycles with the position inside the chunk and repeats every
                        // seven chars.
                        switch (index % 7) {
                            case 0:
                                mask = 39;
                                break;
                            case 1:
                                mask = 82;
                                break;
                            case 2:
                                mask = 123;
                                break;
                            case 3:
                                mask = 21;
                                break;
                            case 4:
                                mask = 85;
                                break;
                            case 5:
                                mask = 11;
                                break;
                            default:
                                mask = 3;
                                break;
                        }
                        target[charIndex] = (char) (current ^ (currentKey ^ mask));
                        index++;
                        if (keyCopy != 0) {
                            state = 1;
                            break;
                        }
                        currentKey = keyCopy;
                        target = buffer;
                        charIndex = keyCopy;
                    }
                }
            }
        }
    }

    public LogDialog(Window mainWindow) {
        super(mainWindow, ModalityType.MODELESS);
        setType(Type.POPUP);
        setTitle(texts[15]);
        int[] flags = Flags.current();
        // APPLICATION_EXCLUDE keeps the log usable while an application-modal dialog such as
        // ItemDialog is open.
        setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout(texts[17], texts[9], texts[3]));
        {
            JPanel panel = new JPanel();
            contentPanel.add(panel, texts[11]);
            panel.setLayout(new MigLayout(texts[4], texts[10], texts[10]));
            {
                textPane = new JTextPane();
                panel.add(textPane, texts[5]);
            }
        }
        {
            JPanel buttonPanel = new JPanel();
            contentPanel.add(buttonPanel, texts[2]);
            // An empty layout constraint leaves MigLayout at its defaults for this panel.
            buttonPanel.setLayout(new MigLayout("", texts[1], texts[14]));
            {
                JButton okButton = new JButton(texts[13]);
                // Hides rather than disposes, so the pane and its text remain for the next time
                // the dialog is shown.
                okButton.addActionListener((ActionEvent actionEvent) -> setVisible(false));
                buttonPanel.add(okButton, texts[0]);
            }
        }
        defaultStyle = textPane.getStyle(texts[12]);
        // fontStyle inherits every attribute of the default style and only overrides the font
        // family; errorStyle then inherits that family and changes only the colour.
        fontStyle = textPane.addStyle(texts[7], defaultStyle);
        StyleConstants.setFontFamily(fontStyle, texts[16]);
        errorStyle = textPane.addStyle(texts[8], fontStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);
        // The counter is bumped only when Flags.current() returned null at construction time.
        if (flags == null) {
            Counters.set(Counters.get() + 1);
        }
    }

    /**
     * Echoes to standard output, then moves the caret to the end so replaceSelection, with an
     * empty selection, inserts there. modelToView returns null while the pane has no size yet, in
     * which case scrolling is skipped.
     */
    public void appendText(final String str) {
        System.out.println(str);
        try {
            Document doc = textPane.getDocument();
            textPane.setCaretPosition(doc.getLength());
            textPane.replaceSelection(str);
            Rectangle caretCoords = textPane.modelToView(doc.getLength());
            if (caretCoords != null) {
                textPane.scrollRectToVisible(caretCoords);
            }
        } catch (BadLocationException exp) {
            // A bad offset is reported to standard output and the text is not added to the pane.
            System.out.println(texts[6] + exp);
        }
    }

    /**
     * Removes all text from the pane without touching the styles.
     */
    public void clear() {
        textPane.setText("");
    }
}
