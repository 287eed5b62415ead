/*
 * Builds a modal dialog in which the user picks a connection mode from a combo box and then sees
 * either a key-entry panel or a server-query panel. The constructor builds the window and its
 * panels, then calls refreshVisibility, which the combo box listener also calls on every selection
 * change. OK, Cancel and Escape each set result to a JOptionPane option and hide the dialog, and
 * the caller then reads getResult and getText. Layout constraints, icon names and message keys are
 * looked up by index in the strings table, which the static initializer fills from packed data
 * when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ConnectDialog extends JDialog
{
    private static final long serialVersionUID = 1L;
    private static final String sharedKey;
    private static final String[] strings;

    
    // data
    private ConnectMode mode = null;
    /**
     * Starts at 2, the value of JOptionPane.CANCEL_OPTION, so the result reads as cancelled unless
     * confirm has run.
     */
    private int result = 2;
    /**
     * Only confirm writes this field, and only in ENTER_KEY mode, so in any other mode it keeps
     * its earlier value.
     */
    private String text = "";

    
    
    // lambdas
    ActionListener escapeListener = e -> cancel();

    
    // ui
    private JPanel modePanel;
    private HeaderPanel headerPanel;
    JButton okButton;
    private JPanel buttonPanel;
    private JPanel contentPanel;
    private JPanel enterKeyPanel;
    private JPanel queryPanel;
    private JComboBox<ConnectMode> modeBox;
    JTextField entryField;
    private JTextField hostField;
    private JTextField portField;

    public int getResult()
    {
        return result;
    }
    
    public String getText()
    {
        return text;
    }
    
    /**
     * The order matters: setupDialog installs the content pane layout that buildLayout adds to,
     * and refreshVisibility reads modeBox, okButton and the panels that buildLayout creates.
     */
    public ConnectDialog(Window parent)
    {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        setupDialog(parent);
        buildLayout();
        refreshVisibility();
    }
    
    private void setupDialog(Window parent)
    {
        setResizable(false);
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Binding Escape on the root pane with WHEN_IN_FOCUSED_WINDOW makes it cancel whichever
        // child has focus.
        rootPane.registerKeyboardAction(escapeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        BufferedImage icon = IconLoader.loadImage(strings[3]);
        // If the icon cannot be loaded, the window keeps its default icon.
        if (icon != null)
            setIconImage(icon);
        
        addWindowListener(new WindowCloseAdapter(this));
        setTitle(Messages.get(strings[30]));
        setSize(500+9, 300+39);
        getContentPane().setLayout(new MigLayout("", strings[18], strings[6]));
        this.headerPanel = new HeaderPanel();
        getContentPane().add(headerPanel, strings[7]);
        // Positioning happens before pack, so centring uses the explicit size set above, and pack
        // then resizes the dialog to its preferred size.
        setLocationRelativeTo(parent);
        pack();
    }
    
    private void buildLayout()
    {
        this.contentPanel = new JPanel();
        this.contentPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(contentPanel, strings[9]);
        this.contentPanel.setLayout(new MigLayout("", strings[1], strings[5]));
        buildModeRow();
        buildButtonPanel();
        getContentPane().add(buttonPanel, strings[56]);
        // As the default button, OK responds to Enter from any field, but only while
        // refreshVisibility or another listener has left it enabled.
        getRootPane().setDefaultButton(okButton);
    }

    private void buildModeRow()
    {
        this.modePanel = new JPanel();
        this.contentPanel.add(modePanel, strings[23]);
        this.modePanel.setLayout(new MigLayout(strings[21], strings[46], strings[24]));
        
        JLabel modeLabel = new JLabel(Messages.get(strings[40]));
        this.modePanel.add(modeLabel, strings[15]);
        this.modeBox = new JComboBox<>();
        // The listener stores the new mode before refreshing, because refreshVisibility reads the
        // box only while mode is still null.
        this.modeBox.addActionListener(e -> 
        {
            this.mode = (ConnectMode)modeBox.getSelectedItem();
            refreshVisibility();
        });
        // The listener is already attached when the model is set, and the model lists every
        // ConnectMode value in declaration order.
        this.modeBox.setModel(new DefaultComboBoxModel<ConnectMode>(ConnectMode.values()));
        this.modePanel.add(modeBox, strings[8]);
        buildEnterKeyPanel();
        this.contentPanel.add(enterKeyPanel, strings[39]);
        buildQueryPanel();
        this.contentPanel.add(queryPanel, strings[12]);
    }
    
    private void buildEnterKeyPanel()
    {
        this.enterKeyPanel = new JPanel();
        this.enterKeyPanel.setLayout(new MigLayout("", strings[42], strings[32]));
        
        JLabel keyLabel = new JLabel(Messages.get(strings[37]));
        this.enterKeyPanel.add(keyLabel, strings[41]);
        this.entryField = new JTextField();
        this.entryField.addFocusListener(new FieldFocusListener(this));
        // Both listeners receive this dialog, so edits and focus changes in the key field can act
        // on it, for example on the entry field or okButton.
        this.entryField.getDocument().addDocumentListener(new DocumentChangeListener(this));
        this.entryField.setHorizontalAlignment(SwingConstants.CENTER);
        // The key field starts with preset text taken from the strings table rather than empty.
        this.entryField.setText(strings[17]);
        this.entryField.setFont(new Font(strings[38], Font.PLAIN, 11));
        this.enterKeyPanel.add(entryField, strings[19]);
        this.entryField.setColumns(10);
    }

    private void buildQueryPanel()
    {
        this.queryPanel = new JPanel();
        this.queryPanel.setLayout(new MigLayout("", strings[58], strings[10]));
        JLabel hostLabel = new JLabel(Messages.get(strings[45]));
        this.queryPanel.add(hostLabel, strings[53]);
        this.hostField = new JTextField();
        this.queryPanel.add(hostField, strings[25]);
        this.hostField.setColumns(10);
        JLabel portLabel = new JLabel(strings[0]);
        this.queryPanel.add(portLabel, strings[55]);
        this.portField = new JTextField();
        this.portField.setHorizontalAlignment(SwingConstants.CENTER);
        this.portField.setText(strings[11]);
        this.portField.setColumns(10);
        this.queryPanel.add(portField, strings[2]);
        JLabel lblServer = new JLabel(Messages.get(strings[29]));
        this.queryPanel.add(lblServer, strings[51]);
        JLabel lblIrcData = new JLabel(Messages.get(strings[50]));
        this.queryPanel.add(lblIrcData, strings[27]);
        JComboBox comboBox_1 = new JComboBox();
        this.queryPanel.add(comboBox_1, strings[33]);
        JLabel lblAnnounceKey = new JLabel(Messages.get(strings[48]));
        this.queryPanel.add(lblAnnounceKey, strings[36]);
        JComboBox comboBox = new JComboBox();
        this.queryPanel.add(comboBox, strings[35]);
    }
    
    private void buildButtonPanel()
    {
        this.buttonPanel = new JPanel();
        this.buttonPanel.setBorder(null);
        this.buttonPanel.setLayout(new MigLayout(strings[22], strings[28], strings[47]));
        JPanel buttons = new JPanel();
        this.buttonPanel.add(buttons, strings[14]);
        buttons.setLayout(new MigLayout(strings[22], strings[43], strings[34]));
        String iconPath = strings[49];
        JButton cancelButton = new JButton(Messages.get(strings[26]));
        cancelButton.setActionCommand(strings[16]);
        // Both buttons take their 16-pixel icons from the same icon path and differ only in the
        // icon name.
        cancelButton.setIcon(IconLoader.load(iconPath, strings[57], 16));
        cancelButton.addActionListener(e -> cancel());
        buttons.add(cancelButton, strings[20]);
        this.okButton = new JButton(Messages.get(strings[44]));
        okButton.setFont(new Font(strings[13], Font.BOLD, 11));
        okButton.setActionCommand(strings[54]);
        okButton.setIcon(IconLoader.load(iconPath, strings[31], 16));
        okButton.addActionListener(e -> confirm());
        buttons.add(okButton, strings[52]);
    }
    
    /**
     * Hides both mode panels, disables OK, and then shows only the panel that matches the current
     * mode. pack then resizes the dialog to fit whichever panel is visible.
     */
    private void refreshVisibility()
    {
        enterKeyPanel.setVisible(false);
        Registry.entries();
        queryPanel.setVisible(false);
        modePanel.setVisible(true);
        if (this.mode == null)
            this.mode = (ConnectMode)modeBox.getSelectedItem();
        // OK is disabled again on every refresh, including each mode switch.
        this.okButton.setEnabled(false);
        enterKeyPanel.setVisible(mode == ConnectMode.ENTER_KEY);
        queryPanel.setVisible(mode == ConnectMode.QUERY_SERVER);
        
        if (mode == ConnectMode.QUERY_SERVER)
        {
            // getComponents returns only the panel's direct children, so only the fields, labels
            // and combo boxes added in buildQueryPanel are disabled.
            for (Component c : queryPanel.getComponents())
                c.setEnabled(false);
        }
        pack();
    }
    
    /**
     * Records OK and hides the dialog. The key text is copied only in ENTER_KEY mode.
     */
    private void confirm()
    {
        this.result = JOptionPane.OK_OPTION;
        setVisible(false);
        if (mode == ConnectMode.ENTER_KEY)
            this.text = entryField.getText();
    }

    /**
     * Shared by the Escape binding and the Cancel button. It leaves text untouched.
     */
    final void cancel()
    {
        this.result = JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }
    
    static
    {
        // Each chunk fills the next slot in turn, so the two packed segments together can yield at
        // most 59 strings.
        String[] decoded = new String[59];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 8;
        // pos starts at -1 and is advanced before each read, so the first chunk begins at index 0.
        // After a chunk, pos lands on its length char, and the next pass steps past that char. For
        // example, the first chunk covers 0 to 7, pos becomes 8, charAt(8) sets the next length,
        // and that chunk starts at 9.
        int pos = -1;
        int salt = 68;
        boolean secondPart = false;
        while (true)
        {
            pos++;
            // A length char that points past the end makes substring throw, which would abort
            // class initialization.
            String chunk = packed.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            // the first char is decoded even when the chunk is shorter than two chars
            do
            {
                int mask;
                // The mask repeats every seven characters, so index 7 uses the same mask as index
                // 0.
                switch (index % 7)
                {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 76;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 114;
                        break;
                    default:
                        mask = 103;
                        break;
                }
                // Each char is XORed with the salt combined with its position's mask. Applying the
                // same XOR again would restore the original char.
                chars[index] = (char) (chars[index] ^ (salt ^ mask));
                index++;
            }
            while (index < chars.length);
            // Interning makes equal entries share one instance.
            decoded[count++] = new String(chars).intern();
            // every further chunk's length is the char in front of it
            if ((pos += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Once the first segment is used up, the loop restarts on the second segment with a
            // first chunk length of 16 and salt 100. When that segment is used up as well, the
            // loop ends.
            if (secondPart)
                break;
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 16;
            pos = -1;
            salt = 100;
        }
        strings = decoded;
        // sharedKey can only be read from the table after both segments have been processed.
        sharedKey = strings[4];
    }
}
