/*
 * Shows the items of a Dataset in an editable, sortable table inside an application-modal dialog,
 * and writes the edited rows back to that store only when OK is pressed. The constructor builds
 * the layout, fills the table from store.getItems() and registers the dialog with AppContext;
 * dispose() undoes that registration on every closing path. The Add and Remove buttons change the
 * table and refresh the row-count label. A selection listener re-evaluates which buttons are
 * enabled. confirm() copies the rows into the store and sets the confirmed flag that callers read
 * through isConfirmed(); cancel() and Escape close the dialog without touching the store.
 */
package unnamed;

import annotations.NotNull;
import annotations.Nullable2;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ItemDialog extends JDialog implements Listener3, KeyHandler {

    private static final long serialVersionUID = 2627537664082565699L;

    /**
     * Holds the strings for titles, MigLayout constraints, icon names and messages, read only by
     * fixed index; each index used in this class must stay below 35, the array's length.
     */
    private static final String[] texts;

    // Decodes the packed string table
    static {
        String[] decoded = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0010';
        int pos = -1;
        // Each pass reads a chunk whose length comes from the char just before it, turns it into a
        // string and stores it in the next slot of decoded. Mode -1 runs over the first source
        // with key 70, and mode 0 runs over the second source with key 24.
        outer: while (true) {
            int key = 70;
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
                                    // Moves pos past the chunk just stored; if data remains, the
                                    // char at pos gives the length of the next chunk.
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        break;
                                    }
                                    // The second source is used up, so the finished array is
                                    // published and the block ends.
                                    texts = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = text;
                                    if ((pos += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(pos);
                                        continue outer;
                                    }
                                    // The first source is used up, so the loop switches to the
                                    // second source with its own starting length, key and mode.
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = '\f';
                                    pos = -1;
                                    break;
                            }
                            key = 24;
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
                        // The mask depends only on the position within the chunk and repeats every
                        // seven chars.
                        switch (index % 7) {
                            case 0:
                                mask = 40;
                                break;
                            case 1:
                                mask = 97;
                                break;
                            case 2:
                                mask = 81;
                                break;
                            case 3:
                                mask = 10;
                                break;
                            case 4:
                                mask = 14;
                                break;
                            case 5:
                                mask = 13;
                                break;
                            default:
                                mask = 39;
                                break;
                        }
                        // Each char is XORed with key ^ mask; for example, at index 3 in the first
                        // pass, 70 ^ 10 = 76 is applied.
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

    /**
     * Is true only after confirm() has run, because cancel() and the initial value leave it false;
     * read it after the modal dialog has returned.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Hands an AppStarter to the event dispatch thread instead of running it on the main thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppStarter());
    }

    private final JPanel contentPanel = new JPanel();

    private JPanel tablePanel;
    private JLabel titleLabel;
    private JButton addButton;
    private JButton removeButton;
    private JLabel rowCountLabel;
    private Item selectedItem;
    private Dataset store;
    private ItemTable2 table;
    /**
     * Bound to the Escape key in the constructor, so Escape behaves exactly like the Cancel
     * button.
     */
    ActionListener escapeListener = (ActionEvent actionEvent) -> {
        cancel();
    };
    private JButton okButton;
    private JButton cancelButton;
    private JPanel buttonPanel;

    private boolean confirmed = false;

    /**
     * Because the dialog is application-modal, making it visible blocks the caller until the
     * dialog is disposed. Any exception during construction is logged by its message and not
     * rethrown, so the caller still receives the dialog object.
     */
    public ItemDialog(@NotNull Dataset store, @Nullable2 Window mainWindow) {
        super(mainWindow, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(Localizer.get(texts[1]));
        try {
            this.store = store;

            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
            rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

            setSize(666, 418);
            getContentPane().setLayout(new MigLayout(texts[5], texts[10], texts[2]));
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(contentPanel, texts[29]);
            contentPanel.setLayout(new MigLayout(texts[21], texts[13], texts[3]));
            titleLabel = new JLabel(Localizer.get(texts[18]));
            titleLabel.setFont(new Font(texts[34], Font.BOLD, 12));
            contentPanel.add(titleLabel, texts[6]);
            removeButton = new JButton(Localizer.get(texts[7]));
            removeButton.addActionListener(actionEvent -> {
                // The store check uses the model index, because sorting can reorder the view; only
                // rows whose state is ENABLED are passed on to table.a().b.
                int row = table.b().getSelectedRow();
                if (this.store.j(table.b().convertRowIndexToModel(row)) == EnabledState.ENABLED) {
                    this.table.a().b(row);
                }
                updateRowCount();
            });

            removeButton.setIcon(IconLoader.load(texts[15], texts[33], 24));
            contentPanel.add(removeButton, texts[32]);
            addButton = new JButton(' ' + Localizer.get(texts[17]));
            addButton.setIcon(IconLoader.load(texts[22], texts[27], 16));
            addButton.addActionListener(actionEvent -> {
                // After the new Item is passed in, the last model row is taken as the new one and
                // converted to its view position, because the sorter may show it elsewhere. For
                // example, with 5 rows, model row 4 is mapped to wherever the sort puts it.
                this.table.a(new Item());
                updateRowCount();

                JXTable table = this.table.b();

                int rows = table.getRowCount();

                int row = table.convertRowIndexToView(rows - 1);
                int col = table.convertColumnIndexToView(Columns.nameColumn.b());

                this.table.b().setRowSelectionInterval(row, row);
                // Selects the new row, then starts editing its name cell with a default text.
                selectCell(table, row, col);
            });

            contentPanel.add(addButton, texts[14]);
            tablePanel = new JPanel();
            tablePanel.setBounds(0, 115, 584, 326);
            contentPanel.add(tablePanel, texts[31]);
            tablePanel.setLayout(new MigLayout(texts[21], texts[2], texts[8]));

            JScrollPane scrollPane = new JScrollPane();
            tablePanel.add(scrollPane, texts[30]);

            table = new ItemTable2();

            scrollPane.setViewportView(table.b());


            rowCountLabel = new JLabel(texts[11]);
            contentPanel.add(rowCountLabel, texts[24]);
            table.b().getSelectionModel().addListSelectionListener(selectionListener());

            table.a(Columns.idColumn.b());
            table.a(Columns.editModeColumn.b());

            TableColumnModel columnModel = table.b().getColumnModel();
            columnModel.getColumn(Columns.activeColumn.b()).setPreferredWidth(10);
            columnModel.getColumn(Columns.idColumn.b()).setPreferredWidth(20);
            columnModel.getColumn(Columns.nameColumn.b()).setPreferredWidth(100);
            columnModel.getColumn(Columns.XColumn.b()).setPreferredWidth(70);
            columnModel.getColumn(Columns.YColumn.b()).setPreferredWidth(70);
            columnModel.getColumn(Columns.ZColumn.b()).setPreferredWidth(70);
            columnModel.getColumn(Columns.commentColumn.b()).setPreferredWidth(200);

            // With the sorter switched on, view and model indexes can differ, which is why the
            // button handlers convert between them.
            table.b().setAutoCreateRowSorter(true);
            setLocationRelativeTo(mainWindow);
            for (Item e : this.store.getItems()) table.a(e);
            table.b(this.store.c5());

            // Remove starts disabled; updateButtons enables it once a removable row is selected.
            removeButton.setEnabled(false);
            buttonPanel = new JPanel();
            contentPanel.add(buttonPanel, texts[26]);
            buttonPanel.setLayout(new MigLayout(texts[21], texts[20], texts[2]));

            cancelButton = new JButton(Localizer.get(texts[25]));
            cancelButton.addActionListener(actionEvent -> {
                cancel();
            });

            cancelButton.setIcon(IconLoader.load(texts[22], texts[0], 16));
            buttonPanel.add(cancelButton, texts[12]);

            okButton = new JButton(Localizer.get(texts[16]));
            okButton.addActionListener(actionEvent -> {
                confirm();
            });

            okButton.setIcon(IconLoader.load(texts[22], texts[4], 16));
            buttonPanel.add(okButton, texts[23]);
            // Registration here is paired with the unregister call in dispose().
            AppContext.current().register(this);
        } catch (Exception e) {
            Log.r.error(texts[9], e.getMessage());
        }
    }

    /**
     * Skips events that are still adjusting, so updateButtons runs once per finished selection
     * change rather than on every drag step.
     */
    private ListSelectionListener selectionListener() {
        return (ListSelectionEvent listSelectionEvent) -> {
            if (!listSelectionEvent.getValueIsAdjusting()) {
                updateButtons();
            }
        };
    }

    /**
     * Scrolls the cell into view, selects it and opens its editor. If the editor is a JTextField,
     * it is filled with a prefix plus the 1-based row number and fully selected, so typing
     * replaces it; view row 4 gets suffix 5.
     */
    private void selectCell(JXTable table, int row, int col) {
        Rectangle r1 = table.getCellRect(row, col, true);
        table.scrollRectToVisible(new Rectangle(r1));
        table.changeSelection(row, col, false, false);
        table.editCellAt(row, col);
        Component editor = table.getEditorComponent();
        if (editor instanceof JTextField) {
            editor.requestFocusInWindow();
            JTextField field = (JTextField) editor;
            field.setText(texts[28] + (row + 1));
            field.selectAll();
        }
    }

    /**
     * getSelectedRow returns -1 when nothing is selected; if table.c().a then yields null, Remove
     * is disabled. Add follows store.c5() regardless of the selection.
     */
    protected void updateButtons() {
        int r = table.b().getSelectedRow();

        selectedItem = table.c().a(r);
        boolean removeable = selectedItem != null && store.c5() && selectedItem.b();

        addButton.setEnabled(store.c5());
        removeButton.setEnabled(removeable);
    }

    /**
     * Leaves the store untouched, so isConfirmed() reports false after the dialog closes.
     */
    public void cancel() {
        confirmed = false;
        dispose();
    }

    /**
     * Walks the table rows in order. Indexes below store.c1() are matched by position to
     * store.g(i) and handed to e.a(iNew) only where e.b() holds; later rows go to
     * store.a(iNew.o()). For example, with c1() = 3 and 5 rows, rows 0–2 update existing entries
     * and rows 3–4 take the second path. USER_DEFINED rows are counted and the count is passed to
     * store.h.
     */
    public void confirm() {
        java.util.List<Item> xs = table.d();
        int cabinetsCount = this.store.c1();
        int itemsCount = xs.size();
        String tag = Columns.tag();
        int userDefinedItems = 0;
        // A non-null tag bumps the shared counter once per call and also sends updated existing
        // rows through store.a.
        if (tag != null) {
            Counters.set(Counters.get() + 1);
        }
        for (int i = 0; i < itemsCount; i++) {
            Item iNew = xs.get(i);
            if (i < cabinetsCount) {
                Item e = this.store.g(i);
                if (e.b()) {
                    e.a(iNew);
                    if (tag != null) {
                        this.store.a(iNew.o());
                    }
                }
            } else {
                this.store.a(iNew.o());
            }
            if (iNew.h() == ItemType.USER_DEFINED) {
                userDefinedItems++;
            }
        }
        this.store.h(userDefinedItems);
        this.store.f(table.f(), true);
        this.store.s(false);
        confirmed = true;
        dispose();
    }

    @Override
    public void onChange(ChangeEvent3 e) {
        table.e();
    }

    /**
     * Shows a fixed prefix followed by the number of rows in the view.
     */
    private void updateRowCount() {
        rowCountLabel.setText(texts[19] + table.b().getRowCount());
    }

    /**
     * Returns true for every key event, whatever key it carries.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        return true;
    }

    /**
     * cancel(), confirm() and the window's close button (DISPOSE_ON_CLOSE) all end here, so
     * unregistering from AppContext happens on every closing path before the window is released.
     */
    @Override
    public void dispose() {
        AppContext.current().unregister(this);
        super.dispose();
    }
}
