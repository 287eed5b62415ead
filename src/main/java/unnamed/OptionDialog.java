package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionDialog extends JDialog {
    public static void main(String[] args) {
        try {
            OptionDialog dialog = new OptionDialog(null);
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.setVisible(true);

        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public boolean isOptionSelected(final String option) {
        if (option.equals(strings[10])) {
            return firstCheckBox.isSelected();
        }
        if (option.equals(strings[23])) {
            return secondCheckBox.isSelected();
        }
        if (option.equals(strings[25])) {
            return thirdCheckBox.isSelected();
        }
        return false;
    }

    public boolean isFirstRadioSelected() {
        return firstRadio.isSelected();
    }

    private final JPanel contentPanel = new JPanel();
    private JCheckBox firstCheckBox;
    private JCheckBox secondCheckBox;
    private JCheckBox thirdCheckBox;

    private JRadioButton firstRadio;
    private JRadioButton secondRadio;

    private int result = JOptionPane.CANCEL_OPTION;
    private final ButtonGroup radioGroup = new ButtonGroup();
    private final static String[] strings;

    static {
        String[] decoded = new String[29];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        int position = -1;
        decoding:
        while (true) {
            int key = 110;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                // every character is xored with the key and a value cycling through seven entries
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 30;
                            break;
                        case 1:
                            mask = 84;
                            break;
                        case 2:
                            mask = 121;
                            break;
                        case 3:
                            mask = 117;
                            break;
                        case 4:
                            mask = 17;
                            break;
                        case 5:
                            mask = 70;
                            break;
                        default:
                            mask = 100;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break decoding;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue decoding;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 7;
                position++;
                chunk = data.substring(position, position + chunkLength);
                mode = 0;
            }
        }
        strings = decoded;
    }

    /**
     * Create the option dialog.
     */
    public OptionDialog(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);

        setLocationRelativeTo(owner);
        setTitle(Messages.get(strings[12]));
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, strings[24]);
        contentPanel.setLayout(new MigLayout("", strings[16], strings[14]));
        
        {
            JPanel panel = new JPanel();
            panel.setBorder(new TitledBorder(null, new Messages(strings[7]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            contentPanel.add(panel, strings[0]);
            panel.setLayout(new MigLayout("", strings[21], strings[19]));
            {
                firstCheckBox = new JCheckBox(new Messages(strings[5]).toString());
                panel.add(firstCheckBox, strings[15]);
            }
            {
                secondCheckBox = new JCheckBox(new Messages(strings[11]).toString());
                panel.add(secondCheckBox, strings[2]);
            }
            {
                thirdCheckBox = new JCheckBox(new Messages(strings[17]).toString());
                panel.add(thirdCheckBox, strings[28]);
            }
        }
        {
            JPanel panel = new JPanel();
            contentPanel.add(panel, strings[3]);
            panel.setLayout(new MigLayout("", strings[20], strings[6]));
            {
                firstRadio = new JRadioButton(new Messages(strings[1]).toString());
                radioGroup.add(firstRadio);
                panel.add(firstRadio, strings[26]);
            }
            {
                secondRadio = new JRadioButton(new Messages(strings[8]).toString());
                radioGroup.add(secondRadio);
                panel.add(secondRadio, strings[4]);
                
            }
           
            firstRadio.setSelected(true);
        }
        {
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            getContentPane().add(panel, strings[22]);
            JButton okButton = new JButton(strings[9]);
            okButton.addActionListener(e -> {
                approve();
            });
            DisplayMode2.load();
            okButton.setActionCommand(strings[13]);
            panel.add(okButton);
            getRootPane().setDefaultButton(okButton);

            JButton cancelButton = new JButton(strings[18]);
            cancelButton.addActionListener(e -> {
                cancel();
            });
            cancelButton.setActionCommand(strings[27]);
            panel.add(cancelButton);
        }
        pack();
        
        if (Counter.next() != 0) {
            DisplayMode2.save(new String[5]);
        }
    }

    /** set visibility to true and show dialog relative to c */
    public int showRelativeTo(Component c) {
        setLocationRelativeTo(c);
        setVisible(true);
        return result;
    }

    public void approve() {
        result = JOptionPane.OK_OPTION;
        setVisible(false);
    }

    public void cancel() {
        result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
}
