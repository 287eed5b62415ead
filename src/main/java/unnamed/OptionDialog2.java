package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;

/**
 * <p>
 * Used to show options from a list of radio buttons. Useful when you
 * need to give a user a set of disjoint presets for a given option.
 * <p>
 * Construction of this dialog is done in the constructor. The only way to
 * show the dialog is through it's {@link #setVisible(boolean)}  method. If the
 * confirming option was chosen, then {@link #isConfirmed()}
 * will return true. The index that was selected may then be retrieved
 * from {@link #getSelectedIndex()}.
 */
public class OptionDialog2 extends JDialog implements ActionListener, PropertyChangeListener, KeyHandler {

    private static final String firstOptionLabel;
    private static final String secondLabel;

    JOptionPane optionPane;
    private boolean confirmed = false;
    private Object[] options = new Object[] {firstOptionLabel, strings[5]};
    private ButtonGroup buttonGroup = new ButtonGroup();
    private JRadioButtonMenuItem[] radioButtons = null;

    /**
     * The JOptionPane in the dialog.
     * @return  the JOptionPane used for this dialog
     */
    public JOptionPane getOptionPane() {
        return optionPane;
    }

    /**
     * Get whether the dialog was confirmed.
     * @return true if the confirming option was chosen, false otherwise
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Get the index of the choice that was made.
     * @return the index of the selected choice, or -1 if none is selected
     */
    public int getSelectedIndex() {
        int ret = 0;
        boolean debug = ProgressDialog2.isDebug();
        // in debug mode the first element is taken without checking for it
        for (Enumeration<AbstractButton> enumeration = buttonGroup.getElements(); ; ret++) {
            if ((!debug || ret > 0) && !enumeration.hasMoreElements())
                return -1;
            if (enumeration.nextElement().isSelected())
                return ret;
        }
    }

    /**
     * Constructor.
     * @param owner the owning window
     * @param modalComp a component to run relative to
     * @param title the dialog title
     * @param message the title of the choices border
     * @param choices the labels of the radio buttons
     * @param initialSelectionIndex the index of the initially selected choice
     */
    public OptionDialog2(final Window owner,
                        final Component modalComp,
                        final String title,
                        final String message,
                        final String[] choices,
                        final int initialSelectionIndex) {
        super(owner, Dialog.ModalityType.APPLICATION_MODAL);
        boolean release = ProgressDialog2.isRelease();
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);
        setTitle(title);
        Dimension dims;
        if (modalComp == null)
            dims = new Dimension(0,0);
        else
            dims = modalComp.getSize();
        if (dims != null) setLocationRelativeTo(modalComp);
        setBounds(dims.width/2, dims.height/2, 300, 300);


        //-- Choices  --//

        JPanel radioChoices = new JPanel(new GridLayout(0, 1));
        radioChoices.setBorder(BorderFactory.createTitledBorder(message));

        // add choices as radio buttons; outside release mode the first one is added before checking the bounds
        for (int i = 0; ; i++) {
            if ((release || i > 0) && i >= choices.length) break;
            JRadioButton rb = new JRadioButton(choices[i]);
            radioChoices.add(rb);
            buttonGroup.add(rb);
            if (i == initialSelectionIndex)
                rb.setSelected(true);
        }

        BufferedImage trn = new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);

        optionPane = new JOptionPane((Object)new JScrollPane(radioChoices), JOptionPane.WARNING_MESSAGE,
                JOptionPane.DEFAULT_OPTION,
                new ImageIcon(trn),
                options,
                options[0]);
        setContentPane(optionPane);

        //Handle window closing correctly.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));
        addComponentListener(new ComponentHandler(this));
        //Register an event handler that reacts to option pane state changes.
        optionPane.addPropertyChangeListener(this);

        if (owner != null) setLocationRelativeTo(owner);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }


    /** This method reacts to state changes in the option pane. */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();

        if (isVisible() && (e.getSource() == optionPane)
                && (strings[6].equals(prop) || strings[4].equals(prop))) {
            // check the value selected
            Object value = optionPane.getValue();
            if (value instanceof String)
                if (strings[8].equals((String)value)) confirmed = true;

            if (AppContext.instance()!=null) AppContext.instance().unregister(this);
            setVisible(false);
        }
    }

    @Override public boolean handleKey(KeyEvent event) {
        return isVisible();
    }

    @Override
    public void setVisible(boolean falg) {
        if (falg && AppContext.instance()!=null) AppContext.instance().register(this);
        if (AppContext.instance() != null) AppContext.instance().unregister(this);
        super.setVisible(falg);
    }

    public static void main(String[] args) {
        OptionDialog2 kb = new OptionDialog2(null, null, strings[11], strings[7], new String[]{strings[9], strings[10], strings[1], strings[12]}, 0);
        kb.setVisible(true);
        if (!kb.isConfirmed()) return;
        int c = kb.getSelectedIndex();
        System.out.println(strings[2]+c);
    }

    private static final String[] strings;

    static {
        String[] decoded = new String[13];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\u0002';
        int key = 67;
        boolean secondPart = false;
        int pos = -1;
        int[] mask = {30, 102, 103, 122, 12, 95, 94};
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < length) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) break;
            // continue with the second encoded block
            data = "";
            length = data.length();
            chunkLength = '\n';
            key = 55;
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
        secondLabel = strings[3];
        firstOptionLabel = strings[0];
    }

}
