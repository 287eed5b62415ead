/*
 * Builds a Swing dialog on top of ExpenseDialog that lets the user pick among an entry's other
 * nodes. It has a form with a description field and a target combo, an action panel that only a
 * feature flag fills, a nine-column table of the ledger's keyframes and a bottom button bar.
 * populateTargets fills targetsByName and targetCombo, and buildActionPanel must run after it
 * because it reads the combo's selected name to find the target whose dataset items fill
 * mappingComboAlt. The name-keyed maps are state shared with the listener classes, which each
 * receive this dialog. All visible text and layout constraints come from stringTable, filled once
 * by the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Listener classes get this instance in their constructors and reach the fields below through it.
 */
public class ProjectTargetPanel
        extends ExpenseDialog
        implements KeyHandler, MouseListener {
    /**
     * Maps each non-ledger node's name to that node and is filled by populateTargets. If two nodes
     * share a name, the later one replaces the earlier in the map, while targetNames keeps both.
     */
    HashMap<String, Entry2> targetsByName = new HashMap<String, Entry2>();
    private HashMap<String, Entry> namedTargetsMap = new HashMap<String, Entry>();
    CoordinateRow primaryRule = null;
    CoordinateRow secondaryRule = null;
    /**
     * Documents of the session, or null when there is no session; set in populateTargets.
     */
    private ArrayList<Document2> sourceEntries;
    JComboBox targetCombo;
    JComboBox targetComboAlt = null;
    private JTextField nameField2;
    private JComboBox nameCombo;
    private JComboBox pathCombo;
    JTextField descriptionField;
    /**
     * Names in node order with the ledger left out; null when the entry has no nodes.
     */
    private String[] targetNames;
    JComboBox mappingCombo;
    JComboBox mappingComboAlt;
    /**
     * Items of the ledger document's dataset, by name; mappingsByNameB holds the same for the
     * target selected in targetCombo at the time the action panel is built.
     */
    HashMap<String, Item> mappingsByNameA = new HashMap<String, Item>();
    HashMap<String, Item> mappingsByNameB = new HashMap<String, Item>();
    JComboBox fieldCombo;
    JComboBox fieldComboAlt;
    RowPanel sizeSpinnerA;
    RowPanel sizeSpinnerB;
    RowPanel sizeSpinnerC;
    RowPanel sizeSpinnerD;
    RowPanel sizeSpinnerE;
    RowPanel sizeSpinnerF;
    JButton removeButton = null;
    JComboBox actionCombo = null;
    CoordinateRow leftRule = null;
    CoordinateRow rightRule = null;
    private ExpenseDialog parentPanel = null;
    JTextField filterField = null;
    JCheckBox enabledCheck;
    JButton addButton;
    JButton editButton;
    JLabel statusLabel;
    JLabel countLabel;
    JCheckBox optionCheck;
    JRadioButton altRadio = null;
    JPanel mainPanel;
    private JCheckBox toggleCheck;
    JPanel actionPanel;
    ExpenseDialog subDialog;
    JCheckBox defaultCheck;
    /**
     * Display text and layout constraints looked up by position; filled by the static initializer
     * before any instance exists, so every build step can read it.
     */
    private static final String[] stringTable;

    public static void main(String[] args) {
        // Swing components should be created on the event dispatch thread, so startup is queued
        // there rather than run on the main thread.
        EventQueue.invokeLater(new Launcher());
    }

    /** Starts the target editor on a new ledger of the calendar. */
    static class Launcher implements Runnable {
        public void run() {
            CalendarFrame calendar = CalendarStarter.calendar();
            // The new entry is made from the calendar's session and becomes the dialog's entry;
            // the title is null.
            new ProjectTargetPanel(null, calendar, CalendarStarter.newEntry(calendar.getSession())).setVisible(true);
        }
    }


    @Override
    public HashMap<String, Entry2> getItemsByName() {
        // Returns the live map, not a copy, so callers see and change the panel's own state.
        return this.targetsByName;
    }

    public HashMap<String, Entry> getNamedTargetsMap() {
        return this.namedTargetsMap;
    }


    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<CalendarListener> getEntries() {
        // Reads the session inherited from ExpenseDialog on each call.
        return session.getListeners();
    }


    /**
     * entry supplies the nodes listed as targets; the ledger node excluded from that list is the
     * inherited ledger field.
     */
    public ProjectTargetPanel(String title, CalendarFrame frame,
                              Entry2 entry) {
        // The parent constructor runs first, so inputPanel and optionsPanel exist before their
        // borders are set.
        super(title, frame, entry);

        this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), stringTable[18], 2, 2, null, null));

        this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), stringTable[53], 2, 2, null, null));

        // build runs only after both titled borders are in place.
        build();
    }


    private void showDefaultWindow() {
        // Opens the options window with all six flags set to true.
        openWindow(true, true, true, true, true, true);
    }

    final void openWindow(boolean eftAccount, boolean accountProfile, boolean expenseTarget, boolean incomeTarget, boolean triggers, boolean imports) {
        // The six booleans pass straight to CheckboxOptionsPanel in the same order as this
        // method's parameters, with this dialog as its owner.
        ExpenseDialog checkboxOptionsPanel = new CheckboxOptionsPanel(this, stringTable[57], this.context, this.ledger, eftAccount, accountProfile, expenseTarget, incomeTarget, triggers, imports);
        checkboxOptionsPanel.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), stringTable[48], 2, 2, null, null));


        // The table panel is removed from the center before build, so the window shows only its
        // option controls; subDialog is set up with the same sequence.
        checkboxOptionsPanel.centerPanel.remove(checkboxOptionsPanel.tablePanel);
        checkboxOptionsPanel.build();
        // Each call makes a fresh window and keeps no reference to it.
        checkboxOptionsPanel.setVisible(true);
    }


    @Override
    protected void buildOptionsPanel() {
        // mainPanel must exist before populateTargets, which adds the description and target
        // controls to it.
        this.mainPanel = new JPanel();

        this.mainPanel.setLayout(new MigLayout("", stringTable[47], stringTable[43]));

        this.optionsPanel.add(this.mainPanel, stringTable[45]);

        this.toggleCheck = new JCheckBox(stringTable[6]);

        this.optionsPanel.add(this.toggleCheck, stringTable[25]);

        // actionPanel is created here but filled in buildActionPanel.
        this.actionPanel = new ActionPanel(this);

        this.toggleCheck.addActionListener(new ToggleListener(this));

        this.actionPanel.setLayout(new MigLayout("", stringTable[47], stringTable[43]));




        // Order matters: populateTargets creates targetCombo and fills targetsByName, and
        // buildActionPanel reads both.
        populateTargets();

        buildActionPanel(true);




        // The add-new button goes on optionsPanel after the other controls.
        addNewButton();
    }


    private void addNewButton() {
        JButton entryButton = new JButton(stringTable[54]);


        entryButton.addActionListener(new AddNewListener(this));

        this.optionsPanel.add(entryButton, stringTable[71]);
    }


    @SuppressWarnings("unchecked")
    private void populateTargets() {
        // Reset before refilling, so a missing session leaves null rather than an earlier list.
        this.sourceEntries = null;

        if (this.session != null) {
            this.sourceEntries = this.session.getDocuments();
        }

        this.targetNames = null;

        if (this.entry.getNodes().size() > 0) {
            // One slot fewer than the node count, because the loop below skips the ledger node.
            // With four nodes, one of them the ledger, the array holds three names.
            this.targetNames = new String[this.entry.getNodes().size() - 1];
        }

        int index = 0;

        Iterator<Node2> iterator = this.entry.getNodes().iterator();

        while (iterator.hasNext()) {
            Entry2 item = (Entry2) iterator.next();

            // Reference comparison: only the ledger object itself is skipped, not a different node
            // that equals it.
            if (item != this.ledger) {
                item.getDocument();

                this.targetNames[index] = item.getName();

                this.targetsByName.put(item.getName(), item);

                index++;
            }
        }

        if (this.targetNames != null && this.targetNames.length > 0) {
            // The alternate combo is built from the same names but is not placed on mainPanel
            // here.
            this.targetComboAlt = new JComboBox<String>(this.targetNames);
        } else {
            this.targetComboAlt = new JComboBox<String>();
        }


        JLabel label = new JLabel(stringTable[24]);

        this.mainPanel.add(label, stringTable[5]);

        this.descriptionField = new JTextField();
        this.descriptionField.setText("");
        this.descriptionField.setColumns(10);


        this.mainPanel.add(this.descriptionField, stringTable[29]);

        JLabel label2 = new JLabel(stringTable[65]);

        this.mainPanel.add(label2, stringTable[7]);

        // With no other nodes the combo is empty, so its selected item is null later on.
        if (this.targetNames != null && this.targetNames.length > 0) {
            this.targetCombo = new JComboBox<String>(this.targetNames);

        } else {
            this.targetCombo = new JComboBox<String>();
        }

        this.targetCombo.addActionListener(new TargetComboListener(this));


        this.mainPanel.add(this.targetCombo, stringTable[32]);

        // panel holds the add and remove buttons; it is not added to mainPanel here but is handed
        // to DefaultCheckListener along with the dialog.
        JPanel panel = new JPanel();

        panel.setLayout(new MigLayout("", stringTable[11], stringTable[63]));

        JLabel label1 = new JLabel(stringTable[39]);

        this.mainPanel.add(label1, stringTable[27]);

        // defaultCheck starts selected.
        this.defaultCheck = new JCheckBox(stringTable[58], true);

        this.mainPanel.add(this.defaultCheck, stringTable[1]);

        this.defaultCheck.addActionListener(new DefaultCheckListener(this, panel));

        JButton menuButton = new JButton(stringTable[15]);

        menuButton.addActionListener(new TargetAddListener(this));

        panel.add(menuButton, stringTable[28]);

        menuButton = new JButton(stringTable[50]);

        menuButton.addActionListener(new TargetRemoveListener(this));

        panel.add(menuButton, stringTable[14]);
    }


    @SuppressWarnings("unchecked")
    private void buildActionPanel(boolean enabled) {
        // optionCheck is set even when the feature flag is off, so the field is not null after
        // this method; inside the flag branch a second checkbox replaces it.
        this.optionCheck = new JCheckBox(stringTable[35]);

        // With MY4D_EXTENDED off, actionPanel receives no components.
        if (FeatureFlags.MY4D_EXTENDED.isEnabled()) {
            JLabel primaryButton = new JLabel(stringTable[19]);

            primaryButton.setEnabled(enabled);

            this.actionPanel.add(primaryButton, stringTable[31]);

            JButton button2 = new JButton(stringTable[38]);

            // The lambda opens a new options window on each click.
            button2.addActionListener(e -> {
                showDefaultWindow();
            });

            button2.setEnabled(enabled);

            this.actionPanel.add(button2, stringTable[28]);

            JRadioButton primaryRadio = new JRadioButton(stringTable[72]);

            primaryRadio.setMnemonic(KeyEvent.VK_B);
            primaryRadio.setActionCommand(stringTable[49]);
            // primaryRadio starts selected; its action command and mnemonic set it apart from
            // altRadio for listeners and keyboard users.
            primaryRadio.setSelected(true);
            primaryRadio.addActionListener(new PrimaryRadioListener(this));
            primaryRadio.setEnabled(enabled);

            this.actionPanel.add(primaryRadio, stringTable[67]);

            this.altRadio = new JRadioButton(stringTable[26]);

            this.altRadio.setMnemonic(KeyEvent.VK_C);
            this.altRadio.setActionCommand(stringTable[17]);
            this.altRadio.addActionListener(new AltRadioListener(this));
            this.altRadio.setEnabled(enabled);

            this.actionPanel.add(this.altRadio, stringTable[0]);

            // The group makes the two radios mutually exclusive.
            ButtonGroup buttonGroup = new ButtonGroup();

            buttonGroup.add(primaryRadio);
            buttonGroup.add(this.altRadio);
            String[] actionOptions = {stringTable[69]};

            if (actionOptions != null && actionOptions.length > 0) {
                this.actionCombo = new JComboBox<String>(actionOptions);
            } else {
                this.actionCombo = new JComboBox<String>();
            }

            // actionCombo starts disabled whatever the enabled parameter is.
            this.actionCombo.setEnabled(false);

            this.actionCombo.addActionListener(new ActionComboListener(this));

            this.actionPanel.add(this.actionCombo, stringTable[21]);

            // subDialog is built once, with its table panel removed, and kept hidden here.
            this.subDialog = new SubTargetDialog(this, stringTable[9], this.context, this.ledger);


            this.subDialog.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), stringTable[64], 2, 2, null, null));


            this.subDialog.centerPanel.remove(this.subDialog.tablePanel);
            this.subDialog.build();
            this.subDialog.setVisible(false);


            this.removeButton = new JButton(stringTable[62]);
            // removeButton starts disabled whatever the enabled parameter is.
            this.removeButton.setEnabled(false);
            this.removeButton.addActionListener(new RemoveListener(this));
            this.actionPanel.add(this.removeButton, stringTable[42]);

            this.optionCheck = new JCheckBox(stringTable[12]);
            this.optionCheck.addActionListener(new OptionCheckListener(this));
            this.optionCheck.setEnabled(enabled);

            this.actionPanel.add(this.optionCheck, stringTable[70]);

            this.statusLabel = new JLabel(stringTable[34]);
            this.statusLabel.setVisible(false);
            this.statusLabel.setEnabled(false);
            this.statusLabel.setEnabled(enabled);

            this.actionPanel.add(this.statusLabel, stringTable[41]);

            // Items of the ledger's own document fill mappingCombo and mappingsByNameA.
            Document2 sessionA = this.ledger.getDocument();
            Dataset spreadsheetA = null;

            spreadsheetA = AmountFormatter.getDataset(sessionA);

            // A null dataset gives an empty combo rather than a failure.
            List<Item> entriesA = spreadsheetA != null ? spreadsheetA.getItems() : null;

            String[] itemNames = null;

            if (entriesA != null) {
                itemNames = new String[entriesA.size()];

                for (int f = 0; f < entriesA.size(); f++) {
                    Item item = (Item) entriesA.get(f);
                    itemNames[f] = item.getName();
                    this.mappingsByNameA.put(item.getName(), item);
                }
            }

            if (itemNames != null && itemNames.length > 0) {
                this.mappingCombo = new JComboBox<String>(itemNames);
            } else {
                this.mappingCombo = new JComboBox<String>();
            }

            // mappingCombo, addButton, countLabel, statusLabel, mappingComboAlt and editButton all
            // start hidden, and the last setEnabled call on each sets its enabled state.
            this.mappingCombo.setVisible(false);

            this.mappingCombo.setEnabled(false);


            this.mappingCombo.setEnabled(enabled);

            this.actionPanel.add(this.mappingCombo, stringTable[20]);

            this.addButton = new JButton(stringTable[16]);
            this.addButton.addActionListener(new AddListener(this));
            this.addButton.setVisible(false);
            this.addButton.setEnabled(false);
            this.addButton.setEnabled(enabled);

            this.actionPanel.add(this.addButton, stringTable[30]);

            this.countLabel = new JLabel(stringTable[55]);
            this.countLabel.setVisible(false);
            this.countLabel.setEnabled(false);
            this.countLabel.setEnabled(enabled);

            this.actionPanel.add(this.countLabel, stringTable[10]);
            // Uses the name the combo shows first. With no targets this is null, so the map lookup
            // gives null, entryA is null and mappingComboAlt ends up empty.
            String targetNameA = (String) this.targetCombo.getSelectedItem();

            Entry2 entryA = (Entry2) this.targetsByName.get(targetNameA);

            Document2 sessionB = null;
            if (entryA != null) {
                sessionB = entryA.getDocument();
            }

            Dataset spreadsheetB = null;

            if (sessionB != null) {
                spreadsheetB = AmountFormatter.getDataset(sessionB);
            }

            List<Item> entriesB = spreadsheetB != null ? spreadsheetB.getItems() : null;

            String[] itemNamesB = null;

            if (entriesB != null) {
                itemNamesB = new String[entriesB.size()];

                for (int f = 0; f < entriesB.size(); f++) {
                    Item item = (Item) entriesB.get(f);
                    itemNamesB[f] = item.getName();
                    // When two items share a name, the later one wins in the map while both stay
                    // in the combo.
                    this.mappingsByNameB.put(item.getName(), item);
                }
            }

            if (itemNamesB != null && itemNamesB.length > 0) {
                this.mappingComboAlt = new JComboBox<String>(itemNamesB);
            } else {
                this.mappingComboAlt = new JComboBox<String>();
            }

            this.mappingComboAlt.setVisible(false);

            this.mappingComboAlt.setEnabled(false);

            this.mappingComboAlt.setEnabled(enabled);

            this.actionPanel.add(this.mappingComboAlt, stringTable[4]);

            this.editButton = new JButton(stringTable[44]);

            this.editButton.setVisible(false);
            this.editButton.setEnabled(false);
            this.editButton.addActionListener(new EditListener(this));
            this.editButton.setEnabled(enabled);

            this.actionPanel.add(this.editButton, stringTable[23]);
        }
    }


    @Override
    protected Object[] getColumnNames() {
        // Nine headers, one for each element of the rows built by loadRows, so the two methods
        // must change together.
        Object[] columns = new Object[9];


        columns[0] = stringTable[56];
        columns[1] = stringTable[2];
        columns[2] = stringTable[59];
        columns[3] = stringTable[68];
        columns[4] = stringTable[3];
        columns[5] = stringTable[66];
        columns[6] = stringTable[61];
        columns[7] = stringTable[36];
        columns[8] = stringTable[13];

        return columns;
    }


    @Override
    protected void loadRows() {
        if (this.ledger.getKeyframes().size() > 0) {
            for (Iterator<Keyframe> iterator = this.ledger.getKeyframes().iterator();
                 iterator.hasNext(); ) {
                Keyframe keyframe = iterator.next();


                // Row layout follows getColumnNames: label, description, entry name, three fixed
                // texts, formatted amount, then start and end times.
                Object[] row = new Object[9];

                row[0] = keyframe.getLabel();
                row[1] = keyframe.getDescription();
                // A keyframe without an entry shows an empty cell instead of failing.
                row[2] = keyframe.getEntry() != null ? keyframe.getEntry().getName() : "";

                row[3] = stringTable[22];
                row[4] = stringTable[8];
                row[5] = stringTable[8];

                row[6] = AmountFormatter.format(keyframe.getAmount());

                // Start and end are millisecond times since the epoch, turned into Date objects
                // and formatted with separate patterns.
                row[7] = DateFormats.format(new Date(keyframe.getStartTime()), stringTable[33]);

                row[8] = DateFormats.format(new Date(keyframe.getEndTime()), stringTable[73]);

                // Rows are appended to the model in keyframe iteration order.
                this.table_model.addRow(row);
            }
        }
    }


    @Override
    protected void addTableListener() {
        // Clicks on the table go to TableClickListener, which receives this dialog.
        this.table.addMouseListener(new TableClickListener(this));
    }


    @Override
    protected void buildActionButtons() {
        JButton primaryButton = new JButton(stringTable[37]);

        primaryButton.addActionListener(new PrimaryButtonListener(this));

        // MigLayout gets empty layout constraints plus column and row constraints from the table.
        this.buttonPanel.setLayout(new MigLayout("", stringTable[46], stringTable[51]));

        this.buttonPanel.add(primaryButton, stringTable[40]);
        JButton secondaryButton = new JButton(stringTable[52]);

        secondaryButton.addActionListener(new SecondaryButtonListener(this));

        this.buttonPanel.add(secondaryButton, stringTable[60]);
    }

    static {
        // Decodes the string table from two packed blocks, each with its own seed
        String[] values = new String[74];
        int count = 0;
        String packed = "";
        // packedLength is the current block's length; the loop moves to the next block once
        // position reaches it.
        int packedLength = "".length();
        int segmentLength = 14;
        int position = -1;
        // seed and segmentLength hold the first block's settings and are reset for the second
        // block.
        int seed = 18;
        boolean lastBlock = false;
        while (true) {
            position++;
            // position starts at -1 so the increment lands on 0 for the first segment; for later
            // segments the increment skips the length character that comes before each one.
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by index, so characters 0 and 7 get
                // the same one.
                switch (index % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 104;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 72;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                // Each character is XORed with seed ^ mask; for example, index 0 of the first
                // block uses 18 ^ 56 = 42.
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            // Strings are interned and stored in the order they are read, and every stringTable
            // lookup depends on that order.
            values[count++] = new String(chars).intern();
            position += segmentLength;
            // The character right after a segment gives the next segment's length.
            if (position < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            // stringTable is assigned only after the second block ends.
            if (lastBlock) {
                stringTable = values;
                break;
            }
            packed = "";
            packedLength = "".length();
            segmentLength = 6;
            position = -1;
            // Second block: seed 101 and first segment length 6, with position reset so the
            // increment starts it at 0.
            seed = 101;
            lastBlock = true;
        }
    }
}
